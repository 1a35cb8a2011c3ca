/*
 * Defines the element types of the document model as shared constants. Each pairs a namespace URI
 * with a local tag name, so one object both labels model elements and recognizes parser tags
 * through the inherited matches check. Model code such as ModelElement.findChild and
 * ModelElement.getParent(ElementType) compares types with ==, so an element built with a constant
 * is found only through that same instance. The alias fields near the end create no new objects;
 * each copies a reference to an earlier constant, so every alias is identical to its target.
 */
package com.tf.write.model;

/**
 * Element types of the document model, which are also the tags of the word processing XML that
 * the parser matches. A few element types go under several names; those names refer to one
 * instance, since callers compare types by identity.
 */
public class DocumentConstants extends ElementType {

    /**
     * The constructor is public, so any caller can build a type. Such an object is a different
     * instance from the constant with the same namespace and name, so identity checks in the model
     * treat it as another type, while matches still accepts the same tags for both.
     */
    public DocumentConstants(String namespace, String name) {
        super(namespace, name);
    }

    /**
     * BODY is the root type of a MainStory, whose constructor passes it. The STORY_MAIN,
     * MAIN_STORY and MAIN_ROOT aliases below are this same object.
     */
    public static final DocumentConstants BODY = new DocumentConstants(WordNamespace.WORD.getUri(), "body");
    /**
     * Unlike most constants here, SECTION is in the auxiliary namespace. matches rejects a tag
     * only when the caller gives a namespace and both sides differ, so a bare "sect" matches
     * whatever namespace it came from.
     */
    public static final DocumentConstants SECTION = new DocumentConstants(WordNamespace.AUX.getUri(), "sect");
    public static final DocumentConstants PARAGRAPH = new DocumentConstants(WordNamespace.WORD.getUri(), "p");
    /**
     * LayoutIndex builds the runs it splits off during insertion with this type. Lookups by RUN,
     * or by its aliases RUN_ELEMENT, FIRST and LEAF, therefore find them.
     */
    public static final DocumentConstants RUN = new DocumentConstants(WordNamespace.WORD.getUri(), "r");
    public static final DocumentConstants TEXT = new DocumentConstants(WordNamespace.WORD.getUri(), "t");
    public static final DocumentConstants TABLE = new DocumentConstants(WordNamespace.WORD.getUri(), "tbl");
    public static final DocumentConstants TABLE_ROW = new DocumentConstants(WordNamespace.WORD.getUri(), "tr");
    public static final DocumentConstants TABLE_CELL = new DocumentConstants(WordNamespace.WORD.getUri(), "tc");
    public static final DocumentConstants TABLE_GRID = new DocumentConstants(WordNamespace.WORD.getUri(), "tblGrid");
    public static final DocumentConstants GRID_COLUMN = new DocumentConstants(WordNamespace.WORD.getUri(), "gridCol");
    public static final DocumentConstants TABLE_PROPERTIES = new DocumentConstants(WordNamespace.WORD.getUri(), "tblPr");
    public static final DocumentConstants TABLE_ROW_PROPERTIES = new DocumentConstants(WordNamespace.WORD.getUri(), "trPr");
    public static final DocumentConstants TABLE_CELL_PROPERTIES = new DocumentConstants(WordNamespace.WORD.getUri(), "tcPr");
    /**
     * matches drops everything up to the first colon. So matches(null, "w:rPr") takes the local
     * name "rPr", finds it equal, and returns true because no namespace was given.
     */
    public static final DocumentConstants RUN_PROPERTIES = new DocumentConstants(WordNamespace.WORD.getUri(), "rPr");
    public static final DocumentConstants RUN_STYLE = new DocumentConstants(WordNamespace.WORD.getUri(), "rStyle");
    public static final DocumentConstants RUN_FONTS = new DocumentConstants(WordNamespace.WORD.getUri(), "rFonts");
    public static final DocumentConstants BOLD = new DocumentConstants(WordNamespace.WORD.getUri(), "b");
    /**
     * The hyphen is part of the local name; only a colon splits off a prefix. So "w:b-cs" reduces
     * to "b-cs", which matches this constant but not BOLD.
     */
    public static final DocumentConstants BOLD_CS = new DocumentConstants(WordNamespace.WORD.getUri(), "b-cs");
    public static final DocumentConstants CAPS = new DocumentConstants(WordNamespace.WORD.getUri(), "caps");
    public static final DocumentConstants COMPLEX_SCRIPT = new DocumentConstants(WordNamespace.WORD.getUri(), "cs");
    public static final DocumentConstants DOUBLE_STRIKE = new DocumentConstants(WordNamespace.WORD.getUri(), "dstrike");
    public static final DocumentConstants EMBOSS = new DocumentConstants(WordNamespace.WORD.getUri(), "emboss");
    public static final DocumentConstants ITALIC = new DocumentConstants(WordNamespace.WORD.getUri(), "i");
    public static final DocumentConstants ITALIC_CS = new DocumentConstants(WordNamespace.WORD.getUri(), "i-cs");
    public static final DocumentConstants IMPRINT = new DocumentConstants(WordNamespace.WORD.getUri(), "imprint");
    public static final DocumentConstants NO_PROOF = new DocumentConstants(WordNamespace.WORD.getUri(), "noProof");
    public static final DocumentConstants OUTLINE = new DocumentConstants(WordNamespace.WORD.getUri(), "outline");
    public static final DocumentConstants SHADOW = new DocumentConstants(WordNamespace.WORD.getUri(), "shadow");
    public static final DocumentConstants SMALL_CAPS = new DocumentConstants(WordNamespace.WORD.getUri(), "smallCaps");
    public static final DocumentConstants SNAP_TO_GRID = new DocumentConstants(WordNamespace.WORD.getUri(), "snapToGrid");
    public static final DocumentConstants SPEC_VANISH = new DocumentConstants(WordNamespace.WORD.getUri(), "specVanish");
    public static final DocumentConstants STRIKE = new DocumentConstants(WordNamespace.WORD.getUri(), "strike");
    public static final DocumentConstants COLOR = new DocumentConstants(WordNamespace.WORD.getUri(), "color");
    /**
     * The local name is "w", so a tag written "w:w" still matches: the text before the first colon
     * is dropped and "w" remains.
     */
    public static final DocumentConstants CHARACTER_SCALE = new DocumentConstants(WordNamespace.WORD.getUri(), "w");
    public static final DocumentConstants KERNING = new DocumentConstants(WordNamespace.WORD.getUri(), "kern");
    public static final DocumentConstants SPACING = new DocumentConstants(WordNamespace.WORD.getUri(), "spacing");
    public static final DocumentConstants HIGHLIGHT = new DocumentConstants(WordNamespace.WORD.getUri(), "highlight");
    public static final DocumentConstants FONT_SIZE = new DocumentConstants(WordNamespace.WORD.getUri(), "sz");
    public static final DocumentConstants FONT_SIZE_CS = new DocumentConstants(WordNamespace.WORD.getUri(), "sz-cs");
    /**
     * FONT_HINT shares the auxiliary namespace with SECTION and IGNORED_ELEMENT. The other run
     * property tags here use the main word processing namespace.
     */
    public static final DocumentConstants FONT_HINT = new DocumentConstants(WordNamespace.AUX.getUri(), "font");
    public static final DocumentConstants UNDERLINE = new DocumentConstants(WordNamespace.WORD.getUri(), "u");
    public static final DocumentConstants EMPHASIS = new DocumentConstants(WordNamespace.WORD.getUri(), "em");
    public static final DocumentConstants BORDER = new DocumentConstants(WordNamespace.WORD.getUri(), "bdr");
    public static final DocumentConstants SHADING = new DocumentConstants(WordNamespace.WORD.getUri(), "shd");
    public static final DocumentConstants FIT_TEXT = new DocumentConstants(WordNamespace.WORD.getUri(), "fitText");
    public static final DocumentConstants VERTICAL_ALIGN = new DocumentConstants(WordNamespace.WORD.getUri(), "vertAlign");
    public static final DocumentConstants RIGHT_TO_LEFT = new DocumentConstants(WordNamespace.WORD.getUri(), "rtl");
    public static final DocumentConstants VANISH = new DocumentConstants(WordNamespace.WORD.getUri(), "vanish");
    public static final DocumentConstants TEXT_EFFECT = new DocumentConstants(WordNamespace.WORD.getUri(), "effect");
    public static final DocumentConstants WEB_HIDDEN = new DocumentConstants(WordNamespace.WORD.getUri(), "webHidden");
    public static final DocumentConstants LANGUAGE = new DocumentConstants(WordNamespace.WORD.getUri(), "lang");
    public static final DocumentConstants EAST_ASIAN_LAYOUT = new DocumentConstants(WordNamespace.WORD.getUri(), "asianLayout");
    public static final DocumentConstants HIDDEN_MARK = new DocumentConstants(WordNamespace.WORD.getUri(), "hiddenMark");
    public static final DocumentConstants PROPERTIES_CHANGE = new DocumentConstants(WordNamespace.WORD.getUri(), "rPrChange");
    public static final DocumentConstants INSTRUCTION_TEXT = new DocumentConstants(WordNamespace.WORD.getUri(), "instrText");
    public static final DocumentConstants TAB = new DocumentConstants(WordNamespace.WORD.getUri(), "tab");
    public static final DocumentConstants POSITIONAL_TAB = new DocumentConstants(WordNamespace.WORD.getUri(), "ptab");
    public static final DocumentConstants BREAK = new DocumentConstants(WordNamespace.WORD.getUri(), "br");
    public static final DocumentConstants SYMBOL = new DocumentConstants(WordNamespace.WORD.getUri(), "sym");
    public static final DocumentConstants DELETED_TEXT = new DocumentConstants(WordNamespace.WORD.getUri(), "delText");
    /**
     * Inline pictures keep the main namespace, while the drawing shapes from SHAPE to TEXT_BOX use
     * the VML namespace.
     */
    public static final DocumentConstants INLINE_OBJECT = new DocumentConstants(WordNamespace.WORD.getUri(), "pict");
    public static final DocumentConstants LIST_BLOCK = new DocumentConstants(WordNamespace.WORD.getUri(), "listBlock");
    public static final DocumentConstants LIST_MARK = new DocumentConstants(WordNamespace.WORD.getUri(), "listMark");
    public static final DocumentConstants NESTED_BLOCK = new DocumentConstants(WordNamespace.WORD.getUri(), "nestedBlock");
    public static final DocumentConstants NESTED_MARK = new DocumentConstants(WordNamespace.WORD.getUri(), "nestedMark");
    public static final DocumentConstants EMPHASIZED = new DocumentConstants(WordNamespace.WORD.getUri(), "emphasized");
    public static final DocumentConstants DECORATED = new DocumentConstants(WordNamespace.WORD.getUri(), "decorated");
    public static final DocumentConstants EQ_FIELD = new DocumentConstants(WordNamespace.WORD.getUri(), "eq");
    /**
     * Annotation tags sit in their own namespace. COMMENT and the other comment aliases point at
     * ANNOTATION_CONTENT, not at this constant, so an annotation element and its content story
     * root compare unequal.
     */
    public static final DocumentConstants ANNOTATION = new DocumentConstants(WordNamespace.AML.getUri(), "annotation");
    public static final DocumentConstants ANNOTATION_CONTENT = new DocumentConstants(WordNamespace.AML.getUri(), "content");
    public static final DocumentConstants SHAPE = new DocumentConstants(WordNamespace.VML.getUri(), "shape");
    public static final DocumentConstants GROUP = new DocumentConstants(WordNamespace.VML.getUri(), "group");
    public static final DocumentConstants RECT = new DocumentConstants(WordNamespace.VML.getUri(), "rect");
    public static final DocumentConstants OVAL = new DocumentConstants(WordNamespace.VML.getUri(), "oval");
    public static final DocumentConstants ARC = new DocumentConstants(WordNamespace.VML.getUri(), "arc");
    public static final DocumentConstants IMAGE = new DocumentConstants(WordNamespace.VML.getUri(), "image");
    public static final DocumentConstants LINE = new DocumentConstants(WordNamespace.VML.getUri(), "line");
    public static final DocumentConstants POLYLINE = new DocumentConstants(WordNamespace.VML.getUri(), "polyline");
    public static final DocumentConstants ROUND_RECT = new DocumentConstants(WordNamespace.VML.getUri(), "roundrect");
    public static final DocumentConstants STROKE = new DocumentConstants(WordNamespace.VML.getUri(), "stroke");
    public static final DocumentConstants FILL = new DocumentConstants(WordNamespace.VML.getUri(), "fill");
    public static final DocumentConstants IMAGE_DATA = new DocumentConstants(WordNamespace.VML.getUri(), "imagedata");
    /**
     * TEXT_BOX is the VML shape part, while the story root is TEXT_BOX_CONTENT in the main
     * namespace. STORY_TEXTBOX below aliases the latter.
     */
    public static final DocumentConstants TEXT_BOX = new DocumentConstants(WordNamespace.VML.getUri(), "textbox");
    public static final DocumentConstants TEXT_BOX_CONTENT = new DocumentConstants(WordNamespace.WORD.getUri(), "txbxContent");
    public static final DocumentConstants BINARY_DATA = new DocumentConstants(WordNamespace.WORD.getUri(), "binData");
    /**
     * WRAP is the only constant in the WORD10 namespace.
     */
    public static final DocumentConstants WRAP = new DocumentConstants(WordNamespace.WORD10.getUri(), "wrap");
    /**
     * The four margin tags carry short local names. When a caller passes no namespace, matches
     * accepts any tag named "top", "left", "bottom" or "right" for them.
     */
    public static final DocumentConstants TOP_MARGIN = new DocumentConstants(WordNamespace.WORD.getUri(), "top");
    public static final DocumentConstants LEFT_MARGIN = new DocumentConstants(WordNamespace.WORD.getUri(), "left");
    public static final DocumentConstants BOTTOM_MARGIN = new DocumentConstants(WordNamespace.WORD.getUri(), "bottom");
    public static final DocumentConstants RIGHT_MARGIN = new DocumentConstants(WordNamespace.WORD.getUri(), "right");
    /**
     * ElementTypes.HEADER, PRIMARY and STORY_HEADER all refer to this object. Likewise,
     * ElementTypes.FOOTER, SECONDARY and STORY_FOOTER refer to FOOTER.
     */
    public static final DocumentConstants HEADER = new DocumentConstants(WordNamespace.WORD.getUri(), "hdr");
    public static final DocumentConstants FOOTER = new DocumentConstants(WordNamespace.WORD.getUri(), "ftr");
    public static final DocumentConstants FOOTNOTE = new DocumentConstants(WordNamespace.WORD.getUri(), "footnote");
    public static final DocumentConstants ENDNOTE = new DocumentConstants(WordNamespace.WORD.getUri(), "endnote");
    public static final DocumentConstants IGNORED_ELEMENT = new DocumentConstants(WordNamespace.AUX.getUri(), "uiName");
    public static final DocumentConstants FRAME = new DocumentConstants(WordNamespace.WORD.getUri(), "frame");
    /** The names of note number formats, by their stored number. */
    public static final String[] FORMATS = com.tf.write.constant.WidthConstants.NUMBER_FORMATS;
    /** The names of note positions, by their stored number. */
    public static final String[] POSITIONS = com.tf.write.constant.ListConstants.NOTE_POSITIONS;
    public static final DocumentConstants ANCHOR = new DocumentConstants(WordNamespace.WORD.getUri(), "anchor");
    public static final DocumentConstants ANNOTATION_MARK = new DocumentConstants(WordNamespace.WORD.getUri(), "annotationMark");
    public static final DocumentConstants DEFERRED_CONTAINER = new DocumentConstants(WordNamespace.WORD.getUri(), "deferredContainer");
    public static final DocumentConstants EMBEDDED = new DocumentConstants(WordNamespace.WORD.getUri(), "embedded");
    public static final DocumentConstants F = new DocumentConstants(WordNamespace.WORD.getUri(), "f");
    public static final DocumentConstants FLOW_VERTICAL = new DocumentConstants(WordNamespace.WORD.getUri(), "flowVertical");
    public static final DocumentConstants HEADER_FOOTER = new DocumentConstants(WordNamespace.WORD.getUri(), "headerFooter");
    public static final DocumentConstants ITERATOR_TYPE = new DocumentConstants(WordNamespace.WORD.getUri(), "iteratorType");
    public static final DocumentConstants OBJECT_TYPE = new DocumentConstants(WordNamespace.WORD.getUri(), "objectType");
    /** The header and footer stories as the Word 97 reader names them. */
    public static final DocumentConstants PRIMARY = HEADER;
    public static final DocumentConstants RUN_TYPE = new DocumentConstants(WordNamespace.WORD.getUri(), "runType");
    public static final DocumentConstants SECONDARY = FOOTER;
    public static final DocumentConstants SEPARATOR = new DocumentConstants(WordNamespace.WORD.getUri(), "separator");
    public static final DocumentConstants SPECIAL = new DocumentConstants(WordNamespace.WORD.getUri(), "special");
    public static final DocumentConstants STORY_SHAPE_TEXT = new DocumentConstants(WordNamespace.WORD.getUri(), "storyShapeText");
    public static final DocumentConstants UNTRACKED_ROOT = new DocumentConstants(WordNamespace.WORD.getUri(), "untrackedRoot");
    /**
     * Each alias from here on copies a constant declared above it. Java initializes static fields
     * in textual order, so an alias placed before its target would hold null. Aliases add no type
     * of their own: toString on PROGRAPH returns "p", the name of PARAGRAPH.
     */
    public static final DocumentConstants PROGRAPH = PARAGRAPH;
    public static final DocumentConstants BOUNDARY = PARAGRAPH;
    public static final DocumentConstants RUN_ELEMENT = RUN;
    /**
     * FIRST and LEAF reach the same object as RUN, so an element whose type is RUN gives true for
     * getType() == LEAF.
     */
    public static final DocumentConstants FIRST = RUN;
    public static final DocumentConstants LEAF = RUN;
    /**
     * START and END refer to different constants, TABLE and TABLE_ROW. END is also the same object
     * as ROW, so a type check cannot tell an END element from a ROW element.
     */
    public static final DocumentConstants START = TABLE;
    public static final DocumentConstants END = TABLE_ROW;
    public static final DocumentConstants ROW = TABLE_ROW;
    /**
     * END_NODE and CELL both share TABLE_CELL.
     */
    public static final DocumentConstants END_NODE = TABLE_CELL;
    public static final DocumentConstants CELL = TABLE_CELL;
    /**
     * DEFAULT and SECTION_MARK both stand for SECTION, so ModelElement.getParent(DEFAULT) climbs
     * to the nearest element built with the section type.
     */
    public static final DocumentConstants DEFAULT = SECTION;
    public static final DocumentConstants SECTION_MARK = SECTION;
    /**
     * For an element of a MainStory, getParent(MAIN_ROOT) returns the nearest ancestor built with
     * BODY, the type MainStory hands to its TextModel.
     */
    public static final DocumentConstants STORY_MAIN = BODY;
    public static final DocumentConstants MAIN_STORY = BODY;
    public static final DocumentConstants MAIN_ROOT = BODY;
    public static final DocumentConstants STORY_HEADER = HEADER;
    public static final DocumentConstants STORY_FOOTER = FOOTER;
    /**
     * STORY_TEXTBOX points at the text box content root, not at the VML TEXT_BOX shape tag.
     */
    public static final DocumentConstants STORY_TEXTBOX = TEXT_BOX_CONTENT;
    /**
     * Three names share ANNOTATION_CONTENT. Its local name "content" also matches any tag of that
     * name when no namespace is given.
     */
    public static final DocumentConstants STORY_COMMENT = ANNOTATION_CONTENT;
    public static final DocumentConstants COMMENT = ANNOTATION_CONTENT;
    public static final DocumentConstants COMMENT_STORY = ANNOTATION_CONTENT;
    public static final DocumentConstants STORY_FRAME = FRAME;
    /**
     * The note stories keep the footnote and endnote tags as their types, so FOOTNOTE_STORY ==
     * FOOTNOTE and ENDNOTE_STORY == ENDNOTE.
     */
    public static final DocumentConstants FOOTNOTE_STORY = FOOTNOTE;
    public static final DocumentConstants ENDNOTE_STORY = ENDNOTE;
}
