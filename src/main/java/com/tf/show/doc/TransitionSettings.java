package com.tf.show.doc;

/**
 * A class contains transition properties.
 * 
 */
public class TransitionSettings {
    
    /**
     * Shared by reference with every copy, because copy passes the same list on.
     */
    final SlideTransitionList list;
    
    private int speed;
    private int effect;
    private int duration;
    private float delay;

    /**
     * Constructor
     */
    public TransitionSettings(SlideTransitionList list) {
        this.list = list;
    }

    /**
     * Returns speed.
     * 
     * @return speed.
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * Sets delay.
     * 
     * @param delay delay for transition.
     */
    public void setDelay(float delay) {
        this.delay = delay;
    }

    /**
     * Sets speed.
     * 
     * @param speed speed for transtion
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Returns duration.
     * 
     * @return duration.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Sets duration.
     * 
     * @param duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns delay.
     * @return
     */
    public float getDelay() {
        return delay;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getEffect() {
        return effect;
    }

    /**
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // Delegates to copy instead of super.clone, so no Cloneable check applies and the result
        // carries the same list.
        return copy();
    }

    /**
     * Creates a new TransitionSettings with properties from this object.
     * 
     * @return newly created TransitionSettings
     */
    public TransitionSettings copy() {
        // All four values are carried over. A new field needs to be added here too, or copies lose
        // it.
        TransitionSettings settings = new TransitionSettings(list);
        settings.setEffect(getEffect());
        settings.setSpeed(getSpeed());
        settings.setDelay(getDelay());
        settings.setDuration(getDuration());
        
        return settings;
    }
}
