package font.cff;

/** stack entry */
class Operand {
    boolean valid;
    int value;
    int opcode;
}
