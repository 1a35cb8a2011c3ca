/*
 * Static helpers that build and reshape gradient stop lists and convert angles and bounds for
 * mirrored fills. createStops makes a new two- or three-stop list from a FillFormat's fore and
 * back colours, applyTint adds tint operations to stop colours, and reverseStops and mirrorStops
 * rearrange stops. applyTint, reverseStops and mirrorStops change the stops passed in rather than
 * copying them. mirrorAngle, mirrorBounds, mirrorRatioBounds and angleToOffsets map single values
 * and keep no state.
 */
package tfm.gradient;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.color.operations.ColorOperationFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.ArrayList;
import java.util.List;

public class GradientUtil {
    /**
     * angle must not be null, because the switch unboxes it and throws NullPointerException.
     * mirror is only unboxed inside a matched case or for a negative angle, so a null mirror fails
     * there but not for -300 or other unlisted angles. Any non-zero mirror counts as set. For
     * example, 90 gives 0 when mirrored and 180 when not.
     */
    public static int mirrorAngle(Integer angle, Integer mirror) {
        switch (angle) {
            // Listed non-negative angles follow (270 - angle) mod 360, or (90 - angle) mod 360
            // when mirrored: 135 stays 135 and mirrors to 315. Listed negative angles use the two
            // formulas the other way round, as the default branch does.
            case 0: {
                if (mirror != 0) {
                    return 90;
                }
                return 270;
            }
            case 90: {
                if (mirror != 0) {
                    return 0;
                }
                return 180;
            }
            case 135: {
                if (mirror != 0) {
                    return 315;
                }
                return 135;
            }
            case 180: {
                if (mirror != 0) {
                    return 270;
                }
                return 90;
            }
            case 270: {
                if (mirror != 0) {
                    return 180;
                }
                return 0;
            }
            case 315: {
                if (mirror != 0) {
                    return 135;
                }
                return 315;
            }
            case -90: {
                if (mirror != 0) {
                    return 0;
                }
                return 180;
            }
            case -45: {
                if (mirror != 0) {
                    return 315;
                }
                return 135;
            }
            case -135: {
                if (mirror != 0) {
                    return 45;
                }
                return 225;
            }
            // 210 is what the default formula gives for -300 when mirrored; this case returns it
            // for either mirror value.
            case -300: {
                return 210;
            }
            // An unlisted negative angle turns as the listed ones do (-270 gives 0, or 180 when
            // mirrored); other unlisted angles come back unchanged, whatever mirror is.
            default: {
                if (angle < 0) {
                    // The result lies in 0..359: -60 gives 150, or 330 when mirrored, and -400
                    // gives 130.
                    return ((90 - angle + (mirror != 0 ? 180 : 0)) % 360 + 360) % 360;
                }
                return angle;
            }
        }
    }

    /**
     * Bounds whose four sides are all 0.5 come back as the same object. Otherwise a new unit
     * rectangle is built and each side becomes the XOR of its whole-number value with the input
     * side truncated to int, so input 0 keeps the unit side, input 1 flips it between 0 and 1, and
     * a fraction such as 0.5 truncates to 0. Null bounds throw NullPointerException.
     */
    public static RatioBounds mirrorBounds(RatioBounds bounds) {
        if (bounds.getLeft() != 0.5 || bounds.getTop() != 0.5 || bounds.getRight() != 0.5 || bounds.getBottom() != 0.5) {
            RatioBounds nBounds = new RatioBounds(0.0, 0.0, 1.0, 1.0);
            nBounds.setTop(((int) nBounds.getTop()) ^ ((int) bounds.getTop()));
            nBounds.setBottom(((int) nBounds.getBottom()) ^ ((int) bounds.getBottom()));
            nBounds.setRight(((int) nBounds.getRight()) ^ ((int) bounds.getRight()));
            nBounds.setLeft(((int) nBounds.getLeft()) ^ ((int) bounds.getLeft()));
            bounds = nBounds;
        }

        return bounds;
    }

    /**
     * Any angle but 50 or -50 gives two stops, fore colour at 0 and back colour at 1, whatever
     * mirror is. 50 and -50 give three stops at 0, 0.5 and 1 whose ends share one colour: 50 puts
     * back in the middle, a non-zero mirror swaps that, and -50 is the reverse, so -50 mirrored
     * matches 50 unmirrored.
     */
    public static List createStops(FillFormat fillFormat, int angle, int mirror) {
        List stops = new ArrayList();

        if (angle == 50) {
            if (mirror != 0) {
                stops.add(new GradientStop(fillFormat.getBackColor(), 0.0));
                stops.add(new GradientStop(fillFormat.getForeColor(), 0.5));
                stops.add(new GradientStop(fillFormat.getBackColor(), 1.0));
            } else {
                stops.add(new GradientStop(fillFormat.getForeColor(), 0.0));
                stops.add(new GradientStop(fillFormat.getBackColor(), 0.5));
                stops.add(new GradientStop(fillFormat.getForeColor(), 1.0));
            }
        } else if (angle == -50) {
            if (mirror != 0) {
                stops.add(new GradientStop(fillFormat.getForeColor(), 0.0));
                stops.add(new GradientStop(fillFormat.getBackColor(), 0.5));
                stops.add(new GradientStop(fillFormat.getForeColor(), 1.0));
            } else {
                stops.add(new GradientStop(fillFormat.getBackColor(), 0.0));
                stops.add(new GradientStop(fillFormat.getForeColor(), 0.5));
                stops.add(new GradientStop(fillFormat.getBackColor(), 1.0));
            }
        } else {
            stops.add(new GradientStop(fillFormat.getForeColor(), 0.0));
            stops.add(new GradientStop(fillFormat.getBackColor(), 1.0));
        }

        return stops;
    }

    public static List applyTint(List stops, double tint1, double tint2, Shape shape) {
        // Longer lists get one tint per stop: tint1 everywhere when the two are equal, otherwise
        // tint2 + (tint1 - tint2) * position, which both unequal branches compute, running from
        // tint2 at position 0 to tint1 at 1. For tint1 1 and tint2 0.5, stops at 0, 0.5 and 1 get
        // 0.5, 0.75 and nothing. A tint of exactly 1 adds no operation, and a NaN tint matches no
        // comparison, so a longer list is left as it is.
        if (stops.size() > 2) {
            if (tint1 == tint2) {
                for (int i = 0; i < stops.size(); i++) {
                    MSOColor color = ((GradientStop) stops.get(i)).getColor();
                    DrawingMLMSOColor dms = null;
                    // A colour that is already a DrawingMLMSOColor gets the operation added in
                    // place, so calling again on the same stops stacks another tint; any other
                    // colour is wrapped and the wrapper stored back in the stop.
                    if (color instanceof DrawingMLMSOColor) {
                        dms = (DrawingMLMSOColor) color;
                    } else {
                        dms = new DrawingMLMSOColor(color);
                        ((GradientStop) stops.get(i)).setColor(dms);
                    }

                    if (tint1 != 1) {
                        dms.addOperation(ColorOperationFactory.createTint((float) tint1));
                    }
                }
            } else if (tint1 > tint2) {
                for (int i = 0; i < stops.size(); i++) {
                    double blend = tint2 + (tint1 - tint2) * ((GradientStop) stops.get(i)).getPosition();
                    MSOColor color = ((GradientStop) stops.get(i)).getColor();
                    DrawingMLMSOColor dms = null;
                    if (color instanceof DrawingMLMSOColor) {
                        dms = (DrawingMLMSOColor) color;
                    } else {
                        dms = new DrawingMLMSOColor(color);
                        ((GradientStop) stops.get(i)).setColor(dms);
                    }

                    if (blend != 1) {
                        dms.addOperation(ColorOperationFactory.createTint((float) blend));
                    }
                }
            } else if (tint1 < tint2) {
                for (int i = 0; i < stops.size(); i++) {
                    double blend = tint2 - (tint2 - tint1) * ((GradientStop) stops.get(i)).getPosition();
                    MSOColor color = ((GradientStop) stops.get(i)).getColor();
                    DrawingMLMSOColor dms = null;
                    if (color instanceof DrawingMLMSOColor) {
                        dms = (DrawingMLMSOColor) color;
                    } else {
                        dms = new DrawingMLMSOColor(color);
                        ((GradientStop) stops.get(i)).setColor(dms);
                    }

                    if (blend != 1) {
                        dms.addOperation(ColorOperationFactory.createTint((float) blend));
                    }
                }
            }
        } else {
            // Two or fewer stops: the first takes tint1 and the second tint2 whatever their
            // positions; a list with fewer than two stops fails on get.
            MSOColor color = ((GradientStop) stops.get(0)).getColor();
            DrawingMLMSOColor dms = null;
            if (color instanceof DrawingMLMSOColor) {
                dms = (DrawingMLMSOColor) color;
            } else {
                dms = new DrawingMLMSOColor(color);
                ((GradientStop) stops.get(0)).setColor(dms);
            }

            if (tint1 != 1) {
                dms.addOperation(ColorOperationFactory.createTint((float) tint1));
            }

            color = ((GradientStop) stops.get(1)).getColor();
            dms = null;
            if (color instanceof DrawingMLMSOColor) {
                dms = (DrawingMLMSOColor) color;
            } else {
                dms = new DrawingMLMSOColor(color);
                ((GradientStop) stops.get(1)).setColor(dms);
            }

            if (tint2 != 1) {
                dms.addOperation(ColorOperationFactory.createTint((float) tint2));
            }
        }

        return stops;
    }

    /**
     * Stops stay in their list slots; colours swap end for end and each position becomes 1 minus
     * its partner's. Colours A, B, C at 0, 0.3 and 1 become C, B, A at 0, 0.7 and 1, so ascending
     * positions stay ascending. A null list is ignored.
     */
    public static void reverseStops(List stops) {
        if (stops != null) {
            int size = stops.size();
            for (int i = 0; i < size / 2; i++) {
                MSOColor temp = ((GradientStop) stops.get(i)).getColor();
                ((GradientStop) stops.get(i)).setColor(((GradientStop) stops.get(size - i - 1)).getColor());
                ((GradientStop) stops.get(size - i - 1)).setColor(temp);
                double temp2 = ((GradientStop) stops.get(i)).getPosition();
                ((GradientStop) stops.get(i)).setPosition(1 - ((GradientStop) stops.get(size - i - 1)).getPosition());
                ((GradientStop) stops.get(size - i - 1)).setPosition(1 - temp2);
            }

            // The unpaired middle stop of an odd-sized list keeps its colour and only has its
            // position flipped.
            if (size % 2 != 0) {
                ((GradientStop) stops.get(size / 2)).setPosition(1 - ((GradientStop) stops.get(size / 2)).getPosition());
            }
        }

    }

    /**
     * Returns a new two-element array on each call. Rotation 0 keeps the starting pair {-90,
     * -100}, the listed rotations change one or both slots, 210, which mirrorAngle returns for
     * -300, yields {-300, 100}, and any unlisted rotation such as 30 gives {0, 0}.
     */
    public static int[] angleToOffsets(int rotation) {
        int[] offsets = new int[]{-90, -100};
        switch (rotation) {
            case 0: {
                break;
            }
            case 45: {
                offsets[0] = -135;
                break;
            }
            case 90: {
                offsets[0] = 0;
                break;
            }
            case 135: {
                offsets[0] = -45;
                offsets[1] = 0;
                break;
            }
            case 180: {
                offsets[1] = 0;
                break;
            }
            case 225: {
                offsets[0] = -135;
                offsets[1] = 0;
                break;
            }
            case 270: {
                offsets[0] = 0;
                offsets[1] = 0;
                break;
            }
            case 315: {
                offsets[0] = -45;
                break;
            }
            case 210: {
                offsets[0] = -300;
                offsets[1] = 100;
                break;
            }
            default: {
                offsets[0] = 0;
                offsets[1] = 0;
                break;
            }
        }
        return offsets;
    }

    /**
     * Same computation as mirrorBounds, including returning the same object for all-0.5 bounds.
     */
    public static RatioBounds mirrorRatioBounds(RatioBounds r) {
        if (!(r.getLeft() == 0.5 && r.getTop() == 0.5 && r.getRight() == 0.5 && r.getBottom() == 0.5)) {
            RatioBounds r2 = new RatioBounds(0.0, 0.0, 1.0, 1.0);
            r2.setTop(((int) r2.getTop()) ^ ((int) r.getTop()));
            r2.setBottom(((int) r2.getBottom()) ^ ((int) r.getBottom()));
            r2.setRight(((int) r2.getRight()) ^ ((int) r.getRight()));
            r2.setLeft(((int) r2.getLeft()) ^ ((int) r.getLeft()));
            r = r2;
        }
        return r;
    }

    /**
     * Builds a symmetric list in place: A, B, C at 0, 0.4 and 1 become A 0, B 0.2, C 0.5, B 0.8, A
     * 1. The list must accept add; an empty list fails creating an array of size -1, and a single
     * stop at position p just moves to 1 - p / 2.
     */
    public static List mirrorStops(List stops) {
        double[] offsets = new double[stops.size() - 1];
        MSOColor color;

        // Append copies of all stops but the last one, in reverse order.
        for (int i = stops.size() - 2; i >= 0; i--) {
            offsets[i] = ((GradientStop) stops.get(i)).getPosition();
            color = ((GradientStop) stops.get(i)).getColor();
            stops.add(new GradientStop(color, offsets[i]));
        }

        // Compress the original stops into the first half.
        for (int i = 0; i < offsets.length; i++) {
            ((GradientStop) stops.get(i)).setPosition(offsets[i] / 2);
        }

        // Mirror the last original stop and the copies into the second half.
        for (int i = offsets.length; i < offsets.length * 2 + 1; i++) {
            // At this point the last original stop still has its full position and each copy the
            // position saved in offsets, so each p maps to 1 - p / 2.
            double offset = ((GradientStop) stops.get(i)).getPosition();
            ((GradientStop) stops.get(i)).setPosition(1 - offset / 2);
        }
        return stops;
    }
}
