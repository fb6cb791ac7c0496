package com.zalrevio.v11.course.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.bean.MediaResourceVO;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.Language;
import com.zalrevio.v11.factory.ScreenUtils;
import com.zalrevio.v11.factory.SizeCalculation;
import com.zalrevio.v11.http.HttpGet;

import java.io.File;
import java.io.IOException;

import t.lib.DBLIB;

/**
 * Shows one course document, handed in as the JSON of a MediaResourceVO under Constants.URL (the
 * document grid of CourseDetailActivity). The file lives at target + "/" + name. A document not
 * cached yet is downloaded there first and its row is then saved with state 5, so the offline
 * cache lists it. The pages are drawn one under the other with PdfRenderer.
 */
public class CoursePDFActivity extends BastActivity {

	private Context context;
	private MediaResourceVO vo;
	private DbUtils db;
	private TextView tips_tv;
	private LinearLayout pages_ll;
	private HttpHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_course_pdf);
		setUIMode(UIMode.IMMERSIVE);
		tips_tv = (TextView) findViewById(R.id.tips_tv);
		pages_ll = (LinearLayout) findViewById(R.id.pages_ll);
		vo = JSON.parseObject(getIntent().getStringExtra(Constants.URL), MediaResourceVO.class);
		((TextView) findViewById(R.id.title_tv)).setText(vo.getName());
		db = DBLIB.DB(context);
		File file = new File(vo.getTarget(), vo.getName());
		// A file without a finished row may be a broken-off download: it is fetched again, and
		// the download goes on from what is already there.
		if (file.exists() && cachedRow(5) != null) {
			show(file);
		} else {
			down(file);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null && !handler.isCancelled()) {
			handler.cancel();
		}
	}

	public void onBack(View v) {
		finish();
	}

	/** The row of this document (same name and parent), in the given state or any state (-1). */
	private MediaResourceVO cachedRow(int state) {
		try {
			Selector s = Selector.from(MediaResourceVO.class).where("name", "=", vo.getName()).and("parentId", "=",
					vo.getParentId());
			return db.findFirst(state == -1 ? s : s.and("state", "=", state));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void down(final File file) {
		tips_tv.setText(Language.Text("正在下载", context));
		FileMassege.makeRootDirectory(vo.getTarget(), false);
		handler = new HttpGet(context).httpDown(null, null, vo.getUrl(), file.getPath(), new RequestCallBack<File>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				tips_tv.setText(Language.Text("正在下载", context) + " " + SizeCalculation.Size(current) + "/"
						+ SizeCalculation.Size(total));
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// An existing row of the same document is overwritten.
				MediaResourceVO row = cachedRow(-1);
				if (row != null) {
					vo.setId(row.getId());
				}
				vo.setState(5);
				vo.setSize(file.length());
				vo.setProgress(file.length());
				try {
					db.save(vo);
				} catch (DbException e) {
					e.printStackTrace();
				}
				show(file);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				tips_tv.setText(Language.Text("XZSB", context));
			}
		});
	}

	/** Draws every page at the screen's width; a file the renderer cannot read goes to a viewer app. */
	private void show(File file) {
		ParcelFileDescriptor fd = null;
		try {
			fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			PdfRenderer renderer = new PdfRenderer(fd);
			int w = ScreenUtils.getScreenWidth(context);
			for (int i = 0; i < renderer.getPageCount(); i++) {
				PdfRenderer.Page page = renderer.openPage(i);
				Bitmap bitmap = Bitmap.createBitmap(w, w * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(Color.WHITE);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
				page.close();
				ImageView page_iv = new ImageView(context);
				page_iv.setImageBitmap(bitmap);
				pages_ll.addView(page_iv);
			}
			renderer.close();
			tips_tv.setVisibility(View.GONE);
		} catch (IOException e) {
			e.printStackTrace();
			if (fd != null) {
				try {
					fd.close();
				} catch (IOException ignored) {
				}
			}
			FileMassege.openFile(context, file);
		}
	}
}
