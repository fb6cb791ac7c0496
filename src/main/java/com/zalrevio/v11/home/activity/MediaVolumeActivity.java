/*
 * Shows a vertical slider for media volume over a background that closes the screen when tapped.
 * The slider's range and starting position come from AudioUtil's maximum and current media volume.
 * The position is written back through AudioUtil only in onDestroy, so dragging has no effect on
 * the volume until the screen closes.
 */
package com.zalrevio.v11.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalrevio.v11.R;
import com.zalrevio.v11.bast.BastActivity;
import com.zalrevio.v11.bast.UIMode;
import com.zalrevio.v11.home.AudioUtil;
import com.zalrevio.v11.view.VerticalSeekBar;

public class MediaVolumeActivity extends BastActivity {

	private Context context;
	private AudioUtil audioUtil;
	private RelativeLayout background_rl;
	private VerticalSeekBar media_volume_vsb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_media_volume);
		setUIMode(UIMode.IMMERSIVE);

		background_rl = (RelativeLayout) findViewById(R.id.background_rl);

		// Only taps that reach the background close the screen; taps handled by the slider do not
		// get here.
		background_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		audioUtil = new AudioUtil(this);

		media_volume_vsb = (VerticalSeekBar) findViewById(R.id.media_volume_vsb);
		media_volume_vsb.setMax(audioUtil.getMediaMaxVolume());
		media_volume_vsb.setProgress(audioUtil.getMediaVolume());
		// All three callbacks are empty, so moving the slider changes no volume while the screen
		// is open.
		media_volume_vsb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy() has already run, but the slider object still holds its last progress,
		// and that value becomes the media volume.
		audioUtil.setMediaVolume(media_volume_vsb.getProgress());
	}
}
