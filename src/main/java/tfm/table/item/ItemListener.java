/*
 * Callbacks for an Item being added, removed or changed.
 */
package tfm.table.item;

import java.util.EventListener;

public interface ItemListener extends EventListener
{
    public void onItemAdded(Item item);

    public void onItemRemoved(Item item);
    
    public void onItemChanged(Item item);
}
