package com.zalrevio.v11.print.activity.drawing;

import android.widget.SeekBar;

import com.zalrevio.v11.R;

/**
 * The colour editor's slider listener: the moved bar's level goes into the editor and the
 * preview is redrawn with the new filter.
 */
class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
	private final ColourModulationActivity activity;

	SeekChangeListener(ColourModulationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.seek_bar_scale) {
			activity.scaleLevel = progress;
		} else if (seekBar.getId() == R.id.seek_bar_offset) {
			activity.offsetLevel = progress;
		} else if (seekBar.getId() == R.id.seek_bar_saturation) {
			activity.saturationLevel = progress;
		}
		activity.imageView.setImageBitmap(activity.applyColourFilter(activity.previewBitmap));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
