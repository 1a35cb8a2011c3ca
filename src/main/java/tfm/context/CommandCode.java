/*
 * Defines a fixed set of flag constants, each built once through a private constructor so no other
 * instances can be made, and each holding a group, a level and a numeric code. The class does not
 * override equals or hashCode. FlagSet keeps these constants in a HashSet and compares them with
 * ==, so it tells them apart by identity, not by their numbers. The same numeric code can
 * therefore back several distinct constants that differ in group or level. Adding one of them to a
 * document's feature flags does not make contains report the others.
 */
package tfm.context;

public class CommandCode {

    /**
     * code1001 is group 3, level 1; group and level pairs vary across the table, from (1, 1) to
     * (5, 0), and the order of declaration does not follow them.
     */
    static public final CommandCode code1001 = new CommandCode(3, 1, 1001);
    /** A header or footer of a sheet shows a picture (&G). */
    static public final CommandCode HEADER_FOOTER_GRAPHIC = new CommandCode(5, 0, 5001);
    /** What a spreadsheet has that the viewer does not show (reported after loading). */
    static public final CommandCode BACKGROUND = new CommandCode(5, 0, 5002);
    /**
     * Like the two constants above it, every constant from here to DIAGRAM has group 5 and level
     * 0; only the code differs, one per line from 5003 to 5023.
     */
    static public final CommandCode BIFF7_FORMAT = new CommandCode(5, 0, 5003);
    static public final CommandCode CONSOLIDATION = new CommandCode(5, 0, 5004);
    static public final CommandCode CUSTOM_VIEW = new CommandCode(5, 0, 5005);
    static public final CommandCode DATA_VALIDATION = new CommandCode(5, 0, 5006);
    static public final CommandCode ENCRYPTION = new CommandCode(5, 0, 5007);
    static public final CommandCode ENHANCED_PROTECTION = new CommandCode(5, 0, 5008);
    static public final CommandCode HEADER_FOOTER_PICTURE = new CommandCode(5, 0, 5009);
    static public final CommandCode OLE_OBJECT = new CommandCode(5, 0, 5010);
    static public final CommandCode PHONETIC = new CommandCode(5, 0, 5011);
    static public final CommandCode SCENARIO = new CommandCode(5, 0, 5012);
    static public final CommandCode STRUCTURE_PROTECTION = new CommandCode(5, 0, 5013);
    static public final CommandCode TABLE_FEATURE = new CommandCode(5, 0, 5014);
    static public final CommandCode USER_NAMES = new CommandCode(5, 0, 5015);
    static public final CommandCode PIVOT_CHART = new CommandCode(5, 0, 5016);
    static public final CommandCode PROTECTED_RANGE_PASSWORD = new CommandCode(5, 0, 5017);
    static public final CommandCode CONDITIONAL_FORMATTING = new CommandCode(5, 0, 5018);
    static public final CommandCode WORKBOOK_PASSWORD = new CommandCode(5, 0, 5019);
    /** A part of the package that the reader does not read. */
    static public final CommandCode UNSUPPORTED_FEATURE = new CommandCode(5, 0, 5020);
    static public final CommandCode CALLOUT_SHAPE = new CommandCode(5, 0, 5021);
    static public final CommandCode BRIGHTNESS_CONTRAST = new CommandCode(5, 0, 5022);
    static public final CommandCode DIAGRAM = new CommandCode(5, 0, 5023);
    static public final CommandCode code1002 = new CommandCode(3, 2, 1002);
    /**
     * Code 1003 appears twice: here with level 3, and below as code1003Level1 with level 1. Both
     * are group 3, yet they stay separate flags because FlagSet matches by identity.
     */
    static public final CommandCode code1003Level3 = new CommandCode(3, 3, 1003);
    static public final CommandCode code1004 = new CommandCode(3, 2, 1004);
    static public final CommandCode code1005 = new CommandCode(3, 2, 1005);
    static public final CommandCode code1006 = new CommandCode(3, 2, 1006);
    /**
     * Code 1007 has three constants: this one (group 3, level 2), code1007Level2 (group 2, level
     * 2) and code1007Level1 (group 3, level 1); this suffix names its group while the other two
     * name their level.
     */
    static public final CommandCode code1007Group3 = new CommandCode(3, 2, 1007);
    static public final CommandCode code1008 = new CommandCode(3, 2, 1008);
    static public final CommandCode code1009 = new CommandCode(3, 2, 1009);
    static public final CommandCode code2002 = new CommandCode(3, 0, 2002);
    static public final CommandCode code2003 = new CommandCode(4, 0, 2003);
    static public final CommandCode code2004 = new CommandCode(4, 0, 2004);
    static public final CommandCode code2005 = new CommandCode(3, 1, 2005);
    static public final CommandCode code1003Level1 = new CommandCode(3, 1, 1003);
    static public final CommandCode code2008 = new CommandCode(3, 1, 2008);
    static public final CommandCode code2009 = new CommandCode(3, 1, 2009);
    static public final CommandCode code2010 = new CommandCode(3, 1, 2010);
    static public final CommandCode code2011 = new CommandCode(3, 1, 2011);
    static public final CommandCode code2012 = new CommandCode(1, 1, 2012);
    static public final CommandCode code2013 = new CommandCode(2, 1, 2013);
    static public final CommandCode code1007Level2 = new CommandCode(2, 2, 1007);
    static public final CommandCode code1007Level1 = new CommandCode(3, 1, 1007);
    static public final CommandCode code2014 = new CommandCode(1, 1, 2014);
    static public final CommandCode code2015 = new CommandCode(1, 1, 2015);
    static public final CommandCode code2016 = new CommandCode(1, 1, 2016);
    static public final CommandCode code2017 = new CommandCode(1, 1, 2017);
    //3000, 3020, 3021, 3022, 3023, 3046
    static public final CommandCode code3000 = new CommandCode(3, 3, 3000);
    static public final CommandCode code3020 = new CommandCode(3, 3, 3020);
    static public final CommandCode code3021 = new CommandCode(3, 2, 3021);
    static public final CommandCode code3022 = new CommandCode(3, 3, 3022);
    static public final CommandCode code3023 = new CommandCode(3, 3, 3023);
    static public final CommandCode code3046 = new CommandCode(3, 3, 3046);
    //3043~3045, 3031, 3010
    static public final CommandCode code3043 = new CommandCode(3, 3, 3043);
    static public final CommandCode code3044 = new CommandCode(3, 3, 3044);
    static public final CommandCode code3045 = new CommandCode(3, 2, 3045);
    static public final CommandCode code3031 = new CommandCode(3, 3, 3031);
    static public final CommandCode code3010 = new CommandCode(3, 3, 3010);
    //3030, 3050, 3052, 3053, 3055, 3056, 3057
    static public final CommandCode code3030 = new CommandCode(3, 2, 3030);
    static public final CommandCode code3050 = new CommandCode(3, 3, 3050);

    static public final CommandCode code3052 = new CommandCode(3, 3, 3052);
    static public final CommandCode code3053 = new CommandCode(3, 3, 3053);
    static public final CommandCode code3055 = new CommandCode(1, 1, 3055);
    static public final CommandCode code3056 = new CommandCode(3, 3, 3056);
    static public final CommandCode code3057 = new CommandCode(3, 3, 3057);
    static public final CommandCode code3058 = new CommandCode(3, 2, 3058);
    static public final CommandCode code3061 = new CommandCode(3, 3, 3061);

    //4001~4016
    static public final CommandCode code4001 = new CommandCode(1, 1, 4001);
    /**
     * Code 4002 has two constants: group 1, level 1 here and group 3, level 3 on the next line.
     */
    static public final CommandCode code4002Level1 = new CommandCode(1, 1, 4002);
    static public final CommandCode code4002Level3 = new CommandCode(3, 3, 4002);
    static public final CommandCode code4004 = new CommandCode(3, 3, 4004);
    static public final CommandCode code4005 = new CommandCode(3, 3, 4005);
    static public final CommandCode code4006 = new CommandCode(3, 3, 4006);
    static public final CommandCode code4007 = new CommandCode(3, 2, 4007);
    /**
     * From here to UCS_CODE the two-argument constructor is used, so each of these gets level 3,
     * the same as writing new CommandCode(3, 3, code).
     */
    static public final CommandCode code4008 = new CommandCode(3, 4008);
    static public final CommandCode code4009 = new CommandCode(3, 4009);
    static public final CommandCode code4010 = new CommandCode(3, 4010);
    static public final CommandCode code4011 = new CommandCode(3, 4011);
    static public final CommandCode code4012 = new CommandCode(3, 4012);
    static public final CommandCode code4013 = new CommandCode(3, 4013);
    static public final CommandCode code4014 = new CommandCode(3, 4014);
    static public final CommandCode code4015 = new CommandCode(3, 4015);
    static public final CommandCode code4016 = new CommandCode(3, 4016);
    /** A text body set in more than one column, which the viewer shows in one. */
    static public final CommandCode MULTI_COLUMN_TEXT = new CommandCode(3, 4017);
    /** A character property of an RTF file that the viewer does not show. */
    static public final CommandCode UCS_CODE = new CommandCode(3, 4018);

    /**
     * Set once by a constructor and never reassigned within this class.
     */
    private int group;
    private int code;
    private int level;


    /**
     * Argument order is group, then code, and level is fixed at 3. The three-argument form puts
     * level second, so (3, 4008) here and (3, 3, 4008) there give equal field values.
     */
    private CommandCode(int group, int code) {
        super();

        this.group = group;
        this.code = code;
        this.level = 3;
    }


    /**
     * Argument order is group, level, code, while the fields are assigned in group, code, level
     * order; swapping level and code at a call site still compiles because all three are int.
     */
    private CommandCode(int group, int level, int code) {
        super();

        this.group = group;
        this.code = code;
        this.level = level;
    }

}
