/*
 * Turns each audio action into one call on the service it was built with; actions not listed here
 * are ignored.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravano.vvportal.util.LocalBroadcast;

/**
 * Hands the local broadcasts that MediaPlayerService registers to the service.
 */
public class AudioCommandReceiver extends BroadcastReceiver {

	private final MediaPlayerService service;

	public AudioCommandReceiver(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Read for every action but used only by seek and volume; -1 marks an extra the sender
		// left out.
		int pdfId = intent.getIntExtra("KEY_AUDIO_PDF_ID", -1);
		int urlIndex = intent.getIntExtra("KEY_AUDIO_PARAM_URL_INDEX", -1);
		switch (intent.getAction()) {
		case "com.bravano.vvportal.viewer.media.audio.pause":
			service.pausePlayback();
			break;
		case "com.bravano.vvportal.viewer.media.audio.decode.Success":
			service.startPlayback();
			break;
		case "com.bravano.vvportal.viewer.media.audio.info.request":
			// The reply has its own action, so it is never handled as another info request.
			Intent info = new Intent("com.bravano.vvportal.viewer.media.audio.info");
			info.putExtra("KEY_AUDIO_INFO", service.getPlaybackInfo());
			LocalBroadcast.send(info);
			break;
		case "com.bravano.vvportal.viewer.media.audio.change.time":
			// The time reads as 0 when the sender gave none.
			service.seekIfPlaying(intent.getIntExtra("KEY_AUDIO_TIME", 0), pdfId, urlIndex);
			break;
		case "com.bravano.vvportal.viewer.media.audio.change.volume":
			// The volume reads as 0 when the sender gave none.
			service.setVolumeIfPlaying(intent.getFloatExtra("KEY_AUDIO_VOLUME", 0), pdfId, urlIndex);
			break;
		case "com.bravano.vvportal.viewer.media.audio.change.back.front.mode":
			// Reads as false when the extra is missing.
			service.setShouldResume(intent.getBooleanExtra("KEY_AUDIO_BACK_FRONT_MODE", false));
			break;
		case "com.bravano.vvportal.viewer.download.media.jump.over":
			// The download of the missing clip was skipped: go on as if it had played.
			service.playbackFinished();
			break;
		}
	}
}
