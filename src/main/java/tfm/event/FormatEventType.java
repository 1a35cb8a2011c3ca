package tfm.event;

/** What happened to the text a layout shows. */
public final class FormatEventType {
    public static final FormatEventType INSERT = new FormatEventType("insert");
    public static final FormatEventType REMOVE = new FormatEventType("remove");
    public static final FormatEventType CHANGE = new FormatEventType("change");
    /** A group of edits starts: the layout waits for its end. */
    public static final FormatEventType BEGIN_EDIT = new FormatEventType("beginEdit");
    public static final FormatEventType END_EDIT = new FormatEventType("endEdit");

    private final String name;

    private FormatEventType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
