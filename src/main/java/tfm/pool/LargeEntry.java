package tfm.pool;

/**
 * Pool entry used for long entries.
 */
	public class LargeEntry extends PoolEntry {
		/** the index of this entry */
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
