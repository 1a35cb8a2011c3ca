package com.tf.write.filter.doc.structure;

/**
 * A list's data (LSTF): its id, template id, the paragraph style of each of its nine levels
 * (4095 for none), whether it is a simple one-level list, and the name given from the table of
 * list names.
 */
public class ListData {
    protected int listId;
    protected int templateId;
    protected int[] styleIds = new int[9];
    protected boolean simpleList;
    protected String name;

    public int getListId() {
        return listId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int[] getStyleIds() {
        return styleIds;
    }

    public boolean isSimpleList() {
        return simpleList;
    }

    /** a list with an id (0 and -1 mark none) */
    public boolean isValid() {
        return listId != 0 && listId != -1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
