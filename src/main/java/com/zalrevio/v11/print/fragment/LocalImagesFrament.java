/*
 * Shows five finger buttons, each filled with a thumbnail of the matching image path from a
 * FingerBean. The bean is stored in the fragment arguments and read back in onCreateView, so it
 * survives re-creation, while the click listener is held only in a field. A tap resolves the
 * button to its path and hands it to the listener, or, when there is none, to LocalPrintActivity
 * if that activity hosts the fragment.
 */
package com.zalrevio.v11.print.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bean.FingerBean;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.print.activity.LocalPrintActivity;
import com.zalrevio.v11.print.asynctask.ImageAsyncTask;
import com.zalrevio.v11.print.interfaces.LocalImageInterface;
import com.zalrevio.v11.skin.Skin;

public class LocalImagesFrament extends Fragment implements View.OnClickListener{
	
	private Context context;
	private FingerBean bean_Finger;
	private LocalImageInterface topimagez_interface;
	
	public LocalImagesFrament(FingerBean bean_Finger,LocalImageInterface topimagez_interface) {
		this.bean_Finger=bean_Finger;
		this.topimagez_interface=topimagez_interface;
		// Saving the bean in the arguments lets a fragment re-created through the no-arg
		// constructor recover it; the listener is not saved and is lost on re-creation.
		Bundle args=new Bundle();
		args.putSerializable("bean_Finger",bean_Finger);
		setArguments(args);
	}
	/**
	 * Used when the framework re-creates the fragment. bean_Finger comes back from the arguments
	 * in onCreateView, and a tap goes straight to the local print screen.
	 */
	public LocalImagesFrament() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Reads the bean here for both constructors, so the arguments must hold it before the view
		// is built.
		bean_Finger=(FingerBean) getArguments().getSerializable("bean_Finger");
		View view = Skin.CL(context,R.layout.fragment_local_images);
		initView(view);
		return view;
	}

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

		initDate(finger_0_ib,bean_Finger.getThumb());
		initDate(finger_1_ib,bean_Finger.getIndex());
		initDate(finger_2_ib,bean_Finger.getMiddle());
		initDate(finger_3_ib,bean_Finger.getRing());
		initDate(finger_4_ib,bean_Finger.getCaudal());
		
	}

	/**
	 * Starts a background load, scaled to dimens_50dp, only when the file exists; otherwise the
	 * button is left unchanged.
	 */
	public void initDate(ImageView view,String url) {
		if (FileMassege.fileIsExists(url)) {
			new ImageAsyncTask(getActivity(),view, (int)getActivity().getResources().getDimension(R.dimen.dimens_50dp)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}

	@Override
	public void onClick(View v) {
		// Stays empty if the view matches none of the five ids, and an empty path is still
		// delivered.
		String url="";
		if (v.getId()==R.id.finger_0_ib) {
			url=bean_Finger.getThumb();
		}
		if (v.getId()==R.id.finger_1_ib) {
			url=bean_Finger.getIndex();
		}
		if (v.getId()==R.id.finger_2_ib) {
			url=bean_Finger.getMiddle();
		}
		if (v.getId()==R.id.finger_3_ib) {
			url=bean_Finger.getRing();
		}
		if (v.getId()==R.id.finger_4_ib) {
			url=bean_Finger.getCaudal();
		}
		if (topimagez_interface!=null) {
			topimagez_interface.OnClick(url);
		} else if (getActivity() instanceof LocalPrintActivity) {
			((LocalPrintActivity) getActivity()).TopImageSele(url);
		}
	}
	
}
