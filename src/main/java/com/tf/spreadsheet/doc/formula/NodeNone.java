/*
 * A formula tree node that stores its parent, an array of children, an optional value text and
 * operator code, and white-space counts. JJTFormulaParserState adds the children, starting from
 * the highest index.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A node of a parsed formula with the white space before its token. Subclasses hold the value or
 * operator of their token; the root of a formula is a NodeNone.
 */
public class NodeNone implements Node {
    protected final int id;
    protected Node parent;
    protected Node[] children;
    protected String value;
    protected int operator;
    protected int returnCount;
    protected int spaceCount;
    protected int rightReturnCount;
    protected int rightSpaceCount;
    protected int control;

    public NodeNone(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public void jjtOpen() {
    }

    @Override
    public void jjtClose() {
    }

    @Override
    public void jjtSetParent(Node parent) {
        this.parent = parent;
    }

    @Override
    public Node jjtGetParent() {
        return parent;
    }

    /**
     * Grows the array to index + 1 when needed and keeps the existing children. With three
     * children, the first call at index 2 makes an array of length 3, and the calls at 1 and 0
     * fill it without copying.
     */
    @Override
    public void jjtAddChild(Node child, int index) {
        if (children == null) {
            children = new Node[index + 1];
        } else if (index >= children.length) {
            Node[] c = new Node[index + 1];
            System.arraycopy(children, 0, c, 0, children.length);
            children = c;
        }
        children[index] = child;
    }

    @Override
    public Node jjtGetChild(int index) {
        return children[index];
    }

    /**
     * Returns the array length, so an empty slot left by an add at a higher index still counts.
     */
    @Override
    public int jjtGetNumChildren() {
        return children == null ? 0 : children.length;
    }

    /**
     * Every subclass inherits this, so each node reaches visit(NodeNone, Object), the only visit
     * method of the visitor.
     */
    @Override
    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(int n) {
        returnCount = n;
    }

    public int getSpaceCount() {
        return spaceCount;
    }

    public void setSpaceCount(int n) {
        spaceCount = n;
    }

    public int getRightReturnCount() {
        return rightReturnCount;
    }

    public void setRightReturnCount(int n) {
        rightReturnCount = n;
    }

    public int getRightSpaceCount() {
        return rightSpaceCount;
    }

    public void setRightSpaceCount(int n) {
        rightSpaceCount = n;
    }

    public int getControl() {
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    /**
     * A NodeFunction with value SUM and operator 7 gives NodeFunction[SUM]<7>. A null value or an
     * operator of 0 is left out.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + (value != null ? "[" + value + "]" : "") + (operator != 0 ? "<" + operator + ">" : "");
    }
}
