/*
 * Holds public slide and cells references plus an ordered list of ParagraphList items, added
 * through addItem and read back through a raw iterator.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class Container extends ModelBase {   
   public TextBodyProperties slide = null;
   public TableCells cells = null;
   
   private ArrayList items = new ArrayList();
   
   public Iterator iterator() {
      return items.iterator();
   }
   
   public void addItem(ParagraphList item) {
      items.add(item);
   }      
}
