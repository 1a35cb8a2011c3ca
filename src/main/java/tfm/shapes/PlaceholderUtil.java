/*
 * Static helpers that read and classify presentation placeholders through a shape's ShowClientData
 * placeholder property and its ShowClientTextbox text story. When no property is found, the
 * getters return fixed defaults: index 0, type -1, size -2, orientation -1. The classifiers build
 * on these defaults: a shape counts as a placeholder when its size is not -2, and most type tests
 * bucket the placeholder index into groups through getTypeGroup. Search methods scan a slide's
 * shape list in order, matching placeholders by group, index or size and ordinary shapes through
 * their resolve parent. Ownership checks ask whether the shape's container slide is a master, a
 * layout or neither.
 */
package tfm.shapes;

import com.tf.drawing.IClientData;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.Shape;
import com.tf.drawing.DefaultShapeList;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowShape;
import com.tf.show.doc.text.TextStory;

public class PlaceholderUtil {

    /**
     * Shared comparator instance; it orders shapes by placeholder size, not by index.
     */
    static PlaceholderIndexComparator indexComparator = new PlaceholderIndexComparator();

    public static boolean isOwnedByLayoutWithBackground(Shape shape) {
        SlideBase slide = ShowUtil.getSlideContainer(shape);
        // slide.isMaster() is evaluated only when the shape is a placeholder, because && stops at
        // the first false operand.
        return isPlaceholder(shape) && slide.isMaster();
    }

    public static ShowClientTextbox getTextboxOf(Shape shape) {
        // A shape that is not a ShowShape always yields null. For a ShowShape, the textbox must be
        // set as an object property on the shape itself.
        if (shape != null && shape instanceof ShowShape) {
            Object cliTexObj = shape.getOwnObjectProperty(Shape.PROPERTY_CLIENT_TEXTBOX);
            if (cliTexObj != null) {
                return (ShowClientTextbox) cliTexObj;
            }
        }
        return null;
    }

    /**
     * The value is written through setType. Nothing happens when the shape has no property.
     */
    public static void setPlaceholderType(Shape placeholder, int value) {
        PlaceholderProperty phProp = getPlaceholderProperty(placeholder);
        if (phProp != null) {
            phProp.setType(value);
        }
    }

    public static Shape findFirstShapeInDoc(ShowSlide doc, int type) {
        // Takes the first hit in list order from findShapesByType. For types outside group two,
        // that hit may be the resolve parent of a slide shape rather than the slide shape itself.
        ShapeList shapeList = findShapesByType(doc, type);
        return shapeList.size() > 0 ? shapeList.get(0) : null;
    }

    public static int getPlaceholderIndex(Shape shape) {
        // Defaults to 0 without a placeholder property; matchesPlaceholderType treats 0 as
        // unassigned.
        int value = 0;
        PlaceholderProperty phProp = getPlaceholderProperty(shape);

        if (phProp != null) {
            value = phProp.getIndex();
        }

        return value;
    }

    public static int getTypeAndIndexStyle(int placeholderType, int placeholderIndex) {
        // Maps a placeholder type to a style code. The index matters only for types 2 and 9 to 14,
        // where index 0, 1 and 2 give 1, 7 and 8. For example, type 9 with index 1 gives 7 and
        // type 7 gives 6. Type 9 with index 3 gives -1, as does any unlisted type such as 16.
        int type = -1;

        switch (placeholderType) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 15:
                type = 4;
                break;

            case 1:
                type = 0;
                break;

            case 7:
                type = 6;
                break;

            case 8:
                type = 5;
                break;

            case 2:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                switch (placeholderIndex) {
                    case 0:
                        type = 1;
                        break;

                    case 1:
                        type = 7;
                        break;

                    case 2:
                        type = 8;
                        break;

                    default:
                        return type;
                }
                break;

            default:
                return type;
        }

        return type;
    }

    public static int getPlaceholderType(Shape shape) {
        // -1 without a property, so isHeaderFooter never matches a shape that has no property.
        int value = -1;
        PlaceholderProperty phProp = getPlaceholderProperty(shape);

        if (phProp != null) {
            value = phProp.getType();
        }

        return value;
    }

    public static void setPlaceholderIndex(Shape holder, int value) {
        // Does nothing when the shape has no placeholder property.
        PlaceholderProperty phProp = getPlaceholderProperty(holder);
        if (phProp != null) {
            phProp.setIndex(value);
        }
    }

    public static boolean isInheritingFromLayout(Shape placeholder, SlideBase slide) {
        if (isPlaceholder(placeholder)) {
            // On a master or layout, every placeholder counts as inheriting. On any other slide,
            // including a null one, it counts only while its textbox is empty, so once its story
            // holds at least one character it no longer inherits.
            return slide != null && (slide.isMaster() || slide.isLayout()) ? true : isTextboxEmpty(getTextboxOf(placeholder));
        } else {
            return false;
        }
    }

    // Integer.MIN_VALUE matches anything, Integer.MIN_VALUE + 1 matches any assigned value
    public static boolean matchesPlaceholderType(Shape shape, int phType) {
        boolean ret;

        // The argument is compared with getPlaceholderIndex, not with the type field. Here
        // "assigned" means any index other than the default 0.
        switch (phType) {
            case Integer.MIN_VALUE:
                ret = true;
                break;

            case Integer.MIN_VALUE + 1:
                ret = getPlaceholderIndex(shape) != 0;
                break;

            default:
                ret = getPlaceholderIndex(shape) == phType;
                break;
        }

        return ret;
    }

    public static int getPlaceholderSize(Shape shape) {
        // -2 marks a missing placeholder property; isPlaceholder and matchesPlaceholderSize test
        // for exactly this value.
        int size = -2;

        PlaceholderProperty phProp = getPlaceholderProperty(shape);
        if (phProp != null) {
            size = phProp.getSize();
        }

        return size;
    }

    public static PlaceholderProperty getPlaceholderProperty(Shape shape) {
        IClientData clientData = null;
        // A ShowShape is read only through its own client-data property, and other shapes through
        // getClientData. In both cases only a ShowClientData yields a property; any other client
        // data gives null.
        if (shape != null) {
            if (shape instanceof ShowShape) {
                clientData =
                        (IClientData) shape.getOwnObjectProperty(Shape.PROPERTY_CLIENT_DATA);
            } else {
                clientData = shape.getClientData();
            }

            if (clientData != null) {
                return clientData instanceof ShowClientData ? ((ShowClientData) clientData).getPlaceholderProperty() : null;
            }
        }

        return null;
    }

    public static TextStory getTextBody(Shape shape) {
        ShowClientTextbox cliTex = getTextboxOf(shape);
        return cliTex != null ? cliTex.getTextStory() : null;
    }

    public static boolean matchesPlaceholderOrientation(Shape shape, int orientation) {
        boolean ret;

        // Same wildcard scheme as matchesPlaceholderType, but compared with the text anchor of the
        // shape's story. -1 there means the shape has no text story, so the "assigned" wildcard
        // requires one.
        switch (orientation) {
            case Integer.MIN_VALUE:
                ret = true;
                break;

            case Integer.MIN_VALUE + 1:
                ret = getTextAnchor(shape) != -1;
                break;

            default:
                ret = getTextAnchor(shape) == orientation;
                break;
        }

        return ret;
    }

    public static boolean isContentType(Shape shape) {
        // Tests the index, so an index from 3 to 6 counts as content.
        return isGroupTwo(getPlaceholderIndex(shape));
    }

    public static boolean isMediaType(int phType) {
        // Accepts 1 through 9 inclusive; 0, negatives and 10 or more are rejected.
        switch (phType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return true;

            default:
                return false;
        }
    }

    public static boolean isInheritingFromSlide(Shape placeholder) {
        if (isPlaceholder(placeholder)) {
            // Uses the shape's own container slide, so the master, layout or empty-text rule of
            // isInheritingFromLayout applies to that slide.
            SlideBase slide = ShowUtil.getSlideContainer(placeholder);

            return isInheritingFromLayout(placeholder, slide);
        } else {
            return false;
        }
    }

    public static Shape findShapeByTypeAndIndex(SlideBase slide, int index, int size) {
        ShapeList shapes = slide.getShapeList();
        Shape shape;
        boolean flag;
        boolean flag1;

        // Returns the first hit in list order. A placeholder needs both the group of
        // getTypeGroup(index) and exactly the given size. A non-placeholder only needs its resolve
        // parent to be in that group, and its size is ignored. The slide's own shape is returned,
        // not the parent. Example: with index 3 (group 2) and size 1, a placeholder with index 5
        // and size 1 matches, but one with index 5 and size 0 does not.
        for (int i = 0; i < shapes.size(); i++) {
            shape = shapes.get(i);
            if (isPlaceholder(shape)) {
                flag = getPlaceholderGroup(shape) == getTypeGroup(index);
                flag1 = getPlaceholderSize(shape) == size;

                if (flag & flag1) {
                    return shape;
                }
            } else if (shape.getResolveParent() != null &&
                    getPlaceholderGroup(shape.getResolveParent()) == getTypeGroup(index)) {
                return shape;
            }
        }

        return null;
    }

    public static boolean isTitleType(Shape shape) {
        // True only for index 1 or 7; the default index 0 of a shape without a property is not a
        // title.
        return isGroupZero(getPlaceholderIndex(shape));
    }

    public static boolean isPlaceholderByFlag(Shape shape) {
        // Passes the "any assigned value" wildcard, so the result is true whenever
        // getPlaceholderSize returns anything but -2.
        return matchesPlaceholderSize(shape, Integer.MIN_VALUE + 1);
    }

    public static Shape findFirstShapeInSlide(SlideBase slide, int type) {
        ShapeList shapeList = findShapesByType(slide, type);
        Shape shape = shapeList.size() > 0 ? shapeList.get(0) : null;
        return shape;
    }

    public static boolean isOwnedByLayoutWithFill(Shape shape) {
        SlideBase slide = ShowUtil.getSlideContainer(shape);
        // True for a placeholder on a layout; as in the master variant, the slide is queried only
        // after the placeholder test succeeds.
        return isPlaceholder(shape) && slide.isLayout();
    }

    public static boolean isOwnedByNothing(Shape shape) {
        SlideBase slide = ShowUtil.getSlideContainer(shape);
        // A placeholder on an ordinary slide, whose container is neither a master nor a layout.
        return isPlaceholder(shape) && !slide.isMaster() && !slide.isLayout();
    }

    public static boolean matchesPlaceholder(Shape shape, int idx, int size, int orientation) {
        // The non-short-circuit & runs all three checks every time. Pass Integer.MIN_VALUE for any
        // criterion to ignore it. idx is compared with the placeholder index.
        return matchesPlaceholderType(shape, idx) & matchesPlaceholderSize(shape, size) &
                matchesPlaceholderOrientation(shape, orientation);
    }

    public static boolean isGroupTwo(int phType) {
        return getTypeGroup(phType) == 2;
    }

    public static boolean isPlaceholder(Shape shape) {
        // Placeholder status comes only from the size value; there is no separate flag field.
        return isPlaceholderByFlag(shape);
    }

    public static ShapeList findShapesByType(SlideBase slide, int placeholderType) {
        // Builds a new list on each call. For a group-two type, a placeholder needs exactly that
        // index; for any other type, every index in the same group qualifies, so type 2 (group 1)
        // also collects placeholders with index 9 or 16. A non-placeholder adds its resolve
        // parent, not itself, when the parent's group matches. The same parent can therefore be
        // added once per child that points to it.
        ShapeList list = new DefaultShapeList();
        ShapeList shapes = slide.getShapeList();
        Shape shape;

        for (int i = 0; i < shapes.size(); i++) {
            shape = shapes.get(i);
            boolean flag = false;

            if (isPlaceholder(shape)) {
                if (isGroupTwo(placeholderType)) {
                    flag |= getPlaceholderIndex(shape) == placeholderType;
                } else {
                    flag |= getPlaceholderGroup(shape) == getTypeGroup(placeholderType);
                }
                if (flag) {
                    list.add(shape);
                }
            } else {
                if (shape.getResolveParent() != null) {
                    shape = shape.getResolveParent();
                    if (getPlaceholderGroup(shape) == getTypeGroup(placeholderType)) {
                        list.add(shape);
                    }
                }
            }
        }

        return list;
    }

    public static int getPlaceholderOrientation(Shape shape) {
        // -1 when the shape has no placeholder property.
        int value = -1;
        PlaceholderProperty propData = getPlaceholderProperty(shape);

        if (propData != null) {
            value = propData.getOrientation();
        }

        return value;
    }

    public static Shape findMatchingShape(SlideBase placeholderSlide, Shape placeholder) {
        // The placeholder's index becomes the group key, and its size must match exactly in the
        // target slide.
        int type = getPlaceholderIndex(placeholder);
        int size = getPlaceholderSize(placeholder);
        return findShapeByTypeAndIndex(placeholderSlide, type, size);
    }

    public static boolean matchesPlaceholderSize(Shape shape, int size) {
        boolean ret;

        switch (size) {
            case Integer.MIN_VALUE:
                ret = true;
                break;

            case Integer.MIN_VALUE + 1:
                // -2 is the no-property default, so this wildcard holds when a property exists and
                // reports a size other than -2.
                ret = getPlaceholderSize(shape) != -2;
                break;

            default:
                ret = getPlaceholderSize(shape) == size;
                break;
        }

        return ret;
    }

    public static int getPlaceholderGroup(Shape shape) {
        // Group of the index, not of the type field.
        return getTypeGroup(getPlaceholderIndex(shape));
    }

    // Groups: 0 title, 1 body text, 2 content
    public static int getTypeGroup(int placeholderType) {
        // Unlisted codes such as 0, 15 or negatives stay at -1, so they fail every isGroupZero,
        // isGroupOne and isGroupTwo test.
        int group = -1;

        switch (placeholderType) {
            case 3:
            case 4:
            case 5:
            case 6:
                group = 2;
                break;

            case 2:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                group = 1;
                break;

            case 1:
            case 7:
                group = 0;
                break;
        }

        return group;
    }

    public static int getTextAnchor(Shape shape) {
        TextStory textBody = getTextBody(shape);
        // -1 when the shape has no ShowClientTextbox or that textbox has no story.
        return textBody != null ? textBody.getTextAnchor() : -1;
    }

    public static boolean isGroupZero(int type) {
        return getTypeGroup(type) == 0;
    }

    public static boolean isGroupOne(int type) {
        return getTypeGroup(type) == 1;
    }

    public static boolean isEditablePlaceholder(Shape shape) {
        // Requires a placeholder on a master or layout whose index falls in the title or body
        // group. A placeholder on an ordinary slide is never editable here.
        return (isOwnedByLayoutWithBackground(shape) || isOwnedByLayoutWithFill(shape)) &&
                (isTitleType(shape) || isBodyType(shape));
    }

    public static boolean isBodyType(Shape shape) {
        return isGroupOne(getPlaceholderIndex(shape));
    }

    public static boolean isTextboxEmpty(IClientTextbox cliTex) {
        boolean ret = true;

        // Null and non-ShowClientTextbox values count as empty, and so does a textbox whose story
        // is missing or has length 0.
        if (cliTex != null && cliTex instanceof ShowClientTextbox) {
            TextStory story = ((ShowClientTextbox) cliTex).getTextStory();

            if ((story != null) && (story.getLength() >= 1)) {
                ret = false;
            }
        }

        return ret;
    }

    public static boolean isTextPlaceholder(Shape shape) {
        // Classifies by index, like the other shape-level type tests.
        return isTextType(getPlaceholderIndex(shape));
    }

    public static boolean isTextType(int phType) {
        // Accepts 9 to 14 and 16. Codes 2 and 8 are in the body group of getTypeGroup but are not
        // text types here.
        switch (phType) {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                return true;

            default:
                return false;
        }
    }

    public static boolean isMediaPlaceholder(Shape shape) {
        // Classifies by index through isMediaType.
        return isMediaType(getPlaceholderIndex(shape));
    }


    /** Whether the shape is the background shape of its slide. */
    public static boolean isBackgroundShape(Shape shape) {
        // Compares by reference with the container's background, so only that exact instance
        // counts. A shape whose container is not a SlideBase is never the background.
        return shape != null && shape.getContainer() instanceof SlideBase
                && ((SlideBase) shape.getContainer()).getBackground() == shape;
    }

    /**
     * Whether the shape is a placeholder showing nothing in a slide show: no text, and no
     * picture.
     */
    public static boolean isEmptyPlaceholder(Shape shape) {
        // Reads the textbox through getClientTextbox rather than getTextboxOf. Shape type 75 is
        // excluded even when its text is empty.
        return isPlaceholder(shape) && isTextboxEmpty(shape.getClientTextbox()) && shape.getShapeType() != 75;
    }

    /** Date (3), slide number (4) and footer (5) placeholders. */
    public static boolean isHeaderFooter(Shape shape) {
        int type = getPlaceholderType(shape);
        // Tests the type field, not the index; without a property the type is -1, which gives
        // false.
        return type == 3 || type == 4 || type == 5;
    }

    /** Types that a slide holds once (titles, date, number, footer, header): all but the bodies. */
    public static boolean isUniqueType(int phType) {
        // Anything outside group 1 qualifies, including codes that getTypeGroup leaves at -1.
        return getTypeGroup(phType) != 1;
    }

    /** The shape's place in its slide's drawing order; -1 outside a slide. */
    public static int getZOrder(Shape shape) {
        SlideBase slide = shape != null ? ShowUtil.getSlideContainer(shape) : null;
        // A null shape or a shape without a slide container gives -1. Otherwise the position is
        // looked up in the slide's getShapes collection.
        return slide != null ? slide.getShapes().indexOf(shape) : -1;
    }

    /** A placeholder of a slide (not of a master or layout) takes any layout shape of its type. */
    public static boolean acceptsAnyParent(Shape shape) {
        return isOwnedByNothing(shape);
    }

    /** A layout shape parents a placeholder only when it is a placeholder itself. */
    public static boolean canParentPlaceholder(Shape candidate) {
        return isPlaceholder(candidate);
    }

    /** A shape that is no placeholder is parented by a layout placeholder. */
    public static boolean canParentShape(Shape candidate) {
        // Same test as canParentPlaceholder: both accept only placeholders.
        return isPlaceholder(candidate);
    }

    /** Whether the placeholder's type is of group two; false for no placeholder. */
    public static boolean isGroupTwo(PlaceholderProperty placeholder) {
        // Tests the property's type field, whereas isContentType tests the index.
        return placeholder != null && isGroupTwo(placeholder.getType());
    }
}
