/*
 * A process-wide singleton whose single callback field holds one listener; assigning the field
 * replaces any earlier listener.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.model;

/**
 * Whether a clip plays, and which pdf's clip ended; callback runs on each change when set.
 */
public class PlaybackStateManager {

	private static PlaybackStateManager instance;

	public Runnable callback;

	private boolean playing;
	/**
	 * -1 means no pdf's clip has ended; clearState sets it back to -1.
	 */
	private int endedPdfId = -1;

	public static synchronized PlaybackStateManager getInstance() {
		if (instance == null) {
			instance = new PlaybackStateManager();
		}
		return instance;
	}

	public boolean isPlaying() {
		return playing;
	}

	public int getEndedPdfId() {
		return endedPdfId;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		// Notifies even when the value did not change.
		notifyChange();
	}

	public void restoreState(int pdfId) {
		endedPdfId = pdfId;
		notifyChange();
	}

	public void clearState() {
		playing = false;
		endedPdfId = -1;
		notifyChange();
	}

	private void notifyChange() {
		if (callback != null) {
			callback.run();
		}
	}
}
