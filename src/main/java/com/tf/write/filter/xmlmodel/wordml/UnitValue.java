package com.tf.write.filter.xmlmodel.wordml;

/** A length with its unit (0 twips, 1 hundredths of a character, 2 hundredths of a line). */
public class UnitValue {
    public int value;
    public int unit;

    public UnitValue(int value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnitValue && ((UnitValue) o).value == value && ((UnitValue) o).unit == unit;
    }

    @Override
    public int hashCode() {
        return value * 31 + unit;
    }
}
