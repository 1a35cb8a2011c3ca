/*
 * Tracks the running counters of named lists so each list paragraph gets its level numbers.
 * Entries are searched newest first by name. The first lookup for a name adds an entry built from
 * the given level, list id and values. Later lookups advance or reset that entry's counters.
 */
package app.convert2;

import com.tf.write.filter.xmlmodel.wordml.LevelOverride;
import com.tf.write.filter.xmlmodel.wordml.W_listPr;

import java.util.Vector;

/**
 * This class handles the complex list numbering scheme in Word.
 */

public class ListNumbering
{
   private Vector entries = null ;
   boolean changed = false ;

   public ListNumbering()
   {
      entries = new Vector();
   }

   private void addEntry(W_listPr props, String name)
   {
      entries.addElement(new ListEntry(this, props, name));
   }

   /**
    * Writes a start value into the most recently added entry and flags it, so the next matching
    * lookup returns those values without advancing.
    */
   public void update(LevelOverride lo)
   {
      if (entries.size() > 0) {
         ListEntry le = (ListEntry) entries.get(entries.size() - 1);
         le.props.setLevelValue(lo.getLevelIndex(), lo.getStartValue());
         changed = true ;
      }
   }

   public int[] resolveNumbers(W_listPr props, String name)
   {
      for (int i = entries.size() - 1; i >= 0; i--) {
         ListEntry le = (ListEntry) entries.get(i);
         W_listPr entryProps = le.props;
         if (name.equals(((ListEntry) entries.get(i)).name)) {
            // The flag is consumed by whichever name matches first, not only the updated list.
            if (changed) {
               changed = false ;
               return entryProps.getLevelValues();
            }
            if (entryProps.level == props.level) {
               entryProps.advance(props.level);
            } else if (entryProps.level > props.level) {
               // returning to an outer level: restart numbering
               // of the deeper levels
               entryProps.advance(props.level);
               entryProps.level = props.level;
               // Levels run 0 to 8, and every deeper level restarts at 1: going back from level 2
               // to level 0 resets levels 1 through 8.
               for (int j = entryProps.level + 1; j < 9; j++) {
                  entryProps.setLevelValue(j, 1);
               }
            } else {
               // entering a deeper level
               entryProps.level = props.level;
            }
            return entryProps.getLevelValues();
         }
      }
      addEntry(new W_listPr(props.level, props.getListId(), props.getLevelValues()), name);
      return props.getLevelValues();
   }
}
