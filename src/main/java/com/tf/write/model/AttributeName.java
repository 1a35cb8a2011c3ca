/*
 * Holds constants, each a WordAttribute that pairs a namespace with a local name, so callers can
 * name attributes of the word processing XML and of its drawings without repeating strings.
 * Constants built with WordNamespace.NONE carry no namespace; the others use WORD, AML or OFFICE.
 * Several constants' names differ from their local names, so a maintainer must check the string
 * rather than the constant's name. The class has no state beyond these constants.
 */
package com.tf.write.model;

/**
 * More attributes of the word processing XML and of its drawings, by name.
 */
public final class AttributeName {

    /**
     * The private constructor keeps the class from being instantiated, since it only holds static
     * constants.
     */
    private AttributeName() {
    }

    public static final WordAttribute ARC_SIZE = new WordAttribute(WordNamespace.NONE, "arcsize");
    public static final WordAttribute AUTHOR = new WordAttribute(WordNamespace.AML, "author");
    public static final WordAttribute BIDI = new WordAttribute(WordNamespace.WORD, "bidi");
    /**
     * The local name is "char", not "charcode".
     */
    public static final WordAttribute CHAR_CODE = new WordAttribute(WordNamespace.WORD, "char");
    public static final WordAttribute COLOR = new WordAttribute(WordNamespace.WORD, "color");
    /**
     * COLOR2 and PATTERN_COLOR are built from the same namespace and local name, "color2", so both
     * name one attribute.
     */
    public static final WordAttribute COLOR2 = new WordAttribute(WordNamespace.NONE, "color2");
    public static final WordAttribute DASHSTYLE = new WordAttribute(WordNamespace.NONE, "dashstyle");
    /**
     * DATE's local name is "createdate" in the AML namespace, matching the aml:createdate that
     * CreateDate formats.
     */
    public static final WordAttribute DATE = new WordAttribute(WordNamespace.AML, "createdate");
    /**
     * EAST_ASIA's local name is "fareast".
     */
    public static final WordAttribute EAST_ASIA = new WordAttribute(WordNamespace.WORD, "fareast");
    public static final WordAttribute ENDARROW = new WordAttribute(WordNamespace.NONE, "endarrow");
    public static final WordAttribute ENDARROWLENGTH = new WordAttribute(WordNamespace.NONE, "endarrowlength");
    public static final WordAttribute ENDARROWWIDTH = new WordAttribute(WordNamespace.NONE, "endarrowwidth");
    public static final WordAttribute ENDCAP = new WordAttribute(WordNamespace.NONE, "endcap");
    /**
     * FILL's local name is "filled".
     */
    public static final WordAttribute FILL = new WordAttribute(WordNamespace.NONE, "filled");
    /**
     * FILLTYPE and TYPE share the local name "type" but differ in namespace: NONE here, WORD for
     * TYPE.
     */
    public static final WordAttribute FILLTYPE = new WordAttribute(WordNamespace.NONE, "type");
    public static final WordAttribute FONT = new WordAttribute(WordNamespace.WORD, "font");
    public static final WordAttribute FRAME = new WordAttribute(WordNamespace.WORD, "frame");
    public static final WordAttribute FROM = new WordAttribute(WordNamespace.NONE, "from");
    public static final WordAttribute HORIZONTAL_ANCHOR = new WordAttribute(WordNamespace.WORD, "hanchor");
    public static final WordAttribute ID = new WordAttribute(WordNamespace.NONE, "id");
    public static final WordAttribute INITIALS = new WordAttribute(WordNamespace.WORD, "initials");
    public static final WordAttribute INSET = new WordAttribute(WordNamespace.NONE, "inset");
    public static final WordAttribute JOINSTYLE = new WordAttribute(WordNamespace.NONE, "joinstyle");
    public static final WordAttribute LINESTYLE = new WordAttribute(WordNamespace.NONE, "linestyle");
    public static final WordAttribute NAME = new WordAttribute(WordNamespace.WORD, "name");
    public static final WordAttribute OPACITY = new WordAttribute(WordNamespace.NONE, "opacity");
    /**
     * OPACITY2 is in the OFFICE namespace, while OPACITY has none.
     */
    public static final WordAttribute OPACITY2 = new WordAttribute(WordNamespace.OFFICE, "opacity2");
    public static final WordAttribute PATTERN_COLOR = new WordAttribute(WordNamespace.NONE, "color2");
    public static final WordAttribute POINTS = new WordAttribute(WordNamespace.NONE, "points");
    public static final WordAttribute SHADOW = new WordAttribute(WordNamespace.WORD, "shadow");
    /**
     * SHAPE_ID ("spid", OFFICE) and ID ("id", no namespace) are separate attributes.
     */
    public static final WordAttribute SHAPE_ID = new WordAttribute(WordNamespace.OFFICE, "spid");
    public static final WordAttribute SIZE = new WordAttribute(WordNamespace.WORD, "sz");
    public static final WordAttribute SPACE = new WordAttribute(WordNamespace.WORD, "space");
    public static final WordAttribute SRC = new WordAttribute(WordNamespace.NONE, "src");
    public static final WordAttribute STARTARROW = new WordAttribute(WordNamespace.NONE, "startarrow");
    public static final WordAttribute STARTARROWLENGTH = new WordAttribute(WordNamespace.NONE, "startarrowlength");
    public static final WordAttribute STARTARROWWIDTH = new WordAttribute(WordNamespace.NONE, "startarrowwidth");
    public static final WordAttribute STROKED = new WordAttribute(WordNamespace.NONE, "stroked");
    public static final WordAttribute STROKEWEIGHT = new WordAttribute(WordNamespace.NONE, "strokeweight");
    public static final WordAttribute STYLE = new WordAttribute(WordNamespace.NONE, "style");
    public static final WordAttribute TO = new WordAttribute(WordNamespace.NONE, "to");
    public static final WordAttribute TYPE = new WordAttribute(WordNamespace.WORD, "type");
    public static final WordAttribute VAL = new WordAttribute(WordNamespace.WORD, "val");
    public static final WordAttribute VERTICAL_ANCHOR = new WordAttribute(WordNamespace.WORD, "vanchor");
    /**
     * WIDTH's local name is "w" in the WORD namespace, not "width".
     */
    public static final WordAttribute WIDTH = new WordAttribute(WordNamespace.WORD, "w");
    public static final WordAttribute WRAP = new WordAttribute(WordNamespace.WORD, "wrap");
    /**
     * WRAP_SIDE's local name is "side", with no namespace, unlike WRAP, which is in the WORD
     * namespace.
     */
    public static final WordAttribute WRAP_SIDE = new WordAttribute(WordNamespace.NONE, "side");
}
