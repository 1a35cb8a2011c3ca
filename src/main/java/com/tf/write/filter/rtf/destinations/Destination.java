package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;

/**
 * A part of an RTF file that takes the words, text and groups the reader meets while it is the
 * current destination. By default a destination handles no word and drops its text; subclasses
 * override what they take.
 */
public abstract class Destination
{
    private final RTFReader reader;
    private boolean needSkipData = false;
    private boolean unicodeOccurred = false;

    public Destination(RTFReader reader)
    {
        this.reader = reader;
    }

    public RTFReader getReader()
    {
        return reader;
    }

    /** A destination that skips its data drops every word, text and group inside it. */
    public boolean isNeedSkipData()
    {
        return needSkipData;
    }

    public void setNeedSkipData(boolean needSkipData)
    {
        this.needSkipData = needSkipData;
    }

    /** Sets the number of fallback characters that follow each \\u in the current group (\\uc). */
    public void pushUC(int uc)
    {
        reader.setUC(uc);
    }

    public boolean handleControlWord(ControlWord controlWord)
    {
        return false;
    }

    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        return false;
    }

    public void handleText(String text)
    {
    }

    /** A \\uN character; by default it is handled as text. */
    public void handleUnicode(int unicodeChar)
    {
        setUnicodeOccurred(true);
        handleText(String.valueOf((char) unicodeChar));
    }

    /** Binary data of a \\bin word. */
    public void handleBytes(byte[] data)
    {
    }

    public void begingroup()
    {
    }

    public void endgroup()
    {
    }

    /** Called when the reader makes this the current destination. */
    public void open()
    {
    }

    /** Called when the group that this destination was opened in ends. */
    public void close()
    {
    }

    public boolean isUnicodeOccurred()
    {
        return unicodeOccurred;
    }

    public void setUnicodeOccurred(boolean isUnicodeOccurred)
    {
        this.unicodeOccurred = isUnicodeOccurred;
    }

    public void addParagraph()
    {
    }

    public void addTable()
    {
    }

    public void initParagraph()
    {
    }
}
