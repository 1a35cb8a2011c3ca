package tfm.numbering;

import java.util.EventListener;

/**
 * ListNumbering의 변화가 있을시 event를 listen한다.
 *
 */
public interface ListChangeListener extends EventListener {
	
	/**
	 * List(bullet,numbering)의 변화시 발생하는 event listener
	 * @param event - list가 변화에 따른 정보를 담고 있는 data
	 */
    public void listChanged(ListChange event);
}
