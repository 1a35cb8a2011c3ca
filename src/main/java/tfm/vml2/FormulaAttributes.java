/*
 * Collects an autoshape's formulas as text and writes them as VML formula elements, one eqn
 * attribute per formula.
 */
package tfm.vml2;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Formula;
import com.tf.drawing.FormulaEntry;
import com.tf.drawing.Guide;
import com.tf.drawing.Shape;

import java.util.ArrayList;

import tfm.constants.AttributeConstants;
import tfm.constants.ElementConstants;

public class FormulaAttributes implements XmlSerializable
{
	/**
	 * Stays null unless the shape is an AutoShape with formulas defined. toXml then returns null;
	 * otherwise it writes the wrapper element even for an empty list.
	 */
	private ArrayList formulas = null;
	
    public FormulaAttributes(Shape sp){
        loadFormulas(sp);
    }
    
    private String formatOperands(Guide[] operands){
		StringBuffer sb = new StringBuffer();
		
		for (int i=0; i<operands.length; i++) { 
			// Each operand gets a leading space, so together with the operator's own space the
			// text has two spaces before the first operand.
			sb.append(" "+operands[i].toString());
		}
    	
    	return sb.toString();
    }
    
    /// XmlSerializable ///////////////////
	@Override
	public String toXml(){
    	String result = null;
    	
    	// @NOTE formulas != null 라는게 formulas.size() > 0 라는 의미는 아님
       if (formulas == null) {
            // do nothing.
            result = null;
        } else {
            StringBuffer buff = new StringBuffer();
            
            buff.append("<"+ElementConstants.FORMULAS+">");
            
            for (int i=0; i<formulas.size(); i++) {
            	buff.append("\n<"+ElementConstants.FORMULA+" "+AttributeConstants.EQN+"=\""+formulas.get(i)+"\"></"+ElementConstants.FORMULA+">");
            }
            
            buff.append("\n</"+ElementConstants.FORMULAS+">");
            
            result = buff.toString();
        }
    	
        return result;
	}

	public void loadFormulas(Shape sp){
		if (sp instanceof AutoShape){
	        AutoShape autosp = (AutoShape)sp;
	        // A new list replaces any earlier one, so calling this again does not append. A shape
	        // without formulas leaves the old list in place.
	        if ( autosp.isDefined(Shape.FORMULAS) ) {
	        	this.formulas = new ArrayList();
	        	
				FormulaEntry[] callouteqs = autosp.getFormulas();
				for (int i=0; i<callouteqs.length; i++) {
					Formula form = callouteqs[i].getFormula();
					// The operator code is used directly as an index into Formula.OPERATOR_NAMES.
					String operator = Formula.OPERATOR_NAMES[form.getOperator()];
					String operands = formatOperands(form.getOperands());
					formulas.add(operator+" "+operands);
				}
	        }	
		}
	}

	//////////////PUBLIC/////////////////
	@Override
	public String toString(){
		return "(Formula:eqn="+this.formulas+")";
	}
}
