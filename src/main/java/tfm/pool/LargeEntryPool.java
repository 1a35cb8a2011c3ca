package tfm.pool;

/**
 * A pool for long entries.
 */
	public class LargeEntryPool extends ObjectPool {
		/** The entry at idx, made or reset for reuse. */
		@Override
		public LargeEntry acquire(int idx) {
			return (LargeEntry) super.acquire(idx);
		}

		public LargeEntryPool() {
			// Starts with 32 slots and grows in steps of 32.
			super(32, 32);
		}
		/**
		 * An empty slot gets a new entry. A filled one is reset and returned as the same object.
		 */
		protected LargeEntry reuse(LargeEntry entry) {
			if (entry == null) {
				entry = new LargeEntry();
			} else {
				entry.reset();
			}
			return entry;
		}

		@Override
		protected PoolEntry reuse(PoolEntry entry) {
			return reuse((LargeEntry) entry);
		}
		protected LargeEntry[] createLargeArray(int size) {
			// The array's runtime type is LargeEntry[], so storing another PoolEntry subtype in it
			// throws ArrayStoreException.
			return new LargeEntry[size];
		}

		@Override
		protected PoolEntry[] createArray(int size) {
			return createLargeArray(size);
		}
	}
