package com.tf.show.doc.text;

/**
 * The root of the text tree; its children are the paragraphs.
 */
public class RootNode extends TreeNode {

    public RootNode(TextStoryBase story) {
        super(story, null, null);
    }

    @Override
    public String getType() {
        return "section";
    }
}
