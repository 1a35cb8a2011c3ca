package com.tf.write.model.properties;

/** Overrides one level of a list: a start value or a whole level. */
public class LvlOverride {
    private int levelIndex;
    private Lvl lvl;
    private int startOverride = -1;

    public Lvl getLvl() {
        return lvl;
    }

    public void setLevel(Lvl lvl) {
        this.lvl = lvl;
    }

    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(short levelIndex) {
        this.levelIndex = levelIndex;
    }

    public int getStartOverride() {
        return startOverride;
    }

    public void setStartOverride(int start) {
        startOverride = start;
    }

    /** Key 0 is the start override. */
    public boolean isDefined(int key) {
        return key == 0 && startOverride != -1;
    }
}
