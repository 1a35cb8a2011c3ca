/*
 * Token ids for formula byte streams, in three bands: base ids below 0x40, value-class variants
 * from 0x40 and array-class variants from 0x60. Each listed variant sits 0x20 or 0x40 above its
 * base id; for example, PTG_REF is 0x24, PTG_REF_V is 0x44 and PTG_REF_A is 0x64.
 * PtgNodeUtil.setClassType depends on these bands, and classes implement this interface to use the
 * names unqualified.
 */
package com.tf.spreadsheet.doc.formula;

public interface PtgTokens {
    /**
     * Ids from 0x01 to 0x1F have no value or array variants listed here.
     */
    static final byte PTG_EXP = 0x01;
    static final byte PTG_TBL = 0x02;
    static final byte PTG_ADD = 0x03;
    static final byte PTG_SUB = 0x4;
    static final byte PTG_MUL = 0x5;
    static final byte PTG_DIV = 0x6;
    static final byte PTG_POWER = 0x7;
    static final byte PTG_CONCAT = 0x8;
    static final byte PTG_LT = 0x9;
    static final byte PTG_LE = 0xA;
    static final byte PTG_EQ = 0xB;
    static final byte PTG_GE = 0xC;
    static final byte PTG_GT = 0xD;
    static final byte PTG_NE = 0xE;
    static final byte PTG_ISECT = 0xF;
    static final byte PTG_UNION = 0x10;
    static final byte PTG_RANGE = 0x11;
    static final byte PTG_UPLUS = 0x12;
    static final byte PTG_UMINUS = 0x13;
    static final byte PTG_PERCENT = 0x14;
    static final byte PTG_PAREN = 0x15;
    static final byte PTG_MISSARG = 0x16;
    static final byte PTG_STR = 0x17;
    static final byte PTG_ATTR = 0x19;
    static final byte PTG_SHEET = 0x1A;
	
    static final byte PTG_END_SHEET = 0x1B;
    static final byte PTG_ERR = 0x1C;
    static final byte PTG_BOOL = 0x1D;
    static final byte PTG_INT = 0x1E;
    static final byte PTG_NUM = 0x1F;
    /**
     * From 0x20 to 0x2F, each id has a _V variant 0x20 higher and an _A variant 0x40 higher.
     */
    static final byte PTG_ARRAY = 0x20;
    static final byte PTG_FUNC = 0x21;
    static final byte PTG_FUNC_VAR = 0x22;
    static final byte PTG_NAME = 0x23;
    static final byte PTG_REF = 0x24;
    static final byte PTG_AREA = 0x25;
    static final byte PTG_MEM_AREA = 0x26;
    static final byte PTG_MEM_ERR = 0x27;
    static final byte PTG_MEM_NO_MEM = 0x28;
    static final byte PTG_MEM_FUNC = 0x29;
    static final byte PTG_REF_ERR = 0x2A;
    static final byte PTG_AREA_ERR = 0x2B;
    static final byte PTG_REF_N = 0x2C;
    static final byte PTG_AREA_N = 0x2D;
    static final byte PTG_MEM_AREA_N = 0x2E;
    static final byte PTG_MEM_NO_MEM_N = 0x2F;
    /**
     * The 3-D and external-name ids from 0x39 to 0x3D also have _V and _A variants in both upper
     * bands.
     */
    static final byte PTG_REF3D = 0x3A;
    static final byte PTG_AREA3D = 0x3B;
    static final byte PTG_REF_ERR3D = 0x3C;
    static final byte PTG_AREA_ERR3D = 0x3D;
    static final byte PTG_NAME_X = 0x39;
    static final byte PTG_LABEL = 0x18;
    /**
     * Lies in the value band with no base id listed; its array counterpart PTG_FUNC_CEA is 0x20
     * higher.
     */
    static final byte PTG_FUNC_CEV = 0x58;
    //PtgArray
    static final byte PTG_ARRAY_V = 0x40;
    //PtgFunc
    static final byte PTG_FUNC_V = 0x41;
    //PtgFuncVar
    static final byte PTG_FUNC_VAR_V = 0x42;
    //PtgName
    static final byte PTG_NAME_V = 0x43;

    /**
     * Value-band ids for references and areas run from 0x44 to 0x4F, and from 0x59 to 0x5D for 3-D
     * forms.
     */
    static final byte PTG_REF_V = 0x44;
    static final byte PTG_AREA_V = 0x45;
    static final byte PTG_MEM_AREA_V = 0x46;
    static final byte PTG_MEM_ERR_V = 0x47;
    static final byte PTG_MEM_NO_MEM_V = 0x48;
    static final byte PTG_MEM_FUNC_V = 0x49;
    static final byte PTG_REF_ERR_V = 0x4A;
    static final byte PTG_AREA_ERR_V = 0x4B;
    static final byte PTG_REF_NV = 0x4C;
    static final byte PTG_AREA_NV = 0x4D;
    static final byte PTG_MEM_AREA_NV = 0x4E;
    static final byte PTG_MEM_NO_MEM_NV = 0x4F;
    static final byte PTG_REF3D_V = 0x5A;
    static final byte PTG_AREA3D_V = 0x5B;
    static final byte PTG_REF_ERR3D_V = 0x5C;
    static final byte PTG_AREA_ERR3D_V = 0x5D;
    static final byte PTG_NAME_XV = 0x59;

    static final byte PTG_FUNC_CEA = 0x78;
    //PtgArray
    static final byte PTG_ARRAY_A = 0x60;

    //PtgFunc
    static final byte PTG_FUNC_A = 0x61;
	
    //PtgFuncVar
    static final byte PTG_FUNC_VAR_A = 0x62;
    //PtgName
    static final byte PTG_NAME_A = 0x63;

    /**
     * Array-band ids for references and areas run from 0x64 to 0x6F, and from 0x79 to 0x7D for 3-D
     * forms.
     */
    static final byte PTG_REF_A = 0x64;
    static final byte PTG_AREA_A = 0x65;
    static final byte PTG_MEM_AREA_A = 0x66;
    static final byte PTG_MEM_ERR_A = 0x67;
    static final byte PTG_MEM_NO_MEM_A = 0x68;
    static final byte PTG_MEM_FUNC_A = 0x69;
    static final byte PTG_REF_ERR_A = 0x6A;
    static final byte PTG_AREA_ERR_A = 0x6B;
    static final byte PTG_REF_NA = 0x6C;
    static final byte PTG_AREA_NA = 0x6D;
    static final byte PTG_MEM_AREA_NA = 0x6E;
    static final byte PTG_MEM_NO_MEM_NA = 0x6F;
    static final byte PTG_REF3D_A = 0x7A;
    static final byte PTG_AREA3D_A = 0x7B;
    static final byte PTG_REF_ERR3D_A = 0x7C;
    static final byte PTG_AREA_ERR3D_A = 0x7D;
    static final byte PTG_NAME_XA = 0x79;
}
