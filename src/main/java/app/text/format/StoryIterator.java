/*
 * Walks the elements of one type across a document's stories, starting in one text model and then,
 * while searching is on, moving through the other text models in a fixed key order. The cursor is
 * the pair container plus index, an offset within it. nextElement moves index to the end offset of
 * each element it returns and switches container when it crosses into another story. hasNext only
 * looks ahead and leaves the cursor where it is.
 */
package app.text.format;

import com.tf.write.model.ModelElement;

import java.util.ArrayList;
import java.util.Iterator;

class StoryIterator implements Iterator {

    private com.tf.write.model.BaseWriteModel story;

    private com.tf.write.model.TextModel container;

    private int index;

    private com.tf.write.model.DocumentConstants type;

    private boolean searching;

    public StoryIterator(com.tf.write.model.BaseWriteModel story,
            com.tf.write.model.DocumentConstants type) {

        // Starts at offset 0 of the main text model.
        this(story, story.getTextModel(story.getMainTextKey()), 0, type);
    }

    public StoryIterator(com.tf.write.model.BaseWriteModel story, com.tf.write.model.TextModel container, int index,
            com.tf.write.model.DocumentConstants type) {

        this.story = story;
        this.container = container;
        this.index = index;
        this.type = type;
        searching = true;
    }

    /**
     * Rebuilds the ordered key list on each call: main text first, then object references, field
     * contexts, headers and footers, and comment ranges. It returns the model for the key after
     * current's key. For example, with list [main, 7, 9], key 7 gives model 9, while key 9, or a
     * key not in the list, gives null.
     */
    private com.tf.write.model.TextModel nextContainer(com.tf.write.model.TextModel current) {
        
    	ArrayList list = new ArrayList();
        list.add(Integer.valueOf(current.getBaseModel().getMainTextKey()));

        for (Iterator itr = story.getObjectReferences().keySet().iterator(); itr.hasNext();) {

            list.add(itr.next());
        }
        for (Iterator itr = story.getFieldContexts().keySet().iterator(); itr.hasNext();) {

            list.add(itr.next());
        }
        for (Iterator itr = story.getHeaderFooters().keySet().iterator(); itr.hasNext();) {

            list.add(itr.next());
        }
        for (Iterator itr = story.getCommentRanges().keySet().iterator(); itr.hasNext();) {

            list.add(itr.next());
        }

        int index = -1;
        for (int i = 0; i < list.size(); i++) {

            if (((Integer) list.get(i)).intValue() == current.getKey()) {
                index = i;
                break;
            }
        }
        if (index != -1 && list.size() - 1 != index) {

            return current.getBaseModel().getTextModel(((Integer) list.get(index + 1)).intValue());
        }

        return null;
    }

    public com.tf.write.model.ModelElement nextElement() {
        
    	ModelElement result = null;

        if (index < container.getLength()) {
            result = container.getElement(index, type);
            if (result != null) {

                // Jumping to the end offset makes the next call start after this element.
                index = result.getEndOffset();
                return result;
            }
        }

        if (searching) {
        	com.tf.write.model.TextModel next = nextContainer(container);
            while (next != null) {
                // In each later story the search starts at offset 0.
                result = next.getElement(0, type);
                if (result != null) {
                    container = next;
                    index = result.getEndOffset();
                    return result;
                }
                next = nextContainer(next);
            }
        }

        return null;
    }

    @Override
    public boolean hasNext() {
        
        boolean result = false;
        ModelElement elem = container.getElement(index, type);
        int offset = (elem != null) ? elem.getEndOffset() : index;

        // At index 0 the element found at 0 counts by itself. Otherwise a second element must
        // start at that element's end offset.
        if (index != 0) {
            elem = container.getElement(offset, type);
        }
        result = (index != offset && elem != null) ? true : false;
        if (!result) {

            if (searching) {
            	com.tf.write.model.TextModel next = nextContainer(container);
                while (next != null) {
                    if (next.getElement(0, type) != null) {
                        result = true;
                        break;
                    }
                    next = nextContainer(next);
                }
            }
        }

        return result;
    }

    @Override
    public Object next() {

        return nextElement();
    }

    @Override
    public void remove() {

        // Removal is unsupported and always throws.
        throw new IllegalStateException("do not call");
    }
}
