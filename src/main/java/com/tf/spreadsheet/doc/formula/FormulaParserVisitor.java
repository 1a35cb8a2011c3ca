package com.tf.spreadsheet.doc.formula;

/**
 * Visits the nodes of a parsed formula.
 */
public interface FormulaParserVisitor {
    Object visit(NodeNone node, Object data);
}
