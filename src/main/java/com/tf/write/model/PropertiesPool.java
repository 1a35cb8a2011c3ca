/*
 * Keeps a document's attribute sets in one list, where an element stores the list index as its id
 * instead of the set itself. Typed getters return an entry only when it is of the requested class.
 * Fonts, styles and floating table positions each have their own list and their own index numbers.
 * The list table, document settings, document defaults and revision tracking setting are single
 * objects that setters replace. Most public methods are aliases that call one of a few underlying
 * methods, and access to the lists is synchronized on the pool.
 */
package com.tf.write.model;

import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.DefaultFonts;
import com.tf.write.model.struct.FontDescriptor;

import java.util.ArrayList;

/**
 * Holds every attribute set of a document under an id, which elements keep instead of the set
 * itself. Ids are shared by all kinds of sets, so a typed getter gives null for an id of another
 * kind. Styles, fonts and the list table are kept by index as well. Callers reach the same
 * operations under several names.
 */
public class PropertiesPool {
    /**
     * The shared id space for every add overload that goes through store. Ids are indexes in
     * insertion order and are never reused.
     */
    private final ArrayList entries = new ArrayList();
    /**
     * Style slots by index; a slot can be null when it was reserved by newStyleId or nextIndex, or
     * padded by putStyle.
     */
    private final ArrayList styles = new ArrayList();
    /**
     * Font ids count separately from entries, so a font id and a run properties id can be the same
     * number.
     */
    private final ArrayList fonts = new ArrayList();
    /**
     * Indexes here are separate from entry, font and style ids.
     */
    private final ArrayList<TablePositioningProperties> positions = new ArrayList<>();
    private Fonts fontTable = new Fonts();
    private Lists lists = new Lists();
    private DocPr docPr = new DocPr();
    private DocumentProperties documentProperties = new DocumentProperties();
    /**
     * Left null until first read; getDocumentDefaults creates it on demand.
     */
    private ParagraphProperties documentDefaults;

    // ---- attribute sets

    private synchronized int store(Object props) {
        // The new id is the list size before the add, so the first set gets 0.
        entries.add(props);
        return entries.size() - 1;
    }

    private synchronized Object entry(int id) {
        // An id outside the list, such as -1, gives null instead of throwing.
        return id >= 0 && id < entries.size() ? entries.get(id) : null;
    }

    /**
     * Every attribute set overload shares store's counter; adding a run set and then a paragraph
     * set gives ids 0 and 1, and getRunProperties(1) then returns null.
     */
    public int add(RunProperties props) {
        return store(props);
    }

    public int add(ParagraphProperties props) {
        return store(props);
    }

    public int add(SectionProperties props) {
        return store(props);
    }

    public int add(TableProperties props) {
        return store(props);
    }

    public int add(TableRowProperties props) {
        return store(props);
    }

    public int add(TableCellProperties props) {
        return store(props);
    }

    public int add(FootNoteProperties props) {
        return store(props);
    }

    public int add(EndNoteProperties props) {
        return store(props);
    }

    /**
     * Fonts and styles go to their own lists, not to the shared entries.
     */
    public int add(FontDescriptor font) {
        return addFont(font);
    }

    public int add(Style style) {
        return addStyle(style);
    }

    /** Obfuscated name of {@link #add(RunProperties)}. */
    public int a(RunProperties props) {
        return add(props);
    }

    public int addProperties(RunProperties props) {
        return add(props);
    }

    public int addProperties(ParagraphProperties props) {
        return add(props);
    }

    public int addProperties(SectionProperties props) {
        return add(props);
    }

    public int addProperties(FontDescriptor font) {
        return addFont(font);
    }

    public int addRunProperties(RunProperties props) {
        return add(props);
    }

    public int addRunProp(RunProperties props) {
        return add(props);
    }

    public int addParagraphProperties(ParagraphProperties props) {
        return add(props);
    }

    public int addParagraphProp(ParagraphProperties props) {
        return add(props);
    }

    public int addSectionProperties(SectionProperties props) {
        return add(props);
    }

    public int addSectionProp(SectionProperties props) {
        return add(props);
    }

    public int addTableProperties(TableProperties props) {
        return add(props);
    }

    public int addTableRowProperties(TableRowProperties props) {
        return add(props);
    }

    public int addRowProperties(TableRowProperties props) {
        return add(props);
    }

    public int addTableCellProperties(TableCellProperties props) {
        return add(props);
    }

    public int addCellProperties(TableCellProperties props) {
        return add(props);
    }

    /**
     * The register, intern and reference methods all append, with no search for an equal set, so
     * adding the same object twice gives two different ids.
     */
    public int register(RunProperties props) {
        return add(props);
    }

    public int register(ParagraphProperties props) {
        return add(props);
    }

    public int register(SectionProperties props) {
        return add(props);
    }

    public int intern(RunProperties props) {
        return add(props);
    }

    public int intern(ParagraphProperties props) {
        return add(props);
    }

    public int intern(TableProperties props) {
        return add(props);
    }

    public int intern(TableRowProperties props) {
        return add(props);
    }

    public int intern(TableCellProperties props) {
        return add(props);
    }

    public int getRunReference(RunProperties props) {
        return add(props);
    }

    public int getParagraphReference(ParagraphProperties props) {
        return add(props);
    }

    private static Object as(Object o, Class type) {
        // isInstance is false for null, so a missing entry and an entry of another kind both come
        // back as null.
        return type.isInstance(o) ? o : null;
    }

    public RunProperties get(int id) {
        return getRunProperties(id);
    }

    public RunProperties getRunProperties(int id) {
        return (RunProperties) as(entry(id), RunProperties.class);
    }

    public RunProperties getCharacterProperties(int id) {
        return getRunProperties(id);
    }

    public RunProperties getProperties(int id) {
        return getRunProperties(id);
    }

    /** Any attribute set by id, whatever its kind. */
    public Properties getReference(int id) {
        // Returns whatever entry is an instance of Properties, so the caller must check the kind
        // before casting further.
        return (Properties) as(entry(id), Properties.class);
    }

    public ParagraphProperties getParagraphProperties(int id) {
        return (ParagraphProperties) as(entry(id), ParagraphProperties.class);
    }

    public SectionProperties getSectionProperties(int id) {
        return (SectionProperties) as(entry(id), SectionProperties.class);
    }

    public SectionProperties getSection(int id) {
        return getSectionProperties(id);
    }

    public TableProperties getTableProperties(int id) {
        return (TableProperties) as(entry(id), TableProperties.class);
    }

    public TableRowProperties getTableRowProperties(int id) {
        return (TableRowProperties) as(entry(id), TableRowProperties.class);
    }

    public TableRowProperties getRowProperties(int id) {
        return getTableRowProperties(id);
    }

    public TableCellProperties getTableCellProperties(int id) {
        return (TableCellProperties) as(entry(id), TableCellProperties.class);
    }

    public TableCellProperties getCellProperties(int id) {
        return getTableCellProperties(id);
    }

    public FootNoteProperties getFootNoteProperties(int id) {
        return (FootNoteProperties) as(entry(id), FootNoteProperties.class);
    }

    // ---- floating table positions

    public synchronized int addPositioningProperties(TablePositioningProperties props) {
        // Returns the new index, counted from 0 in this list only.
        positions.add(props);
        return positions.size() - 1;
    }

    public synchronized TablePositioningProperties getPositioningProperties(int id) {
        return id >= 0 && id < positions.size() ? positions.get(id) : null;
    }

    public java.util.List<TablePositioningProperties> getTablePositions() {
        // Gives the live list, not a copy, so anything added through it takes the next index that
        // getPositioningProperties will answer to.
        return positions;
    }

    // ---- fonts

    public synchronized int addFont(FontDescriptor font) {
        fonts.add(font);
        return fonts.size() - 1;
    }

    public int addFonts(FontDescriptor font) {
        return addFont(font);
    }

    public int register(FontDescriptor font) {
        return addFont(font);
    }

    public int intern(FontDescriptor font) {
        return addFont(font);
    }

    public int getFontReference(FontDescriptor font) {
        return addFont(font);
    }

    public synchronized FontDescriptor getFontDescriptor(int id) {
        // Out-of-range ids give null rather than an exception.
        return id >= 0 && id < fonts.size() ? (FontDescriptor) fonts.get(id) : null;
    }

    public FontDescriptor getFont(int id) {
        return getFontDescriptor(id);
    }

    public synchronized FontDescriptor[] getFontDescriptors() {
        // A snapshot array in id order; index i of the array is font id i.
        return (FontDescriptor[]) fonts.toArray(new FontDescriptor[0]);
    }

    public Fonts getFontTable() {
        // The font table is a separate object from the indexed font list, and neither is filled
        // from the other here.
        return fontTable;
    }

    public void setFonts(Fonts fonts) {
        fontTable = fonts;
    }

    /**
     * The pool itself does this job, so this returns the same object.
     */
    public PropertiesPool getFontFactory() {
        return this;
    }

    public DefaultFonts createDefaultFonts() {
        // Makes a new instance on each call and does not keep it.
        return new DefaultFonts();
    }

    // ---- styles

    /** Reserves the index of a style that is not read yet. */
    public synchronized int newStyleId() {
        // getStyle gives null for this index until putStyle fills it.
        styles.add(null);
        return styles.size() - 1;
    }

    public synchronized int addStyle(Style style) {
        styles.add(style);
        return styles.size() - 1;
    }

    public int register(Style style) {
        return addStyle(style);
    }

    public int registerStyle(Style style) {
        return addStyle(style);
    }

    public int intern(Style style) {
        return addStyle(style);
    }

    public synchronized void putStyle(int index, Style style) {
        // Pads with null up to the index; with 2 styles, putStyle(5, s) adds nulls at 2 through 5
        // and then sets 5.
        while (styles.size() <= index) {
            styles.add(null);
        }
        styles.set(index, style);
    }

    public void setStyle(int index, Style style) {
        putStyle(index, style);
    }

    public synchronized Style getStyle(int index) {
        // Null both for an index outside the list and for a reserved or padded slot.
        return index >= 0 && index < styles.size() ? (Style) styles.get(index) : null;
    }

    public synchronized int getStyleCount() {
        return styles.size();
    }

    /**
     * The index of the style of the given type (0 paragraph, 1 character, 2 table, 3 list) whose
     * name, id or alias is the given one, ignoring case; -1 when none.
     */
    public synchronized int findStyle(String name, int type) {
        // Scans in index order and returns the first match, so the lowest index wins when names
        // repeat. Null slots are skipped, a negative type matches every type, and name must not be
        // null because it is the receiver of each comparison.
        for (int i = 0; i < styles.size(); i++) {
            Style s = (Style) styles.get(i);
            if (s != null && (type < 0 || s.getType() == type)
                    && (name.equalsIgnoreCase(s.getName()) || name.equalsIgnoreCase(s.getStyleId())
                        || name.equalsIgnoreCase((String) s.getObject(Properties.OBJECT)))) {
                return i;
            }
        }
        return -1;
    }

    public int findStyleId(String name) {
        // -1 as the type makes the search accept a style of any type.
        return findStyle(name, -1);
    }

    public int findStyleId(String name, int type) {
        return findStyle(name, type);
    }

    public int getStyleId(String name) {
        return findStyle(name, -1);
    }

    public int getStyleId(String name, int type) {
        return findStyle(name, type);
    }

    public int getStyleIndex(String name, int type) {
        return findStyle(name, type);
    }

    public int getStyleRef(String name, int type) {
        return findStyle(name, type);
    }

    public int getStyleReference(String name, int type) {
        return findStyle(name, type);
    }

    public int lookupStyle(String name, int type) {
        return findStyle(name, type);
    }

    /** The style marked default among the paragraph styles, else the one named Normal. */
    public synchronized ParagraphStyle getDefaultParagraphStyle() {
        int index = getDefaultStyleIndex();
        // The cast holds because getDefaultStyleIndex returns only an index whose slot passed the
        // ParagraphStyle check.
        return index != -1 ? (ParagraphStyle) styles.get(index) : null;
    }

    public synchronized int getDefaultStyleIndex() {
        // A style marked default wins wherever it is, and otherwise the first one named Normal.
        // With Normal at 1 and a default at 4 the result is 4; with only Normal at 1 it is 1; with
        // neither it is -1.
        int normal = -1;
        for (int i = 0; i < styles.size(); i++) {
            Object s = styles.get(i);
            if (s instanceof ParagraphStyle && ((Style) s).getType() == 0) {
                if (((Style) s).isDefault()) {
                    return i;
                }
                if (normal == -1 && "Normal".equalsIgnoreCase(((Style) s).getName())) {
                    normal = i;
                }
            }
        }
        return normal;
    }

    public int getDefaultParagraphIndex() {
        return getDefaultStyleIndex();
    }

    public PropertiesPool getStyleSheet() {
        return this;
    }

    // ---- lists

    public Lists getListTable() {
        return lists;
    }

    public Lists getListTables() {
        return lists;
    }

    public void setLists(Lists lists) {
        this.lists = lists;
    }

    /** The list with the given id, or null. */
    public List getList(int id) {
        // Matches on each list's own id, not its position in the table, and returns the first list
        // whose id is equal.
        java.util.ArrayList all = lists.getLists();
        for (int i = 0; i < all.size(); i++) {
            List list = (List) all.get(i);
            if (list.getListId() == id) {
                return list;
            }
        }
        return null;
    }

    // ---- document settings

    public DocPr getDocPr() {
        return docPr;
    }

    public void setDocPr(DocPr docPr) {
        this.docPr = docPr;
    }

    public void register(DocPr docPr) {
        setDocPr(docPr);
    }

    /** Obfuscated name of {@link #setDocPr(DocPr)}. */
    public void a(DocPr docPr) {
        setDocPr(docPr);
    }

    public DocPr getDefaults() {
        return docPr;
    }

    public DocumentProperties getDocumentProperties() {
        return documentProperties;
    }

    public void setDocumentProperties(DocumentProperties props) {
        documentProperties = props;
    }

    /** The document's default paragraph properties, which name its default run properties. */
    public ParagraphProperties getDocumentDefaults() {
        // Made on first read, so setting the defaults to null makes the next read start from
        // fresh, empty properties.
        if (documentDefaults == null) {
            documentDefaults = new ParagraphProperties();
        }
        return documentDefaults;
    }

    public ParagraphProperties getDocDefaults() {
        return getDocumentDefaults();
    }

    public void setDocumentDefaults(ParagraphProperties defaults) {
        documentDefaults = defaults;
    }

    public int getDefaultRunPropertiesId() {
        // Goes through getDocumentDefaults, so a pool whose defaults were never set still answers
        // instead of failing on null.
        return getDocumentDefaults().getRunPropertiesIndex();
    }

    /**
     * Created with the pool and starts disabled; callers change the same object through
     * getTrackChanges.
     */
    private final TrackChanges trackChanges = new TrackChanges();

    /** Whether changes are tracked as revisions while editing. */
    public TrackChanges getTrackChanges() {
        return trackChanges;
    }

    /** The revision tracking setting of a document. */
    public static class TrackChanges {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** Whether the pool holds tracked changes that are not accepted yet. */
    public boolean hasChanges() {
        // Always false in this class, whatever has been added.
        return false;
    }

    public PropertiesPool getChangeState() {
        return this;
    }

    /** Adds properties of any kind and gives their index. */
    public int addProperties(Object props) {
        // Run and paragraph sets get ids in the shared entries, while fonts get ids in the font
        // list. Any other kind, and null, throws IllegalArgumentException.
        if (props instanceof RunProperties) return add((RunProperties) props);
        if (props instanceof ParagraphProperties) return add((ParagraphProperties) props);
        if (props instanceof FontDescriptor) return add((FontDescriptor) props);
        throw new IllegalArgumentException("no pool for " + props);
    }

    public int intern(FootNoteProperties props) {
        return add(props);
    }

    /** Keeps a style slot free and returns its index; putStyle fills it later. */
    public synchronized int nextIndex() {
        // Works the same way as newStyleId: it appends a null slot and returns its index.
        styles.add(null);
        return styles.size() - 1;
    }
}
