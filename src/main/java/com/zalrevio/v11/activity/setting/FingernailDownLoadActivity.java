/*
 * Download screen for gallery data: the download button appears only when stored user info parses
 * with a code other than "0"; otherwise a server check is requested instead. The download,
 * base-download and server-check callbacks each receive this activity, and the public
 * progressView, downloadHandler and savePath fields are open to them. Leaving by the back button
 * or the back key goes through handleExit, and onDestroy cancels any running download.
 */
package com.zalrevio.v11.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrevio.v11.R;
import com.zalrevio.v11.api.ApiClient;
import com.zalrevio.v11.api.JsonParser;
import com.zalrevio.v11.config.Constants;
import com.zalrevio.v11.model.ApiResult;
import com.zalrevio.v11.util.DialogUtil;
import com.zalrevio.v11.util.PrefUtils;
import com.zalrevio.v11.util.StoragePaths;
import com.zalrevio.v11.view.TasksCompletedView;

import java.io.File;
import java.util.List;

import t.lib.DBLIB;
import t.lib.gallery;

public class FingernailDownLoadActivity extends Activity {
	String zipPath;
	public String savePath = "";
	Button downloadButton;
	TextView statusText;
	TextView titleText;

	public TasksCompletedView progressView;
	int progress = 0;
	public HttpHandler downloadHandler = null;

	public void startBaseDownload() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.vendor.example/basedown.php", new BaseDownloadCallback(this));
	}

	public void startDownload(String url, String path) {
		HttpUtils httpUtils = new HttpUtils();

		// The returned handler is kept so cancelDownload can stop this transfer later; a second
		// call replaces the reference to the first.
		downloadHandler = httpUtils.download(url, path, true, false, new DownloadCallback(this));
	}

	public void cancelDownload() {
		// downloadHandler stays null until startDownload runs, so the null test covers leaving
		// before any download began.
		if (downloadHandler != null && !downloadHandler.f()) {
			downloadHandler.a();
		}
	}

	public void importGalleries(String dir, String owner_id) throws DbException {
		String url, hash, r_hash, name;
		int size, type, status;
		gallery galery = null;
		DbUtils DB = t.lib.DBLIB.DB(this);
		List<String> galleryNames = StoragePaths.listNames(dir + "/bmp");
		// Each file name under dir/bmp becomes a gallery row keyed by url: for "a.bmp" the url is
		// "/gallery/bmp/a.bmp", hash "hasha.bmp" and r_hash "r_hasha.bmp", with size and type 0.
		// An empty folder changes nothing.
		for (int i = 0; i < galleryNames.size(); i++) {
			url = "/gallery/bmp/" + galleryNames.get(i);
			hash = "hash" + galleryNames.get(i);
			r_hash = "r_hash" + galleryNames.get(i);
			name = galleryNames.get(i);
			size = 0;
			type = 0;
			status = 1;
			galery = DB
					.findFirst(Selector.from(gallery.class).where("url", "=", url));

			// With no row for that url a new one is added; otherwise the existing row gets the new
			// values and status 1, and only the listed columns are written.
			if (galery == null) {
				t.lib.DBLIB.Add_gallery(DB, hash, r_hash, name, size, type,
						url, owner_id);
			} else {

				galery.setHash(hash);
				galery.setR_hash(r_hash);
				galery.setName(name);
				galery.setSize(size);
				galery.setType(type);
				galery.setStatus(status);
				galery.setOwner_id(owner_id);
				DB.update(galery, "status", "hash", "r_hash",
						"name", "size", "type",
						"owner_id");
			}

			// The bitmap file is deleted once its row is stored, so a later import of the same
			// folder does not see it again.
			if (StoragePaths.exists(dir + "/bmp/" + galleryNames.get(i))) {
				StoragePaths.delete(new File(dir + "/bmp/"
						+ galleryNames.get(i)));
			}
		}

	}

	public boolean isLoggedIn() {
		boolean bRet = false;
		ApiResult result = null;
		String text = PrefUtils.getString(Constants.userInfoKey, this);

		try {
			// A parse failure is swallowed and leaves result null, which counts as not logged in,
			// just as a code of "0" does.
			result = JsonParser.parseResult(text);
		} catch (Exception e) {
		}

		if (result != null && !result.getCode().equals("0")) {
			bRet = true;
		}

		return bRet;
	}

	public void startServerCheck() {
		ApiClient client = new ApiClient(this);
		client.prepare();
		client.request(new ServerCheckCallback(this));
	}

	public void handleExit() {
		// When progress is 90 or more a tip dialog is shown and the screen stays open; below that
		// it simply finishes. progress starts at 0.
		if (progress >= 90) {
			DialogUtil.show(this, getString(R.string.getMapTips));
		} else {
			finish();
		}
	}

	public void onBack(View view) {
		handleExit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fingernail_download);

		titleText = (TextView) findViewById(R.id.fingernail_textView);

		zipPath = StoragePaths.getRootPath()
				+ Constants.appRootDir
				+ Constants.appDataDir
				+ "/"
				+ "V11Full.zip";

		progressView = (TasksCompletedView) findViewById(R.id.tasks_view);
		progressView.setVisibility(View.GONE);

		downloadButton = (Button) findViewById(R.id.gallery_download);
		downloadButton.setVisibility(View.GONE);
		downloadButton.setOnClickListener(new DownloadClickListener(this));

		if (isLoggedIn()) {
			downloadButton.setVisibility(View.VISIBLE);
		} else {
			startServerCheck();
		}

		statusText = (TextView) findViewById(R.id.progressTextView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelDownload();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleExit();
		}

		// Returns false for every key, so the event is left unconsumed even after handleExit ran.
		return false;
	}
}
