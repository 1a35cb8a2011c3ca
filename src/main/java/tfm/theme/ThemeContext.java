/*
 * Holds a theme built from parsed ShapeProperties and answers theme lookups. The constructor fills
 * a ThemePictureContext with theme colours, fill, line and background fill styles and the font
 * scheme. It also turns each field set into an ExtraColorScheme and keeps the named references as
 * background and the geometry record as effects. The lookups and colour setters other than the
 * name forward to that picture context, so they need it non-null. copy, clone and duplicate all
 * return copy's result.
 */
package tfm.theme;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tfm.model.FieldSet;
import tfm.model.FieldSetEntry;
import tfm.model.FieldSetList;
import tfm.model.GeometryRecord;
import tfm.model.Metadata;
import tfm.model.NamedRefList;
import tfm.model.ScopePair;
import tfm.model.ShapeProperties;

public class ThemeContext
        implements PropertyLookupState {

    protected String name = null;
    protected PictureContext colorScheme = null;
    protected List extraSchemes = new ArrayList();
    protected NamedRefList background = null;
    protected GeometryRecord effects = null;

    /**
     * With null properties every field keeps its initial value, so colorScheme stays null and the
     * forwarding methods throw NullPointerException; copy starts from such an empty theme.
     * loadSchemes can run before colorScheme is set because it only adds to extraSchemes, which
     * its field initializer has already created.
     */
    public ThemeContext(ShapeProperties properties) {
        if (properties != null) {
            ThemePictureContext localContext = new ThemePictureContext();
            localContext.setThemeColors(properties.picture.blipFill);
            localContext.readFillStyles(properties.picture.nonVisual.contents);
            localContext.readLineStyles(properties.picture.nonVisual.shapes);
            localContext.setFontScheme(properties.picture.shapeProps);
            if (properties.picture.nonVisual.children != null) {
                // the background fill styles, which a background's bgRef (1001 on) names
                localContext.readBlipFillStyles(properties.picture.nonVisual.children);
            }

            loadSchemes(properties.fieldSet);
            colorScheme = localContext;
            background = properties.namedRefs;
            effects = properties.geometry;
        }
    }

    @Override
    public ColorScheme getColorScheme() {
        return colorScheme.getColorScheme();
    }

    @Override
    public FillFormatContext getFillFormat(int idx) {
        return colorScheme.getFillFormat(idx);
    }

    @Override
    public String getColorString(ThemeFontType color, String schemeName) {
        return colorScheme.resolveString(color, schemeName);
    }

    @Override
    public void setColorAt(int idx, int rgb) {
        // Passes the index and RGB value unchanged to the picture context's setSize.
        colorScheme.setSize(idx, rgb);
    }

    @Override
    public void setColorScheme(ColorScheme scheme) {
        colorScheme.setColorScheme(scheme);
    }

    @Override
    public void setName(String value) {
        name = value;
    }

    /**
     * Keeps the caller's list itself; loadSchemes and copy then add to and read that list, and a
     * null list makes copy throw.
     */
    public void setExtraSchemes(List value) {
        extraSchemes = value;
    }

    /**
     * Appends one ExtraColorScheme per entry in iterator order after any already held, and does
     * nothing for a null list. The twelve scheme slots take their colours in fixed field order:
     * header, footer, body and title for dk1, lt1, dk2 and lt2, label to version for accent1 to
     * accent6, and status and owner for hlink and folHlink.
     */
    protected void loadSchemes(FieldSetList schemes) {
        if (schemes != null) {
            Iterator schemeIter = schemes.entryIterator();

            while (schemeIter.hasNext()) {
                FieldSetEntry schemeEntry = (FieldSetEntry) schemeIter.next();
                ColorScheme scheme = new ColorScheme();
                FieldSet schemeDefs = schemeEntry.fields;

                // Scheme colors
                scheme.setColor(RearGestureHandler.dk1, ColorResolver.resolveFillColor(schemeDefs.header.getValue()).color);
                scheme.setColor(RearGestureHandler.lt1, ColorResolver.resolveFillColor(schemeDefs.footer.getValue()).color);
                scheme.setColor(RearGestureHandler.dk2, ColorResolver.resolveFillColor(schemeDefs.body.getValue()).color);
                scheme.setColor(RearGestureHandler.lt2, ColorResolver.resolveFillColor(schemeDefs.title.getValue()).color);

                scheme.setColor(RearGestureHandler.accent1, ColorResolver.resolveFillColor(schemeDefs.label.getValue()).color);
                scheme.setColor(RearGestureHandler.accent2, ColorResolver.resolveFillColor(schemeDefs.summary.getValue()).color);
                scheme.setColor(RearGestureHandler.accent3, ColorResolver.resolveFillColor(schemeDefs.notes.getValue()).color);
                scheme.setColor(RearGestureHandler.accent4, ColorResolver.resolveFillColor(schemeDefs.author.getValue()).color);
                scheme.setColor(RearGestureHandler.accent5, ColorResolver.resolveFillColor(schemeDefs.date.getValue()).color);
                scheme.setColor(RearGestureHandler.accent6, ColorResolver.resolveFillColor(schemeDefs.version.getValue()).color);

                scheme.setColor(RearGestureHandler.hlink, ColorResolver.resolveFillColor(schemeDefs.status.getValue()).color);
                scheme.setColor(RearGestureHandler.folHlink, ColorResolver.resolveFillColor(schemeDefs.owner.getValue()).color);

                ColorMap colorMap = null;
                Metadata metadata = schemeEntry.meta;

                // Without metadata the scheme gets a null ColorMap; with it, all twelve map slots
                // are filled from the metadata names through RearGestureHandler.fromName.
                if (metadata != null) {
                    colorMap = new ColorMap();
                    colorMap.put(RearGestureHandler.bg1, RearGestureHandler.fromName(metadata.bg1));
                    colorMap.put(RearGestureHandler.tx1, RearGestureHandler.fromName(metadata.tx1));
                    colorMap.put(RearGestureHandler.bg2, RearGestureHandler.fromName(metadata.bg2));
                    colorMap.put(RearGestureHandler.tx2, RearGestureHandler.fromName(metadata.tx2));

                    colorMap.put(RearGestureHandler.accent1, RearGestureHandler.fromName(metadata.accent1));
                    colorMap.put(RearGestureHandler.accent2, RearGestureHandler.fromName(metadata.accent2));
                    colorMap.put(RearGestureHandler.accent3, RearGestureHandler.fromName(metadata.accent3));
                    colorMap.put(RearGestureHandler.accent4, RearGestureHandler.fromName(metadata.accent4));
                    colorMap.put(RearGestureHandler.accent5, RearGestureHandler.fromName(metadata.accent5));
                    colorMap.put(RearGestureHandler.accent6, RearGestureHandler.fromName(metadata.accent6));

                    colorMap.put(RearGestureHandler.hlink, RearGestureHandler.fromName(metadata.hlink));
                    colorMap.put(RearGestureHandler.folHlink, RearGestureHandler.fromName(metadata.folHlink));
                }

                ExtraColorScheme extraColorScheme =
                        new ExtraColorScheme(scheme, colorMap);

                extraSchemes.add(extraColorScheme);
            }
        }
    }

    @Override
    public BlipFormatContext getBlipFormat(int idx) {
        return colorScheme.getBlipFormat(idx);
    }

    /**
     * Copies each extra scheme through ExtraColorScheme.copy but shares the background and effects
     * objects with this theme, and takes the picture context's parent context rather than the
     * context itself; a null picture context stays null.
     */
    public ThemeContext copy() {
        ThemeContext theme = new ThemeContext(null);

        if (colorScheme != null) {
            theme.colorScheme =
                    colorScheme.getParentContext();
        }

        theme.background = background;
        theme.effects = effects;

        for (Object schemeObj : extraSchemes) {
            theme.extraSchemes.add(
                    ((ExtraColorScheme) schemeObj).copy());
        }

        theme.name = name;
        return theme;
    }

    @Override
    public EffectFormatContext getEffectFormat(int idx) {
        return colorScheme.getEffectFormat(idx);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object clone() {
        // Returns copy's result without calling super.clone.
        return copy();
    }

    @Override
    public FillFormatContext getFillFormatByIndex(int idx) {
        // Indexes the background fill styles through getBackgroundFill, not the fill styles that
        // getFillFormat reads.
        return colorScheme.getBackgroundFill(idx);
    }

    @Override
    public ScopePair getDefaults() {
        return colorScheme.getTreeRoot();
    }

    @Override
    public PictureContext duplicate() {
        return copy();
    }

    @Override
    public LineFormatContext getLineFormat(int idx) {
        return colorScheme.getLineFormat(idx);
    }
}
