/*
 * A singleton controller that turns phone call state changes into the local pause broadcast, which
 * AudioCommandReceiver passes to the player service.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.controller;

import android.content.Intent;

import com.bravano.vvportal.util.LocalBroadcast;

public class AudioController extends AudioControllerBase {

	private static AudioController instance;

	public static synchronized AudioController getInstance() {
		if (instance == null) {
			instance = new AudioController();
		}
		return instance;
	}

	/**
	 * A call pauses whatever plays.
	 */
	public void onCallStateChanged(int state) {
		// The state is ignored, so every change pauses, even a return to idle.
		LocalBroadcast.send(new Intent("com.bravano.vvportal.viewer.media.audio.pause"));
	}
}
