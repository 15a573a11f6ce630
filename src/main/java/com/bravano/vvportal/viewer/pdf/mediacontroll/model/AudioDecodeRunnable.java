/*
 * prepare() blocks until the file is loaded; any exception from reset, setDataSource or prepare is
 * logged and ends playback through stopWithError.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

import com.bravano.vvportal.logs.ErrorLogger;

/**
 * Loads the clip's file into the player; AudioPreparedListener goes on from there.
 */
public class AudioDecodeRunnable implements Runnable {

	private final MediaPlayerService service;

	public AudioDecodeRunnable(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			// reset returns the player to its idle state, which setDataSource needs even when a
			// clip was loaded before.
			service.mediaPlayer.reset();
			service.mediaPlayer.setDataSource(service.audioFilePath);
			service.mediaPlayer.prepare();
		} catch (Exception e) {
			ErrorLogger.log(e);
			service.stopWithError();
		}
	}
}
