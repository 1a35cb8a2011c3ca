package com.tf.cvcalc.doc;

/**
 * One paper format: an id, an external paper code, names and a size.
 */
public class CVPaperSize {

    /**
     * This defines the identification numbers of
     * the paper size.
     */
    private byte id;

    /**
     * This defines the paper-code of the paper size.
     */
    private byte paperCode;

    /**
     * This defines the name of the paper size.
     */
    private String name;

    /**
     * This defines the name of the format of the paper size.
     */
    private String formatName;

    /**
     * This defines the width of the paper.
     */
    public int width;

    /**
     * This defines the height of the paper.
     */
    public int height;

    /**
     * Creates the paper size object.
     *
     * @param id the id for this paper size.
     * @param paperCode paper code.
     * @param name name of paper.
     * @param formatName name of format.
     * @param width the width of page.
     * @param height the height of page.
     */
    public CVPaperSize(int id, int paperCode, String name, String formatName,
            double width, double height) {
        // The id and code are narrowed to bytes, so values above 127 wrap. Sizes are truncated to
        // whole units, so 595.9 becomes 595.
        this.id = (byte) id;
        this.paperCode = (byte) paperCode;
        this.name = name;
        this.formatName = formatName;
        this.width = (int) width;
        this.height = (int) height;
    }

    /**
     * Returns the paper size code.
     *
     * @return paper size code.
     */
    public byte getId() {
        return id;
    }

    /**
     * Returns the paper code.
     *
     * @return paper code.
     */
    public byte getPaperCode() {
        return paperCode;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return name;
    }
}
