/*
 * Resolves a table's style through a registry kept for each document. The first call for a
 * document makes its registry and an empty set of templates tried; a built-in template is then
 * built from the factory at most once for that registry, even when building yields nothing, and
 * every call ends by asking the registry to resolve the table.
 */
package com.tf.show.doc.table.style;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import tfm.shapes.ShapeStyleUtil;
import tfm.table.style.TableStyleFactory;
import tfm.table.style.TableStyleRegistry;
import tfm.table.style.TableStyleTemplate;

/**
 * The table style of a table: the built-in style that its style id names, made once for each
 * document and kept in the document's registry.
 */
public class TableStyleUtil {

    private static final WeakHashMap<ShowDoc, TableStyleRegistry> REGISTRIES = new WeakHashMap<ShowDoc, TableStyleRegistry>();

    /**
     * Records which templates each registry has already tried to build, so a failed build is not
     * repeated.
     */
    private static final WeakHashMap<TableStyleRegistry, Set<TableStyleTemplate>> TRIED = new WeakHashMap<TableStyleRegistry, Set<TableStyleTemplate>>();

    private TableStyleUtil() {
    }

    /**
     * Synchronized because both static maps are shared by every caller.
     */
    public static synchronized DefaultTableStyle getTableStyle(ShowTableShape table) {
        // The table must sit directly in a SlideBase container, or this cast throws.
        SlideBase slide = (SlideBase) table.getContainer();
        ShowDoc doc = slide.getDocument();
        TableStyleRegistry registry = REGISTRIES.get(doc);
        if (registry == null) {
            registry = TableStyleRegistry.create();
            REGISTRIES.put(doc, registry);
            TRIED.put(registry, new HashSet<TableStyleTemplate>());
        }
        TableStyleID id = table.getTableProperties().getTableStyleId();
        TableStyleTemplate template = id != null ? id.getTableStyleID() : null;
        if (template != null && TRIED.get(registry).add(template)) {
            ShowSlide master = ShapeStyleUtil.resolveDocument(doc, slide);
            DefaultTableStyle style = TableStyleFactory.createTableStyle(TableStyleUtil.class.getClassLoader(), template, master);
            if (style != null) {
                registry.registerStyle(template, style);
            }
        }
        return registry.resolveStyle(table);
    }

    /** Makes the table's style once the table is read, so that drawing finds it made. */
    public static void normalize(ShowTableShape table) {
        getTableStyle(table);
    }
}
