/*
 * The nested Pdf is Serializable too, so the whole state serializes; pdf stays null until it is
 * set.
 */
package com.bravano.vvportal.viewer.pdf.state;

import java.io.Serializable;

/**
 * Where the reader stands: who reads which page of which PDF.
 */
public class PdfState implements Serializable {
    public int userId;
    public int pageNumber;
    public Pdf pdf;

    public static class Pdf implements Serializable {
        public int pdfId;
    }
}
