/*
 * Holds XML attribute local names for OOXML markup as String constants, one per attribute, with
 * each value spelled exactly like its identifier except the first four. Being fields of an
 * interface, every entry is implicitly public, static and final and is a compile-time constant.
 * The interface keeps no state and needs no call order: a class reads an entry through the
 * interface name or inherits all of them by implementing it. Values carry no namespace prefix, so
 * telling apart attributes that share a local name needs a namespace URI from elsewhere, such as
 * INameSpaces.
 */
package com.tf.common.openxml;

/**
 * OOXML's attribute name constants.
 * 
 */
public interface IAttributeNames {
    /**
     * Java reserves char, class, default and null, so these four identifiers start with a capital
     * letter while their values keep the lowercase spelling; IAttributeNames.Class, for example,
     * yields "class", the exact text an attribute carries. They come first because uppercase
     * letters sort ahead of lowercase ones in the ordering that the whole list follows.
     */
    String Char = "char";
    String Class = "class";
    String Default = "default";
    String Null = "null";
    String abstractNumId = "abstractNumId";
    /**
     * Numbered siblings such as accent1 to accent6 are separate literals, not a computed series.
     * Building "accent" + 3 gives a string equal by equals to accent3, but compare with equals and
     * never ==, because a concatenated or parsed string is not guaranteed to be the same instance
     * as the interned constant.
     */
    String accent1 = "accent1";
    String accent2 = "accent2";
    String accent3 = "accent3";
    String accent4 = "accent4";
    String accent5 = "accent5";
    String accent6 = "accent6";
    String adj = "adj";
    String after = "after";
    String afterAutospacing = "afterAutospacing";
    String afterLines = "afterLines";
    String alignment = "alignment";
    String alignshape = "alignshape";
    String allowincell = "allowincell";
    String allowoverlap = "allowoverlap";
    String alt = "alt";
    String althref = "althref";
    String anchor = "anchor";
    String anchorLock = "anchorLock";
    String anchorx = "anchorx";
    String anchory = "anchory";
    String angle = "angle";
    String appName = "appName";
    String arrowok = "arrowok";
    String ascii = "ascii";
    String asciiTheme = "asciiTheme";
    String aspect = "aspect";
    String author = "author";
    String autorotationcenter = "autorotationcenter";
    String backdepth = "backdepth";
    String before = "before";
    String beforeAutospacing = "beforeAutospacing";
    String beforeLines = "beforeLines";
    String bg1 = "bg1";
    String bg2 = "bg2";
    String bidi = "bidi";
    String bilevel = "bilevel";
    String blacklevel = "blacklevel";
    String borderbottomcolor = "borderbottomcolor";
    String borderleftcolor = "borderleftcolor";
    String borderrightcolor = "borderrightcolor";
    String bordertopcolor = "bordertopcolor";
    String bottom = "bottom";
    String bottomFromText = "bottomFromText";
    String brightness = "brightness";
    String bullet = "bullet";
    String button = "button";
    String bwmode = "bwmode";
    String bwnormal = "bwnormal";
    String bwpure = "bwpure";
    String chapSep = "chapSep";
    String chapStyle = "chapStyle";
    String charSpace = "charSpace";
    String checkStyle = "checkStyle";
    String chromakey = "chromakey";
    String clear = "clear";
    String clip = "clip";
    String cliptowrap = "cliptowrap";
    String code = "code";
    String colFirst = "colFirst";
    String colLast = "colLast";
    String color = "color";
    String color2 = "color2";
    String colormode = "colormode";
    String colors = "colors";
    String comments = "comments";
    String connectangles = "connectangles";
    String connectloc = "connectloc";
    String connectlocs = "connectlocs";
    String connectortype = "connectortype";
    String connecttype = "connecttype";
    String coordorigin = "coordorigin";
    String coordsize = "coordsize";
    String count = "count";
    String countBy = "countBy";
    String cropbottom = "cropbottom";
    String cropleft = "cropleft";
    String cropright = "cropright";
    String croptop = "croptop";
    /**
     * cs, csb0, csb1 and cstheme show the ordering rule for prefixes: a name that is a prefix of
     * another sorts first, and a digit sorts before any letter.
     */
    String cs = "cs";
    String csb0 = "csb0";
    String csb1 = "csb1";
    String cstheme = "cstheme";
    String customMarkFollows = "customMarkFollows";
    String customStyle = "customStyle";
    String dashstyle = "dashstyle";
    String date = "date";
    String detectmouseclick = "detectmouseclick";
    String dgmlayout = "dgmlayout";
    String dgmlayoutmru = "dgmlayoutmru";
    String dgmnodekind = "dgmnodekind";
    String diffusity = "diffusity";
    String dirty = "dirty";
    String displacedByCustomXml = "displacedByCustomXml";
    String display = "display";
    String distance = "distance";
    String dllVersion = "dllVersion";
    String docLocation = "docLocation";
    String doubleclicknotify = "doubleclicknotify";
    String dropCap = "dropCap";
    String eastAsia = "eastAsia";
    String eastAsiaTheme = "eastAsiaTheme";
    String edge = "edge";
    String end = "end";
    String endarrow = "endarrow";
    String endarrowlength = "endarrowlength";
    String endarrowwidth = "endarrowwidth";
    String endcap = "endcap";
    String eqn = "eqn";
    String equalWidth = "equalWidth";
    String equationxml = "equationxml";
    String ext = "ext";
    String extrusionok = "extrusionok";
    String facet = "facet";
    String fill = "fill";
    String fillcolor = "fillcolor";
    String filled = "filled";
    String fillok = "fillok";
    String filltype = "filltype";
    String first = "first";
    String firstLine = "firstLine";
    String firstLineChars = "firstLineChars";
    String fitpath = "fitpath";
    String fitshape = "fitshape";
    String fldCharType = "fldCharType";
    String fldLock = "fldLock";
    String fmt = "fmt";
    String focus = "focus";
    String focusposition = "focusposition";
    String focussize = "focussize";
    String followedHyperlink = "followedHyperlink";
    String font = "font";
    String footer = "footer";
    String forcedash = "forcedash";
    String foredepth = "foredepth";
    String formatting = "formatting";
    String frame = "frame";
    String from = "from";
    String gain = "gain";
    String gamma = "gamma";
    String gfxdata = "gfxdata";
    String gradientshapeok = "gradientshapeok";
    String grammar = "grammar";
    String grayscale = "grayscale";
    String gutter = "gutter";
    /**
     * A single-letter constant such as h, v, w, x or y holds exactly that one letter as the
     * attribute name, so its value is as short as its identifier.
     */
    String h = "h";
    /**
     * Case-sensitive ordering puts hAnchor, hAnsi, hAnsiTheme, hRule and hSpace ahead of hanging,
     * because uppercase letters sort before lowercase ones. Placing a new constant by the same
     * character order keeps the list searchable by eye.
     */
    String hAnchor = "hAnchor";
    String hAnsi = "hAnsi";
    String hAnsiTheme = "hAnsiTheme";
    String hRule = "hRule";
    String hSpace = "hSpace";
    String hanging = "hanging";
    String hangingChars = "hangingChars";
    String header = "header";
    String hint = "hint";
    String history = "history";
    String horzAnchor = "horzAnchor";
    String how = "how";
    String hr = "hr";
    String hralign = "hralign";
    String href = "href";
    String hrnoshade = "hrnoshade";
    String hrpct = "hrpct";
    String hrstd = "hrstd";
    String hyperlink = "hyperlink";
    String id = "id";
    String idref = "idref";
    String ilvl = "ilvl"; //paragraph's text number level
    String imagealignshape = "imagealignshape";
    String imageaspect = "imageaspect";
    String imagesize = "imagesize";
    String initials = "initials";
    String inkAnnotations = "inkAnnotations";
    String insDel = "insDel";
    String inset = "inset";
    String insetmode = "insetmode";
    String insetpen = "insetpen";
    String insetpenok = "insetpenok";
    String instr = "instr";
    String joinstyle = "joinstyle";
    String lang = "lang";
    String leader = "leader";
    String left = "left";
    String leftChars = "leftChars";
    String leftFromText = "leftFromText";
    String legacy = "legacy";
    String legacyIndent = "legacyIndent";
    String legacySpace = "legacySpace";
    String lightface = "lightface";
    String lightharsh = "lightharsh";
    String lightharsh2 = "lightharsh2";
    String lightlevel = "lightlevel";
    String lightlevel2 = "lightlevel2";
    String lightposition = "lightposition";
    String lightposition2 = "lightposition2";
    String limo = "limo";
    String line = "line";
    String linePitch = "linePitch";
    String lineRule = "lineRule";
    String lines = "lines";
    String linestyle = "linestyle";
    String lockrotationcenter = "lockrotationcenter";
    String markup = "markup";
    String matrix = "matrix";
    String metal = "metal";
    String method = "method";
    String miterlimit = "miterlimit";
    String name = "name";
    String nlCheck = "nlCheck";
    String num = "num";
    String numId = "numId";
    String numPicBulletId = "numPicBulletId";
    String obscured = "obscured";
    String offset = "offset";
    /**
     * A digit sorts before an uppercase letter, so offset2 falls between offset and offsetFrom;
     * the same rule places lightharsh2 right after lightharsh.
     */
    String offset2 = "offset2";
    String offsetFrom = "offsetFrom";
    String ole = "ole";
    String oleicon = "oleicon";
    String on = "on";
    String oned = "oned";
    String opacity = "opacity";
    String opacity2 = "opacity2";
    String orient = "orient";
    String orientation = "orientation";
    String orientationangle = "orientationangle";
    String origin = "origin";
    String original = "original";
    String other = "other";
    String path = "path";
    String percent = "percent";
    String pict = "pict";
    String plane = "plane";
    String points = "points";
    String pos = "pos";
    String position = "position";
    String preferrelative = "preferrelative";
    String print = "print";
    String recolor = "recolor";
    String regroupid = "regroupid";
    String relativeTo = "relativeTo";
    String relid = "relid";
    String render = "render";
    String restart = "restart";
    String right = "right";
    String rightChars = "rightChars";
    String rightFromText = "rightFromText";
    String rotate = "rotate";
    String rotationangle = "rotationangle";
    String rotationcenter = "rotationcenter";
    String sep = "sep";
    String shadow = "shadow";
    String shadowok = "shadowok";
    String shininess = "shininess";
    String side = "side";
    String singleclick = "singleclick";
    String size = "size";
    String skewamt = "skewamt";
    String skewangle = "skewangle";
    String space = "space";
    String specularity = "specularity";
    String spelling = "spelling";
    String spid = "spid";
    String spt = "spt";
    String src = "src";
    String start = "start";
    String startarrow = "startarrow";
    String startarrowlength = "startarrowlength";
    String startarrowwidth = "startarrowwidth";
    /**
     * The value string is an ordinary attribute name with no link to the Java type String; an
     * identifier only has to avoid reserved words, and string is not one.
     */
    String string = "string";
    String strokecolor = "strokecolor";
    String stroked = "stroked";
    String strokeok = "strokeok";
    String strokeweight = "strokeweight";
    String style = "style";
    String styleId = "styleId";
    String sz = "sz";
    String t1 = "t1";
    String t2 = "t2";
    String tblpX = "tblpX";
    String tblpXSpec = "tblpXSpec";
    String tblpY = "tblpY";
    String tblpYSpec = "tblpYSpec";
    String tentative = "tentative";
    String textboxrect = "textboxrect";
    String textpathok = "textpathok";
    String tgtFrame = "tgtFrame";
    String themeColor = "themeColor";
    String themeFill = "themeFill";
    String themeFillShade = "themeFillShade";
    String themeFillTint = "themeFillTint";
    String themeShade = "themeShade";
    String themeTint = "themeTint";
    String title = "title";
    String to = "to";
    String tooltip = "tooltip";
    String top = "top";
    String topFromText = "topFromText";
    String tplc = "tplc";
    String trim = "trim";
    String type = "type";
    String usb0 = "usb0";
    String usb1 = "usb1";
    String usb2 = "usb2";
    String usb3 = "usb3";
    String v = "v";
    String vAnchor = "vAnchor";
    String vSpace = "vSpace";
    /**
     * Both val and v exist, and "val".startsWith(v) is true, so matching must compare whole names
     * with equals; a prefix test would treat a val attribute as v.
     */
    String val = "val";
    String vendorID = "vendorID";
    String vertAnchor = "vertAnchor";
    String viewpoint = "viewpoint";
    String viewpointorigin = "viewpointorigin";
    String w = "w";
    String weight = "weight";
    String wrap = "wrap";
    String wrapcoords = "wrapcoords";
    String x = "x";
    String xAlign = "xAlign";
    String xscale = "xscale";
    String y = "y";
    String yAlign = "yAlign";
    /**
     * A new entry needs an identifier not yet declared, since a repeated field name will not
     * compile, although two constants may share a value. Because compile-time constants are copied
     * into the classes that read them, changing a value takes effect only after every such class
     * is recompiled.
     */
    String zOrder = "zOrder";
}
