package tfm.numbering;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertyResolver;

import java.util.ArrayList;

import tfm.change.ElementChange;
import tfm.change.NumberingChange;
import tfm.edit.Edit;
import tfm.event.DocumentEvent;
import tfm.event.DocumentEventType;
import tfm.event.DocumentListener;
import tfm.event.EditEvent;
import tfm.event.ListenerList;
import app.text.format.FormatException;
import app.text.format.NumberFormats;
import tfm.view2.SourceWrapper;
import tfm.view2.ViewState;

/**
 * 문서의 numbering/bullet 정보를 관리하는 Class
 * abstractNumId가 같은 목록별로 ListGroup을 두고, 그 안에 numId를 가진 paragraph의 정보를 보관한다.
 *
 */
public class ListNumbering implements DocumentListener {

    /**
     * Created lazily by addParagraph, so it stays null until the first list paragraph arrives, and
     * lookups return null until then. It holds one ListGroup per abstractNumId.
     */
    private ArrayList entries = null; 	// list(bullet,number) 그룹 목록

    private ListenerList listeners = new ListenerList(); 	 // list(bullet/numbering)의 변화시 발생하는 event를 전달
    
    private BaseWriteModel document = null; 		// 문서에 대한 model data

    /**
     * @param document  document information을 담고 있는 객체
     */
    public ListNumbering(BaseWriteModel document) {
        this.document = document;
    }
    
    /**
	 * 먼저 forParent event를 보낸 뒤, firstIdx부터 같은 level을 가진 항목에 CHANGE event를 보낸다.
	 *
	 * @param numberInfos 	ListGroup이 가지고 있는 numbering/bullet 항목 목록
	 * @param firstIdx 		CHANGE event를 검사하기 시작할 index 번호
	 * @param level 		CHANGE event를 보낼 항목의 level
	 * @param forParent 		먼저 발송할 list change 정보
	 */
    final void fireChildChanges(ArrayList numberInfos, int firstIdx, int level, ListChange forParent) {
		// The parent event goes out before any CHANGE events, so listeners see the ADD or REMOVE
		// first.
		fireListChanged(forParent); 
    	
    	// Only items at exactly the given level get CHANGE. Deeper or shallower items are not
    	// notified here, even when ListGroup has reset them.
    	for (int i = firstIdx; i < numberInfos.size(); i++) {
    		NumberedItem nitem = (NumberedItem)numberInfos.get(i);
    		if (nitem.level == level) {
    			fireListChanged(new ListChange(nitem.paragraph, 2));
    		}
    	}
    }

    /**
	 * 리스트 그룹에 해당 리스트 정보를 추가하는 함수이다.
	 * 
	 * @param item 문서의 numbering 정보를 가지고 있는 data
	 */
    private void insertItem(NumberedItem item) {
        List list = ListUtils.getList(document.getPropertiesPool(), item.numId);
        // Groups are keyed by abstractNumId, so several numIds that share one ListDef are numbered
        // as one continuous list.
        ListGroup listInfo = findById(list.getAbstractNumId());
        if (listInfo != null) {
        	// Removing the old entry first keeps one item per paragraph range. That removal fires
        	// its own REMOVE event before the ADD from addItem.
        	if(listInfo.containsParagraph(item.paragraph)){
            	//이미 있는 numberInfo가 추가되려는 경우는 일단 제거해준다.  
        		listInfo.removeItem(item.paragraph);
            }
        	
            listInfo.addItem(item);
        } else {
            listInfo = new ListGroup(this, list.getAbstractNumId());
            listInfo.addItem(item);
            entries.add(listInfo);
        }
    }
    
    /**
	 * numbering에 영향을 미치는 edit가 발생한 경우, 해당 abstractNumId 그룹의 numbering 정보를 초기화한다.
	 *
	 * @param listChange numbering 관련 edit 정보
	 */
    private void refreshNumbering(NumberingChange listChange) {
    	if (listChange.affectsNumbering()) {
    		int index = 0;
    		// Type 0 carries lists, type 1 carries list definitions, and type 2 names the
    		// abstractNumId directly. On undo the target side is read instead of the source. Any
    		// other type leaves index at 0.
    		switch (listChange.getChangeType()) {
    		case 0 :
    			if (listChange.isUndo()) {
    				index = listChange.getTargetList().getAbstractNumId();
    			} else {
    				index = listChange.getSourceList().getAbstractNumId();
    			}
    			break;
    		case 1 :
    			if (listChange.isUndo()) {
    				index = listChange.getTargetListDef().getAbstractNumId();
    			} else {
    				index = listChange.getSourceListDef().getAbstractNumId();
    			}
    			break;
    		case 2 :
    			index = listChange.getAbstractNumId();
    			break;
    		default:
    			break;
    		}
    		refreshNumIds(index);
    	}
    }
    
    
    /**
	 * paragraph에 대한 list label format string을 문서로부터 읽어서 결과 문자열을 반환
	 * label format string중 % 다음의 숫자는 level로 간주하여, numbers배열(computeLevelNumbers로 계산된 각 레벨별 리스트 순번)의 대응되는 번호를 사용
	 * 
	 * @param nitem Numbering 정보를 가지고 있는 항목
	 * @return label 문자열, format이 없으면 빈 문자열
	 */
    String formatLabel(NumberedItem nitem) {
        BaseWriteModel doc = document;
        Lvl lvl = ListUtils.getLevel(doc.getPropertiesPool(), nitem.numId, nitem.level);
        ListDef listDef = ListUtils.getListDef(doc.getPropertiesPool(), nitem.numId);
        String format = (lvl != null ? lvl.getLevelText() : null);
        
        // Without level text there is nothing to format, and the numbers are not computed either.
        if (format == null || format.length() == 0) {
            return "";
        }

        // Numbers are recomputed on every call, and NumberedItem.getLabel caches the result.
        computeLevelNumbers(nitem);
        int[] nums = nitem.numbers;
        char[] chars = format.toCharArray();
        StringBuffer buf = new StringBuffer();
        
        // A '%' followed by digit n is replaced by the counter of level n-1. Example: text
        // "%1.%2." for a level 1 item with numbers [0,1] and start 1 at both levels gives "1.2.".
        for (int i = 0; i < chars.length; i++) {	//%를 파라미터 자리로 간주하고, format 문자열에 맞게 문자열을 처리
            if (chars[i] == '%') {
                // A trailing '%' has no digit after it, so it is kept as is.
                if (i == chars.length - 1) {	//마지막 문자는 입력
                    buf.append(chars[i]);
                    break;
                }
                ++i; 					//다음 문자는 parameter에 해당하므로 skip한다.
                if (lvl != null) {					//list정보가 있으면 해당 paragraph번호를 적용시킨다.
                    try {
                        String digit = String.valueOf(chars[i]);
                        // Only one character is read, so placeholders can name levels 1 to 9,
                        // matching the nine slots in NumberedItem.numbers.
                        int level = Integer.parseInt(digit) - 1;
                        int levelNum = nums[level];
						int startAt;
                        // The start comes from the ListDef level named by the placeholder when
                        // present, otherwise from this item's own level. The counter is added on
                        // top, so start 1 and counter 0 yield 1.
                        if (listDef.getLevels().get(level) != null) {
							startAt = ((Lvl)listDef.getLevels().get(level)).getStart() + levelNum;
                        } else {
							startAt = lvl.getStart() + levelNum;
                        }
                        buf.append(NumberFormats.numberingFor(lvl.getNumberFormat()).format(startAt));
                    } catch (FormatException e) {
                        buf.append(0);	//number format으로 변환시 error 발생할 경우 0을 삽입한다.
                    } catch (NumberFormatException e) {
                    	//list 정보는 있지만 parameter의 문자가 숫자가 아닌 경우 아무 작용을 하지 않는다.
                    }
                }
            } else {
                buf.append(chars[i]); //%가 아닌 문자는 입력한다.
            }
        }

        return buf.toString();
    }

    
    /**
	 * List property 상태가 변화될 때 paragraph의 이전/이후 list 정보를 체크해
	 * 기존 List Group에서 해당 Item을 삭제해야할 지 추가해야할 지 여부를 판단 후 실제 work를 수행한다. 
	 * 
	 * @param para Numbering/bullet 정보의 변경이 발생한 paragraph
	 * @param oldListProperties 	변경되기 전 paragraph properties의 index
	 * @param listProperties 	변경된 후 paragraph properties의 index
	 */
    private void applyListProps(ModelElement para, int oldListProperties, int listProperties) {
        ListProperties newProps = null;
        ListProperties oldProps = null;
        
        // -1 on both sides means neither state has paragraph properties, so there is nothing to
        // compare.
        if (oldListProperties != -1 || listProperties != -1) {
	        if (para != null && para.getType() == DocumentConstants.PROGRAPH) {
	            PropertiesPool pp = para.getPropertiesPool();
	            ParagraphProperties old = pp.getParagraphProperties(oldListProperties);
	            ParagraphProperties pProp = pp.getParagraphProperties(listProperties);
	            oldProps = (old == null ? null : ParagraphPropertyResolver.getEffectiveListProperties(old, pp));
	            newProps = (pProp == null ? null : ParagraphPropertyResolver.getEffectiveListProperties(pProp, pp));

	            if (oldProps == null && newProps != null) {	//목록 정보가 없던 paragraph의 property가 변경되는 경우,
	                addListParagraph(para, newProps);		//변경된 리스트 정보를 새로 설정.
	            } else if (oldProps != null && newProps == null) { //목록 정보를 갖고 있던 paragraph의 property가 변경되는 경우,
	                removeListParagraph(para, oldProps); 			//기존의 리스트 정보를 삭제.
	            } else if (oldProps != null && newProps != null) {	//변경 전,후 모두 목록 정보가 있는 경우
	                // Removing before adding makes addItem place the item again, reset the items
	                // after it and fire a fresh ADD.
	                removeListParagraph(para, oldProps);			//기존의 리스트 삭제
	                addListParagraph(para, newProps);				//변경된 리스트를 새로 설정
	            }
	        }
        }
    }

    
    /**
	 * paragraph에 대한 numbering label 계산을 위해 모든 level별 paragraph의 순번 목록 number index를 계산한다.
	 * @param nitem list정보를 갖는 paragraph에 대한 numbering정보를 가지고 있는 객체
	 */
    private void computeLevelNumbers(NumberedItem nitem) {
    	ModelElement para = nitem.paragraph;
    	int numId = nitem.numId;
    	
        // The group is found through the numId's abstractNumId, so items of other numIds that
        // share it count toward this item's position.
        ListGroup listInfo = findListByDef(numId); 	// paragraph가 속할 numbering/bullet list group 선택
        
        if (listInfo != null) {
            int level = nitem.level;
            int index = 0;
            int itemsNum = listInfo.getItemCount();
            // The item is located by level and offsets. If it is not found, index stays 0 and the
            // item is numbered as the first one.
            for (int i = 0; i < itemsNum; i++) {
                NumberedItem _nitem = listInfo.getItem(i);
                if (level == _nitem.level) {
                    ModelElement _para = _nitem.paragraph;
                    if (para.getStartOffset() == _para.getStartOffset() && para.getEndOffset() == _para.getEndOffset()) {
                        index = i;
                        break;
                    }
                }
            }
            int[] numbers = nitem.numbers;

            int[] prevNumbers = null;
            // Each item continues from the item directly before it in the group, whatever that
            // item's level.
            if (index > 0) {
                prevNumbers = listInfo.getItem(index - 1).numbers;
            }

            // A negative first slot marks an item not computed since its last reset, so the
            // predecessor is computed first. This recursion can walk back through every uncomputed
            // item before this one.
            if (prevNumbers != null && prevNumbers[0] < 0) {
                computeLevelNumbers(listInfo.getItem(index - 1));
                prevNumbers = listInfo.getItem(index - 1).numbers;
            }

            List list = ListUtils.getList(para.getPropertiesPool(), numId);
            // Only slots 0 to level are written. Deeper slots keep their earlier value, which is
            // -1 after a reset.
            for (int i = 0; i <= level; i++) {
                boolean restart = false;
                LvlOverride ov = list.getLevelOverride(i);
                if (ov != null && ov.isDefined(1)) {	//시작 번호 override가 정의된 경우, 앞에 같은 numId와 level의 항목이 없을 때만 재시작
                    restart = true;
                    for (int j = index - 1; j >= 0; j--) {
                        NumberedItem _nitem = listInfo.getItem(j);
                        if (_nitem.numId == numId && _nitem.level == i) {
                            restart = false;
                            break;
                        }
                    }
                }

                if (restart) {	//start at 설정이 필요할 경우, 설정된 시작 번호를 적용
                    // With a level start of 1, an override of 5 stores 4, which formatLabel turns
                    // back into 5.
                    numbers[i] = ov.getStartOverride() - 1;
                } else if (i != level) {	//상위 level은 이전 항목의 순번을 그대로 사용
                    numbers[i] = (prevNumbers != null ? prevNumbers[i] : 0);
                } else { 					//해당 paragraph의 level은 +1을 추가하여 다음 순번으로 계산
                    // Example: a level 1 item after a level 0 item with numbers [2,-1,...] gets
                    // slot 1 = -1 + 1 = 0, so a new sublevel starts at its first number. A level 0
                    // item after [2,3] gets [3].
                    numbers[i] = (prevNumbers != null ? prevNumbers[i] + 1 : 0);
                }
                
                // Copied slots can be -1 when the predecessor sits at a shallower level, and a
                // start override of 0 stores -1. Both become 0.
                if (numbers[i] < 0) { //음수는 0으로 보정
					numbers[i] = 0;
                }
            }
        }
    }
    
    
    /**
	 * paragraph의 properties로부터 소속 List Group을 찾아내는 함수
	 * @param props Numbering/bullet 속성 정보
	 * @return List Group
	 */
    protected ListGroup findByProps(ListProperties props) {
        // numId 0 means the paragraph has no list, so no group is looked up.
        return props.getNumId() == 0 ? null : findListByDef(props.getNumId());
    }

    /**
     * document를 null로 설정한다.
     */
    public void reset() {
        document = null;
    }

    /**
	 * 해당 abstractNumId 그룹에 속한 모든 항목의 numbering 정보를 초기화한다.
	 *
	 * @param abstractNumId numbering 정보를 초기화할 그룹의 abstractNumId
	 */
    public void refreshNumIds(int abstractNumId) {
        // Only labels and counters are cleared. Items stay in the group, recompute lazily on the
        // next getLabel, and no events are fired.
        ListGroup listInfo = findById(abstractNumId);
        if (listInfo == null) {
            return;
        }
        ArrayList nitems = listInfo.getItems();
        for (int i = 0, size = nitems.size(); i < size; i++) {
            ((NumberedItem)nitems.get(i)).reset();
        }
    }

    /**
     * paragraph에 대한 list 정보(numbering/bullet)를 다시 읽어 추가한다.
     *
	 * @param p 문서에서 속성이 변경되는 특정한 paragraph
     */
    public void refreshParagraph(ModelElement p) {
        if (p != null && p.getType() == DocumentConstants.PROGRAPH) {
	        ListProperties props = ParagraphPropertyResolver.getListProperties(p);
	        // addListParagraph ignores null properties and numId 0, so paragraphs without a list
	        // are not registered.
	        addListParagraph(p, props);
        }        
    }

    /**
     * list 속성을 가진 paragraph를 추가한다.
     * @param paragraph 추가할 paragraph
     * @param listProperties 추가가 필요한 paragraph의 numbering/bullet 정보
     */
    public void addListParagraph(ModelElement paragraph, ListProperties listProperties) {
        if (listProperties != null && listProperties.getNumId() != 0) {
            addParagraph(paragraph, listProperties.getNumId(), listProperties.getLevel());
        }
    }
    
    /**
	 * ListNumbering에 추가해야할 paragraph와 해당 paragraph가 속한 numbering/bullet 정보를 parameter로 받아 추가한다.
	 * @param paragraph 추가가 필요한 Numbering/bullet 정보를 가진 paragraph
	 * @param numId 추가할 list의 numId
	 * @param level numbering/bullet의 nesting level (depth)
	 */
    public void addParagraph(ModelElement paragraph, int numId, int level) {
        if (paragraph != null && paragraph.getType() == DocumentConstants.PROGRAPH) {
            if (entries == null) {
                entries = new ArrayList();
            }
            insertItem(new NumberedItem(this, paragraph, numId, level));
        }
    }

    /**
     * 문서에서 삭제된 paragraph는 제거하고, 삽입된 paragraph는 추가한다.
     *
	 * @param obj Document에서 발생한 Event object
     */
    @Override
    public void onDocumentChange(DocumentEvent obj) {
        EditEvent editEvent;
        if (obj instanceof EditEvent) {
            editEvent = (EditEvent) obj;
        } else if (obj instanceof SourceWrapper) {
            editEvent = ((SourceWrapper) obj).getSource();
        } else {
            editEvent = null;
        }
        int editCount = editEvent.getEditCount();
        for (int i = 0; i < editCount; i++) {
            Edit edit = editEvent.getEdit(i);
            if (edit instanceof ElementChange) {
                ElementChange change = (ElementChange) edit;
                ModelElement[] removed = change.getRemovedElements();
                // Removed paragraphs are handled before inserted ones, so a range that is both
                // removed and inserted in one edit ends up registered again.
                for (int j = 0; j < removed.length; j++) {
                    ModelElement element = removed[j];
                    if (element.getType() == DocumentConstants.PROGRAPH) {
                        removeParagraph(element);
                    }
                }
                ModelElement[] inserted = change.getInsertedElements();
                for (int j = 0; j < inserted.length; j++) {
                    ModelElement element = inserted[j];
                    if (element.getType() == DocumentConstants.PROGRAPH) {
                        refreshParagraph(element);
                    }
                }
            }
        }
    }

    /**
     * 삽입/삭제 이외의 Document 갱신시 list 변화가 필요한 paragraph에 대한 list 정보를 갱신한다.
     * paragraph의 속성 변화가 있으면 반영하고, 아니면 numbering 관련 edit에 따라 numbering 정보를 초기화한다.
     *
	 * @param obj Document에서 업데이트 작업이 발생될 때 전달되는 Event object
     */
    @Override
    public void onDocumentUpdate(DocumentEvent obj) {
        // Insert and remove events are left to the element-change handling in onDocumentChange.
        if (obj.getType() == DocumentEventType.INSERT || obj.getType() == DocumentEventType.REMOVE) {
            return;
        }
        
		if (obj instanceof SourceWrapper) {
			EditEvent source = ((SourceWrapper) obj).getSource();
			ViewState viewState = source.getViewState(document.getStory(obj.getLocation()
						.getStoryIndex()).getParagraph(obj.getLocation().getParagraphIndex()));
			if (viewState != null) {
				// On undo the new and old property ids are swapped, so the paragraph moves from
				// the undone state back to the earlier one.
				if (viewState.isUndo()) {
					applyListProps(viewState.getElement(), viewState.getNewPropertiesId(),
								viewState.getOldPropertiesId());
				} else {
					applyListProps(viewState.getElement(), viewState.getOldPropertiesId(),
								viewState.getNewPropertiesId());
				}
			}
		} else {
			EditEvent source = ((EditEvent) obj);
			ViewState viewState = source.getViewState(document.getStory(obj
					.getLocation().getStoryIndex())
						.getParagraph(obj.getLocation().getParagraphIndex()));
			if (viewState != null) {
				applyListProps(viewState.getElement(), viewState.getOldPropertiesId(),
						viewState.getNewPropertiesId());
			} else {
				// Only the last edit of the event is inspected. This lookup happens only when the
				// paragraph has no view state, and never for a SourceWrapper.
				Edit editChange = source.getLastEdit();
				if (editChange != null && editChange instanceof NumberingChange) {
					refreshNumbering((NumberingChange) editChange);
				}
			}
		}

    }


	
	/**
	 * 문서에 bullet과 numbering 변화시 event 발생하는 method
	 *
	 * @param listChange changed list
	 */
    public void fireListChanged(ListChange listChange) {
        Object[] ls = listeners.getListenerList();
        // The listener array holds class/listener pairs, hence the step of 2. Iteration runs from
        // the end of the array.
        for (int i = ls.length - 2 ; i >= 0 ; i -= 2) {
            if (ls[i] == ListChangeListener.class) {
                ((ListChangeListener)ls[i + 1]).listChanged(listChange);
            }
        }
    }

    /**
     * abstractNumId를 이용하여 ListGroup를 찾는 함수
     * @param abstractNumId list식별 id
     * @return 해당 abstractNumId를 가진 ListGroup객체
     */
    protected ListGroup findById(int abstractNumId) {
        ListGroup result = null;
        if (entries != null) {
        	int size = entries.size();
            for (int i = 0; i < size; i++) {
                ListGroup listInfo = (ListGroup)entries.get(i);
                // The first match is the only one, because insertItem creates a group only when
                // findById finds none.
                if (abstractNumId == listInfo.abstractNumId) {
                    result = listInfo;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 문서에서 삭제된 paragraph를 ListNumbering에서도 삭제하는 함수
     * @param paragraph 삭제된 paragraph
     */
    public void removeParagraph(ModelElement paragraph) {
        if (paragraph != null && paragraph.getType() == DocumentConstants.PROGRAPH) {
	        ListProperties props = ParagraphPropertyResolver.getListProperties(paragraph);
	        removeListParagraph(paragraph, props);
        }
    }

    /**
     * paragraph를 소속 List group에서 제거하고, group이 비면 group도 제거한다.
     * @param paragraph 삭제된 paragraph
     * @param listProperties 삭제된 paragraph의 Numbering/bullet 정보  
     */
    public void removeListParagraph(ModelElement paragraph, ListProperties listProperties) {
        if (listProperties != null 
        		&& paragraph != null
        		&& paragraph.getType() == DocumentConstants.PROGRAPH
        		&& listProperties.getNumId() != 0) {
            ListGroup listInfo = findByProps(listProperties);
            if (listInfo != null) {
                listInfo.removeItem(paragraph);
                // Empty groups are dropped, so findById and findListByDef never return a group
                // without items.
                if (listInfo.getItemCount() == 0) {
                    entries.remove(listInfo);
                }
            }
        }
    }

    /**
     * 삭제 event도 onDocumentChange와 같이 처리한다.
     * @param obj 문서에서 삭제시 전달되는 Event object 
     */
    @Override
    public void onDocumentRemoved(DocumentEvent obj) {
        // Removal events go through the same ElementChange handling as other document changes.
        onDocumentChange(obj);
    }


    /**
     * paragraph에 해당하는 NumberedItem을 찾는 method
     * @param para Numbering/bullet 정보를 갖는 paragraph
     * @return 해당 paragraph의 numbering 정보, 없으면 null
     */
    public NumberedItem getNumberedItem(ModelElement para) {
        // Lookup uses list properties and offsets only, so any element that covers the same range
        // at the same level finds the stored item.
        ListProperties props = ParagraphPropertyResolver.getListProperties(para);
        NumberedItem result = null;
        if (props != null && props.getNumId() != 0) {
            ListGroup listInfo = findByProps(props);
            if (listInfo != null) {
                int level = props.getLevel();
                int itemsNum = listInfo.getItemCount();
                for (int i = 0; i < itemsNum; i++) {
                    NumberedItem _nitem = listInfo.getItem(i);
                    // Both level and offsets must match. A paragraph whose level changed without
                    // being registered again gets null.
                    if (level == _nitem.level) {
                        ModelElement _para = _nitem.paragraph;
                        if (para.getStartOffset() == _para.getStartOffset() && para.getEndOffset() == _para.getEndOffset()) {
                            result = _nitem;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }


    /** 
     * paragraph의 numbering label을 반환하는 Method 
     * 
	 * @param para  numbering/bullet list group에 속한 List정보 가진 paragraph
     * @return paragraph에 대한 numbering label 문자열, 없으면 null
     */
    public String getLabel(ModelElement para) {
        NumberedItem nitem = getNumberedItem(para);
        // Null means the paragraph has no stored item. An item without level text yields ""
        // instead.
        return (nitem != null ? nitem.getLabel() : null);
    }

	/**
	 * numId가 가리키는 abstractNumId를 가진 ListGroup을 찾는 Method
     * @param numId list의 numId
     * @return 해당 ListGroup, 없으면 null
     */
    protected ListGroup findListByDef(int numId) {
        ListGroup result = null;
        if (entries != null) {
            // The numId is mapped to its abstractNumId through the document's pool, not the
            // paragraph's.
            List list = ListUtils.getList(document.getPropertiesPool(), numId);
            int abstractNumId = list.getAbstractNumId();
            for (int i = 0, size = entries.size(); i < size; i++) {
                ListGroup listInfo = (ListGroup)entries.get(i);
                if (abstractNumId == listInfo.abstractNumId) {
                    result = listInfo;
                    break;
                }
            }
        }
        return result;
    }

    /** The list label of the paragraph, as shown before its text. */
    public String getLabelText(ModelElement para) {
        return getLabel(para);
    }

    /** A group of edits starts: the layouts wait for its end. */
    public void beginEdit() {
        if (document instanceof com.tf.write.model.WriteDocument) {
            ((com.tf.write.model.WriteDocument) document).fireFormatEvent(tfm.event.FormatEventType.BEGIN_EDIT, null);
        }
    }

    public void endEdit() {
        if (document instanceof com.tf.write.model.WriteDocument) {
            ((com.tf.write.model.WriteDocument) document).fireFormatEvent(tfm.event.FormatEventType.END_EDIT, null);
        }
    }
}
