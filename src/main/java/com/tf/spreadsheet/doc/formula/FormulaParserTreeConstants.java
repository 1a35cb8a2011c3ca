/*
 * Numbers the node kinds of the formula tree and gives each kind a name.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * The node kinds of the formula parser.
 */
public interface FormulaParserTreeConstants {
    int JJTNONE = 0;
    int JJTBINARYOPER = 2;
    int JJTUNARYOPER = 3;
    int JJTPAREN = 4;
    int JJTFUNCTION = 5;
    int JJTMISSARG = 6;
    int JJTSTRING = 7;
    int JJTSHEET = 8;
    int JJTNAME = 9;
    int JJTNUMBER = 10;
    int JJTERROR = 11;
    int JJTBOOL = 12;
    int JJTARRAY = 13;

    /**
     * Indexed by node kind, so entry 9 is "Name". Index 1 has no kind and an empty name.
     */
    String[] jjtNodeName = {"None", "", "BinaryOper", "UnaryOper", "Paren", "Function", "MissArg", "String",
        "Sheet", "Name", "Number", "Error", "Bool", "Array"};
}
