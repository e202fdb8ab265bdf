/*
 * Callbacks for voice playback: playback completion, playback errors, and resetting the UI to its
 * not-playing state.
 */
package com.yy.media;

import android.media.MediaPlayer;

/**
 * 语音播放的回调：播完、出错，及回到未播放的样子
 */
public interface PlaySoundListener {
	void onCompletion(MediaPlayer mp);

	boolean onError(MediaPlayer mp, int what, int extra);

	void rebackDefaultStatus();
}
