/*
 * Keeps its text in a plain field rather than in attributes or children, so toString and
 * getAttributes don't show it. The default name is "attrName".
 */
package com.tf.show.doc.anim;

/**
 * An element that holds a text.
 */
public class StringElement extends DocElement {

    public StringElement() {
        this("attrName");
    }

    public StringElement(String name) {
        super(name);
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setTextContent(String content) {
        this.content = content;
    }
}
