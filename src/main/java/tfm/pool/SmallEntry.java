package tfm.pool;

/**
 * A pool entry used for smaller entries.
 */
	public class SmallEntry extends PoolEntry {
		/**
		 * The index of the entry.
		 */
		public int index;

		/**
		 * Resets all fields of this entry.
		 */
		protected void reset() {
			// Also clears the inherited kind and size, so a reused entry carries nothing from its
			// last use.
			kind = 0;
			index = 0;
			size = 0;
		}
	}
