/*
 * Stores a style's attributes in slot arrays sized by the key-size methods. The static create
 * methods map a type name or number to one of four concrete subclasses. initFields starts every
 * int slot at -1, so unset indexes read as "none". Getters read the slot arrays directly, while
 * setters go through put with a kind flag (OBJECT or BOOLEAN) joined to the slot number. Several
 * getters and setters are aliases for the same based-on slot.
 */
package com.tf.write.model.properties;

/**
 * A named style. Int slots: 0 based-on style index, 1 reference id, 2 paragraph properties,
 * 3 run properties, 4 table properties, 5 row properties, 6 cell properties. Object slots: 0 alias
 * name, 1 next style, 2 name, 3 style id, 4 ui name, 5 table overrides. Boolean slots: 0 default,
 * 1 built in, 2 default table style. Types: 0 paragraph, 1 character, 2 table, 3 list.
 */
public abstract class Style extends Properties {

    /**
     * Names of int slots for callers; PROPERTY_INDEX, TABLE_ROW_PROPERTIES and
     * TABLE_CELL_PROPERTIES are aliases of 2, 5 and 6.
     */
    public static final int PARAGRAPH_PROPERTIES = 2;
    public static final int PROPERTY_INDEX = PARAGRAPH_PROPERTIES;
    public static final int RUN_PROPERTIES = 3;
    public static final int TABLE_PROPERTIES = 4;
    public static final int ROW_PROPERTIES = 5;
    public static final int TABLE_ROW_PROPERTIES = ROW_PROPERTIES;
    public static final int CELL_PROPERTIES = 6;
    public static final int TABLE_CELL_PROPERTIES = CELL_PROPERTIES;

    /**
     * The position of each name is the type number that create(int) takes.
     */
    public static final String[] TYPE_NAMES = {"paragraph", "character", "table", "list"};

    /** Creates the style of the given type name: "paragraph", "character", "table" or "list". */
    public static Style create(String type) {
        // The position of the matched name becomes the type number, so "table" gives i = 2 and a
        // TableStyle. An unknown or null name falls through to a paragraph style.
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(type)) {
                return create(i);
            }
        }
        return create(0);
    }

    public static Style create(int type) {
        // The default case covers 0 and every number outside 1 to 3.
        switch (type) {
        case 1:
            return new CharacterStyle();
        case 2:
            return new TableStyle();
        case 3:
            return new ListStyle();
        default:
            return new ParagraphStyle();
        }
    }

    @Override
    public int getBooleanKeySize() {
        // These three sizes match the slot counts listed in the class comment: 3 boolean, 7 int
        // and 6 object slots.
        return 3;
    }

    @Override
    public int getIntKeySize() {
        return 7;
    }

    @Override
    public int getObjectKeySize() {
        return 6;
    }

    @Override
    protected void initFields() {
        // With -1 in every int slot, an unset based-on index stops the chain walk in
        // RunPropertyHelper.applyStyleChain.
        for (int i = 0; i < ints.length; i++) {
            ints[i] = -1;
        }
    }

    public abstract int getType();

    public String getName() {
        return (String) objects[2];
    }

    public void setName(String name) {
        put(OBJECT | 2, name);
    }

    public void setBuiltinName(String name) {
        // The plain OBJECT key addresses object slot 0, the alias name slot, not the name slot
        // that setName writes.
        put(OBJECT, name);
    }

    public String getStyleId() {
        return (String) objects[3];
    }

    public void setStyleId(String id) {
        put(OBJECT | 3, id);
    }

    public String getUiName() {
        return (String) objects[4];
    }

    public void setUiName(String name) {
        put(OBJECT | 4, name);
    }

    public int getBasedOn() {
        return ints[0];
    }

    public void setBasedOn(int index) {
        put(0, index);
    }

    /**
     * getBasedOnIndex, getBaseId and getBaseStyleId all return the based-on slot, and setBaseId
     * writes it.
     */
    public int getBasedOnIndex() {
        return getBasedOn();
    }

    public int getBaseId() {
        return getBasedOn();
    }

    public int getBaseStyleId() {
        return getBasedOn();
    }

    public void setBaseId(int index) {
        setBasedOn(index);
    }

    public void setReferenceId(int id) {
        put(1, id);
    }

    public boolean isDefault() {
        // BOOLEAN on its own addresses boolean slot 0.
        return getBoolean(BOOLEAN);
    }

    public void setDefault(boolean value) {
        put(BOOLEAN, value);
    }

    public boolean isBuiltIn() {
        return getBoolean(BOOLEAN | 1);
    }

    public void setBuiltIn(boolean value) {
        put(BOOLEAN | 1, value);
    }
}
