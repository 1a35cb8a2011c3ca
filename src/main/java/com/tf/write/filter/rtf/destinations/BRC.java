package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.wordml.BorderSide;
import com.tf.write.util.UnitConverter;

/**
 * Destination that applies border control words to a {@link BorderSide}.
 */
public class BRC extends Destination {

    /**
     * Target of every handler; it stays null until setBorder is called, and each control word
     * changes this object in place rather than building a new one.
     */
    private BorderSide _border = null;

    /**
     * Class Constructor.
     * 
     * @param reader
     *            RTFReader Object.
     */
    public BRC(RTFReader reader) {
        // The reader kept by the superclass is reached later through getReader() to look up border
        // colors by index.
        super(reader);
    }

    /**
     * Returns true when no border has been set, so callers skip their update and report the
     * control word as unrecognized; the assertion report fires only when Assertions.enabled is
     * set, otherwise a missing border is silent.
     */
    private boolean nullErrorCheck() {
        boolean error = true;
        if (_border == null) {
            if (Assertions.enabled) {
                Assertions.check(false, "border null", true);
            }
        } else {
            error = false;
        }
        return error;
    }

    /**
     * Gets the border.
     * 
     * @return BorderSide object.
     */
    public BorderSide getBorder() {
        // Returns the same instance passed to setBorder, already changed by any control words
        // handled since, or null if none was set.
        return _border;
    }

    /**
     * Dispatches border control words to appropriate handlers.
     * 
     * @param controlWord
     *            control word token to a border control word
     * @return true if the control word was recognized, false otherwise.
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord) {

        // Stays false for keys outside the switch and also when the border is null, so both cases
        // look alike to the caller.
        boolean cmdRecognized = false;

        // Maps each border control word to a border style code
        switch (controlWord.getKey()) {

            // Each case below follows the same pattern: it checks that a border is set, writes one
            // fixed style code onto it, and marks the word recognized; a later style word
            // overwrites an earlier one.
            case 130:
                if (!nullErrorCheck()) {
                    _border.setStyle(5);
                    cmdRecognized = true;
                }
                break;
            case 131:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(6);
                    cmdRecognized = true;
                }
                break;
            case 132:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(7);
                    cmdRecognized = true;
                }
                break;
            case 133:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(21);
                    cmdRecognized = true;
                }
                break;
            case 134:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(20);
                    cmdRecognized = true;
                }
                break;
            case 135:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(3);
                    cmdRecognized = true;
                }
                break;
            case 136:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(4);
                    cmdRecognized = true;
                }
                break;
            case 137:
                if (!nullErrorCheck()) {
                    _border.setStyle(22);
                    cmdRecognized = true;
                }
                break;
            case 138:
                if (!nullErrorCheck()) {
                    _border.setStyle(23);
                    cmdRecognized = true;
                }
                break;
            case 140:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(1);
                    cmdRecognized = true;
                }
                break;
            case 141:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(25);
                    cmdRecognized = true;
                }
                break;
            case 143:
                if (!nullErrorCheck()) {

                    BorderSide b = _border;
                    b.setStyle(66535);
                    cmdRecognized = true;
                }
                break;
            case 144:
                if (!nullErrorCheck()) {
                    // Unlike the other cases this sets only the shadow flag and leaves the style
                    // alone, so it combines with whatever style word came before or after it.
                    BorderSide b = _border;
                    b.setStyle(24);
                    cmdRecognized = true;
                }
                break;
            case 146:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(1);
                    cmdRecognized = true;
                }
                break;
            case 147:
                if (!nullErrorCheck()) {
                    _border.setShadow(true);
                    cmdRecognized = true;
                }
                break;
            case 150:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(2);
                    cmdRecognized = true;
                }
                break;
            case 151:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(16);
                    cmdRecognized = true;
                }
                break;
            case 152:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(13);
                    cmdRecognized = true;
                }
                break;
            case 153:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(10);
                    cmdRecognized = true;
                }
                break;
            case 154:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(15);
                    cmdRecognized = true;
                }
                break;
            case 155:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(12);
                    cmdRecognized = true;
                }
                break;
            case 156:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(9);
                    cmdRecognized = true;
                }
                break;
            case 157:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(17);
                    cmdRecognized = true;
                }
                break;
            case 158:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(14);
                    cmdRecognized = true;
                }
                break;
            case 159:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(11);
                    cmdRecognized = true;
                }
                break;
            case 160:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(8);
                    cmdRecognized = true;
                }
                break;
            case 162:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(18);
                    cmdRecognized = true;
                }
                break;
            case 163:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(19);
                    cmdRecognized = true;
                }
                break;
            case 1402:
                if (!nullErrorCheck()) {
                    BorderSide b = _border;
                    b.setStyle(0);
                    cmdRecognized = true;
                }
                break;
            default:
                break;
        }
        // Recognized means a border was present and its key matched one of the cases above.
        return cmdRecognized;
    }

    /**
     * Dispatches border control words with params to appropriate handlers.
     * 
     * @param controlWord
     *            control word token to a border control word
     * @param param
     *            the parameter associated with the control word
     * @return true if the control word was recognized, false otherwise.
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord, int param) {
        // Same contract as the parameterless overload: false for unknown keys and for a missing
        // border.
        boolean cmdRecognized = false;

        switch (controlWord.getKey()) {
            case 129:// color of border from color table
                if (!nullErrorCheck()) {
                    // The parameter is an index into the reader's color table, so that table must
                    // already be read before border colors are resolved.
                    _border.setColor(getReader().getColor(param));
                    cmdRecognized = true;
                }
                break;
            case 161:// border line width
                if (!nullErrorCheck()) {
                    // The check reads the style already stored on the border, so the width is
                    // scaled only if a style word came before this width word; if the width
                    // arrives first, it gets the plain conversion even if an art style follows.
                    if (BorderSide.isArtBorder(_border.getStyle())) {
                        // art border widths are scaled by eight
                        if (param % 5 == 2) {
                            // When the parameter leaves remainder 2 when divided by 5, half a unit
                            // is added before conversion; for example 7 converts as 7.5 and 12 as
                            // 12.5, while 10 converts as 10. The converted value is then
                            // multiplied by eight.
                            _border.setWidth(UnitConverter.convert(0, (float) (param + 0.5), 1) * 8);
                        } else {
                            _border.setWidth(UnitConverter.convert(0, param, 1) * 8);
                        }
                    } else {
                        // Non-art styles use the converted parameter unchanged, with no half-unit
                        // adjustment and no factor of eight.
                        _border.setWidth(UnitConverter.convert(0, param, 1));
                    }
                    // The width word counts as recognized whichever branch set the width.
                    cmdRecognized = true;
                }
                break;
            case 165:// border space
                if (!nullErrorCheck()) {
                    // Spacing uses the same conversion as a plain width, but never gets the
                    // art-border scaling, whatever the current style.
                    _border.setSpace(UnitConverter.convert(0, param, 1));
                    cmdRecognized = true;
                }
                break;
            default:
                break;
        }
        return cmdRecognized;
    }

    /**
     * Sets the border that control words are applied to.
     * 
     * @param border
     *            BorderSide object.
     */
    public void setBorder(BorderSide border) {
        // Replaces the target for all later control words; words already handled stay on the
        // previous border. Passing null makes every later handler return false.
        _border = border;
    }
}
