/*
 * A layout slide, between a master and the slides that use it: it reports itself as a layout and
 * never as a master. Its name is filled in with a default the first time it is asked for. When it
 * has no preset of its own, its headers and footers come from its parent in the document. Copies
 * are built on the same document and filled by SlideCloner.
 */
package com.tf.show.doc;

import tfm.shapes.ShapeStyleUtil;
import tfm.shapes.SlideCloner;

public class ShowLayout extends SlideBase {

    public ShowLayout() {
        super();
    }

    public ShowLayout(ShowDoc doc) {
        super(doc);
    }

    @Override
    public boolean isMaster() {
        return false;
    }

    @Override
    public boolean isLayout() {
        return true;
    }

    @Override
    public String getName() {
        if(name==null){
            // The default name is stored in the inherited name field, so it is computed only once;
            // getStoredName still returns null until getName or setName has run.
            name = ShapeStyleUtil.defaultLayoutName(doc, this);
        }
        return name;
    }

    public String getStoredName() {
        return name;
    }

    @Override
    public PresetInfo buildPresetInfo() {
        // Needs doc to be set, because the fallback asks the document for this layout's parent and
        // builds that parent's preset.
        return preset !=null ?  preset:  doc.getParent(this).buildPresetInfo();
    }

    public ShowLayout duplicate() {
        // The constructor with a document runs SlideBase.initialize before the attributes are
        // copied over.
        ShowLayout layout = new ShowLayout(doc);
        SlideCloner.copyAttributes(this, layout);
        return layout;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public SlideBase copy() {
        return duplicate();
    }

    private int layoutIndex;

    /** The layout's index among its master's layouts in the file. */
    public int getLayoutIndex() {
        return layoutIndex;
    }

    public void setLayoutIndex(int layoutIndex) {
        this.layoutIndex = layoutIndex;
    }
}
