/*
 * A checked exception type that adds no fields, constructors or methods.
 */
package tfm.ai;

public class ChartLoadException extends Exception { }
