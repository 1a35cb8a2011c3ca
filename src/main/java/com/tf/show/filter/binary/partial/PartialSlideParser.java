/*
 * Builds a presentation whose masters, layouts and slides start as placeholders flagged unloaded,
 * and parses each one only when load asks for it. makeMasterList copies the records the base
 * parser left pending into id-keyed sparse arrays. makeSlideList creates one placeholder per slide
 * record and parses only the first. The loaders later find their records in those arrays, so both
 * list methods must run before any load call. Loading a layout first loads its master if needed,
 * and a replaced layout keeps its position, id and layout index.
 */
package com.tf.show.filter.binary.partial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.Shape;
import com.tf.drawing.ViewHandler;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowLayout;
import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.text.TextSource;
import com.tf.show.doc.text.TextStory;
import com.tf.show.doc.text.TextStoryUtils;
import com.tf.show.filter.DocumentFilterException;
import com.tf.show.filter.binary.im.DocumentRecordConverter;
import com.tf.show.filter.binary.im.PPTParser;
import com.tf.show.filter.binary.im.PersistDirectory;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import app.action.Action;
import app.action.HyperlinkAction;
import office.docio.DocumentSession;
import tfm.shapes.PlaceholderUtil;
import tfm.shapes.ResourceLoader;

/**
 * 마스터, 레이아웃, 슬라이드를 필요한 시점에 파싱하는 PPT 파서
 */
public class PartialSlideParser extends PPTParser implements ResourceLoader {
    /** masterId와 SlidePersistAtom을 매핑 */
    private SparseArray masterAtoms = new SparseArray();
    /** layoutId와 SlidePersistAtom, MAtom을 매핑 */
    private SparseArray layoutAtoms = new SparseArray();
    /** slideId와 slide의 인덱스를 매핑*/
    private SparseArray slideIndexById = new SparseArray();
    /** layoutId와 Slide 아이디를 매핑 */
    private SparseArray layoutSlideIds = new SparseArray();
    
    
    public PartialSlideParser(PersistDirectory pptDoc, ShowDoc document, DocumentSession docSession) {
        super(pptDoc, document, docSession);
        this.blipCount = -1;
        ignoreBlipCount = true;
    }
    
    
    /**
     * Parses one placeholder slide in place, then prepares its text, releases resources and
     * adjusts hyperlinks. The slide id must already be in slideIndexById, because an unknown id
     * makes the unboxing throw NullPointerException, which neither catch handles. An IOException
     * or OutOfMemoryError gives false, and the latter also fires a parser event.
     */
    private boolean loadSlide(SlideBase slide) {
        try {
            int index = (Integer) slideIndexById.get(slide.getId());
            SlideListWithText silwt = _pptDoc.getDocument().getSlideList();
            SlidePersistAtom spa = silwt.getSlidePersistAtom(index);
            parseSlide(silwt.getSlideRecord(index), _pptDoc.createContainer(spa, 1006), slide);

            TextStoryUtils.prepareText(_showDoc, slide);
            releaseSlideResources(slide);
            fixSlideHyperlinks(slide);
            
            return true;
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
            fireParserEvent(8);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        
        return false;
    }
    
    
    /**
     * The master and layout behind the slide are freed only when the view handler reports them as
     * not displayed, so content still on screen keeps its resources. The slide's own resources are
     * always released.
     */
    private void releaseSlideResources(SlideBase slide) {
        ShowDoc doc = slide.getShowDoc();
        ViewHandler viewHandler = doc.getViewHandler();
        ShowLayout layout = doc.getLayout(slide);
        ShowSlide master = doc.getMaster(layout);
        
        if (!viewHandler.isDisplayed(master)) {
            master.releaseResources();
        }
        if (!viewHandler.isDisplayed(layout)) {
            layout.releaseResources();
        }
        slide.releaseResources();
    }
    
    
    /**
     * Walks every action in the document's action map for hyperlinks whose URI starts with the
     * slide-by-id prefix, and compares the text after the asterisk with the text of the slide's
     * first title placeholder.
     */
    private void fixSlideHyperlinks(SlideBase slide) {
        IntegerIdentityMap actions = _showDoc.getActionMap();
        Iterator iter = actions.keyList().iterator();
        
        while (iter.hasNext()) {
            Integer id = (Integer) iter.next();
            Action obj = (Action) actions.get(id);
            if (obj instanceof HyperlinkAction) {
                CTHyperlink hyperlink = ((HyperlinkAction) obj).getHyperlink();
                if (hyperlink.getCustomObject() instanceof URI) {
                    String path = ((URI) hyperlink.getCustomObject()).toString();
                    final String SLIDE_PATH = "presentation://slide?id=*";
                    if (path.startsWith(SLIDE_PATH)) {
                        String id2 = path.substring(path.indexOf("*") + 1);
                        Shape titleShape = PlaceholderUtil.findFirstShapeInSlide(slide, 1);
                        if (titleShape != null) {
                            TextStory title = TextStoryUtils.getTextStory(titleShape);
                            // A match returns from the whole method, so the remaining actions are
                            // not examined.
                            if (id2.equals(TextStoryUtils.getText((TextSource) title, 0, title.getLength()))) {
                                // skip fix as titles match
                                return;
                            }
                        }
                        
                        SlideBase slideById = null;
                        if (slideById != null) {
                            try {
                                URI uri = new URI("presentation://slide?id=" + slideById.getId());
                                hyperlink.setCustomObject(uri);
                            } catch (URISyntaxException x) {
                                CategoryLog.d(LogCategory.SHOW, x.getMessage(), x);
                            }
                        }
                    }
                }
            }
        }
    }

    
    @Override
    protected DocumentRecordConverter createDocumentConverter() {
        // Supplies PictureBlipConverter as the record converter, which remaps a slide's picture
        // references into the document's blip store.
        return new PictureBlipConverter(this);
    }
    
    
    @Override
    protected ShowLayout createEmptyLayout() {
        ShowLayout layout = new ShowLayout(_showDoc);
        // The unloaded flag makes isLoadedSlideContainer report false, so parseEmptyLayout fills
        // this layout on demand.
        layout.setUnloaded(true);
        return layout;
    }
    
    
    @Override
    protected ShowSlide createEmptyMaster() {
        ShowSlide master = new ShowSlide(_showDoc);
        master.setUnloaded(true);
        return master;
    }
    
    
    @Override
    protected SlideBase createEmptySlide(int id) {
        SlideBase slide = new SlideBase(_showDoc);
        // The id is set here because loadSlide later uses it to find the slide's record index in
        // slideIndexById.
        slide.setId(id);
        slide.setUnloaded(true);
        return slide;
    }
    
    
    @Override
    public ShowLayout getLayoutFrom(int layoutId) {
        // The stored value is treated as a layout id. A key with no entry gives null, which throws
        // NullPointerException when unboxed.
        int slideId = ((Integer) layoutSlideIds.get(layoutId)).intValue();
        return _showDoc.getLayoutById(slideId);
    }
    
    
    @Override
    public boolean isLoadedSlideContainer(SlideBase slide) {
        return !slide.isUnloaded();
    }
    
    
    @Override
    public boolean load(int type, int id) {
        boolean isLoaded = false;
        
        // Type 1 loads a master, type 2 a layout and type 3 a slide, each looked up by id in the
        // document. Any other type returns false without loading anything.
        switch (type) {
            case 1:
                isLoaded = parseEmptyMaster(_showDoc.getMasterById(id));
                break;
            case 2:
                isLoaded = parseEmptyLayout(_showDoc.getLayoutById(id));
                break;
            case 3:
                isLoaded = loadSlide(_showDoc.getSlideById(id));        
                break;
        }
        
        return isLoaded;
    }
    
    
    @Override
    public void makeMasterList() {
        // The base class fills the pending master, layout and slide-to-layout maps. They are
        // copied here into id-keyed sparse arrays and then cleared, so later loads depend only on
        // the arrays.
        super.makeMasterList();
        
        Iterator iter = notLoadedMasterMap.keySet().iterator();
        while(iter.hasNext()) {
            ShowSlide master = (ShowSlide) iter.next();
            SlidePersistAtom spa = (SlidePersistAtom) notLoadedMasterMap.get(master);
            masterAtoms.put(master.getId(), spa);
        }
        
        iter = notLoadedLayoutMap.keySet().iterator();
        while(iter.hasNext()) {
            ShowLayout layout = (ShowLayout) iter.next();
            MAtom atom = (MAtom) notLoadedLayoutMap.get(layout);
            layoutAtoms.put(layout.getId(), atom);
        }
        
        iter = layoutSlideIdMap.keySet().iterator();
        while(iter.hasNext()) {
            Integer slideId = (Integer) iter.next();
            ShowLayout layout = (ShowLayout) layoutSlideIdMap.get(slideId);
            // The key is the map's slide-id key and the value is the layout's own id, which
            // getLayoutFrom later passes to getLayoutById.
            layoutSlideIds.put(slideId.intValue(), Integer.valueOf(layout.getId()));
        }
        
        notLoadedMasterMap.clear();
        notLoadedLayoutMap.clear();
        layoutSlideIdMap.clear();
    }
    
    
    @Override
    public void makeSlideList() {
        
        this.progressValue = 0;        
        try {
            int slideCount = _pptDoc.getDocument().getSlideCount();
            SlideListWithText slideList = _pptDoc.getDocument().getSlideList();
            SlidePersistAtom spa = null;
            SlideBase slide = null;

            for (int i = 0; i < slideCount; i++) {
                spa = slideList.getSlidePersistAtom(i);
                // The index is recorded before loadSlide runs, because loadSlide looks it up by
                // the slide's id.
                slideIndexById.put(spa.slideId, Integer.valueOf(i));
                slide = createEmptySlide(spa.slideId);
                slide.setIndex(i);
                // Only the first slide is parsed eagerly, and the rest stay unloaded until load is
                // called with type 3. If that parse fails, the first slide also stays flagged
                // unloaded.
                if(i == 0) {
                    if(loadSlide(slide)) {
                        slide.setUnloaded(false);
                    }
                }
                _showDoc.addSlide(slide);
                if (i == 0)
                    fireParserEvent(3, slide, i);
                this.progressValue++;
            }
            
        } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            throw new DocumentFilterException(1006, e);
        } finally {
            fireParserEvent(4);
        }
    }
    
    
    @Override
    public boolean parseEmptyLayout(ShowLayout layout) {
        // The master behind this layout is parsed before the layout itself, and parseEmptyMaster's
        // result is not checked.
        ShowSlide master = _showDoc.getMaster(layout);
        if (!isLoadedSlideContainer(master)) {
            parseEmptyMaster(master);
        }
        
        // Index and id are captured up front because two branches replace the layout object and
        // copy these values onto the new one.
        int layoutIndex = layout.getLayoutIndex();
        int layoutId = layout.getId();
        
        MRecord dr = (MRecord) layoutAtoms.get(layout.getId());
        if (dr == null) {
            ShowLayout fillroot = fillDefaultLayoutContent(layout);
            fillroot.setLayoutIndex(layoutIndex);
            fillroot.setId(layoutId);
            fillroot.setUnloaded(false);
            // Inserting at the placeholder's index and then removing the placeholder leaves the
            // new layout in the same slot. With the placeholder at 2, the insert pushes it to 3
            // and the removal leaves the new layout at 2.
            _showDoc.insertLayout(fillroot, _showDoc.indexOfLayout(layout));
            _showDoc.removeLayout(layout);
        } else if (dr instanceof SlidePersistAtom) {
            try {
                MContainer container = createMasterContainer(_pptDoc, (SlidePersistAtom)dr);
                            
                // A MainMaster container fills the layout as a regular layout, and any other
                // container fills it as a title layout. Either way the existing object is filled
                // in place.
                if (container instanceof MainMaster) {
                    fillLayoutContent(layout, container);
                } else {
                    fillTitleLayoutContent(layout, container);
                }
                layout.setLayoutIndex(layoutIndex);
                layout.setId(layoutId);
                layout.setUnloaded(false);
            } catch (DocumentFilterException dfe) {
                // On a container failure the layout stays flagged unloaded and false is returned.
                CategoryLog.d(LogCategory.SHOW, dfe.getMessage(), dfe);
                return false;
            }
        } else if (dr instanceof MAtom) {
            // The atom's data is built into a separate layout. A null result leaves the
            // placeholder unchanged and unloaded, and false is returned.
            ShowLayout tmpLayout = makeZipLayout(master, ((MAtom) dr).getData());
            if(tmpLayout != null) {
                tmpLayout.setLayoutIndex(layoutIndex);
                tmpLayout.setId(layoutId);
                tmpLayout.setUnloaded(false);
                _showDoc.insertLayout(tmpLayout, _showDoc.indexOfLayout(layout));
                _showDoc.removeLayout(layout);
            } else {
                return false;
            }
        }
        
        // A record of any other type reaches this point without the layout being filled.
        return true;
    }
    
    
    @Override
    public boolean parseEmptyMaster(ShowSlide master) {
        try {
            SlidePersistAtom spa = (SlidePersistAtom) masterAtoms.get(master.getId());
            MContainer container = createMasterContainer(_pptDoc, spa);
            fillMasterContent(master, container);
            master.setUnloaded(false);
            
            return true;
        } catch (DocumentFilterException dfe) {
            CategoryLog.d(LogCategory.SHOW, dfe.getMessage(), dfe);
        }
        
        return false;
    }
}
