/*
 * When the player reaches the end of a clip, first pauses the service, then tells it that playback
 * finished.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

import android.media.MediaPlayer;

public class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

	private final MediaPlayerService service;

	public AudioCompletionListener(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		service.pausePlayback();
		service.playbackFinished();
	}
}
