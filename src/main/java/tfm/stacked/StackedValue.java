/*
 * Holds one stacked cell: value is the top of the segment and floor its start, both boxed once at
 * construction and only read afterwards.
 */
package tfm.stacked;

public class StackedValue {

    final StackedDataSet owner;

    private Double value;
    private Double floor;

    public StackedValue( StackedDataSet owner, double value, double floor ) {
        this.owner = owner;
        this.value = new Double( value );
        this.floor = new Double( floor );
    }

    public Double getFloor() {
        return floor;
    }

    public Double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "StackedData value = " + value.doubleValue() + ", floor value = " + floor.doubleValue();
    }
}
