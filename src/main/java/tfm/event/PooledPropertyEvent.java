package tfm.event;

import com.tf.spreadsheet.doc.DocPropertyChangeEvent;

/**
 * A pooled instance of <code>DocPropertyChangeEvent</code>.<br>
 * 
 * Note: Use this class carefully. When an instance is recycled, it will be
 * returned to the pool for reusing the instance later.
 */
public class PooledPropertyEvent extends DocPropertyChangeEvent {
	private static final long serialVersionUID = 7253472942200156618L;

	/**
	 * Source given to the superclass constructor. Since getSource() is overridden, callers see the
	 * field below instead.
	 */
	private static final Object IDENTITY = new Object();
	private static final Object POOL_LOCK = new Object();
	/**
	 * The pool of PooledPropertyEvent instances.
	 */
	private static PooledPropertyEvent pool;

	/**
	 * The next instance in the pool chain
	 */
	private PooledPropertyEvent nextPooled;

	/**
	 * The current number of pooled instances.
	 */
	private static int poolSize = 0;

	/**
	 * The property source
	 */
	private Object source;

	/**
	 * The property new value
	 */
	private Object newValue;

	/**
	 * The property old value
	 */
	private Object oldValue;

	/**
	 * The property name.
	 */
	private String propertyName;

	/**
	 * Whether this is an discarded event. A discarded event can't be reused.
	 */
	private boolean discarded;

	/**
	 * Create a PooledPropertyEvent. Use obtain() or obtain(Object, String, Object,
	 * Object) to get a instance directly from the pool.
	 * 
	 * @see obtain()
	 * @see obtain(Object, String, Object, Object)
	 */
	private PooledPropertyEvent() {
		super(IDENTITY, null, null, null);
	}

	/**
	 * Create a PooledPropertyEvent.
	 * 
	 * @param source
	 *                The property source.
	 */
	public PooledPropertyEvent(Object source) {
		// Instances made here do not come from the pool, but they join it through recycle().
		this();

		this.source = source;
	}

	/**
	 * Get a PooledPropertyEvent from the pool or create a new one. <strong>Make sure that the
	 * <code>recycle()</code> of this instance will be called after you finish using
	 * this instance</strong>.
	 * 
	 * @see recycle
	 */
	public static PooledPropertyEvent obtain() {
		PooledPropertyEvent event;
		synchronized (POOL_LOCK) {
			// The pool is a last-in-first-out list linked through nextPooled. The most recently
			// recycled instance is handed out first.
			if (pool != null) {
				event = pool;
				pool = event.nextPooled;
				event.nextPooled = null;
				// Clearing discarded lets set() and init() work again on the reused instance.
				event.discarded = false;
				poolSize--;

				return event;
			}
		}

		// creates a new instance
		event = new PooledPropertyEvent();
		return event;
	}

	/**
	 * Get a ProppertyEvent from the pool and initialize it.
	 * 
	 * @see obtain()
	 */
	public static PooledPropertyEvent obtain(Object source, String propertyName, Object oldValue, Object newValue) {
		// init() also clears the propagation id, so nothing carries over from the previous use.
		return obtain().init(source, propertyName, oldValue, newValue);
	}

	/**
	 * Set values to this event.
	 * 
	 * @param oldValue
	 *                The property old value
	 * @param newValue
	 *                The property new value
	 */
	public PooledPropertyEvent set(String propertyName, Object oldValue, Object newValue) {
		// A recycled instance rejects set() until obtain() hands it out again.
		if (discarded)
			throw new IllegalStateException("this is a discarded event. please obtain or create a instance");

		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
		setPropagationId(null);
		return this;
	}

	/**
	 * Init this event.
	 * 
	 * @return return this object.
	 */
	public PooledPropertyEvent init(Object source, String propertyName, Object oldValue, Object newValue) {
		if (discarded)
			throw new IllegalStateException("this is a discarded event. please obtain or create a instance");

		this.source = source;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
		setPropagationId(null); // reset
		return this;
	}

	/**
	 * Recycle this event to the pool. After a event was recycle. it shouldn't be
	 * reused by anyway.
	 */
	public void recycle() {
		synchronized (POOL_LOCK) {
			// limit pool size
			if (poolSize < 10) {
				// clean up fields
				source = null;
				propertyName = null;
				oldValue = null;
				newValue = null;

				// now really recycle
				nextPooled = pool;
				pool = this;
				// From here until obtain() returns this instance, set() and init() throw.
				discarded = true;
				poolSize++;
			}
		}
	}

	/**
	 * @return the PooledPropertyEvent's new value.
	 */
	@Override
	public Object getNewValue() {
		// The getters read this class's fields, not the state passed to the superclass
		// constructor.
		return newValue;
	}

	/**
	 * @return the PooledPropertyEvent's old value.
	 */
	@Override
	public Object getOldValue() {
		return oldValue;
	}

	/**
	 * @return the PooledPropertyEvent's name.
	 */
	@Override
	public String getPropertyName() {
		return propertyName;
	}

	/**
	 * @return the PooledPropertyEvent's source.
	 */
	@Override
	public Object getSource() {
		return source;
	}
}
