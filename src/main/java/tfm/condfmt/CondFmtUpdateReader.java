package tfm.condfmt;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CellValueRule;
import com.tf.cvcalc.doc.CondFmtRule;
import com.tf.cvcalc.doc.CondFmtRuleManager;
import com.tf.cvcalc.doc.CondFmtTemplateParams;
import com.tf.cvcalc.doc.DxfCondFmtRule;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.filter.biff.BiffRecordReader;

import java.util.Iterator;

/**
 * <p>규칙이 변경되었음을 알리는 조건부서식 업데이트 클래스이다.
 * 
 * This is an update class of a conditional format which indicates that the rule was changed.
 * 
 * 
 */
public class CondFmtUpdateReader extends BiffRecordReader
{
	/**<p>조건부서식의 모든 규칙들을 관리하는 객체이다.
	 * 
	 * This is an object managing all of the rules of the conditional format.
	 */
	private CondFmtRuleManager ruleManager;
	
	public CondFmtUpdateReader(CondFmtBiffStream biffStream, CondFmtRuleManager ruleManager)
	{
		super(biffStream);
		this.ruleManager = ruleManager;
	}
	
	/**<p>조건부서식 규칙의 변경을 읽는다.
	 * 
	 * Reads about the changing of the conditional format rules.
	 */
	public void readUpdate()
	{
		CondFmtBiffStream biffStream = (CondFmtBiffStream)getStream();
		
		// Two shorts plus 8 bytes skip a 12-byte header.
		biffStream.readShort();   //skip
		biffStream.readShort();   //skip
		
		//skip 8 bytes
		biffStream.skip(8);		
		
		//checked if this rule is a member rule
		int regionCount = biffStream.readInt();
		// Only a count of exactly 1 takes the region-selecting branch. Any other count reads a
		// rule index and updates that rule.
		boolean isMember = (regionCount == 1);
		
		int regionIndex = biffStream.readShort();
		if (!isMember) {
			int ruleIndex = biffStream.readShort();
			
			CondFmtRule rule = ruleManager.getRule(regionIndex,ruleIndex);
			
			//If the rule is not found in the manager, it is looked up by counting the rules read for this sheet.
			if (rule == null) {
				Iterator iter = biffStream.getCondFmtRuleList().iterator();
				// Starting at -1 makes the first counted rule index 0, so ruleIndex 2 selects the
				// third counted rule. Only rules whose type is 0 are counted.
				int count = -1;
				while (iter.hasNext()) {
					CondFmtRule candidate = (CondFmtRule)iter.next();
					if (candidate.getType() == 0 
								|| candidate.getType() == 0) {
						count++;
					}

					if (count == ruleIndex) {
						rule = candidate;
						break;
					}
				}
			}
			
			// If no rule is found, the remaining fields are not read.
			if (rule != null) {
				int condition = biffStream.readByte();              //condition (operator index)
				int cellType = biffStream.readByte();                //template index
				
				short priority = (short) biffStream.readShort();          //priority
				
				int val = biffStream.readByte();
				// Bit 0 is stop-if-true and bit 1 is top/bottom.
				boolean stopIfTrue = (val & 1) == 1;             //Stop if true
				boolean isTopBottom = (val & 2) >> 1 == 1;
				
				boolean hasDxf = (biffStream.readByte() & 1) == 1;
				
				//readDXF
				if (hasDxf)
				{
					DxfFormatReader dxfReader = null;
					
					// A rule that already has a format hands the reader the workbook's format at
					// its dxfIndex.
					if (rule.hasFormat())
					{
						CVCalcBook workBook = (CVCalcBook) biffStream.getBook();
						DifferentialCellFormat cf = workBook.getDxfManager().getFormat(((DxfCondFmtRule) rule).dxfIndex);
						dxfReader = new DxfFormatReader(biffStream, cf);
					}
					else
					{
						dxfReader = new DxfFormatReader(biffStream);
					}
					
					dxfReader.parse();
				}
				
				//length of the template parameters
				biffStream.readByte();
				
				int [] ints = new int[4];
				for (int i=0; i<ints.length; i++)
				{
					ints[i] = biffStream.readInt();
				}
				
				CondFmtTemplateParams ccvf = CondFmtBiffUtils.createTemplateParams(cellType, ints);
				rule.stopIfTrue = stopIfTrue;
				rule.setTopBottom(isTopBottom);
				rule.priority = priority;
				rule.templateIndex = cellType;
				rule.templateParams = ccvf;
				if (rule.getType() == 0) {
					((CellValueRule)rule).setOperator((byte)(condition-1));
				}                
			}
		} else {                                                    
			//sets the current conditional format region
			CondFmtRule rule = ruleManager.getRule(regionIndex, 0);
			// The current region is set only when the region has a rule at index 0.
			if (rule != null) {
				biffStream.setCurrentCondFmtId(regionIndex);
				biffStream.setCurrentCondFmtRegionIndex(rule.regionIndex);
			}
		}
	}
}
