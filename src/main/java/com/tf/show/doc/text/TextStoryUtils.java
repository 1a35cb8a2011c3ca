package com.tf.show.doc.text;

import java.awt.Color;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.MSOColor;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.StyleSource;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.TableStyleLookup;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.ShowUtil;

/**
 * Helpers for the stories of shapes: finding and setting them, editing their text, expanding
 * their fields and linking their paragraphs to the styles of masters and the document.
 */
public final class TextStoryUtils {

    /** Field kinds, as record types of the binary format. */
    public static final int FIELD_SLIDE_NUMBER = 4056, FIELD_DATE_TIME = 4087, FIELD_GENERIC_DATE = 4088,
            FIELD_HEADER = 4089, FIELD_FOOTER = 4090;

    /** Levels of text styles. */
    private static final int LEVELS = 9;

    private TextStoryUtils() {
    }

    // stories of shapes

    public static TextStory getTextStory(Shape shape) {
        IClientTextbox textbox = shape != null ? shape.getClientTextbox() : null;
        return textbox instanceof ShowClientTextbox ? ((ShowClientTextbox) textbox).getTextStory() : null;
    }

    public static void setTextStory(Shape shape, TextStory story) {
        if (story == null) {
            shape.setClientTextbox(null);
            return;
        }
        IClientTextbox textbox = shape.getClientTextbox();
        if (textbox instanceof ShowClientTextbox) {
            ((ShowClientTextbox) textbox).setDocument(story);
        } else {
            shape.setClientTextbox(new ShowClientTextbox(story));
        }
        story.setContainer(shape);
    }

    /** The story of the shape, which is taken from it. */
    public static TextStory extractTextStory(Shape shape) {
        TextStory story = getTextStory(shape);
        if (story != null) {
            shape.setClientTextbox(null);
        }
        return story;
    }

    /** The story of the shape; an empty one is given to a shape that has none. */
    public static TextStory getPlaceholderStory(Shape shape) {
        TextStory story = getTextStory(shape);
        if (story == null) {
            story = new TextStory();
            setTextStory(shape, story);
        }
        return story;
    }

    /** Puts the shape on the slide and its story on the shape. */
    public static void attachToSlide(Shape shape, SlideBase slide) {
        shape.setContainer(slide);
        TextStory story = getTextStory(shape);
        if (story != null) {
            story.setContainer(shape);
        }
    }

    public static void applyTextboxVersion(Shape shape, int version) {
        IClientTextbox textbox = shape.getClientTextbox();
        if (textbox instanceof ShowClientTextbox) {
            ((ShowClientTextbox) textbox).setVersion(version);
        }
    }

    // text

    /** The text of the shape's story; null when it has none. */
    public static String getText(Shape shape) {
        TextStory story = getTextStory(shape);
        return story != null ? story.toString() : null;
    }

    /** The text of the range, cut to the story; "" when the range is outside it. */
    public static String getText(TextSource source, int offset, int length) {
        try {
            int end = Math.min(offset + length, source.getLength());
            return end > offset ? source.getText(offset, end - offset) : "";
        } catch (TextException e) {
            return "";
        }
    }

    public static String getTextRange(TextSource source, int offset, int length) {
        return getText(source, offset, length);
    }

    public static String copyText(TextSource source, int offset, int length) {
        return getText(source, offset, length);
    }

    public static void pasteText(TextStory story, int offset, String text) {
        insertString(story, offset, text, null);
    }

    public static void insertString(TextStory story, int offset, String text) {
        insertString(story, offset, text, null);
    }

    public static void insertString(TextSource story, int offset, String text, CharFormat attributes) {
        if (text == null || text.length() == 0) {
            return;
        }
        try {
            story.insertString(Math.min(offset, story.getLength()), text, attributes);
        } catch (TextException e) {
            e.printStackTrace();
        }
    }

    public static void insertText(TextStory story, int offset, String text) {
        insertString(story, offset, text, null);
    }

    public static void insertText(TextDocument story, int offset, String text, CharFormat attributes) {
        insertString(story, offset, text, attributes);
    }

    /** Inserts the text and gives it the attributes as its own run attributes. */
    public static void insertStyledText(TextStory story, int offset, String text, CharFormat attributes) {
        int start = Math.min(offset, story.getLength());
        insertString(story, start, text, attributes);
        if (attributes != null && text != null && text.length() > 0) {
            story.applyCharAttributes(start, text.length(), attributes, false);
        }
    }

    public static void setTextRange(TextSource source, int offset, String text) {
        insertString(source, offset, text, null);
    }

    public static void setTextRangeWithAttributes(TextSource source, int offset, String text, CharFormat attributes) {
        insertString(source, offset, text, attributes);
    }

    /** Removes the range, cut to the story. */
    public static void remove(TextStory story, int offset, int length) {
        int end = Math.min(offset + length, story.getLength());
        if (end > offset) {
            try {
                story.remove(offset, end - offset);
            } catch (TextException e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearRange(TextStory story, int offset, int length) {
        remove(story, offset, length);
    }

    public static void deleteRange(TextStory story, int offset, int length) {
        remove(story, offset, length);
    }

    /** Drops the caches that reading the story's text and attributes left. */
    public static void clear(TextStory story) {
        story.clearCaches();
    }

    /** Drops a line break that ends the text, which would make an empty last paragraph. */
    public static void normalize(TextStory story) {
        int length = story.getLength();
        if (length > 0 && "\n".equals(getText(story, length - 1, 1))) {
            remove(story, length - 1, 1);
        }
    }

    /** Ends the reading of a story: its caches are dropped. */
    public static void finish(TextStory story) {
        story.clearCaches();
    }

    // fields

    /** The text a field shows in the story's shape; the field attributes come from attrs. */
    public static String getFieldText(TextStory story, CharFormat attrs) {
        AttributeEntry field = ParagraphUtils.getAttribute(attrs);
        if (field == null) {
            return "*";
        }
        switch (field.getKey()) {
            case FIELD_SLIDE_NUMBER: {
                Shape shape = story != null ? story.getContainer() : null;
                SlideBase slide = shape != null ? ShowUtil.getSlideContainer(shape) : null;
                int index = slide != null ? slide.getIndex() : -1;
                return index >= 0 ? String.valueOf(index + 1) : "*";
            }
            case FIELD_DATE_TIME:
            case FIELD_GENERIC_DATE: {
                int style = field.getIndex() <= 0 ? DateFormat.SHORT : DateFormat.LONG;
                return DateFormat.getDateInstance(style).format(new Date());
            }
            default:
                return "*";
        }
    }

    public static String expandText(TextStory story, CharFormat attrs) {
        return getFieldText(story, attrs);
    }

    /** Gives the date fields of the slide's stories the value. */
    public static void updateSlideFields(SlideBase slide, int value, int index) {
        ShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            TextStory story = getTextStory(shapes.get(i));
            if (story == null) {
                continue;
            }
            for (int offset = 0; offset < story.getLength();) {
                TextRun run = story.getCharacterRun(offset);
                AttributeEntry field = ParagraphUtils.getAttribute(run);
                if (field != null && (field.getKey() == FIELD_DATE_TIME || field.getKey() == FIELD_GENERIC_DATE)) {
                    run.addAttribute(ParagraphUtils.FIELD,
                            new AttributeEntry(field.getKey(), Integer.valueOf(index == -1 ? value : index)));
                }
                offset = Math.max(run.getEndOffset(), offset + 1);
            }
        }
    }

    // colours

    /** The colour of the text, else the colour of its shape's style fontRef; black when it has neither. */
    public static Color resolveColor(CharFormat attrs, Shape shape) {
        MSOColor color = ParagraphUtils.getColorRef(attrs);
        if (color == null && shape instanceof TableStyleLookup) {
            StyleRef fontRef = ((TableStyleLookup) shape).getStyleRef(StyleRefType.fontRef);
            color = fontRef != null ? fontRef.getColor() : null;
        }
        Color resolved = null;
        if (color != null) {
            try {
                resolved = color.toColor(shape);
            } catch (RuntimeException e) {
                resolved = null;
            }
        }
        return resolved != null ? resolved : Color.BLACK;
    }

    // styles

    public static void linkParagraphStyle(CharFormat style, CharFormat parent) {
        if (style instanceof MutableAttributeSet && style != parent) {
            ((MutableAttributeSet) style).setResolveParent(parent);
        }
    }

    /** Adds the attributes to the style. */
    public static void applyCharFormat(StyleAttribute style, CharFormat attributes) {
        if (attributes != null) {
            style.addAttributes(attributes);
        }
    }

    /** Adds the attributes of the other style that the style lacks. */
    public static void applyStyleAttribute(StyleAttribute style, StyleAttribute other) {
        if (other == null) {
            return;
        }
        for (Enumeration e = other.getAttributeNames(); e.hasMoreElements();) {
            Object key = e.nextElement();
            if (!style.isDefined(key)) {
                style.addAttribute(key, other.getAttribute(key));
            }
        }
    }

    /**
     * Gives the story a style of the placeholder's kind at each level that takes what it lacks
     * from the source's style (else the document's default style) of that kind and level.
     */
    public static void applyPlaceholderStyles(TextStory story, StyleSource source, ShowDoc doc, int placeholderType) {
        if (story == null) {
            return;
        }
        TextStyleKind kind = TextStyleType.forPlaceholder(placeholderType);
        story.setTextType(kind.getValue());
        for (int level = 0; level < LEVELS; level++) {
            CharFormat parent = source != null ? source.getNamedAttribute(kind, level) : null;
            if (parent == null && doc != null) {
                parent = doc.getNamedAttribute(StyleType.DEFAULT, level);
            }
            AttributeValue own = story.getNamedAttribute(kind, level);
            if (own == null) {
                own = story.setNamedAttribute(kind, level, (AttributeValue) null);
            }
            if (own != parent) {
                own.setResolveParent(parent);
            }
        }
    }

    public static void applyPlaceholderStyle(TextStory story, ShowSlide master, ShowDoc doc, int placeholderType) {
        if (story != null) {
            story.applyNamedStyles(TextStyleType.forPlaceholder(placeholderType), master, doc);
        }
    }

    public static void applyMasterStyle(Shape shape, ShowSlide master, ShowDoc doc) {
        TextStory story = getTextStory(shape);
        if (story != null) {
            int type = PlaceholderUtil.getPlaceholderIndex(shape);
            story.applyNamedStyles(TextStyleType.forPlaceholder(type), master, doc);
        }
    }

    public static void applyDocumentStyle(Shape shape, ShowDoc doc) {
        TextStory story = getTextStory(shape);
        if (story != null) {
            story.applyNamedStyles(StyleType.DEFAULT, doc, doc);
        }
    }

    /** Links the story of every shape of the slide to the text styles of its master. */
    public static void prepareText(ShowDoc doc, SlideBase slide) {
        ShowSlide master = doc.getMaster(slide);
        ShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = shapes.get(i);
            TextStory story = getTextStory(shape);
            if (story == null) {
                continue;
            }
            story.setContainer(shape);
            if (PlaceholderUtil.isPlaceholder(shape) && master != null) {
                applyMasterStyle(shape, master, doc);
            } else if (master != null) {
                story.applyNamedStyles(StyleType.OTHER, master, doc);
            } else {
                applyDocumentStyle(shape, doc);
            }
        }
    }

    /** Makes each text style of the master take what it lacks from the document's style. */
    public static void linkMaster(ShowDoc doc, ShowSlide master) {
        if (doc == null || master == null) {
            return;
        }
        TextStyleKind[] kinds = { TextStyleKind.TITLE, TextStyleKind.BODY, TextStyleKind.OTHER };
        for (int k = 0; k < kinds.length; k++) {
            for (int level = 0; level < LEVELS; level++) {
                TextStyle style = master.getTextStyle(kinds[k], level);
                AttributeValue parent = doc.getNamedAttribute(StyleType.DEFAULT, level);
                if (style != null && parent != null && style != parent && style.getResolveParent() == null) {
                    style.setResolveParent(parent);
                }
            }
        }
    }
}
