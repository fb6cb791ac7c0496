package com.zalrevio.v11.home;

import android.content.Context;
import android.media.AudioManager;

/**
 * Level of the media (music) stream, read and set through AudioManager.
 */
public class AudioUtil {

    private final AudioManager audioManager;

    public AudioUtil(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMediaMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMediaVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setMediaVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
