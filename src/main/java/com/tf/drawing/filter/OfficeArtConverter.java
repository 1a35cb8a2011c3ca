/*
 * Turns binary drawing records into shape objects and drawing-group bookkeeping. convertDgg fills
 * clusterIDMap and the per-cluster shape counts. convertDg later matches a drawing's id against
 * that map to register its container with the view handler, so the group record must be converted
 * before its drawings. For each shape, the factory methods pick a GroupShape or AutoShape, and
 * then convertSp, convertAnchor and convertOpt copy the id, flips, bounds and property-table
 * values onto it. The static convertOpt reads the property table once into format objects and a
 * legacy-geometry map, derives gradients and warp geometry, and attaches only the formats that
 * received a value.
 */
package com.tf.drawing.filter;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.common.util.CompressionUtil;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.AdjustValue;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingGroup;
import com.tf.drawing.EffectList;
import com.tf.drawing.FillFormat;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.FormatProperties;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.GroupShape;
import com.tf.drawing.Guide;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingGroup;
import com.tf.drawing.IShapeConverter;
import com.tf.drawing.LegacyGeometry;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OptValues;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeDefaults;
import com.tf.drawing.ShapePath;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ViewHandler;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.drawing.util.FixedPointUtil;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.drawing.util.UnitConverter;
import com.tf.drawing.vml.util.VmlPathUtil;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.gradient.GradientFill;
import tfm.gradient.GradientUtil;
import drawing.path.CustomPath;
import drawing.path.GuideRect;
import drawing.path.PathDataParser;
import drawing.path.TextBoxRegion;
import drawing.path.ValueParser;

/**
 * clusterIDMap maps an Integer cluster index to the drawing id recorded for that cluster by
 * convertDgg; convertDg reads the values back as Integer and claims the clusters whose id matches
 * its own record instance.
 */
public abstract class OfficeArtConverter implements IShapeConverter {

    /** the documentSession */
    private DocumentSession documentSession;

    /** the clusterID map */
    protected Map clusterIDMap = new HashMap();

    /**
     * Constructor
     */
    public OfficeArtConverter(DocumentSession documentSession) {
        // The session is kept for convertOpt, which passes it on so embedded picture data can be
        // decompressed through CompressionUtil.
        this.documentSession = documentSession;
    }

    /**
     * Ignores the record; no colors are stored on the drawing group.
     */
    public void convertSplitMenuColors(MsofbtSplitMenuColors spmc, IDrawingGroup drawingGroup) {
    }

    public void convertDg(MsofbtDg msofbtDg, DrawingContainer drawingContainer) {
        // The cast applies to spidCur before the integer division, so chidIdx is the 1024-wide
        // cluster holding the current shape id; spidCur 3075 gives cluster 3.
        final int chidIdx = (int) msofbtDg.spidCur / 1024;
        final ViewHandler viewHandler = drawingContainer.getDrawingGroup().getViewHandler();
        final int dgid = msofbtDg.getRecordInstance();

        boolean isDg = false;
        // Scans every cluster recorded by convertDgg and binds to this container each one that
        // carries this drawing's id.
        for (Iterator iter = clusterIDMap.keySet().iterator(); iter.hasNext();) {
            Integer element = (Integer) iter.next();
            // A cluster is claimed only if its stored drawing id equals this record's instance and
            // the view handler has no drawing for it yet, so clusters already bound to an earlier
            // container are left alone.
            if (dgid == ((Integer) clusterIDMap.get(element)).intValue() && viewHandler.getDrawing(element) == null) {
                // isDg records whether one of the claimed clusters is the one holding spidCur; if
                // none is, the fallback below registers clusters on its own.
                if (chidIdx == element.intValue()) {
                    isDg = true;
                }

                viewHandler.putDrawing(element, drawingContainer);
            }
        }

        // When no claimed cluster matches chidIdx, the container is added to the view handler and
        // the clusters ending at chidIdx are registered directly, each given up to 1024 of the csp
        // shapes.
        if (!isDg) {
            //chidIdx가 같은게 없으면
            viewHandler.addDrawing(drawingContainer);
            int taskCount = (int) msofbtDg.csp;
            // Ceiling of csp/1024 by integer division: csp 2500 gives 2+1 = 3 blocks, and csp 1024
            // gives 0+1 = 1.
            int maxTaskCount = ((taskCount - 1) / 1024) + 1;// +1
            // 는 csp가 0일때 1이 되도록
            // 하기 위함.
            int startIdx = chidIdx - maxTaskCount + 1;
            // The blocks take consecutive indices that end at chidIdx; with chidIdx 5 and three
            // blocks, startIdx is 3 and indices 3, 4 and 5 are filled.
            for (int i = 0; i < maxTaskCount; i++) {
                // Each block except the last holds 1024 shapes and the last holds the remainder,
                // so csp 2500 yields counts 1024, 1024 and 452.
                if (taskCount > 1024) {
                    taskCount = 1024;
                }

                // The value returned by putDrawing is passed on as the key for setShapeCount, and
                // startIdx advances after each use.
                viewHandler.setShapeCount(viewHandler.putDrawing(new Integer(startIdx++), drawingContainer), taskCount);

                // Recomputes the shapes left after i+1 full blocks; the clamp at the top of the
                // next pass caps it at 1024 again.
                taskCount = (int) msofbtDg.csp - ((i + 1) * 1024);
            }
        }
    }

    /**
     * Binds each file-id cluster entry to the next index after those the view handler already
     * counts, storing the entry's drawing id in clusterIDMap and its cspidCur as that cluster's
     * shape count.
     */
    public void convertDgg(MsofbtDgg msofbtDgg, IDrawingGroup drawingGroup) {
        final int clusterCount = drawingGroup.getViewHandler().getClusterCount();
        final int start = clusterCount + 1;
        final int maxIdx = clusterCount + (int) msofbtDgg.cidcl;
        // Runs from clusterCount+1 up to but not including clusterCount+cidcl, and also stops when
        // fidcl runs out; with clusterCount 0 and cidcl 3, indices 1 and 2 take fidcl[0] and
        // fidcl[1].
        for (int i = start; i < maxIdx && i - 1 < msofbtDgg.fidcl.length; i++) {
            clusterIDMap.put(new Integer(i), msofbtDgg.fidcl[i - 1].dgid);
            drawingGroup.getViewHandler().setShapeCount(i, msofbtDgg.fidcl[i - 1].cspidCur);
        }
    }

    /**
     * Applies only the fill-enabled flag from the extended property table; OptValues returns -1
     * when the flag is absent, and then the shape is not changed.
     */
    public void convertExOpt(MsofbtExOPT msofbtExOpt, Shape shape) {
        if (msofbtExOpt != null) {
            int fFill = OptValues.getFillEnabled(msofbtExOpt);

            if (fFill != -1) {
                // A shape whose fill already points at a blip (index above 0) gets a fresh
                // BlipFormat that carries only the flag, and this replaces its blip format.
                if (shape.getFillFormat().getBlipIndex() > 0) {
                    BlipFormat blip = new BlipFormat();
                    blip.setFillEnabled(fFill == 1);
                    shape.setBlipFormat(blip);
                } else {
                    // Otherwise the fill format is replaced by a new one holding only a gradient
                    // fill; the shape's existing gradient object is reused and updated when the
                    // shape has its own fill format, while other fill settings are not carried
                    // over.
                    FillFormat fillToAdd = new FillFormat();
                    GradientFill gf = null;
                    if (shape.isDefined(Shape.FILL_FORMAT)) {
                        gf = shape.getFillFormat().getGradientFill();
                    }
                    if (gf == null) {
                        gf = new GradientFill();
                    }
                    gf.setEnabled(fFill == 1);
                    fillToAdd.setGradientFill(gf);
                    shape.setFillFormat(fillToAdd);
                }
            }
        }
    }

    public abstract IClientBounds createBounds(MsofbtAnchor anchor, Shape shape);

    /**
     * Always returns a new group; the diagram flag is set only when isDiagram accepts the
     * container and is otherwise left unset.
     */
    public GroupShape createGroupShapeInstance(MContainer spContainer) {
        GroupShape group = new GroupShape();

        if (isDiagram(spContainer)) {
            group.setDiagram(Boolean.TRUE);
        }
        return group;
    }

    /**
     * Returns true if the input group is a diagram.
     *
     * @param groupContainer container that holds the group.
     * @return true if the group is a diagram.
     */
    public boolean isDiagram(MContainer groupContainer) {
        // The group's first child must be a container; from it, the child looked up with 61450 is
        // read as MsofbtSp and the child looked up with 61730 as MsofbtOPT, which may be absent.
        MContainer spgrContainer = (MContainer) groupContainer.getChildren()[0];
        MsofbtSp msofbtSp = (MsofbtSp) spgrContainer.getChild(61450);
        MsofbtOPT msofbtOpt = (MsofbtOPT) spgrContainer.getChild(61730);

        // A group counts as a diagram only if it is flagged as a group, has a property table, and
        // that table gives a value other than -1 for attribute 1280.
        if (msofbtSp.isGroup() && msofbtOpt != null && msofbtOpt.getAttrValue(1280L) != -1L) {
            return true;
        }

        return false;
    }

    public Shape createShapeInstance(MContainer spContainer) {
        // Only records flagged as shapes yield an AutoShape; every other record makes this return
        // null, which the caller must handle.
        MsofbtSp msofbtSp = (MsofbtSp) spContainer.getChild(61450);
        if (msofbtSp.isShape()) {
            return new AutoShape();
        }

        return null;
    }

    public void convertAnchor(MsofbtAnchor msofbtAnchor, Shape shape) {
        // Bounds come from the subclass's createBounds and are stored as the shape's own
        // CLIENT_BOUNDS, which requires the shape to be a ShapeProperties.
        final IClientBounds anchor = createBounds(msofbtAnchor, shape);
        ((ShapeProperties) shape).setOwnObjectProperty(Shape.CLIENT_BOUNDS, anchor);
    }

    public abstract void convertChildBounds(Shape refShape, IClientBounds newAnchor);

    public abstract void convertData(ClientData oicd, Shape shape);

    /** Reads a client data record into the shape. */
    public void convertData(MRecord record, Shape shape) {
        // Wraps the raw record in ClientData so that subclasses only implement the ClientData
        // overload.
        convertData(new ClientData(record), shape);
    }

    public abstract void convertTextbox(ClientData oicd, Shape shape);

    /**
     * Copies the shape id and the flip flags as own properties; flips are only ever set to true,
     * so an unflipped record leaves an existing flip flag untouched.
     */
    public void convertSp(MsofbtSp msofbtSp, Shape shape) {
        ((ShapeProperties) shape).setOwnLongProperty(Shape.SHAPE_ID, msofbtSp.getSPID());
        int shapeType = msofbtSp.getShapeType();
        // The shape type is applied when the record says it carries one, and also for types 75 and
        // 20 regardless of that flag; otherwise the shape keeps its current type.
        if (msofbtSp.isHaveSpt()
                || shapeType == 75
                || shapeType == 20) {
            shape.setShapeType(shapeType);
        }
        if (msofbtSp.isFlipH()) {
            ((ShapeProperties) shape).setOwnBooleanProperty(Shape.FLIP_H, true);
        }
        if (msofbtSp.isFlipV()) {
            ((ShapeProperties) shape).setOwnBooleanProperty(Shape.FLIP_V, true);
        }
    }

    /**
     * Converts into a fresh instance of the shape's own class and then merges it into the shape
     * with putAllFrom. Starting from an empty shape means the isDefined guards in the static
     * convertOpt see only values set from this record. The shape's current type is passed along so
     * that the type-dependent steps (raw path data for type 19, legacy geometry) can run.
     */
    public void convertOpt(MsofbtOPT msofbtOPT, Shape shape) {
        Shape shapeToAdd = null;

        try {
            shapeToAdd = (Shape) shape.getClass().newInstance();
        } catch (Exception e) {
            CategoryLog.d(LogCategory.DRAWING, e.getMessage(), e);
            shapeToAdd = null;
        }
        convertOpt(msofbtOPT, shapeToAdd, shape.getShapeType(), documentSession);
        shape.putAllFrom((FormatProperties) shapeToAdd);
    }

    /**
     * For callers without a shape type; with -1, path data is always parsed into PATH and no
     * legacy geometry is built.
     */
    public static final boolean convertOpt(MsofbtOPT msofbtOPT, Shape shapeToAdd, DocumentSession documentSession) {
        return convertOpt(msofbtOPT, shapeToAdd, -1, documentSession);
    }

    /**
     * Reads a 16.16 fixed-point value: the upper 16 bits become the integer part and the lower 16
     * bits the fraction, so 0x00018000 gives 1 + 32768/65536 = 1.5.
     */
    private static float fixedToFloat(int val) {
        byte[] by1 = new byte[2];
        by1[1] = (byte) (val >> 16);
        by1[0] = (byte) (val >> 24);

        byte[] by2 = new byte[2];
        by2[1] = (byte) val;
        by2[0] = (byte) (val >> 8);

        int fastIntFixed = ((by1[0] & 0xFF) << 8) + (by1[1] & 0xFF);
        int slowIntFixed = ((by2[0] & 0xFF) << 8) + (by2[1] & 0xFF);
        // integer part plus the fraction
        return fastIntFixed + slowIntFixed / (float) (1 << 16);
    }

    /**
     * Walks every attribute of the table once and routes each id into a working format object, one
     * of shapeToAdd's own properties, the legacy-geometry map or complexProps; ids without a case
     * are ignored. After the loop it derives the gradient and the legacy geometry, then attaches
     * each format only if something was set on it. Returns true when id 769 was present.
     */
    public static final boolean convertOpt(MsofbtOPT msofbtOPT, Shape shapeToAdd, int shapeType, DocumentSession documentSession) {

        // start to read msofbtOPT and convert attribute values to TFDrawing
        // properties.

        FillFormat fillFormat = new FillFormat();
        LineFormat lineFormat = new LineFormat();
        BaseShadowFormat fill = new BaseShadowFormat();
        BlipFormat blip = new BlipFormat();
        TextFormat textFormat = new TextFormat();
        GeoTextFormat geotext = new GeoTextFormat();

        LegacyGeometry geometry = null;

        // Indices : adjust values of the shape, up to 8
        int[] indices = { -1, -1, -1, -1, -1, -1, -1, -1 };

        // properties : 3D values used for the legacy geometry
        HashMap<Integer, Integer> properties = new HashMap<Integer, Integer>();
        // Defaults are seeded first, so attributes in the loop overwrite them and
        // applyLegacyProperties can read every key it uses without meeting a null.
        putDefaults(properties);

        // Gradient inputs are only collected during the loop and combined after it, because the
        // fill type, angle, direction, focus and stops may arrive in any order.
        int linearDirection = 0;
        RatioBounds fillBound = new RatioBounds(0, 0, 0, 0);
        SparseArray complexProps = new SparseArray();
        // shapeToAdd must be a ShapeProperties; every own property below is set through this view.
        ShapeProperties shapeProps = (ShapeProperties) shapeToAdd;
        OptAttribute[] attrs = msofbtOPT.getAttrArray();

        int gradientAngle = 0;
        // -1 means a linear gradient; fill types 5 and 6 switch it to 2 or 0.
        int gradientEffect = -1;
        List gradientStops = null;

        boolean is3d = false;

        for (int ii = 0; ii < attrs.length; ii++) {
            // The attribute value is narrowed to int; complex attributes fetch their data
            // separately with getComplexValue.
            int value = (int) attrs[ii].value;
            int attrType = attrs[ii].propertyId;
            switch (attrType) {
                case 4:
                    shapeProps.setOwnDoubleProperty(Shape.ROTATION, FixedPointUtil.toDouble(value));
                    break;
                case 127: {
                    // Id 127 is a flag word whose bits are read through OptValues; -1 means a bit
                    // is unspecified and leaves the property undefined, the same pattern the other
                    // flag-word cases below follow.
                    int lockAspectRatio = OptValues.getLockAspectRatio(msofbtOPT);
                    if (lockAspectRatio != -1) {
                        shapeProps.setOwnBooleanProperty(Shape.LOCK_ASPECT_RATIO, lockAspectRatio != 0);
                    }
                    int lockRotation = OptValues.getLockRotation(msofbtOPT);
                    if (lockRotation != -1) {
                        shapeProps.setOwnBooleanProperty(Shape.LOCK_ROTATION, lockRotation != 0);
                    }
                    break;
                }
                case 128:
                    textFormat.setTextId(value);
                    break;
                case 129:
                    textFormat.setLeftInset(UnitConverter.convertLength(value));
                    break;
                case 130:
                    textFormat.setTopInset(UnitConverter.convertLength(value));
                    break;
                case 131:
                    textFormat.setRightInset(UnitConverter.convertLength(value));
                    break;
                case 132:
                    textFormat.setBottomInset(UnitConverter.convertLength(value));
                    break;
                case 133:
                    textFormat.setWrapMode(value);
                    break;
                case 135:
                    textFormat.setAnchor(value);
                    break;
                case 136:
                    textFormat.setTextFlow(value);
                    break;
                case 137:
                    textFormat.setFontDirection((double) value);
                    break;
                case 138:
                    textFormat.setNextShapeId(value);
                    break;
                case 139:
                    textFormat.setTextDirection(value);
                    break;
                case 191: {
                    int tbRotation = 0;
                    // Text rotation is 2 only when the rotate-text flag is exactly 1, and 0
                    // otherwise, including when the flag is missing.
                    if (OptValues.getRotateText(msofbtOPT) == 1) {
                        tbRotation = 2;
                    }
                    textFormat.setTextRotation(tbRotation);

                    boolean b2d = true;
                    // value is reused for the fit flag, and fitShapeToText is set only when that
                    // flag is specified.
                    value = OptValues.getFitShapeToText(msofbtOPT);
                    if (value != -1) {
                        b2d = value != 0;
                        textFormat.setFitShapeToText(b2d);
                    }
                    break;
                }
                case 192:
                    // Word-art text and font are complex values, cast to String.
                    geotext.setText((String) msofbtOPT.getComplexValue(attrType));
                    break;
                case 194:
                    geotext.setAlign(value);
                    break;
                case 195:
                    geotext.setSize(FixedPointUtil.toDouble(value));
                    break;
                case 196:
                    geotext.setSpacing(FixedPointUtil.toDouble(value));
                    break;
                case 197:
                    geotext.setFont((String) msofbtOPT.getComplexValue(attrType));
                    break;
                case 255: {
                    int g_f = OptValues.getGeoTextBold(msofbtOPT);
                    if (g_f != -1) {
                        geotext.setBold(g_f != 0);
                    }

                    g_f = OptValues.getGeoTextItalic(msofbtOPT);
                    if (g_f != -1) {
                        geotext.setItalic(g_f != 0);
                    }

                    g_f = OptValues.getGeoTextUnderline(msofbtOPT);
                    if (g_f != -1) {
                        geotext.setUnderline(g_f != 0);
                    }

                    g_f = OptValues.getGeoTextOn(msofbtOPT);
                    if (g_f != -1) {
                        geotext.setTextOn(g_f != 0);
                    }

                    g_f = OptValues.getGeoTextShadow(msofbtOPT);
                    if (g_f != -1) {
                        geotext.setShadow(g_f != 0);
                    }
                    break;
                }
                case 256:
                case 257:
                case 258:
                case 259:
                    // Any of the four crop ids builds the crop rectangle from all four crop values
                    // at once, so the result does not depend on which id comes first.
                    if (!textFormat.isDefined(BlipFormat.CROP_BOUNDS)) {
                        blip.setCropBounds(createCropBounds(msofbtOPT));
                    }
                    break;

                case 260:
                    // A complex picture attribute embeds the image record, which is turned into an
                    // image probe (decompressed when needed); a simple one is a blip index, and
                    // only its low 16 bits are kept.
                    if (attrs[ii].complex) {
                        MsofbtBlip val = (MsofbtBlip) msofbtOPT.getComplexValue(attrType);
                        blip.putAdditionalProperty(BlipFormat.PICTURE, createPictureBoard(
                                val, documentSession));
                    } else {
                        blip.setBlipIndex(value & 0xFFFF);
                    }
                    break;

                case 262:
                    // Ids 262, 267, 319, 773 and 774 keep their raw value in complexProps, keyed
                    // by id; complexProps is attached to the shape at the end only if it is not
                    // empty.
                    complexProps.put(new Integer(attrType).intValue(),
                            new Integer(value));
                    break;
                case 263: {
                    // toComponents puts red at index 2 and blue at index 0, hence the reversed
                    // order passed to Color.
                    int rgb[] = MSOColor.toComponents(value);
                    blip.setTransparentColor(new Color(rgb[2], rgb[1], rgb[0]));
                }
                    break;
                case 264:
                    blip.setContrast(FixedPointUtil.toDouble(value));
                    break;
                case 265:
                    blip.setBrightness(FixedPointUtil.toDouble(value));
                    break;
                case 267:
                    complexProps.put(new Integer(attrType).intValue(),
                            new Integer(value));
                    break;
                case 319: {
                    complexProps.put(new Integer(attrType).intValue(),
                            new Integer(value));
                    int b = OptValues.getPictureGray(msofbtOPT);
                    if (b != -1) {
                        blip.setGrayscale(b != 0);
                    }
                    b = OptValues.getPictureBiLevel(msofbtOPT);
                    if (b != -1) {
                        blip.setBiLevel(b != 0);
                    }
                    break;
                }
                case 320:
                case 321:
                case 322:
                case 323:
                    // All four coordinate-space ids map to one PathTransformer built from the four
                    // geo values, so it is made on the first of them and skipped afterwards.
                    if (!shapeProps.isDefined_ObjectProperty(Shape.COORD_SPACE)) {
                        shapeProps.setOwnObjectProperty(Shape.COORD_SPACE, createCoordSpace(msofbtOPT));
                    }
                    break;
                case 325:
                case 326:
                    // For shape type 19 the raw vertices and segments go to complexProps instead
                    // of being parsed into a path.
                    if (shapeType == 19) {
                        complexProps.put(new Integer(attrType).intValue(),
                                msofbtOPT.getComplexValue(attrType));
                        break;
                    }
                    // Vertices and segments together make one path, built once; createPath returns
                    // null when there are no vertices, and then PATH stays undefined.
                    if (!shapeProps.isDefined_ObjectProperty(Shape.PATH)) {
                        ShapePath path = createPath(msofbtOPT);
                        if (path != null) {
                            shapeProps.setOwnObjectProperty(Shape.PATH, path);
                        }
                    }
                    break;
                case 327:
                case 328:
                case 329:
                case 330:
                case 331:
                case 332:
                case 333:
                case 334:
                case 335:
                case 336:
                    // Ten adjust ids (327 to 336) are handled but indices holds eight, so only the
                    // first eight feed the warp adjusts; all ten are set on the shape as adjust
                    // values 0 to 9.
                    if (attrType - 327 < indices.length) {
                        indices[attrType - 327] = value;
                    }
                    shapeProps.setOwnAdjustValue(attrType - 327, value);
                    break;
                case 337:
                case 338:
                    complexProps.put(new Integer(attrType).intValue(),
                            msofbtOPT.getComplexValue(attrType));
                    break;
                case 341:
                    // Adjust handles and guides are complex byte arrays converted by VmlPathUtil.
                    shapeProps.setOwnObjectProperty(Shape.ADJUST_HANDLES, VmlPathUtil
                            .toAdjustHandles((MsoBytesArray) msofbtOPT.getComplexValue(341)));
                    break;
                case 342:
                    shapeProps.setOwnObjectProperty(Shape.GUIDES, VmlPathUtil
                            .toGuides((MsoBytesArray) msofbtOPT.getComplexValue(342)));
                    break;
                case 343: {
                    // text rectangle of the geometry
                    MsoIntegerArray msoIntegerArray = (MsoIntegerArray) msofbtOPT
                            .getComplexValue(attrType);
                    int[] data = msoIntegerArray != null ? msoIntegerArray.getData() : null;
                    // At least 22 entries are needed, because the rectangle is read from entries 6
                    // to 21.
                    if (data != null && data.length >= 22) {

                        int rx = 0, ry = 0, rwith = 0, rheight = 0;

                        // Each coordinate is a little-endian 32-bit integer spread over four
                        // entries, one byte per entry masked to 8 bits; entries 6 to 9 holding
                        // 0x10, 0x27, 0, 0 give x = 0x2710 = 10000.
                        rx = (((0xFF & data[6]) << 0) | ((0xFF & data[7]) << 8)
                                | ((0xFF & data[8]) << 16) | ((0xFF & data[9]) << 24));
                        ry = (((0xFF & data[10]) << 0) | ((0xFF & data[11]) << 8)
                                | ((0xFF & data[12]) << 16) | ((0xFF & data[13]) << 24));
                        rwith = (((0xFF & data[14]) << 0) | ((0xFF & data[15]) << 8)
                                | ((0xFF & data[16]) << 16) | ((0xFF & data[17]) << 24));
                        rheight = (((0xFF & data[18]) << 0) | ((0xFF & data[19]) << 8)
                                | ((0xFF & data[20]) << 16) | ((0xFF & data[21]) << 24));

                        // Each coordinate becomes a guide through VmlPathUtil.toGuide, and the
                        // single rectangle becomes the shape's text region.
                        GuideRect rect = new GuideRect(VmlPathUtil.toGuide(rx), VmlPathUtil.toGuide(ry),
                                VmlPathUtil.toGuide(rwith), VmlPathUtil.toGuide(rheight));
                        TextBoxRegion textBoxRegion = new TextBoxRegion();
                        textBoxRegion.setRects(new GuideRect[] { rect });
                        shapeProps.setOwnObjectProperty(Shape.TEXT_RECTS, textBoxRegion);
                    }
                }
                    break;
                case 384:
                    // Fill types 4, 5, 6 and 7 are all stored as type 10, which the gradient step
                    // after the loop looks for. Types 5 and 6 also set gradientEffect to 2 and 0,
                    // while 4 and 7 keep -1 and so become linear gradients.
                    switch (value) {
                        case 4:
                        case 7:
                            value = 10;
                            break;
                        case 5:
                            gradientEffect = 2;
                            value = 10;
                            break;
                        case 6:
                            gradientEffect = 0;
                            value = 10;
                            break;
                        default:
                            break;
                    }
                    fillFormat.setType(value);
                    break;
                case 385:
                    fillFormat.setColor(new MSOColor(value));
                    break;
                case 386:
                    fillFormat.setOpacity(FixedPointUtil.toDouble(value));
                    break;
                case 387:
                    fillFormat.setBackColor(new MSOColor(value));
                    break;
                case 388:
                    fillFormat.setBackOpacity(FixedPointUtil.toDouble(value));
                    break;
                case 390:
                    // An embedded fill picture sets the blip index to -1 and stores the picture
                    // itself; a plain index keeps its low 16 bits.
                    if (attrs[ii].complex) {
                        fillFormat.setBlipIndex(-1);
                        MsofbtBlip val = (MsofbtBlip) msofbtOPT.getComplexValue(attrType);
                        fillFormat.putAdditionalProperty(FillFormat.PICTURE, createPictureBoard(
                                val, documentSession));
                    } else {
                        fillFormat.setBlipIndex(value & 0xFFFF);
                    }
                    break;
                case 395:
                    // The fixed-point angle is truncated to whole units by the int cast.
                    gradientAngle = (int) FixedPointUtil.toDouble(value);
                    break;
                case 396:
                    linearDirection = value;
                    break;
                case 397:
                case 398:
                case 399:
                case 400:
                    // Any of the four focus ids rebuilds the focus rectangle from all four focus
                    // values.
                    fillBound = createFocusBounds(msofbtOPT);
                    break;
                case 407:
                    // Null when the table has no gradient colors; the gradient step then falls
                    // back to stops made from the fore and back colors.
                    gradientStops = createGradientColors(msofbtOPT);
                    break;
                case 447:
                    value = OptValues.getFilled(msofbtOPT);
                    if (value != -1) {
                        fillFormat.setFilled(value != 0);
                    }
                    break;
                case 448:
                    lineFormat.setColor(new MSOColor(value));
                    break;
                case 449:
                    lineFormat.setOpacity(FixedPointUtil.toDouble(value));
                    break;
                case 450:
                    lineFormat.setBackColor(new MSOColor(value));
                    break;
                case 452:
                    lineFormat.setType(value);
                    break;
                case 453:
                    // Line pictures follow the same embedded-versus-index rule as fill pictures.
                    if (attrs[ii].complex) {
                        lineFormat.setBlipIndex(-1);
                        MsofbtBlip val = (MsofbtBlip) msofbtOPT.getComplexValue(attrType);
                        lineFormat.putAdditionalProperty(LineFormat.PICTURE, createPictureBoard(
                                val, documentSession));
                    } else {
                        lineFormat.setBlipIndex(value & 0xFFFF);
                    }
                    break;
                case 459:
                    // Line width is converted through UnitConverter.convertLineWidth as a long.
                    lineFormat.setWidth(UnitConverter.convertLineWidth((long) value));
                    break;
                case 460:
                    lineFormat.setMiterLimit(FixedPointUtil.toDouble(value));
                    break;
                case 461:
                    lineFormat.setStyle(value);
                    break;
                case 462:
                    lineFormat.setDashing(value);
                    break;
                case 464:
                    lineFormat.setStartArrowhead(value);
                    break;
                case 465:
                    lineFormat.setEndArrowhead(value);
                    break;
                case 466:
                    lineFormat.setStartArrowWidth(value);
                    break;
                case 467:
                    lineFormat.setStartArrowLength(value);
                    break;
                case 468:
                    lineFormat.setEndArrowWidth(value);
                    break;
                case 469:
                    lineFormat.setEndArrowLength(value);
                    break;
                case 470:
                    lineFormat.setJoinStyle(value);
                    break;
                case 471:
                    lineFormat.setEndCapStyle(value);
                    break;
                case 511:
                    int g = OptValues.getLineOn(msofbtOPT);
                    if (g != -1) {
                        lineFormat.setLineOn(g != 0);
                    }
                    break;

                case 512:
                    // Ids 512 to 575 configure the BaseShadowFormat held in fill, which is wrapped
                    // in an EffectList at the end.
                    fill.setType(value);
                    break;
                case 513:
                    fill.setColor(new MSOColor(value));
                    break;
                case 514:
                    fill.setHighlightColor(new MSOColor(value));
                    break;
                case 516:
                    fill.setOpacity(new Double(FixedPointUtil.toDouble(value)).doubleValue());
                    break;
                case 517:
                    fill.setOffsetX(value);
                    break;
                case 518:
                    fill.setOffsetY(value);
                    break;
                case 519:
                    fill.setSecondOffsetX(value);
                    break;
                case 520:
                    fill.setSecondOffsetY(value);
                    break;
                case 521:
                    fill.setScaleXToX(new Double(FixedPointUtil.toDouble(value)).doubleValue());
                    break;
                case 522:
                    fill.setScaleYToX(new Double(FixedPointUtil.toDouble(value)).doubleValue());
                    break;
                case 523:
                    fill.setScaleXToY(new Double(FixedPointUtil.toDouble(value)).doubleValue());
                    break;
                case 524:
                    fill.setScaleYToY(new Double(FixedPointUtil.toDouble(value)).doubleValue());
                    break;
                case 525:
                    fill.setPerspectiveX(new Double(FixedPointUtil.toDouble(value)).doubleValue());
                    break;
                case 526:
                    fill.setPerspectiveY(new Double(FixedPointUtil.toDouble(value)).doubleValue());
                    break;
                case 528:
                    fill.setOriginX(new Double(FixedPointUtil.toDouble(value)).doubleValue());
                    break;
                case 529:
                    fill.setOriginY(new Double(FixedPointUtil.toDouble(value)).doubleValue());
                    break;
                case 575: {
                    int b = OptValues.getShadowOn(msofbtOPT);
                    if (b != -1) {
                        fill.setShadowOn(b != 0);
                    }
                    b = OptValues.getShadowObscured(msofbtOPT);
                    if (b != -1) {
                        fill.setObscured(b != 0);
                    }
                    break;
                }
                case 639:
                case 640:
                case 641:
                case 645:
                case 647:
                case 700:
                case 701:
                case 702:
                case 703:
                case 704:
                case 705:
                case 715:
                case 716:
                case 718:
                case 719:
                case 720:
                case 722:
                case 723:
                case 724:
                case 725:
                case 726:
                case 727:
                case 728:
                case 729:
                case 730:
                case 763:
                case 764:
                case 765:
                case 766:
                case 767:
                    // These ids feed only the legacy-geometry map, overriding the defaults seeded
                    // by putDefaults.
                    properties.put(attrType, value);
                    break;
                case 769:
                    // The presence of id 769 alone makes the method return true; its value is not
                    // read.
                    is3d = true;
                    break;
                case 773:
                case 774:
                    complexProps.put(new Integer(attrType).intValue(),
                            new Integer(value));
                    break;
                case 899:
                    // Wrap polygon points come straight from the complex array and are null when
                    // it is missing.
                    shapeProps.setOwnObjectProperty(Shape.WRAP_VERTICES, createWrapVertices(msofbtOPT));
                    break;
                case 900:
                case 901:
                case 902:
                case 903:
                    // The wrap distance is built once from all four distance ids.
                    if (!shapeProps.isDefined_ObjectProperty(Shape.WRAP_DISTANCE))
                        shapeProps.setOwnObjectProperty(Shape.WRAP_DISTANCE, createWrapDistance(msofbtOPT));
                    break;
                case 959: {
                    // Layout-in-cell flags are each set only when specified, as for the other flag
                    // words.
                    int layoutInCell = OptValues.getLayoutInCell(msofbtOPT);
                    if (layoutInCell != -1) {
                        shapeProps.setOwnBooleanProperty(Shape.LAYOUT_IN_CELL, layoutInCell != 0);
                    }
                    int useLayoutInCell = OptValues.getUseLayoutInCell(msofbtOPT);
                    if (useLayoutInCell != -1) {
                        shapeProps.setOwnBooleanProperty(Shape.USE_LAYOUT_IN_CELL, useLayoutInCell != 0);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // set text format
        try {
            // Legacy geometry is built only when the type is known and
            // ShapeTypeChecks.isCalloutType accepts it. Any exception while building it is printed
            // and skipped, so the formats below are still attached.
            if (shapeType != -1 && ShapeTypeChecks.isCalloutType(shapeType)) {
                geometry = new LegacyGeometry();
                applyTextWarp(shapeType, geometry, indices);
                applyLegacyProperties(geometry, properties);
                // An empty geometry is not attached to the text format.
                if (!geometry.isEmpty()) {
                    textFormat.setGeometry(geometry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fill format with no values set is dropped; otherwise type 10 gets a gradient built
        // here before the fill is attached.
        if (!fillFormat.isEmpty()) {
            if (fillFormat.getType() == 10) {
                GradientFill gfill = new GradientFill();
                // A gradientEffect other than -1 came from fill type 5 or 6 and becomes the
                // gradient index; -1 leads to the linear branch.
                if (gradientEffect != -1) {
                    gfill.setIndex(gradientEffect);
                    if (gradientEffect == 0) {
                        // Focus bounds of exactly 0.5 on every side are kept as they are; any
                        // other bounds are mirrored through GradientUtil.mirrorBounds.
                        if (fillBound.getLeft() == 0.5
                                && fillBound.getTop() == 0.5
                                && fillBound.getRight() == 0.5
                                && fillBound.getBottom() == 0.5) {
                            gfill.setFocusBounds(new RatioBounds(0.5, 0.5, 0.5,
                                    0.5));
                        } else {
                            gfill.setFocusBounds(GradientUtil.mirrorBounds(fillBound));
                        }
                        // Explicit stops are used, and they are reversed in place when
                        // linearDirection is 0.
                        if (gradientStops != null) {
                            gfill.setStops(gradientStops);
                            if (linearDirection == 0) {
                                GradientUtil.reverseStops(gradientStops);
                            }

                        } else {
                            // start color
                            List stops = new ArrayList();
                            // Without explicit stops, two stops are made: back color at 0 and fore
                            // color at 1 when linearDirection is 0, and the opposite order
                            // otherwise.
                            if (linearDirection == 0) {
                                stops.add(new GradientStop(fillFormat.getBackColor(), 0.0));
                                stops.add(new GradientStop(fillFormat.getColor(), 1.0));
                            } else {
                                stops.add(new GradientStop(fillFormat.getColor(), 0.0));
                                stops.add(new GradientStop(fillFormat.getBackColor(), 1.0));
                            }
                            gfill.setStops(stops);
                        }
                    } else {
                        // For gradientEffect 2 the focus bounds are always mirrored, and the
                        // default stops run from fore to back color whatever the direction.
                        gfill.setFocusBounds(GradientUtil.mirrorBounds(fillBound));
                        if (gradientStops != null) {
                            gfill.setStops(gradientStops);
                        } else {
                            // start color
                            List stops = new ArrayList();
                            stops.add(new GradientStop(fillFormat.getColor(), 0.0));
                            stops.add(new GradientStop(fillFormat.getBackColor(), 1.0));
                            gfill.setStops(stops);
                        }
                    }
                } else {
                    // this is all about Linear gradient
                    gfill.setRotateWithShape(true);
                    // Linear gradients rotate with the shape, and the scale is the angle mirrored
                    // against the direction by GradientUtil.mirrorAngle.
                    gfill.setScale((double) GradientUtil.mirrorAngle(Integer.valueOf(gradientAngle),
                            Integer.valueOf(linearDirection)));

                    // additional stops
                    if (gradientStops != null) {
                        // Explicit stops are mirrored for directions 50 and -50. With 50 they are
                        // reversed first unless the angle is 0, with -50 only when the angle is 0,
                        // and any other direction uses them unchanged. Without explicit stops,
                        // GradientUtil.createStops makes them from the fill colors, direction and
                        // angle.
                        if (linearDirection == 50) {
                            if (gradientAngle != 0) {
                                GradientUtil.reverseStops(gradientStops);
                            }
                            gfill.setStops(GradientUtil.mirrorStops(gradientStops));
                        } else if (linearDirection == -50) {
                            if (gradientAngle == 0) {
                                GradientUtil.reverseStops(gradientStops);
                            }
                            gfill.setStops(GradientUtil.mirrorStops(gradientStops));
                        } else {
                            gfill.setStops(gradientStops);
                        }
                    } else {
                        // fixed default colors
                        gfill.setStops(GradientUtil.createStops(fillFormat,
                                linearDirection, gradientAngle));
                    }
                }
                // Both fill opacities are applied to the final stops through
                // GradientUtil.applyTint, whichever branch produced them.
                if (shapeProps != null) {
                    gfill.setStops(GradientUtil.applyTint(gfill.getStops(),
                            fillFormat.getOpacity(), fillFormat.getBackOpacity(),
                            shapeProps));
                }
                fillFormat.setGradientFill(gfill);
            }
            shapeProps.setOwnObjectProperty(Shape.FILL_FORMAT, fillFormat);
        }

        // Each remaining format is attached only when it is not empty, so the shape gains
        // properties only for the groups the table actually set.
        if (!lineFormat.isEmpty()) {
            shapeProps.setOwnObjectProperty(Shape.LINE_FORMAT, lineFormat);
        }

        // The shadow settings are wrapped in a new EffectList before being attached.
        if (!fill.isEmpty()) {
            EffectList effectLst = new EffectList();
            effectLst.setEffect(fill);
            shapeProps.setOwnObjectProperty(Shape.EFFECT_LIST, effectLst);
        }

        if (!blip.isEmpty()) {
            shapeProps.setOwnObjectProperty(Shape.BLIP_FORMAT, blip);
        }

        if (!textFormat.isEmpty()) {
            shapeProps.setOwnObjectProperty(Shape.TEXT_FORMAT, textFormat);
        }

        if (!geotext.isEmpty()) {
            shapeProps.setOwnObjectProperty(Shape.GEO_TEXT_FORMAT, geotext);
        }

        if (complexProps.size() > 0)
            shapeProps.setOwnObjectProperty(Shape.COMPLEX_PROPERTIES, complexProps);
        return is3d;
    }

    /**
     * Defaults for the legacy-geometry map cover every key that applyLegacyProperties and
     * isDefaultShadowOffset read; values from the table replace them in the main loop.
     */
    private static void putDefaults(HashMap<Integer, Integer> properties) {
        properties.put(640, 0);
        properties.put(641, 65536);
        properties.put(645, 457200);
        properties.put(647, 268435703);
        properties.put(703, 1);
        properties.put(704, 0);
        properties.put(705, 0);
        properties.put(715, 1250000);
        properties.put(716, -1250000);
        properties.put(718, 32768);
        properties.put(719, -32768);
        properties.put(720, -8847360);
        properties.put(722, 20000);
        properties.put(723, 50000);
        properties.put(724, 0);
        properties.put(726, 38000);
        properties.put(727, -50000);
        properties.put(728, 0);
        properties.put(730, 38000);
        properties.put(767, 22);
    }

    /**
     * Builds an RGB value from the components of the given color, two hex
     * digits each.
     */
    private static int toRgbColor(Integer color) {
        // Rebuilds a color value with red in the top byte: each component is written as two hex
        // digits, and the three are joined as red, green, blue. For example, components {0x0A,
        // 0x80, 0xFF} (index 0 blue, index 2 red) give "ff", "80", "0a" and decode to 0xFF800A.
        int[] components = MSOColor.toComponents(color.intValue());
        char[] red = Integer.toHexString(components[2]).toCharArray();
        char[] green = Integer.toHexString(components[1]).toCharArray();
        char[] blue = Integer.toHexString(components[0]).toCharArray();
        char[] redHex = { '\0', '\0' };
        char[] greenHex = { '\0', '\0' };
        char[] blueHex = { '\0', '\0' };
        // A single-digit component gets a leading 0 so that every part is two characters wide.
        if (red.length == 2) {
            redHex[1] = red[1];
            redHex[0] = red[0];
        } else {
            redHex[1] = red[0];
            redHex[0] = '0';
        }
        if (green.length == 2) {
            greenHex[1] = green[1];
            greenHex[0] = green[0];
        } else {
            greenHex[1] = green[0];
            greenHex[0] = '0';
        }
        if (blue.length == 2) {
            blueHex[1] = blue[1];
            blueHex[0] = blue[0];
        } else {
            blueHex[1] = blue[0];
            blueHex[0] = '0';
        }
        String hex = new String(redHex) + new String(greenHex) + new String(blueHex);
        return Integer.decode("0x" + hex);
    }

    private static void applyLegacyProperties(LegacyGeometry geometry,
            HashMap<Integer, Integer> prop) {

        // Returns without touching the geometry while keys 718 and 719 still hold their seeded
        // pair 32768 and -32768, so the settings below apply only when the table changed that
        // pair.
        if (isDefaultShadowOffset(prop)) return;

        // Extrusion depth is copied raw, while the extrusion color is first reordered through
        // toRgbColor.
        geometry.setExtrusionDepth(prop.get(645));
        geometry.setExtrusionColor(new MSOColor(toRgbColor(prop.get(647))).getRGB());
        int ySC = prop.get(704);
        int xSC = prop.get(705);
        if (xSC != 0 || ySC != 0) {
            // Each angle is a signed byte of whole units from bits 16 to 23 plus the low byte over
            // 65536, brought into [0, 360) and scaled by 60000. ySC 0x00140000 gives 20 + 360 =
            // 380, reduced to 20, so the latitude is 1200000; xSC 0x000A0000 gives 360 - 10 = 350,
            // so the longitude is 21000000. When both values are 0, neither angle is set.
            float start = (byte) (ySC >> 16) + (byte) ySC / 65536.0f + 360.0f;
            geometry.setLatitude(Math.round((start >= 360.0f ? start - 360.0f : start) * 60000f));

            float end = 360.0f - ((byte) (xSC >> 16) + (byte) xSC / 65536.0f);
            geometry.setLongitude(Math.round((end >= 360.0f ? end - 360.0f : end) * 60000f));
        }
        fixedToFloat(prop.get(719));
        // Only 20000, 10000 and 4000 map to light rigs; the seeded 20000 gives "legacyFlat2", and
        // any other value clears the rig.
        switch (prop.get(722)) {
            case 20000: {
                geometry.setLightRig("legacy" + "Flat" + "2");
            }
                break;
            case 10000: {
                geometry.setLightRig("legacy" + "Normal" + "2");
            }
                break;
            case 4000: {
                geometry.setLightRig("legacy" + "Harsh" + "2");
            }
                break;
            default:
                geometry.setLightRig(null);
        }

        // With the seeded values 50000 and 0, the direction code is "b".
        geometry.setLightDirection(getDirectionCode(
                prop.get(723),
                prop.get(724)));
        // The seeded 22 leaves the camera unset. Otherwise bit 18 selects perspective, and then
        // bit 2 picks "Oblique" over "Perspective"; without bit 18 the name is oblique. For
        // example, bit 18 set, bit 2 clear, 718 = 32768 and 719 = 0 give "legacyPerspectiveRight".
        int packVal = prop.get(767);
        if (packVal != 22) {
            String name = null;
            boolean cameraPerspective = ((packVal >> 17) & 1) == 1;
            boolean depthDimension = ((packVal >> 16) & 1) == 1;
            boolean perspective = ((packVal >> 18) & 1) == 1;
            boolean depthOrder = ((packVal >> 2) & 1) == 1;
            if (perspective)
                name = "legacy" + (depthOrder ? "Oblique" : "Perspective")
                        + getPositionName(prop.get(718),
                                prop.get(719));
            else
                // Oblique
                name = "legacy" + "Oblique"
                        + getPositionName(prop.get(718),
                                prop.get(719));
            geometry.setCamera(name);
        }
    }

    private static String getPositionName(int x, int y) {
        String pos = null;
        // The pair (0x8000, 0xFFFF8000), where y is -32768, is matched first as "TopRight", and
        // (0, 0) as "Front". Any other pair is named from its signs: y > 0 adds "Bottom" and y < 0
        // "Top", then x > 0 adds "Right" and x < 0 "Left", so (-32768, 32768) gives "BottomLeft".
        if (x == 0x8000 && y == 0xFFFF8000) pos = "TopRight";
        else if (x == 0x0 && y == 0x0) pos = "Front";
        else {
            pos = "";
            if (y > 0x0) pos += "Bottom";
            else if (y < 0x0) pos += "Top";
            if (x > 0x0) pos += "Right";
            else if (x < 0x0) pos += "Left";
        }
        return pos;
    }

    /**
     * Both keys are seeded by putDefaults, so the unboxing comparison always has values to
     * compare.
     */
    private static boolean isDefaultShadowOffset(HashMap<Integer, Integer> prop) {
        return prop.get(718) == 32768
                && prop.get(719) == -32768;
    }

    private static void addAdjustValue(LegacyGeometry geometry, long val, String index) {
        // The product is divided as a long, so the fraction is dropped before rounding: val 10800
        // gives 1080000000 × 462962 / 10000000000 = 49999.896, stored as 49999.
        long scaled = Math.round(100000L * val * 462962L / 10000000000L);
        AdjustValue adjVal = new AdjustValue();
        adjVal.setName("adj" + index);
        adjVal.setValue(Math.round(scaled));
        geometry.getAdjustValues().add(adjVal);
    }

    private static void applyTextWarp(int shapeType, LegacyGeometry geometry,
            int[] indices) {
        applyWarpAdjusts(shapeType, geometry, indices);
    }

    /**
     * converting shapeType to Warp Presets.
     */
    private static String getWarpPresetName(int shapeType) {
        // Types without a case fall back to "textPlain", and 158 and 188 both map to
        // "textDoubleWave1".
        String prstWarp = "textPlain";
        switch (shapeType) {
            case 136: {
                prstWarp = "textPlain";
            }
                break;
            case 138: {
                prstWarp = "textTriangle";
            }
                break;
            case 144: {
                prstWarp = "textArchUp";
            }
                break;
            case 145: {
                prstWarp = "textArchDown";
            }
                break;
            case 152: {
                prstWarp = "textCurveUp";
            }
                break;
            case 153: {
                prstWarp = "textCurveDown";
            }
                break;
            case 154:
                prstWarp = "textCascadeUp";
                break;
            case 155:
                prstWarp = "textCascadeDown";
                break;
            case 156:
                prstWarp = "textWave1";
                break;
            case 157:
                prstWarp = "textWave2";
                break;
            case 158:
                prstWarp = "textDoubleWave1";
                break;
            case 159:
                prstWarp = "textWave4";
                break;
            case 161:
                prstWarp = "textDeflate";
                break;
            case 163:
                prstWarp = "textDeflateBottom";
                break;
            case 170:
                prstWarp = "textFadeUp";
                break;
            case 171:
                prstWarp = "textFadeDown";
                break;
            case 172:
                prstWarp = "textSlantUp";
                break;
            case 173:
                prstWarp = "textSlantDown";
                break;
            case 174:
                prstWarp = "textCanUp";
                break;
            case 175:
                prstWarp = "textCanDown";
                break;
            case 188:
                prstWarp = "textDoubleWave1";
                break;

        }

        return prstWarp;
    }

    /**
     * directionCode를 위한 메소드.
     */
    private static String getDirectionCode(int dist, int dir) {
        // Picks a side code from the signs: negative dist with dir 0 gives "t", dist 0 with
        // negative dir "r", positive dist with dir 0 "b", and dist 0 with positive dir "l". Any
        // other pair, including both zero or both nonzero, falls back to "t".
        String code = "t"; // default
        if (dist < 0 && dir == 0) code = "t";
        else if (dist == 0 && dir < 0) code = "r";
        else if (dist > 0 && dir == 0) code = "b";
        else if (dist == 0 && dir > 0) code = "l";
        return code;
    }

    /**
     * Sets the warp preset and its adjust values; adjust values the shape
     * does not define fall back to the preset defaults.
     */
    private static void applyWarpAdjusts(int shapeType, LegacyGeometry geometry,
            int[] indices) {
        int i = 0;
        boolean is2 = false;
        for (i = 0; i < indices.length; i++)
            if (indices[i] != -1) {
                is2 = true;
                break;
            }
        int roundedType = (shapeType / 50) * 50;

        int shapes[] = null;
        String guides = "";

        // The preset defaults for the type come as a string that ValueParser turns into one int
        // per adjust value; without defaults nothing is added, not even the warp preset name.
        String shape = ShapeDefaults.getAdjustDefaults(shapeType);

        if (shape != null) {
            shapes = ValueParser.parseIntArray(shape);
        }

        if (shapes != null) {
            for (int j = 0; j < shapes.length; j++) {
                // Names are numbered only when there are several defaults: one default gives
                // "adj", and two give "adj1" and "adj2".
                if (shapes.length > 1) guides = (j + 1) + "";
                // The shape's own value is used unless it is -1 or lies past the eight tracked
                // indices, in which case the preset default is used.
                long val = j < indices.length ? indices[j] : -1L;
                if (val == -1L) {
                    val = shapes[j];
                }
                // The preset name is set once, together with the first adjust value.
                if (j == 0) geometry.setWarpPreset(getWarpPresetName(shapeType));
                addAdjustValue(geometry, val, guides);
            }
        }
    }

    protected static final int[] createAdjustArray(MsofbtOPT msofbtOPT) {
        int cnt = 0;
        int result = -1;
        // Counts consecutive adjust values from index 0 until OptValues returns -1, then reads
        // them again into an array of that length; values 100, 200 and then -1 give {100, 200},
        // and a first value of -1 gives an empty array.
        for (; (result = OptValues.getAdjustValue(msofbtOPT, cnt)) != -1; cnt++)
            ;

        int[] adjustArray = new int[cnt];
        for (int i = 0; i < adjustArray.length; i++) {
            adjustArray[i] = OptValues.getAdjustValue(msofbtOPT, i);
        }

        return adjustArray;
    }

    /**
     * Builds the coordinate space from the four geo bounds, passed in left, top, right, bottom
     * order.
     */
    protected static final PathTransformer createCoordSpace(MsofbtOPT msofbtOPT) {
        int left = OptValues.getGeoLeft(msofbtOPT);
        int top = OptValues.getGeoTop(msofbtOPT);
        int right = OptValues.getGeoRight(msofbtOPT);
        int bottom = OptValues.getGeoBottom(msofbtOPT);
        return new PathTransformer(left, top, right, bottom);
    }

    protected static final RatioBounds createCropBounds(MsofbtOPT msofbtOPT) {
        double startRatioX = OptValues.getCropLeft(msofbtOPT);
        double startRatioY = OptValues.getCropTop(msofbtOPT);
        // Right and bottom crops are measured inward, so they become end ratios: crops of 0.1 on
        // the left and 0.2 on the right give x running from 0.1 to 0.8.
        double endRatioX = 1 - OptValues.getCropRight(msofbtOPT);
        double endRatioY = 1 - OptValues.getCropBottom(msofbtOPT);

        return new RatioBounds(startRatioX, startRatioY, endRatioX, endRatioY);
    }

    protected static final RatioBounds createFocusBounds(MsofbtOPT msofbtOPT) {
        double leftPct = OptValues.getFocusLeft(msofbtOPT);
        double topPct = OptValues.getFocusTop(msofbtOPT);
        double rightPct = OptValues.getFocusRight(msofbtOPT);
        double bottomPct = OptValues.getFocusBottom(msofbtOPT);
        return new RatioBounds(leftPct, topPct, rightPct, bottomPct);
    }

    /**
     * Null when the table has no colors or an empty list, which makes the gradient step use its
     * default stops.
     */
    protected static final List createGradientColors(MsofbtOPT opt) {
        MsoPointArray points = OptValues.getGradientColors(opt);
        List list = null;

        if (points != null && !points.isEmpty()) {
            list = new ArrayList(points.size());
            for (int i = 0; i < points.size(); i++) {
                Point pt = (Point) points.get(i);
                // Each point packs one stop: x holds the color value, and y is the fixed-point
                // value passed as the second GradientStop argument, the slot that the default
                // stops fill with 0.0 and 1.0.
                MSOColor color = new MSOColor(pt.x);
                double alpha = FixedPointUtil.toDouble(pt.y);

                list.add(i, new GradientStop(color, alpha));
            }
        }
        return list;
    }

    protected static final ShapePath createPath(MsofbtOPT msofbtOPT) {
        ShapePath path;

        IMsoArray verticesArray = (IMsoArray) msofbtOPT
                .getComplexValue(325);
        IMsoArray segmentsArray = (IMsoArray) msofbtOPT
                .getComplexValue(326);
        // Without vertices there is no path; the segments may be absent and are passed on to
        // VmlPathUtil.toPathString as read, and the resulting string is parsed into a CustomPath.
        if (verticesArray == null) {
            path = null;
        } else {
            String pathData = VmlPathUtil.toPathString(
                    verticesArray, segmentsArray);
            PathDataParser pathDataParser = new PathDataParser(pathData);

            path = new CustomPath(pathDataParser);
        }

        return path;
    }

    protected static final ImageSizeProbe createPictureBoard(MsofbtBlip blip,
            DocumentSession documentSession) {
        // Only records with a length above zero are read; a null or empty record yields null, and
        // any failure while reading or decompressing is printed and also yields null.
        if (blip != null && blip.getRecordLength() > 0L) {
            try {
                RoBinary roBinary = blip.getMsImageData();
                int tfFormat = blip.getTFImageType();

                // compressed image data starts with a zlib header
                if ((tfFormat == 10 || tfFormat == 2 || tfFormat == 7)
                        && roBinary.get(0) == 120) {
                    // Formats 10, 2 and 7 are decompressed through CompressionUtil only when the
                    // first byte matches; all other data is probed as it is.
                    roBinary = CompressionUtil.decompress(roBinary, documentSession);
                }

                return new ImageSizeProbe(roBinary, tfFormat);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    protected static final Insets createWrapDistance(MsofbtOPT msofbtOPT) {
        int leftTwips = OptValues.getWrapDistLeft(msofbtOPT);
        int topTwips = OptValues.getWrapDistTop(msofbtOPT);
        int rightTwips = OptValues.getWrapDistRight(msofbtOPT);
        int bottomTwips = OptValues.getWrapDistBottom(msofbtOPT);

        int left = UnitConverter.convertLength(leftTwips);
        int top = UnitConverter.convertLength(topTwips);
        int right = UnitConverter.convertLength(rightTwips);
        int bottom = UnitConverter.convertLength(bottomTwips);

        // Each distance is converted with UnitConverter.convertLength, and Insets takes top, left,
        // bottom, right, hence the order in the constructor call.
        return new Insets(top, left, bottom, right);
    }

    protected static final Point[] createWrapVertices(MsofbtOPT msofbtOPT) {
        IMsoArray array = (IMsoArray) msofbtOPT.getComplexValue(899);

        Point[] points;

        if (array == null) {
            points = null;
        } else {
            // Copies the complex points into an array sized by the array's size(); null is
            // returned when the attribute is missing.
            points = new Point[array.size()];

            if (array != null) {
                int i = 0;
                Iterator it = array.iterator();
                while (it.hasNext()) {
                    Point p = (Point) it.next();
                    points[i++] = p;
                }
            }
        }

        return points;
    }

    public Map getClusterIDMap() {
        // Returns the field itself rather than a copy, so changes made by callers affect later
        // convertDg matching.
        return clusterIDMap;
    }

    /**
     * @return the documentSession
     */
    public DocumentSession getDocumentSession() {
        return documentSession;
    }
}
