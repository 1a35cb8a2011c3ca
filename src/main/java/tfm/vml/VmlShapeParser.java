/*
 * Receives SAX-style start, character and end events for VML drawing markup and turns each
 * element's attributes and parsed style values into properties of a drawing Shape. Events are
 * routed by local element name through a table of TagAction objects, each built with a reference
 * back to this parser, while everything inside shapetype, background and handles elements is
 * ignored. The apply methods share the shape field: each reads attributes or a style map handed in
 * by its caller and writes flip, rotation, adjust values, path, fill, stroke, picture, text and
 * coordinate settings into that shape, building a new format object rather than editing one that
 * reports itself constant. Bounds go through the RelationResolver, which also maps relationship
 * ids to image indices, and group children take their parent from parentStack, so a shape must be
 * assigned, and its group pushed, before these methods run.
 */
package tfm.vml;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.PositionFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.openxml.vml.im.types.Insetmode;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;
import com.tf.drawing.util.PictureAdjustment;
import drawing.path.CustomPath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VmlShapeParser implements NSHandler {
    /**
     * Gray with all three channels at 203 (217 minus 14); no method of this class reads it.
     */
    final static MSOColor defaultColor = new MSOColor(new Color(217 - 14, 217 - 14, 217 - 14));

    Stack shapeStack = new Stack();

    /**
     * Holds enclosing group shapes; applyBounds peeks at its top for a group child, so a
     * GroupShape must be on top whenever isGroupChild is true, or the peek throws
     * EmptyStackException or ClassCastException.
     */
    protected Stack parentStack = new Stack();

    /**
     * Resolver that turns raw rectangles into shape bounds and relationship ids into image
     * indices; set once by the constructor.
     */
    protected RelationResolver relations = null;

    /**
     * Shape that the apply methods write into; each per-property helper does nothing while it is
     * null, so callers assign it before applying attributes.
     */
    public Shape shape = null;

    /**
     * Style maps of enclosing elements; applyStyleFlags reads only the top map and expects Boolean
     * values under its flag keys.
     */
    Stack styleStack = new Stack();

    ArrayList children = null;

    /**
     * Elements whose whole subtree is ignored; while skipping, skipDepth holds the position of the
     * skipped name in this list.
     */
    private static final ArrayList<String> skipTags = new ArrayList<String>(10);
    static {
        skipTags.add("shapetype");
        skipTags.add("background");
        skipTags.add("handles");
    }

    /**
     * Dispatch table from local element name to the action that handles it; built once in the
     * constructor, and each action holds a reference back to this parser.
     */
    private HashMap tagActions;

    // index of the skip tag currently being skipped, -1 when not skipping
    private int skipDepth = -1;

    /**
     * Shifts a value from the -0.5..0.5 range onto 0..1 by adding 0.5, so "-0.25" gives 0.25; text
     * that ST_Double cannot parse gives 0.5, the midpoint.
     */
    public static double parseHalfOffset(String s) {
        double d = 0.5;
        try {
            d = 0.5 + ST_Double.toDouble(s);
        } catch (SAXException e) {
            return d;
        }
        return d;
    }

    // maps a gain onto the range 0 ~ 1, a gain of 1 giving 0.5
    public static double parseFraction(String s) {
        // Values up to 1 are halved, so 0.5 gives 0.25, and larger ones approach 1 as 1 - 1/(2v),
        // so 2 gives 0.75 and 4 gives 0.875, which keeps the curve continuous at 1; a value
        // rounding to 32768 leaves the initial 1.0, and unparsable text yields 0.5.
        double d = 1.0;
        try {
            double value = ST_Double.toDouble(s);
            if (Math.round(value) != 32768L) {
                d = value <= 1.0 ? value / 2.0 : 1.0 - 1.0 / (value * 2.0);
            }
        } catch (SAXException e) {
            d = 0.5;
        }
        return d;
    }

    /**
     * Scans backward to the last non-digit character and parses the digits after it, so "shape12"
     * gives 12 and an all-digit string is parsed whole; an empty string or one ending in a
     * non-digit leaves nothing to parse, and Long.parseLong throws NumberFormatException.
     */
    public static long parseTrailingLong(String str) {
        int index = 0;
        for (int i = str.length() - 1; i >= 0; i--) {
            if (!Character.isDigit(str.charAt(i))) {
                index = i + 1;
                break;
            }
        }
        str = str.substring(index);
        return Long.parseLong(str);
    }

    public Shape getShape() {
        return shape;
    }

    /**
     * Factory for a new AutoShape of the given type; because it is protected, a subclass may
     * override it to produce another Shape kind.
     */
    protected Shape createShape(int type) {
        return new AutoShape(type);
    }

    /**
     * Stores the resolver and the caller's context stack and builds the dispatch table, so the
     * parser can take start calls as soon as it is constructed.
     */
    public VmlShapeParser(RelationResolver relations, Stack contextStack) {
        this.contextStack = contextStack;
        this.relations = relations;
        initTagActions();
    }

    /**
     * Registers one action per handled VML local name; start and end events for elements with any
     * other name find no action and are dropped.
     */
    private void initTagActions() {
        tagActions = new HashMap();
        tagActions.put("shape", new ShapeTagAction(this));
        tagActions.put("group", new GroupTagAction(this));
        tagActions.put("textbox", new TextboxTagAction(this));
        tagActions.put("rect", new RectTagAction(this));
        tagActions.put("arc", new ArcTagAction(this));
        tagActions.put("curve", new CurveTagAction(this));
        tagActions.put("line", new LineTagAction(this));
        tagActions.put("oval", new OvalTagAction(this));
        tagActions.put("polyline", new PolylineTagAction(this));
        tagActions.put("roundrect", new RoundrectTagAction(this));
        tagActions.put("image", new ImageTagAction(this));
        tagActions.put("stroke", new StrokeTagAction(this));
        tagActions.put("fill", new FillTagAction(this));
        tagActions.put("imagedata", new ImagedataTagAction(this));
        tagActions.put("shadow", new ShadowTagAction(this));
        tagActions.put("textpath", new TextpathTagAction(this));
        tagActions.put("formulas", new FormulasTagAction(this));
        tagActions.put("f", new FormulaTagAction(this));
        tagActions.put("path", new PathTagAction(this));
        tagActions.put("iscomment", new IscommentTagAction(this));
    }

    /**
     * Dispatches by local name only; the namespace uri is never consulted, so same-named elements
     * from any namespace reach the same action.
     */
    @Override
    public void start(String uri, String localName, Attributes atts) throws SAXException {
        // Entering a skip tag records its index. A nested skip tag met while already skipping does
        // not change it, and the skip tag's own start event is not dispatched.
        if (skipDepth == -1 && skipTags.contains(localName)) {
            skipDepth = skipTags.indexOf(localName);
        }
        if (skipDepth == -1) {
            TagAction ta = (TagAction) tagActions.get(localName);
            if (ta != null) {
                ta.start(localName, atts);
            }
        }
    }

    /**
     * Outside skipped subtrees, character data is forwarded to the action stored under the key
     * "thinkfree:t", with the text passed where start normally takes a tag name and null for the
     * attributes; when no action sits under that key, the text is dropped.
     */
    @Override
    public void charactersForNsHandler(char[] ch, int start, int length) throws SAXException {
        if (skipDepth == -1) {
            TagAction action = (TagAction) tagActions.get("thinkfree:t");
            if (action != null) {
                action.start(new String(ch, start, length), null);
            }
        }
    };

    /**
     * Skipping ends at the first end tag carrying the recorded skip tag's name, and that end event
     * itself never reaches an action; any other end event is dispatched only while not skipping.
     */
    @Override
    public void end(String uri, String localName) throws SAXException {
        // leave skipping when the skip tag that started it ends
        if (skipDepth != -1 && skipTags.contains(localName) && skipDepth == skipTags.indexOf(localName)) {
            skipDepth = -1;
        } else if (skipDepth == -1) {
            TagAction ta = (TagAction) tagActions.get(localName);
            if (ta != null) {
                ta.end(localName);
            }
        }
    }

    /**
     * This method processes common parsing results and applies them to shape.
     * 
     * @param map
     *            vml common parsing results to be applied.
     */
    private void applyBounds(HashMap map, boolean isGroupChild) {
        // Collects x, y, width and height from the style map and sets bounds only when at least
        // one of them is present; a value that fails to convert leaves that coordinate at 0 but
        // still counts as present.
        boolean bNeedToAdjust = false;
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        if (shape != null) {
            // A style with no position entry is treated as static.
            String position = "static";
            if (map.containsKey("position")) {
                position = ((String) map.get("position")).toLowerCase();
            }
            // Top-level shapes get fresh floating and anchor formats on every call; group children
            // skip this and keep the formats they already have.
            if (!isGroupChild) {
                // a static shape stands in its line of text, a positioned one floats, its offsets
                // from the place that its style names (the column and the paragraph unless named)
                ExtraFormat extraFormat = new ExtraFormat();
                extraFormat.setFloating(!position.equals("static"));
                shape.setExtraFormat(extraFormat);
                PositionFormat positionFormat = new PositionFormat();
                positionFormat.setHorizontalRelativeTo(relativeTo(map, "mso-position-horizontal-relative", "char"));
                positionFormat.setVerticalRelativeTo(relativeTo(map, "mso-position-vertical-relative", "line"));
                shape.setPositionFormat(positionFormat);
            }
            // Group children read only left and top; their parent group is passed to the resolver
            // further down.
            if (isGroupChild) {
                if (map.containsKey("left")) {
                    try {
                        x = Math.round(UnitConverter.convert((String) map.get("left"), UnitConstants.twip));
                    } catch (NumberFormatException e) {
                    }
                    bNeedToAdjust = true;
                }

                if (map.containsKey("top")) {
                    try {
                        y = Math.round(UnitConverter.convert((String) map.get("top"), UnitConstants.twip));
                    } catch (NumberFormatException e) {
                    }

                    bNeedToAdjust = true;
                }

            } else if (!position.equals("static")) {
                // A floating top-level shape reads margin-left and margin-top first, and left and
                // top overwrite them when both kinds exist, so margin-left 10pt together with left
                // 20pt ends with the left value; a static top-level shape keeps x and y at 0 and
                // takes only its size.
                if (map.containsKey("margin-left")) {
                    try {
                        x = Math.round(UnitConverter.convert((String) map.get("margin-left"), UnitConstants.twip));
                    } catch (NumberFormatException e) {
                    }
                    bNeedToAdjust = true;
                }

                if (map.containsKey("margin-top")) {
                    try {
                        y = Math.round(UnitConverter.convert((String) map.get("margin-top"), UnitConstants.twip));
                    } catch (NumberFormatException e) {
                    }
                    bNeedToAdjust = true;
                }

                if (map.containsKey("left")) {
                    try {
                        x = Math.round(UnitConverter.convert((String) map.get("left"), UnitConstants.twip));
                    } catch (NumberFormatException e) {
                    }
                    bNeedToAdjust = true;
                }

                if (map.containsKey("top")) {
                    try {
                        y = Math.round(UnitConverter.convert((String) map.get("top"), UnitConstants.twip));
                    } catch (NumberFormatException e) {
                    }
                    bNeedToAdjust = true;
                }
            }

            // Width and height are read in every position mode.
            if (map.containsKey("width")) {
                try {
                    width = Math.round(UnitConverter.convert((String) map.get("width"), UnitConstants.twip));
                } catch (NumberFormatException e) {
                }
                bNeedToAdjust = true;
            }
            if (map.containsKey("height")) {
                try {
                    height = Math.round(UnitConverter.convert((String) map.get("height"), UnitConstants.twip));
                } catch (NumberFormatException e) {
                }
                bNeedToAdjust = true;
            }

            if (bNeedToAdjust) {
                // The raw rectangle passes through the resolver twice: adjustBounds may change it
                // with respect to the parent, which is null for top-level shapes, and createBounds
                // then builds the object stored on the shape.
                GroupShape parent = null;
                if (isGroupChild) {
                    parent = (GroupShape) parentStack.peek();
                }

                Rectangle bounds = new Rectangle(x, y, width, height);
                bounds = relations.adjustBounds(bounds, parent);

                shape.setBounds(relations.createBounds(bounds, parent));
            }
        }
    }

    /** The place (margin 0, page 1, text 2, a character or a line 3) that the style's value names; text when none. */
    private static int relativeTo(HashMap map, String key, String last) {
        // A horizontal value of "page" gives 1 and "char" gives 3, but a vertical "char" gives 2
        // because the fourth name there is "line"; matching ignores case, and an absent or
        // unlisted value falls back to 2.
        String value = (String) map.get(key);
        int place = value == null ? -1 : Arrays.asList("margin", "page", "text", last).indexOf(value.toLowerCase());
        return place == -1 ? 2 : place;
    }

    /**
     * This method processes common parsing results and applies them to shape.
     * 
     * @param map
     *            vml common parsing results to be applied.
     */
    protected void applyCommonAttributes(Attributes at, HashMap map, boolean isGroupChild) throws SAXException {
        // set shape ID, spID
        if (ComplexType.isDefined(null, "id", at)) {
            // The numeric tail of id becomes the id key, so "shape12" gives 12; an id without
            // trailing digits throws NumberFormatException, which is swallowed, leaving the key
            // unset.
            try {
                shape.setIdKey(VmlShapeParser.parseTrailingLong(at.getValue("id")));
            } catch (NumberFormatException e) {
            }
        }

        // An unqualified spid takes priority; the office-namespace spid is read only when the
        // unqualified one is absent.
        if (ComplexType.isDefined(null, "spid", at)) {
            try {
                shape.setSpIdKey(VmlShapeParser.parseTrailingLong(at.getValue("spid")));

            } catch (NumberFormatException e) {
            }
        } else if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "spid", at)) {
            try {
                shape.setSpIdKey(VmlShapeParser.parseTrailingLong(at.getValue("urn:schemas-microsoft-com:office:office",
                    "spid")));
            } catch (NumberFormatException e) {
            }
        }

        // Each helper reads its own attributes or style keys and leaves the shape untouched when
        // they are absent; bounds come last, after flip, rotation, coordinate space, fill and
        // stroke have been applied.
        applyAdjustValues(at);
        applyPath(at);
        applyFlip(map);
        applyRotation(map);
        applyVisibility(map);
        applyWrapDistance(map);
        applyWrapPolygon(map, at);
        applyCoordinateSpace(at);
        applyConnectorType(at);
        applyFill(at);
        applyStroke(at);

        applyBounds(map, isGroupChild);
    }

    /**
     * Position i of the adj list becomes adjust slot i, so the values {null, 5400} keep slot 0 as
     * it was defined before, or set it to 0 when it was undefined, and set slot 1 to 5400; the
     * defined check casts shape to ShapeProperties.
     */
    private void applyAdjustValues(Attributes at) {
        if (shape != null) {

            if (ComplexType.isDefined(null, "adj", at)) {
                Integer[] values = CT_Shape.getAdj(at);
                if (values != null && values.length > 0) {

                    for (int i = 0; i < values.length; i++) {

                        if (values[i] != null) {
                            // define property
                            shape.setAdjustValue(i, values[i].intValue());
                        } else if (!((ShapeProperties) shape).isDefined_AdjustValue(i)) {
                            // default to 0 when not yet defined
                            shape.setAdjustValue(i, 0);
                        }

                    }

                }

            }
        }

    }

    private void applyPath(Attributes at) {

        // Only an AutoShape accepts a custom path; other shape kinds, and a path that comes back
        // null, leave the shape as it was.
        if (shape != null && ComplexType.isDefined(null, "path", at) && shape instanceof AutoShape) {
            CustomPath path = CT_Shape.getPath(at);
            if (path != null) {
                ((AutoShape) shape).setPath(path);
            }
        }
    }

    private void applyFlip(HashMap map) {
        // Flags are only ever turned on. Only "x", "y", or both in either order with or without a
        // space, are matched; any other value, including "none", changes nothing and never clears
        // an earlier flip.
        if (shape != null && map.containsKey("flip")) {
            String direction = ((String) map.get("flip")).toLowerCase();
            if (direction.equals("x")) {
                shape.setFlipH(true);
            } else if (direction.equals("y")) {
                shape.setFlipV(true);
            } else if (direction.equals("x y") || direction.equals("xy") || direction.equals("y x")
                || direction.equals("yx")) {
                shape.setFlipH(true);
                shape.setFlipV(true);
            }
        }
    }

    private void applyWrapPolygon(HashMap map, Attributes at) throws SAXException {
        // Wrap vertices are taken only when the style marks the wrap as edited with a true value
        // and a wrapcoords attribute exists; a null vertex array is ignored.
        if (shape != null && map.containsKey("mso-wrap-edited")
            && ST_TrueFalse.parse(((String) map.get("mso-wrap-edited")).toLowerCase()).isTrue()
            && ComplexType.isDefined(null, "wrapcoords", at)) {
            Point[] wrapcoords = CT_Shape.getWrapcoords(at);
            if (wrapcoords != null) {
                shape.setWrapPolygonVertices(wrapcoords);
            }
        }
    }

    private void applyRotation(HashMap map) {
        // A plain integer is taken as degrees and an "fd" value is divided by 65536, so
        // "5898240fd" gives 90.0; lowercasing lets "FD" match, and a non-integer such as "12.5"
        // makes Integer.parseInt throw NumberFormatException out of this call.
        if (shape != null && map.containsKey("rotation")) {
            String rotation = ((String) map.get("rotation")).toLowerCase();
            double degree;
            // a value with an "fd" suffix is given in 1/65536 degree
            int hexIndex = rotation.indexOf("fd");
            if (hexIndex != -1) {
                degree = Integer.parseInt(rotation.substring(0, hexIndex)) / 65536.0;
            } else {
                degree = Integer.parseInt(rotation);
            }
            shape.setRotation(degree);
        }
    }

    private void applyVisibility(HashMap map) {
        // Any value other than hidden, such as visible or inherit, clears the hidden flag.
        if (shape != null && map.containsKey("visibility")) {
            String visibility = ((String) map.get("visibility")).toLowerCase();
            if (visibility != null && visibility.equals("hidden")) {
                shape.setHidden(true);
            } else {
                shape.setHidden(false);
            }
        }
    }

    /**
     * This method processes common parsing results and applies them to shape.
     * 
     * @throws SAXException
     */
    private void applyStroke(Attributes at) throws SAXException {
        // Starts from the shape's current line format so that settings made earlier survive; a
        // missing or constant format is replaced by a new LineFormat(false) rather than edited.
        // The format is stored back only when stroked, a non-null strokecolor or strokeweight was
        // found, so a shape with none of these keeps its prior format object.
        if (shape != null) {
            boolean bChanged = false;

            LineFormat lineFormat = shape.getLineFormat();
            if (lineFormat == null || lineFormat.isConstant()) {
                lineFormat = new LineFormat(false);
            }

            if (ComplexType.isDefined(null, "stroked", at)) {
                lineFormat.setStroked(CT_Shape.getStroked(at));
                bChanged = true;
            }

            if (ComplexType.isDefined(null, "strokecolor", at)) {
                MSOColor color = CT_Shape.getStrokecolor(at);
                if (color != null) {
                    lineFormat.setColor(color);
                    bChanged = true;
                }
            }

            if (ComplexType.isDefined(null, "strokeweight", at)) {
                lineFormat.setWeight(CT_Shape.getStrokeweight(at));
                bChanged = true;
            }

            if (bChanged) {
                shape.setLineFormat(lineFormat);
            }
        }
    }

    /**
     * This method processes common parsing results and applies them to shape.
     * 
     * @throws SAXException
     */
    private void applyFill(Attributes at) throws SAXException {
        // Mirrors applyStroke for filled, fillcolor and opacity: a missing or constant format is
        // swapped for a new FillFormat(false), a fill color that comes back null is ignored, and
        // nothing is stored unless one of the three was applied.
        if (shape != null) {
            boolean bChanged = false;

            FillFormat fillFormat = shape.getFillFormat();
            if (fillFormat == null || fillFormat.isConstant()) {
                fillFormat = new FillFormat(false);
            }

            if (ComplexType.isDefined(null, "filled", at)) {
                fillFormat.setFilled(CT_Shape.getFilled(at));
                bChanged = true;
            }
            if (ComplexType.isDefined(null, "fillcolor", at)) {
                MSOColor color = CT_Shape.getFillcolor(at);
                if (color != null) {
                    fillFormat.setColor(color);
                    bChanged = true;
                }
            }
            if (ComplexType.isDefined(null, "opacity", at)) {
                fillFormat.setOpacity(CT_Shape.getOpacity(at));
                bChanged = true;
            }

            if (bChanged) {
                shape.setFillFormat(fillFormat);
            }
        }
    }

    /**
     * This method processes common parsing results and applies them to shape.
     * 
     * @throws SAXException
     */
    public void applyBlipFormat(Attributes atts) throws SAXException {
        // Unlike fill and stroke, a fresh BlipFormat is attached to the shape at once, so after
        // this call the shape holds a non-constant blip format even when no picture attribute is
        // present; the setters below edit that object directly.
        if (shape != null) {
            BlipFormat blipFormat = shape.getBlipFormat();
            if (blipFormat == null || blipFormat.isConstant()) {
                blipFormat = new BlipFormat(false);
                shape.setBlipFormat(blipFormat);
            }

            // set bilevel
            if (ComplexType.isDefined(null, "bilevel", atts)) {
                ST_TrueFalse bilevel = ST_TrueFalse.parse(atts.getValue("bilevel"));
                blipFormat.setBilevel(bilevel.isTrue());
            }

            // set blacklevel
            if (ComplexType.isDefined(null, "blacklevel", atts)) {
                // the range of blacklevel is -0.5 ~ 0.5, so we need to modify
                // the range to 0 ~ 100, then round it.
                int blacklevel = (int) Math.round((VmlShapeParser.parseHalfOffset(atts.getValue("blacklevel"))) * 100);
                // For example, blacklevel "-0.25" gives 0.25 from parseHalfOffset and then 25
                // after scaling.
                blipFormat.setBlackLevel(PictureAdjustment.fromBlackLevel(blacklevel));

            }

            // set chromakey
            if (ComplexType.isDefined(null, "chromakey", atts)) {
                String keyStr = atts.getValue("chromakey");
                MSOColor chromaKey = ST_ColorType.toDrawingValue(keyStr);
                // Only a color whose type code is 0 becomes the chroma key, converted through its
                // RGB value; colors of other types are ignored.
                if (chromaKey != null && chromaKey.getColorType() == 0) {
                    blipFormat.setChromaKey(new Color(chromaKey.getRGB()));
                }
            }

            // set cropping
            RatioBounds bounds = null;
            // The crop rectangle is created with the first crop attribute as the uncropped 0..1
            // range. Left and top store the crop fraction itself, while bottom and right store 1
            // minus it, so cropbottom 0.1 gives a bottom edge of 0.9; an unparsable value restores
            // that edge to its uncropped value.
            if (ComplexType.isDefined(null, "cropbottom", atts)) {
                if (bounds == null) {
                    bounds = new RatioBounds(0, 0, 1.0, 1.0);
                }
                try {
                    bounds.setBottom(1 - ST_Double.toDouble(atts.getValue("cropbottom")));
                } catch (SAXException e) {
                    bounds.setBottom(1);
                }
            }
            if (ComplexType.isDefined(null, "cropleft", atts)) {
                if (bounds == null) {
                    bounds = new RatioBounds(0, 0, 1.0, 1.0);
                }
                try {
                    bounds.setLeft(ST_Double.toDouble(atts.getValue("cropleft")));
                } catch (SAXException e) {
                    bounds.setLeft(0);
                }
            }
            if (ComplexType.isDefined(null, "cropright", atts)) {
                if (bounds == null) {
                    bounds = new RatioBounds(0, 0, 1.0, 1.0);
                }
                try {
                    bounds.setRight(1 - ST_Double.toDouble(atts.getValue("cropright")));
                } catch (SAXException e) {
                    bounds.setRight(1);
                }
            }
            if (ComplexType.isDefined(null, "croptop", atts)) {
                if (bounds == null) {
                    bounds = new RatioBounds(0, 0, 1.0, 1.0);
                }
                try {
                    bounds.setTop(ST_Double.toDouble(atts.getValue("croptop")));
                } catch (SAXException e) {
                    bounds.setTop(0);
                }
            }

            // Crop bounds are set only when some crop attribute appeared, so existing crop bounds
            // are otherwise kept.
            if (bounds != null) {
                blipFormat.setCropBounds(bounds);
            }

            // gain
            if (ComplexType.isDefined(null, "gain", atts)) {
                // The gain is mapped through parseFraction and scaled to 0..100, so "2" gives 75
                // and "0.5" gives 25, before PictureAdjustment converts it.
                int gain = (int) Math.round(parseFraction(atts.getValue("gain")) * 100);
                blipFormat.setGain(PictureAdjustment.fromGain(gain));
            }

            // gamma
            if (ComplexType.isDefined(null, "gamma", atts)) {
                // unsupported
            }

            // greyscale
            if (ComplexType.isDefined(null, "grayscale", atts)) {
                // Although the local is named bilevel, only the grayscale flag is set here.
                ST_TrueFalse bilevel = ST_TrueFalse.parse(atts.getValue("grayscale"));
                blipFormat.setGrayscale(bilevel.isTrue());
            }
        }
    }

    protected void applyTextFormat(Attributes at, HashMap map) throws SAXException {
        if (shape != null) {
            boolean bChanged = false;

            // Works on the current text format, or on a new TextFormat(false) when it is missing
            // or constant, and stores it back only when bChanged is set; mso-layout-flow-alt by
            // itself does not set bChanged.
            TextFormat textFormat = shape.getTextFormat();
            if (textFormat == null || textFormat.isConstant()) {
                textFormat = new TextFormat(false);
            }

            if (map.containsKey("direction")) {
                String direction = ((String) map.get("direction")).toLowerCase();
                if (direction.equals("rtl")) {
                    textFormat.setTextDirection(1);
                } else {
                    textFormat.setTextDirection(0);
                }
                bChanged = true;
            }

            // layout-flow
            if (map.containsKey("layout-flow")) {
                String layoutFlow = ((String) map.get("layout-flow")).toLowerCase();
                if (layoutFlow.equals("vertical")) {
                    textFormat.setTextFlow(5);
                } else if (layoutFlow.equals("vertical-ideographic")) {
                    textFormat.setTextFlow(1);
                } else if (layoutFlow.equals("horizontal-ideographic")) {
                    textFormat.setTextFlow(4);
                } else {
                    textFormat.setTextFlow(0);
                }
                bChanged = true;
            }

            if (map.containsKey("mso-layout-flow-alt")) {
                String flowAltFlow = ((String) map.get("mso-layout-flow-alt")).toLowerCase();
                if (flowAltFlow.equals("top-to-bottom")) {
                    textFormat.setFlowAlt(0);
                } else if (flowAltFlow.equals("bottom-to-top")) {
                    textFormat.setFlowAlt(1);
                }
            }

            // mso-direction-alt
            if (map.containsKey("mso-direction-alt")) {
                // Checked after direction, so mso-direction-alt replaces any direction set above
                // with 2, whatever its value.
                textFormat.setTextDirection(2);
                bChanged = true;
            }

            if (map.containsKey("mso-fit-shape-to-text")) {
                String fitShapeToText = ((String) map.get("mso-fit-shape-to-text")).toLowerCase();
                if (fitShapeToText != null) {
                    textFormat.setAutoSize(ST_TrueFalse.parse(fitShapeToText).isTrue() ? 2 : 0);
                } else {
                    textFormat.setAutoSize(0);
                }
                bChanged = true;
            }

            // Both fit keys write autoSize, true giving 2 and false 0; when both are present,
            // mso-fit-text-to-shape is applied second and decides the result.
            if (map.containsKey("mso-fit-text-to-shape")) {
                String fitTextToShape = ((String) map.get("mso-fit-text-to-shape")).toLowerCase();
                if (fitTextToShape != null) {
                    textFormat.setAutoSize(ST_TrueFalse.parse(fitTextToShape).isTrue() ? 2 : 0);
                } else {
                    textFormat.setAutoSize(0);
                }
                bChanged = true;
            }

            if (map.containsKey("mso-next-textbox")) {
                // unsupported
            }

            if (map.containsKey("mso-rotate")) {
                String rotationStr = ((String) map.get("mso-rotate")).toLowerCase();
                try {
                    int degree = Integer.parseInt(rotationStr);
                    // Only 0, 90, 180 and -90 pass; any other integer, such as 270 or 45, and any
                    // non-integer text abort with a SAXException.
                    if (degree != 0 && degree != 90 && degree != 180 && degree != -90) {
                        throw new SAXException("invalid text rotation value : " + rotationStr);
                    }

                    textFormat.setRotation((double) degree);
                    bChanged = true;

                } catch (NumberFormatException e) {
                    throw new SAXException("invalid text rotation value : " + rotationStr);
                }
            }

            if (map.containsKey("mso-text-scale")) {
                // unsupported
            }

            if (map.containsKey("v-text-anchor")) {
                String anchor = ((String) map.get("v-text-anchor")).toLowerCase();

                // An unlisted anchor value keeps the previous anchor but still marks the format as
                // changed.
                if (anchor.equals("top")) {
                    textFormat.setAnchor(0);
                } else if (anchor.equals("middle")) {
                    textFormat.setAnchor(1);
                } else if (anchor.equals("bottom")) {
                    textFormat.setAnchor(2);
                } else if (anchor.equals("top-center")) {
                    textFormat.setAnchor(3);
                } else if (anchor.equals("middle-center")) {
                    textFormat.setAnchor(4);
                } else if (anchor.equals("bottom-center")) {
                    textFormat.setAnchor(5);
                } else if (anchor.equals("top-baseline")) {
                    textFormat.setAnchor(6);
                } else if (anchor.equals("bottom-baseline")) {
                    textFormat.setAnchor(7);
                } else if (anchor.equals("top-center-baseline")) {
                    textFormat.setAnchor(8);
                } else if (anchor.equals("bottom-center-baseline")) {
                    textFormat.setAnchor(9);
                }

                bChanged = true;

            }

            if (map.containsKey("mso-wrap-style")) {
                String style = ((String) map.get("mso-wrap-style")).toLowerCase();
                // Only none selects wrap mode 2; every other wrap style selects 0.
                if (style.equals("none")) {
                    textFormat.setWrapMode(2);
                } else {
                    textFormat.setWrapMode(0);
                }
                bChanged = true;

            }

            // With a custom insetmode, the four insets come from the inset attribute, and none are
            // set when it is absent; any other result from getInsetmode turns on default insets
            // and forces the format to be stored.
            Insetmode mode = CT_Shape.getInsetmode(at);
            if (mode == Insetmode.custom) {
                if (ComplexType.isDefined(null, "inset", at)) {
                    textFormat.setInsetLeft(CT_Shape.getInset(at).left);
                    textFormat.setInsetTop(CT_Shape.getInset(at).top);
                    textFormat.setInsetRight(CT_Shape.getInset(at).right);
                    textFormat.setInsetBottom(CT_Shape.getInset(at).bottom);
                    bChanged = true;

                }
            } else {
                textFormat.setDefaultInset(true);
                bChanged = true;
            }

            if (bChanged) {
                shape.setTextFormat(textFormat);
            }
        }
    }

    private void applyWrapDistance(HashMap map) {
        if (shape != null) {
            // Sides named in the style are converted and written into the Insets object taken from
            // the shape, and no setter is called afterwards; sides not named keep their values.
            Insets wrapDistance = shape.getWrapDistance();

            if (map.containsKey("mso-wrap-distance-left")) {
                wrapDistance.left = Math
                    .round(UnitConverter.convert((String) map.get("mso-wrap-distance-left"), UnitConstants.twip));
            }
            if (map.containsKey("mso-wrap-distance-top")) {
                wrapDistance.top = Math
                    .round(UnitConverter.convert((String) map.get("mso-wrap-distance-top"), UnitConstants.twip));
            }
            if (map.containsKey("mso-wrap-distance-right")) {
                wrapDistance.right = Math
                    .round(UnitConverter.convert((String) map.get("mso-wrap-distance-right"), UnitConstants.twip));
            }
            if (map.containsKey("mso-wrap-distance-bottom")) {
                wrapDistance.bottom = Math
                    .round(UnitConverter.convert((String) map.get("mso-wrap-distance-bottom"), UnitConstants.twip));
            }
        }
    }

    /**
     * Tries r:pict, then r:id, then o:relid, and returns the first image index the resolver gives;
     * any Throwable from a lookup moves on to the next attribute, so a src attribute alone, or no
     * resolvable id, yields -1.
     */
    public int resolveRelationId(Attributes at) {
        if (ComplexType.isDefined("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "pict", at)) {
            String id = null;
            id = at.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "pict");
            try {
                return relations.getImageIndex(id);
            } catch (Throwable t) {
                // fall through to the next attribute
            }
        }
        if (ComplexType.isDefined("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id", at)) {
            String id = null;
            id = at.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
            try {
                return relations.getImageIndex(id);
            } catch (Throwable t) {
                // fall through to the next attribute
            }
        }
        if (ComplexType.isDefined("urn:schemas-microsoft-com:office:office", "relid", at)) {
            String id = null;
            id = at.getValue("urn:schemas-microsoft-com:office:office", "relid");
            try {
                return relations.getImageIndex(id);
            } catch (Throwable t) {
                // fall through to the next attribute
            }
        }
        if (ComplexType.isDefined(null, "src", at)) {
            // unsupported
        }
        return -1;
    }

    private void applyCoordinateSpace(Attributes at) {
        if (shape != null) {
            boolean isChanged = false;

            // Starts from origin 0,0 and a size of 21600 by 21600, so a lone coordsize of 1000,500
            // gives (0,0,1000,500) and a lone coordorigin keeps the 21600 size; with neither
            // attribute, the shape's coordinate space is not replaced.
            Rectangle newCoord = new Rectangle(0, 0, 21600, 21600);

            if (CT_Shape.isDefined(null, "coordorigin", at)) {
                Point origin = CT_Shape.getCoordorigin(at);
                if (origin != null) {
                    newCoord.setLocation(origin);
                    isChanged = true;
                }
            }

            if (CT_Shape.isDefined(null, "coordsize", at)) {
                Dimension size = CT_Shape.getCoordsize(at);
                if (size != null) {
                    newCoord.setSize(size);
                    isChanged = true;
                }
            }

            if (isChanged) {
                shape.setCoordinateSpace(new PathTransformer(newCoord));
            }
        }
    }

    /**
     * Applies the Boolean flags of the top style map. Because it edits only formats already on the
     * shape, it has an effect only after fill, stroke and shadow have been applied; constant or
     * missing formats are left as they are.
     */
    final void applyStyleFlags() {

        if (!styleStack.isEmpty() && shape != null) {
            HashMap map = (HashMap) styleStack.peek();

            // An arrowok of false resets both arrowheads to type 0 with width and length 1, and
            // strokeok sets the stroked flag; the line format is written back even when it was
            // missing or constant, and the fill format is handled the same way.
            if (map.containsKey("arrowok") || map.containsKey("strokeok")) {
                LineFormat lineFormat = shape.getLineFormat();
                if (lineFormat != null && !lineFormat.isConstant()) {
                    if (map.containsKey("arrowok")
                        && !((Boolean) map.get("arrowok")).booleanValue()) {
                        lineFormat.setEndArrowType(0);
                        lineFormat.setEndArrowWidth(1);
                        lineFormat.setEndArrowLength(1);
                        lineFormat.setStartArrowType(0);
                        lineFormat.setStartArrowWidth(1);
                        lineFormat.setStartArrowLength(1);
                    }
                }
                if (lineFormat != null && !lineFormat.isConstant()) {
                    if (map.containsKey("strokeok")) {
                        lineFormat.setStroked(((Boolean) map.get("strokeok")).booleanValue());
                    }
                }
                shape.setLineFormat(lineFormat);
            }
            if (map.containsKey("fillok")) {
                FillFormat fillFormat = shape.getFillFormat();
                if (fillFormat != null && !fillFormat.isConstant()) {
                    fillFormat.setFilled(((Boolean) map.get("fillok")).booleanValue());
                }
                shape.setFillFormat(fillFormat);
            }
            if (map.containsKey("shadowok")) {
                BaseShadowFormat shadowFormat = shape.getOuterShadowFormat();
                if (shadowFormat != null && !shadowFormat.isConstant()) {
                    shadowFormat.setShadowed(((Boolean) map.get("shadowok")).booleanValue());
                }
            }

            // Only a false textpathok removes the geometric text format; a true value leaves it
            // unchanged.
            if (map.containsKey("textpathok") && !((Boolean) map.get("textpathok")).booleanValue()) {
                shape.setGeoTextFormat(null);
            }
        }
    }
    private void applyConnectorType(Attributes at) {
        if (shape != null && CT_Shape.isDefined("urn:schemas-microsoft-com:office:office", "connectortype", at)) {
            // unsupported
        }
    }

    /**
     * Returns the ratioBounds field, which starts as an all-zero RatioBounds and is not changed by
     * this class's methods.
     */
    public RatioBounds getRatioBounds() {
        return ratioBounds;
    }

    RatioBounds ratioBounds = new RatioBounds(0, 0, 0, 0);

    /**
     * Stack supplied by the constructor's caller; this class only stores it.
     */
    Stack contextStack;
}
