/*
 * Names of document-level setting values, each array indexed by its stored number, plus a default
 * screen resolution of 96 pixels per inch.
 */
package com.tf.write.constant;

/** Value names of document settings. */
public final class DocPrConstants {

    /**
     * Holds the same three names as ValueNames.CSC_valuesMap but as a separate array; index 2 is
     * CompressPunctuationAndJapaneseKana.
     */
    public static final String[] CHARACTER_SPACING_CONTROLS = {"DontCompress", "CompressPunctuation", "CompressPunctuationAndJapaneseKana"};
    public static final int DEFAULT_PIXELS_PER_INCH = 96;
    public static final String[] DOCUMENT_TYPES = {"not-specified", "letter", "e-mail"};
    public static final String[] PROOF_STATES = {"clean", "dirty"};
    public static final String[] VIEWS = {"none", "print", "outline", "master-pages", "normal", "web"};
    public static final String[] ZOOM_TYPES = {"none", "full-page", "best-fit", "text-fit"};

    private DocPrConstants() {
    }
}
