package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.List;

import tfm.table.item.ItemList;

/**
 * Keeps a story's text tree in step with its characters. The tree is the root, its paragraphs
 * (each ending with a newline) and their leaf runs. Insertions take the leaf attributes from the
 * content marks; paragraphs are cut wherever the text holds a newline, and a new paragraph gets a
 * copy of the attributes (and the style) of the paragraph it was cut from.
 */
public class TreeManager {

    private final TextStoryBase story;

    private final BranchRun root;

    public TreeManager(TextStoryBase story, BranchRun root) {
        this.story = story;
        this.root = root;
    }

    public TextRun getRoot() {
        return root;
    }

    /** A stretch of characters with its run attributes. */
    private static final class Piece {
        final CharFormat attrs;
        int length;

        Piece(CharFormat attrs, int length) {
            this.attrs = attrs;
            this.length = length;
        }
    }

    /**
     * The text of length characters at offset has been inserted; the leaf that held offset holds
     * them now.
     */
    public void insert(int offset, int length, LayoutMark[] marks, ItemList item) {
        int index = root.getChildIndex(offset);
        TreeNode para = (TreeNode) root.getChild(index);
        List pieces = new ArrayList();
        for (int i = 0; i < para.getChildCount(); i++) {
            TextRun leaf = para.getChild(i);
            int s = leaf.getStartOffset(), e = leaf.getEndOffset();
            if (offset >= s && offset < e || (offset == s && s == e)) {
                pieces.add(new Piece(leaf.copyAttributes(), offset - s));
                int given = 0;
                if (marks != null) {
                    for (int m = 0; m < marks.length; m++) {
                        if (marks[m].getType() == 3) {
                            given += marks[m].getLength();
                        }
                    }
                }
                if (given == length) {
                    for (int m = 0; m < marks.length; m++) {
                        if (marks[m].getType() == 3) {
                            pieces.add(new Piece(marks[m].getAttributes(), marks[m].getLength()));
                        }
                    }
                } else {
                    pieces.add(new Piece(leaf.copyAttributes(), length));
                }
                pieces.add(new Piece(leaf.copyAttributes(), e - offset - length));
            } else {
                pieces.add(new Piece(leaf.copyAttributes(), e - s));
            }
        }
        rebuild(index, 1, para.getStartOffset(), pieces);
    }

    /** Removes length characters at offset from the tree; the characters are still in the story. */
    public void remove(int offset, int length, ItemList item) {
        int first = root.getChildIndex(offset);
        int last = root.getChildIndex(offset + length);
        int start = root.getChild(first).getStartOffset();
        List pieces = new ArrayList();
        for (int p = first; p <= last; p++) {
            TextRun para = root.getChild(p);
            for (int i = 0; i < para.getChildCount(); i++) {
                TextRun leaf = para.getChild(i);
                int s = leaf.getStartOffset(), e = leaf.getEndOffset();
                int keep = (e - s) - Math.max(0, Math.min(e, offset + length) - Math.max(s, offset));
                pieces.add(new Piece(leaf.copyAttributes(), keep));
            }
        }
        String text = story.contentString();
        text = text.substring(0, offset) + text.substring(offset + length);
        rebuild(first, last - first + 1, start, pieces, text, -length, offset);
    }

    /** Cuts the leaves at offset and offset + length, so that the range has leaves of its own. */
    public void change(int offset, int length, ItemList item) {
        split(offset);
        split(offset + length);
    }

    private void split(int offset) {
        if (offset <= 0 || offset >= root.getEndOffset()) {
            return;
        }
        TreeNode para = (TreeNode) root.getChild(root.getChildIndex(offset));
        int index = para.getChildIndex(offset);
        PropertyLookupState leaf = (PropertyLookupState) para.getChild(index);
        if (leaf.start == offset || leaf.end == offset) {
            return;
        }
        TextRun left = new PropertyLookupState(story, para, leaf.copyAttributes(), leaf.start, offset);
        TextRun right = new PropertyLookupState(story, para, leaf.copyAttributes(), offset, leaf.end);
        para.replace(index, 1, new TextRun[] { left, right });
    }

    private void rebuild(int index, int count, int start, List pieces) {
        rebuild(index, count, start, pieces, story.contentString(), 0, Integer.MAX_VALUE);
    }

    /**
     * Replaces count paragraphs from index with paragraphs made of the pieces, cut at each newline
     * of text, and moves the leaves after them by shift.
     */
    private void rebuild(int index, int count, int start, List pieces, String text, int shift, int from) {
        TreeNode model = (TreeNode) root.getChild(index);
        int total = 0;
        for (int i = 0; i < pieces.size(); i++) {
            total += ((Piece) pieces.get(i)).length;
        }
        int end = start + total;
        List paragraphs = new ArrayList();
        int pos = start;
        int pieceIndex = 0;
        int pieceUsed = 0;
        while (pos < end) {
            int nl = text.indexOf('\n', pos);
            int paraEnd = (nl < 0 || nl >= end) ? end : nl + 1;
            TreeNode para = new TreeNode(story, root, model.copyAttributes());
            List leaves = new ArrayList();
            int at = pos;
            while (at < paraEnd && pieceIndex < pieces.size()) {
                Piece piece = (Piece) pieces.get(pieceIndex);
                int take = Math.min(piece.length - pieceUsed, paraEnd - at);
                if (take > 0) {
                    leaves.add(new PropertyLookupState(story, para, piece.attrs, at, at + take));
                    at += take;
                    pieceUsed += take;
                }
                if (pieceUsed >= piece.length) {
                    pieceIndex++;
                    pieceUsed = 0;
                }
            }
            para.replace(0, 0, (TextRun[]) leaves.toArray(new TextRun[leaves.size()]));
            paragraphs.add(para);
            pos = paraEnd;
        }
        if (shift != 0) {
            for (int p = index + count; p < root.getChildCount(); p++) {
                TextRun para = root.getChild(p);
                for (int i = 0; i < para.getChildCount(); i++) {
                    PropertyLookupState leaf = (PropertyLookupState) para.getChild(i);
                    leaf.start += shift;
                    leaf.end += shift;
                }
            }
        }
        root.replace(index, count, (TextRun[]) paragraphs.toArray(new TextRun[paragraphs.size()]));
    }
}
