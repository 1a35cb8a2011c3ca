package com.tf.spreadsheet.doc.format;

/**
 * A number format: its format string and the compiled code that the formatters read.
 */
public class NumFormat implements Cloneable {
    protected String formatString;
    protected byte[] code;

    public NumFormat() {
    }

    public NumFormat(String formatString) {
        this.formatString = formatString;
    }

    public String getFormatString() {
        return formatString == null ? "General" : formatString;
    }

    /** Sets the format string and its compiled code (null to compile it on first use). */
    public void setPattern(String formatString, byte[] code) {
        this.formatString = formatString;
        this.code = code;
    }

    public void setFormat(String formatString, byte[] code) {
        setPattern(formatString, code);
    }

    /** The compiled code of the format. */
    public byte[] getPattern() {
        if (code == null) {
            code = FormatContext.compileOrGeneral(getFormatString());
        }
        return code;
    }

    public byte[] getCodeBytes() {
        return getPattern();
    }

    public FormatContext getContext() {
        return FormatContext.getDefault();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return getFormatString();
    }
}
