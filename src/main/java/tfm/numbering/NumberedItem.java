package tfm.numbering;

import com.tf.write.model.ModelElement;

import java.util.Arrays;

/**
 * paragraph 정보를 가지고 있는 Class (numId, level 등에 대한 정보)
 * 
 */
public class NumberedItem {
    /** numbers배열 값으로부터 계산된 label 값 (필요할 때 계산) */
    protected String label;
    /** counter 값 (reset 시 0으로 초기화) */
    protected int counter;			

    /** relation to parent */
    final ListNumbering owner;
    protected final ModelElement paragraph;
    /** numbering/bullet의 nesting level */
    protected final int level;
    /** paragraph가 참조하는 list의 numId */
    protected final int numId;
    /** level별 리스트 순번 (-1이면 아직 계산되지 않음) */
    protected int[] numbers;		

    //Constructors
    public NumberedItem(ListNumbering owner, ModelElement para, int numId, int level) {
        this.owner = owner;
        this.paragraph = para;
        this.level = level;
        this.numId = numId;
        // Nine slots, one for each level 0 to 8. -1 marks a value not yet computed, and
        // computeLevelNumbers checks it in slot 0.
        this.numbers = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    }

    //Public API

    public String getLabel() {
        // The label is cached until reset, which ListGroup calls on items whose position may have
        // shifted.
        if (label == null) {
            label = owner.formatLabel(this);
        }
        return label;
    }
    
    /**
	 * internal data를 reset
	 */
    public void reset() {
        label = null;
        Arrays.fill(numbers, -1);
        counter = 0;
    }
    
    @Override
    public String toString() {
    	StringBuilder sb = new StringBuilder("" + paragraph + " , numId : " + numId + " , ilvl : " + level);
    	sb.append(", numbers : [");
    	for (int i = 0; i < numbers.length; i++) {
    		sb.append(numbers[i] + " ");
    	}
    	sb.append("]");
    	return sb.toString();
    }
}
