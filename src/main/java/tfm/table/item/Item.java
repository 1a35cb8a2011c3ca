/*
 * Empty marker type. ItemList implements it and ItemListener callbacks receive it.
 */
package tfm.table.item;

public interface Item
{
}
