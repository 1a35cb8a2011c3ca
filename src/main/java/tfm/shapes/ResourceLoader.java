/*
 * Declares one load call that takes two ints and reports success as a boolean.
 */
package tfm.shapes;

public interface ResourceLoader {

    public boolean load(int format, int resourceInstance);
}
