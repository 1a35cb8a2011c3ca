/*
 * Holds valid and real flags, a float value, and an int opcode.
 */
package font.cff;

/** stack entry */
class Operand {
    boolean valid;
    boolean real;
    float value;
    int opcode;
}
