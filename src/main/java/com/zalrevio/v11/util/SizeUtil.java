package com.zalrevio.v11.util;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks a camera size for a view's aspect ratio.
 */
public class SizeUtil {

	/** Ratios closer than this to the wanted one count as matching. */
	private static final float TOLERANCE = 0.1f;

	/**
	 * The largest size whose width/height ratio matches ratio, or null when the list is null or no
	 * size matches (as for a NaN ratio).
	 */
	public static Camera.Size getOptimalSize(List<Camera.Size> sizes, float ratio) {
		Camera.Size best = null;
		if (sizes == null) {
			return null;
		}
		for (Camera.Size size : sizes) {
			if (Math.abs((float) size.width / size.height - ratio) <= TOLERANCE
					&& (best == null || size.width * size.height > best.width * best.height)) {
				best = size;
			}
		}
		return best;
	}
}
