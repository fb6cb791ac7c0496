/*
 * Shows ad items in a horizontally scrolling RecyclerView in which each cell holds two item slots.
 * The item width comes from the constructor; when it is 0, onCreateView derives it from the item
 * count, and every ViewHolder applies it to both slots. setViewDate fills a slot either as a
 * clickable icon tile (type 2) or as a plain thumbnail image.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.AdDetailVO;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.WidgetController;
import com.zalrevio.v11.home.StartActivityClass;
import com.zalrevio.v11.skin.Skin;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner 产品类 二格 横向滑动
 */
public class ModularOneFragment extends Fragment {
	private RecyclerView recyclerView;
	private List<AdDetailVO> list;
	/**
	 * Width in pixels of each slot; 0 means it is derived from the list size.
	 */
	private int item_with;
	private Context context;
	private LinearLayoutManager layoutManager;
	public ModularOneFragment(){};
	public ModularOneFragment(List<AdDetailVO> list){
		this.list = list;
	}
	public ModularOneFragment(List<AdDetailVO> list, int item_with){
		this.list = list;
		this.item_with = item_with;
	}
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		context = getActivity();
		View view = Skin.CL(context, R.layout.fragment_home_modular_one);
		if(list==null){
			list = new ArrayList<AdDetailVO>();
		}
		// Example at 3x density on a 1080px screen, where 10dp = 30px and 5dp = 15px: up to two
		// items give 1050px, three or four give 1050/2 - 15 = 510px, and more than four use a
		// fixed 160dp.
		if (item_with == 0) {
			if (list.size()<=2) {
				item_with = (int) (ScreenUtils.getScreenWidth(context)-getActivity().getResources().getDimension(R.dimen.dimens_10dp));
			}else if(list.size()<=4) {
				item_with = (int) (ScreenUtils.getScreenWidth(context)-getActivity().getResources().getDimension(R.dimen.dimens_10dp));
				item_with = (int)(item_with/2-getActivity().getResources().getDimension(R.dimen.dimens_5dp));
			}else {
				item_with = (int)getActivity().getResources().getDimension(R.dimen.dimens_160dp);
			}
		}
		recyclerView = view.findViewById(R.id.recyclerView);
		layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为一个在横向滚动的RecyclerView
		recyclerView.setLayoutManager(layoutManager);
		ListAdapter listAdapter = new ListAdapter(list);
		recyclerView.setAdapter(listAdapter);
		return view;
	}
	public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
		private List<AdDetailVO> list;
		public ListAdapter(List<AdDetailVO> list){
			this.list =list;
		}
		@Override
		public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
			View view = Skin.CL(context, R.layout.item_home_modular_one);
			return new ViewHolder(view);
		}



		@Override
		public void onBindViewHolder( ViewHolder holder, int position) {
			// Cell p shows items 2p and 2p+1. For the last cell of an odd-sized list, e.g. p = 2
			// with 5 items, (2+1)*2 = 6 exceeds 5, so the second slot is made invisible.
			AdDetailVO bean = list.get(position*2);
			setViewDate(holder.background_rl,holder.bmp_iv,holder.icon_iv,holder.icon_iv_other,holder.title_tv,bean);
			if((position+1)*2 > list.size()){
				holder.shadow_rl_2.setVisibility(View.INVISIBLE);
			}else{
				holder.shadow_rl_2.setVisibility(View.VISIBLE);
				AdDetailVO bean2 = list.get((position+1)*2 - 1);
				setViewDate(holder.background_rl_2,holder.bmp_iv_2,holder.icon_iv_2,holder.icon_iv_other_2,holder.title_tv_2,bean2);
			}
		}

		private void setViewDate(RelativeLayout background_rl, ImageView bmp_iv, ImageView icon_iv, ImageView icon_iv_other, TextView title_tv, final AdDetailVO bean){
			title_tv.setText(bean.getTitle());
			// Type 2 is drawn as an icon tile that opens StartActivityClass on click; content id
			// 201 adds an extra overlay icon.
			if (bean.getType() == 2) {
				if (bean.getContentId() == 201) {
					icon_iv_other.setImageResource(R.mipmap.shipincaihui2);
				}else{
					icon_iv_other.setImageBitmap(null);
				}
				// Holders are recycled, so each image and listener the other branch may have set
				// is cleared, both here and in the else branch.
				bmp_iv.setImageBitmap(null);
				try {
					// Icon source order is the remote thumb, else the url read as a resource id
					// via Integer.valueOf, else the seize placeholder. Any exception, such as a
					// non-numeric url, also falls back to the placeholder.
					if (!bean.getThumb().equals("")) {
						BitmapUtilsFactory.getBitmapUtils(context).display(icon_iv, bean.getThumb());
					}else{
						if (!bean.getUrl().equals("")) {
							icon_iv.setImageResource(Skin.C(context,Integer.valueOf(bean.getUrl())));
						}else{
							icon_iv.setImageResource(Skin.C(context,R.mipmap.seize));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					icon_iv.setImageResource(Skin.C(context,R.mipmap.seize));
				}
				background_rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new StartActivityClass(context).StartActivity(bean);
					}
				});
			}else{
				icon_iv.setImageBitmap(null);
				icon_iv_other.setImageBitmap(null);
				background_rl.setOnClickListener(null);
				BitmapUtilsFactory.getBitmapUtils(context).display(bmp_iv, bean.getThumb());
			}
		}
		@Override
		public int getItemCount() {
			int size;
			// Rounds up so an odd last item still gets a cell: 5 items give 3 cells, 4 items give
			// 2.
			if (list.size() % 2 !=0) {
				size = list.size()/2+1;
			}else{
				size = list.size()/2;
			}
			return size;
		}

		class ViewHolder extends RecyclerView.ViewHolder{
			RelativeLayout background_rl;
			ImageView bmp_iv;
			ImageView icon_iv;
			ImageView icon_iv_other;
			TextView title_tv;
			RelativeLayout background_rl_2;
			ImageView bmp_iv_2;
			ImageView icon_iv_2;
			ImageView icon_iv_other_2;
			TextView title_tv_2;
			RelativeLayout shadow_rl_2;
			public ViewHolder( View itemView) {
				super(itemView);
				background_rl = itemView.findViewById(R.id.background_rl);
				bmp_iv = itemView.findViewById(R.id.bmp_iv);
				icon_iv = itemView.findViewById(R.id.icon_iv);
				icon_iv_other = itemView.findViewById(R.id.icon_iv_other);
				title_tv = itemView.findViewById(R.id.title_tv);
				background_rl_2 = itemView.findViewById(R.id.background_rl_2);
				bmp_iv_2 = itemView.findViewById(R.id.bmp_iv_2);
				icon_iv_2 = itemView.findViewById(R.id.icon_iv_2);
				icon_iv_other_2 = itemView.findViewById(R.id.icon_iv_other_2);
				title_tv_2 = itemView.findViewById(R.id.title_tv_2);
				shadow_rl_2 = itemView.findViewById(R.id.shadow_rl_2);
				// Both slots get item_with as their width; -1 is passed to WidgetController as the
				// height.
				WidgetController.setRelativeLayoutViewWH(background_rl, item_with, -1);
				WidgetController.setRelativeLayoutViewWH(background_rl_2, item_with, -1);
			}
		}
	}
}
