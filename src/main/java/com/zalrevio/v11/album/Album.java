package com.zalrevio.v11.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalrevio.v11.bast.BastApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The image picker the app opens for a result: the system's picker for images (the colours are
 * those of the caller's bar; the system picker draws its own). parseResult gives the chosen
 * pictures as file paths: a picture handed over as content:// is copied into the app's cache
 * first, since the callers read files.
 */
public class Album {
	private static Context appContext;
	private static final AtomicInteger copyCount = new AtomicInteger();

	public static void startAlbum(Activity activity, int requestCode, int limitCount, int toolbarColor,
			int statusBarColor) {
		appContext = activity.getApplicationContext();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limitCount > 1);
		activity.startActivityForResult(intent, requestCode);
	}

	public static List<String> parseResult(Intent data) {
		List<Uri> uris = new ArrayList<>();
		ClipData clip = data == null ? null : data.getClipData();
		for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
			uris.add(clip.getItemAt(i).getUri());
		}
		if (uris.isEmpty() && data != null && data.getData() != null) {
			uris.add(data.getData());
		}
		List<String> paths = new ArrayList<>();
		for (Uri uri : uris) {
			String path = "file".equals(uri.getScheme()) ? uri.getPath() : copy(uri);
			if (path != null) {
				paths.add(path);
			}
		}
		return paths;
	}

	private static String copy(Uri uri) {
		if (appContext == null) {
			appContext = BastApplication.getContext();
		}
		File dir = new File(appContext.getCacheDir(), "album");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + "_" + copyCount.getAndIncrement() + ".jpg");
		try (InputStream in = appContext.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;) {
				out.write(b, 0, n);
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
