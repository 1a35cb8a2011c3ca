package com.tf.spreadsheet.doc.formula;

/**
 * Drops the white space recorded inside a sheet-qualified operand or an array constant, where it
 * has no meaning.
 */
public class WhitespaceCleaner implements FormulaParserVisitor {
    @Override
    public Object visit(NodeNone node, Object data) {
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            Node child = node.jjtGetChild(i);
            if (child instanceof NodeNone) {
                NodeNone c = (NodeNone) child;
                c.setReturnCount(0);
                c.setSpaceCount(0);
                c.jjtAccept(this, data);
            }
        }
        return data;
    }
}
