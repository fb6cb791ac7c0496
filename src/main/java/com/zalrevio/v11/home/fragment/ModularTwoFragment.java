/*
 * Shows a vertical list of ad entries, one per row, reusing the fragment_home_modular_one layout
 * with item_home_modular_two for each row. onCreateView sets a vertical LinearLayoutManager and a
 * ListAdapter over the list given to the constructor; onBindViewHolder passes each entry to
 * setViewDate. Entries of type 2 show an icon and open StartActivityClass when tapped, every other
 * type shows its thumbnail with no click handler.
 */
package com.zalrevio.v11.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.AdDetailVO;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.skin.Skin;

import java.util.List;

public class ModularTwoFragment extends Fragment {
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private List<AdDetailVO> list;

    /**
     * Leaves list null, which getItemCount reports as zero rows.
     */
    public ModularTwoFragment() {
    }

    /*
     * 传入数据
     * */
    public ModularTwoFragment(List<AdDetailVO> list) {
        this.list = list;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is taken from the hosting activity here and is null until this runs; the adapter
        // created below uses it for inflating rows and loading images.
        context = getActivity();
        View view = Skin.CL(context, R.layout.fragment_home_modular_one);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        ListAdapter adapter = new ListAdapter(list);
        recyclerView.setAdapter(adapter);
        return view;
    }


    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        private List<AdDetailVO> list;


        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout background_rl;
            ImageView bmp_iv;
            ImageView icon_iv;
            TextView title_tv;

            public ViewHolder(View view) {
                super(view);

                background_rl=(RelativeLayout)view.findViewById(R.id.background_rl);
                bmp_iv=(ImageView)view.findViewById(R.id.bmp_iv);
                icon_iv=(ImageView)view.findViewById(R.id.icon_iv);
                title_tv=(TextView)view.findViewById(R.id.title_tv);

            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }


        public ListAdapter(List<AdDetailVO> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = Skin.CL(context, R.layout.item_home_modular_two);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Each position maps directly to one list index, unlike the paired rows of
            // ModularThreeFragment.
            AdDetailVO bean=list.get(position);
            setViewDate(holder.background_rl,holder.bmp_iv,holder.icon_iv,holder.title_tv,bean);

        }


        private void setViewDate(RelativeLayout background_rl, ImageView bmp_iv, ImageView icon_iv, TextView title_tv, AdDetailVO bean) {
            //  显示标题
            title_tv.setText(bean.getTitle());
            //  显示背景图片
            if (bean.getType() == 2) {
                // Type 2 uses only the icon view, so the background image left by an earlier bind
                // of this recycled row is cleared.
                bmp_iv.setImageBitmap(null);
                try {
                    // Icon source is chosen in order: a non-empty thumb URL is loaded into the
                    // icon, otherwise a non-empty url is read as a decimal integer resource id,
                    // otherwise the seize placeholder is used.
                    if (!bean.getThumb().equals("")) {
                        BitmapUtilsFactory.getBitmapUtils(context).display(icon_iv, bean.getThumb());
                    } else if (!bean.getUrl().equals("")) {
                        icon_iv.setImageResource(Skin.C(context,Integer.valueOf(bean.getUrl())));
                    } else {
                        icon_iv.setImageResource(Skin.C(context, R.mipmap.seize));
                    }
                } catch (Exception e) {
                    // A non-numeric url makes Integer.valueOf throw NumberFormatException; that
                    // and any other exception here leave the placeholder icon.
                    e.printStackTrace();
                    icon_iv.setImageResource(Skin.C(context, R.mipmap.seize));
                }

                // The bean is captured per bind; a recycled row bound to another type has this
                // handler removed below.
                background_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StartActivityClass startActivityClass = new StartActivityClass(context);
                        startActivityClass.StartActivity(bean);
                    }
                });


            } else {
                // Other types draw their thumb into the background image instead, so the icon left
                // by an earlier type-2 bind is cleared.
                icon_iv.setImageBitmap(null);
                background_rl.setOnClickListener(null);
                BitmapUtilsFactory.getBitmapUtils(context).display(bmp_iv,bean.getThumb());
            }


        }

    }
}
