/*
 * Reads the extended form of a conditional formatting rule record from the BIFF stream. readRule
 * skips a 12-byte prefix and hands over to the base reader, which reads the rule type byte, calls
 * createRule and then readRuleBody, and registers the rule when it is not null. readRuleBody reads
 * a common block and stores it on the rule. It then reads a tail whose layout depends on the
 * rule's getType: color scale, data bar, filter or icon set.
 */
package tfm.condfmt;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.doc.CellValueRule;
import com.tf.cvcalc.doc.ColorScaleColor;
import com.tf.cvcalc.doc.ColorScaleRule;
import com.tf.cvcalc.doc.ColorScaleValue;
import com.tf.cvcalc.doc.CondFmtRule;
import com.tf.cvcalc.doc.CondFmtRuleManager;
import com.tf.cvcalc.doc.CondFmtTemplateParams;
import com.tf.cvcalc.doc.CondFmtValue;
import com.tf.cvcalc.doc.DataBarRule;
import com.tf.cvcalc.doc.ExpressionRule;
import com.tf.cvcalc.doc.FilterRule;
import com.tf.cvcalc.doc.IconSetRule;
import com.tf.cvcalc.doc.IconSetValue;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.util.IndexPair;
import com.tf.spreadsheet.filter.biff.BiffInputStream;

public class CondFmtExtRuleReader extends CondFmtRuleReader
{
	public CondFmtExtRuleReader(CondFmtBiffStream biffStream, CondFmtRuleManager ruleManager, int ruleId, int regionId)
	{
		super(biffStream, ruleManager, ruleId, regionId);
	}
	
	/**
	 * The base class handles record types 1 and 2. Only when it returns null are types 3 to 6
	 * mapped to color scale, data bar, filter and icon set rules. Any other type stays null.
	 */
	@Override
	protected CondFmtRule createRule(int ruleType) {
		CondFmtRule rule = super.createRule(ruleType);
		
		if (rule == null) {
			if (ruleType == 3) {
				rule  = new ColorScaleRule(regionIndex);
			} else if (ruleType == 4) {
				rule = new DataBarRule(regionIndex);
			} else if (ruleType == 5) {
				rule = new FilterRule(regionIndex);
			} else if (ruleType == 6) {
				rule = new IconSetRule(regionIndex);
			}
		}
		
		return rule; 
	}
	
	/**
	 * The two shorts and eight bytes, 12 bytes in all, must be consumed first so that
	 * super.readRule finds the rule type byte at the stream position.
	 */
	@Override
	public void readRule() {
		BiffInputStream biffStream = getStream();
		
		biffStream.readShort();   //skip
		biffStream.readShort();   //skip
		
		//skip 8 bytes
		biffStream.skip(8);
		
		super.readRule();
	}
		
	@Override
	protected void readRuleBody(CondFmtBiffStream biffStream, CondFmtRule rule)
	{
		// For cell value rules this byte is the operator, stored minus one, so byte 3 becomes
		// operator 2.
		int type = biffStream.readByte();
		
		int len1 = biffStream.readShort();
		int len2 = biffStream.readShort();
		
		//get a default cell format
		DxfFormatParser dxfParser = new DxfFormatReader(biffStream);
		dxfParser.parse();
		
		DifferentialCellFormat defaultCF = null;
		int cfId = -1;

		defaultCF = dxfParser.getFormat();
		if (defaultCF != null)
		{
			CVCalcBook workBook = (CVCalcBook)biffStream.getBook();
			cfId = workBook.getDxfManager().addFormat(defaultCF);
		}
		
		byte[] formula1 = CondFmtBiffUtils.readFormula(biffStream, len1);
		byte[] formula2 = CondFmtBiffUtils.readFormula(biffStream, len2);
		// The third formula's length is read right here, after the first two formulas, so these
		// three calls must keep this order.
		byte[] formula3 = CondFmtBiffUtils.readFormula(biffStream, biffStream.readShort());
		
		// Bit 0 is stored as stopIfTrue, and as the stop-evaluation setting for scale, bar and
		// icon set rules. Bit 1 goes to setTopBottom; for example val 3 sets both.
		int val = biffStream.readByte();
		boolean isAbove = (val & 1) == 1;
		boolean isStdDev = (val & 2) >> 1 == 1;
		
		int priority = biffStream.readShort();
		int templateIndex = biffStream.readShort();
		
		biffStream.readByte();
		
		int[] ints = new int[4];
		for (int i=0; i<ints.length; i++) {
			ints[i] = biffStream.readInt();
		}
		
		// Everything up to here is read even when rule is null, so the common block is consumed
		// for unknown types too. The type-specific tail is not read in that case.
		CondFmtTemplateParams ccvf = CondFmtBiffUtils.createTemplateParams(templateIndex, ints);
		if (rule == null)
			return;
		
		rule.ruleId = ruleId;
		rule.stopIfTrue = isAbove;
		rule.templateIndex = templateIndex;
		rule.templateParams = ccvf;
		rule.priority = (short)priority;
		rule.setTopBottom(isStdDev);
		rule.getType();
		
		if (rule.getType() == 0) {            //셀값 (ext)
			CellValueRule exptRule = (CellValueRule)rule;
			exptRule.dxfIndex = cfId;
			exptRule.setOperator((byte)(type - 1));
			
			exptRule.setFormula1(formula1);
			exptRule.setFormula2(formula2);
		} else if (rule.getType() == 1) {	//수식 (ext)
			ExpressionRule ext = (ExpressionRule)rule;
			ext.dxfIndex = cfId;
			ext.setFormula1(formula1);
		} else if (rule.getType() == 2) {
			ColorScaleRule colorScale = (ColorScaleRule)rule;
			
			// After three skipped bytes come the counts and a flag byte (bit 0 clamp, bit 1
			// background). Then valueCount value/position pairs follow, then colorCount
			// position/color pairs, so flags 2 gives a background scale without clamping.
			biffStream.skip(3);
			
			int valueCount = biffStream.readByte();
			int colorCount = biffStream.readByte();
			int flags = biffStream.readByte();
			boolean isBackground = (flags & 2) >> 1 == 1;
			colorScale.clamp = (flags & 1) == 1;
			colorScale.background = isBackground;
			
			for (int i=0; i<valueCount; i++) {
				CondFmtValue value = CondFmtBiffUtils.readValue(biffStream);
				double position = biffStream.readDouble();
				colorScale.addValue(new ColorScaleValue(value, position));
			}
			
			for (int i=0; i<colorCount; i++) {
				double position = biffStream.readDouble();
				IndexPair color = CondFmtBiffUtils.readColor(biffStream);
				colorScale.addColor(new ColorScaleColor(position, color));
			}
			
			colorScale.stopEvaluation = isAbove;
			colorScale.setFormula1(formula1);
			colorScale.setFormula2(formula2);   
			colorScale.setFormula3(formula3);
		} else if (rule.getType() == 3) {
			DataBarRule dataBar = (DataBarRule)rule;
			
			// Flag bit 0 is right-to-left and bit 1 shows the value; the min and max lengths are
			// single bytes, followed by the color and then the min and max values.
			biffStream.skip(3);
			
			int flags = biffStream.readByte();
			boolean isRightToLeft = (flags & 1) == 1;
			boolean isShowValue = (flags & 2) >> 1 == 1;
			
			int minLength = biffStream.readByte();
			int maxLength = biffStream.readByte();
			
			IndexPair color = CondFmtBiffUtils.readColor(biffStream);
			CondFmtValue minValue = CondFmtBiffUtils.readValue(biffStream);
			CondFmtValue maxValue = CondFmtBiffUtils.readValue(biffStream);
			
			dataBar.rightToLeft = isRightToLeft;
			dataBar.showValue = isShowValue;
			dataBar.minLength = minLength;
			dataBar.maxLength = maxLength;
			dataBar.color = color;
			dataBar.minValue = minValue;
			dataBar.maxValue = maxValue;
			dataBar.setStopEvaluation(isAbove);
			dataBar.setFormula1(formula1);
			dataBar.setFormula2(formula2);
			dataBar.setFormula3(formula3);
		} else if (rule.getType() == 4) {
			FilterRule filter = (FilterRule)rule;
			
			// The filter tail has no formulas: a length, one skipped byte, a flag byte (bit 0 top,
			// bit 1 percent) and a short rank.
			int filterLength = biffStream.readShort();
			biffStream.skip(1);
			int flags = biffStream.readByte();
			boolean isTop = (flags & 1) == 1;
			boolean isPercent = (flags & 2) >> 1 == 1;
			int rank = biffStream.readShort();
			
			filter.dxfIndex = cfId;
			filter.filterLength = (short) filterLength;
			filter.top = isTop;
			filter.percent = isPercent;
			filter.rank = rank;
		} else if (rule.getType() == 5) {
			IconSetRule iconSet = (IconSetRule)rule;
			
			biffStream.skip(3);
			
			// Flag bit 0 is icon-only and bit 2 is reverse; bit 1 is not read. Each of the len
			// entries is a value, a byte whose bit 0 marks equality, and four skipped bytes.
			int len = biffStream.readByte();//number of values
			int iconSetType = biffStream.readByte();
			
			int flags = biffStream.readByte();
			boolean isIconOnly = (flags & 1) == 1;
			boolean isReverse = (flags & 4) >> 2 == 1;
			
			iconSet.iconSetType = iconSetType;
			iconSet.iconOnly = isIconOnly;
			iconSet.reverse = isReverse;
			
			for (int i=0; i<len; i++) {
				CondFmtValue value = CondFmtBiffUtils.readValue(biffStream);
				boolean isEqual = (biffStream.readByte() & 1) == 1;
				
				biffStream.skip(4);
				iconSet.addValue(new IconSetValue(value, isEqual));
			}
			
			iconSet.stopEvaluation = isAbove;
			iconSet.setFormula1(formula1);
			iconSet.setFormula2(formula2);
			iconSet.setFormula3(formula3);
		}
	}
}
