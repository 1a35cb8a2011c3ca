package tfm.pool;

/**
 * An Pool for small entries.
 */
	public class SmallEntryPool extends ObjectPool {
		/** The entry at idx, made or reset for reuse. */
		@Override
		public SmallEntry acquire(int idx) {
			return (SmallEntry) super.acquire(idx);
		}

		public SmallEntryPool() {
			// Starts with 8 slots and grows in steps of 8.
			super(8, 8);
		}

		/**
		 * An empty slot gets a new entry. A filled one is reset and returned as the same object.
		 */
		protected SmallEntry reuse(SmallEntry entry) {
			if (entry == null) {
				entry = new SmallEntry();
			} else {
				entry.reset();
			}
			return entry;
		}

		@Override
		protected PoolEntry reuse(PoolEntry entry) {
			return reuse((SmallEntry) entry);
		}

		protected SmallEntry[] createSmallArray(int size) {
			// The array's runtime type is SmallEntry[], so storing another PoolEntry subtype in it
			// throws ArrayStoreException.
			return new SmallEntry[size];
		}

		@Override
		protected PoolEntry[] createArray(int size) {
			return createSmallArray(size);
		}
	}
