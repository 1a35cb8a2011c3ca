/*
 * Empty EventListener subtype with no callbacks of its own.
 */
package tfm.table.item;

import java.util.EventListener;

public interface ItemEventListener extends EventListener
{

}
