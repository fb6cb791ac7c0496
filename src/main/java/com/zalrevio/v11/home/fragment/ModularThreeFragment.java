/*
 * Shows a horizontally scrolling strip of ad entries, two to a column: onCreateView turns the
 * height given to the constructor into an icon size, then hands the list to ListAdapter, whose row
 * p holds slots for items 2p and 2p+1. ViewHolder reads the fragment's screen_height when it is
 * built, so that value has to be settled before the adapter starts making rows. setViewDate fills
 * one slot: entries of type 2 show a square icon and open StartActivityClass when tapped, while
 * every other type shows its thumbnail and has no click handler.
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
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.skin.Skin;

import java.util.List;

public class ModularThreeFragment extends Fragment {
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private List<AdDetailVO> list;
    /**
     * Side length in pixels of each square icon; the constructor seeds it with the raw height, but
     * onCreateView replaces it before any ViewHolder reads it.
     */
    private int  screen_height;
    private int  height;

    /**
     * Leaves list null, which getItemCount reports as zero rows.
     */
    public ModularThreeFragment() {
    }

    /*
     * 传入数据
     * */
    public ModularThreeFragment(List<AdDetailVO> list,int height) {
        this.list = list;
        screen_height=height;
        this.height=height;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = Skin.CL(context, R.layout.fragment_home_modular_one);
        int dimension = (int) context.getResources().getDimension(R.dimen.dimens_20dp);
        // Two slots share the given height with a 20dp gap; with height 500 px and a dimension of
        // 40 px the icon side is (500-40)/2-40 = 190 px.
        this.screen_height=(height-dimension)/2-dimension;
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Rows are created only once the RecyclerView lays out, after screen_height was computed
        // above, so every ViewHolder sizes its icons from the final value.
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

            RelativeLayout background_rl_2;
            ImageView bmp_iv_2;
            ImageView icon_iv_2;
            TextView title_tv_2;





            public ViewHolder(View view) {
                super(view);

                background_rl=(RelativeLayout)view.findViewById(R.id.background_rl);
                bmp_iv=(ImageView)view.findViewById(R.id.bmp_iv);
                icon_iv=(ImageView)view.findViewById(R.id.icon_iv);
                title_tv=(TextView)view.findViewById(R.id.title_tv);


                // Forces the icon into a square of screen_height pixels per side; the second
                // slot's icon gets the same size below.
                WidgetController.setLinearLayoutViewWH(icon_iv,screen_height,screen_height);

                background_rl_2=(RelativeLayout)view.findViewById(R.id.background_rl_2);
                bmp_iv_2=(ImageView)view.findViewById(R.id.bmp_iv_2);
                icon_iv_2=(ImageView)view.findViewById(R.id.icon_iv_2);
                title_tv_2=(TextView)view.findViewById(R.id.title_tv_2);


                WidgetController.setLinearLayoutViewWH(icon_iv_2,screen_height,screen_height);

            }
        }

        @Override
        public int getItemCount() {
            if(list==null){
                return 0;
            }
            // Rows are items/2 rounded up: 5 items give 5/2 = 2 plus 1 for the odd remainder, so 3
            // rows, while 4 items give exactly 2.
            int length=list.size()/2;
            if(list.size()%2!=0){
                return length+1;
            }
            return length;
        }


        public ListAdapter(List<AdDetailVO> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = Skin.CL(context, R.layout.item_home_modular_three);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The first slot's index 2p always exists because getItemCount rounds up.
            AdDetailVO bean=list.get(position*2);

            setViewDate(holder.background_rl,holder.bmp_iv,holder.icon_iv,holder.title_tv,bean);
            // The second slot shows index 2p+1 only when (p+1)*2 is within the size; with 5 items,
            // row 2 checks 6 > 5 and hides it. VISIBLE is set again in the else branch because a
            // recycled holder may have been hidden.
            if((position+1)*2>list.size()){
                holder.background_rl_2.setVisibility(View.GONE);
            }else {
                holder.background_rl_2.setVisibility(View.VISIBLE);
                AdDetailVO bean2=list.get(position*2+1);
                setViewDate(holder.background_rl_2,holder.bmp_iv_2,holder.icon_iv_2,holder.title_tv_2,bean2);
            }


        }


        private void setViewDate(RelativeLayout background_rl, ImageView bmp_iv, ImageView icon_iv, TextView title_tv, AdDetailVO bean) {
            //  显示标题
            title_tv.setText(bean.getTitle());
            //  显示背景图片
            if (bean.getType() == 2) {
                // Type 2 uses only the icon view, so the background image left by an earlier bind
                // of this recycled slot is cleared.
                bmp_iv.setImageBitmap(null);
                try {
                    // Icon source in order of preference: the thumb URL, then url read as a
                    // decimal integer resource id, then the seize placeholder.
                    if (!bean.getThumb().equals("")) {
                        BitmapUtilsFactory.getBitmapUtils(context).display(icon_iv, bean.getThumb());
                    } else if (!bean.getUrl().equals("")) {
                        icon_iv.setImageResource(Skin.C(context, Integer.valueOf(bean.getUrl())));
                    } else {
                        icon_iv.setImageResource(Skin.C(context, R.mipmap.seize));
                    }
                } catch (Exception e) {
                    // Any exception here, such as url not being a decimal number, leaves the slot
                    // showing the seize placeholder.
                    e.printStackTrace();
                    icon_iv.setImageResource(Skin.C(context,R.mipmap.seize));
                }

                // The listener captures this bean, so each bind replaces the handler with one for
                // the entry now shown.
                background_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StartActivityClass startActivityClass = new StartActivityClass(context);
                        startActivityClass.StartActivity(bean);
                    }
                });


            } else {
                // Other types draw their thumb into the background image instead, so the icon is
                // cleared and the handler from an earlier type-2 bind is removed.
                icon_iv.setImageBitmap(null);
                background_rl.setOnClickListener(null);
                BitmapUtilsFactory.getBitmapUtils(context).display(bmp_iv,bean.getThumb());
            }


        }
    }
}
