/*
 * Runs once the player has loaded the clip: it records the clip's length on the service, then
 * either seeks to the start position or announces success.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

import android.media.MediaPlayer;

public class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

	private final MediaPlayerService service;

	public AudioPreparedListener(MediaPlayerService service) {
		this.service = service;
	}

	/**
	 * A clip with a start time plays once the seek to it completes.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// getDuration is in milliseconds and is -1 when no length is known.
		service.totalDuration = mp.getDuration();
		if (service.startPosition > 0) {
			mp.seekTo(service.startPosition);
		} else {
			service.broadcastDecodeSuccess();
		}
	}
}
