package com.selvavio.general.calibration;

import com.zalrevio.sdk.camera.IPCamMethod;

/**
 * Offsets of the top camera's crop window: horizontal is its x, vertical its y position.
 */
public class CalibrationOffsets {

	public static int getVerticalOffset() {
		return IPCamMethod.get_cam_y_position();
	}

	public static void setVerticalOffset(int offset) {
		IPCamMethod.set_cam_y_position(offset);
	}

	public static int getHorizontalOffset() {
		return IPCamMethod.get_cam_x_position();
	}

	public static void setHorizontalOffset(int offset) {
		IPCamMethod.set_cam_x_position(offset);
	}
}
