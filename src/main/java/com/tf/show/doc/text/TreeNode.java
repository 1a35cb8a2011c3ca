package com.tf.show.doc.text;

/**
 * A paragraph of the text tree: a branch that holds leaf runs.
 */
public class TreeNode extends BranchRun {

    public TreeNode(TextStoryBase story, TextRun parent, CharFormat attrs) {
        super(story, parent, attrs);
    }

    @Override
    public String getType() {
        return "paragraph";
    }
}
