/*
 * Holds one parsed operator and its operands on a stack, so pop returns the last operand first and
 * null once empty.
 */
package app.annotation.shape;

import java.util.Stack;

class Operation {

    private String operator;
    private Stack operands = new Stack();

    String getOperator() { return operator; }

    void push(Object o) { operands.push(o); }

    void setOperator(String s) { operator = s; }

    Object pop() { return operands.empty() ? null : operands.pop(); }

}
