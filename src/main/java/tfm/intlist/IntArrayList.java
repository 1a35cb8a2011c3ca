/*
 * Grows a primitive int array as values are appended. The size field counts the used slots, and
 * only the first size entries hold added values.
 */
package tfm.intlist;

public class IntArrayList
{
	private int[] elements;

	private int size = 0;

	public IntArrayList(int initialCapacity)
	{
		elements = new int[initialCapacity];
	}

	private void copyOut(int[] dst, int src, final int count)
	{
		// An empty copy returns before the index check, so trimToSize on an empty list works even
		// though index 0 is not below size.
		if ( count == 0 )
		{
			return;
		}
		if ( src >= 0 && src < size )
		{
			System.arraycopy(elements, src, dst, 0, count);
		}
		else
		{
			throw new ArrayIndexOutOfBoundsException(src);
		}
	}

	public final void trimToSize()
	{
		if ( elements.length > size )
		{
			int[] elms = new int[size];
			copyOut(elms, 0, elms.length);
			elements = elms;
		}
	}

	public final void ensureCapacity(int inMinCapacity)
	{
		if ( inMinCapacity <= elements.length )
		{
			return;
		}
		// Grows to at least double the current length. With length 4, adding a fifth value
		// allocates 8; with length 0, the max picks 1.
		int[] elms = new int[Math.max(elements.length << 1, inMinCapacity)];
		System.arraycopy(elements, 0, elms, 0, elements.length);
		elements = elms;
	}

	public final int getSize()
	{
		return size;
	}

	public final void add(int element)
	{
		ensureCapacity(size + 1);
		elements[size++] = element;
	}

	public final int get(int pos)
	{
		return elements[pos];
	}

	public boolean contains(int element)
	{
		boolean result = false;

		if ( size > 0 )
		{
			for ( int i = 0; i < size; i++ )
			{
				if ( elements[i] == element )
				{
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
