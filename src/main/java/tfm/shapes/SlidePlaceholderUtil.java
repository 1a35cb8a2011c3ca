package tfm.shapes;

import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.drawing.DefaultDrawingContainer;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.util.ShapeTreeUtil;
import com.tf.show.doc.HeadersFooters;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.drawingmodel.PictureShape;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowShape;
import com.tf.show.doc.drawingmodel.TableStyleLookup;
import com.tf.show.doc.drawingmodel.SlideArea;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;
import lombok.SneakyThrows;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

public class SlidePlaceholderUtil {

    /**
     * Pictures (shape type 75 or a PictureShape) get their image size, shrunk to fit and centered
     * in inheritedBounds. Groups take inheritedBounds as is. Any other shape gets null, and the
     * caller then keeps that shape's current bounds.
     */
    public static IClientBounds createCenteredBounds(Shape shape, Rectangle inheritedBounds) {
        RectangularBounds bounds = null;

        if (shape.getShapeType() == 75 || shape instanceof PictureShape) {
            bounds = new RectangularBounds();
            int blipIndex = shape.getBlipFormat().getBlipIndex();
            ImageSizeProbe probe = shape.getContainer().getDrawingDocument().getImageStore().getImageInfo(blipIndex);
            Dimension imageSize = new Dimension(probe.getWidth(), probe.getHeight());
            // The probe size is scaled by 96/72, treated as points and converted to twips; e.g. 72
            // becomes 96 points, then 1920 twips.
            int width = (int) UnitConverter.convertUnits(imageSize.width * 96 / 72.0, 4, 2);
            int height = (int) UnitConverter.convertUnits(imageSize.height * 96 / 72.0, 4, 2);

            double percentageX = (double) width / inheritedBounds.width;
            double percentageY = (double) height / inheritedBounds.height;
            // Only an overflowing side is fitted, and the larger ratio wins so both sides end up
            // inside with the aspect kept; e.g. 2000x1000 in a 1000x1000 box gives ratios 2 and 1,
            // so 1000x500. Smaller images keep their size.
            if (percentageX > 1 && percentageX >= percentageY) {
                width = inheritedBounds.width;
                height = (int) Math.round(height / percentageX);
            } else if (percentageY > 1 && percentageY > percentageX) {
                height = inheritedBounds.height;
                width = (int) Math.round(width / percentageY);
            }
            // Integer halving centers the result; e.g. box x=100, width 1000 and picture width 500
            // give x=350.
            bounds.setX(inheritedBounds.x + (inheritedBounds.width - width) / 2);
            bounds.setY(inheritedBounds.y + (inheritedBounds.height - height) / 2);
            bounds.setWidth(width);
            bounds.setHeight(height);
        } else if (shape instanceof GroupShape) {
            bounds = new RectangularBounds(inheritedBounds);
        }

        return bounds;
    }	
	
    /**
     * appends the shape to the end of the slide.
     * 
     * @param slide
     *            a slide to insert the shape.
     * @param shape
     *            a shape to insert to the slide.
     * @return an inserted shape.
     */
    public static Shape appendShape(SlideBase slide, Shape shape) {
        // An index equal to the size appends after the last top-level shape.
        return insertShape(slide, shape, slide.getShapes().size());
    }

    /**
     * inserts the shape to the index.
     * 
     * @param slide
     *            a slide to insert the shape.
     * @param shape
     *            a shape to insert to the slide.
     * @param idx
     *            an index to insert the shape.
     * @return an inserted shape.
     */
    public static Shape insertShape(SlideBase slide, Shape shape, int idx) {
        // The type is read from the source shape. The copy is what gets inserted and returned, and
        // the source becomes its resolve parent.
        int phType = PlaceholderUtil.getPlaceholderType(shape);
        TableStyleLookup newShape = PlaceholderFactory.copyPlaceholder(slide, shape);
        newShape.setResolveParent(shape);

        // Only types that carry a text box copy the source's text box version; the cast fails if
        // the client text box is not a ShowClientTextbox.
        if (PlaceholderUtil.isTextType(phType)) {
            ShowClientTextbox clientTextbox = (ShowClientTextbox) shape.getClientTextbox();
            int textBoxVersion = clientTextbox.getVersion();
            TextStoryUtils.applyTextboxVersion(newShape, textBoxVersion);
        }
        slide.getShapes().add(idx, newShape);
        newShape.setShapeID(slide.nextShapeID());
        return newShape;
    }

    /**
     * finds a shape in the specified list. the criteria is the shape's placeholder type.
     */
    private static Shape findShapeById(ArrayList shapeList, int placeholderType) {
        // Matches on placeholder type, not ID. The first hit in list order wins, and null means
        // none.
        for (int i = 0; i < shapeList.size(); i++) {
            Shape shape = (Shape) shapeList.get(i);
            int type = PlaceholderUtil.getPlaceholderType(shape);
            if (placeholderType == type) {
                return shape;
            }
        }
        return null;
    }

    /**
     * @param slideBase
     *            a slide containing the placeholders.
     * @return a container containing the placeholder list.
     */
    public static DrawingContainer getPlaceholders(SlideBase slideBase) {
        // -Integer.MAX_VALUE is MIN_VALUE + 1, so this type filter differs from the MIN_VALUE
        // passed for class and layout type.
        return getPlaceholdersOfType(slideBase, -Integer.MAX_VALUE);
    }

    /**
     * <b>NOTE: the type means the placeholder type.</b>
     * 
     * @param slideBase
     *            a slide containing the placeholders.
     * @param type
     *            a type of the placeholder.
     * @return a container containing the placeholder list.
     */
    public static DrawingContainer getPlaceholdersOfType(SlideBase slideBase, int type) {
        return filterShapes(slideBase, type, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * filters a shape base on the placeholderType.
     */
    protected static DrawingContainer filterShapes(SlideBase slideBase, int placeholderType, int phClaz, int layoutType) {

        // Always returns a container, empty when the slide has no shape list. Only top-level
        // shapes are tested, in slide order.
        DrawingContainer result = new DefaultDrawingContainer();

        DrawingContainer shapes = slideBase.getShapes();
        if (shapes != null) {
            int size = shapes.size();
            for (int i = 0; i < size; i++) {
                Shape shape = shapes.get(i);

                if (PlaceholderUtil.matchesPlaceholder(shape, placeholderType, phClaz, layoutType)) {
                    result.add(shape);
                }
            }
        }
        return result;
    }

    /**
     * inherit some text properties for the specific shapes.
     */
    private static void inheritFromParent(Shape shape, Shape parentShape, boolean isSC) {

        // Placeholders take the parent's placeholder property, text type and text story. Other
        // shapes are only resized, and only when isSC is set.
        if (PlaceholderUtil.isPlaceholder(shape)) {

            // remove the default shape flag.
            if (isSC && shape.isDefined(Shape.DEFAULT_SHAPE)) {
                shape.remove(Shape.DEFAULT_SHAPE);
            }

            // copy placeholder properties from parent shape.
            PlaceholderProperty parentPr = PlaceholderUtil.getPlaceholderProperty(parentShape);

            // copy placeholder properties to the children.
            ShowClientData cd = (ShowClientData) shape.getClientData().clone();
            // The property is set on the object returned by clone(), and that object is then
            // installed on the shape.
            cd.setPlaceholderProperty(parentPr);
            shape.setClientData(cd);

            // copy text layout properties from parent shape.
            TextStory parentStory = TextStoryUtils.getTextStory(parentShape);
            TextStory childStory = TextStoryUtils.getTextStory(shape);

            // copy attributes.
            if (childStory != null && parentStory != null) {
                // The text type is copied only when both shapes have a story.
                childStory.setTextType(parentStory.getTextType());
            }

            // copy text
            TextStoryUtils.setTextStory(shape, parentStory);
        } else if (isSC) {
            IClientBounds sourceBounds = createCenteredBounds(shape, ShowUtil.getShapeBounds(parentShape));
            // Null bounds leave the shape's bounds unchanged.
            if (sourceBounds != null) {
                shape.setBounds(sourceBounds);
            }
        }
        // Every shape, placeholder or not, ends up linked to parentShape.
        shape.setResolveParent(parentShape);
    }

    /**
     * resolves the placeholders of the layout against the master and applies the text styles.
     */
    public static void applyMaster(ShowLayout layout, ShowSlide master) {
        layout.setParentId(master.getSlideId());
        // Flattening also reaches placeholders nested inside groups.
        DrawingContainer shapes = ShapeTreeUtil.flatten(layout.getShapes(), false);
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = shapes.get(i);
            if (PlaceholderUtil.isPlaceholder(shape)) {
                int type = PlaceholderUtil.getPlaceholderType(shape);
                // Layout placeholders are matched to the master by exact placeholder type.
                Shape parentShape = PlaceholderUtil.findFirstShapeInDoc(master, type);
                if (parentShape != null) {
                    shape.setResolveParent(parentShape);
                } else {
                    // keep the resolved bounds on the shape itself before detaching it
                    shape.setBounds(shape.getBounds());
                    shape.setResolveParent(null);
                }
                // Styles are applied whether or not a master placeholder was found.
                TextStory story = TextStoryUtils.getTextStory(shape);
                TextStoryUtils.applyPlaceholderStyle(story, master, master.getShowDoc(), type);
                TextStoryUtils.setTextStory(shape, story);
            } else if (TextStoryUtils.getTextStory(shape) != null) {
                TextStoryUtils.applyDocumentStyle(shape, master.getShowDoc());
            }
        }
    }

    /**
     * applies the text styles to the shapes of the master.
     */
    public static void applyMasterStyles(ShowSlide master) {
        ShowDoc doc = master.getShowDoc();
        DrawingContainer shapes = ShapeTreeUtil.flatten(master.getShapes(), false);
        for (int i = 0; i < shapes.size(); i++) {
            Shape shape = shapes.get(i);
            if (PlaceholderUtil.isPlaceholder(shape)) {
                TextStoryUtils.applyMasterStyle(shape, master, doc);
            } else if (TextStoryUtils.getTextStory(shape) != null) {
                TextStoryUtils.applyDocumentStyle(shape, doc);
            }
        }
    }

    /**
     * Placeholders are synced first so resolve parents are set. Shapes still without one, and
     * every group, then get the document style if their text type is 4.
     */
    public static void applyLayoutShapes(SlideBase slideBase, ShowLayout layout, boolean isSC) {

        slideBase.setParentId(layout.getSlideId());

        syncPlaceholders(slideBase, layout, isSC);

        DrawingContainer restShapes = new DefaultDrawingContainer();

        DrawingContainer dc = slideBase.getShapes();

        int dsize = dc.size();

        for (int i = 0; i < dsize; i++) {

            Shape shape = dc.get(i);
            // Groups are kept whole and flattened below, so their children are styled even when
            // they have a resolve parent.
            if (shape instanceof GroupShape) {
                restShapes.add(shape);
            } else {
                if (shape.getResolveParent() == null) {
                    restShapes.add(shape);
                }
            }

        }

        restShapes = ShapeTreeUtil.flatten(restShapes, false);

        ShowDoc sd = layout.getShowDoc();

        int size = restShapes.size();
        for (int i = 0; i < size; i++) {

            Shape shape = restShapes.get(i);
            TextStory ts = TextStoryUtils.getTextStory(shape);
            if (ts != null && ts.getTextType() == 4) {
                TextStoryUtils.applyDocumentStyle(shape, sd);
            }
        }

    }

    private static boolean isUpdateNeeded(Shape shape, HeadersFooters presetInfo) {
        // && binds tighter than ||. Any placeholder that is not a header or footer qualifies.
        // Types 3, 5 and 4 qualify only when the master's date-time, footer or slide-number flag
        // is on, and presetInfo is read only for those types.
        return (PlaceholderUtil.isPlaceholder(shape) && (!PlaceholderUtil.isHeaderFooter(shape) || PlaceholderUtil.getPlaceholderType(shape) == 3 && presetInfo.hasDateTime() || PlaceholderUtil.getPlaceholderType(shape) == 5 && presetInfo.hasFooter()
                || PlaceholderUtil.getPlaceholderType(shape) == 4 && presetInfo.hasSlideNumber()));
    }

    /**
     * <p>
     * Gets a deep copy of the placeholder shape of given resolve-type if the master of the slide has it.
     * </p>
     * <p>
     * Otherwise a new placeholder shape created of given resolve-type and added to given slide.
     * </p>
     * @param slide a slide
     * @param resolveType resolve-type
     * @return a placeholder shape of given resolve-type
     */
    public static Shape getOrCreatePlaceholder(SlideBase slide, int resolveType) {
        ShowDoc showDoc = slide.getShowDoc();
        SlideBase masterSlide = showDoc.getMaster(slide);

        if (masterSlide != null) {
            DrawingContainer masterShapes = masterSlide.getShapes();

            // The first master shape in list order that matches wins. Unique types need the exact
            // type; others match by placeholder class.
            for (int i = 0, size = masterShapes.size(); i < size; i++) {
                Shape sourceShape = masterShapes.get(i);
                if (PlaceholderUtil.isUniqueType(resolveType)) {
                    if (PlaceholderUtil.getPlaceholderType(sourceShape) == resolveType) {
                        return addPlaceholderShape(slide, sourceShape);
                    }
                } else {
                    int reqType = PlaceholderUtil.getPlaceholderGroup(sourceShape);
                    if (reqType == PlaceholderUtil.getTypeGroup(resolveType)) {
                        return addPlaceholderShape(slide, sourceShape);
                    }
                }
            }
        }

        // As a fallback, a new placeholder is built from the slide master and inserted.
        ShowSlide notesMaster = ShapeStyleUtil.resolveDocument(showDoc, slide);
        Shape notesShape = PlaceholderFactory.createMasterPlaceholder(notesMaster, resolveType, 0);
        Shape dstShape = addPlaceholderShape(slide, notesShape);

        // Set bounds if there is no shape in the master-slide.
        if (PlaceholderUtil.findFirstShapeInDoc(notesMaster, resolveType) == null) {
            // Bounds come from a fixed slide area only when that master lacks the placeholder.
            // Types outside the five areas keep the factory bounds.
            SlideArea slideArea = null;
            if (PlaceholderUtil.isGroupZero(resolveType)) {
                slideArea = SlideArea.TITLE;

            } else if (PlaceholderUtil.isGroupOne(resolveType)) {
                slideArea = SlideArea.BODY;

            } else if (resolveType == 3) {
                slideArea = SlideArea.DATEANDTIME;

            } else if (resolveType == 5) {
                slideArea = SlideArea.FOOTER;

            } else if (resolveType == 4) {
                slideArea = SlideArea.SLIDENUMBER;

            }

            if (slideArea != null) {
                dstShape.setBounds(new FloatRectangularBounds(slideArea.getBounds(showDoc.getSlideSize())));
            }
        }

        return dstShape;
    }

    /**
     * add a shape to a proper location.
     */
    public static Shape addPlaceholderShape(SlideBase slideBase, Shape placeHolder) {
        Shape result = null;

        // Header and footer placeholders go in at the index of the last class-2 placeholder, which
        // pushes that shape one place later. For example, with it at index 2, the new shape takes
        // 2 and it moves to 3. With none, they go first.
        if (PlaceholderUtil.isHeaderFooter(placeHolder)) {
            // header and footer.
            DrawingContainer body = getPlaceholdersByType(slideBase, 2);
            int lastBodyIndex;

            if (body != null && body.size() > 0) {
                // insert at the index of the last body.
                Shape lastShape = body.get(body.size() - 1);
                lastBodyIndex = slideBase.getShapes().indexOf(lastShape);
            } else {
                // insert at the beginning.
                lastBodyIndex = 0;
            }

            result = insertShape(slideBase, placeHolder, lastBodyIndex);
        } else {
            // Other placeholders go right after the last existing placeholder.
            result = insertShape(slideBase, placeHolder, getNextShapeIndex(slideBase));
        }

        return result;
    }

    /**
     * Compares placeholder classes, so any type of the same class matches. List order is kept.
     */
    private static ArrayList filterByType(ArrayList list, int placeholderType) {
        ArrayList result = new ArrayList();

        for (int i = 0; i < list.size(); i++) {
            Shape shape = (Shape) list.get(i);
            int type = PlaceholderUtil.getPlaceholderGroup(shape);
            if (type == PlaceholderUtil.getTypeGroup(placeholderType)) {
                result.add(shape);
            }
        }
        return result;
    }

    /**
     * Every qualifying master shape is appended in master order. A slide without a master is left
     * unchanged.
     */
    public static void updatePlaceholders(SlideBase slide) {
        ShowDoc showDoc = slide.getShowDoc();
        SlideBase source = showDoc.getMaster(slide);

        if (source != null) {
            HeadersFooters presetInfo = source.getHeadersFooters();
            DrawingContainer shapes = source.getShapes();
            for (int i = 0, size = shapes.size(); i < size; i++) {
                Shape shape = shapes.get(i);
                if (isUpdateNeeded(shape, presetInfo)) {
                    // appends the shape.
                    appendShape(slide, shape);
                }
            }
        }
    }

    /**
     * Copy the placeholder properties from the parent shape to the corresponding child shape.
     * Change the size and position of the child shape if isSC is set.
     */
    @SneakyThrows
    private static void syncPlaceholders(SlideBase slideBase, ShowLayout layout, boolean isSC) {
        // Both lists are in z-order, so when two slide shapes want the same layout shape, the one
        // earlier in z-order gets it.
        ArrayList slideShapes = sortShapesByZOrder(slideBase);
        ArrayList layoutShapes = sortShapesByZOrder(layout);

        ArrayList phList = new ArrayList();

        // first, try to match the resolve parent of each slide shape
        // with the corresponding shape in the layout.
        for (Iterator it = slideShapes.iterator(); it.hasNext();) {
            Shape shape = (Shape) it.next();

            int parentId = PlaceholderUtil.getPlaceholderType(shape);
            if (shape.getResolveParent() != null) {
                parentId = PlaceholderUtil.getPlaceholderType(shape.getResolveParent());
            }
            Shape parentShape = findShapeById(layoutShapes, parentId);

            if (parentShape != null) {
                // copy properties
                inheritFromParent(shape, parentShape, isSC);
                layoutShapes.remove(parentShape);
            } else {
                // add the shape to the placeholder list.
                phList.add(shape);
            }
        }

        // Find a shape within the layout with the same placeholder class and assign it to the
        // child shape.
        int size = phList.size();
        // Pass two matches the leftovers by placeholder class and takes the first layout candidate
        // that passes the parent checks.
        for (int i = 0; i < size; i++) {
            Shape shape = (Shape) phList.get(i);

            int type;
            if (shape.getResolveParent() != null) {
                type = PlaceholderUtil.getPlaceholderType(shape.getResolveParent());
            } else {
                type = PlaceholderUtil.getPlaceholderType(shape);
            }

            ArrayList list = filterByType(layoutShapes, type);
            Shape parent = null;

            for (Iterator li = list.iterator(); li.hasNext();) {
                Shape o = (Shape) li.next();
                // skip the candidates that cannot be the parent of this shape.
                if ((PlaceholderUtil.isPlaceholder(shape) && !PlaceholderUtil.acceptsAnyParent(shape) && !PlaceholderUtil.canParentPlaceholder(o))
                        || (!PlaceholderUtil.isPlaceholder(shape) && !PlaceholderUtil.canParentShape(o))) {
                    continue;
                }

                parent = o;
                break;
            }

            RectangularBounds bounds = null;
            // With no candidate, a fresh placeholder is made from the layout's master, keeping the
            // shape's placeholder index.
            if (parent == null) {
                parent = PlaceholderFactory.createMasterPlaceholder(layout.getShowDoc().getMaster(layout), type, PlaceholderUtil
                        .getPlaceholderIndex(shape));

                if (isSC) {
                    // backup the bounds before copying the properties
                    bounds = (RectangularBounds) shape.getBounds().clone();
                    
                    int halfWidth = slideBase.getPageSize().width / 2;
                    int shapeWidth = bounds.getWidth();
                    
                    if(shapeWidth >= halfWidth) {
                    	// put the shape at the right side of the slide.
                    	bounds.setX(slideBase.getPageSize().width - bounds.getWidth());
                	}else {
                    	// put the shape at the slide origin.
                    	bounds.setX(0);
                    }
                }
            }

            // Copy text formats.
            inheritFromParent(shape, parent, isSC);
            if (bounds != null) {
                shape.setBounds(bounds);
            }
            // For a freshly created parent, this removal finds nothing.
            layoutShapes.remove(parent);
        }
    }

    /**
     * returns the index after the last placeholder, or the number of shapes if there is no placeholder.
     */
    protected static int getNextShapeIndex(SlideBase slideBase) {
        // With no placeholders, the result is the shape count, i.e. the end of the list.
        int count = slideBase.getShapes().size();

        DrawingContainer placeholders = getPlaceholders(slideBase);

        // find the last one.
        if (placeholders != null && placeholders.size() > 0) {
            // Placeholders keep slide order, so the last one has the highest index.
            count = slideBase.getShapes().indexOf(placeholders.get(placeholders.size() - 1));
            count++;
        }

        return count;
    }

    /**
     * finds a shape of the specific type.
     */
    protected static DrawingContainer getPlaceholdersByType(SlideBase slideBase, int type) {
        // The type argument is compared with each placeholder's class directly, without
        // toPlaceholderClass, so callers pass a class value.
        DrawingContainer result = new DefaultDrawingContainer();
        DrawingContainer placeholders = getPlaceholders(slideBase);

        if (placeholders != null && placeholders.size() > 0) {
            int size = placeholders.size();
            for (int i = 0; i < size; i++) {
                Shape shape = placeholders.get(i);

                if (PlaceholderUtil.getPlaceholderGroup(shape) == type) {
                    result.add(shape);
                }
            }
        }
        return result;
    }

    /**
     * Only placeholders and shapes with a resolve parent are returned; all others are dropped.
     * Template slides sort by their own z-order, other slides by the resolve parent's.
     */
    private static ArrayList sortShapesByZOrder(SlideBase slideBase) {
        ArrayList sortedList = new ArrayList();
        ArrayList noPhList = new ArrayList();

        DrawingContainer dc = slideBase.getShapes();
        for (int i = 0, size = dc.size(); i < size; i++) {
            Shape shape = dc.get(i);
            if (PlaceholderUtil.isPlaceholder(shape) || (shape.getResolveParent() != null)) {
                int zOrder;
                if (slideBase.isTemplate()) {
                    zOrder = PlaceholderUtil.getZOrder(shape);
                } else {
                    zOrder = PlaceholderUtil.getZOrder(shape.getResolveParent());
                }

                // This is an insertion sort scanning from the end. A shape goes after the last
                // entry whose z-order is not above its own, so ties keep slide order; e.g. for
                // [1,3,3], a 3 goes to index 3 and a 2 to index 1.
                if (zOrder >= 0) {
                    int zIdx = 0;
                    for (int j = sortedList.size() - 1; j >= 0; j--) {
                        Shape toCheck = (Shape) sortedList.get(j);
                        int zOrder2;
                        if (slideBase.isTemplate()) {
                            zOrder2 = PlaceholderUtil.getZOrder(toCheck);
                        } else {
                            zOrder2 = PlaceholderUtil.getZOrder(toCheck.getResolveParent());
                        }

                        if (zOrder >= zOrder2) {
                            // Insert after this one.
                            zIdx = j + 1;
                            break;
                        }
                    }
                    sortedList.add(zIdx, shape);
                } else {
                    // Negative z-orders go to the end in slide order.
                    noPhList.add(shape);
                }
            }
        }

        // append all shapes without an order at the end
        sortedList.addAll(noPhList);

        return sortedList;
    }

}
