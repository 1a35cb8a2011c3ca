package tfm.timing;

/**
 * Receives a slide's timing tree node by node, as the timing writer walks it: each time node
 * begins (with its id), its own settings follow, then its parent's id, then its children. Every
 * call has an empty default, so a sink takes only what it needs.
 * <p>
 * Codes: preset classes 0 entrance, 1 exit, 2 emphasis, 3 path, 4 verb, 5 media call; trigger
 * events 0 onBegin, 1 onEnd, 2 begin, 3 end, 4 onClick, 5 onDblClick, 6 onMouseOver, 7
 * onMouseOut, 8 onNext, 9 onPrev, 10 onStopAudio, 11 other; target types 0 slide, 1 sound, 2
 * shape, 3 ink, 4 none; fills 0 remove, 1 freeze, 2 hold, 3 transition; transitions 0 in, 1 out.
 */
public interface TimingSink {

    // time nodes
    default void beginPar(int id) {}
    default void beginSeq(int id) {}
    default void beginExcl(int id) {}
    default void beginAnim(int id) {}
    default void beginAnimColor(int id) {}
    default void beginAnimEffect(int id) {}
    default void beginAnimMotion(int id) {}
    default void beginAnimRotation(int id) {}
    default void beginAnimScale(int id) {}
    default void beginCommand(int id) {}
    default void beginSet(int id) {}
    default void beginAudio(int id) {}
    default void beginVideo(int id) {}
    default void setParent(int parentId) {}

    // common time node data
    default void setPresetClass(int presetClass) {}
    default void setPresetId(int presetId) {}
    default void setDuration(int millis, boolean indefinite) {}
    default void setRepeatCount(int count, boolean indefinite) {}
    default void setSpeed(int permillicent) {}
    default void setAcceleration(int permillicent) {}
    default void setDeceleration(int permillicent) {}
    default void setAutoReverse(boolean autoReverse) {}
    default void setFill(int fill) {}
    default void setTimeFilter(String filter) {}
    default void addStartCondition(int event, int delay, boolean delayIndefinite, int targetType, int target) {}
    default void addPrevCondition(int event, int delay, boolean delayIndefinite, int targetType, int target) {}
    default void addNextCondition(int event, int delay, boolean delayIndefinite, int targetType, int target) {}

    // behaviours
    default void setTarget(int targetType, Integer targetId) {}
    default void addAttributeName(String name) {}
    default void setCalcMode(int calcMode) {}
    default void setAnimateBy(String by) {}
    default void setAnimateFrom(String from) {}
    default void setAnimateTo(String to) {}
    default void addBooleanValue(int time, boolean indefinite, String formula, boolean value) {}
    default void addIntValue(int time, boolean indefinite, String formula, int value) {}
    default void addFloatValue(int time, boolean indefinite, String formula, float value) {}
    default void addStringValue(int time, boolean indefinite, String formula, String value) {}
    default void addColorValue(int time, boolean indefinite, String formula, char r, char g, char b) {}
    default void setColorSpace(int space) {}
    default void setColorDirection(int direction) {}
    default void setColorBy(char r, char g, char b) {}
    default void setColorFrom(char r, char g, char b) {}
    default void setColorTo(char r, char g, char b) {}
    default void setTransition(int transition) {}
    default void setFilter(String filter) {}
    default void setPath(String path) {}
    default void setMotionBy(float x, float y) {}
    default void setMotionFrom(float x, float y) {}
    default void setMotionTo(float x, float y) {}
    default void setRotationBy(int by) {}
    default void setRotationFrom(int from) {}
    default void setRotationTo(int to) {}
    default void setScaleBy(float x, float y) {}
    default void setScaleFrom(float x, float y) {}
    default void setScaleTo(float x, float y) {}
    default void setToBoolean(boolean value) {}
    default void setToFloat(float value) {}
    default void setToInteger(Integer value) {}
    default void setToStringValue(String value) {}
    default void setToColor(char r, char g, char b) {}
}
