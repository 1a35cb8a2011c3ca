/*
 * Checks the geometry and colour rules that drawing relies on, each through the same calls a
 * renderer makes. DrawingML colour operations are queued on a colour and applied when it is
 * resolved to an RGB value. Binary colour values resolve either directly or through the shape's
 * container. AdjustCalculator turns DrawingML adjust values, which depend on the shape's size,
 * into the 21600-unit adjust values of a preset type. Those values then change the path the type
 * builds, and a group places its child by ratio and flips it about the group's centre.
 */
package com.tf.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustCalculator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.util.TransformUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that drawing rests on: colour transforms, preset geometry with adjust values, group placement. */
@RunWith(RobolectricTestRunner.class)
public class DrawingRulesTest {

    /**
     * Drops the alpha byte so that only the red, green and blue channels are compared.
     */
    private static int rgb(MSOColor color) {
        return color.toColor((Shape) null).getRGB() & 0xFFFFFF;
    }

    @Test
    public void colourTransformsFollowDrawingML() {
        DrawingMLMSOColor accent = new DrawingMLMSOColor(new Color(0x4F81BD));
        accent.addOperation(ColorOperations.luminanceModulation(0.75f));
        assertEquals(0x376092, rgb(accent));

        DrawingMLMSOColor white = new DrawingMLMSOColor(Color.WHITE);
        // Shading white by half gives 0xBCBCBC, not 0x808080, so the mix is not an average of the
        // 8-bit channel values.
        white.addOperation(ColorOperations.shade(0.5f));
        assertEquals(0xBCBCBC, rgb(white));

        DrawingMLMSOColor red = new DrawingMLMSOColor(Color.RED);
        red.addOperation(ColorOperations.tint(0.5f));
        red.addOperation(ColorOperations.alpha(0.5f));
        Color c = red.toColor((Shape) null);
        assertEquals(0xFFBCBC, c.getRGB() & 0xFFFFFF);
        assertEquals(128, c.getAlpha());

        // Halfway from 0x80 toward white in byte terms would give about 0xBF, so 0xCD also shows
        // tint working in another space than the stored bytes.
        DrawingMLMSOColor grey = new DrawingMLMSOColor(new Color(0x808080));
        grey.addOperation(ColorOperations.tint(0.5f));
        assertEquals(0xCDCDCD, rgb(grey));
    }

    @Test
    public void storedColoursResolveThroughTheirContainer() {
        // A stored value holds red in its low byte, so 0x00FF0000 resolves to blue.
        assertEquals(0x0000FF, rgb(new MSOColor(0x00FF0000)));
        GroupShape group = new GroupShape() {
            @Override
            public Color getColor(int index) {
                return index == 5 ? Color.GREEN : null;
            }
        };
        AutoShape shape = new AutoShape(1);
        group.addShape(shape);
        // With 0x08 in the high byte, the low bits become an index that is resolved through the
        // shape's group, here index 5 to green.
        assertEquals(Color.GREEN, new MSOColor(0x08000005).toColor(shape));
    }

    @Test
    public void arrowHeadMovesWithItsAdjustValue() {
        AutoShape arrow = new AutoShape(13);
        Rectangle box = new Rectangle(0, 0, 216, 108);
        GeneralPath path = arrow.getPath().getPath(arrow, box);
        assertTrue(path.contains(100, 54));
        assertFalse(path.contains(100, 15));
        assertFalse(path.contains(130, 15));

        // 10800 is half of the 21600-unit width, so the head now starts at x=108 of 216. The point
        // at x=130 lies in the head, above the shaft, while x=100 is still beside the shaft.
        arrow.setAdjustValue(0, 10800);
        path = arrow.getPath().getPath(arrow, box);
        assertTrue(path.contains(130, 15));
        assertFalse(path.contains(100, 15));
    }

    @Test
    public void drawingMLAdjustValuesBecomeTheTypesValuesForTheShapesSize() {
        // roundRect: a radius of the shorter side; no value keeps the type's own default
        assertEquals(Integer.valueOf(5400), AdjustCalculator.calculate(Collections.singletonMap("adj", 25000), 2, 300, 100)[0]);
        // With no entry, the type's own default is returned rather than a computed value.
        assertEquals(Integer.valueOf(ShapeDefaults.getAdjustDefault(2, 0)), AdjustCalculator.calculate(Collections.emptyMap(), 2, 300, 100)[0]);
        // ... its corners round on a long shape too: half the height makes its ends half circles
        AutoShape round = new AutoShape(2);
        // The radius is 50% of the 100 px side, which is 50 px. The point (40,12) lies about 39 px
        // from the corner centre (50,50), so it falls inside the rounded corner.
        round.setAdjustValue(0, AdjustCalculator.calculate(Collections.singletonMap("adj", 50000), 2, 300, 100)[0]);
        assertTrue(round.getPath().getPath(round, new Rectangle(0, 0, 300, 100)).contains(40, 12));
        // triangle: the apex as a ratio of the width
        assertEquals(Integer.valueOf(16200), AdjustCalculator.calculate(Collections.singletonMap("adj", 75000), 5, 100, 300)[0]);
        // a right arrow three times as long as high: its head, of the shorter side, measured along the length from its point
        Map<String, Integer> arrow = new HashMap<String, Integer>();
        arrow.put("adj1", 50000);
        arrow.put("adj2", 50000);
        // Head length = 50% of the 100 px short side = 50 px, so the head starts at 250 of 300,
        // which is 250/300×21600 = 18000. A shaft of 50% height leaves (1−0.5)/2×21600 = 5400
        // above it.
        Integer[] values = AdjustCalculator.calculate(arrow, 13, 300, 100);
        assertEquals(Integer.valueOf(18000), values[0]);
        assertEquals(Integer.valueOf(5400), values[1]);
        // a down arrow: the head held to the arrow's length
        arrow.put("adj2", 400000);
        // 400% of the short side is a 400 px head on a 100 px length, so the head is clamped to
        // start at 0.
        assertEquals(Integer.valueOf(0), AdjustCalculator.calculate(arrow, 67, 300, 100)[0]);
    }

    @Test
    public void childrenArePlacedInTheirGroupAndFollowItsFlip() {
        GroupShape group = new GroupShape();
        AutoShape child = new AutoShape(1);
        child.setBounds(new ChildBounds(new RatioBounds(0.5, 0, 1, 0.5)));
        group.addShape(child);

        Rectangle groupRect = new Rectangle(0, 0, 200, 100);
        // The ratios run from 0.5 to 1 of the width and from 0 to 0.5 of the height: 100..200 by
        // 0..50 in a 200×100 group.
        Rectangle childRect = ((ChildBounds) group.getChild(0).getBounds()).resolve(groupRect);
        assertEquals(new Rectangle(100, 0, 100, 50), childRect);

        group.setFlipH(true);
        // A horizontal flip about the group centre x=100 moves the child centre (150,25) to
        // (50,25).
        Point2D centre = TransformUtil.createTransform(group, groupRect.getCenterX(), groupRect.getCenterY())
                .transform(new Point2D.Double(childRect.getCenterX(), childRect.getCenterY()), null);
        assertEquals(50, centre.getX(), 1e-9);
        assertEquals(25, centre.getY(), 1e-9);
    }
}
