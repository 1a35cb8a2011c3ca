package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;

/**
 * A destination that holds paragraphs (the body, a header or footer, a note, a comment). Its PAR
 * reads the paragraph and character words and the text; finished paragraphs and tables come back
 * through addParagraph and addTable.
 */
public abstract class ParaAddableDst extends Destination
{
    protected PAR par;

    public ParaAddableDst(RTFReader reader)
    {
        super(reader);
        par = new PAR(reader, this);
    }

    public abstract boolean isHdrFtr();

    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        return par.handleControlWord(controlWord);
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        return par.handleControlWord(controlWord, parameter);
    }

    @Override
    public void handleText(String text)
    {
        par.handleText(text);
    }

    @Override
    public void handleUnicode(int unicodeChar)
    {
        par.handleUnicode(unicodeChar);
    }

    @Override
    public void handleBytes(byte[] data)
    {
        par.handleBytes(data);
    }

    @Override
    public void begingroup()
    {
        par.begingroup();
    }

    @Override
    public void endgroup()
    {
        par.endgroup();
    }

    @Override
    public void close()
    {
        par.close();
    }

    @Override
    public boolean isUnicodeOccurred()
    {
        return par.isUnicodeOccurred();
    }

    @Override
    public void setUnicodeOccurred(boolean isUnicodeOccurred)
    {
        par.setUnicodeOccurred(isUnicodeOccurred);
    }
}
