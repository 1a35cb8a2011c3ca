package app.text.format;

public final class DecimalEnclosedCircleNumbering extends CircleNumbering {

    /**
     * Return the name of this option.
     */
    @Override
    public String getName() {
        // Only the name differs; formatting comes from CircleNumbering.
        return "decimal-enclosed-circle";
    }
}
