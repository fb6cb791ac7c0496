/*
 * Fills five finger buttons with thumbnails of stored images for one group id and reports which
 * finger was tapped. initView must open the database before initDate runs, because initDate
 * queries SelePhotoDate once per finger index, 0 to 4, with that handle. Only the first gallery
 * entry found for each finger is shown, loaded from the files directory joined with
 * Constants.V11NAIL and the entry's URL. A tap is reported as the finger index through
 * TopImageInterface.
 */
package com.zalrevio.v11.print.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.zalrevio.v11.R;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.print.SelePhotoDate;
import com.zalrevio.v11.print.asynctask.ImageAsyncTask;
import com.zalrevio.v11.print.interfaces.TopImageInterface;
import com.zalrevio.v11.skin.Skin;

import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;

public class TopImagesFrament extends Fragment implements View.OnClickListener{
	
	private Context context;
	private TopImageInterface topimagez_interface;
	
	/**
	 * Group_id and the listener are kept only in fields, not arguments, so a fragment re-created
	 * through the no-arg constructor queries group 0 and reports no taps.
	 */
	public TopImagesFrament(int group_id,TopImageInterface topimagez_interface) {
		this.Group_id=group_id;
		this.topimagez_interface=topimagez_interface;
	}
	public TopImagesFrament() {}
	private int Group_id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = Skin.CL(context,R.layout.fragment_top_images);
		initView(view);
		// A DbException ends initDate at the failing finger, so later buttons are not loaded, but
		// the view is still returned.
		try {
			initDate();
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return view;
	}

	private DbUtils db;
	private ImageButton finger_0_ib,finger_1_ib,finger_2_ib,finger_3_ib,finger_4_ib;
	public void initView(View view) {
		finger_0_ib = (ImageButton) view.findViewById(R.id.finger_0_ib);
		finger_1_ib = (ImageButton) view.findViewById(R.id.finger_1_ib);
		finger_2_ib = (ImageButton) view.findViewById(R.id.finger_2_ib);
		finger_3_ib = (ImageButton) view.findViewById(R.id.finger_3_ib);
		finger_4_ib = (ImageButton) view.findViewById(R.id.finger_4_ib);
		finger_0_ib.setOnClickListener(this);
		finger_1_ib.setOnClickListener(this);
		finger_2_ib.setOnClickListener(this);
		finger_3_ib.setOnClickListener(this);
		finger_4_ib.setOnClickListener(this);
		db = DBLIB.DB(getActivity());
	
	}

	public void initDate() throws DbException {
		// The loop index is the finger index passed to the query and picks the button in the same
		// order as the ids in onClick.
		for (int i = 0; i < 5; i++) {
			List<gallery> group_l = SelePhotoDate.GroupIDAndFingerGetID(getActivity(),db,Group_id,i);
			ImageButton finger_view=null;
			if (i==0) {
				finger_view = finger_0_ib;
			}else if (i==1) {
				finger_view = finger_1_ib;
			}else if (i==2) {
				finger_view = finger_2_ib;
			}else if (i==3) {
				finger_view = finger_3_ib;
			}else if (i==4) {
				finger_view = finger_4_ib;
			}
			// Fingers with no stored entries are skipped and keep their layout image.
			if (group_l!=null&&group_l.size()>0) {
				int j = 0;
				String url = group_l.get(j).getUrl();
				if(group_l.size()>1){
					new ImageAsyncTask(getActivity(),finger_view, (int)getActivity().getResources().getDimension(R.dimen.dimens_50dp)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,FileMassege.getFilesDir()+Constants.V11NAIL+url,FileMassege.getFilesDir()+Constants.V11NAIL+url);
				}else{
					new ImageAsyncTask(getActivity(),finger_view, (int)getActivity().getResources().getDimension(R.dimen.dimens_50dp)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,FileMassege.getFilesDir()+Constants.V11NAIL+url);
				}
				
			}
		}
	}

	@Override
	public void onClick(View v) {
		// -1 is reported if the view matches none of the five buttons.
		int id=-1;
		if (v.getId()==R.id.finger_0_ib) {
			id=0;
		}
		if (v.getId()==R.id.finger_1_ib) {
			id=1;
		}
		if (v.getId()==R.id.finger_2_ib) {
			id=2;
		}
		if (v.getId()==R.id.finger_3_ib) {
			id=3;
		}
		if (v.getId()==R.id.finger_4_ib) {
			id=4;
		}
		if (topimagez_interface!=null) {
			topimagez_interface.OnClick(id);
		}
	}
	
}
