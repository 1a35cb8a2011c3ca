package com.tf.spreadsheet.doc.formula;

/**
 * A node of the tree that FormulaParser builds.
 */
public interface Node {
    void jjtOpen();

    void jjtClose();

    void jjtSetParent(Node parent);

    Node jjtGetParent();

    void jjtAddChild(Node child, int index);

    Node jjtGetChild(int index);

    int jjtGetNumChildren();

    Object jjtAccept(FormulaParserVisitor visitor, Object data);
}
