package com.zalrevio.v11.print.activity.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zalrevio.v11.factory.Constants;
import com.zalrevio.v11.factory.FileMassege;
import com.zalrevio.v11.factory.ImageUtil;

/**
 * Saves the colour editor's result: the picture of the "uri" extra, unrotated (the caller turns
 * it itself), scaled to at most the given size on its longer side, with the editor's filter, as
 * files/V11NAIL/DCIM/colour_modulation.png. The editor then returns RESULT_FIRST_USER with that
 * path as "uri", or just closes when the picture can't be read.
 */
class SaveImageTask extends AsyncTask<Integer, Void, String> {
	private final ColourModulationActivity activity;

	SaveImageTask(ColourModulationActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Integer... maxSide) {
		Bitmap bitmap = ImageUtil.loadResBitmap(activity, activity.imageUri);
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > maxSide[0]) {
			bitmap = ImageUtil.zoomBitmap(bitmap, bitmap.getWidth() * maxSide[0] / side,
					bitmap.getHeight() * maxSide[0] / side);
		}
		String dir = FileMassege.getFilesDir() + Constants.V11NAIL + Constants.DCIM;
		ImageUtil.saveBitmap(dir, "colour_modulation.png", activity.applyColourFilter(bitmap));
		return dir + "/colour_modulation.png";
	}

	@Override
	protected void onPostExecute(String path) {
		if (path != null) {
			activity.setResult(Activity.RESULT_FIRST_USER, new Intent().putExtra("uri", path));
		}
		activity.finish();
	}
}
