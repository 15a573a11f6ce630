/*
 * Turns any player error into stopWithError; returning true marks it handled, so MediaPlayer does
 * not call the completion listener as well.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

import android.media.MediaPlayer;

public class AudioErrorListener implements MediaPlayer.OnErrorListener {

	private final MediaPlayerService service;

	public AudioErrorListener(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		service.stopWithError();
		return true;
	}
}
