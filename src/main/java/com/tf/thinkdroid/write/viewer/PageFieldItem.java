package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Run;

/**
 * The result of a page field in a header or footer: "page" shows the number of the page the
 * line is drawn on, "numpages" the number of pages.
 */
public class PageFieldItem extends PlainItem {
    private final String fieldName;
    private final LineLayoutBox line;

    PageFieldItem(Run run, String fieldName, LineLayoutBox line) {
        super(run);
        this.fieldName = fieldName;
        this.line = line;
    }

    /**
     * The page the line is drawn on: for a header or footer layer (one layer is shared by the pages
     * of its section) the page that draws it, else the nearest page above the line in the view tree.
     */
    private PageNode findPage() {
        for (ViewNode node = line; node != null; node = node.getParent()) {
            if (node instanceof ShapeLayer && ShapeLayer.getRenderer() != null) {
                return ShapeLayer.getRenderer();
            }
            if (node instanceof PageNode) {
                return (PageNode) node;
            }
        }
        return null;
    }

    /** The field's text as laid out now. */
    public String getText() {
        PageNode page = findPage();
        if ("numpages".equalsIgnoreCase(fieldName)) {
            ViewNode pages = page != null ? page.getParent() : null;
            return String.valueOf(pages != null ? pages.getChildCount() : 1);
        }
        return page != null ? page.getPageNumberText(true) : "1";
    }

    /** Puts the field's text into the segment the line draws from. */
    void fillSegment(com.tf.write.model.Segment segment) {
        segment.array = getText().toCharArray();
        segment.offset = 0;
        segment.count = segment.array.length;
    }
}
