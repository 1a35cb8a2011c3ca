/*
 * Turns a shape's theme style references into concrete formatting. createStyledGraphicWithFlag
 * finds the shape's slide, document and style reference, then looks up the referenced fill,
 * background, effect or line definition in the picture context registered for the slide's resolved
 * URI. It resolves that definition's colors and alpha against the reference and converts it to a
 * fill, line or effect list. Each lookup climbs through parent slides until the index is found or
 * a master is reached. The class also maps a drawing container to its master slide, and builds
 * theme and layout names made unique with a numeric prefix against the names already in the
 * document.
 */
package tfm.shapes;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.GradientStop;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.EffectList;
import com.tf.drawing.FillFormat;
import com.tf.drawing.FormatProperties;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleRefType;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.drawingmodel.ShowShape;
import tfm.resources.StringResources;
import tfm.theme.NamedThemeItem;
import tfm.theme.PictureContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ShapeStyleUtil {

    private static FormatProperties applyStyleToFill(FillFormatContext fillIn, StyleRef sRef) {
        FillFormat fill = null;

        // Changes the passed context in place, then converts it with toFill. A null context gives
        // null; a null or unlisted fill type skips color resolution but still converts. Alpha is
        // rescaled from 0..255 to 0..1 only when it is not 255, so 128 becomes about 0.502.
        if (fillIn != null) {
            Integer fTyp = fillIn.fillType;
            if (fTyp != null) {
                switch (fTyp) {
                    case 0:
                        // Fill type 0 resolves only the foreground color against the style color.
                        fillIn.foregroundColor = fillIn.foregroundColor.resolveWith(sRef.getColor());

                        if (sRef.getAlpha() != 255)
                            fillIn.alpha = sRef.getAlpha() / 255.0;
                        break;

                    case 1:
                        fillIn.foregroundColor = fillIn.foregroundColor.resolveWith(sRef.getColor());

                        if (sRef.getAlpha() != 255)
                            fillIn.alpha = sRef.getAlpha() / 255.0;
                        fillIn.backgroundColor = fillIn.backgroundColor.resolveWith(sRef.getColor());

                        // Fill type 1 resolves both colors, and the same rescaled alpha also
                        // becomes the tint, so alpha and tint get the same fraction.
                        if (sRef.getAlpha() != 255)
                            fillIn.tint = sRef.getAlpha() / 255.0;

                        break;

                    case 10:
                        List list = fillIn.stops;
                        // Gradient fill: each stop is replaced by a new GradientStop at the same
                        // position, with its color resolved against the style color. When alpha is
                        // not 255, a fresh copy of the style color gets an alpha operation for
                        // each stop, so stops share no color object.
                        for (int index = 0; index < list.size(); index++) {
                            DrawingMLMSOColor color;

                            if (sRef.getAlpha() != 255) {
                                color = new DrawingMLMSOColor(sRef.getColor());
                                GroupColorOperation o = color.getColorOperation();
                                o.add(ColorOperations.createAlpha(
                                        sRef.getAlpha() / 255.0f));
                                color.setColorOperation(o);
                            } else {
                                color = sRef.getColor();
                            }

                            DrawingMLMSOColor c1 = (DrawingMLMSOColor) ((GradientStop) list
                                    .get(index)).getColor();
                            DrawingMLMSOColor c3 = c1.resolveWith(color);

                            list.set(index, new GradientStop(c3, ((GradientStop) list
                                    .get(index)).getPosition()));
                        }
                        break;

                    default:
                }
            }
            fill = fillIn.toFill();
        }

        return fill;
    }

    public static FormatProperties createStyledGraphic(ShowShape shape, StyleRefType type) {
        // With the flag off, background references go through the fill-format lookup instead of
        // the blip format.
        return createStyledGraphicWithFlag(shape, type, false);
    }

    // When the flag is set, a background reference is resolved through the theme's blip format.
    public static FormatProperties createStyledGraphicWithFlag(ShowShape shape, StyleRefType type, boolean shouldUseXmlForBlipFill) {
        FormatProperties styleGraphic = null;
        // Returns null unless the shape has a container slide, that slide has a document and a
        // resolved URI, and the shape carries a reference of the requested type.
        SlideBase slide = ShowUtil.getSlideContainer(shape);

        if (slide != null) {
            ShowDoc docModel = slide.getDocument();
            if (docModel != null) {
                if (slide.resolveUri() != null) {
                    StyleRef shapeStyle = shape.getStyleRef(type);
                    if (shapeStyle != null) {
                        switch (type) {
                            case fillRef:
                                // Fill references read through findFillFormat, which queries
                                // getBackgroundFill, and then apply the reference's color and
                                // alpha.
                                FillFormatContext fillFormat = ShapeStyleUtil.findFillFormat(docModel, slide,
                                        shapeStyle.getIndex());
                                styleGraphic = ShapeStyleUtil.applyStyleToFill(fillFormat, shapeStyle);
                                break;

                            case bgRef:
                                if (shouldUseXmlForBlipFill) {
                                    // Blip path: each of the two colors is resolved against the
                                    // reference color only if it is present, and the context's own
                                    // toFill builds the result. A missing blip format leaves the
                                    // result null.
                                    BlipFormatContext bfc =
                                            ShapeStyleUtil.findBlipFormat(docModel, slide, shapeStyle.getIndex());
                                    if (bfc != null) {
                                        if (bfc.colorOne != null) {
                                            bfc.colorOne = bfc.colorOne.resolveWith(shapeStyle.getColor());
                                        }
                                        if (bfc.colorTwo != null) {
                                            bfc.colorTwo = bfc.colorTwo.resolveWith(shapeStyle.getColor());
                                        }
                                        styleGraphic = bfc.toFill();
                                    }
                                } else {
                                    FillFormatContext ffc =
                                            ShapeStyleUtil.findBgFillFormat(docModel, slide, shapeStyle.getIndex());
                                    styleGraphic =
                                            ShapeStyleUtil.applyStyleToFill(ffc, shapeStyle);
                                }
                                break;

                            case effectRef:
                                ShadowFormatContext sf = null;
                                // Only the shadow of the effect definition is used; without an
                                // effect context or a shadow, the result stays null.
                                EffectFormatContext effectContext =
                                        ShapeStyleUtil.findEffectFormat(docModel, slide, shapeStyle.getIndex());
                                if (effectContext != null) {
                                    sf = effectContext.shadow;
                                }
                                if (sf != null) {
                                    // Alpha is applied only when a shadow color exists; a shadow
                                    // without a color is converted unchanged.
                                    if (sf.shadowColor != null) {
                                        sf.shadowColor =
                                                sf.shadowColor.resolveWith(shapeStyle.getColor());
                                        if (shapeStyle.getAlpha() != 255) {
                                            sf.alpha = shapeStyle.getAlpha() / 255.0;
                                        }
                                    }
                                    EffectList el =
                                            new EffectList();
                                    el.setEffect(sf.getShadow());
                                    styleGraphic = el;
                                }
                                break;

                            case lnRef:
                                LineFormatContext lineFormatContext =
                                        ShapeStyleUtil.findLineFormat(docModel, slide, shapeStyle.getIndex());
                                // A line without a color skips resolution, but toLine still runs,
                                // so the result is a line whenever the definition exists.
                                if (lineFormatContext != null) {
                                    if (lineFormatContext.color != null) {
                                        lineFormatContext.color =
                                                lineFormatContext.color.resolveWith(shapeStyle.getColor());
                                        if (shapeStyle.getAlpha() != 255) {
                                            lineFormatContext.alpha = shapeStyle.getAlpha() / 255.0;
                                        }
                                    }
                                    styleGraphic = lineFormatContext.toLine();
                                }
                                break;
                        }
                    }
                }
            }
        }

        return styleGraphic;
    }

    public static ShowSlide resolveDocument(ShowDoc docModel,
                                            DrawingContainer contextShape) {
        // A ShowSlide is returned as is, and it is tested first because a ShowSlide is also a
        // SlideBase. A ShowLayout maps to its master, any other SlideBase maps to the master of
        // its layout, and anything else gives null.
        ShowSlide masterSlide =
                contextShape instanceof ShowSlide ? (ShowSlide) contextShape :
                contextShape instanceof ShowLayout ? docModel.getMaster(
                    (ShowLayout) contextShape) :
                contextShape instanceof SlideBase ? docModel.getMaster(docModel.getSlideLayout((SlideBase) contextShape)) : null;
        return masterSlide;
    }

    public static String defaultThemeName(ShowDoc docModel) {
        // The base name comes from the string resource IDS_NAME_CUSTOM_THEME and is then made
        // unique among named themes.
        String defName = StringResources.getString("IDS_NAME_CUSTOM_THEME");
        String result = uniqueThemeName(docModel, defName);
        return result;
    }

    public static String defaultLayoutName(ShowDoc docModel,
                                          ShowLayout layout) {
        // The base name comes from IDS_NAME_CUSTOM_LAYOUT and is made unique among the layouts of
        // the given layout's master.
        String defName = StringResources.getString("IDS_NAME_CUSTOM_LAYOUT");
        return uniqueLayoutName(docModel, layout, defName);
    }

    public static String uniqueLayoutName(ShowDoc docModel,
                                          ShowLayout layout,
                                          String  name) {
        // Uniqueness is checked only among layouts that belong to this layout's master.
        ShowSlide master = docModel.getMaster(layout);
        String str = new String(name);
        int id = 1;
        // A name of the form number_text seeds the counter and base name: "3_Title" gives id 3 and
        // base "Title". Any other form, including one with more than one underscore, keeps id 1
        // and the full name. A non-numeric first part is logged and leaves both unchanged.
        String[] strs = name.split("_");
        if (strs.length == 2) {
            try {
                id = Integer.parseInt(strs[0]);
                name = new String(strs[1]);
                str = id + "_" + name;
            } catch (Exception e) {
                CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            }
        }

        // Each taken candidate is replaced by id_base, and the counter advances. Example: with
        // "Custom" and "1_Custom" in use, "Custom" is tested, then "1_Custom", and "2_Custom" is
        // returned. Seeded from "3_Title", the first retry rebuilds "3_Title", so that name is
        // tested twice before "4_Title".
        while (hasLayoutNamed(docModel, master, str)) {
            str = id + "_" + name;
            id++;
        }

        return str;
    }

    public static String uniqueThemeName(ShowDoc docModel,
                                         String name) {
        String str = new String(name);
        int id = 1;
        String[] strs = name.split("_");
        if (strs.length == 2) {
            try {
                id = Integer.parseInt(strs[0]);
                name = new String(strs[1]);
                str = id + "_" + name;
            } catch (Exception e) {
                CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            }
        }

        // Same numbering scheme as uniqueLayoutName, checked against every named theme in the
        // document.
        while (hasThemeNamed(docModel, str)) {
            str = id + "_" + name;
            id++;
        }

        return str;
    }

    private static boolean hasLayoutNamed(ShowDoc doc, ShowSlide slide,
                                          String lName) {
        boolean ret = false;
        // Resolves the master's layout indexes through getLayoutAt. The match is case-sensitive
        // and calls equals on the candidate, so a layout with a null name never matches.
        ArrayList idxes = doc.getLayoutIndexes(slide);
        for (int i = 0; i < idxes.size(); i++) {
            int idx = ((Integer) idxes.get(i)).intValue();
            ShowLayout layout = doc.getLayoutAt(idx);
            if (lName.equals(layout.getName())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public static FillFormatContext findFillFormat(ShowDoc docModel, SlideBase slide,
                                                   int index) {
        FillFormatContext ret = null;
        // Queries getBackgroundFill in the picture context of the slide's resolved URI. If the
        // index is absent and the slide is not a master, the search repeats on the parent slide,
        // climbing until a master ends it. A missing picture context returns null at once, without
        // consulting the parent.
        PictureContext pctx = docModel.getPictureContext(slide.resolveUri());
        if (pctx != null) {
            ret = pctx.getBackgroundFill(index);
            if (ret == null && !slide.isMaster()) {
                ret = ShapeStyleUtil.findFillFormat(docModel,
                        docModel.getParentSlide(slide), index);
            }
        }
        return ret;
    }

    private static boolean hasThemeNamed(ShowDoc docModel, String thName) {
        boolean ret = false;
        // Only picture contexts that are also NamedThemeItem carry names; all other contexts are
        // skipped.
        Collection themes = docModel.getPictureContexts();
        Iterator itor = themes.iterator();
        while (itor.hasNext()) {
            PictureContext pctx = (PictureContext) itor.next();
            if (pctx instanceof NamedThemeItem) {
                String name = ((NamedThemeItem) pctx).getName();
                if (thName.equals(name)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    public static FillFormatContext findBgFillFormat(ShowDoc docModel,
                                                     SlideBase slide, int index) {
        FillFormatContext ret = null;
        // Same parent walk as findFillFormat, but queries getFillFormat.
        PictureContext pctx = docModel.getPictureContext(slide.resolveUri());
        if (pctx != null) {
            ret = pctx.getFillFormat(index);
            if (ret == null && !slide.isMaster()) {
                ret =
                        ShapeStyleUtil.findBgFillFormat(docModel,
                                docModel.getParentSlide(slide), index);
            }
        }
        return ret;
    }

    public static LineFormatContext findLineFormat(ShowDoc docModel,
                                                   SlideBase slide,
                                                   int index) {
        LineFormatContext ret = null;
        // Same parent walk, querying getLineFormat; it stops at a master or at a slide with no
        // picture context.
        PictureContext pctx = docModel.getPictureContext(slide.resolveUri());
        if (pctx != null) {
            ret = pctx.getLineFormat(index);
            if (ret == null && !slide.isMaster()) {
                ret =
                        ShapeStyleUtil.findLineFormat(docModel, docModel.getParentSlide(slide),
                                index);
            }
        }
        return ret;
    }

    public static EffectFormatContext findEffectFormat(ShowDoc docModel,
                                                       SlideBase slide,
                                                       int index) {
        EffectFormatContext ret = null;
        // Same parent walk, querying getEffectFormat.
        PictureContext pctx = docModel.getPictureContext(slide.resolveUri());
        if (pctx != null) {
            ret = pctx.getEffectFormat(index);
            if (ret == null && !slide.isMaster()) {
                ret =
                        ShapeStyleUtil.findEffectFormat(docModel, docModel.getParentSlide(slide),
                                index);
            }
        }
        return ret;
    }

    public static BlipFormatContext findBlipFormat(ShowDoc docModel,
                                                   SlideBase slide,
                                                   int index) {
        BlipFormatContext ret = null;
        // Same parent walk, querying getBlipFormat; used only when createStyledGraphicWithFlag is
        // called with its flag set.
        PictureContext pctx = docModel.getPictureContext(slide.resolveUri());
        if (pctx != null) {
            ret = pctx.getBlipFormat(index);
            if (ret == null && !slide.isMaster()) {
                ret =
                        ShapeStyleUtil.findBlipFormat(docModel, docModel.getParentSlide(slide),
                                index);
            }
        }
        return ret;
    }
}
