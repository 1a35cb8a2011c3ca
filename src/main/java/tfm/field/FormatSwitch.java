package tfm.field;

import com.tf.common.util.format.TextFormatException;
import app.text.format.FormatException;
import app.text.format.NumberFormats;
import com.tf.write.model.TextModel;

/**
 * 필드의 서식을 결정하는 글쓰기 옵션. \#, \*, @ 
 */
public class FormatSwitch extends Field {

    /**
     * 서식 오퍼랜드 <type>! <operand> 형식의 <operand> 필드 
     */
	private Field operand;
    /// type!이라고 되어 있는 부분의 타입
	private int switchType;

    /**
     * 기본 생성자. type!이라고 되어 있는 부분의 타입. 예) @! PAGE 
     * 
     * @param model
     * @param switchType
     * @param fieldName
     * @param range
     * @param startOffset
     */
	public FormatSwitch(TextModel model, int switchType, String fieldName, FieldPosition range, int startOffset) {
		super(model, fieldName, range, startOffset);
		setSwitchType(switchType);
	}
	
    /**
     * 스위치 필드를 생성한다. 
     * 
     * @param scanner
     * @param model
     * @return
     * @throws FormatException
     */
	public static Field createField(FieldScanner scanner, TextModel model, CharFlagMap flagsMap, int startOffset) throws FormatException {
		Field result = null;
		char switchType = 0;
		// Skips characters up to the first switch character. If none is found, the last character
		// read (or 0) reaches the default case and fails with IDMS_ES004.
		while (scanner.hasNext()) {
			switchType = scanner.next();
			if (isSwitchChar(switchType)) {
				break;
			}
		}
		
		// '!' ends the scan but has no case here, so it is rejected with IDMS_ES004.
		switch (switchType) {
		case '*':
			Field formatOperand = Field.createField(scanner, model, flagsMap);
            if (formatOperand == null) {
                throw new FormatException(1, "IDMS_ES007");
            } else if (!formatOperand.isNested()){
                // Moves the scanner to just before the operand, relative to the range start,
                // before reporting the error.
                scanner.seek(formatOperand.getStartOffset() - scanner.getRange().position - 1);
                throw new FormatException(1, "IDMS_ES007");
            }			
			
			// Switch characters map to 1, 2 and 4 here; create turns these into the stored types
			// 0, 1 and 2.
			result = FormatSwitch.create(1, formatOperand, model, scanner.getRange(), startOffset);
			break;

		case '#':
			Field numericOperand = Field.createField(scanner, model, flagsMap);
            if (numericOperand == null) {
                throw new FormatException(1, "IDMS_ES007");
            } else if (!numericOperand.isNested()){
                scanner.seek(numericOperand.getStartOffset() - scanner.getRange().position - 1);
                throw new FormatException(1, "IDMS_ES007");
            }			
			
			result = FormatSwitch.create(2, numericOperand, model, scanner.getRange(), startOffset);
			break;

		case '@':
			Field dateOperand = Field.createField(scanner, model, flagsMap);

            if (dateOperand != null) {
            	if (!dateOperand.isNested()) {
                    scanner.seek(dateOperand.getStartOffset() - scanner.getRange().position - 1);
                    throw new FormatException(1, "IDMS_ES007");            		
            	}
            } else {
                throw new FormatException(1, "IDMS_ES007");
            }

			result = FormatSwitch.create(4, dateOperand, model, scanner.getRange(), startOffset);
			break;
		
		default:
			throw new FormatException(1, "IDMS_ES004");
		}
		return result;
	}

    /**
     * 파라메터로 들어온 캐릭터가 유효한 스위치 위치인지 판단한다.  
     * 
     * @param c
     * @return
     */
    public static boolean isSwitchChar(char c) {
        switch (c) {
        case '@':
        case '#':
        case '*':
        case '!':
            return true;
        }
        return false;
    }
	
    /**
     * 스위치 문자 종류(1: '*', 2: '#', 4: '@')에 따라 
     * 서식 종류(0, 1, 2)를 가진 스위치 필드를 생성한다. 
     * 
     * @param switchType
     * @param f
     * @param model
     * @param range
     * @param startOffset
     * @return
     * @throws FormatException
     */
    private static FormatSwitch create(int switchType, Field f, 
    								   TextModel model, FieldPosition range, int startOffset) 
    								   throws FormatException {
		FormatSwitch result = null;

		// Any code other than 1, 2 or 4 fails with IDMS_ES004.
		if (switchType == 1) {
            result = new FormatSwitch(model, 0, "_GENERAL_SWITCH", range, startOffset); //$NON-NLS-1$
            result.setOperand(f);
        } else if (switchType == 2) {
            result = new FormatSwitch(model, 1, "_GENERAL_SWITCH", range, startOffset); //$NON-NLS-1$
            result.setOperand(f);
        } else if (switchType == 4) {
            result = new FormatSwitch(model, 2, "_GENERAL_SWITCH", range, startOffset); //$NON-NLS-1$
            result.setOperand(f);
        } else {
            throw new FormatException(1, "IDMS_ES004"); //$NON-NLS-1$
        }

		return result;
    }

    public String applyFormat(FieldContext context, String data, boolean nested, FieldCode node) throws FormatException {
        // Same as the five-argument form with NAME set to null.
        return applyFormat(context, data, nested, node, null); 
    }
    
    /**
     * 스위치의 서식 종류에 따라 data의 서식을 바꾸어준다. 
     * @param context
     * @param data
     * @param nested
     * @param node fieldcode
     * @param NAME
     * @return
     */
    public String applyFormat(FieldContext context, String data, boolean nested, FieldCode node, String NAME) throws FormatException {
        String result = data;
        String formatString = null;

        try {
            switch (getSwitchType()) {
            case 0:
            	// '*' 스위치
            	String generalFormattedResult = format(context, nested);
            	
            	// The operand text serves both as the format keyword and as the MERGEFORMAT test.
            	formatString = NumberFormats.formatText(generalFormattedResult, data);
            	if ("MERGEFORMAT".equalsIgnoreCase(generalFormattedResult)) {
                	// MERGEFORMAT also marks the field code node as reversed.
                	node.setReversed(true);
            	}
                break;

            case 2:
            	// '@' 스위치
            	formatString = NumberFormats.formatNumber(format(context,nested), data, node.locales, node.scriptType);
                break;
                
            case 1:
            	// '#' 스위치
            	formatString = NumberFormats.formatIfNumeric(format(context,nested), data);
            	
            	break;

            default:
                break;
            }
        } catch (TextFormatException fe) { 
        	throw new FormatException(fe.getCode(), fe.getDetail());
        } catch (FormatException fe) {
            throw fe;
        } 
        
        // When no format applies, data is returned unchanged.
        if (formatString != null) {
			result = formatString;
		}
		
        return result;
    }

    /**
     * 서식 오퍼랜드의 자식 필드들을 표현한다. 
     */
    @Override
    public String format(FieldContext context, boolean nested) throws FormatException {
        // Gives null when no operand is set.
        return null != getOperand() ? getOperand().format(context, nested) : null;
    }
    
    /**
     * set operand
     * @param f
     */
    public void setOperand(Field f) {
        operand = f;
    }
    
    /**
     * operand 
     * @return Field
     */
    public Field getOperand() {
        return operand;
    }    
	/**
	 * @return 서식 종류
	 */
	public int getSwitchType() {
		return switchType;
	}

	/**
	 * @param i 서식 종류
	 */
	public void setSwitchType(int i) {
		switchType = i;
	}
    
}
