package com.zalrevio.v11.message.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.factory.BitmapUtilsFactory;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpConstants;
import com.zalrevio.v11.http.HttpGet;
import com.zalrevio.v11.skin.Skin;
import com.zalrevio.v11.view.GridView_c;
import com.zalrevio.v11.view.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * New feedback topic: a title, a description and the pictures or videos picked in AlbumActivity.
 * The files are uploaded one at a time with common_upload; the topic is then sent with
 * msgTopic_add carrying the md5 of each uploaded file, and the topic list reloads on return.
 */
public class AddFeedBackActivity extends BastActivity implements View.OnClickListener {

	private Context context;
	private EditText title_et, con_et;
	private PhotoAdapter adapter;
	/** Paths picked in AlbumActivity, in tap order. */
	private List<String> list_path = new ArrayList<String>();
	/** md5 of each file uploaded so far for this submit. */
	private List<String> resourceJson = new ArrayList<String>();
	private int upload_index;
	private HttpGet get;
	private TipsDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_add_feed_back);
		title_et = (EditText) findViewById(R.id.title_et);
		con_et = (EditText) findViewById(R.id.con_et);
		GridView_c photo_gv = (GridView_c) findViewById(R.id.photo_gv);
		adapter = new PhotoAdapter();
		photo_gv.setAdapter(adapter);
		http();
	}

	private void http() {
		get = new HttpGet(context);
		get.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String data, String url) {
				if (url.equals(new HttpConstants().common_upload)) {
					resourceJson.add(JSON.parseObject(data).getString("md5"));
					upload_index++;
					uploadNext();
				}
				if (url.equals(new HttpConstants().msgTopic_add)) {
					if (dialog != null)
						dialog.dismiss();
					ProblemFeedBackActivity.IsUpdate = true;
					finish();
				}
			}

			@Override
			public void onError(String url, String errMsg, String errCode) {
				if (dialog != null)
					dialog.dismiss();
				HttpGet.HttpError(context, errMsg);
			}
		});
	}

	/** Uploads the next picked file that still exists; after the last one the topic is sent. */
	private void uploadNext() {
		while (upload_index < list_path.size()) {
			if (FileMassege.fileIsExists(list_path.get(upload_index))) {
				get.common_upload(list_path.get(upload_index));
				return;
			}
			upload_index++;
		}
		get.msgTopic_add(title_et.getText().toString().trim(), con_et.getText().toString().trim(), resourceJson);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_ib)
			finish();
		if (v.getId() == R.id.add_bmp_b) {
			Intent intent = new Intent(context, AlbumActivity.class);
			intent.putExtra("is_more_sele", "Y");
			startActivityForResult(intent, 0);
		}
		if (v.getId() == R.id.done_b) {
			if (title_et.getText().toString().trim().equals("") || con_et.getText().toString().trim().equals("")) {
				Toast.makeText(context, Language.Text("不能为空", context), Toast.LENGTH_SHORT).show();
				return;
			}
			dialog = HttpGet.HttpDialog(context);
			resourceJson.clear();
			upload_index = 0;
			uploadNext();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AlbumActivity answers a multiple selection with 9999 and the paths under "uris"; a new
		// pick replaces the previous one.
		if (resultCode == 9999 && data != null && data.getStringArrayExtra("uris") != null) {
			list_path.clear();
			for (String path : data.getStringArrayExtra("uris"))
				list_path.add(path);
			adapter.notifyDataSetChanged();
		}
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_path.size();
		}

		@Override
		public Object getItem(int position) {
			return list_path.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = Skin.CL(context, R.layout.item_feedback_photo_list);
			ImageView image_iv = (ImageView) convertView.findViewById(R.id.image_iv);
			BitmapUtilsFactory.getBitmapUtils(context).display(image_iv, list_path.get(position));
			return convertView;
		}
	}
}
