package tfm.numbering;

import com.tf.write.model.ModelElement;

import java.util.ArrayList;

/**
 * 같은 abstractNumId를 가진 numbering/bullet 항목들을 관리하는 Class이다.
 * paragraph에서 numbering/bullet 생성시 NumberedItem이 paragraph 위치에 맞는 자리에 추가된다.
 * 
 */
public class ListGroup {
    /** 이 그룹에 속한 NumberedItem 목록 */
	private ArrayList numberInfos;
	/**numberInfos의 관리 및 이벤트 처리를 위한 class */
    final ListNumbering owner;
    /** 이 그룹의 abstractNumId */
    protected final int abstractNumId;

    /**
     * Constructor
     * 
     * @param owner   ListGroup events callback & numbering/bullet format들에 대한 data 보관하는 객체
     * @param abstractNumId listGroup인식 id
     */
    public ListGroup(ListNumbering owner, int abstractNumId) {
        this.owner = owner;
        this.abstractNumId = abstractNumId;
    }

    /**
	 * 리스트 항목이 삭제되는 경우, 그 다음 항목들 중 같거나 더 깊은 level의 항목들을 reset해 다시 계산되게 한다.
	 * [예제] 1,2,3,4,5 이렇게 리스트 항목이 등록되어 있는데 1번이 빠지면 2번부터 5는 다시 계산되야 합니다. 
	 *
	 * @param ni   삭제된 numbering/bullet item
     */
    private void resetFollowing(NumberedItem ni) {
        ModelElement nipara = ni.paragraph;
        int idx = 0, size = getItemCount();
        // Items are matched by level and by start and end offsets, not by object identity.
        for (; idx < size; idx++) { //paragraph가 numberinfos안에서 어느 위치인지 찾기
            NumberedItem _nitem = getItem(idx);
            if (ni.level == _nitem.level) {
                ModelElement para = _nitem.paragraph;
                if (nipara.getStartOffset() == para.getStartOffset() && nipara.getEndOffset() == para.getEndOffset()) {
                    break;
                }
            }
        }
        // If no match is found, idx becomes 0, and the increment below starts the reset at index
        // 1.
        if (idx >= size) { //찾지 못한 경우 처음 위치로 간주
            idx = 0;
        }
        int level = ni.level;
        idx++;
        for (; idx < size; idx++) { //paragraph 위치 다음에 있는 numberinfos reset 해줌
            NumberedItem _nitem = getItem(idx);
            // Resetting stops at the first shallower item. Example: with levels [0,1,1,0,1],
            // removing index 1 resets index 2 and stops at index 3.
            if (_nitem.level < level) break;
            _nitem.reset();
        }
    }

    /**
     * @return ListGroup 정보가 list NumberedItem
     */
    public ArrayList getItems() {
        return numberInfos;
    }

    /**
     * 특정 index에 해당하는 NumberItem instance return
     * @param index numbering/bullet item의 순번
     * @return NumberedItem instance
     */
    public NumberedItem getItem(int index) {
    	return (numberInfos == null) ? null : (NumberedItem)numberInfos.get(index);
    }

    /**
     * 삭제된 item을 numberInfos에서 remove한다. reset 작업 수행.
     * paragraph에서 numbering/bullet을 삭제시 수행하는 함수이다.
     *
     * @param para       삭제할 numbering item의 paragraph
     */
    public void removeItem(ModelElement para) {
    	if (numberInfos == null ||
    			para == null ||
    			numberInfos.size() == 0) return;
    		
        // Matching ignores level, and scanning from the end removes only the last item with this
        // range.
        for (int i = numberInfos.size() - 1; i >= 0; i--) { //삭제할 paragraph위치 찾기
            NumberedItem nitem = (NumberedItem) numberInfos.get(i);
            ModelElement nipara = nitem.paragraph;
            if (nipara.getStartOffset() == para.getStartOffset() && nipara.getEndOffset() == para.getEndOffset()) { //삭제.
                // Reset and events happen while the item is still in the list, so index i+1 refers
                // to the items after it.
                resetFollowing(nitem);
                owner.fireChildChanges(numberInfos, i + 1, nitem.level, new ListChange(para, 1)); // REMOVE event
                numberInfos.remove(i);
                break;
            }
        }
    }

    /**
	 * ListGroup 내 numbering 항목이 몇 개나 되는지 return한다.
     */
    public int getItemCount() {
        return (numberInfos == null) ? 0 : numberInfos.size();
    }
    
    /**
	 * 추가하려는 paragraph가 이 List group내에 이미 포함되어 있는지 여부를 파악
     * @param inputParagraph numbering, bullet등 list 정보를 가질 paragraph(p)
	 * @return 해당 paragraph(p)의 numbering 정보가 기존에 포함되어 있으면 true, 아니면 false
     */
    public boolean containsParagraph(ModelElement inputParagraph) {
        boolean containsParagraph = false;
        if(!(numberInfos == null || inputParagraph == null)) {
        	if(numberInfos.size() != 0) {
	            for (int i = numberInfos.size() - 1; i > -1; i--) { //뒤에서 부터역으로 순회
	                ModelElement numInfoParagraph = ((NumberedItem)numberInfos.get(i)).paragraph;
	                if (numInfoParagraph.getStartOffset() == inputParagraph.getStartOffset() && numInfoParagraph.getEndOffset() == inputParagraph.getEndOffset()) {
	                	containsParagraph = true;	//해당 paragraph의 numbering정보가 기존에 포함되어 있는 경우
	                    break;
	                }
	            }
        	}
        }
        return containsParagraph;
    }

    /**
     * numberInfos에 paragraph정보를 paragraph 위치에 따라 순서대로 특정 위치(index)에 삽입한다.
     * 삽입 위치 뒤의 항목들은 reset하고 ADD/CHANGE event를 보낸다.
     *
     * @param info paragraph와 paragraph와 관련된 정보를 가지고 있는 object
     */
    public void addItem(NumberedItem info) {
        if (numberInfos == null) {
            numberInfos = new ArrayList();
        }
        // Items are kept in start-offset order. A paragraph with offsets 0 and 0 that joins a
        // non-empty group uses the last item's end offset, so it is placed after that item.
        int number = info.paragraph.getStartOffset(); //삽입 위치를 정하기 위한 기준 위치
        if (numberInfos.size() > 0 &&
        		info.paragraph.getStartOffset() == 0 && info.paragraph.getEndOffset() == 0) {
        	number = ((NumberedItem)numberInfos.get(numberInfos.size() - 1)).paragraph.getEndOffset();
        }

        //만약 numbering정보가 하나도 없는 경우는 그대로 추가한다.
        if (numberInfos.size() == 0) {
        	// The first item in a group fires no event.
        	numberInfos.add(info);
        } 
        else if(number == 0){	//기준 위치가 0인 경우에는 무조건 첫번째 item으로 insert한다. 
        	numberInfos.add(0,info);
        	// In this branch the ADD is fired before the following items are reset.
        	owner.fireChildChanges(numberInfos, 0, ((NumberedItem)numberInfos.get(0)).level, new ListChange(info.paragraph, 0)); // ADD event
        	
        	//앞으로 insert시 뒤의 정보를 reset한다.
        	int size = numberInfos.size();
            for (int i = 1; i < size; i++) {
                ((NumberedItem)numberInfos.get(i)).reset();
            }
            return;
        } else {	//나머지 경우는 위치를 고려해 insert한다.
        	
        	if(((NumberedItem)numberInfos.get(0)).paragraph.getStartOffset() <= number){
        		
        		// Searching from the end finds the last item that starts at or before number, so
        		// an equal offset goes after the existing items.
        		for (int i = numberInfos.size() - 1; i > -1; i--) { //기준 위치보다 같거나 앞에 있는 paragraph위치 찾기
                    NumberedItem _nitem = (NumberedItem)numberInfos.get(i);
                    int para = _nitem.paragraph.getStartOffset();
                    if (para <= number) { 
                    	numberInfos.add(i+1, info);
                        int size = numberInfos.size();
                        for (int j = i+2; j < size; j++) {
                            ((NumberedItem)numberInfos.get(j)).reset();
                        }
                        // CHANGE events start after the new item and use the level of the new
                        // item.
                        owner.fireChildChanges(numberInfos, i+2, info.level, new ListChange(info.paragraph, 0)); // ADD event
                        break;
                    }
                }
        	}else{
        		numberInfos.add(0, info);
        		int size = numberInfos.size();
                for (int j = 1; j < size; j++) {
                    ((NumberedItem)numberInfos.get(j)).reset();
                }
                owner.fireChildChanges(numberInfos, 1, ((NumberedItem)numberInfos.get(0)).level, new ListChange(info.paragraph, 0)); // ADD event
        	}
        }
    }


	//Object
    /**
     * @return ListGroup debug message
     */
    @Override
    public String toString() {
        return "ListInfo(abstractNumId - " + abstractNumId + " , child - " + getItemCount() + ")";
    }
}
