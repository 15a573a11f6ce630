/*
 * The concrete ArrayList and HashMap types keep the whole object serializable; mediaList may be
 * null.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The clips of one PDF: each entry of mediaList holds a clip's KEY_... values.
 */
public class AudioParam implements Serializable {
	public int pdfId;
	public int mediaType;
	public ArrayList<HashMap<String, String>> mediaList;
}
