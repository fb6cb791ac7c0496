package com.zalrevio.v11.view;

import android.content.Context;
import android.view.View;

/**
 * A layer for the camera preview. TestCameraActivity makes one and adds it to no layout, so it
 * has nothing to draw.
 */
public class CameraOverlay extends View {

	public CameraOverlay(Context context) {
		super(context);
	}
}
