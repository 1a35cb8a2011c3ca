package tfm.condfmt;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CellValueRule;
import com.tf.cvcalc.doc.CondFmtRule;
import com.tf.cvcalc.doc.CondFmtRuleManager;
import com.tf.cvcalc.doc.ExpressionRule;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.filter.biff.BiffRecordReader;

/**
 * <p>조건부서식 정의를 읽는 클래스이다.
 * 
 * It reads the conditional format definitions.
 * 
 */
public class CondFmtRuleReader extends BiffRecordReader
{
	/** <p>조건부서식 규칙들을 관리하는 객체이다.
	 * 
	 * This is an object managing conditional format rules
	 */
	protected CondFmtRuleManager ruleManager;
	
	/** <p>조건부 서식이 적용된 범위의 아이디를 나타낸다.
	 * 
	 *  This is the ID of a range where the conditional format applies to.
	 *  
	 */
	protected int regionIndex;
	
	/** <p>조건부 서식 규칙의 아이디를 나타낸다.
	 * This is the ID of a conditional formatting rule
	 * 
	 */
	protected int ruleId;
	
	public CondFmtRuleReader(CondFmtBiffStream biffStream, 
					CondFmtRuleManager ruleManager, int ruleId, int regionIndex)
	{
		super(biffStream);
		this.ruleManager = ruleManager;
		this.regionIndex = regionIndex;
		this.ruleId = ruleId;
	}
	
	/**
	 * <p>규칙의 타입에 따른 적절한 규칙객체를 생성한다.
	 * 생성할 수 없을 경우 null을 리턴한다.
	 * 
	 * Creates a right rule object for the given type. If the object can't be created, it returns null.
	 * 
	 * 
	 * @param ruleType 규칙의 타입
	 * @return 규칙 객체
	 */
	protected CondFmtRule createRule(int ruleType) {
		CondFmtRule rule = null;		
		
		// Record type 1 builds a value rule and 2 an expression rule. Any other type returns null;
		// subclasses extend the set by overriding.
		if (ruleType == 1) {		//셀값
			rule = new CellValueRule(regionIndex);
		} else if (ruleType == 2) {		//수식
			rule  = new ExpressionRule(regionIndex);
		}
		
		return rule; 
	}

	/**
	 * <p>조건부서식 규칙을 읽는다.</p>
	 * 
	 * Reads a conditional format rule.
	 */
	public void readRule() {
		CondFmtBiffStream biffStream = (CondFmtBiffStream)getStream();
		CondFmtRule rule = createRule(biffStream.readByte());
		
		// The body is read before addRule, so the rule is fully populated when registered.
		readRuleBody(biffStream, rule);
		if (rule == null)
			return;
		
		ruleManager.addRule(rule, true);
		
		//현재 sheet이 가진 규칙들에 대한 정보를 기록해놓는다.
		//Save information of possessed rules of this sheet.
		biffStream.getCondFmtRuleList().add(rule);		
	}

	/**<p>
	 *  조건부서식 규칙에서 readRule()에서 만든 규칙 객체를 초기화한다.
	 *  
	 *  Initializes a rule object created in readRule() in the conditional formatting rule. 
	 * </p>
	 * 
	 * @param biffStream
	 * @param rule
	 */
	protected void readRuleBody(CondFmtBiffStream biffStream, CondFmtRule rule)
	{
		// The read order follows the record layout: operator, both formula lengths, the format
		// block, then both formulas.
		int stDataType = biffStream.readByte();					//operator
		
		int size1 = biffStream.readShort();						//length of the 1st formula
		int size2 = biffStream.readShort();						//length of the 2nd formula

		//get a default cell format
		DxfFormatParser dxfParser = new DxfFormatParser(biffStream);
		dxfParser.parse();
		DifferentialCellFormat defaultCF = dxfParser.getFormat();
		
		CVCalcBook workBook = (CVCalcBook)biffStream.getBook();
		int cfId = workBook.getDxfManager().addFormat(defaultCF);
		
		//read the first formula
		byte[] formula1 = CondFmtBiffUtils.readFormula(biffStream, size1);
		//read the second formula
		byte [] formula2 = CondFmtBiffUtils.readFormula(biffStream, size2);
		if (rule == null)
			return;
		
		// getType() is one below the record type: a record type of 1 builds a CellValueRule, which
		// is tested here as 0.
		if (rule.getType() == 0) {                                       //셀값				
			CellValueRule ruleN = (CellValueRule)rule;			
			ruleN.dxfIndex = cfId;			
			// The operator is stored one below the record value, so 1 becomes 0.
			ruleN.setOperator((byte)(stDataType-1));
			
			ruleN.setFormula1(formula1);
			ruleN.setFormula2(formula2);
			ruleN.ruleId = ruleId;//rule id
		} else if (rule.getType() == 1) {			//수식
			ExpressionRule exptRule  = (ExpressionRule)rule;			
			exptRule.dxfIndex = cfId;
			exptRule.setFormula1(formula1);
			exptRule.ruleId = ruleId;//rule id
		}
	}
	
}
