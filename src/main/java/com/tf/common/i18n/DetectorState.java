/*
 * Cursor over an InputBuffer for multibyte decoders: value holds the current character's bytes,
 * and readByte returns -1 and sets atEnd past inputLength.
 */
package com.tf.common.i18n;

class DetectorState 
{

    int value;

    int mark;

    int position;

    boolean invalid;

    boolean atEnd;

    int readByte(InputBuffer input)
    {
        if (position >= input.inputLength) {
            atEnd = true;
            return -1;
        } else {
            return input.inputBytes[position++] & 0xFF;
        }
    }

    void reset()
    {
        value = 0;
        mark = -1;
        position = 0;
        invalid = false;
        atEnd = false;
    }
}
