/*
 * Lists slide transitions, each fixed at construction with a code, a speed factor and a flags
 * value, all only read through getters.
 */
package app.slides;

public enum TransitionEffect {
    NONE(0, 1.0f, 0),
    WIPEOUT(1, 1.0f, 2),
    FADEINOUT(2, 0.7f, 4096),
    FLADINFROMBLACK(3, 1.0f, 8192),
    CASCADESHOW(4, 1.35f, 8),
    MOSAIC(5, 1.5f, 3),
    PUSHING(6, 1.0f, 2),
    REFLECT(7, 1.6f, 2),
    TWIST(8, 1.2f, 2),
    ROTATINGZOOM(9, 1.0f, 65536),
    DIVIDEZOOM(10, 1.4f, 0),
    BOXZOOM(11, 1.2f, 1),
    PIVOTROTATION(12, 1.2f, 7),
    REVOLVINGDOOR(13, 1.6f, 2),
    TILEDBOXROTATION(14, 2.5f, 1),
    CHANGEORDER(15, 1.4f, 1),
    SINGLETURN(16, 1.6f, 1),
    CURLLINGPAPER(17, 1.2f, 2),
    SANDWITCHPANEL(18, 1.0f, 2),
    BLINDROTATION(19, 1.6f, 1),
    BLINDDIVIDE(20, 1.0f, 1),
    OPENBOOKCOVER(21, 1.15f, 8),
    ROLLINGPAPER(22, 1.7f, 7),
    SLIDEPUSING(23, 1.0f, 4);

    /**
     * Every constant's code equals its ordinal, 0 to 23, so inserting or reordering constants
     * breaks that match unless the codes are changed too.
     */
    private int code;
    /**
     * Speed factors across the constants range from 0.7 to 2.5.
     */
    private float speedFactor;
    private int flags;

    private TransitionEffect(int code, float speedFactor, int flags) {
        this.code = code;
        this.speedFactor = speedFactor;
        this.flags = flags;
    }

    public int getCode() {
        return code;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    public int getFlags() {
        return flags;
    }
}
