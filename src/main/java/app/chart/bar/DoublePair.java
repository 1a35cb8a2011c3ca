package app.chart.bar;

/**
 * Mutable holder for two doubles. Both stay 0.0 until they are set.
 */
public class DoublePair {

    private double first;
    private double second;

    public DoublePair() {
    }

    /**
     * @return the second
     */
    public double getSecond() {
        return second;
    }

    /**
     * @param second the second to set
     */
    public void setSecond(double second) {
        this.second = second;
    }

    /**
     * @return the first
     */
    public double getFirst() {
        return first;
    }

    /**
     * @param first the first to set
     */
    public void setFirst(double first) {
        this.first = first;
    }
    
}
