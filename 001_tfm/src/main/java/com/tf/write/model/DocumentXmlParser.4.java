package com.tf.write.model;

import com.tf.base.Log2;
import com.tf.base.LogCategory;
import com.tf.common.openxml.OpenXMLUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.Shape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.write.model.DocumentConstants;
import com.tf.write.constant.NoteWidthConstants;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.CellBorderSet;
import com.tf.write.model.struct.TableBorderSet;
import com.tf.write.util.UnitConverter;
import drawing.path.CustomPath;
import drawing.path.ValueParser;
import tfm.gradient.GradientFill;
import tfm.gradient.GradientUtil;
import tfm.vml2.FillAttributes;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DocumentXmlParser {

    private final boolean ignoreTextFormat;
    protected XmlPullParser parser;
    protected Document2 document;

    private int readNoteProperties(final WordTag end) throws IOException, XmlPullParserException {
        FootNoteProperties notePr;
        if (end == WordTag.END_NOTE) {
            notePr = new EndNoteProperties();
        } else {
            notePr = new FootNoteProperties();
        }
        
        // Reads children until the closing note tag. A value that matches none of the constant
        // tables leaves that property unset, and a missing start becomes -1.
        int depth = parser.getDepth();
        
        while (isWithinDepth(depth, end)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            
            if (WordTag.NOTE_POSITION.matches(namespace, name)) {
                String value = readAttribute(WordAttribute.VALUE);
                for (int i=0; i<DocumentConstants.POSITIONS.length; i++) {
                    if (value.equals(DocumentConstants.POSITIONS[i])) {
                        notePr.setPosition(i);
                        break;
                    }
                }
                
            } else if (WordTag.NOTE_WIDTH.matches(namespace, name)) {
                String value = readAttribute(WordAttribute.VALUE);
                for (int i=0; i<NoteWidthConstants.WIDTHS.length; i++) {
                    if (value.equals(NoteWidthConstants.WIDTHS[i])) {
                        notePr.setWidth(i);
                        break;
                    }
                }
                
            } else if (WordTag.NOTE_START.matches(namespace, name)) {
                notePr.setStart(readIntAttribute(WordAttribute.VALUE));
                
            } else if (WordTag.NOTE_FORMAT.matches(namespace, name)) {
                String value = readAttribute(WordAttribute.VALUE);
                for (int i=0; i<DocumentConstants.FORMATS.length; i++) {
                    if (value.equals(DocumentConstants.FORMATS[i])) {
                        notePr.setFormat(i);
                        break;
                    }
                }
                
            } else if (WordTag.NOTE_WIDTH.matches(namespace, name)) {
                String value = readAttribute(WordAttribute.VALUE);
                for (int i=0; i<NoteWidthConstants.WIDTHS.length; i++) {
                    if (value.equals(NoteWidthConstants.WIDTHS[i])) {
                        notePr.setWidth(i);
                        break;
                    }
                }
            }
            
            // Each child is skipped to its own end tag so the loop advances whether or not it was
            // recognised.
            skipToEndTag();
        }
        
        // The properties are interned, and the caller gets the pool index rather than the object.
        return document.getPropertiesPool().intern(notePr);
    }
    
    private int minX(final Point[] pts) {
        // The array must hold at least one point, or indexing element 0 throws.
        int ret = pts[0].x;

        for (int i = 1; i < pts.length; i++) {
            if (pts[i].x < ret) {
                ret = pts[i].x;
            }
        }

        return ret;
    }

    private void readShapeByIndex(final int eIndex) throws IOException, XmlPullParserException {
        Shape sp = document.getStory(eIndex);

        applyBlipFill(sp);
    }

    private void applyBlipFill(final Shape sp) {
        // A null shape, for example a story index with no shape, leaves everything unchanged.
        if (sp != null) {
            String path = readAttribute(WordAttribute.IMAGE_PATH);
            BlipFormat binBlipFmt = new BlipFormat();

            if (path != null) {
                int startIdx = path.lastIndexOf("//");
                int endIdx = path.lastIndexOf(".");
                if (endIdx < 0) {
                    endIdx = path.length();
                }
                path = path.substring(startIdx + 2, endIdx);

                int idx;

                try {
                    idx = Integer.parseInt(path);
                } catch (NumberFormatException e) {
                    Integer index = getIndex(path);
                    if (index != null) {
                        idx = index.intValue();

                    } else {
                        idx = -1;
                    }
                }

                if (idx != -1) {
                    binBlipFmt.setIndex(idx);
                }
            }

            FillFormat fFmt = sp.getFillFormat();
            // A constant fill is replaced by a new fill with opacity 0.0; any other fill keeps its
            // current opacity.
            if (!fFmt.isConstant()) {
                fFmt.setOpacity(fFmt.getOpacity());
            } else {
                fFmt = new FillFormat();
                fFmt.setOpacity(0.0);
                sp.setFillFormat(fFmt);
            }

            sp.setBlipFormat(binBlipFmt);
        }
    }

    private void readShapeProperties(final Shape sp, final DrawingContainer container) {
        String fillType = readAttribute(WordAttribute.FILL_TYPE);
        String shapeID = readAttribute(WordAttribute.SHAPE_ID);
        String shapeName = readAttribute(WordAttribute.SHAPE_NAME);
        String size = readAttribute(WordAttribute.SIZE);
        String offPos = readAttribute(WordAttribute.ORIGIN); // aka origin
        String points = readAttribute(WordAttribute.POINTS);
        String fillOpacity = readAttribute(WordAttribute.OPACITY);
        String linePresent = readAttribute(WordAttribute.LINE_VISIBLE);
        String lineFillRef = readAttribute(WordAttribute.LINE_COLOR);
        String lineWidth = readAttribute(WordAttribute.LINE_WIDTH);
        String fillPresent = readAttribute(WordAttribute.FILLED);
        String fillFillRef = readAttribute(WordAttribute.FILL_COLOR);
        String adjustments = readAttribute(WordAttribute.ADJUSTMENTS);
        String path = readAttribute(WordAttribute.PATH);
        if (fillType != null) {
            sp.setShapeType(parseTextId(fillType));
        }

        // For shape type 19, the rotation is turned into flips: 90 sets a vertical flip, 180 sets
        // both flips and 270 sets a horizontal flip. Other values are ignored.
        if (sp.getShapeType() == 19) {
            final String rotation = readAttribute(WordAttribute.ROTATION);
            if (rotation != null) {

                if (rotation.equals("90")) {
                    sp.setFlipV(true);
                } else if (rotation.equals("180")) {
                    sp.setFlipV(true);
                    sp.setFlipH(true);
                } else if (rotation.equals("270")) {
                    sp.setFlipH(true);
                }
            }

        }

        // line-type shapes start with an invisible line
        if (ShapeTypeChecks.isLineType(sp.getShapeType())) {
            LineFormat lf = new LineFormat();
            lf.setVisible(false);
            sp.setLineFormat(lf);
        }

        if (shapeID != null) {
            // When both are present, the shape name is parsed for the id instead of the shape id.
            sp.setShapeID(parseIdReference((shapeName == null) ? shapeID : shapeName));
        }

        // Child elements are read before the coordinate space, line and fill set below, which are
        // assigned afterwards.
        readShapeChildrenSupport(sp, container);

        // Defaults to a 21600-unit square at the origin. Origin and size replace parts of it only
        // when they parse.
        Rectangle bound = new Rectangle(0, 0, 21600, 21600);
        if (offPos != null) {
            Point p = ValueParser.parsePoint(offPos);
            if (p != null) {
                bound.a(p);
            }
        }
        if (size != null) {
            Dimension d = ValueParser.parseDimension(size);
            if (d != null) {
                bound.a(d);
            }
        }
        sp.setCoordinateSpace(new PathTransformer(bound));

        if (points != null) {
            TextFormat tFmt = sp.getTextFormat();
            if (tFmt == null) {
                tFmt = new TextFormat();
            }

            StringTokenizer strTknr = new StringTokenizer(points);
            // Tokens are read in x y pairs, so "0 0 10 0 10 10" gives three points. An odd
            // trailing token is dropped, and a non-integer token throws NumberFormatException.
            int ptCnt = strTknr.countTokens() / 2;
            Point[] pts = new Point[ptCnt];

            int i = 0;
            while ((i < ptCnt) && strTknr.hasMoreTokens()) {
                int x = Integer.parseInt(strTknr.nextToken());
                int y = Integer.parseInt(strTknr.nextToken());
                pts[i] = new Point(x, y);
                i++;
            }

            sp.setWrapPolygonVertices(pts);
            sp.setTextFormat(tFmt);
        }

        LineFormat lFmt = new LineFormat();
        if (linePresent != null) {
            lFmt.setVisible(ValueParser.parseBoolean(linePresent));

        }
        if (lineFillRef != null) {
            lFmt.setColor(ValueParser.parseColor(lineFillRef));
        } else {
            lFmt.setColor(new MSOColor(java.awt.h.j));

        }
        if (lineWidth != null) {
            // A given width makes the line visible unless visibility was stated explicitly.
            if (linePresent == null) {
                lFmt.setVisible(true);
            }
            lFmt.setWidth(UnitConverter.convert(0, ValueParser.parseUnitInt(lineWidth), 1));
        }

        // fill Attribute
        FillFormat fFmt = new FillFormat();

        // attribute FILLED
        if (fillPresent != null) {
            fFmt.setFilled(ValueParser.parseBoolean(fillPresent));
        }

        if (fillFillRef != null) {
            fFmt.setColor(ValueParser.parseColor(fillFillRef));
        } else {
            fFmt.setColor(new MSOColor(java.awt.h.b));

        }
        if (fillOpacity != null) {
            if (ValueParser.parseFloatSafe(fillOpacity) >= 1) {
                fFmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity) / 65535);
            } else {
                fFmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity));
            }
        }

        sp.setFillFormat(fFmt);
        sp.setLineFormat(lFmt);

        if (adjustments != null) {
            int[] adjs = ValueParser.parseIntArray(adjustments);
            for (int i = 0; i < adjs.length; i++) {
                sp.setAdjustValue(i, adjs[i]);
            }
        }
        // A path attribute requires the shape to be an AutoShape; otherwise the cast throws
        // ClassCastException.
        if (path != null) {
            ((AutoShape) sp).setPath(new CustomPath(path));
        }

    }

    private void applyCharacterStyle(final ModelElement run, final Run palmRun, String path) {
        // Only composite elements get text. A non-run element is given a wrapping RUN element, and
        // the text goes into that wrapper.
        if (run instanceof CompositeElement) {
            if (run.getTag() != WordTag.RUN) {
                ModelElement wrapperRun = run.getDocument().createElement(WordTag.RUN, run);
                run.setWrapped(wrapperRun);
                appendText(wrapperRun, palmRun, path);
            } else {
                appendText(run, palmRun, path);
            }
        }
    }

    private void applyAnnotationProperties(final ModelElement element, final AnnotationProperties annotationProperties) {
        PropertiesPool propertiesPool = element.getDocument().getModel().getPropertiesPool();

        final RunProperties runProperties;
        // -1 means the element has no run properties yet. Otherwise the helper's properties are
        // cloned, the annotation is set on the clone, and the clone is interned to get a new pool
        // index.
        if (element.getPropertyIndex() == -1) {
            runProperties = new RunProperties();

        } else {
            runProperties = RunPropertyHelper.getRunProperties(element).clone();
        }

        runProperties.setAnnotation(annotationProperties);
        int pIdx = propertiesPool.intern(runProperties);
        element.setPropertyIndex(pIdx);
    }

    private void readTableCellProperties(final TableCellProperties cellProps) throws IOException, XmlPullParserException {

        int depth = parser.getDepth();

        // Cells take eight border slots, indexed by the BORDER_n tag; unrecognised children are
        // skipped.
        CellBorderSet borders = new CellBorderSet();

        while (isWithinDepth(depth, WordTag.TABLE_CELL_PROPERTIES)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();

            if (WordTag.BORDER_0.matches(namespace, name)) {
                borders.setBorder(0, readBorder());
            } else if (WordTag.BORDER_1.matches(namespace, name)) {
                borders.setBorder(1, readBorder());
            } else if (WordTag.BORDER_2.matches(namespace, name)) {
                borders.setBorder(2, readBorder());
            } else if (WordTag.BORDER_3.matches(namespace, name)) {
                borders.setBorder(3, readBorder());
            } else if (WordTag.BORDER_4.matches(namespace, name)) {
                borders.setBorder(4, readBorder());
            } else if (WordTag.BORDER_5.matches(namespace, name)) {
                borders.setBorder(5, readBorder());
            } else if (WordTag.BORDER_6.matches(namespace, name)) {
                borders.setBorder(6, readBorder());
            } else if (WordTag.BORDER_7.matches(namespace, name)) {
                borders.setBorder(7, readBorder());
            }

            skipToEndTag();
        }

        cellProps.setBorders(borders);
    }

    private void readTableProperties(final TableProperties tableProps) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();

        // Tables take only six border slots, BORDER_0 to BORDER_5; other children are skipped.
        TableBorderSet borders = new TableBorderSet();
        while (isWithinDepth(depth, WordTag.TABLE_BORDERS)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();

            if (WordTag.BORDER_0.matches(namespace, name)) {
                borders.setBorder(0, readBorder());
            } else if (WordTag.BORDER_1.matches(namespace, name)) {
                borders.setBorder(1, readBorder());
            } else if (WordTag.BORDER_2.matches(namespace, name)) {
                borders.setBorder(2, readBorder());
            } else if (WordTag.BORDER_3.matches(namespace, name)) {
                borders.setBorder(3, readBorder());
            } else if (WordTag.BORDER_4.matches(namespace, name)) {
                borders.setBorder(4, readBorder());
            } else if (WordTag.BORDER_5.matches(namespace, name)) {
                borders.setBorder(5, readBorder());
            }

            skipToEndTag();
        }

        tableProps.setBorders(borders);
    }

    /**
     * Consumes at least one token. Text is skipped up to the next start tag; reaching an end tag
     * first means there are no more children at this level.
     */
    private boolean hasNextElement(final int depth, final ElementType ref) throws IOException, XmlPullParserException {
        int event = nextToken();

        if (event == XmlPullParser.TEXT) {

            // skip text up to the next start tag; an end tag first means no more children
            while (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_TAG) {
                    return false;
                }
                event = nextToken();
            }

            return true;

        }

        // A non-text token counts as a child only if it is not an end tag and lies deeper than the
        // parent depth.
        return (event != XmlPullParser.END_TAG && parser.getDepth() > depth);
    }

    /**
     * Always returns four values. A missing or empty entry takes mapStyleCode for its position, so
     * "10,,20" fills slots 1 and 3 from mapStyleCode.
     */
    private int[] parseMargins(String mar) {

        String[] values;
        if (mar == null)
            mar = "";

        values = ValueParser.splitString(mar, ",");
        int[] result = new int[4];
        for (int i = 0; i < 4; i++) {
            if (i > (values.length - 1) || values[i].equals("")) {
                result[i] =(mapStyleCode(i));
            } else {
                result[i] = (ValueParser.parseUnitInt(values[i]));
            }
        }
        return result;
    }

    private String[] splitString(String str, final String delim) {

        if (str == null || delim == null) {
            throw new NullPointerException();
        }

        // if delim is empty string. return the str.
        if (delim == "") {
            return new String[] {
                str
            };
        }

        // Empty tokens are kept: "a,,b" gives ["a", "", "b"], and a trailing delimiter gives a
        // trailing empty string.
        ArrayList<String> tokens = new ArrayList<String>();
        int pos = 0;
        int index = str.indexOf(delim, pos);
        while (index >= 0) {
            String token = str.substring(pos, index);
            tokens.add(token);
            pos = index + delim.length();
            index = str.indexOf(delim, pos);
        }
        String token = str.substring(pos);
        tokens.add(token);
        return tokens.toArray(new String[tokens.size()]);
    }

    private int convertScale(final int percent) {
        // Doubles the percentage, so 50 gives 100. The multiply happens first, so the result is
        // exact for even and odd inputs alike.
        return (percent * 200) / 100;
    }

    private int readIntAttribute(final WordAttribute attribute) {

        // Returns -1 when the attribute is missing or not an integer; the parse failure is only
        // logged.
        int result = -1;

        final String value = readAttribute(attribute);
        if (value != null) {
            try {
                result = Integer.parseInt(value);

            } catch (NumberFormatException e) {
                Log2.log(LogCategory.WRITE, e.getLocalizedMessage());

            }
        }

        return result;
    }

    private int maxY(final Point[] pts) {
        // Same precondition as minX: an empty array throws.
        int ret = pts[0].y;

        for (int i = 1; i < pts.length; i++) {
            if (pts[i].y > ret) {
                ret = pts[i].y;
            }
        }

        return ret;

    }

    private long parseIdReference(final String ref) {
        if (ref == null) {
            return -1;
        }
        long longShapeID = -1;
        // Takes the first 's' followed by digits anywhere in the reference, so "x_s12y" gives 12,
        // and falls back to an 'i' prefix. It returns -1 for null or when neither matches. A digit
        // run too long for a long throws NumberFormatException.
        Matcher matcher = Pattern.compile("s\\d+").matcher(ref);
        if (matcher.find()) {
            String result = ref.substring(matcher.start() + 1, matcher.end());
            longShapeID = Long.parseLong(result);
            // The prefix letter is folded into the id only when text formats are not ignored, so
            // the same reference yields different ids depending on that flag.
            if (!ignoreTextFormat) {
                longShapeID = (appendCharToLong(longShapeID, 's'));

            }
        } else {
            matcher = Pattern.compile("i\\d+").matcher(ref);
            if (matcher.find()) {
                String result = ref.substring(matcher.start() + 1, matcher.end());
                longShapeID = Long.parseLong(result);
                if (!ignoreTextFormat) {
                    longShapeID = (appendCharToLong(longShapeID, 'i'));

                }
            }
        }

        return longShapeID;
    }

    private void readFillFormat(Shape sp) {

        if (sp != null) {

            FillFormat fmt = sp.getFillFormat();

            int fillType = -1;
            RatioBounds focusBounds = new RatioBounds();

            if (fmt == null) {
                fmt = new FillFormat();
            }

            if (hasAttribute(WordAttribute.FILL_TYPE)) {
                String fillTypeAttributeName = readAttribute(WordAttribute.FILL_TYPE);
                fillType = ValueParser.indexOfString(fillTypeAttributeName, FillAttributes.FILL_TYPE_NAMES);
                // Fill-type indexes 4, 5, 6 and 7 all collapse to 10, the gradient type tested
                // further down. Other indexes are stored unchanged.
                switch (fillType) {
                    case 4:
                    case 7:
                        fillType = 10; // gradient
                        break;
                    case 5:
                        fillType = 10; // gradient
                        break;
                    case 6:
                        fillType = 10; // gradient
                        break;
                    default:
                        break;
                }
                fmt.setFillType(fillType);
            }

            if (hasAttribute(WordAttribute.FILL_ENABLED)) {
                String fillPresent = readAttribute(WordAttribute.FILL_ENABLED);
                fmt.setFilled(ValueParser.parseBoolean(fillPresent));
            }

            if (hasAttribute(WordAttribute.FILL_COLOR_EXT)) {
                String fillFillRef = readAttribute(WordAttribute.FILL_COLOR_EXT);
                fmt.setColor(ValueParser.parseColor(fillFillRef));
            }

            if (hasAttribute(WordAttribute.OPACITY)) {
                String fillOpacity = readAttribute(WordAttribute.OPACITY);
                // Values of 1 or more are taken as a 16-bit fraction and divided by 65535, so
                // 32768 gives about 0.5. Smaller values such as 0.5 are used as they are.
                if (ValueParser.parseFloatSafe(fillOpacity) >= 1) {
                    fmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity) / 65535);
                } else {
                    fmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity));
                }
            }

            if (hasAttribute(WordAttribute.FILL_BACK_COLOR)) {
                String xString = readAttribute(WordAttribute.FILL_BACK_COLOR);

                MSOColor bgColor = ValueParser.parseColor(xString);
                if (bgColor == null) {
                    bgColor = MSOColor.DEFAULT;
                }

                fmt.setBackColor(bgColor);
            }
            // This is read after OPACITY, so when both attributes are present this one wins.
            if (hasAttribute(WordAttribute.FILL_OPACITY)) {
                String fillOpacity = readAttribute(WordAttribute.FILL_OPACITY);
                if (ValueParser.parseFloatSafe(fillOpacity) >= 1) {
                    fmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity) / 65535);
                } else {
                    fmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity));
                }
            }

            // Same path-to-index rule as applyBlipFill. Any failure here is printed and does not
            // stop the rest of the fill from being read.
            if (hasAttribute(WordAttribute.IMAGE_PATH)) {
                String path = readAttribute(WordAttribute.IMAGE_PATH);
                int startIdx = path.lastIndexOf("//");
                int endIdx = path.lastIndexOf(".");
                if (endIdx < 0) {
                    endIdx = path.length();
                }
                path = path.substring(startIdx + 2, endIdx);

                try {
                    fmt.setBlipIndex(Integer.parseInt(path));
                } catch (NumberFormatException e) {
                    try {
                        fmt.setBlipIndex(getIndex(path));

                        System.err.println("setFill Image Index is not NumberFormat : " + path);

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            ArrayList<GradientStop> stops = null;
            if (hasAttribute(WordAttribute.COLORS)) {
                String colors = readAttribute(WordAttribute.COLORS);
                final String DELIMITER1 = " ";
                final String DELIMITER2 = ";";

                // Commas are turned into ';' before the entries are split.
                if (colors.indexOf(",") >= 0) {
                    colors = colors.replaceAll(",", DELIMITER2);
                }
                // Each parsed entry gives a position from its first field and a colour from its
                // second. A missing or unparseable field falls back to position 0 or
                // MSOColor.DEFAULT.
                String[][] colorTables = OpenXMLUtil.parseDelimitedString(colors, DELIMITER1, DELIMITER2);
                if (colorTables != null && colorTables.length > 0) {
                    stops = new ArrayList<GradientStop>();
                    for (int i = 0; i < colorTables.length; i++) {
                        double positionD = 0d;
                        MSOColor msoColor =MSOColor.DEFAULT;
                        if (colorTables[i].length > 0) {
                            try {
                                positionD = ST_Double.toDouble(colorTables[i][0]);
                            } catch (SAXException e) {
                            }
                        }
                        if (colorTables[i].length > 1) {
                            try {
                                msoColor = ST_ColorType.toDrawingValue(colorTables[i][1]);
                                if (msoColor == null) {
                                    msoColor = MSOColor.DEFAULT;
                                }
                            } catch (SAXException e) {
                                msoColor =  MSOColor.DEFAULT;
                            }
                        }
                        stops.add(new GradientStop(msoColor, positionD));

                    }
                }
            }

            int angle = 0;
            if (hasAttribute(WordAttribute.ANGLE)) {
                String angleS = readAttribute(WordAttribute.ANGLE);
                angle = ValueParser.parseIntSafe(angleS);
            }

            int focus = 0;

            if (hasAttribute(WordAttribute.SCALE_PERCENT)) {
                String scale = readAttribute(WordAttribute.SCALE_PERCENT);
                // Only a value ending in '%' with at least one digit sets the focus, and the
                // fraction is truncated, so "12.7%" gives 12. A non-numeric prefix throws
                // NumberFormatException.
                if (scale.length() > 1 && scale.endsWith("%")) {
                    scale = scale.substring(0, scale.lastIndexOf('%'));
                    double v = Double.parseDouble(scale);
                    focus = (int)v;
                }
            }

            if (hasAttribute(WordAttribute.FOCUS)) {
                String focusString = readAttribute(WordAttribute.FOCUS);
                Point2D focusPt = ValueParser.parsePoint2D(focusString);
                focusBounds.setLeft(focusPt.getX());
                focusBounds.setTop(focusPt.getY());
            }
            if (hasAttribute(WordAttribute.FOCUS_OFFSET)) {
                String focusOFString = readAttribute(WordAttribute.FOCUS_OFFSET);
                Point2D focusPt = ValueParser.parsePoint2D(focusOFString);
                // Right and bottom are offsets from left and top, so FOCUS must be applied before
                // FOCUS_OFFSET. Focus (0.2, 0.3) with offset (0.5, 0.5) gives right 0.7 and bottom
                // 0.8.
                focusBounds.setRight(focusBounds.getLeft() + focusPt.getX());
                focusBounds.setBottom(focusBounds.getTop() + focusPt.getY());
            }
            // Only a gradient fill builds a GradientFill: the format must be non-empty and its
            // type must be 10 after the mapping above. fillType stays -1 when no fill-type
            // attribute was read, so the type then came from the shape's existing format.
            if (!fmt.isEmpty() && fmt.getFillType() == 10) {
                GradientFill gradientFill = new GradientFill();
                if (fillType != -1) {
                    gradientFill.setIndex(fillType);
                    if (fillType == 0) {
                        gradientFill.setFocusBounds(new RatioBounds(0.5d, 0.5d, 0.5d, 0.5d));
                        if (stops != null) {
                            gradientFill.setStops(stops);

                            if (focus == 0) {
                                GradientUtil.reverseStops(stops);
                            }
                        } else {
                            ArrayList<GradientStop> stops2 = new ArrayList<GradientStop>();
                            if (focus == 0) {
                                stops2.add(new GradientStop(fmt.getColor(), 0d));
                                stops2.add(new GradientStop(fmt.getBackColor(), 1d));
                            } else {
                                stops2.add(new GradientStop(fmt.getBackColor(), 0d));
                                stops2.add(new GradientStop(fmt.getColor(), 1d));
                            }
                            gradientFill.setStops(stops2);
                        }

                    } else {
                        gradientFill.setFocusBounds(GradientUtil.mirrorBounds(focusBounds));
                        if (stops != null) {
                            gradientFill.setStops(stops);

                        } else {
                            ArrayList<GradientStop> stops2 = new ArrayList<GradientStop>();
                            stops2.add(new GradientStop(fmt.getBackColor(), 0d));
                            stops2.add(new GradientStop(fmt.getColor(), 1d));
                            gradientFill.setStops(stops2);
                        }
                    }
                } else {
                    // rotateWithShape = true. always
                    gradientFill.setRotateWithShape(true);
                    gradientFill.setScale(GradientUtil.mirrorAngle(angle, focus));

                    if (stops != null) {
                        if (focus == 50) {
                            if (angle != 0) {
                                GradientUtil.reverseStops(stops);
                            }
                            stops = GradientUtil.mirrorStops(stops);
                            gradientFill.setStops(stops);

                        } else if (focus == -50) {
                            if (angle == 0) {
                                GradientUtil.reverseStops(stops);
                            }
                            stops = GradientUtil.mirrorStops(stops);
                            gradientFill.setStops(stops);

                        } else {
                            gradientFill.setStops(stops);
                        }
                    } else {
                        gradientFill.setStops(GradientUtil.createStops(fmt, focus, angle));
                    }
                }
                fmt.setGradient(gradientFill);
            }
            sp.setFillFormat(fmt);
        }
    }

}
