package com.zalrevio.v11.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.SPfactory;
import com.zalrevio.v11.http.HTTPInterface;
import com.zalrevio.v11.http.HttpGet;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import t.lib.detail;
import t.lib.gallery;
import t.lib.group;
import t.lib.resource;
import t.lib.user_date;

/** A bought design's package, fetched and imported as the download screens do. */
public class SelePhotoDateTest extends LibraryTestBase {

	@Test
	public void importsADownloadedDesignPackage() throws Exception {
		user_date user = logIn();
		own(1);
		String[] pwd = new String[1];
		File[] zip = new File[1];
		String path = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.CACHE + "/1.zip";
		HttpGet http = new HttpGet(app);
		http.setInterface(new HTTPInterface() {
			@Override
			public void onSuccess_(String result, String method) {
				try {
					pwd[0] = new JSONObject(result).getString("pwd");
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				http.libResource_download(1, path, new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> info) {
						zip[0] = info.result;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						throw new AssertionError(msg);
					}
				});
			}

			@Override
			public void onError(String code, String msg, String method) {
				throw new AssertionError(msg);
			}
		});
		http.libResource_findPwd(1);
		waitFor(() -> zip[0] != null);

		assertTrue(SelePhotoDate.zip_file_pwd(db, app, path, "1", pwd[0], user.getUid()));

		String uid = "/" + user.getUid();
		group design = db.findFirst(Selector.from(group.class).where("url", "=", uid + "/b1/Spring/D1001"));
		assertEquals("D1001", design.getName_cn());
		assertEquals(3, design.getType());
		group series = db.findFirst(Selector.from(group.class).where("id", "=", design.getParent_id()));
		group brand = db.findFirst(Selector.from(group.class).where("id", "=", series.getParent_id()));
		assertEquals("Zalrevio", brand.getName_en());
		assertEquals(1, brand.getType());
		List<resource> pictures = db.findAll(Selector.from(resource.class).where("group_id", "=", series.getId()).and("type", "=", 1));
		assertEquals(2, pictures.size());
		gallery first = db.findFirst(Selector.from(gallery.class).where("url", "=", uid + "/gallery/bmp/D1001_1.zip"));
		assertEquals(user.getUid(), first.getOwner_id());
		assertTrue(new File(FileMassege.getFilesDir() + Constants.V11NAIL + first.getUrl()).isFile());
		assertEquals(5, db.findAll(Selector.from(detail.class).where("group_id", "=", design.getId())).size());
		assertEquals(first.getId(), SelePhotoDate.GroupIDAndFingerGetID(app, db, design.getId(), 2).get(0).getId());
		assertEquals(1, SPfactory.getInt(PrintUpdate.SQLUpDate, app));
	}

	/** A wrong password leaves the database as it was. */
	@Test
	public void wrongPasswordImportsNothing() throws Exception {
		File zip = new File(FileMassege.getFilesDir() + "/D1002.zip");
		java.nio.file.Files.write(zip.toPath(), server.store.files.get("pack/D1002.zip"));
		assertFalse(SelePhotoDate.zip_file_pwd(db, app, zip.getPath(), "D1002", "nope", "0"));
		assertEquals(0, db.findAll(group.class).size());
	}
}
