/*
 * Pairs a namespace with a local name for one attribute of the word processing XML, and holds the
 * attributes the model uses as shared constants. Instances are immutable; getName, getText and
 * toString all return the bare local name, so the namespace is reached only through getNamespace.
 * There is no equals or hashCode override, so identity is by reference: two constants built from
 * the same namespace and name are still different objects, and code that compares with == or keys
 * maps by the constant tells them apart.
 */
package com.tf.write.model;

/**
 * An attribute of the word processing XML: its namespace and local name.
 */
public class WordAttribute {

    /**
     * Neither field is null-checked; every constant below passes a namespace and a non-empty name.
     */
    private final WordNamespace namespace;
    private final String name;

    public WordAttribute(WordNamespace namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public WordNamespace getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the local name without any namespace prefix, the same as getName and toString.
     */
    public String getText() {
        return name;
    }

    @Override
    public String toString() {
        // Leaving out the namespace means attributes such as ANNOTATION_ID and SHAPE_NAME both
        // print as id although their namespaces differ.
        return name;
    }

    /**
     * The constants draw on five namespaces, WORD for most and NONE, OFFICE, AML and AUX for the
     * rest; each is its own object even where its namespace and name repeat another constant's.
     */
    public static final WordAttribute ADJUSTMENTS = new WordAttribute(WordNamespace.NONE, "adj");
    /**
     * AFTER, AFTER_AUTOSPACING and AFTER_LINES share the WORD namespace and differ only in local
     * name; the BEFORE group further down mirrors them.
     */
    public static final WordAttribute AFTER = new WordAttribute(WordNamespace.WORD, "after");
    public static final WordAttribute AFTER_AUTOSPACING = new WordAttribute(WordNamespace.WORD, "after-autospacing");
    public static final WordAttribute AFTER_LINES = new WordAttribute(WordNamespace.WORD, "after-lines");
    public static final WordAttribute ALLOW_APPENDING = new WordAttribute(WordNamespace.WORD, "allowAppending");
    public static final WordAttribute ANCHOR = new WordAttribute(WordNamespace.WORD, "anchor");
    public static final WordAttribute ANCHOR_LOCK = new WordAttribute(WordNamespace.WORD, "anchor-lock");
    public static final WordAttribute ANGLE = new WordAttribute(WordNamespace.NONE, "angle");
    /**
     * Both annotation attributes here use the AML namespace, while ANNOTATION_INITIALS just below
     * is in WORD.
     */
    public static final WordAttribute ANNOTATION_DATE = new WordAttribute(WordNamespace.AML, "createdate");
    public static final WordAttribute ANNOTATION_ID = new WordAttribute(WordNamespace.AML, "id");
    public static final WordAttribute ANNOTATION_INITIALS = new WordAttribute(WordNamespace.WORD, "initials");
    /**
     * AUX_VAL has local name val like VAL, VALUE, SOLUTION_ID and XSLT, but sits in the AUX
     * namespace, so getNamespace is the only way to tell it from them by value.
     */
    public static final WordAttribute AUX_VAL = new WordAttribute(WordNamespace.AUX, "val");
    public static final WordAttribute BEFORE = new WordAttribute(WordNamespace.WORD, "before");
    public static final WordAttribute BEFORE_AUTOSPACING = new WordAttribute(WordNamespace.WORD, "before-autospacing");
    public static final WordAttribute BEFORE_LINES = new WordAttribute(WordNamespace.WORD, "before-lines");
    public static final WordAttribute BOTTOM = new WordAttribute(WordNamespace.WORD, "bottom");
    public static final WordAttribute CHAPTER_SEPARATOR = new WordAttribute(WordNamespace.WORD, "chap-sep");
    public static final WordAttribute CHAPTER_STYLE = new WordAttribute(WordNamespace.WORD, "chap-style");
    public static final WordAttribute CHAR_SPACE = new WordAttribute(WordNamespace.WORD, "char-space");
    public static final WordAttribute CODE = new WordAttribute(WordNamespace.WORD, "code");
    public static final WordAttribute COLORS = new WordAttribute(WordNamespace.NONE, "colors");
    public static final WordAttribute COMMENTS = new WordAttribute(WordNamespace.WORD, "comments");
    public static final WordAttribute COUNT_BY = new WordAttribute(WordNamespace.WORD, "count-by");
    /**
     * CSB0 and CSB1, like USB0 to USB3 further down, are WORD attributes whose local names end in
     * a hyphen and a digit rather than the bare digit of the constant name.
     */
    public static final WordAttribute CSB0 = new WordAttribute(WordNamespace.WORD, "csb-0");
    public static final WordAttribute CSB1 = new WordAttribute(WordNamespace.WORD, "csb-1");
    public static final WordAttribute DEFAULT = new WordAttribute(WordNamespace.WORD, "default");
    public static final WordAttribute DESTINATION = new WordAttribute(WordNamespace.WORD, "dest");
    public static final WordAttribute DISTANCE = new WordAttribute(WordNamespace.WORD, "distance");
    public static final WordAttribute DLL_VERSION = new WordAttribute(WordNamespace.WORD, "dllVersion");
    public static final WordAttribute DROP_CAP = new WordAttribute(WordNamespace.WORD, "drop-cap");
    public static final WordAttribute EDIT = new WordAttribute(WordNamespace.WORD, "edit");
    public static final WordAttribute ENFORCEMENT = new WordAttribute(WordNamespace.WORD, "enforcement");
    public static final WordAttribute EQUAL_WIDTH = new WordAttribute(WordNamespace.WORD, "equalWidth");
    public static final WordAttribute FIELD_CHAR_TYPE = new WordAttribute(WordNamespace.WORD, "fldCharType");
    /**
     * FILLED and FILL_ENABLED are separate objects with the same NONE namespace and local name
     * filled; a reference comparison between them is false even though their getName values match.
     */
    public static final WordAttribute FILLED = new WordAttribute(WordNamespace.NONE, "filled");
    public static final WordAttribute FILL_BACK_COLOR = new WordAttribute(WordNamespace.NONE, "color2");
    /**
     * FILL_COLOR and FILL_COLOR_EXT share the local name fillcolor and differ only in namespace,
     * NONE against OFFICE.
     */
    public static final WordAttribute FILL_COLOR = new WordAttribute(WordNamespace.NONE, "fillcolor");
    public static final WordAttribute FILL_COLOR_EXT = new WordAttribute(WordNamespace.OFFICE, "fillcolor");
    public static final WordAttribute FILL_ENABLED = new WordAttribute(WordNamespace.NONE, "filled");
    /**
     * FILL_OPACITY and OPACITY are another pair with the same NONE namespace and local name
     * opacity.
     */
    public static final WordAttribute FILL_OPACITY = new WordAttribute(WordNamespace.NONE, "opacity");
    /**
     * FILL_TYPE is in NONE, while TYPE and PAGE_TYPE below use WORD with the same local name type.
     */
    public static final WordAttribute FILL_TYPE = new WordAttribute(WordNamespace.NONE, "type");
    public static final WordAttribute FIRST = new WordAttribute(WordNamespace.WORD, "first");
    public static final WordAttribute FIRST_LINE = new WordAttribute(WordNamespace.WORD, "first-line");
    public static final WordAttribute FIRST_LINE_CHARS = new WordAttribute(WordNamespace.WORD, "first-line-chars");
    public static final WordAttribute FOCUS = new WordAttribute(WordNamespace.NONE, "focus");
    public static final WordAttribute FOCUS_OFFSET = new WordAttribute(WordNamespace.NONE, "focusposition");
    /**
     * The five FONT_ constants are WORD attributes whose local names differ from the constant
     * suffixes; for example FONT_EAST_ASIA has local name fareast.
     */
    public static final WordAttribute FONT_ASCII = new WordAttribute(WordNamespace.WORD, "ascii");
    public static final WordAttribute FONT_COMPLEX = new WordAttribute(WordNamespace.WORD, "cs");
    public static final WordAttribute FONT_EAST_ASIA = new WordAttribute(WordNamespace.WORD, "fareast");
    public static final WordAttribute FONT_HIGH_ANSI = new WordAttribute(WordNamespace.WORD, "h-ansi");
    public static final WordAttribute FONT_HINT = new WordAttribute(WordNamespace.WORD, "hint");
    public static final WordAttribute FOOTER = new WordAttribute(WordNamespace.WORD, "footer");
    public static final WordAttribute FORMAT = new WordAttribute(WordNamespace.WORD, "fmt");
    public static final WordAttribute FORMATTING = new WordAttribute(WordNamespace.WORD, "formatting");
    public static final WordAttribute GRAMMAR = new WordAttribute(WordNamespace.WORD, "grammar");
    public static final WordAttribute GUTTER = new WordAttribute(WordNamespace.WORD, "gutter");
    /**
     * H and HEIGHT are distinct objects that both hold WORD h; W and WIDTH below form the same
     * kind of pair.
     */
    public static final WordAttribute H = new WordAttribute(WordNamespace.WORD, "h");
    public static final WordAttribute HANGING = new WordAttribute(WordNamespace.WORD, "hanging");
    public static final WordAttribute HANGING_CHARS = new WordAttribute(WordNamespace.WORD, "hanging-chars");
    public static final WordAttribute HEADER = new WordAttribute(WordNamespace.WORD, "header");
    public static final WordAttribute HEIGHT = new WordAttribute(WordNamespace.WORD, "h");
    /**
     * HEIGHT_RULE and H_RULE repeat the WORD h-rule pair in two objects.
     */
    public static final WordAttribute HEIGHT_RULE = new WordAttribute(WordNamespace.WORD, "h-rule");
    public static final WordAttribute H_ANCHOR = new WordAttribute(WordNamespace.WORD, "hanchor");
    public static final WordAttribute H_RULE = new WordAttribute(WordNamespace.WORD, "h-rule");
    public static final WordAttribute H_SPACE = new WordAttribute(WordNamespace.WORD, "hspace");
    /**
     * IMAGE_PATH has local name src, and PATH below is a separate NONE attribute with local name
     * path.
     */
    public static final WordAttribute IMAGE_PATH = new WordAttribute(WordNamespace.NONE, "src");
    public static final WordAttribute INK_ANNOTATIONS = new WordAttribute(WordNamespace.WORD, "inkAnnotations");
    public static final WordAttribute INSTRUCTION = new WordAttribute(WordNamespace.WORD, "instr");
    public static final WordAttribute INS_DEL = new WordAttribute(WordNamespace.WORD, "insDel");
    public static final WordAttribute LANG = new WordAttribute(WordNamespace.WORD, "lang");
    /**
     * LEFT and LEVEL_LEFT, RIGHT and LEVEL_RIGHT, and START and LEVEL_START are three more pairs
     * with equal namespace and name, split only by object identity.
     */
    public static final WordAttribute LEFT = new WordAttribute(WordNamespace.WORD, "left");
    public static final WordAttribute LEFT_CHARS = new WordAttribute(WordNamespace.WORD, "left-chars");
    public static final WordAttribute LEVEL_FLAG = new WordAttribute(WordNamespace.WORD, "flag");
    public static final WordAttribute LEVEL_LEFT = new WordAttribute(WordNamespace.WORD, "left");
    /**
     * LEVEL_NUMBER_FORMAT and LIST_ID are found by their local names ilvl and ilfo, not by
     * anything in the constant name.
     */
    public static final WordAttribute LEVEL_NUMBER_FORMAT = new WordAttribute(WordNamespace.WORD, "ilvl");
    public static final WordAttribute LEVEL_RIGHT = new WordAttribute(WordNamespace.WORD, "right");
    public static final WordAttribute LEVEL_START = new WordAttribute(WordNamespace.WORD, "start");
    public static final WordAttribute LINE = new WordAttribute(WordNamespace.WORD, "line");
    /**
     * LINE_COLOR, LINE_VISIBLE and LINE_WIDTH are in NONE with local names starting with stroke,
     * while LINE, LINE_PITCH and LINE_RULE are WORD.
     */
    public static final WordAttribute LINE_COLOR = new WordAttribute(WordNamespace.NONE, "strokecolor");
    public static final WordAttribute LINE_PITCH = new WordAttribute(WordNamespace.WORD, "line-pitch");
    public static final WordAttribute LINE_RULE = new WordAttribute(WordNamespace.WORD, "line-rule");
    public static final WordAttribute LINE_VISIBLE = new WordAttribute(WordNamespace.NONE, "stroked");
    public static final WordAttribute LINE_WIDTH = new WordAttribute(WordNamespace.NONE, "strokeweight");
    public static final WordAttribute LIST_DEF_ID = new WordAttribute(WordNamespace.WORD, "listDefId");
    public static final WordAttribute LIST_ID = new WordAttribute(WordNamespace.WORD, "ilfo");
    public static final WordAttribute MARKUP = new WordAttribute(WordNamespace.WORD, "markup");
    public static final WordAttribute NAME = new WordAttribute(WordNamespace.WORD, "name");
    public static final WordAttribute NL_CHECK = new WordAttribute(WordNamespace.WORD, "nlCheck");
    public static final WordAttribute NUMBER = new WordAttribute(WordNamespace.WORD, "num");
    public static final WordAttribute OPACITY = new WordAttribute(WordNamespace.NONE, "opacity");
    public static final WordAttribute OPTION_SET = new WordAttribute(WordNamespace.WORD, "optionSet");
    /**
     * ORIENT and PAGE_ORIENTATION both hold WORD orient; PERCENT and SCALE_PERCENT below do the
     * same with percent.
     */
    public static final WordAttribute ORIENT = new WordAttribute(WordNamespace.WORD, "orient");
    public static final WordAttribute OFFSET_FROM = new WordAttribute(WordNamespace.WORD, "offset-from");
    public static final WordAttribute ORIGIN = new WordAttribute(WordNamespace.NONE, "origin");
    public static final WordAttribute OTHER = new WordAttribute(WordNamespace.WORD, "other");
    public static final WordAttribute PAGE_ORIENTATION = new WordAttribute(WordNamespace.WORD, "orient");
    public static final WordAttribute PAGE_SIZE = new WordAttribute(WordNamespace.WORD, "page-size");
    public static final WordAttribute PAGE_TYPE = new WordAttribute(WordNamespace.WORD, "type");
    public static final WordAttribute PATH = new WordAttribute(WordNamespace.NONE, "path");
    public static final WordAttribute PERCENT = new WordAttribute(WordNamespace.WORD, "percent");
    /**
     * POINTS, like ORIGIN above and ROTATION below, is a NONE attribute among mostly WORD
     * neighbours.
     */
    public static final WordAttribute POINTS = new WordAttribute(WordNamespace.NONE, "points");
    public static final WordAttribute RESTART = new WordAttribute(WordNamespace.WORD, "restart");
    public static final WordAttribute RIGHT = new WordAttribute(WordNamespace.WORD, "right");
    public static final WordAttribute RIGHT_CHARS = new WordAttribute(WordNamespace.WORD, "right-chars");
    public static final WordAttribute ROTATION = new WordAttribute(WordNamespace.NONE, "rotation");
    public static final WordAttribute SCALE_PERCENT = new WordAttribute(WordNamespace.WORD, "percent");
    public static final WordAttribute SEPARATOR = new WordAttribute(WordNamespace.WORD, "sep");
    /**
     * SHAPE_ID is in OFFICE with local name spid, while SHAPE_NAME is in NONE with local name id,
     * which ANNOTATION_ID also uses under AML.
     */
    public static final WordAttribute SHAPE_ID = new WordAttribute(WordNamespace.OFFICE, "spid");
    public static final WordAttribute SHAPE_NAME = new WordAttribute(WordNamespace.NONE, "id");
    public static final WordAttribute SIZE = new WordAttribute(WordNamespace.WORD, "sz");
    /**
     * SOLUTION_ID, VAL, VALUE and XSLT are four distinct WORD val objects; getName cannot tell
     * them apart, only reference comparison can.
     */
    public static final WordAttribute SOLUTION_ID = new WordAttribute(WordNamespace.WORD, "val");
    public static final WordAttribute SPACE = new WordAttribute(WordNamespace.WORD, "space");
    public static final WordAttribute SPELLING = new WordAttribute(WordNamespace.WORD, "spelling");
    public static final WordAttribute START = new WordAttribute(WordNamespace.WORD, "start");
    public static final WordAttribute STYLE_ID = new WordAttribute(WordNamespace.WORD, "styleId");
    public static final WordAttribute SUPPRESS_REF = new WordAttribute(WordNamespace.WORD, "suppressRef");
    public static final WordAttribute TOOLTIP = new WordAttribute(WordNamespace.WORD, "screenTip");
    public static final WordAttribute TOP = new WordAttribute(WordNamespace.WORD, "top");
    public static final WordAttribute TYPE = new WordAttribute(WordNamespace.WORD, "type");
    public static final WordAttribute UNPROTECT_PASSWORD = new WordAttribute(WordNamespace.WORD, "unprotectPassword");
    /**
     * USB0 to USB3 follow the same hyphen-and-digit local names as CSB0 and CSB1.
     */
    public static final WordAttribute USB0 = new WordAttribute(WordNamespace.WORD, "usb-0");
    public static final WordAttribute USB1 = new WordAttribute(WordNamespace.WORD, "usb-1");
    public static final WordAttribute USB2 = new WordAttribute(WordNamespace.WORD, "usb-2");
    public static final WordAttribute USB3 = new WordAttribute(WordNamespace.WORD, "usb-3");
    public static final WordAttribute VAL = new WordAttribute(WordNamespace.WORD, "val");
    public static final WordAttribute VALUE = new WordAttribute(WordNamespace.WORD, "val");
    public static final WordAttribute VENDOR_ID = new WordAttribute(WordNamespace.WORD, "vendorID");
    public static final WordAttribute V_ANCHOR = new WordAttribute(WordNamespace.WORD, "vanchor");
    public static final WordAttribute V_SPACE = new WordAttribute(WordNamespace.WORD, "vspace");
    public static final WordAttribute W = new WordAttribute(WordNamespace.WORD, "w");
    public static final WordAttribute WIDTH = new WordAttribute(WordNamespace.WORD, "w");
    public static final WordAttribute WRAP = new WordAttribute(WordNamespace.WORD, "wrap");
    /**
     * X and Y stand beside X_ALIGN and Y_ALIGN, whose local names join the letter and align with a
     * hyphen.
     */
    public static final WordAttribute X = new WordAttribute(WordNamespace.WORD, "x");
    public static final WordAttribute XSLT = new WordAttribute(WordNamespace.WORD, "val");
    public static final WordAttribute X_ALIGN = new WordAttribute(WordNamespace.WORD, "x-align");
    public static final WordAttribute Y = new WordAttribute(WordNamespace.WORD, "y");
    public static final WordAttribute Y_ALIGN = new WordAttribute(WordNamespace.WORD, "y-align");
    /**
     * The lower-case constants from a to d are WORD attributes whose local name is exactly the
     * constant's name.
     */
    public static final WordAttribute a = new WordAttribute(WordNamespace.WORD, "a");
    public static final WordAttribute c = new WordAttribute(WordNamespace.WORD, "c");
    /**
     * cL through cX run over consecutive capital letters, each a WORD attribute with the same
     * local name as the constant.
     */
    public static final WordAttribute cL = new WordAttribute(WordNamespace.WORD, "cL");
    public static final WordAttribute cM = new WordAttribute(WordNamespace.WORD, "cM");
    public static final WordAttribute cN = new WordAttribute(WordNamespace.WORD, "cN");
    public static final WordAttribute cO = new WordAttribute(WordNamespace.WORD, "cO");
    public static final WordAttribute cP = new WordAttribute(WordNamespace.WORD, "cP");
    public static final WordAttribute cQ = new WordAttribute(WordNamespace.WORD, "cQ");
    public static final WordAttribute cR = new WordAttribute(WordNamespace.WORD, "cR");
    public static final WordAttribute cS = new WordAttribute(WordNamespace.WORD, "cS");
    public static final WordAttribute cT = new WordAttribute(WordNamespace.WORD, "cT");
    public static final WordAttribute cU = new WordAttribute(WordNamespace.WORD, "cU");
    public static final WordAttribute cV = new WordAttribute(WordNamespace.WORD, "cV");
    public static final WordAttribute cW = new WordAttribute(WordNamespace.WORD, "cW");
    public static final WordAttribute cX = new WordAttribute(WordNamespace.WORD, "cX");
    /**
     * A new constant needs only a namespace and a name; with no lookup table, one that repeats an
     * existing pair is simply another independent object.
     */
    public static final WordAttribute d = new WordAttribute(WordNamespace.WORD, "d");
}
