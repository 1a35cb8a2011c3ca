/*
 * Groups undoable edits into one compound edit that also acts as an Item, carrying a text
 * container, two position numbers, an order and a list of extra saved items. Once more than ten
 * edits are held, each paragraph-holding edit is also indexed by its paragraph. The visible flag
 * decides whether the group counts as significant for undo.
 */
package tfm.table.item;

import com.tf.show.doc.text.TextSource;
import tfm.edit.CompoundEdit;
import tfm.undo.Edit;

import java.util.ArrayList;
import java.util.Hashtable;

public class ItemList extends CompoundEdit implements Item
{

	private TextSource container;
	private int depth;
	private int index;
	public int order;
	private boolean visible = true;
	private String name;
	ArrayList children;
	ArrayList extraItems;
	/**
	 * Built lazily by addEdit. It maps each paragraph to the last ParagraphHolder edit added for
	 * it, because a later put replaces an earlier one.
	 */
	private Hashtable indexByKey;

	public ItemList(TextSource container, int depth, int index, int order)
	{
		super();
		this.container = container;
		this.depth = depth;
		this.index = index;
		this.order = order;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setChildren(ArrayList children)
	{
		this.children = children;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public boolean addEdit(Edit edit)
	{
		int size;
		// index paragraph holders once the list grows beyond ten edits
		if (indexByKey == null && edits.size() > 10)
		{
			// The size check runs before the new edit is stored. With eleven edits held, the
			// twelfth call indexes those eleven, then adds the new one below.
			indexByKey = new Hashtable();
			size = edits.size();
			for (int i = 0; i < size; ++i)
			{
				Object obj = edits.elementAt(i);
				if (obj instanceof ParagraphHolder)
				{
					ParagraphHolder ph = (ParagraphHolder) obj;
					indexByKey.put(ph.getParagraph(), ph);
				}
			}

		}

		if (indexByKey != null && edit instanceof ParagraphHolder)
		{
			ParagraphHolder ph = (ParagraphHolder) edit;
			indexByKey.put(ph.getParagraph(), ph);
		}

		return super.addEdit(edit);
	}

	public int getDepth()
	{
		return depth;
	}

	public void setExtraItems(ArrayList extraItems)
	{
		this.extraItems = extraItems;

	}

	public int getIndex()
	{
		return index;
	}

	/** The offset of the edited range (the depth given at construction). */
	public int getOffset()
	{
		return depth;
	}

	/** The length of the edited range (the index given at construction). */
	public int getLength()
	{
		return index;
	}

	/** Keeps the attributes the range had before the edit. */
	public void addSavedAttributes(ArrayList saved)
	{
		// The list is created on first use, so saved attributes can be added without calling
		// setExtraItems first. If setExtraItems was called, the attributes are appended to that
		// list.
		if (extraItems == null)
		{
			extraItems = new ArrayList();
		}
		extraItems.addAll(saved);
	}

	@Override
	public String toString()
	{
		return edits.toString();
	}

	@Override
	public boolean isSignificant()
	{
		// A hidden list reports itself as insignificant.
		return visible;
	}

}
