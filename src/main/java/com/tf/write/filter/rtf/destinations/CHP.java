/*
 * Turns RTF character-formatting control words into a W_rPr run-property object, kept on a stack
 * that follows RTF group nesting. The reader calls handleControlWord with or without a parameter.
 * Each recognised key updates the top W_rPr, or the border, shading and font objects held in
 * fields beside it, and returns true. begingroup pushes a clone of the top entry and endgroup pops
 * it, then reloads border, shading and fonts from the entry now on top. Which font slot a font
 * word fills depends on two pieces of state that earlier control words set: the text direction and
 * the character area.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.base.LogCategory;
import com.tf.base.CategoryLog;
import com.tf.common.i18n.LanguageCodes;
import com.tf.common.i18n.LocaleUtil;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.util.CHPStack;
import com.tf.write.filter.rtf.util.CPGUtility;
import com.tf.write.filter.xmlmodel.wordml.W_bdr;
import com.tf.write.filter.xmlmodel.wordml.W_rFonts;
import com.tf.write.filter.xmlmodel.wordml.W_rPr;
import com.tf.write.filter.xmlmodel.wordml.W_shd;
import com.tf.write.filter.xmlmodel.wordml.Font;
import com.tf.write.filter.xmlmodel.wordml.Style;
import com.tf.write.filter.xmlmodel.wordml.CharStyle;
import com.tf.write.model.struct.ColorValue;

import java.util.Locale;

import tfm.context.CommandCode;

/**
 * Character property
 */
public class CHP extends Destination{
	
	/**
	 * Six-digit hex RGB strings that get_highlightValue matches exactly; the trailing number on
	 * each is the highlight index that method returns for it.
	 */
	public static final String HIGHLIGHT_WHITE        = "FFFFFF"; // 8
	public static final String HIGHLIGHT_BLACK        = "000000"; // 1
	public static final String HIGHLIGHT_BLUE         = "0000FF"; // 2
	public static final String HIGHLIGHT_CYAN         = "00FFFF"; // 3
	public static final String HIGHLIGHT_GREEN        = "00FF00"; // 4
	public static final String HIGHLIGHT_MAGENTA      = "FF00FF"; // 5
	public static final String HIGHLIGHT_RED          = "FF0000"; // 6
	public static final String HIGHLIGHT_YELLOW       = "FFFF00"; // 7
	public static final String HIGHLIGHT_LIGHT_GRAY   = "C0C0C0"; // 16
	public static final String HIGHLIGHT_DARK_BLUE    = "000080"; // 9
	public static final String HIGHLIGHT_DARK_CYAN    = "008080"; // 10
	public static final String HIGHLIGHT_DARK_GREEN   = "008000"; // 11
	public static final String HIGHLIGHT_DARK_MAGENTA = "800080"; // 12
	public static final String HIGHLIGHT_DARK_RED     = "800000"; // 13
	public static final String HIGHLIGHT_DARK_YELLOW  = "808000"; // 14
	public static final String HIGHLIGHT_DARK_GRAY    = "808080"; // 15
	
	
	public static final Boolean TRUE  = Boolean.TRUE;
	public static final Boolean FALSE = Boolean.FALSE;
	
	/**
	 * The top entry holds the properties in effect, with one entry pushed per nested group.
	 */
	private CHPStack chp_stack = null;
	/**
	 * Receives each new W_bdr created by the parameterless handler, as the same object the run
	 * properties hold.
	 */
	private com.tf.write.filter.rtf.destinations.BRC brc = null;

	// Current border, shading and fonts
	private W_bdr bdr = null;
	/**
	 * Created lazily by make_shd and reloaded from the top entry at group start and end.
	 */
	private W_shd shd = null;
	/**
	 * Created lazily by make_rFonts and set to null on a direction change, so the next font word
	 * starts a new W_rFonts.
	 */
	private W_rFonts rFonts = null;
	/**
	 * Last fit-text width and id, reused when the fit-text key arrives with -1; both stay -1 until
	 * a real width is seen.
	 */
	private int prevFitText = -1;
	private int prevFitTextId = -1;
	
	// Font 정보
	private Font font;
	// Direction
	private int currDirection = 661;
	
	/**
	 * With this area, key 420 in left-to-right mode writes its font name to all four font slots.
	 */
	public static final int NOT_ASSIGN_CHARACTER_AREA = -1;
	
	/**
	 * Set to 278, 554 or 658 by the parameterless area keys, and to 658 after key 420; new_rPr and
	 * begingroup reset it.
	 */
	private int curCharArea = NOT_ASSIGN_CHARACTER_AREA;
	/**
	 * Set by key 420 and cleared by begingroup; while it is set, key 26 does not change any font.
	 */
	private boolean passControlWordlF = false;
	
	
	
	/**
	 * Builds its own BRC on the same reader.
	 */
	public CHP(RTFReader reader){
		this(reader, new BRC(reader));
	}
	
	/**
	 * new_rPr at the end seeds the stack with one empty entry and loads the reader's default font,
	 * so the reader must already answer getDefaultFont.
	 */
	public CHP(RTFReader reader, BRC brc){
		super(reader);
		
		chp_stack = new CHPStack();
		this.brc = brc;
		
		new_rPr();
	}
	
	/**
	 * Returns the shared W_rFonts, creating it on first use; the font keys then write single slots
	 * of it.
	 */
	private W_rFonts make_rFonts(){
	    if(this.rFonts == null){
	        this.rFonts = new W_rFonts();
	    }
	    
	    return this.rFonts;
	}
	
	/**
	 * Returns the shared W_shd, creating it on first use, so fill, color and pattern words all
	 * edit one object.
	 */
	private W_shd make_shd(){
	    if(this.shd == null){
	        this.shd = new W_shd();
	    }
	    
	    return this.shd;
	}

    /**
     * Matching is exact and case-sensitive, so "ffffff" does not match white. An unmatched value
     * such as "FFFFFE" is logged and yields 0, the same value the auto color sets. The argument
     * must not be null.
     */
    private int get_highlightValue(String strRGBvalue){

        int hValue = 0;

        if(strRGBvalue.equals(HIGHLIGHT_BLACK)){
            hValue = 1;
        }else if(strRGBvalue.equals(HIGHLIGHT_BLUE)){
            hValue = 2;
        }else if(strRGBvalue.equals(HIGHLIGHT_CYAN)){
            hValue = 3;
        }else if(strRGBvalue.equals(HIGHLIGHT_GREEN)){
            hValue = 4;
        }else if(strRGBvalue.equals(HIGHLIGHT_MAGENTA)){
            hValue = 5;
        }else if(strRGBvalue.equals(HIGHLIGHT_RED)){
            hValue = 6;
        }else if(strRGBvalue.equals(HIGHLIGHT_YELLOW)){
            hValue = 7;
        }else if(strRGBvalue.equals(HIGHLIGHT_WHITE)){
            hValue = 8;
        }else if(strRGBvalue.equals(HIGHLIGHT_DARK_BLUE)){
            hValue = 9;
        }else if(strRGBvalue.equals(HIGHLIGHT_DARK_CYAN)){
            hValue = 10;
        }else if(strRGBvalue.equals(HIGHLIGHT_DARK_GREEN)){
            hValue = 11;
        }else if(strRGBvalue.equals(HIGHLIGHT_DARK_MAGENTA)){
            hValue = 12;
        }else if(strRGBvalue.equals(HIGHLIGHT_DARK_RED)){
            hValue = 13;
        }else if(strRGBvalue.equals(HIGHLIGHT_DARK_YELLOW)){
            hValue = 14;
        }else if(strRGBvalue.equals(HIGHLIGHT_DARK_GRAY)){
            hValue = 15;
        }else if(strRGBvalue.equals(HIGHLIGHT_LIGHT_GRAY)){
            hValue = 16;
        }else{
            CategoryLog.log(LogCategory.WRITE, "highlight 값이 잘못 되었습니다... (RGB value : "+strRGBvalue+")");
        }

        return hValue;
    }
    
    /**
     * Handles control words that carry a numeric parameter and returns true for each key it
     * applies. Every case writes through get_rPr(), so the effect lands on the current top stack
     * entry.
     */
    @Override
	public boolean handleControlWord(ControlWord controlWord, int param){
		
		boolean processed = false;
		
		switch(controlWord.getKey()){
			
		case 93:
			// Zero turns the property off and any other value, negative included, turns it on; the
			// other on/off keys below follow the same rule.
			if(param == 0){
				get_rPr().setBold(false);
			}else{
				get_rPr().setBold(true);
			}
			processed = true;
			break;
			
		case 572:
			if(param == 0){
				get_rPr().setItalic(false);
			}else{
				get_rPr().setItalic(true);
			}
			processed = true;
			break;
			
		case 1088:
			if(param == 0){
				get_rPr().setShadow(false);
			}else{
				get_rPr().setShadow(true);
			}
			processed = true;
			break;
		
		case 176:
			
			// RGB Text color
			get_rPr().setColor(getReader().getColor(param));
			processed = true;
			break;
            
        case 26:
            
            // Acts only when the font index exists and key 420 has not been seen since the group
            // began. In left-to-right mode the name goes to one slot chosen by the character area,
            // and with no area chosen it is only logged. In right-to-left mode it goes to the cs
            // slot.
            if(getReader().getFont(param) != null && !passControlWordlF) {
                font = getReader().getFont(param);
                
                String fontName = font.name;
                if(currDirection == 661){
                
                    // Hangul area
                    if(curCharArea == 278){
                        make_rFonts().eastAsia = fontName;
                    }else if(curCharArea == 554){
                        make_rFonts().hAnsi = fontName;
                    }else if(curCharArea == 658){
                        make_rFonts().ascii = fontName;
                    }else{
                        CategoryLog.log(LogCategory.WRITE, "invalid data in file...");  
                    }
                    
                    passControlWordlF = false;
                }else if(currDirection == 1002){
                    make_rFonts().cs = fontName;
                }
                
            }else{
                // This branch is also reached when the index is valid but passControlWordlF is
                // set.
                CategoryLog.log(LogCategory.WRITE, "out of index for font table (AF parameter = "+param+")");
            }
            
            processed = true;
            break;
		
		case 420:
			// Sets passControlWordlF so that a later key 26 leaves these fonts alone. With no area
			// chosen, a left-to-right font fills all four slots; otherwise it fills only the slot
			// for the area.
			if(getReader().getFont(param) != null && get_rPr() != null) {		
			    passControlWordlF = true;
				font = getReader().getFont(param);
				
				String fontName = font.name;
				if(currDirection == 661){
				    if(curCharArea == NOT_ASSIGN_CHARACTER_AREA){
	                    make_rFonts().hAnsi = fontName;
	                    rFonts.eastAsia = fontName;
	                    rFonts.ascii = fontName;
	                    rFonts.cs = fontName;    
	                }else if(curCharArea == 278){
	                    make_rFonts().eastAsia = fontName;
	                }else if(curCharArea == 554){
	                    make_rFonts().hAnsi = fontName;
	                }else if(curCharArea == 658){
	                    make_rFonts().ascii = fontName;
	                }
				}else if(currDirection == 1002){
                    make_rFonts().cs = fontName;
                }
			}else{
				CategoryLog.log(LogCategory.WRITE, "out of index for font table (F parameter = "+param+")");
			}
			
			// The area is forced to 658 even when the font lookup failed, so a second key 420 in
			// the same group writes only the ascii slot.
			curCharArea = 658;
			processed = true;
			break;
		
		case 500:
			// The parameter is in half points, and the float casts keep the fraction: 24 gives
			// 12.0 and 23 gives 11.5.
			get_rPr().setSize((float)param / (float)2.0);
			processed = true;
			break;
			
		case 28:
			get_rPr().setSizeCs((float)param / (float)2.0);
			processed = true;
			break;
			
		case 10:
			if(param == 0){
				get_rPr().setBoldCs(false);
			}else{
				get_rPr().setBoldCs(true);
			}
			processed = true;
			break;
			
		case 58:
			if(param == 0){
				get_rPr().setItalicCs(false);
			}else{
				get_rPr().setItalicCs(true);
			}
			processed = true;
			break;
			
		case 596:
			get_rPr().setLangFareast(param);
			processed = true;
			break;
			
		case 595:
		{
		    // An unknown language code yields a null locale, and the complex-script check then
		    // uses Locale.US instead.
		    Locale langLocale = LanguageCodes.toLocale(param);
		    
		    if(LocaleUtil.isComplexScript(langLocale == null ? Locale.US : langLocale)){
		        get_rPr().setLangBidi(param);
		    }else{
		        get_rPr().setLangVal(param);
		    }
		    
		    processed = true;
		    break;
		}
			
		// Key 16 maps on to emphasis 2 and key 17 maps on to 1; key 18 always clears emphasis.
		case 16:
			if(param == 0){
				get_rPr().setEmphasis(0);
			}else{
				get_rPr().setEmphasis(2);
			}
			processed = true;
			break;
			
		case 17:
			if(param == 0){
				get_rPr().setEmphasis(0);
			}else{
				get_rPr().setEmphasis(1);
			}
			processed = true;
			break;
			
		case 18:
			get_rPr().setEmphasis(0);
			processed = true;
			break;
		
		case 590:
			// Halved like the font size, so 3 gives 1.5.
			get_rPr().setKern((float)param / (float)2.0);
			processed = true;
			break;
			
		case 303:
			// The magnitude is negated, so 6 and -6 both give position -6; key 1350 below passes
			// its value unchanged.
			get_rPr().setPosition(-Math.abs(param));
			processed = true;
			break;
			
		case 1139:
			if(param == 0){
				get_rPr().setStrike(false);
			}else{
				get_rPr().setStrike(true);
			}
			processed = true;
			break;
			
		case 1140:
			if(param == 0){
				get_rPr().setDoubleStrike(false);
			}else{
				get_rPr().setDoubleStrike(true);
			}
			processed = true;
			break;
			
		case 64:
			// Remaps parameters 1 to 6 to different effect codes, for example 3 to 6 and 1 to 2.
			// Any other value is logged and leaves the effect unchanged, but the word still counts
			// as processed.
			int efectVal = param;
			switch(efectVal){
				case 1:
					get_rPr().setEffect(2);
					break;
				case 2:
					get_rPr().setEffect(1);
					break;
				case 3:
					get_rPr().setEffect(6);
					break;
				case 4:
					get_rPr().setEffect(3);
					break;
				case 5:
					get_rPr().setEffect(4);
					break;
				case 6:
					get_rPr().setEffect(5);
					break;
				default:
					CategoryLog.log(LogCategory.WRITE, "invalid data in file...");
					break;
			}
			processed = true;
			break;
			
		case 555:
			
			// A color whose toString is "auto" clears the highlight to 0. Otherwise its RGB string
			// is looked up in the fixed table, so a color not in the table also gives 0.
			ColorValue color = getReader().getColor(param);
			if(color.toString().equals("auto")){
			    get_rPr().setHighlight(0);
			}else{
			    get_rPr().setHighlight(get_highlightValue(color.getRgbValue()));
			}
			
			processed = true;
			break;
			
		case 180:
			get_rPr().setWidth(param);
			processed = true;
			break;
			
		case 417:
			// The parameter is in quarter points and the stored spacing is in twentieths: 8 gives
			// 8 / 4 * 20 = 40, and 1 gives 5. The int cast truncates any remaining fraction.
			get_rPr().setSpacing((int)((float)param / (float)4.0 * (float)20.0));
			processed = true;
			break;
			
		case 418:
			// Passes the parameter straight through, unlike key 417.
			get_rPr().setSpacing(param);
			processed = true;
			break;
			
		case 1350:
			get_rPr().setPosition(param);
			processed = true;
			break;
			
		case 1355:
			if(param == 0){
				get_rPr().setVanish(false);
			}else{
				get_rPr().setVanish(true);
			}
			processed = true;
			break;
		// Each underline key from here on uses the same rule: zero clears the underline to 0, and
		// any other value sets that key's own fixed style code.
		case 1329:
			if(param == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(2);
			}
			processed = true;
			break;
			
		case 1335:
			// mappedParam is declared here and reused by later cases, since all cases of the
			// switch share one scope.
			int mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(3);
			}
			processed = true;
			break;
			
		case 1346:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(17);
			}
			processed = true;
			break;
			
		case 1331:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(5);
			}
			processed = true;
			break;
			
		case 1332:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(7);
			}
			processed = true;
			break;
			
		case 1342:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(8);
			}
			processed = true;
			break;
			
		case 1338:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(9);
			}
			processed = true;
			break;
		
		case 1345:
		
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(10);
			}
			processed = true;
			break;
			
		case 1333:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(11);
			}
			processed = true;
			break;
			
		case 1334:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(13);
			}
			processed = true;
			break;
			
		case 1348:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(15);
			}
			processed = true;
			break;
			
		case 1337:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(16);
			}
			processed = true;
			break;
			
		case 1340:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(4);
			}
			processed = true;
			break;
			
		case 1341:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(6);
			}
			processed = true;
			break;
			
		case 1343:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(12);
			}
			processed = true;
			break;
			
		case 1344:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(14);
			}
			processed = true;
			break;
			
		case 1347:
			mappedParam = param;
			if(mappedParam == 0){
				get_rPr().setUnderline(0);
			}else{
				get_rPr().setUnderline(1);
			}
			processed = true;
			break;
			
		case 269:
		    
		    // A found style sets the style id, and only a CharStyle also attaches the RTF style
		    // object. A null style is logged only when getStyleID also returns null; a null style
		    // with a non-null id changes nothing.
		    Style style = getReader().getStyle(param);
		    W_rPr rPr = get_rPr();
		    
		    if(style != null){
		        rPr.setRStyle(style.getStyleId());
		        
		        if(style instanceof CharStyle){
		            rPr.setRStyleRtf((CharStyle)style);
		        }else{
		            CategoryLog.log(LogCategory.WRITE, "chracter style 자리에 다른 타입의 스타일 index가 들어옴.");
		        }
		    }else if(getReader().getStyleID(param) == null){
		        CategoryLog.log(LogCategory.WRITE, "그런 스타일 없음.. (style : "+param);
		    }
		    processed = true;
		    
		    break;
		
		case 204:
			mappedParam = param;
			// Integer division by 100, so 2500 gives pattern 25 and 99 gives 0.
			make_shd().setPattern(mappedParam / 100);
			processed = true;
			break;
			
		case 195:
			// Fill and foreground color are looked up in the reader's color table by index.
			make_shd().setFill(getReader().getColor(param));
			processed = true;
			break;
			
		case 196:
			make_shd().setColor(getReader().getColor(param));
			processed = true;
			break;
			
		case 755:
			if(param == 0){
				get_rPr().setOutline(false);
			}else{
				get_rPr().setOutline(true);
			}
			processed = true;
			break;
		
		case 1330:
		    // The underline color is looked up in the reader's color table by index.
		    get_rPr().setUnderlineColor(getReader().getColor(param));
		    processed = true;
		    break;
		
		case 575:
			if(param == 0){
				get_rPr().setImprint(false);
			}else{
				get_rPr().setImprint(true);
			}
			processed = true;
			break;
			
		case 408:
			if(param == 0){
				get_rPr().setEmboss(false);
			}else{
				get_rPr().setEmboss(true);
			}
			processed = true;
			break;
			
		case 169:
			if(param == 0){
				get_rPr().setCaps(false);
			}else{
				get_rPr().setCaps(true);
			}
			processed = true;
			break;
		    
        case 1047:
            if(param == 0){
                get_rPr().setSmallCaps(false);
            }else{
                get_rPr().setSmallCaps(true);
            }
            processed = true;
            break;
            
		case 178:
			if(param == 0){
				get_rPr().setSnapToGrid(false);
			}else{
				get_rPr().setSnapToGrid(true);
			}
			processed = true;
			break;
		case 59:
			
		    Locale locale = LanguageCodes.toLocale(param);
		    
		    // Unlike key 595 there is no fallback: an unknown code or a language that is not
		    // complex-script changes nothing.
		    if(locale != null && LocaleUtil.isComplexScript(locale)){
		        get_rPr().setLangBidi(param);
		    }
			
			processed = true;
			break;
		    
        case 460:
            // A value of -1 reuses the last width and id, so several runs can share one fit-text
            // id. Any other value stores a new width and draws a new id from the reader, and both
            // are remembered for later -1 words. Before any real width, -1 sets -1 and -1.
            if (param == -1) {
                get_rPr().setFitTextVal(prevFitText);
                get_rPr().setFitTextId(prevFitTextId);
            }else {
                get_rPr().setFitTextVal(prevFitText = param);
                get_rPr().setFitTextId(prevFitTextId = getReader().generateFitTextId());
            }           
            processed = true;
            break;
        
        case 1405:
            // Uses the most recent font: 0 copies its name to ascii and eastAsia, 1 copies it to
            // cs, and other values do nothing. After a direction change font is null, so nothing
            // is written until a font word arrives.
            if(param == 0){
                if(font != null){
                    make_rFonts().ascii = font.name;
                    make_rFonts().eastAsia = font.name;
                }
            }else if(param == 1 && font != null){
                make_rFonts().cs = font.name;
            }
            processed = true;
            break;
        
		case 10022:
		    // Records a UCS code on the reader's UCS tracker.
		    getReader().getUCS().addCode(CommandCode.UCS_CODE);
            break;
            
		default:
			break;
		}
			
		return processed;
		
	}
	
	/**
	 * Returns 278, 554, 658 or NOT_ASSIGN_CHARACTER_AREA, as last set by the handlers.
	 */
	public int getCurrentCharArea(){
	    return curCharArea;
	}
	
	/**
	 * Takes the Java charset name from the current font, then from the reader's default font, then
	 * from the reader's own charset. After a direction switch font is null, so the default font is
	 * used until a font word arrives.
	 */
	public String getCurrentCharset(){
	    
	    if( font != null ){
	        return CPGUtility.fontCharsetCode2JavaCharsetName(font.charset);       
	    }else if(getReader().getDefaultFont() != null ){
	        return CPGUtility.fontCharsetCode2JavaCharsetName(getReader().getDefaultFont().charset);
	    }else{
	        return getReader().getCharset();    
	    }
	}
	
	/**
	 * Handles control words that have no parameter: character areas, text direction, vertical
	 * alignment, fixed shading patterns, borders and a few flags.
	 */
	@Override
	public boolean handleControlWord(ControlWord controlWord){
		
		boolean processed = false;
		
		switch(controlWord.getKey()){
		
			// The three area keys choose which slot a later key 26 fills in left-to-right mode.
			case 554:
				curCharArea = 554; 
				processed = true;
				break;
				
			case 278:
	            curCharArea = 278;
	            processed = true;
	            break;
				
			case 658:
				curCharArea = 658;
				processed = true;
				break;
				
			// A direction switch sets rtl and drops the current font and W_rFonts, so the next
			// font word starts a fresh W_rFonts instead of editing the one already built.
			case 661:
				currDirection = 661;
				get_rPr().setRtl(false);
				
	            font = null;
	            rFonts = null;
	            
				processed = true;
				break;
				
			case 1002:
			    currDirection = 1002;
			    get_rPr().setRtl(true);
	            
				font = null;
				rFonts = null;
				
				processed = true;
				break;
				
			case 711:
				get_rPr().setVertAlign(0);
				processed = true;
				break;
				
			case 1151:
				get_rPr().setVertAlign(1);
				processed = true;
				break;
				
			case 1147:
				get_rPr().setVertAlign(2);
				processed = true;
				break;
				
			case 1372:
			    get_rPr().setWebHidden(true);
			    processed = true;
			    break;
				
			case 188:
				// Each of these keys sets one fixed pattern code in the 101 to 112 range, apart
				// from key 204, which stores the parameter divided by 100.
				make_shd().setPattern(103);
				processed = true;
				break;
				
			case 185:
				make_shd().setPattern(104);
				processed = true;
				break;
				
			case 186:
				make_shd().setPattern(105);
				processed = true;
				break;
				
			case 187:
				make_shd().setPattern(106);
				processed = true;
				break;
				
			case 189:
				make_shd().setPattern(101);
				processed = true;
				break;
				
			case 190:
				make_shd().setPattern(102);
				processed = true;
				break;
				
			case 191:
				make_shd().setPattern(109);
				processed = true;
				break;
				
			case 182:
				make_shd().setPattern(110);
				processed = true;
				break;
				
			case 183:
				make_shd().setPattern(111);
				processed = true;
				break;
				
			case 184:
				make_shd().setPattern(112);
				processed = true;
				break;
				
			case 192:
				make_shd().setPattern(107);
				processed = true;
				break;
				
			case 193:
				make_shd().setPattern(108);
				processed = true;
				break;
				
			case 194:
				// The new W_bdr is handed to the top entry and to BRC as the same object, so a
				// change made through either reference is seen by both.
				bdr = new W_bdr();
				get_rPr().setBorder(bdr);
				brc.setBorder(bdr);
				processed = true;
				break;
				
	        case 707:
	            get_rPr().setNoProof(true);
	            processed = true;
	            break;
			// Without a parameter this always turns snap-to-grid on; the parameterised key 178 can
			// also turn it off.
			case 178:
			    get_rPr().setSnapToGrid(true);
			    processed = true;
			    break;
			// Clears the underline.
			case 1339:
				get_rPr().setUnderline(0);
				processed = true;
				break;
			
			default:
				break;
		}
		
		return processed;
		
	}
	
	/**
	 * Returns the top entry without removing it. On an empty stack it returns a new W_rPr that is
	 * not on the stack, so setters called on it are not kept.
	 */
	public W_rPr get_rPr() {
		return chp_stack.empty()?new W_rPr():(W_rPr)chp_stack.peek();
	}
	
    /**
     * Attaches the current border, shading and fonts to the top entry and returns that same
     * object; a null field leaves what the entry already holds.
     */
    public W_rPr makeCompleteProperties(){
        
        W_rPr current_rPr = get_rPr();
        
        if( bdr != null )
            current_rPr.setBorder(bdr);
        
        if( shd != null )
            current_rPr.setShading(shd);
        
        if( rFonts != null )
            current_rPr.setFonts(rFonts);
        
        return current_rPr;
        
    }
    
    /**
     * Builds a new W_rPr holding only border, shading and fonts; the top entry is not changed and
     * none of its other properties are copied.
     */
    public W_rPr makeSimpleProperties(){
        
        W_rPr current_rPr = new W_rPr();
        
        if( bdr != null )
            current_rPr.setBorder(bdr);
        
        if( shd != null )
            current_rPr.setShading(shd);
        
        if( rFonts != null )
            current_rPr.setFonts(rFonts);
        
        return current_rPr;
        
    }
	
	/**
	 * Replaces the top entry instead of adding one, so the stack depth is unchanged. It also
	 * resets the font to the reader's default, and drops the current border, shading, fonts and
	 * character area, which would otherwise be attached to the new entry again.
	 */
	public W_rPr new_rPr() {
		W_rPr new_rPr = new W_rPr();
		if(!chp_stack.empty()) chp_stack.pop();
		chp_stack.push(new_rPr);
		bdr = null;
		shd = null;
		rFonts = null;
		curCharArea = NOT_ASSIGN_CHARACTER_AREA;
		font = getReader().getDefaultFont();
		return new_rPr;
	}
	
	/**
	 * Pushes a clone of the top entry so that setters used inside the new group act on the copy.
	 * On an empty stack nothing is pushed.
	 */
	public void push_rPr(){
		if(!chp_stack.empty()){
			W_rPr top_rPr = (W_rPr)get_rPr().clone();
			chp_stack.push(top_rPr);
		}
	}
	
	/**
	 * On an empty stack it returns a new W_rPr instead of removing anything.
	 */
	public W_rPr pop_rPr() {
		return chp_stack.empty()?new W_rPr():(W_rPr)chp_stack.pop();
	}
	
	/**
	 * Attaches the side objects to the top entry first, then returns a clone that the caller can
	 * keep while the stack changes.
	 */
	public W_rPr clone_rPr() {
		return (W_rPr)makeCompleteProperties().clone();
	}
	
	/**
	 * Replaces the top entry and reloads border, shading and fonts from the given object, so later
	 * words edit its own objects.
	 */
	public void set_rPr(W_rPr set_rPr) {
		chp_stack.pop();
		chp_stack.push(set_rPr);
		
		this.bdr      = set_rPr.getBorder();
		this.shd      = set_rPr.getShading();
		this.rFonts   = set_rPr.getFonts();
	}

	/**
	 * The order matters. makeCompleteProperties stores the outer group's border, shading and fonts
	 * on the top entry before push_rPr clones it, so the inner group starts with them. The fields
	 * are then reloaded from the clone, and the area and the key 420 flag are reset for the new
	 * group.
	 */
	@Override
	public void begingroup() {
	
		this.curCharArea = NOT_ASSIGN_CHARACTER_AREA;
		makeCompleteProperties();
		push_rPr();
		
		W_rPr current_rPr = get_rPr();
		this.bdr      = current_rPr.getBorder();
		this.shd      = current_rPr.getShading();
		this.rFonts   = current_rPr.getFonts();
		
		passControlWordlF = false;
	}

	/**
	 * Reloads border, shading and fonts from the entry now on top. The character area, direction,
	 * font and key 420 flag keep the values they had inside the group.
	 */
	@Override
	public void endgroup() {
		pop_rPr();
		
		W_rPr current_rPr = get_rPr();
		this.bdr      = current_rPr.getBorder();
		this.shd      = current_rPr.getShading();
		this.rFonts   = current_rPr.getFonts();
	}
	
}
