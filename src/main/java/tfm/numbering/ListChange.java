package tfm.numbering;

import com.tf.write.model.ModelElement;

/**
 * 문서에 bullet과 numbering 변화시 event가 발생하는데 그 event object의 format class이다.
 *
 */
public class ListChange {
	
	/** 어떤 paragraph에서 발생한 event인가에 대한 정보 */
    private ModelElement element;
    /** bullet/numbering의 변화 유형 (0: ADD, 1: REMOVE, 2: CHANGE) */
    private int changeType;

    public ListChange(ModelElement element, int type){
    	this.element = element;
    	this.changeType = type;
    }
    
    @Override
    public String toString() {
    	// Any type other than 1 or 2 prints as ADD, because the default branch keeps this initial
    	// value.
    	String typeAsString = "ADD";
    	switch(changeType) {
    	case 0:
    		typeAsString = "ADD";
    		break;
    	case 1:
    		typeAsString = "REMOVE";
    		break;
    	case 2:
    		typeAsString = "CHANGE";
    		break;
    	default:
    		break;
    	}
    	
    	return "[" + typeAsString + "] , " + element;
    }
    
}
