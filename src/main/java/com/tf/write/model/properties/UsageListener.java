package com.tf.write.model.properties;

/** Records whether a property lookup found a value, and whether a value was used. */
public class UsageListener {
    private boolean found;
    private boolean used;

    public void onUsed() {
        found = true;
        used = true;
    }

    public void markFound() {
        found = true;
    }

    public void clearFound() {
        found = false;
    }

    public boolean isFound() {
        return found;
    }

    public void markUsed() {
        used = true;
    }

    public boolean isUsed() {
        return used;
    }
}
