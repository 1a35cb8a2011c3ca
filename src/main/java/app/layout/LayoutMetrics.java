/*
 * Plain holder of three mutable public int fields, each defaulting to zero.
 */
package app.layout;

public class LayoutMetrics {
    public int firstValue;
    public int secondValue; 
    public int thirdValue;
}
