package com.tf.show.doc;

import java.awt.Dimension;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;

import com.tf.drawing.ImageStore;
import com.tf.drawing.ViewHandler;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.AttributeValue;
import com.tf.show.doc.text.CharFormat;
import com.tf.show.doc.text.NamedStyles;
import com.tf.show.doc.text.ParagraphStyle;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.StyleType;
import com.tf.show.doc.text.TextStyle;
import com.tf.show.doc.text.TextType;
import com.tf.show.doc.text.TextStyleKind;
import app.action.Action;
import tfm.context.DocumentContext;
import tfm.theme.PictureContext;

/**
 * A presentation: its slides, the layouts and masters they follow, the themes, fonts, images and
 * hyperlink actions they use, the document's default text styles and its slide show settings.
 * A slide follows a layout, and a layout a master (a {@link ShowSlide}); a slide read from the
 * binary format may follow a master directly.
 */
public class ShowDoc implements com.tf.drawing.DrawingDocument, StyleSource, com.tf.common.api.OfficeType,
        com.tf.common.api.ResourceGroup {

    private final ArrayList slides = new ArrayList();

    private final ArrayList layouts = new ArrayList();

    private final ArrayList masters = new ArrayList();

    /** The layout or master each slide follows, and the master each layout follows. */
    private final IdentityHashMap parents = new IdentityHashMap();

    private final LinkedHashMap themes = new LinkedHashMap();

    private URI themeUri;

    private final NamedStyles namedStyles = new NamedStyles();

    private final SimpleAttributeSet defaultParagraphAttributes = new SimpleAttributeSet();

    private final SimpleAttributeSet defaultCharacterAttributes = new SimpleAttributeSet();

    private final SimpleAttributeSet bulletDefaults = new SimpleAttributeSet();

    private FontCollection fontCollection = new FontCollection();

    /** The pictures as the shapes' renderer reads them; a .ppt's are in the blip store, by the same index. */
    private final ImageStore imageStore = new ImageStore() {
        @Override
        public com.tf.common.imageutil.ImageSizeProbe getImageInfo(int index) {
            com.tf.common.imageutil.ImageSizeProbe probe = super.getImageInfo(index);
            com.tf.drawing.BlipStore.Entry entry = probe == null ? blipStore.getEntry(index) : null;
            return entry == null || entry.getBinary() == null ? probe
                    : new com.tf.common.imageutil.ImageSizeProbe(entry.getBinary(), entry.getFormat());
        }
    };

    private final ViewHandler viewHandler = new ViewHandler();

    private PaperSize paperSize = PaperSize.create();

    private final com.tf.drawing.util.IntegerIdentityMap<Action> actions = new com.tf.drawing.util.IntegerIdentityMap<Action>(true, true);

    private final ArrayList customShows = new ArrayList();

    private final ShowStartupListener startup = new ShowStartupListener();

    private DocumentProperties documentProperties = new DocumentProperties();

    private HeaderFooter headerFooter;

    private PresetInfo defaultPresetInfo = new PresetInfo();

    private final tfm.context.FlagSet flags = new tfm.context.FlagSet();

    public ShowDoc() {
        defaultParagraphAttributes.setResolveParent(defaultCharacterAttributes);
    }

    // slides

    public ArrayList getSlides() {
        return slides;
    }

    public int getSlideCount() {
        return slides.size();
    }

    public SlideBase getSlide(int index) {
        return index >= 0 && index < slides.size() ? (SlideBase) slides.get(index) : null;
    }

    /** Same as {@link #getSlide(int)}: null for an index outside the slides. */
    public SlideBase findSlide(int index) {
        return getSlide(index);
    }

    public void addSlide(SlideBase slide) {
        slides.add(slide);
        slide.setDoc(this);
    }

    public void addSlide(int index, SlideBase slide) {
        slides.add(index, slide);
        slide.setDoc(this);
    }

    public void removeSlide(SlideBase slide) {
        slides.remove(slide);
        parents.remove(slide);
    }

    /** The index of the slide, layout or master in its own list; -1 when it is in none. */
    public int indexOf(SlideBase slide) {
        if (slide instanceof ShowSlide) {
            return masters.indexOf(slide);
        }
        if (slide instanceof ShowLayout) {
            return layouts.indexOf(slide);
        }
        return slides.indexOf(slide);
    }

    public int getSlideIndex(SlideBase slide) {
        return slides.indexOf(slide);
    }

    /** The slide whose load id is the id; null when there is none. */
    public SlideBase getSlideById(int id) {
        for (int i = 0; i < slides.size(); i++) {
            SlideBase slide = (SlideBase) slides.get(i);
            if (slide.getLoadId() == id) {
                return slide;
            }
        }
        return null;
    }

    // layouts and masters

    public ArrayList getLayouts() {
        return layouts;
    }

    public int getLayoutCount() {
        return layouts.size();
    }

    public boolean hasLayouts() {
        return !layouts.isEmpty();
    }

    public ShowLayout getLayoutAt(int index) {
        return index >= 0 && index < layouts.size() ? (ShowLayout) layouts.get(index) : null;
    }

    public int indexOfLayout(ShowLayout layout) {
        return layouts.indexOf(layout);
    }

    /** Adds the layout, following the master. */
    public void addLayout(ShowLayout layout, ShowSlide master) {
        layouts.add(layout);
        layout.setDoc(this);
        if (master != null) {
            parents.put(layout, master);
        }
    }

    public void addTemplateSlide(ShowLayout layout) {
        if (!layouts.contains(layout)) {
            layouts.add(layout);
            layout.setDoc(this);
        }
    }

    public void insertLayout(ShowLayout layout, int index) {
        layouts.add(Math.max(0, Math.min(index, layouts.size())), layout);
        layout.setDoc(this);
    }

    /** The layout whose load id is the id; null when there is none. */
    public ShowLayout getLayoutById(int id) {
        for (int i = 0; i < layouts.size(); i++) {
            ShowLayout layout = (ShowLayout) layouts.get(i);
            if (layout.getLoadId() == id) {
                return layout;
            }
        }
        return null;
    }

    public ShowLayout getLayoutById(Integer id) {
        return id != null ? getLayoutById(id.intValue()) : null;
    }

    /** The load ids of the master's layouts. */
    public ArrayList getLayoutIdsOf(ShowSlide master) {
        ArrayList ids = new ArrayList();
        for (int i = 0; i < layouts.size(); i++) {
            ShowLayout layout = (ShowLayout) layouts.get(i);
            if (parents.get(layout) == master) {
                ids.add(Integer.valueOf(layout.getLoadId()));
            }
        }
        return ids;
    }

    /** The indexes of the master's layouts in the layouts of the document. */
    public ArrayList getLayoutIndexes(ShowSlide master) {
        ArrayList indexes = new ArrayList();
        for (int i = 0; i < layouts.size(); i++) {
            if (parents.get(layouts.get(i)) == master) {
                indexes.add(Integer.valueOf(i));
            }
        }
        return indexes;
    }

    /** The master whose load id is the id; null when there is none. */
    public ShowSlide getMasterById(int id) {
        for (int i = 0; i < masters.size(); i++) {
            ShowSlide master = (ShowSlide) masters.get(i);
            if (master.getLoadId() == id) {
                return master;
            }
        }
        return null;
    }

    public void removeLayout(ShowLayout layout) {
        layouts.remove(layout);
        parents.remove(layout);
    }

    /** The master's first layout, the one a new title slide takes; null when it has none. */
    public ShowLayout getTitleLayout(ShowSlide master) {
        ArrayList indexes = getLayoutIndexes(master);
        return indexes.isEmpty() ? null : getLayoutAt(((Integer) indexes.get(0)).intValue());
    }

    public ArrayList getMasters() {
        return masters;
    }

    public void addTemplateSlide(ShowSlide master) {
        if (!masters.contains(master)) {
            masters.add(master);
            master.setDoc(this);
        }
    }

    public ShowSlide getDefaultMaster() {
        return masters.isEmpty() ? null : (ShowSlide) masters.get(0);
    }

    /** Makes the slide follow the layout (or master), or the layout follow the master. */
    public void setParent(SlideBase slide, SlideBase parent) {
        if (parent == null) {
            parents.remove(slide);
        } else {
            parents.put(slide, parent);
        }
    }

    /** What the slide follows: a layout's master, a slide's layout; null for a master. */
    public SlideBase getParent(SlideBase slide) {
        if (slide == null || slide instanceof ShowSlide) {
            return null;
        }
        SlideBase parent = (SlideBase) parents.get(slide);
        if (parent == null && slide.getParentId() != 0) {
            parent = findById(slide instanceof ShowLayout ? masters : layouts, slide.getParentId());
            if (parent == null && !(slide instanceof ShowLayout)) {
                parent = findById(masters, slide.getParentId());
            }
        }
        if (parent == null) {
            if (slide instanceof ShowLayout) {
                return getDefaultMaster();
            }
            ShowLayout layout = getLayoutAt(0);
            return layout != null ? (SlideBase) layout : getDefaultMaster();
        }
        return parent;
    }

    private static SlideBase findById(List list, int id) {
        for (int i = 0; i < list.size(); i++) {
            SlideBase s = (SlideBase) list.get(i);
            if (s.getSlideId() == id) {
                return s;
            }
        }
        return null;
    }

    public ShowSlide getParent(ShowLayout layout) {
        return (ShowSlide) getParent((SlideBase) layout);
    }

    public SlideBase getParentSlide(SlideBase slide) {
        return getParent(slide);
    }

    /** The layout the slide follows; null when it follows a master directly. */
    public ShowLayout getLayoutOf(SlideBase slide) {
        SlideBase parent = getParent(slide);
        return parent instanceof ShowLayout ? (ShowLayout) parent : null;
    }

    public ShowLayout getLayoutFor(SlideBase slide) {
        return getLayoutOf(slide);
    }

    public ShowLayout getSlideLayout(SlideBase slide) {
        return getLayoutOf(slide);
    }

    public ShowLayout getLayout(SlideBase slide) {
        return getLayoutOf(slide);
    }

    /** The master a slide, a layout or a master itself follows. */
    public ShowSlide getMaster(SlideBase slide) {
        SlideBase s = slide;
        while (s != null && !(s instanceof ShowSlide)) {
            s = getParent(s);
        }
        return (ShowSlide) s;
    }

    public ShowSlide getMaster(ShowLayout layout) {
        return getMaster((SlideBase) layout);
    }

    public ShowSlide getMasterOf(ShowLayout layout) {
        return getMaster((SlideBase) layout);
    }

    // themes

    public PictureContext getTheme(URI uri) {
        PictureContext theme = uri != null ? (PictureContext) themes.get(uri) : null;
        if (theme == null && themeUri != null) {
            theme = (PictureContext) themes.get(themeUri);
        }
        return theme;
    }

    public PictureContext getPictureContext(URI uri) {
        return getTheme(uri);
    }

    public void putTheme(URI uri, PictureContext theme) {
        themes.put(uri, theme);
        if (themeUri == null) {
            themeUri = uri;
        }
    }

    /** Keeps the theme of a part (a master's, or a slide's override). */
    public void putPartContext(URI part, PictureContext theme) {
        putTheme(part, theme);
    }

    public Collection getPictureContexts() {
        return themes.values();
    }

    public URI getThemeUri() {
        return themeUri;
    }

    public void setThemeUri(URI themeUri) {
        this.themeUri = themeUri;
    }

    // text styles

    @Override
    public AttributeValue getNamedAttribute(StyleType type, int level) {
        return namedStyles.get(type.getKey(level));
    }

    @Override
    public AttributeValue setNamedAttribute(StyleType type, int level, AttributeValue value) {
        AttributeValue style = namedStyles.put(type.getKey(level), value);
        if (style.getResolveParent() == null && type != StyleType.DEFAULT) {
            style.setResolveParent(defaultParagraphAttributes);
        }
        return style;
    }

    /** The document's default style of the level. */
    public AttributeValue getDefaultStyle(int level) {
        AttributeValue style = getNamedAttribute(StyleType.DEFAULT, level);
        if (style == null) {
            style = setNamedAttribute(StyleType.DEFAULT, level, (AttributeValue) null);
            style.setResolveParent(defaultParagraphAttributes);
        }
        return style;
    }

    /** The document's style of the kind and level, made when missing, taking what it lacks from the parent or else from the document's defaults. */
    @Override
    public TextStyle obtainTextStyle(TextType type, int level, CharFormat parent) {
        TextStyle style = getTextStyle(type, level);
        if (style == null) {
            style = addTextStyle(type, level, parent);
        }
        return style;
    }

    /** A new text style of the document, taking what it lacks from the parent or else from the document's defaults. */
    @Override
    public TextStyle addTextStyle(TextType type, int level, CharFormat parent) {
        TextStyle style = setTextStyle(type, level, null);
        style.setResolveParent(parent != null ? parent : defaultParagraphAttributes);
        return style;
    }

    public ParagraphStyle getLevelStyle(int level) {
        return getDefaultStyle(level);
    }

    public TextStyle getTextStyle(int level) {
        return getDefaultStyle(level);
    }

    /** The default attributes of text: paragraph attributes backed by character attributes. */
    public CharFormat getDefaultAttributes() {
        return defaultParagraphAttributes;
    }

    public SimpleAttributeSet getDefaultParagraphAttributes() {
        return defaultParagraphAttributes;
    }

    public SimpleAttributeSet getDefaultCharacterAttributes() {
        return defaultCharacterAttributes;
    }

    public void setDefaultParaAttributes(CharFormat attributes) {
        defaultParagraphAttributes.clear(defaultParagraphAttributes);
        defaultParagraphAttributes.addAttributes(attributes);
    }

    public void setDefaultParagraphAttrs(CharFormat attributes) {
        setDefaultParaAttributes(attributes);
    }

    public void setParagraphDefaults(CharFormat attributes) {
        setDefaultParaAttributes(attributes);
    }

    public void setDefaultCharAttributes(CharFormat attributes) {
        defaultCharacterAttributes.clear(defaultCharacterAttributes);
        defaultCharacterAttributes.addAttributes(attributes);
    }

    public void setRunDefaults(CharFormat attributes) {
        setDefaultCharAttributes(attributes);
    }

    public void setBulletDefaults(CharFormat attributes) {
        bulletDefaults.clear(bulletDefaults);
        bulletDefaults.addAttributes(attributes);
    }

    public CharFormat getBulletDefaults() {
        return bulletDefaults;
    }

    // resources

    public FontCollection getFontCollection() {
        return fontCollection;
    }

    public void setFontCollection(FontCollection fontCollection) {
        this.fontCollection = fontCollection;
    }

    @Override
    public ImageStore getImageStore() {
        return imageStore;
    }

    private com.tf.show.doc.drawingmodel.ShowShape defaultShape;

    /** The shape whose formats new shapes start from (a filled, outlined shape). */
    public com.tf.drawing.Shape getDefaultShape() {
        if (defaultShape == null) {
            defaultShape = new com.tf.show.doc.drawingmodel.ShowShape();
        }
        return defaultShape;
    }

    private final com.tf.drawing.BlipStore bulletImageStore = new com.tf.drawing.BlipStore();
    private final com.tf.drawing.BlipStore blipStore = new com.tf.drawing.BlipStore();
    private com.tf.drawing.util.IntegerIdentityMap soundMap = new com.tf.drawing.util.IntegerIdentityMap();
    private int documentFlags;
    private java.util.List slideLists = new ArrayList();
    private java.util.List noteLists = new ArrayList();
    private com.tf.drawing.filter.MContainer notesMaster;
    private com.tf.drawing.filter.MContainer handoutMaster;
    private com.tf.drawing.filter.MContainer headerFooterContainer;

    private final java.util.Map tableStyles = new java.util.HashMap();

    /** The table styles that the tables of a binary document use, by template. */
    public java.util.Map getTableStyles() {
        return tableStyles;
    }

    private final ActionImageHandler actionImageHandler = new ActionImageHandler();

    public ActionImageHandler getActionImageHandler() {
        return actionImageHandler;
    }

    /** The pictures of a binary document's picture store, by index from 1. */
    public com.tf.drawing.BlipStore getBlipStore() {
        return blipStore;
    }

    /** The sounds of a binary document, by id. */
    public com.tf.drawing.util.IntegerIdentityMap getSoundMap() {
        return soundMap;
    }

    public void setSoundMap(com.tf.drawing.util.IntegerIdentityMap soundMap) {
        this.soundMap = soundMap;
    }

    /** The document atom's flags of a binary document. */
    public void setFlags(int flags) {
        this.documentFlags = flags;
    }

    /** The slide lists of a binary document's list container. */
    public void addSlideList(com.tf.drawing.filter.MContainer list) {
        slideLists.add(list);
    }

    public void addNoteList(com.tf.drawing.filter.MContainer list) {
        noteLists.add(list);
    }

    public void setNotesMaster(com.tf.drawing.filter.MContainer notesMaster) {
        this.notesMaster = notesMaster;
    }

    public void setHandoutMaster(com.tf.drawing.filter.MContainer handoutMaster) {
        this.handoutMaster = handoutMaster;
    }

    public void setHeaderFooterContainer(com.tf.drawing.filter.MContainer container) {
        this.headerFooterContainer = container;
    }

    /** The pictures of picture bullets of a binary document, by index from 1. */
    public com.tf.drawing.BlipStore getBulletImageStore() {
        return bulletImageStore;
    }

    /** The pictures read from the document, by index. */
    public ImageStore getImageRepository() {
        return getImageList();
    }

    /** The pictures read from the document, by index. */
    public ImageStore getImageList() {
        return imageStore;
    }

    @Override
    public ViewHandler getViewHandler() {
        return viewHandler;
    }

    public PaperSize getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(PaperSize paperSize) {
        this.paperSize = paperSize;
    }

    /** The page setup: slide size, orientation and the first slide's number. */
    public PaperSize getPageSetup() {
        return paperSize;
    }

    public PaperSize getSlideSettings() {
        return paperSize;
    }

    public PaperSize getPageSize() {
        return paperSize;
    }

    public Dimension getSlideSize() {
        return paperSize.getSize();
    }

    // hyperlinks, shows and settings

    public Action getAction(Integer id) {
        return id == null ? null : actions.get(id.intValue());
    }

    /** Keeps the action under a new id (one more than the highest so far) and returns the id. */
    public int addAction(Action action) {
        int id = 1;
        for (Integer key : actions.keyList()) {
            id = Math.max(id, key.intValue() + 1);
        }
        actions.put(id, action);
        return id;
    }

    public void putAction(Integer id, Action action) {
        actions.put(id.intValue(), action);
    }

    /** The hyperlink actions by id. */
    public com.tf.drawing.util.IntegerIdentityMap<Action> getActionMap() {
        return actions;
    }

    public void addCustomShow(CustomShow show) {
        customShows.add(show);
    }

    /** The ids (indexes) of the named shows. */
    public int[] getCustomShowIds() {
        int[] ids = new int[customShows.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
        }
        return ids;
    }

    /** The ids of the named shows, as Integers. */
    public java.util.List getNamedShowIds() {
        java.util.List ids = new ArrayList();
        for (int id : getCustomShowIds()) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    public CustomShow getNamedShow(int id) {
        return id >= 0 && id < customShows.size() ? (CustomShow) customShows.get(id) : null;
    }

    public CustomShow getShowById(int id) {
        return getNamedShow(id);
    }

    public ShowStartupListener getStartup() {
        return startup;
    }

    /** Features that reading found in the document. */
    public tfm.context.FlagSet getFlags() {
        return flags;
    }

    /** When the editing that the document properties count began: its opening or its last save. */
    private long editingStart = System.currentTimeMillis();

    /** The milliseconds of editing since the document was opened or last saved. */
    public long getEditingTime() {
        return System.currentTimeMillis() - editingStart;
    }

    public void resetEditingTime() {
        editingStart = System.currentTimeMillis();
    }

    public DocumentProperties getDocumentProperties() {
        return documentProperties;
    }

    public void setDocumentProperties(DocumentProperties documentProperties) {
        this.documentProperties = documentProperties;
    }

    public HeaderFooter getHeaderFooter() {
        return headerFooter;
    }

    public void setHeaderFooter(HeaderFooter headerFooter) {
        this.headerFooter = headerFooter;
    }

    public PresetInfo getDefaultPresetInfo() {
        return defaultPresetInfo;
    }

    @Override
    public String getType() {
        return "show";
    }

    public DocumentContext getDocumentContext() {
        return DocumentContext.get(this);
    }

    /** The masters, layouts and slides in that order. */
    public List getAllSlides() {
        ArrayList all = new ArrayList(masters);
        all.addAll(layouts);
        all.addAll(slides);
        return all;
    }

    /**
     * Frees every slide, layout and master; the document is not used again. They leave the
     * document's lists first, so that a render that looks a slide up from now on (the slide views'
     * and the thumbnails' threads) finds none instead of a slide being freed.
     */
    public void dispose() {
        List all = getAllSlides();
        slides.clear();
        layouts.clear();
        masters.clear();
        parents.clear();
        themes.clear();
        actions.clear();
        for (int i = 0; i < all.size(); i++) {
            ((SlideBase) all.get(i)).dispose();
        }
    }
}
