/*
 * Works out the run attributes that apply to a run by layering sets from a PropertiesPool onto a
 * clone of the document defaults. The paragraph's style chain comes first, or the default
 * paragraph style's run properties when the paragraph names no style. Next comes the run's
 * character style chain, and last the run's own set, each merged with put from most general to
 * most specific. Most getters call getRunProperties, which rebuilds the whole merged set on every
 * call. propertiesOf and the getters built on it read only the run's own set, with no inheritance.
 */
package com.tf.write.model.properties;

import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Run;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.Shade;

import java.util.ArrayList;

/**
 * Reads the run attributes in force for a run: the document defaults, then the run properties of
 * the paragraph's style chain and of the run's character style chain, then the run's own.
 */
public final class RunPropertyHelper {
    /**
     * Holds static methods only, so the constructor is private.
     */
    private RunPropertyHelper() {
    }

    /** The document's default run properties, or plain defaults. */
    public static RunProperties getDefaultRunProperties(PropertiesPool pool) {
        // The pool returns null when no default set is stored under the default id.
        RunProperties defaults = pool.getRunProperties(pool.getDefaultRunPropertiesId());
        // The fallback is a new instance on each call, so callers never get null.
        return defaults != null ? defaults : new RunProperties();
    }

    /**
     * Walks the based-on links from styleIndex, then merges the chain from the deepest base up to
     * the named style. For example, style 7 based on 3, which is based on -1, gives the chain [7,
     * 3], so 3 is applied before 7.
     */
    private static void applyStyleChain(PropertiesPool pool, int styleIndex, RunProperties target) {
        ArrayList chain = new ArrayList();
        Style style = pool.getStyle(styleIndex);
        // Stops at a missing style, at a style already in the chain, or after 32 styles. If A is
        // based on B and B on A, the chain ends as [A, B] instead of looping.
        while (style != null && !chain.contains(style) && chain.size() < 32) {
            chain.add(style);
            // A based-on index of -1 means no base, which is the value Style.initFields leaves in
            // unset int slots.
            style = style.getBasedOn() != -1 ? pool.getStyle(style.getBasedOn()) : null;
        }
        for (int i = chain.size() - 1; i >= 0; i--) {
            Object s = chain.get(i);
            // Only styles that implement RunPropertiesHolder add anything; other styles in the
            // chain are passed over.
            if (s instanceof RunPropertiesHolder) {
                target.put(pool.getRunProperties(((RunPropertiesHolder) s).getRunPropertiesId()));
            }
        }
    }

    /** The run's own properties, without inheritance; an empty set when it has none. */
    public static RunProperties propertiesOf(ModelElement run) {
        // Reads the run's own slot only; the paragraph and styles are not consulted.
        RunProperties own = run.getPropertiesPool().getRunProperties(run.getPropertiesId());
        return own != null ? own : new RunProperties();
    }

    /** The properties in force for the run. */
    public static RunProperties getRunProperties(ModelElement run) {
        PropertiesPool pool = run.getPropertiesPool();
        // Merges into a clone of the defaults instead of the pooled default set itself.
        RunProperties result = getDefaultRunProperties(pool).clone();
        // The parent is read as the paragraph; a run without a parent skips straight to the
        // default paragraph style branch.
        ModelElement paragraph = run.getParent();
        ParagraphProperties paragraphProps = paragraph != null ? pool.getParagraphProperties(paragraph.getPropertiesId()) : null;
        // A paragraph style index of -1, or no paragraph properties at all, falls through to the
        // default paragraph style. Unlike a named style, that style's own run set is applied
        // alone, without its based-on chain.
        if (paragraphProps != null && paragraphProps.getStyleIndex() != -1) {
            applyStyleChain(pool, paragraphProps.getStyleIndex(), result);
        } else if (pool.getDefaultParagraphStyle() != null) {
            RunPropertiesHolder holder = pool.getDefaultParagraphStyle();
            result.put(pool.getRunProperties(holder.getRunPropertiesId()));
        }
        RunProperties own = pool.getRunProperties(run.getPropertiesId());
        if (own != null) {
            // The character style chain is applied only when int slot 4 is marked defined in the
            // run's own set and its style index is not -1.
            if (own.isDefinedInt(4) && own.getStyleIndex() != -1) {
                applyStyleChain(pool, own.getStyleIndex(), result);
            }
            // The run's own set is merged last, after every style layer.
            result.put(own);
        }
        return result;
    }

    /**
     * The cast picks the ModelElement overload; without it this call would resolve to this same
     * method and recurse.
     */
    public static RunProperties getRunProperties(Run run) {
        return getRunProperties((ModelElement) run);
    }

    /** Obfuscated name of {@link #getRunProperties(ModelElement)}. */
    public static RunProperties b(ModelElement run) {
        // Delegates to the ModelElement overload of getRunProperties.
        return getRunProperties(run);
    }

    public static FieldProperties getFieldProperties(ModelElement run) {
        // Reads the run's own set only, so a field set through a style is not seen.
        return propertiesOf(run).getField();
    }

    public static long getDrawingId(ModelElement run) {
        return propertiesOf(run).getFirstLongProperty();
    }

    public static long getShapeId(ModelElement run) {
        // Shares the value of getDrawingId: both read the first long property of the run's own
        // set.
        return getDrawingId(run);
    }

    /** The caps flag in force for the run. */
    public static boolean getFlag(ModelElement run) {
        // A null run gives false instead of reaching getRunProperties.
        return run != null && getRunProperties(run).getFlag();
    }

    /** Whether the run is a paragraph mark, run kind 5. */
    public static boolean isParagraphMark(ModelElement run) {
        // Checks only the run's own set, not inherited values.
        return propertiesOf(run).getOutlineLevel() == 5;
    }

    public static String getAsciiFont(ModelElement run) {
        return getRunProperties(run).getAsciiFont();
    }

    /** The text color as ARGB, black for automatic. */
    public static int getColor(ModelElement run) {
        ColorValue color = getRunProperties(run).getShading();
        // The AUTO constant, a value reporting isAuto, or no value all give opaque black,
        // 0xFF000000; any other value gives its ARGB.
        return color == null || color == ColorValue.AUTO || color.isAuto() ? 0xFF000000 : color.getArgb();
    }

    public static int getComplexSize(ModelElement run) {
        return getRunProperties(run).getComplexSize();
    }

    public static int getUnderlining(ModelElement run) {
        return getRunProperties(run).getUnderlining();
    }

    public static int getZoomPercent(ModelElement run) {
        return getRunProperties(run).getZoomPercent();
    }

    public static boolean isBold(ModelElement run) {
        return getRunProperties(run).isBold();
    }

    public static boolean isItalic(ModelElement run) {
        return getRunProperties(run).isItalic();
    }

    public static boolean isCaps(ModelElement run) {
        return getRunProperties(run).isCaps();
    }

    public static boolean isEngrave(ModelElement run) {
        return getRunProperties(run).isEngrave();
    }

    public static boolean isHidden(ModelElement run) {
        return getRunProperties(run).isHidden();
    }

    public static boolean isShadow(ModelElement run) {
        return getRunProperties(run).isShadow();
    }

    public static boolean isSmallCaps(ModelElement run) {
        return getRunProperties(run).isSmallCaps();
    }

    public static boolean isStrike(ModelElement run) {
        return getRunProperties(run).isStrike();
    }

    public static boolean isSubscript(ModelElement run) {
        return getRunProperties(run).isSubscript();
    }

    public static boolean isSuperscript(ModelElement run) {
        return getRunProperties(run).isSuperscript();
    }

    public static boolean isVanish(ModelElement run) {
        return getRunProperties(run).isVanish();
    }

    public static Borders getBorders(Run run) {
        return getRunProperties(run).getBorders();
    }

    public static Shade getShade(Run run) {
        Object language = getRunProperties(run).getLanguage();
        // Gives null when the slot holds anything other than a Shade.
        return language instanceof Shade ? (Shade) language : null;
    }

    /** The name of the hyperlink the run belongs to, from its font name slot; "none" when none. */
    public static String getLinkName(Run run) {
        return getRunProperties(run).getFontName();
    }
}
