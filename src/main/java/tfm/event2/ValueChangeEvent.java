/*
 * Describes a change from an old value to a new value, optionally with an extra value, plus
 * transition and animated flags. The constructors without the flags leave both true, and those
 * without the extra value set it to null. toString reports every field except the animated flag.
 */
package tfm.event2;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject{

    private static final long serialVersionUID = 1L;
    private final Object oldValue;
    private final Object newValue;
    private final Object value;
    /**
     * Both flags default to true and change only through the five-argument constructor.
     */
    private boolean transition = true;

    private boolean animated = true;
    
    public ValueChangeEvent(Object src, Object oldValue, Object newValue)
    {
        super(src);

        this.oldValue = oldValue;
        this.newValue = newValue;
        this.value = null;
    }

    public ValueChangeEvent(Object src, Object oldValue, Object newValue, Object value)
    {
        super(src);

        this.oldValue = oldValue;
        this.newValue = newValue;
        this.value = value;
    }
    
    public ValueChangeEvent(Object src, Object oldValue, Object newValue, boolean transtion, boolean animated)
    {
        super(src);

        this.oldValue = oldValue;
        this.newValue = newValue;
        this.transition = transtion;
        this.animated = animated;
        this.value = null;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return this.getClass().getName()
                + "[source="+source+"|old="+oldValue+"|new:"+newValue+"|value:"+value+"|transition:"+transition+"]";
    }
    
    public boolean isTransition() {
        return transition;
    }
    
    public boolean isAnimated() {
        return animated;
    }
}
