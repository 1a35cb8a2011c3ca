package tfm.pool;

/**
 * Generic object pool for reusing objects.
 */
public abstract class ObjectPool {

 /**
  * pool for reusable PoolEntries
  */
 private PoolEntry[] items;

 /** a limit value set by setLimit */
 private int limit;

 /** the buffersize growth increment */
 private int growth;

 /** the last index (default for counting). */
 private int count;

 /**
  * constructor creating a pool.
  * @param initial the startup size.
  * @param increment the step for growing this pool.
  */
 protected ObjectPool(int initial, int increment) {
  growth = increment;

  // createArray is called from this constructor, so subclass implementations must not rely on
  // their own fields being initialised yet.
  items = createArray(initial);
 }
 
 /**
  * @return the Element on top of the stack, taken from the count field.
  */
 public PoolEntry top() {
   // With count at 0 this returns slot 0 instead of failing. That slot is null if it was never
   // acquired.
   return count > 0 ? items[count - 1] : items[0];
 } 

 /**
  * reuses an entry in this pool.
  * @param item the item to reset.
  * @return the reset item.
  */
 protected abstract PoolEntry reuse(PoolEntry item);

 /**
  * @return the count field for counting elements (depending on usage)
  */
 public int getCount() {
   return count;
 }

 /**
  * @param i
  * @return a new array for this pool.
  */
 protected abstract PoolEntry[] createArray(int i);

 /**
  * @param idx the index of the entry.
  * @return the pool entry at the given index.
  */
 public PoolEntry get(int idx) {
  // Neither creates nor resets. A slot never acquired is null, and an index at or past capacity
  // throws.
  return items[idx];
 }

 /**
  * acquire the pool entry with the given index and enlarges the pool
  * if necessary.
  * @param idx the index of the entry.
  * @return the entry
  */
 public PoolEntry acquire(int idx) {
  // Growing first makes idx a valid slot. Repeated calls with the same index return the same
  // object, reset each time.
  ensureCapacity(idx + 1);
  items[idx] = reuse(items[idx]);
  return items[idx];
 }

 /**
  * @param i the new count field setting.
  */
 public void setCount(int i) {
  // count is not tied to capacity or to acquired slots. Callers keep it consistent.
  count = i;
 }

 /**
  * @param limit the limit to set
  */
 public void setLimit(int limit) {
  this.limit = limit;
 }

 /**
  * ensures that the pool has at least the given number of entries.
  * @param idx the required capacity.
  */
 protected void ensureCapacity(int idx) {
  PoolEntry[] oldItems = items;
  int oldCapacity = items.length;
  if (idx > oldCapacity) {
   // Grows by whole steps of growth, at least one step, and never shrinks. Example: capacity 8,
   // growth 8, idx 20 gives 8 + (12 / 8 + 1) * 8 = 24.
   int newCapacity = oldCapacity + (((idx - oldCapacity) / growth + 1) * growth);
   PoolEntry[] newItems = createArray(newCapacity);
   System.arraycopy(oldItems, 0, newItems, 0, oldCapacity);
   items = newItems;
  }
 }
}
