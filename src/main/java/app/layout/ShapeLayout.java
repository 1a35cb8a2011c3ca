package app.layout;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.PositionFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.ZOrderProvider;
import com.tf.write.drawing.DrawingUtils;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.SectionProperties;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * It's helper class for position shapes on pages correctly.
 */
public class ShapeLayout {
	
	/**
     * Computes a length from the given values.
     * 
     * @param baseFontSize              The unit the length is rounded up to.
     * @param isLetterExt               Whether to round up to the unit.
     * @param isLineExt                 Whether to round up to the unit.
     * @param lineWidth                 The first length.
     * @param currentPos                The second length.
     * @param indent                    The value added before rounding.
     * @param startInset                The factor applied to the result.
     * @return The computed length.
     */
    public static float computeLength(int baseFontSize, boolean isLetterExt, boolean isLineExt,
            float lineWidth, float currentPos, float indent, float startInset) {
        
        // With both flags set, the larger of lineWidth and currentPos, plus indent, is rounded up
        // to a multiple of baseFontSize. The result never falls below baseFontSize * startInset.
        // Example: 12, 30, 20, 5, 2 gives ceil(35 / 12) = 3, so 36, against a floor of 24, and
        // returns 36. baseFontSize must be nonzero, since 0 makes the result NaN.
        if (isLetterExt && isLineExt) {
            return Math.max((float) (baseFontSize * Math
                    .ceil((double) (Math.max(lineWidth, currentPos) + indent) / baseFontSize)),
                    baseFontSize * startInset);
        }
        
        // Otherwise only the part of lineWidth beyond currentPos counts, floored at 0, plus the
        // scaled (currentPos + indent). Example: 30, 20, 5, 2 gives 10 + 25 * 2 = 60; with
        // lineWidth 15 the first term is 0 and the result is 50.
        return Math.max(lineWidth - currentPos, 0) + (currentPos + indent) * startInset;
    }

    /**
     * Applies defined horizontal offset for the shape.
     * 
     * @param posFormat        The shape's position format.
     * @param shape            The rendered shape.
     * @param rightSpacing     The current coordinate.
     * @param tmpRightSpacing  The base coordinate for relative type 2.
     * @param secBounds        The bounds of the section which the text is running through.
     * @return The horizontal offset of the shape.
     */
    public static float horizontalOffset(PositionFormat posFormat, Shape shape,
            float rightSpacing, float tmpRightSpacing, SectionProperties secBounds) {
        
        // Only the default alignment branch handles relative type 2 and reads tmpRightSpacing; any
        // other alignment with type 2 logs and returns 0.
        // This places the shape down the page (the y of computePosition's point, from the bounds' y and
        // height), so it reads the position's vertical alignment and relative and the page's height.
        int alignH = posFormat.getVerticalAlign();
        int relH = posFormat.getVerticalRelative();
        
        // Relative type 3 keeps this incoming coordinate or offsets from it; every unlisted
        // relative type resets the result to 0.
        float xRel = rightSpacing;
        Rectangle rect = DrawingUtils.getShapeBounds(shape);
            
        // outer switch: alignment, inner switch: what the position is relative to
        switch(alignH) {
            // Alignments 1 and 4 compute the same values, as do alignments 3 and 5.
            case 1:
                switch(relH) {
                
                    case 0:
                        xRel = secBounds.getTopMargin();
                        break;
                        
                    case 1:
                        xRel = 0;
                        break;
                        
                    case 3:
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        xRel = 0;
                        break;
                }
                break;

            case 2:
                switch(relH) {
                
                    case 0:
                        // Integer division on the truncated rect.getHeight() drops the remainder, so 101
                        // subtracts 50.
                        xRel = secBounds.getTopMargin() + (secBounds.getPageHeight() - 
                                secBounds.getTopMargin() - secBounds.getBottomMargin()) / 2
                                - (int)rect.getHeight()/2;
                        break;
                        
                    case 1:
                        xRel = secBounds.getPageHeight()/2 - (int)rect.getHeight()/2;
                        break;
                        
                    case 3:
                        xRel -= (int)rect.getHeight()/2;
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        xRel = 0;
                        break;
                }
                break;

            case 3:
                switch(relH) {
                
                    case 0:
                        xRel = secBounds.getPageHeight()-secBounds.getBottomMargin()-(int)rect.getHeight();
                        break;
                        
                    case 1:
                        xRel = secBounds.getPageHeight()-(int)rect.getHeight();
                        break;
                        
                    case 3:
                        xRel -= (int)rect.getHeight();
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        xRel = 0;
                        break;
                }
                break;

            case 4:
                switch(relH) {
                
                    case 0:
                        xRel = secBounds.getTopMargin();
                        break;
                        
                    case 1:
                        xRel = 0;
                        break;
                        
                    case 3:
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        xRel = 0;
                        break;
                }
                break;

            case 5:
                switch(relH) {
                
                    case 0:
                        xRel = secBounds.getPageHeight()-secBounds.getBottomMargin()-(int)rect.getHeight();
                        break;
                        
                    case 1:
                        xRel = secBounds.getPageHeight()-(int)rect.getHeight();
                        break;
                        
                    case 3:
                        xRel -= (int)rect.getHeight();
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        xRel = 0;
                        break;
                }
                break;
                
            // Any alignment not listed above lands here, including 0, and adds rect.getY() to the
            // chosen base.
            default:
                switch(relH) {
               
                    case 0:
                        xRel = secBounds.getTopMargin() + (int)rect.getY();
                        break;
                        
                    case 1:
                        xRel = (int)rect.getY();
                        break;
                        
                    case 2:
                        xRel = tmpRightSpacing + (int)rect.getY();
                        break;
                        
                    case 3:
                        xRel += (int)rect.getY();
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        xRel = 0;
                        break;
                }
                break;
                
        } // switch
        
        return xRel;
    }

    /**
     * Applies defined vertical offset for the shape.
     * 
     * @param posFormat        The shape's position format.
     * @param shape            The rendered shape.
     * @param rightSpacing     The current coordinate.
     * @param tmpRightSpacing  The extent used for relative type 2.
     * @param secBounds        The bounds of the section which the text is running through.
     * @param textHeight       The value added to the current coordinate for relative type 3.
     * @return The vertical offset of the shape.
     */
    public static float verticalOffset(PositionFormat posFormat, Shape shape,
            float rightSpacing, float tmpRightSpacing, SectionProperties secBounds, float textHeight) {
        
        // This places the shape across the page (the x of computePosition's point, from the bounds' x and
        // width), so it reads the position's horizontal alignment and relative and the page's width.
        int alignV = posFormat.getHorizontalAlign();
        int relV = posFormat.getHorizontalRelative();
        
        // Alignments 4 and 5 handle only relative types 0 and 1 and give 0 for the rest; for
        // alignment 1, type 2 keeps this coordinate unchanged.
        float yRel = rightSpacing;
        Rectangle rect = DrawingUtils.getShapeBounds(shape);
        
        // outer switch: alignment, inner switch: what the position is relative to
        switch(alignV) {
            case 1:
                switch(relV) {
                
                    case 0:
                        yRel = secBounds.getLeftMargin();
                        break;
                        
                    case 1:
                        // The result is clamped at 0. With a top margin of 720 and rect.getWidth() of 200
                        // it gives 520, and any rect.getWidth() above 720 gives 0.
                        if ((int)rect.getWidth() > secBounds.getLeftMargin()) {
                            yRel = 0;
                        } else {
                            yRel = secBounds.getLeftMargin() - (int)rect.getWidth();
                        }
                        break;
                        
                    case 2:
                        break;
                        
                    case 3:
                        // The cast truncates toward zero: 10.7 + 5.6 = 16.3 becomes 16.
                        yRel = (int) (rightSpacing + textHeight);
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        yRel = 0;
                        break;
                }
                break;
            
            case 2:
                switch(relV) {
               
                    case 0:
                        yRel = secBounds.getLeftMargin() + (secBounds.getPageWidth() - 
                                secBounds.getLeftMargin() - secBounds.getRightMargin()) / 2
                                - ((int)rect.getWidth())/2;
                        break;
                        
                    case 1:
                        yRel = secBounds.getPageWidth()/2 - ((int)rect.getWidth())/2;
                        break;
                        
                    case 2:
                        // Example: tmpRightSpacing 100, rightSpacing 50 and rect.getWidth() 40 give 50 +
                        // 50 - 20 = 80.
                        yRel = tmpRightSpacing / 2.0F + rightSpacing - ((int)rect.getWidth())/2;
                        break;
                        
                    case 3:
                        yRel = (int) (rightSpacing + textHeight - ((int)rect.getWidth())/2);
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        yRel = 0;
                        break;
                }
                break;
                
            case 3:
                switch(relV) {
                
                    case 0:
                        yRel = secBounds.getPageWidth()-secBounds.getRightMargin()-(int)rect.getWidth();
                        break;
                        
                    case 1:
                        // When rect.getWidth() exceeds the bottom margin, it is subtracted from the page
                        // height instead of the margin.
                        if ((int)rect.getWidth() > secBounds.getRightMargin()) {
                            yRel = secBounds.getPageWidth() - (int)rect.getWidth();
                        } else {
                            yRel = secBounds.getPageWidth() - secBounds.getRightMargin();
                        }
                        break;
                        
                    case 2:
                        yRel = rightSpacing + tmpRightSpacing - (int)rect.getWidth();
                        break;
                        
                    case 3:
                        yRel = (int) (rightSpacing + textHeight - (int)rect.getWidth());
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        yRel = 0;
                        break;
                }
                break;

            case 4:
                switch(relV) {
                
                    case 0:
                        yRel = secBounds.getLeftMargin();
                        break;
                        
                    case 1:
                        yRel = 0;
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        yRel = 0;
                        break;
                }
                break;
                
            case 5:
                switch(relV) {
                
                    case 0:
                        yRel = secBounds.getPageWidth()-secBounds.getRightMargin()-(int)rect.getWidth();
                        break;
                        
                    case 1:
                        yRel = secBounds.getPageWidth()-(int)rect.getWidth();
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        yRel = 0;
                        break;
                }
                break;

            default:
                switch(relV) {
                
                    case 0:
                        yRel = secBounds.getLeftMargin() + (int)rect.getX();
                        break;
                        
                    case 1:
                        yRel = (int)rect.getX();
                        break;
                        
                    case 2:
                        yRel += (int)rect.getX();
                        break;
                        
                    case 3:
                        yRel = (int) (rightSpacing + textHeight + (int)rect.getX());
                        break;
                        
                    default:
                        CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
                        yRel = 0;
                        break;
                }
                break;
        }
        
        return yRel;
    }

    /**
     * Computes the right indent of the paragraph reduced by the left indent
     * of the preceding paragraph.
     * @param textShape The paragraph for which the indent is calculated.
     *  
     * @return The difference, never negative.
     */
    public static int computeIndent(ModelElement textShape) {
        
        // Example: a right indent of 500 after a paragraph with left indent 200 gives 300; a
        // preceding left indent of 700 gives 0, not -200.
        ParagraphProperties pShape = null;
        PropertiesPool pProple = textShape.getDocument().getPropertiesPool();
        
        // Without a pool, or with index -1, the resolver's default right indent is used.
        if (pProple != null) {
            pShape = (textShape.getPropertiesIndex() == -1) ? null : pProple
                    .getParagraphProperties(textShape.getPropertiesIndex());
        }
        
        // compute
        int rShape = 0;
        
        // The stored right indent is used only when isDefined(16) holds.
        if ((pShape != null) && (pShape.isDefined(16))) {
            rShape = pShape.getRightIndent();
        } else {
            rShape = ParagraphPropertyResolver.getDefaultRightIndent(textShape);
        }
        
        int rBefore = 0;
        ModelElement parent = textShape.getParent();
        // Only the immediately preceding sibling is examined, and only if it is a paragraph. A
        // first child or a non-paragraph predecessor leaves rBefore at 0.
        int i, n = parent.getChildIndex(textShape.getOffset());
        
        if (n > 0) {
            i = n - 1;
            ModelElement beforeShape = parent.getChild(i);
            
            if (beforeShape != null) {
                if(beforeShape.getType() == DocumentConstants.PARAGRAPH) {
                    ParagraphProperties pBefore = null;
                    
                    if ((pProple != null) && (beforeShape.getPropertiesIndex() != -1)) {
                        pBefore = pProple.getParagraphProperties(beforeShape.getPropertiesIndex());
                    }
                    
                    rBefore = 0;
                    
                    // The same rule applies to the left indent, with isDefined(17).
                    if ((pBefore != null) && (pBefore.isDefined(17))) {
                        rBefore = pBefore.getLeftIndent();
                    } else {
                        rBefore = ParagraphPropertyResolver.getDefaultLeftIndent(beforeShape);
                    }
                }
            }
        }
        
        return Math.max(0, rShape-rBefore);
    }

    /**
     * Computes the position of a shape.
     * 
     * @param  shape            the shape just laid out
     * @param  posX             current coordinate passed to horizontalOffset
     * @param  basePosX         base coordinate passed to horizontalOffset
     * @param  rightSpacing     current coordinate passed to verticalOffset
     * @param  tmpRightSpacing  extent passed to verticalOffset
     * @param  secBounds        the bounds of the section in which the text is
     *         running through
     * @param  textHeight       value passed to verticalOffset
     * 
     * @return the Point of the shape.
     */
    public static Point computePosition(Shape shape, float posX, float basePosX,
            float rightSpacing, float tmpRightSpacing, SectionProperties secBounds,
            float textHeight) {
        
        PositionFormat posFormat = shape.getPositionFormat();
        
        if (posFormat == null) {
            CategoryLog.log(LogCategory.WRITE, new Throwable().getMessage());
        }
        
        // Types 3 and 4 keep their computed position even off the page; every other type is
        // clamped below.
        int pt = getShapeType(shape);
        
        float yRel = verticalOffset(posFormat, shape, rightSpacing,
                tmpRightSpacing, secBounds, textHeight); 
                
        float xRel = horizontalOffset(posFormat, shape, posX,
                basePosX, secBounds); 
        
        // check if this shape is exceeded the section bounds..
        
        if (pt != 4 && pt != 3) {
            
            // A negative value becomes 0. A value past the page width becomes the page width
            // minus rect.getWidth(). A null secBounds skips only this upper clamp.
            if (yRel < 0) {
                yRel = 0;
            } else if ((secBounds != null) && (yRel > secBounds.getPageWidth())) {
                yRel = secBounds.getPageWidth()
                        - (int) DrawingUtils.getShapeBounds(shape).getWidth();
            }
            
            // The other coordinate is clamped the same way, against the page height and rect.getHeight().
            if (xRel < 0) {
                xRel = 0;
            } else if ((secBounds != null) && (xRel > secBounds.getPageHeight())) {
                xRel = secBounds.getPageHeight()
                        - (int) DrawingUtils.getShapeBounds(shape).getHeight();
            }
        }
        
        return new Point((int) yRel, (int) xRel);
    }

    /** 
     * Creates comparator for sort.
     * 
     * @param shapeOrder the source of the z-order of the shapes
     * @return Comparator object.
     */
    public static Comparator createComparator(ZOrderProvider shapeOrder) {
        return new ShapeOrderComparator(shapeOrder);
    }

    /**
     * Sorting shapes based on z-order
     * @param shapes the ArrayList with shapes
     * @param sourceModel the model that provides the z-order
     */
    public static void sortByZOrder(ArrayList shapes, BaseWriteModel sourceModel) {
        
        // The z-order always comes from drawing 0 and is fetched before the list is checked. So
        // sourceModel needs a drawing context holding a drawing even for a null or empty list.
        ZOrderProvider shapeOrder = ZOrderProvider.forContainer(sourceModel.getDrawingContext().getContainer(0));
        
        // sort shapes here
        Comparator comparator = ShapeLayout.createComparator(shapeOrder);
        
        // Lists of zero or one element are left untouched.
        if(shapes != null && shapes.size() > 1) {
            Collections.sort(shapes,comparator);
        }
        
    }

    /**
     * Checks the text-wrapping type.
     * 
     * @param textWrappingType The text-wrapping type.
     * @return <code>false</code> if the <i>textWrappingType</i> is 3 or 4,
     *         <code>true</code> otherwise.
     */
    public static boolean isFloatingMode(int textWrappingType) {
        // This is the same test as isWrappingShape, applied to a raw wrap type. getShapeType maps
        // every unlisted wrap type to 3 or 4.
        return ((textWrappingType != 3) 
                 && (textWrappingType != 4));
    }

    /**
     * Checks if the shape is applied by Inline mode.
     * 
     * @param shape The shape to be checked.
     * @return <code>true</code> if the <i>shape</i> is the <b>Inline</b> mode 
     *         <code>false</code> otherwise.
     */
    public static boolean isInline(Shape shape) {
        // getShapeType returns 0 only for non-floating shapes; floating shapes always get a value
        // from 1 to 6.
        return (getShapeType(shape) == 0);
    }

    /**
     * Converts area to the set of rectangles.
     *  
     * @param srcArea The source area to be converted.
     * @return The array which has the set of rectangles, or null if there is none.
     */
    public static Rectangle2D.Float[] toRectangles(Area srcArea) {
        
        // Returns null, not an empty array, when the area yields no closed subpath.
        Rectangle2D.Float[] result = null;
        ArrayList shapeContainer = new ArrayList(4);
        
        PathIterator pi = srcArea.getPathIterator(null);
        // Six slots hold the three points of a cubic segment, the largest segment type.
        float[] coords = new float[6];
        
        GeneralPath gp = null;
        
        while(!pi.isDone()) {
            switch(pi.currentSegment(coords)) {
                case PathIterator.SEG_MOVETO:
                    gp = new GeneralPath();
                    gp.moveTo(coords[0],coords[1]);
                    break;

                case PathIterator.SEG_LINETO:
                    gp.lineTo(coords[0],coords [1]);
                    break;

                case PathIterator.SEG_QUADTO:
                    gp.quadTo(coords[0],coords[1],coords[2],coords[3]);
                    break;

                case PathIterator.SEG_CUBICTO:
                    gp.curveTo(coords[0],coords[1],coords[2],coords[3],coords[4],coords[5]);
                    break;

                // Each subpath contributes only its bounding box, recorded when it closes;
                // segments after the last close add nothing.
                case PathIterator.SEG_CLOSE:
                    gp.closePath();
                    shapeContainer.add(gp.getBounds2D());
                    break;
                default:
                    break;
            }
            
            pi.next();
        }
        
        if(shapeContainer.size() != 0) {
             // The cast holds because GeneralPath.getBounds2D returns a Rectangle2D.Float. Any
             // other bounds type would throw ArrayStoreException here.
             result= (Rectangle2D.Float[])shapeContainer.toArray(new Rectangle2D.Float[0]);
        }
        return result;
    }

    /**
     * Returns the left indent of the paragraph.
     * @param paraShape The paragraph shape.
     */
    public static int getLeftIndent(ModelElement paraShape) {
        // The default left indent is used unless the resolved properties have isDefined(17).
        ParagraphProperties ts = ParagraphPropertyResolver.resolve(paraShape);
        
        if (ts.isDefined(17)) {
            return ts.getLeftIndent();
        } else {
            return ParagraphPropertyResolver.getDefaultLeftIndent(paraShape);
        }
    }

    /**
     * Returns true for inline shapes too, since getShapeType gives them 0.
     */
    public static boolean isWrappingShape(Shape shape) {
        int textWrappingType = ShapeLayout.getShapeType(shape);
        return !(textWrappingType == 3
            || textWrappingType == 4);
    }

    /**
     * Return type of the shape: 0 for inline shapes, otherwise the
     * text-wrapping type of the floating shape.
     */
    public static int getShapeType(Shape shape) {
        
        ExtraFormat extraFormat = shape.getExtraFormat();
        int textWrappingType;
        
        if (extraFormat == null) {
            CategoryLog.log(LogCategory.WRITE, "Shape dont have type.");
            return 0;
        }
        
        // Non-floating shapes are 0 whatever their wrap type.
        if (!extraFormat.isFloating()) {
            return 0;
        }
        
        textWrappingType = extraFormat.getWrapType();
        
        // Wrap types 1, 2, 5 and 6 pass through unchanged. Every other value becomes 3 when behind
        // text and 4 otherwise, so the result is always 0 to 6.
        switch (extraFormat.getWrapType()) {
            case 1:
            case 2:
            case 5:
            case 6:
                break;
            
            default:
                textWrappingType = extraFormat.isBehindText() 
                       ? 3 
                       : 4;
            
             break;
        }
        
        return textWrappingType;
    }

    // returns true if the horizontal alignment is 0 and the position is relative to type 2 or 3
    public static boolean isAnchoredToPage(Shape shape) {
        
        PositionFormat posFormat = shape.getPositionFormat();
        
        // A shape with no position format counts as not anchored.
        if (posFormat == null) {
            return false;
        }
        
        int alignH = posFormat.getVerticalAlign();
        int relativeH = posFormat.getVerticalRelative();
        
        return (alignH == 0) 
                && ((relativeH == 2) || (relativeH == 3));
    }

	}
