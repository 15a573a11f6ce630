/*
 * Second half of the start-position path: once the seek made by AudioPreparedListener lands, it
 * announces that the clip is ready to play.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

import android.media.MediaPlayer;

public class AudioSeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	private final MediaPlayerService service;

	public AudioSeekCompleteListener(MediaPlayerService service) {
		this.service = service;
	}

	/**
	 * Only the seek to the start comes while not playing; a seek while playing changes nothing.
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (!mp.isPlaying()) {
			service.broadcastDecodeSuccess();
		}
	}
}
