/*
 * Holds two public fields for subclasses such as AudioController; setNeedDownload is the only
 * setter and checks nothing.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.controller;

public class AudioControllerBase {
	/**
	 * The controller's mode; -1 until a caller sets one.
	 */
	public int state = -1;
	/**
	 * Set when the clip's file is missing and has to be downloaded.
	 */
	public boolean needDownload;

	public void setNeedDownload(boolean needDownload) {
		this.needDownload = needDownload;
	}
}
