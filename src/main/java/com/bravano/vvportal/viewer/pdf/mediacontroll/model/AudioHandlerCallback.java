/*
 * Handles the service's handler messages: ticks drive progress updates, and a stop message ends
 * with an error only when the player is not playing.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

import android.os.Handler;
import android.os.Message;

public class AudioHandlerCallback implements Handler.Callback {

	private final MediaPlayerService service;

	public AudioHandlerCallback(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == service.MSG_TICK) {
			service.onProgressTick();
		} else if (msg.what == service.MSG_STOP && !service.mediaPlayer.isPlaying()) {
			// The player did not start.
			service.stopWithError();
		}
		// Every message counts as handled, unknown ones included.
		return true;
	}
}
