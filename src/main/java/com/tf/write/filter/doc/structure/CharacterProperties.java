package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.CharacterPropertyStore;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.struct.ByteArrayReader;
import com.tf.write.model.struct.ColorValue;

import java.util.HashMap;

/**
 * CHP: 문자(run)의 속성들을 이름별로 저장한다. 속성 값은 grpprl의 sprm을 해석하여 설정된다.
 */
public class CharacterProperties {

  /** the properties. */
  private HashMap properties = new HashMap();  


  
  /**
   * 0~2 범위의 값을 검사한다. 범위를 벗어나면 0으로 바꾼다.
   * 
   * @param value 0,1,2 중의 하나의 값을 가진다.
   * @return 0~2 사이의 값
   */
  public static int clampTriState(int value) {
    // Out-of-range values, including negatives, become 0. The assertion only fires when assertions
    // are enabled.
    if (value < 0 || value > 2) {
      if (DebugLog.ASSERT_ENABLED) {
        DebugLog.assertCondition(false, "Invalid Value", true);
      }
      value = 0;
    }
    return value;
  }

  
  /**
   * 세개 바이트로 표현된 값을 읽어낸다.
   * 
   * @param reader the reader
   * @param operandOffset the operand offset
   * @return the int
   */
  private int readThreeByteValue(ByteArrayReader reader, int operandOffset) {
    // The first byte becomes the high byte. Worked example: bytes 0x12, 0x34, 0x56 give 0x123456.
    // Three bytes from operandOffset must be readable.
    int rgb1 = reader.readUByte(operandOffset) << 16;
    int rgb2 = reader.readUByte(operandOffset + 1) << 8;
    int rgb3 = reader.readUByte(operandOffset + 2);
    return rgb1 | rgb2 | rgb3;
  }
  
  
 /**
   * toggle 값(0, 1, 128, 129)을 style 값과 함께 해석한다.
   * 
   * @param value the value
   * @param styleIndex the style index
   * @param pap the pap
   * @param chp the chp
   * @param wordDoc the word doc
   * @return the prop value
   */
  public static boolean applyStyleToggle(int value, int styleIndex,
      PAP pap, CharacterProperties chp, WordDoc wordDoc) {
    // 0 is off and 1 is on. 128 takes the style's value and 129 its inverse. Any other value
    // yields false.
    boolean ret = false;

    switch (value) {
    case 0:
      break;
    case 1:
      ret = true;
      break;
    case 128:
      ret = wordDoc.getStyles().applyParagraphProperty(styleIndex, pap, chp, wordDoc);
      break;
    case 129:
      ret = !wordDoc.getStyles().applyParagraphProperty(styleIndex, pap, chp, wordDoc);
      break;
    default:
      if (DebugLog.ASSERT_ENABLED) {
        DebugLog.assertCondition(false, "Invalid Value", true);
      }
      break;
    }

    return ret;
  }
  

  /**
   * toggle 값을 style 값과 함께 해석한다.
   * 
   * @param value the value
   * @param styleIndex the style index
   * @param style the style
   * @param wordDoc the word doc
   * @return the prop value
   */
  public static boolean applyEffectToggle(int value, int styleIndex, StyleDefinition style,
      WordDoc wordDoc) {
    // Besides 0, 1, 128 and 129, this also treats 2 and -127 as on. Values 128 and 129 are
    // resolved against the given style rather than paragraph and character properties.
    boolean ret = false;

    switch (value) {
    case -127:
    case 1:
    case 2:
      ret = true;
      break;
    case 0:
      break;
    case 128:
      ret = wordDoc.getStyles().applyStyleBase(styleIndex, style, wordDoc);
      break;
    case 129:
      ret = !wordDoc.getStyles().applyStyleBase(styleIndex, style, wordDoc);
      break;
    default:
      if (DebugLog.ASSERT_ENABLED) {
        DebugLog.assertCondition(false, "Invalid Value - EffectEtc: " + value, true);
      }
      break;
    }

    return ret;
  }
 
  
  /**
   * xstDispFldRMark를 돌려준다. 없을 경우, 길이 16의 새 배열을 돌려준다.
   * 
   * @return the xstDispFldRMark
   */
  private char[] getXstDispFldRMarkOrNew() {
    // A newly created array has 16 slots, matching the 16 characters written by sprm 98. Like the
    // other *OrNew helpers, it stores nothing until the setter is called.
    char[] val = getXstDispFldRMark();
    if (val == null) {
      val = new char[16];
    }
    return val;
  }

  /**
   * shd를 돌려준다. 없을 경우, new로 새로이 만들어서 돌려준다.
   * 
   * @return the shd
   */
  private ShadingDescriptor getShdOrNew() {
    ShadingDescriptor val = getShd();
    if (val == null) {
      val = new ShadingDescriptor();
    }
    return val;
  }

  /**
   * border 정보를 돌려준다. 없을 경우, new로 새로이 만들어서 돌려준다.
   * 
   * @return the brc
   */
  private BorderCode getBrcOrNew() {
    BorderCode val = getBrc();
    if (val == null) {
      val = new BorderCode();
    }
    return val;
  }

  /**
   * tblStylePr를 돌려준다. 없을 경우, new로 새로이 만들어서 돌려준다.
   * 
   * @return the tblStylePr
   */
  private CharacterPropertyStore getTblStylePrOrNew() {
    CharacterPropertyStore val = getTblStylePr();
    if (val == null) {
      val = new CharacterPropertyStore();
    }
    return val;
  }

  
  /**
   * toggle 값이 켜져 있는지 돌려준다.
   * 
   * @param value the value
   * @return -127, 1, 2, 129이면 true
   */
  public static boolean isToggleValue(int value) {
    // Decides "on" from the value alone, without consulting a style. 128 counts as off and 129 as
    // on. -127 is 0x81 read as a signed byte, so it matches 129. Unknown values yield false.
    boolean ret = false;

    switch (value) {
    case -127:
    case 1:
    case 2:
      ret = true;
      break;
    case 0:
    case 128:
      break;
    case 129:
      ret = true;
      break;
    default:
      if (DebugLog.ASSERT_ENABLED) {
        DebugLog.assertCondition(false, "Invalid Value - EffectEtc: " + value, true);
      }
      break;
    }

    return ret;
  }

  /**
   * ico값을 배열의 index로 변환한다.
   * 
   * @param ico the ico
   * @return the int
   */
  public static int mapCodeToIndex(int ico) {
    // Reorders the listed codes into indexes from 0 to 17. Codes not listed, for example 5 or 8,
    // fall to the default and map to 0, the same index as code 0.
    int val = 0;
    switch (ico) {
      case 0:
        val = 0;
        break;
      case 1:
        val = 2;
        break;
      case 2:
        val = 1;
        break;
      case 3:
        val = 3;
        break;
      case 4:
        val = 5;
        break;
      case 6:
        val = 4;
        break;
      case 7:
        val = 7;
        break;
      case 9:
        val = 11;
        break;
      case 10:
        val = 13;
        break;
      case 11:
        val = 15;
        break;
      case 20:
        val = 6;
        break;
      case 23:
        val = 8;
        break;
      case 25:
        val = 12;
        break;
      case 26:
        val = 14;
        break;
      case 27:
        val = 16;
        break;
      case 39:
        val = 9;
        break;
      case 43:
        val = 17;
        break;
      case 55:
        val = 10;
        break;
      default:
        if (DebugLog.ASSERT_ENABLED) {
          DebugLog.assertCondition(false, "Invalid Value", true);
        }
        break;
    }
    return val;
  }    

  /**
   * ico값을 ColorValue로 바꾼다.
   * 
   * @param ico the ico
   * @return the color
   */
  public static ColorValue toIcoColor(int ico) {
    // Codes from 0 to 16 each map to a fixed colour; anything else becomes AUTO. The assertion
    // here runs regardless of DebugLog.ASSERT_ENABLED.
    ColorValue val;
    switch (ico) {
      case 0:
        val = ColorValue.AUTO;
        break;
      case 1:
        val = ColorValue.BLACK;
        break;
      case 2:
        val = ColorValue.BLUE;
        break;
      case 3:
        val = ColorValue.CYAN;
        break;
      case 4:
        val = ColorValue.GREEN;
        break;
      case 5:
        val = ColorValue.MAGENTA;
        break;
      case 6:
        val = ColorValue.RED;
        break;
      case 7:
        val = ColorValue.YELLOW;
        break;
      case 8:
        val = ColorValue.WHITE;
        break;
      case 9:
        val = ColorValue.DARK_BLUE;
        break;
      case 10:
        val = ColorValue.TEAL;
        break;
      case 11:
        val = ColorValue.DARK_GREEN;
        break;
      case 12:
        val = ColorValue.VIOLET;
        break;
      case 13:
        val = ColorValue.DARK_RED;
        break;
      case 14:
        val = ColorValue.DARK_YELLOW;
        break;
      case 15:
        val = ColorValue.GRAY_50;
        break;
      case 16:
        val = ColorValue.GRAY_25;
        break;
      default:
        DebugLog.assertCondition(false, "Invalid Value", true);
        val = ColorValue.AUTO;
        break;
    }
    
    return val;
  }

  private RevisionMark withDefaultMark(RevisionMark controlValue) {
  	// A newly created mark is not stored here; the caller has to pass it to the matching setter.
  	return controlValue == null ? new RevisionMark() : controlValue;
  }
  
  /**
   * fShadow을 돌려준다.
   * 
   * @return the fShadow
   */
  public Integer getFShadow() {
    return ((Integer) properties.get("fShadow"));
  }
  
  /**
   * dxaSpace을 설정한다
   * 
   * @param dxaSpace the new dxaSpace
   */
  public void setDxaSpace(int dxaSpace) {
    properties.put("dxaSpace", dxaSpace);
  }

  
  /**
   * fData을 돌려준다.
   * 
   * @return the fData
   */
  public Integer getFData() {
    return ((Integer) properties.get("fData"));
  }
  
  /**
   * Position ***
   * 
   * @param iss the iss to set
   */
  public void setIss(int iss) {
    properties.put("iss", iss);
  }

  
  /**
   * fOle2을 돌려준다.
   * 
   * @return the fOle2
   */
  public Integer getFOle2() {
    return ((Integer) properties.get("fOle2"));
  }
  
  /**
   * kul을 설정한다.
   * 
   * @param kul the new kul
   */
  public void setKul(int kul) {
    properties.put("kul", kul);
  }

  
  /**
   * fEmboss을 돌려준다.
   * 
   * @return the fEmboss
   */
  public Integer getFEmboss() {
    return ((Integer) properties.get("fEmboss"));
  }
  
  /**
   * Color ***
   * 
   * @param ico the ico to set
   */
  public void setIco(int ico) {
    properties.put("ico", ico);
  }

  
  /**
   * fImprint을 돌려준다.
   * 
   * @return the fImprint
   */
  public Integer getFImprint() {
    return ((Integer) properties.get("fImprint"));
  }
  
  /**
   * hpsPos을 설정한다.
   * 
   * @param hpsPos the new hpsPos
   */
  public void setHpsPos(int hpsPos) {
    properties.put("hpsPos", hpsPos);
  }

  
  /**
   * fDStrike을 돌려준다.
   * 
   * @return the fDStrike
   */
  public Integer getFDStrike() {
    return ((Integer) properties.get("fDStrike"));
  }
  
  /**
   * Lingustic Fields ***
   * 
   * @param lidDefault the lidDefault to set
   */
  public void setLidDefault(int lidDefault) {
    properties.put("lidDefault", lidDefault);
  }

  
  /**
   * fUsePgsuSettings을 돌려준다.
   * 
   * @return the fUsePgsuSettings
   */
  public Integer getFUsePgsuSettings() {
    return ((Integer) properties.get("fUsePgsuSettings"));
  }
  
  /**
   * lidFE을 설정한다.
   * 
   * @param lidFE the new lidFE
   */
  public void setLidFE(int lidFE) {
    properties.put("lidFE", lidFE);
  }

  
  /**
   * fComplexScript을 돌려준다.
   * 
   * @return the fComplexScript
   */
  public Integer getFComplexScript() {
    return ((Integer) properties.get("fComplexScript"));
  }

  /**
   * idctHint을 설정한다.
   * 
   * @param idctHint the new idctHint
   */
  public void setIdctHint(int idctHint) {
    properties.put("idctHint", idctHint);
  }
  
  /**
   * ftcAscii을 돌려준다.
   * 
   * @return the ftcAscii
   */
  public Integer getFtcAscii() {
    return ((Integer) properties.get("ftcAscii"));
  }

  /**
   * wCharScale을 설정한다.
   * 
   * @param wCharScale the new wCharScale
   */
  public void setWCharScale(int wCharScale) {
    properties.put("wCharScale", wCharScale);
  }
  
  /**
   * ftcFE을 돌려준다.
   * 
   * @return the ftcFE
   */
  public Integer getFtcFE() {
    return ((Integer) properties.get("ftcFE"));
  }

  /**
   * istd을 설정한다.
   * 
   * @param istd the new istd
   */
  public void setIstd(int istd) {
    properties.put("istd", istd);
  }
  
  /**
   * ftcOther을 돌려준다.
   * 
   * @return the ftcOther
   */
  public Integer getFtcOther() {
    return ((Integer) properties.get("ftcOther"));
  }
  
  /**
   * ftcSym을 설정한다.
   * 
   * @param ftcSym the new ftcSym
   */
  public void setFtcSym(int ftcSym) {
    properties.put("ftcSym", ftcSym);
  }

  /**
   * Font Size ***
   * 
   * @return the hps
   */
  public Integer getHps() {
    return ((Integer) properties.get("hps"));
  }
  
  /**
   * xchSym을 설정한다.
   * 
   * @param xchSym the new xchSym
   */
  public void setXchSym(int xchSym) {
    properties.put("xchSym", xchSym);
  }


  /**
   * dxaSpace를 돌려준다.
   * 
   * @return the dxaSpace
   */
  public Integer getDxaSpace() {
    return ((Integer) properties.get("dxaSpace"));
  }
  
  /**
   * idslRMReason을 설정한다.
   * 
   * @param idslRMReason the new idslRMReason
   */
  public void setIdslRMReason(int idslRMReason) {
    properties.put("idslRMReason", idslRMReason);
  }

  
  /**
   * iss를 돌려준다.
   * 
   * @return the iss
   */
  public Integer getIss() {
    return ((Integer) properties.get("iss"));
  }
  
  /**
   * cpg를 설정한다.
   * 
   * @param cpg the new cpg
   */
  public void setCpg(int cpg) {
    properties.put("cpg", cpg);
  }

  
  /**
   * kul을 돌려준다.
   * 
   * @return the kul
   */
  public Integer getKul() {
    return ((Integer) properties.get("kul"));
  }
  
  /**
   * hpsKern을 설정한다.
   * 
   * @param hpsKern the new hpsKern
   */
  public void setHpsKern(int hpsKern) {
    properties.put("hpsKern", hpsKern);
  }

  
  /**
   * ico를 돌려준다.
   * 
   * @return the ico
   */
  public Integer getIco() {
    return ((Integer) properties.get("ico"));
  }
  
  /**
   * icoHighlight을 설정한다.
   * 
   * @param icoHighlight the new icoHighlight
   */
  public void setIcoHighlight(int icoHighlight) {
    properties.put("icoHighlight", icoHighlight);
  }

  
  /**
   * contents position
   * 
   * @return the hpsPos
   */
  public Integer getHpsPos() {
    return ((Integer) properties.get("hpsPos"));
  }
  
  /**
   * fHighlight을 설정한다.
   * 
   * @param fHighlight the new fHighlight
   */
  public void setFHighlight(int fHighlight) {
    properties.put("fHighlight", fHighlight);
  }

  public Integer getHighlightFlag() {
    return (Integer) properties.get("fHighlight");
  }

  
  /**
   * lidDefault를 돌려준다.
   * 
   * @return the lidDefault
   */
  public Integer getLidDefault() {
    return ((Integer) properties.get("lidDefault"));
  }
  
  /**
   * kcd를 설정한다.
   * 
   * @param kcd the new kcd
   */
  public void setKcd(int kcd) {
    properties.put("kcd", kcd);
  }

  
  /**
   * lidFE를 돌려준다.
   * 
   * @return the lidFE
   */
  public Integer getLidFE() {
    return ((Integer) properties.get("lidFE"));
  }
  
  /**
   * fChsDiff를 설정한다.
   * 
   * @param fChsDiff the new fChsDiff
   */
  public void setFChsDiff(int fChsDiff) {
    properties.put("fChsDiff", fChsDiff);
  }

  
  /**
   * idctHint를 돌려준다.
   * 
   * @return the idctHint
   */
  public Integer getIdctHint() {
    return ((Integer) properties.get("idctHint"));
  }
  
  /**
   * fFtcAsciiSym을 설정한다.
   * 
   * @param fFtcAsciiSym the new fFtcAsciiSym
   */
  public void setFFtcAsciiSym(int fFtcAsciiSym) {
    properties.put("fFtcAsciiSym", fFtcAsciiSym);
  }

  
  /**
   * wCharScale을 돌려준다.
   * 
   * @return the wCharScale
   */
  public Integer getWCharScale() {
    return ((Integer) properties.get("wCharScale"));
  }

  /**
   * sfxtText를 설정한다. text animation
   * 
   * @param sfxtText the new sfxText
   */
  public void setSfxtText(int sfxtText) {
    properties.put("sfxtText", sfxtText);
  }

  
  /**
   * fcPic을 돌려준다.
   * 
   * @return the fcPic
   */
  public Long getFcPic() {
    return ((Long) properties.get("fcPic"));
  }
  
  /**
   * underlineColor (_icoRGB 와 함께 사용)
   * 
   * @param underlineColor the new underlineColor
   */
  public void setUnderlineColor(int underlineColor) {
    properties.put("underlineColor", underlineColor);
  }

  
  /**
   * get revision mark table(inserted)
   * 
   * @return the rMark
   */
  public RevisionMark getRMark() {
    return ((RevisionMark) properties.get("rMark"));
  }
  
  /**
   * fBiDi을 설정한다.
   * 
   * @param fBiDi the new fBiDi
   */
  public void setFBiDi(int fBiDi) {
    properties.put("fBiDi", fBiDi);
  }


  /**
   * get revision mark table(deleted)
   * 
   * @return the rMarkDel
   */
  public RevisionMark getRMarkDel() {
    return ((RevisionMark) properties.get("rMarkDel"));
  }
  
  /**
   * fDiacColor를 설정한다.
   * 
   * @param fDiacColor the new fDiacColor
   */
  public void setFDiacColor(int fDiacColor) {
    properties.put("fDiacColor", fDiacColor);
  }

  
  /**
   * istd를 돌려준다.
   * 
   * @return the istd
   */
  public Integer getIstd() {
    return ((Integer) properties.get("istd"));
  }

  /**
   * fBoldBi를 설정한다.
   * 
   * @param fBoldBi the new fBoldBi
   */
  public void setFBoldBi(int fBoldBi) {
    properties.put("fBoldBi", fBoldBi);
  }
  
  /**
   * ftcSym을 돌려준다.
   * 
   * @return the ftcSym
   */
  public Integer getFtcSym() {
    return ((Integer) properties.get("ftcSym"));
  }
  
  /**
   * fItalicBi를 설정한다.
   * 
   * @param fItalicBi the new fItalicBi
   */
  public void setFItalicBi(int fItalicBi) {
    properties.put("fItalicBi", fItalicBi);
  }

  /**
   * 문자속성을 적용한다.
   * 
   * @param opcode the opcode
   * @param grpprl the grpprl
   * @param param the param
   * @return the param size
   */
  public int applySprm(int opcode, ByteArrayReader grpprl, int param) {

    // Applies one character sprm whose operand starts at param and returns how many operand bytes
    // the caller must step over. It returns 0 when the opcode's group is not 2, so non-character
    // sprms are left to other handlers. Worked example: opcode 0x4A43 has group (0x0800 >> 10) =
    // 2, size (0x4000 >> 13) = 2 and case 0x43 = 67, so it stores hps.
    int skip = 0;

    // sprm 그룹(bit 10~12)이 2(CHP)인 경우만 처리한다.
    if (2 == (opcode & 0x1c00) >> 10) {
      int size = (0xE000 & opcode) >> 13;
      switch (opcode & 0x1FF) {

      case 0: {
          RevisionMark rMark = getRMarkDelOrNew();
          rMark.setMark(grpprl.readUByte(param));
          setRMarkDel(rMark);
          if (DebugLog.DEBUG) {
            System.out.println("fRMarkDel: " + rMark.getMark());
          }
      } break;
      case 1: {
          RevisionMark rMark = getRMarkOrNew();
          // This reads a signed byte while case 0 reads an unsigned one, so an operand byte 0x81
          // is stored as -127 here and as 129 there. isToggleValue treats both as on.
          rMark.setMark(grpprl.readByte(param));
          setRMark(rMark);
          if (DebugLog.DEBUG) {
            System.out.println("fRMark: " + rMark.getMark());
          }
      } break;
      
      case 2:
        setFFldVanish(grpprl.readByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fFldVanish: " + getFFldVanish().intValue());
        }
        break;
        
      // One four-byte value is stored under three keys at once, and fSpec is forced on.
      case 3: {
      	long pictLocation = grpprl.readUInt(param);
      	setFcPic(pictLocation);
      	setFcObj(pictLocation);
      	setLTagObj(pictLocation);
      	setFSpec(1);
        if (DebugLog.DEBUG) {
          System.out.println("PIcLocation(fcPic, fcObj, lTagObj, fSpec): " + grpprl.readUInt(param));
        }
      } break;
        
      case 4: {
        RevisionMark rMark = getRMarkOrNew();
        rMark.setIbst(grpprl.readShort(param));
        setRMark(rMark);
        if (DebugLog.DEBUG) {
          System.out.println("ibstRMark: " + rMark.getIbst());
        }
      } break;
      case 5: {
        RevisionMark rMark = getRMarkOrNew();
        rMark.readDttm(grpprl, param);
        setRMark(rMark);
        if (DebugLog.DEBUG) {
          System.out.println("dttmRMark: " + rMark.getDttm().getDate().toString());
        }
      } break;
        
      case 6:
        setFData(grpprl.readByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fData: " + getFData().intValue());
        }
        break;
      case 7:
        setIdslRMReason(grpprl.readShort(param));
        if (DebugLog.DEBUG) {
          System.out.println("idslRMark: " + getIdslRMReason().intValue());
        }
        break;
      // Only the flag byte is stored. The following two-byte value is read for debug output alone.
      case 8: {
        setFChsDiff(grpprl.readUByte(param));
        int chse = grpprl.readUShort(param + 1);

        if (DebugLog.DEBUG) {
          System.out.println("chsDiff:  " + getFChsDiff() + " chse:" + chse);
        }
      } break;
      // The symbol font sits at param and the character at param + 2; fSpec is forced on.
      case 9: {
        setFtcSym(grpprl.readUShort(param));
        setXchSym(grpprl.readUShort(param + 2));
        setFSpec(1);

        if (DebugLog.DEBUG) {
          System.out.println("ftcSym:  " + getFtcSym().intValue() + " xchSym:"
              + getXchSym().intValue() + " fSpec");
        }
      } break;
      case 10:
        setFOle2(grpprl.readUByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fOle2:  " + getFOle2().intValue());
        }
        break;
      case 11:
        break;
      // A nonzero highlight index also turns fHighlight on. A zero index leaves any earlier
      // fHighlight value unchanged.
      case 12: {
        setIcoHighlight(grpprl.readByte(param));

        if (DebugLog.DEBUG) {
          System.out.println("icoHighlight:  " + getIcoHighlight().intValue());
        }
        if (getIcoHighlight().intValue() != 0) {
          setFHighlight(1);
        }
      } break;
      case 14:
        setFcObj(grpprl.readInt(param));
        break;
      case 16:
        setFFtcAsciiSym(grpprl.readUByte(param));

        if (DebugLog.DEBUG) {
          System.out.println("fFtcAsciSymb:  " + getFFtcAsciiSym().intValue());
        }
        break;
      case 17:
        setFWebHidden(grpprl.readUByte(param));

        if (DebugLog.DEBUG) {
          System.out.println("webHidden:  " + getFWebHidden().intValue());
        }
        break;
      case 21:
        break;
      case 22:
        break;
      case 23:
        break;
      case 24:
        setFSpecVanish(grpprl.readUByte(param));
        break;
      case 48: // istd
        // When old properties and a property revision mark are both present, everything except the
        // revision-related entries is dropped before the new style index is applied. setIstd must
        // run after mergeFrom, because mergeFrom does not keep istd.
        if(hasOldProps() && hasPropRMark()){
      	  mergeFrom();
        }
        setIstd(grpprl.readShort(param));
        break;
        

      case 49:
        // param++ moves past the length byte, and skip counts that byte too. For example, a length
        // byte of 5 gives skip 6.
        skip = grpprl.readUByte(param++) + 1;
        break;
      // Only this fixed set of ten properties is reset; everything else in the map is kept. The
      // operand bytes after the length byte are not read.
      case 50: { // 기본 글자 속성들을 0으로 되돌린다.
          int size2 = grpprl.readUByte(param++);
          skip = size2 + 1;
          
          if(DebugLog.DEBUG) System.out.println("~~~~~~~~~~~ : " + size2);
          
          setFBold(0);
          setFItalic(0);
          setFOutline(0);
          setFStrike(0);
          setFShadow(0);
          setFSmallCaps(0);
          setFCaps(0);
          setFVanish(0);
          setKul(0);
          setIco(0);
      } break;
      case 51:
        if (DebugLog.DEBUG) {
          System.out.println("plain: " + grpprl.readUByte(param));
        }
        break;
      case 52:
        setKcd(grpprl.readByte(param));

        if (DebugLog.DEBUG) {
          System.out.println("kcd: " + grpprl.readByte(param));
        }
        break;
      case 53:
        setFBold(grpprl.readUByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fBold: " + getFBold().intValue());
        }
        break;
      case 54:
        setFItalic(grpprl.readUByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fItalic: " + getFItalic().intValue());
        }
        break;
      case 55:
        setFStrike(grpprl.readUByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fStrike: " + getFStrike().intValue());
        }
        break;
      case 56:
        setFOutline(grpprl.readUByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fOutline: " + getFOutline().intValue());
        }
        break;
      case 57:
        setFShadow(grpprl.readUByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fShadow: " + getFShadow().intValue());
        }
        break;
      case 58:
        setFSmallCaps(grpprl.readUByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fSmallCaps: " + getFSmallCaps().intValue());
        }
        break;
      case 59:
        setFCaps(grpprl.readUByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fCaps: " + getFCaps().intValue());
        }
        break;
      case 60:
        setFVanish(grpprl.readUByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("fVanish: " + getFVanish().intValue());
        }
        break;
      case 61:
        break;
      case 62:
        setKul(grpprl.readByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("kul: " + grpprl.readByte(param));
        }
        break;
      // The operand is a short plus a third byte. Worked example: a short of 0x0018 gives hps 24,
      // and a third byte of 0x80 leaves hpsPos untouched.
      case 63: { // 하위 바이트는 hps, 세번째 바이트는 hpsPos
	      short hps_pos = (short) grpprl.readShort(param);
	      short hps = (short) (hps_pos & 0x00FF);
	      short pos = (short) (grpprl.readUByte(param + 2));
	      short kern = (short) ((hps_pos & 0xfe00) >> 9);
	      // An hps of 0 and a position of 0x80 both mean "leave the current value as is".
	      if (hps != 0) setHps(hps);
	      if (pos != 0x80) setHpsPos(pos);
	      break;
      }
      case 64:
      	setDxaSpace(grpprl.readShort(param));
      	if (DebugLog.DEBUG) {
      		System.out.println("dxaSpace: " + grpprl.readShort(param));
      	}
      	break;
      case 66:
      	if(DebugLog.DEBUG) System.out.println("ico(0): " + grpprl.readByte(param));
	      // character color의 Index번호를 저장한다.
	      setIco(grpprl.readByte(param));
        break;  
      case 67: // Font size를 저장한다.
      	setHps(grpprl.readUShort(param));
        if (DebugLog.DEBUG) {
          System.out.println("hps: " + getHps().intValue());
        }
        break;
          
      case 68: {
        short hpsInc = (short) grpprl.readUByte(param);
        if(DebugLog.DEBUG) {
        	System.out.println(hpsInc);
        }
      } break;
      case 69: // 문자의 상하 위치를 결정한다.
      	setHpsPos(grpprl.readShort(param));
        if (DebugLog.DEBUG) {
          System.out.println("hpsPos: " + grpprl.readShort(param));
        }
        break;
          
      case 70: {
      	short hpsPosAdj = (short) grpprl.readUByte(param);
      	if (DebugLog.DEBUG) {
      		System.out.println(hpsPosAdj);
      	}
      } break;

      // The nested sprms are only walked for debug output and none of them is applied. The byte
      // count is capped at grpprl.remaining() - param. The loop stops once two or fewer bytes
      // remain, and each pass consumes at least the 2-byte opcode, so it always ends.
      case 71: { // 내부의 sprm들을 건너뛴다.
	      int count = (grpprl.readUByte(param++));
	
	      int len = (count < grpprl.remaining() - param ? count : grpprl.remaining() - param);
	      skip = len + 1;
	      for (; len > 2;) {
	        int opCode3 = grpprl.readShort(param);
	        int Size3 = (0xE000 & opCode3) >> 13;
	        int sprmg3 = (opCode3 & 0x1C00) >> 10;
	        param += 2;
	        len -= 2;
	        if (DebugLog.DEBUG) {
	          if (sprmg3 == 2) {
	            System.out.println("\t****sprms-Majority(CHP): " + Integer.toHexString(opCode3));
	          } else {
	            System.out.println("\t****sprms-Majority(???): " + Integer.toHexString(opCode3));
	          }
	        }
	
	        int paramsize3 = 0;
	        if (Size3 == 6) {
	          // Opcode 54792 (0xD608) is a size-6 sprm whose length is a two-byte value, not the
	          // usual one byte. The +1 in both branches counts the length byte.
	          if (opCode3 == 54792) {
	            paramsize3 = grpprl.readUShort(param) + 1;
	          } else {
	            paramsize3 = grpprl.readUByte(param) + 1;
	          }
	        } else {
	          paramsize3 = WordDoc.getSpraOperandSize(Size3);
	        }
	
	        // A non-positive operand size advances past the opcode only.
	        if (paramsize3 > 0) {
	          param += paramsize3;
	          len -= paramsize3;
	        }
	      }
	      break;
      }
        
      case 72:
        setIss(grpprl.readByte(param));
        if (DebugLog.DEBUG) {
          System.out.println("iss(vertAlign): " + grpprl.readByte(param));
        }
        break;
      case 73: {
        // After the length byte, only the first two payload bytes are read as hps. skip still
        // covers the whole payload.
        int size3 = grpprl.readUByte(param++);
        skip = size3 + 1;

        if(DebugLog.DEBUG) System.out.println("~~~~~~~~~~~ : " + size3);
        setHps(grpprl.readUShort(param));
      } break;
      // A missing hps is treated as 20 before the increment. Worked example: 20 plus an operand
      // byte of 4 gives 24. The 8..32766 clamp runs even when the length byte is 0.
      case 74: { // 글자 크기를 증가시키고 8~32766 범위로 제한한다.
        int size3 = grpprl.readUByte(param++);
        skip = size3 + 1;

        if (size3 > 0) {
          if (getHps() == null) {
            setHps(20);
          }
          int fontSize = getHps();
          fontSize += grpprl.readUByte(param);
          setHps(fontSize);
        }
        if (getHps() < 8) {
          setHps(8);
        } else if (getHps() > 32766) {
          setHps(32766);
        }
      } break;
        
      case 75:
	      setHpsKern(grpprl.readShort(param));
	      if(DebugLog.DEBUG) System.out.println("hpsKern: " + getHpsKern());
	      break;
	        
      // Variable-length sprm whose payload is skipped without being read.
      case 76: {
	      int size3 = grpprl.readUByte(param++);
	      skip = size3 + 1;
	      break;
      }
        
      // A missing hps is treated as 20. The operand is a percentage and the division truncates.
      // Worked example: 20 * 150 / 100 = 30, and 25 * 33 / 100 = 8.
      case 77: // 글자 크기를 백분율로 조정한다.
        // Without this default, getHps() on the next line would be null and unboxing would fail.
        if (getHps() == null) {
          setHps(20);
        }
        setHps(getHps() * grpprl.readShort(param) / 100);
        break;
        
      case 78: {
  	      short fontSize2 = (short) grpprl.readShort(param);
  	      if(DebugLog.DEBUG) System.out.println(fontSize2);
  	      break;
      }
  	        
      case 79:
  	      setFtcAscii(grpprl.readShort(param));
  	      if(DebugLog.DEBUG) System.out.println("ftcAscii: " + grpprl.readShort(param));
  	   	  break;
  	      	
  	  case 80:
  	      setFtcFE(grpprl.readShort(param));
  	      if(DebugLog.DEBUG) System.out.println("ftcFE: " + grpprl.readShort(param));
  	      break;
  	        
  	  case 81:
  	      setFtcOther(grpprl.readShort(param));
  	      if(DebugLog.DEBUG) System.out.println("ftcOther: " + grpprl.readShort(param));
  	      break;
  	      	
      case 82:
  	      setWCharScale(grpprl.readUShort(param));
  	      if(DebugLog.DEBUG) System.out.println("wCharScale: " + grpprl.readUShort(param));
  	      break;
  	        
      case 83:
  	      setFDStrike(grpprl.readUByte(param));
  	      if(DebugLog.DEBUG) System.out.println("fDStrike: " + getFDStrike().intValue());
  	      break;
  	        
      case 84:
  	      setFImprint(grpprl.readUByte(param));
  	      if(DebugLog.DEBUG) System.out.println("fImprint: " + getFImprint().intValue());
  	      break;
  	        
      case 85:
  	      setFSpec(grpprl.readByte(param));
  	      if(DebugLog.DEBUG) System.out.println("fSpec: " + grpprl.readByte(param));
  	   	  break;  
  	            
      case 86:
  	      setFObj(grpprl.readByte(param));
  	      if(DebugLog.DEBUG) System.out.println("fObj:  " + getFObj().intValue());
  	      break;
  	        
  	  case 87: {
      	// The length is read as a signed byte; skip covers the length byte plus the payload. The
      	// revision mark starts right after the length byte.
      	int size3 = grpprl.readByte(param) + 1;
      	skip = size3;

      	RevisionMark rMark = getPropRMarkOrNew();
      	rMark.read(grpprl, param + 1);
      	setPropRMark(rMark);
      	// The snapshot is taken after setPropRMark, so the cloned propsRM itself holds the new
      	// property revision mark.
      	if(hasPropRMark()) {
          	setPropsRM((CharacterProperties)clone());
      	}		
      	if(DebugLog.DEBUG) {
      		System.out.println(rMark.toDebugString("PropRMark(fHasOldProps?)"));
      	}
      } break;			

      case 88:
  	      setFEmboss(grpprl.readUByte(param));
  	      if(DebugLog.DEBUG) System.out.println("fEmboss: " + getFEmboss().intValue());
  	      break;
            
  	  case 89:
  	      setSfxtText(grpprl.readByte(param));
  	      if(DebugLog.DEBUG) System.out.println("sfxText: " + getSfxtText().intValue());
  	      break;
  	        
  	  case 90:
  	      setFBiDi(grpprl.readUByte(param));
  	      if(DebugLog.DEBUG) System.out.println("fBiDi(rtl): " + getFBiDi().intValue());
  	      break;
  	        
  	  case 91:
  	      setFDiacColor(grpprl.readByte(param));
  	      if(DebugLog.DEBUG) System.out.println(getFDiacColor());
  	      break;
  	        
  	  case 92:
  	      setFBoldBi(grpprl.readUByte(param));
  	      if(DebugLog.DEBUG) System.out.println("fBoldBi: " + getFBoldBi().intValue());
  	      break;
  	        
  	  case 93:
  	      setFItalicBi(grpprl.readUByte(param));
  	      if(DebugLog.DEBUG) System.out.println("fItalicBi: " + getFItalicBi().intValue());
  	      break;
  	       
  	  case 94:
  	      setFtcBi(grpprl.readShort(param));
  	      if(DebugLog.DEBUG) System.out.println("ftcBi: " + getFtcBi());
  	      break;
          
  	  case 95:
  	      setLidBi(grpprl.readShort(param));
  	      if(DebugLog.DEBUG) System.out.println("lidBi: 0x" + getLidBi());
  	      break;
  	        
  	  case 96:
  	      setIcoBi(grpprl.readShort(param));
  	      if(DebugLog.DEBUG) System.out.println("icoBi: " + getIcoBi().intValue());
  	      break;
  	        
  	  case 97:
  	  	  setHpsBi(grpprl.readShort(param));
  	      if(DebugLog.DEBUG) System.out.println("hpsBi: " + getHpsBi());
  	      break;
  	        
  	  // The layout after the length byte is a revision mark, then a 16-character string that
  	  // starts 7 bytes past the mark's start. The string is read as 16 two-byte units, 32 bytes in
  	  // all.
  	  case 98: {
      	  int size3 = grpprl.readUByte(param++);
      	  skip = size3 + 1;

      	  RevisionMark rMark = getDispFldRMarkOrNew();
      	  rMark.read(grpprl, param);
      	  setDispFldRMark(rMark);
      	  if(DebugLog.DEBUG) System.out.println(rMark.toDebugString("DispFldRMark"));

          // skip ahead to read xsz
      	  param += 7;

      	  // If an array is already stored, it is overwritten in place. Any clone that shares it
      	  // sees the new characters.
      	  char[] xstDispFld = getXstDispFldRMarkOrNew();

      	  for (int i = 0; i < 16; i++) {
      		  xstDispFld[i] = (char) grpprl.readShort(param); 
      		  param += 2;
      	  }

      	  setXstDispFldRMark(xstDispFld);
        } break;
  	        
	  case 99: {
	      RevisionMark rMark = getRMarkDelOrNew();
	      rMark.setIbst(grpprl.readShort(param));
	      setRMarkDel(rMark);
	      if(DebugLog.DEBUG) System.out.println("ibstRMarkDel: " + rMark.getIbst());
	  } break;
	  case 100: {
	      RevisionMark rMark = getRMarkDelOrNew();
	      rMark.readDttm(grpprl, param);
	      setRMarkDel(rMark);
	      if(DebugLog.DEBUG) System.out.println("dttmRMarkDel: " + rMark.getDttm().getDate().toString());
	  } break;
	  // Fixed-size border operand, read with read80. Case 114 reads the variable-length form after
	  // a length byte.
	  case 101: { // border
      if (DebugLog.DEBUG) {
        System.out.println("Brc ");
      }
      BorderCode brc = getBrcOrNew();
      brc.read(grpprl, param);
      setBrc(brc);
	    break;
	  }
	 
	  // Fixed-size shading operand, read with read80. Case 113 reads the variable-length form
	  // after a length byte.
	  case 102: { // background
	  	ShadingDescriptor shd = getShdOrNew();
	    shd.read(grpprl, param);
	    setShd(shd);
	      if(DebugLog.DEBUG) System.out.println("shd : ");
	      break;
	  }
	        
	  case 103:
	      if(DebugLog.DEBUG) System.out.println("??? : " + grpprl.readUShort(param));
	      break;
	        
	  case 104:
	      setFUsePgsuSettings(grpprl.readByte(param));
	      if(DebugLog.DEBUG) System.out.println("fUsePgsuSettings(snapToGrid) : " + getFUsePgsuSettings().intValue());
	      break;
  	        
  	  case 107:
  	  	  setCpg(grpprl.readShort(param));
   	      if(DebugLog.DEBUG) System.out.println("cpg(설정안됨) : " + getCpg().intValue());
   	      break;
  	        
  	  case 109:
  	  	  setLidDefault(grpprl.readShort(param));
  	      if(DebugLog.DEBUG) System.out.println("lidDefault(1): 0x" + Integer.toHexString(grpprl.readShort(param)));
  	      break;
  	        
  	  case 110:
  	  	  setLidFE(grpprl.readShort(param));
  	      if(DebugLog.DEBUG) System.out.println("lidFE(1): 0x" + Integer.toHexString(grpprl.readShort(param)));
  	      break;
  	        
  	  case 111:
  	  	  setIdctHint(grpprl.readByte(param));
  	      if(DebugLog.DEBUG) System.out.println("idctHint: " + Integer.toHexString(grpprl.readByte(param)));
  	      break;

      // The fourth operand byte is checked first. Only when it is 0 are the first three bytes
      // taken as a colour; otherwise the text colour becomes AUTO. Either way icoRGB is replaced.
      case 112: { // text color: 네번째 바이트가 0이면 RGB값을 사용한다.
      	int tempvalue = grpprl.readUByte(param+3);
      	if(tempvalue == 0) {
      		int rgb = readThreeByteValue(grpprl, param);
      		ColorValue color = new ColorValue(rgb);
  	      	setIcoRGB(color);
      	}
      	else {
      		setIcoRGB(ColorValue.AUTO);
      	}
      	if(DebugLog.DEBUG) System.out.println("ico(3)  text color: " + getIcoRGB().toString());
	    break;
      }
      case 113: {
	      int size3 = grpprl.readUByte(param++);
	      skip = size3 + 1;

		  ShadingDescriptor newShd = getShdOrNew();
		  newShd.read(grpprl, param);
	      setShd(newShd);
	      if(DebugLog.DEBUG) System.out.println("shd(new color) : ");
	      break;
      }
        
	  case 114: {
	      int size3 = grpprl.readUByte(param++);
	      skip = size3 + 1;
	          
	      // Like case 101, the border is reused when already present.
	      BorderCode brc2 = getBrcOrNew();
	      brc2.read(grpprl, param);
	      setBrc(brc2);
	      break;
	  }
	  case 115:
	      setLidDefault(grpprl.readUShort(param));
	      if(DebugLog.DEBUG) {
	      	System.out.println("lidDefault(2): 0x" + Integer.toHexString(getLidDefault().intValue()));
	      }
	      break;
	        
	  case 116: {
  	      setLidFE(grpprl.readUShort(param));
  	      if(DebugLog.DEBUG) System.out.println("lidFE(2): 0x" + Integer.toHexString(getLidFE().intValue()));
  	      break;	 
  	  }    
  	  case 117:
  	      setFNoProof(grpprl.readUByte(param));
  	      if(DebugLog.DEBUG) System.out.println("fNoProof:  " + getFNoProof().intValue());
  	      break;

      // After the length byte come two 4-byte values, fitText val and then fitText id.
      case 118: {
          int size3 = grpprl.readUByte(param++);
          skip = size3 + 1;

          setFitTextVal((int)grpprl.readInt(param));
          param += 4;
          setFitTextId((int)grpprl.readInt(param));
          if(DebugLog.DEBUG) System.out.println("fitText  val: " + getFitTextVal().intValue() + "  id: " + grpprl.readInt(param));
          break;
      }
      case 119:
      	// Unlike case 112, the fourth byte is not examined here, and the three bytes are stored as
      	// a plain int rather than a ColorValue.
      	setUnderlineColor(readThreeByteValue(grpprl, param));
      	if (DebugLog.DEBUG) {
      		System.out.println("underline RGB:  0x" + Integer.toHexString(getUnderlineColor().intValue()));
      	}
      	break;
        
      case 120: {
          int size3 = grpprl.readUByte(param++);
          skip = size3 + 1;

          // A fresh layout replaces any stored one instead of being merged with it.
          FarEastLayout asianLayout = new FarEastLayout();
          asianLayout.read(grpprl, param);
          setAsianLayout(asianLayout);
          if(DebugLog.DEBUG) asianLayout.print();
      } break;
      case 121: 
    	  setLineBreakMode(grpprl.readUByte(param));
    	  if(DebugLog.DEBUG) System.out.println("br-clear: " + getLineBreakMode().intValue());
    	  break;                 
      case 130:
          setFComplexScript(grpprl.readUByte(param));
          if(DebugLog.DEBUG) System.out.println("fComplexScript:  " + getFComplexScript().intValue());
          break;
      case 131:
          // Setting the flag can complete the pair needed for a snapshot, whichever of sprm 87 or
          // 131 arrives last. Case 137 stores a property revision mark without ever taking a
          // snapshot.
          setFHasOldProps(grpprl.readUByte(param));
          if(hasOldProps() && hasPropRMark()) {
              setPropsRM((CharacterProperties)clone());
          }
          if(DebugLog.DEBUG) System.out.println("fHasOldProps: " + getFHasOldProps());
          break;
      case 133: {
          int size3 = grpprl.readUByte(param++);
          skip = size3 + 1;

          if(DebugLog.DEBUG) {
              System.out.println("tblStylePr의 run 속성들~~~~~~~~~~~ : " + size3);
              System.out.println("type : " + Integer.toHexString(grpprl.readShort(param)));
          }
          CharacterPropertyStore tblStylePr = getTblStylePrOrNew();
          // The first two payload bytes are the type and are not part of the store's data. Worked
          // example: a length byte of 10 leaves 8 bytes for tblStylePr.read.
          int type = grpprl.readUShort(param);
          param += 2;
          size3 -= 2;
          // The store may already hold earlier entries, since it is reused when present.
          tblStylePr.readGroup(type, grpprl, param, size3);
          setTblStylePr(tblStylePr);
      } break;
      case 134:
          if(DebugLog.DEBUG) System.out.println(Integer.toHexString(grpprl.readUByte(param)));
          break;
      case 135:
          setLvlPicBulletId((int)grpprl.readUInt(param));
          if(DebugLog.DEBUG) System.out.println("lvlPicBulletId: " + getLvlPicBulletId().intValue());
          break;
      case 136:
          // Read as an unsigned two-byte value, while the related lvlPicBulletId in case 135 is
          // read as four unsigned bytes and narrowed to int.
          setFLvlPicBulletId(grpprl.readUShort(param));
          if(DebugLog.DEBUG) System.out.println("fLvlPicBulletId: " + getFLvlPicBulletId().intValue());
          break;
      case 137: {
          int size3 = grpprl.readByte(param) + 1;
          skip = size3;

          RevisionMark rMark = getPropRMarkOrNew();
          rMark.read(grpprl, param + 1);
          setPropRMark(rMark);
          if(DebugLog.DEBUG) {
          	System.out.println(rMark.toDebugString("propRMark"));
          }
      } break;
      default:
	      if (DebugLog.ASSERT_ENABLED) {
	        DebugLog.warn("Character의 새로운 속성이 있네요.------------------------------------------------------------------------------------");
	      }
	      // An unknown variable-length sprm is stepped over using its leading length byte plus
	      // that byte itself. Unknown fixed-size sprms get their skip from the table below.
	      if (size == 6) {
	        skip = grpprl.readUByte(param) + 1;
	      }
          break;
      }

      // For every size code except 6, the skip count always comes from the size table here,
      // overriding anything a case set above. Only size-6 (variable length) sprms rely on the
      // case's own skip value, and a size-6 case that sets none returns 0.
      if (size != 6) {
        skip = WordDoc.getSpraOperandSize(size);
      }
    }

    return skip;
  }
  
  /**
   * idctHint, icoHighlight, revision mark 관련 속성만 남기고 나머지는 지운다.
   */
  public void mergeFrom(){
	  // Replaces the whole map, so afterwards only idctHint, icoHighlight, rMark, rMarkDel,
	  // propRMark and propsRM remain. The kept objects are the same instances, not copies.
	  // fHighlight, istd and fHasOldProps are dropped along with everything else.
	  CharacterProperties to = new CharacterProperties();

	  if (getIdctHint() != null) {
	       to.setIdctHint(getIdctHint().intValue());
	  }
	  if (getIcoHighlight() != null) {
	       to.setIcoHighlight(getIcoHighlight().intValue());
	  }
	  if (getRMark() != null) {
	       to.setRMark(getRMark());
	  }
	  if (getRMarkDel() != null) {
	       to.setRMarkDel(getRMarkDel());
	  }
	  if (getPropRMark() != null) {
	       to.setPropRMark(getPropRMark());
	  }
	  if (getPropsRM() != null) {
	       to.setPropsRM(getPropsRM());
	  }
	  properties = to.properties;
  }

  /**
   * fcPic 설정한다.
   * 
   * @param fcPic the new fcPic
   */
  public void setFcPic(long fcPic) {
    // Stored boxed as Long, which getFcPic casts back.
    properties.put("fcPic", new Long(fcPic));
  }

  /**
   * Revision mark table(inserted)을 설정한다.
   * 
   * @param rMark the new value
   */
  public void setRMark(RevisionMark rMark) {
    properties.put("rMark", rMark);
  }

  /**
   * Shading Descriptor: Background(Shading정보) 설정한다.
   * 
   * @param shd the new value
   */
  public void setShd(ShadingDescriptor shd) {
    properties.put("shd", shd);
  }

  /**
   * _asianLayout을 설정한다.
   * 
   * @param asianLayout the new asianLayout
   */
  public void setAsianLayout(FarEastLayout asianLayout) {
    properties.put("asianLayout", asianLayout);
  }

  /**
   * border 설정한다.
   * 
   * @param brc the new value
   */
  public void setBrc(BorderCode brc) {
    properties.put("brc", brc);
  }

  /**
   * propsRM을 설정한다.
   * 
   * @param propsRM the new propsRM
   */
  public void setPropsRM(CharacterProperties propsRM) {
    properties.put("propsRM", propsRM);
  }
  
  /**
   * tblStylePr을 설정한다.
   * 
   * @param tblStylePr the new tblStylePr
   */
  public void setTblStylePr(CharacterPropertyStore tblStylePr) {
    properties.put("tblStylePr", tblStylePr);
  }

  /**
   * _icoRGB색 for text설정한다.
   * 
   * @param icoRGB the new icoRGB
   */
  public void setIcoRGB(ColorValue icoRGB) {
    properties.put("icoRGB", icoRGB);
  }
  
  /**
   * _skipRMDel을 설정한다.
   * 
   * @param val the new skipRMDel
   */
  public void setSkipRMDel(boolean val) {
    properties.put("skipRMDel", val);
  }

  /**
   * _skipRM을 설정한다.
   * 
   * @param val the new value
   */
  public void setSkipRM(boolean val) {
    properties.put("skipRM", val);
  }

  /**
   * _xstDispFldRMark을 설정한다.
   * 
   * @param xstDispFldRMark the new _xstDispFldRMark
   */
  public void setXstDispFldRMark(char[] xstDispFldRMark) {
    properties.put("xstDispFldRMark", xstDispFldRMark);
  }

  /**
   * fVanish 속성을 style과 함께 해석한다.
   */
  public boolean applyVanish(WordDoc wordDoc) {
    // fVanish must already be set; if it is missing, unboxing throws. Style index 12 is passed
    // unchanged.
    return applyStyleToggle(this.getFVanish().intValue(), 12, wordDoc.getPAP(), wordDoc.getCHP(), wordDoc);
  }   

  /**
   * get fitText_id
   * 
   * @return the fitText_id
   */
  public Integer getFitTextId() {
    return ((Integer) properties.get("fitText_id"));
  }
  
  /**
   * tblStylePr를 돌려준다.
   * 
   * @return the tblStylePr
   */
  public CharacterPropertyStore getTblStylePr() {
    return ((CharacterPropertyStore) properties.get("tblStylePr"));
  }

  /**
   * @return the fNoProof
   */
  public Integer getFNoProof() {
    return ((Integer) properties.get("fNoProof"));
  }

  /**
   * @return the fWebHidden
   */
  public Integer getFWebHidden() {
    return ((Integer) properties.get("fWebHidden"));
  }

  /**
   * @return the _lvlPicBulletId
   */
  public Integer getLvlPicBulletId() {
    return ((Integer) properties.get("lvlPicBulletId"));
  }

  /**
   * @return the _fLvlPicBulletId
   */
  public Integer getFLvlPicBulletId() {
    return ((Integer) properties.get("fLvlPicBulletId"));
  }

  /**
   * _lineBreakMode을 돌려준다.
   */
  public Integer getLineBreakMode(){
  	return ((Integer) properties.get("lineBreakMode"));
  }

  /**
   * _fSpecVanish을 돌려준다.
   */
  public Integer getFSpecVanish(){
  	return ((Integer) properties.get("fSpecVanish"));
  }
  
  /**
   * get propsRM
   * 
   * @return the propsRM
   */
  public CharacterProperties getPropsRM() {
    return ((CharacterProperties) properties.get("propsRM"));
  }

  /**
   * get fHasOldProps
   * 
   * @return the fHasOldProps
   */
  public Integer getFHasOldProps() {
    return ((Integer) properties.get("fHasOldProps"));
  }

  /**
   * get _skipRmDel
   * 
   * @return the skipRmDel
   */
  public Boolean getSkipRMDel() {
    return ((Boolean) properties.get("skipRMDel"));
  }

  /**
   * get _skipRm
   * 
   * @return the skipRm
   */
  public Boolean getSkipRM() {
    return ((Boolean) properties.get("skipRM"));
  }

  /**
   * get _skipPropRm
   * 
   * @return the skipPropRm
   */
  public Boolean getSkipPropRM() {
    return ((Boolean) properties.get("skipPropRM"));
  }

  /**
   * @return the skipRmDel
   */
  public boolean isSkipRMDel() {
    // A flag that was never set counts as false.
    return (getSkipRMDel() != null ? getSkipRMDel().booleanValue() : false);
  }

  /**
   * @return the skipRm
   */
  public boolean isSkipRM() {
    return (getSkipRM() != null ? getSkipRM().booleanValue() : false);
  }

  /**
   * @return the skipPropRm
   */
  public boolean isSkipPropRM() {
    return (getSkipPropRM() != null ? getSkipPropRM().booleanValue() : false);
  }

  /**
   * xchSym을 돌려준다.
   * 
   * @return the xchSym
   */
  public Integer getXchSym() {
    return ((Integer) properties.get("xchSym"));
  }
  
  /**
   * ftcBi을 설정한다.
   * 
   * @param val the new ftcBi
   */
  public void setFtcBi(int val){
    properties.put("ftcBi", val);    
  }

  /**
   * idslRMReason을 돌려준다.
   * 
   * @return the idslRMReason
   */
  public Integer getIdslRMReason() {
    return ((Integer) properties.get("idslRMReason"));
  }

  /**
   * lidBi을 설정한다.
   * 
   * @param val the new lidBi
   */
  public void setLidBi(int val){
    properties.put("lidBi", val);    
  }

  /**
   * @return the cpg
   */
  public Integer getCpg() {
    return ((Integer) properties.get("cpg"));
  }

  /**
   * icoBi을 설정한다.
   * 
   * @param val the new icoBi
   */
  public void setIcoBi(int val){
    properties.put("icoBi", val);    
  }

  /**
   * @return the hpsKern
   */
  public Integer getHpsKern() {
    return ((Integer) properties.get("hpsKern"));
  }

  /**
   * hpsBi을 설정한다.
   * 
   * @param val the new hpsBi
   */
  public void setHpsBi(int val){
    properties.put("hpsBi", val);    
  }

  /**
   * @return the icoHighlight
   */
  public Integer getIcoHighlight() {
    return ((Integer) properties.get("icoHighlight"));
  }

  /**
   * _fitText_val을 설정한다.
   * 
   * @param val the new fitText  val
   */
  public void setFitTextVal(int val){
    properties.put("fitText_val", val);    
  }

  /**
   * @return the kcd
   */
  public Integer getKcd() {
    return ((Integer) properties.get("kcd"));
  }

  /**
   * _fitText_id을 설정한다.
   * 
   * @param val the new fitText_id
   */
  public void setFitTextId(int val){
    properties.put("fitText_id", val);    
  }

  /**
   * fChsDiff를 돌려준다.
   * 
   * @return the fChsDiff
   */
  public Integer getFChsDiff() {
    return ((Integer) properties.get("fChsDiff"));
  }

  /**
   * fNoProof을 설정한다. protect the char from spell checker and auto correction
   * 
   * @param val the new fNoProof
   */
  public void setFNoProof(int val){
    properties.put("fNoProof", val);    
  }

  /**
   * @return the fFtcAsciiSym
   */
  public Integer getFFtcAsciiSym() {
    return ((Integer) properties.get("fFtcAsciiSym"));
  }

  /**
   * fWebHidden을 설정한다.
   * 
   * @param val the new fWebHidden
   */
  public void setFWebHidden(int val){
    properties.put("fWebHidden", val);    
  }

  /**
   * get revision mark table(property)
   * 
   * @return the propRMark
   */
  public RevisionMark getPropRMark() {
    return ((RevisionMark) properties.get("propRMark"));
  }

  /**
   * lvlPicBulletId을 설정한다.
   * 
   * @param val the new lvlPicBulletId
   */
  public void setLvlPicBulletId(int val){
    properties.put("lvlPicBulletId", val);    
  }

  /**
   * sfxText를 돌려준다.
   * 
   * @return the sfxText
   */
  public Integer getSfxtText() {
    return ((Integer) properties.get("sfxtText"));
  }

  /**
   * fLvlPicBulletId을 설정한다.
   * 
   * @param val the new fLvlPicBulletId
   */
  public void setFLvlPicBulletId(int val){
    properties.put("fLvlPicBulletId", val);    
  }

  /**
   * get dispFldRMark
   * 
   * @return the dispFldRMark
   */
  public RevisionMark getDispFldRMark() {
    return ((RevisionMark) properties.get("dispFldRMark"));
  }

  /**
   * _lineBreakMode을 설정한다.
   */
  public void setLineBreakMode(int val){
    properties.put("lineBreakMode", val);
  }

  /**
   * _fSpecVanish을 설정한다.
   */
  public void setFSpecVanish(int val){
    properties.put("fSpecVanish", val);
  }
  
  /**
   * _xstDispFldRMark을 돌려준다.
   * 
   * @return the xstDispFldRMark
   */
  public char[] getXstDispFldRMark() {
    return ((char[]) properties.get("xstDispFldRMark"));
  }

  /**
   * Shading Descriptor: Background(Shading정보)를 돌려준다.
   * 
   * @return the shd
   */
  public ShadingDescriptor getShd() {
    return ((ShadingDescriptor) properties.get("shd"));
  }

  /**
   * fHasOldProps을 설정한다.
   * 
   * @param fHasOldProps the new fHasOldProps
   */
  public void setFHasOldProps(int fHasOldProps) {
    properties.put("fHasOldProps", fHasOldProps);
  }

  /**
   * Border를 돌려준다.
   * 
   * @return the brc
   */
  public BorderCode getBrc() {
    return ((BorderCode) properties.get("brc"));
  }

  /**
   * icoRGB색 for text를 돌려준다.
   * 
   * @return the text color
   */
  public ColorValue getIcoRGB() {
    return ((ColorValue) properties.get("icoRGB"));
  }
 
  /**
   * underlineColor를 돌려준다.
   * 
   * @return the underlineColor
   */
  public Integer getUnderlineColor() {
    return ((Integer) properties.get("underlineColor"));
  }

  /**
   * fBiDi를 돌려준다.
   * 
   * @return the fBiDi
   */
  public Integer getFBiDi() {
    return ((Integer) properties.get("fBiDi"));
  }

  /**
   * fDiacColor를 돌려준다.
   * 
   * @return the fDiacColor
   */
  public Integer getFDiacColor() {
    return ((Integer) properties.get("fDiacColor"));
  }

  /**
   * fBoldBi를 돌려준다.
   * 
   * @return the fBoldBi
   */
  public Integer getFBoldBi() {
    return ((Integer) properties.get("fBoldBi"));
  }

  /**
   * fItalicBi를 돌려준다.
   * 
   * @return the fItalicBi
   */
  public Integer getFItalicBi() {
    return ((Integer) properties.get("fItalicBi"));
  }

  /**
   * ftcBi를 돌려준다.
   * 
   * @return the ftcBi
   */
  public Integer getFtcBi() {
    return ((Integer) properties.get("ftcBi"));
  }

  /**
   * lidBi을 돌려준다.
   * 
   * @return the lidBi
   */
  public Integer getLidBi() {
    return ((Integer) properties.get("lidBi"));
  }

  /**
   * icoBi를 돌려준다.
   * 
   * @return the icoBi
   */
  public Integer getIcoBi() {
    return ((Integer) properties.get("icoBi"));
  }

  /**
   * hpsBi을 돌려준다.
   * 
   * @return the hpsBi
   */
  public Integer getHpsBi() {
    return ((Integer) properties.get("hpsBi"));
  }

  /**
   * _asianLayout을 돌려준다.
   * 
   * @return the asianLayout
   */
  public FarEastLayout getAsianLayout() {
    return ((FarEastLayout) properties.get("asianLayout"));
  }

  /** two lines in one (1) from the Asian layout, null without one */
  public Integer getTwoLines() {
    FarEastLayout layout = getAsianLayout();
    return layout == null ? null : Integer.valueOf(layout.isCombine() ? 1 : 0);
  }

  /** the brackets around two lines in one (0 to 4), null without an Asian layout */
  public Integer getTwoLinesBrackets() {
    FarEastLayout layout = getAsianLayout();
    return layout == null ? null : Integer.valueOf(layout.getCombineBrackets());
  }

  /** vertical text (1) from the Asian layout, null without one */
  public Integer getVertical() {
    FarEastLayout layout = getAsianLayout();
    return layout == null ? null : Integer.valueOf(layout.isVert() ? 1 : 0);
  }

	/**
	 * get fitText_val
	 * 
	 * @return the fitText_val
	 */
	public Integer getFitTextVal() {
		return ((Integer) properties.get("fitText_val"));
	}

  /**
   * clear attributes
   */
  public void clear() {
    properties.clear();
  }

  /**
   * set revision mark table(deleted)
   * 
   * @param rMarkDel mark
   */
  public void setRMarkDel(RevisionMark rMarkDel) {
    properties.put("rMarkDel", rMarkDel);
  }

  /**
   * set fcObj
   * 
   * @param fcObj the fcObj to set
   */
  public void setFcObj(long fcObj) {
  	properties.put("fcObj", new Long(fcObj));
  }

  /**
   * get _idctHint Name
   * 
   * @return the name for idctHint
   */
  public String getIdctHintName() {

    String idctHint_name = "";

    // idctHint must be set before this is called. Values 0 and 18 share the name "default", and
    // unknown values also fall back to "default".
    switch (getIdctHint().intValue()) {
    case 0:
    case 18:
      idctHint_name = "default";
      break;
    case 1:
      idctHint_name = "fareast";
      break;
    case 2:
      idctHint_name = "cs";
      break;
    default:
      if (DebugLog.ASSERT_ENABLED) {
        DebugLog.assertCondition(false, "Invalid Value -- _idctHint : " + getIdctHint().intValue(), true);
      }
      idctHint_name = "default";
    }

    return idctHint_name;
  }

  /**
   * set LTagObj
   * 
   * @param lTagObj the lTagObj to set
   */
  public void setLTagObj(long lTagObj) {
    properties.put("lTagObj", new Long(lTagObj));
  }

  /**
   * set revision mark table(property)
   * 
   * @param rMark mark
   */
  public void setPropRMark(RevisionMark rMark) {
    properties.put("propRMark", rMark);
  }

  /**
   * skipPropRm (not getting propRmark)을 설정한다.
   * 
   * @param skipPropRm the skipPropRm to set
   */
  public void setSkipPropRM(boolean skipPropRm) {
    properties.put("skipPropRM", skipPropRm);
  }

  /**
   * character property 정보를 복사한다.
   */
  @Override
  public Object clone() {
    // HashMap.clone is shallow, so the two objects get separate maps but share the values in them.
    // shd, brc and asianLayout are then replaced with their copy() results. Revision marks,
    // propsRM, tblStylePr and the xstDispFldRMark array stay shared, so changing one of those in
    // place affects both objects.
    CharacterProperties ret = new CharacterProperties();
    ret.properties = (HashMap) properties.clone();
    if(getShd() != null){
      ret.setShd(getShd().copy());
    }
    if(getBrc() != null){
      ret.setBrc(getBrc().copy());
    }
    if(getAsianLayout() != null){
    	ret.setAsianLayout(getAsianLayout().copy());
    }
    return ret;
  }
  
  /**
   * set dispFldRMark
   * 
   * @param dispFldRmark the dispFldRMark to set
   */
  public void setDispFldRMark(RevisionMark dispFldRmark) {
  	properties.put("dispFldRMark", dispFldRmark);
  }

  /**
   * return isSpecOn
   * 
   * @return is spec on
   */
  public boolean isSpecOn() {
    // A missing fSpec counts as off.
    return getFSpec() == null ? false : FlagUtil.isOn(getFSpec().intValue());
  }

  /**
   * set fBold
   * 
   * @param fBold the fBold to set
   */
  public void setFBold(int fBold) {
    properties.put("fBold", fBold);
  }

  /**
   * return isDataOn
   * 
   * @return is data on
   */
  public boolean isDataOn() {
    return getFData() == null ? false : FlagUtil.isOn(getFData().intValue());
  }

  /**
   * set fItalic
   * 
   * @param fItalic the fItalic to set
   */
  public void setFItalic(int fItalic) {
    properties.put("fItalic", fItalic);
  }

  /**
   * return isOle2On
   * 
   * @return is ole on
   */
  public boolean isOle2On() {
    return getFOle2() == null ? false : FlagUtil.isOn(getFOle2().intValue());
  }

  /**
   * set fOutline
   * 
   * @param fOutline the fOutline to set
   */
  public void setFOutline(int fOutline) {
    properties.put("fOutline", fOutline);
  }

  /**
   * return isObjOn
   * 
   * @return is object on
   */
  public boolean isObjOn() {
    return getFObj() == null ? false : FlagUtil.isOn(getFObj().intValue());
  }

  /**
   * set fFldVanish
   * 
   * @param fFldVanish the fFldVanish to set
   */
  public void setFFldVanish(int fFldVanish) {
    properties.put("fFldVanish", fFldVanish);
  }

  /**
   * return _rMark.isDeleted()
   * 
   * @return is rmark deleted
   */
  public boolean isRMarkDeleted() {

    // A missing mark counts as not deleted. The stored mark value is decoded with isToggleValue,
    // so both 0x81 readings count as on.
    return getRMarkDel() != null ? isToggleValue(getRMarkDel().getMark().intValue()) : false;
  }

  /**
   * set fSmallCaps
   * 
   * @param fSmallCaps the fSmallCaps to set
   */
  public void setFSmallCaps(int fSmallCaps) {
    properties.put("fSmallCaps", fSmallCaps);
  }

  /**
   * return _rMark.isInserted()
   */
  public boolean isRMarkInserted() {
    return getRMark() != null ? isToggleValue(getRMark().getMark().intValue()) : false;
  }

  /**
   * set fCaps
   * 
   * @param fCaps the fCaps to set
   */
  public void setFCaps(int fCaps) {
    properties.put("fCaps", fCaps);
  }

  /**
   * return _prop_rMark.isSet()
   */
  public boolean hasPropRMark() {
    // Used with hasOldProps to decide when to snapshot or merge. A missing mark counts as off.
    return getPropRMark() != null ? isToggleValue(getPropRMark().getMark().intValue()) : false;
  }

  /**
   * set fVanish
   * 
   * @param fVanish the fVanish to set
   */
  public void setFVanish(int fVanish) {
    properties.put("fVanish", fVanish);
  }

  /**
   * return hasOldProps
   * 
   * @return has old props
   */
  public boolean hasOldProps() {
    return getFHasOldProps() != null ? FlagUtil.isOn(getFHasOldProps().intValue()) : false;
  }

  /**
   * set fSpec
   * 
   * @param fSpec the fSpec to set
   */
  public void setFSpec(int fSpec) {
    properties.put("fSpec", fSpec);
  }

  /**
   * return isEmpty
   * 
   * @return isEmpty
   */
  public boolean isEmpty() {
    // True only when no property has ever been set, or after clear() or a merge that kept nothing.
    return properties.isEmpty();
  }

  /**
   * Revision mark table(inserted)을 얻는다. 없을 경우, new로 새로이 만들어서 돌려준다.
   * 
   * @return the revision mark table(inserted)
   */
  public RevisionMark getRMarkOrNew() {
  	return withDefaultMark(getRMark());
  }

  /**
   * set fStrike
   * 
   * @param fStrike the fStrike to set
   */
  public void setFStrike(int fStrike) {
    properties.put("fStrike", fStrike);
  }

  /**
   * Revision mark table(deleted)을 얻는다. 없을 경우, new로 새로이 만들어서 돌려준다.
   * 
   * @return the revision mark table(deleted)
   */
  public RevisionMark getRMarkDelOrNew() {
  	return withDefaultMark(getRMarkDel());
  }

  /**
   * set fObj
   * 
   * @param fObj the fObj to set
   */
  public void setFObj(int fObj) {
    properties.put("fObj", fObj);
  }

  /**
   * Revision mark table(property)을 얻는다. 없을 경우, new로 새로이 만들어서 돌려준다.
   * 
   * @return the revision mark table(property)
   */
  public RevisionMark getPropRMarkOrNew() {
  	return withDefaultMark(getPropRMark());
  }

  /**
   * set fShadow
   * 
   * @param fShadow the fShadow to set
   */
  public void setFShadow(int fShadow) {
    properties.put("fShadow", fShadow);
  }

  /**
   * dispFldRMark을 얻는다. 없을 경우, new로 새로이 만들어서 돌려준다.
   * 
   * @return the dispFldRMark
   */
  public RevisionMark getDispFldRMarkOrNew() {
  	return withDefaultMark(getDispFldRMark());
  }

  /**
   * set fData
   * 
   * @param fData the fData to set
   */
  public void setFData(int fData) {
    properties.put("fData", fData);
  }

  /**
   * fBold을 돌려준다.
   * 
   * @return the fBold
   */
  public Integer getFBold() {
    return ((Integer) properties.get("fBold"));
  }

  /**
   * set fOle2
   * 
   * @param fOle2 the fOle2 to set
   */
  public void setFOle2(int fOle2) {
    properties.put("fOle2", fOle2);
  }

  /**
   * fItalic을 돌려준다.
   * 
   * @return the fItalic
   */
  public Integer getFItalic() {
    return ((Integer) properties.get("fItalic"));
  }

  /**
   * set fEmboss
   * 
   * @param fEmboss the fEmboss to set
   */
  public void setFEmboss(int fEmboss) {
    properties.put("fEmboss", fEmboss);
  }

  /**
   * fOutline을 돌려준다.
   * 
   * @return the fOutline
   */
  public Integer getFOutline() {
    return ((Integer) properties.get("fOutline"));
  }

  /**
   * set fImprint
   * 
   * @param fImprint the fImprint to set
   */
  public void setFImprint(int fImprint) {
    properties.put("fImprint", fImprint);
  }

  /**
   * get fFldVanish
   * 
   * @return the fFldVanish
   */
  public Integer getFFldVanish() {
    return ((Integer) properties.get("fFldVanish"));
  }

  /**
   * set fDStrike
   * 
   * @param fDStrike the fDStrike to set
   */
  public void setFDStrike(int fDStrike) {
    properties.put("fDStrike", fDStrike);
  }

  /**
   * fSmallCaps을 돌려준다.
   * 
   * @return the fSmallCaps
   */
  public Integer getFSmallCaps() {
    return ((Integer) properties.get("fSmallCaps"));
  }

  /**
   * set fUsePgsuSettings
   * 
   * @param fUsePgsuSettings the fUsePgsuSettings to set
   */
  public void setFUsePgsuSettings(int fUsePgsuSettings) {
    properties.put("fUsePgsuSettings", fUsePgsuSettings);
  }

  /**
   * fCaps을 돌려준다.
   * 
   * @return the fCaps
   */
  public Integer getFCaps() {
    return ((Integer) properties.get("fCaps"));
  }

  /**
   * set fComplexScript
   * 
   * @param fComplexScript the fComplexScript to set
   */
  public void setFComplexScript(int fComplexScript) {
    properties.put("fComplexScript", fComplexScript);
  }

  /**
   * fVanish을 돌려준다.
   * 
   * @return the fVanish
   */
  public Integer getFVanish() {
    return ((Integer) properties.get("fVanish"));
  }

  /**
   * set ftcAscii
   * 
   * @param ftcAscii the ftcAscii to set
   */
  public void setFtcAscii(int ftcAscii) {
    properties.put("ftcAscii", ftcAscii);
  }

  /**
   * fSpec을 돌려준다.
   * 
   * @return the fSpec
   */
  public Integer getFSpec() {
    return ((Integer) properties.get("fSpec"));
  }

  /**
   * set ftcFE
   * 
   * @param ftcFE the ftcFE to set
   */
  public void setFtcFE(int ftcFE) {
    properties.put("ftcFE", ftcFE);
  }

  /**
   * fStrike을 돌려준다.
   * 
   * @return the fStrike
   */
  public Integer getFStrike() {
    return ((Integer) properties.get("fStrike"));
  }

  /**
   * set ftcOther
   * 
   * @param ftcOther the ftcOther to set
   */
  public void setFtcOther(int ftcOther) {
    properties.put("ftcOther", ftcOther);
  }

  /**
   * fObj을 돌려준다.
   * 
   * @return the fObj
   */
  public Integer getFObj() {
    return ((Integer) properties.get("fObj"));
  }

  /**
   * set hps
   * 
   * @param hps the hps to set
   */
  public void setHps(int hps) {
    properties.put("hps", hps);
  }

  /** the step of a font size change (sprmCHpsInc), kept as read */
  public void setHpsInc(int hpsInc) {
    properties.put("hpsInc", hpsInc);
  }

  /** the step of a position change (sprmCHpsPosAdj), kept as read */
  public void setHpsPosAdj(int hpsPosAdj) {
    properties.put("hpsPosAdj", hpsPosAdj);
  }

  /** the revision flag of the properties, from a piece's one-sprm PRM */
  public void setFPropRMark(int mark) {
    RevisionMark rMark = getPropRMarkOrNew();
    rMark.setMark(mark);
    setPropRMark(rMark);
  }
  

  /*
   * The toggles below are kept under their names when a property sets them; the sprms that this
   * reader interprets set none of them, so they read null (not set).
   */
  public Integer getTmcNe() {
    return ((Integer) properties.get("fTmcNe"));
  }

  public Integer getTmcEq() {
    return ((Integer) properties.get("fTmcEq"));
  }

  public Integer getLocked() {
    return ((Integer) properties.get("fLocked"));
  }

  public Integer getAutoSpace() {
    return ((Integer) properties.get("fNoAutoSpace"));
  }

  public Integer getBoxed() {
    return ((Integer) properties.get("fBoxed"));
  }

  public Integer getLineStyle() {
    return ((Integer) properties.get("lineStyle"));
  }

  public Integer getAsciiTheme() {
    return ((Integer) properties.get("ftcAsciiTheme"));
  }

  public Integer getEastAsiaTheme() {
    return ((Integer) properties.get("ftcFETheme"));
  }

  public Integer getComplexTheme() {
    return ((Integer) properties.get("ftcBiTheme"));
  }

  /** The border line type of a line style (the brc types: 0 none, 1 single, 3 double ...). */
  public static int toLineType(int lineStyle) {
    return lineStyle & 0xff;
  }
}
