/*
 * Converts shading descriptors read from a document into Shade structures and attaches them to
 * paragraph, run, table cell or table properties. Each public apply method builds a fresh Shade
 * through fillStruct, which snaps the shade percentage to the nearest allowed step and then picks
 * the foreground and background colors. For each color an RGB value is preferred over a color
 * value when present. Every chosen color passes through StructInterner before it is stored.
 */
package app.convert;

import com.tf.write.constant.BorderConstants;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.structure.ShadingDescriptor;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.Shade;

import app.convert2.StructInterner;

/**
 * Holds only static helpers, and the private constructor keeps it from being instantiated.
 */
public final class BorderApplier implements BorderConstants {
    /**
     * Allowed shade percentages in ascending order; nearestStep relies on this order so that a tie
     * keeps the lower step.
     */
    private static final int[] PERCENT_STEPS = new int[] {
            0, 5, 10, 12, 15, 20, 25, 30, 35, 37,
            40, 45, 50, 55, 60, 62, 65, 70, 75, 80,
            85, 87, 90, 95, 100 
    };    
    
    private BorderApplier() {
    }

    /**
     * Only values from 0 to 100 are snapped; anything outside, such as a negative percent, is
     * returned unchanged and fillStruct then skips negatives. The assertion runs only when
     * assertions are enabled, and it accepts the listed steps plus 100 through 113.
     */
    private static int roundToStep(int dx) { 
        if (dx >= 0 && dx <= 100) { 
            dx = nearestStep(dx);
        }
                                
        if (Assertions.enabled) { 
            Assertions.check(isValidStep(dx), "Invalid Value : " + dx);
        }               

        return dx;
    } 
    
    public static void applyParagraph(ShadingDescriptor shading, ParagraphProperties pProp) {
        if (shading != null) {
            Shade style = new Shade();
            fillStruct(style, shading);
            pProp.setShading(style);
        }

        // Dumps only when a descriptor exists, and only after the shading has been applied.
        if (DebugLog.dumpEnabled && shading != null) {
            DebugLog.print(0, "PAP - ");
            shading.dump();
        }
    }    
    
    public static void applyRun(RunProperties runProp, ShadingDescriptor shading) {
        if (shading != null) {
            Shade style = new Shade();
            fillStruct(style, shading);
            runProp.setShading(style);
        }

        if (DebugLog.dumpEnabled && shading != null) {
            DebugLog.print(0, "CHP - ");
            shading.dump();
        }
    }    
    
    /**
     * Unlike the other apply methods this one tests isLoaded rather than null, so shdCell must be
     * non-null.
     */
    public static void applyCell(TableCellProperties tcProp, ShadingDescriptor shdCell) {
        if (shdCell.isLoaded()) {
            Shade style = new Shade();
            fillStruct(style, shdCell);
            tcProp.setShading(style);
        }
    }

    public static void applyTable(TableProperties tblProp, ShadingDescriptor shdTable) {
        if (shdTable != null) {
            Shade style = new Shade();
            fillStruct(style, shdTable);
            tblProp.setShading(style);
        }
    }    
    
    private static void fillStruct(Shade style, ShadingDescriptor sd) {
        // A negative percent stays negative after roundToStep and leaves the style unset; for
        // example, 8 becomes 10 and 36 becomes 35.
        int shadePercentage = roundToStep(sd.getShadePercent());
        if (shadePercentage >= 0) {
            style.setStyle(shadePercentage);
        }
        
        // The RGB value takes precedence, and the color value is consulted only when no RGB is
        // present; a null intern result leaves the color unset.
        if (sd.getForeRgb() != null) { 
            ColorValue cv = StructInterner.intern(sd.getForeRgb());
            if (cv != null) {
                style.setColor(cv);
            }
        } else { 
            ColorValue cv = StructInterner.intern(sd.getForeColorValue());
            if (cv != null) {
                style.setColor(cv);
            }
        }           
        
        // Same rule for the background, which is stored as the fill rather than the color.
        if (sd.getBackRgb() != null) { 
            ColorValue cv = StructInterner.intern(sd.getBackRgb());
            if (cv != null) {
                style.setFill(cv);
            }                
        } else { 
            ColorValue cv = StructInterner.intern(sd.getBackColorValue());
            if (cv != null) {
                style.setFill(cv);
            }
        }                 
    }     
    
    /**
     * Linear scan for the closest step. The strict less-than keeps the earlier step on ties: for
     * 11, both 10 and 12 are 1 away, so 10 is returned; for 63, 62 (1 away) beats 65 (2 away).
     */
    private static int nearestStep(int value) { 
        if (Assertions.enabled) { 
            Assertions.check((value >= 0) && (value <= 100), "Invalid Value"); 
        } 

        int bestValue = PERCENT_STEPS[0]; 
        int bestDiff = value - bestValue; 
        int diff = 0; 

        for (int i = 1; i < PERCENT_STEPS.length; ++i) { 
            diff = value - PERCENT_STEPS[i]; 
            if (Math.abs(diff) < Math.abs(bestDiff)) { 
                bestValue = PERCENT_STEPS[i];                 
                bestDiff = diff;                 
            }                 
        } 
        return bestValue;         
    }    
    
    private static boolean isValidStep(int percentage) { 
        return ((percentage == 0) ||
		(percentage == 5) || (percentage == 10) || (percentage == 12) || (percentage == 15) || (percentage == 20) ||
		(percentage == 25) || (percentage == 30) || (percentage == 35) || (percentage ==  37) || (percentage == 40) ||
		(percentage == 45) || (percentage == 50) || (percentage == 55) || (percentage == 60) || (percentage ==  62) ||
		(percentage == 65) || (percentage == 70) || (percentage == 75) || (percentage == 80) || (percentage ==  85) ||
		(percentage == 87) || (percentage == 90) || (percentage == 95) || ((percentage >= 100) && (percentage <= 112)) || 
		(percentage == 113)); 
    }    
}
