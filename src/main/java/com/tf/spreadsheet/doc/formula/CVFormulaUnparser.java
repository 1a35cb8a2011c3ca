/*
 * Turns a formula's stored token bytes back into either a readable formula string or a tree of
 * PtgNode objects. init splits the input into a formula reader and an optional reader for the data
 * stored after the tokens. Then either makeSimpleTree (string path) or makeTree (public tree path)
 * scans the postfix tokens, pushing one node per operand onto a shared stack; each operator or
 * function pops its operands back off as children. The string path then walks the node left on top
 * with makeString behind a leading "=", while the public makeTree wraps it in a RootPtgNode. The
 * stack, both readers, the formula type and the sheet index are instance state that init resets,
 * so an instance handles one formula at a time and every entry point starts with init.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.spreadsheet.doc.CVBook;
import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRange3DErr;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.WordAttribute;
import com.tf.spreadsheet.doc.TableInfo;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.ViewHandler;
import com.tf.spreadsheet.doc.format.FormattedNumber;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.util.DocUtils;
import com.tf.spreadsheet.doc.util.RangeUtils;

import java.io.UnsupportedEncodingException;
import java.util.Stack;

/**
 * 수식 바이트 배열을 수식 문자열이나 노드 트리로 변환한다.
 */
public class CVFormulaUnparser implements PtgTokens {
    /**
     * Source of the function table, defined names, extern names, XTI entries, sheets and reference
     * limits that the token handlers and string writers look up.
     */
    protected CVBook book;
    /**
     * Operand stack shared by every scan and by the recursive calls for nested subexpressions;
     * init clears it, and the unparse and makeTree entry points take the node left on top as the
     * formula root.
     */
    private Stack stack;
    /**
     * Kind byte stored by init; when it equals 105, plain and 3D references read from the tokens
     * are passed through RangeUtils.shiftRange with the formula's row and column.
     */
    private byte formulaType;
    /**
     * Sheet used by makeString to find table information and by makeTree to place memory-area
     * regions; set on each init.
     */
    private int sheetIndex;
    /**
     * Created once in the constructor and reused; init only gives it a new byte array, which still
     * begins with the two-byte token length.
     */
    private CVByteReadWriter formulaReader;
    /**
     * Reader over the bytes stored after the tokens, which hold array constants and memory-area
     * data, consumed in token order; init sets it to null when nothing follows the tokens, so
     * tokens that read it need that data to be present.
     */
    private CVByteReadWriter contentReader;
    /**
     * Passed to every range, table and 3D-range string builder; setRCType can change it between
     * calls, and the next unparse picks up the new value.
     */
    private boolean isRCType; // unparse 시에 주소 형식을 결정한다.
    /**
     * Supplies the argument separator and the array column separator, and is handed to each
     * reference-operator node; the constructors that take no ViewHandler create a default one.
     */
    private ViewHandler symbols; // for international features.
    /**
     * Converts an XTI index into a sheet prefix for 3D references and external names; makeString
     * temporarily changes its name index and global flag for defined names and then restores both.
     */
    protected XTIUnparser xtiUnparser;

    /**
     * Uses the book's own XTIUnparser, with isRCType false and a default ViewHandler.
     */
    public CVFormulaUnparser(CVBook book) {
        this(book, book.getXTIUnparser(), false);
    }

    /**
     * Uses the given XTIUnparser, with isRCType false and a default ViewHandler.
     */
    public CVFormulaUnparser(CVBook book, XTIUnparser xtiUnparser) {
        this(book, xtiUnparser, false);
    }

    /**
     * All other constructors end here; the formula reader built here stays for the object's life,
     * while the content reader is created fresh by each init that finds trailing data.
     */
    public CVFormulaUnparser(CVBook book, XTIUnparser xtiUnparser, ViewHandler symbols, boolean isRCType) {
        this.book = book;
        this.formulaReader = new CVByteReadWriter(book, 0);
        this.stack = new Stack();
        this.isRCType = isRCType;
        this.symbols = symbols;
        this.xtiUnparser = xtiUnparser;
    }

    /**
     * Builds a default ViewHandler for separators.
     */
    public CVFormulaUnparser(CVBook book, XTIUnparser xtiUnparser, boolean isRCType) {
        this(book, xtiUnparser, new ViewHandler(), isRCType);
    }

    /**
     * Uses the book's own XTIUnparser and a default ViewHandler.
     */
    public CVFormulaUnparser(CVBook book, boolean isRCType) {
        this(book, book.getXTIUnparser(), isRCType);
    }

    /**
     * Pops the right operand first and inserts each popped node at index 0, so the two operands
     * end up in source order. For "1+2" the stack holds 1 then 2: 2 is inserted first, then 1 goes
     * in front of it, giving children [1, 2, ...]. Any space nodes added earlier move behind them,
     * which is why makeString can read the operands as child 0 and child 1.
     */
    private void consumeBinaryOperand(PtgNode parent, Stack stack) {
        PtgNode child = (PtgNode)stack.pop();
        parent.addChild(0, child);
        child = (PtgNode)stack.pop();
        parent.addChild(0, child);
    }

    /**
     * 스택 위의 공백 속성 노드를 parent의 자식으로 옮긴다. 건너뛰기 속성 노드는 스택에 그대로 남긴다.
     */
    private void consumeOwnSpaces(Stack stack, PtgNode parent) {
        // Space attributes are pushed before the token that owns them, so they sit on top of the
        // stack when that token is handled. Each one is popped and inserted at index 0, so for a
        // stack ending S1, S2 the parent receives [S1, S2] in stack order. Skip attributes are
        // moved to a temporary stack and pushed back afterwards in their old order, so they stay
        // above the operands. The loop stops at the first node of any other type or at an empty
        // stack.
        Stack temp = null;
        while (!stack.isEmpty()) {
            PtgNode top = (PtgNode)stack.peek();
            if (top instanceof SkipAttrPtgNode) {
                if (temp == null) { temp = new Stack(); }
                temp.push(stack.pop());
            }
            else if (top instanceof SpaceAttrPtgNode) {
                top = (PtgNode)stack.pop();
                parent.addChild(0, top);
            }
            else {
                break;
            }
        }
        if (temp != null) {
            while (temp.size() > 0) {
                stack.push(temp.pop());
            }
        }
    }

    /**
     * Moves the single top node into the parent at index 0, ahead of any spaces already taken by
     * consumeOwnSpaces.
     */
    private void consumeUnaryOperand(PtgNode parent, Stack stack) {
        PtgNode child = (PtgNode)stack.pop();
        parent.addChild(0, child);
    }

    /**
     * 수식 부분과 뒤에 붙은 부가 데이터 부분을 나누어 각각의 리더를 준비한다.
     *
     * @param kind
     *            수식의 종류
     * @param content
     *            앞의 2바이트에 수식 길이가 들어 있는 바이트 배열
     * @param sheetIndex
     *            수식이 속한 시트의 인덱스
     */
    private void init(byte kind, byte[] content, int sheetIndex) {
        // Kept for the reference handlers, which test it against 105 before shifting ranges.
        this.formulaType = kind;

        // For input of fewer than two bytes there is no length field, so the method throws
        // IllegalArgumentException before touching any state but the formula type.
        int allBytes = content.length; // the total bytes we have now.
        int recognizedBytes = 0;

        // 2 byte short => length of formula
        if (allBytes < 2) {
            throw new IllegalArgumentException();
        }
        recognizedBytes += 2;
        this.sheetIndex = sheetIndex;
        // The length is little-endian: bytes 0x05, 0x00 give 5, and bytes 0x00, 0x01 give 256.
        int lengthOfFormula = (content[0] & 0xff) | ((content[1] & 0xff) << 8);
        // A length larger than the bytes left after the prefix is rejected; for a 7-byte array a
        // length of up to 5 is accepted.
        if (lengthOfFormula > allBytes - recognizedBytes) {
            throw new IllegalArgumentException();
        }

        // allbytes == length of formula -> no extra content
        if (lengthOfFormula == allBytes - recognizedBytes) {
            // formula reader
            this.formulaReader.setByteArray(content);

            // contentReader settings
            this.contentReader = null;

        } else {
            // separate the content
            byte[] formula = new byte[lengthOfFormula + recognizedBytes];
            System.arraycopy(content, 0, formula, 0, formula.length);
            this.formulaReader.setByteArray(formula);

            // Everything after the tokens goes to a separate reader: for 10 bytes with a stored
            // length of 5, the formula copy has 7 bytes and the content reader gets the last 3.
            byte[] array = new byte[content.length - formula.length];
            System.arraycopy(content, formula.length, array, 0, array.length);
            this.contentReader = new CVByteReadWriter(this.book, array);
        }

        // Clearing here keeps nodes left over from an earlier formula out of this one.
        stack.clear();
    }

    /**
     * Builds the nodes used for string output from the tokens between the reader's position and
     * endIndex. Attribute tokens produce only space and sum nodes, and nested subexpression tokens
     * add no wrapper node: their inner tokens are parsed by a recursive call into the same stack,
     * so their nodes take part in the surrounding expression directly.
     */
    private void makeSimpleTree(CVByteReadWriter cvrw, int endIndex, int rowIndex, int colIndex) {

        while (cvrw.getPos() < endIndex) {
            byte ident = cvrw.readByte();

            switch (ident) {
                case 1: {
                    // This node takes no operands and claims no spaces; the 8 bytes after the id
                    // are skipped.
                    stack.push(new ControlPtgNode(ident));
                    cvrw.movePos(8);
                    break;
                }

                case 2: {
                    // Two ints follow the id; makeTableString later uses them to find the table
                    // information on the current sheet.
                    int row = cvrw.readInt();
                    int col = cvrw.readInt();
                    stack.push(new TablePtgNode(row, col));
                    break;
                }

                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14: {
                    // Read the System Operator Tokens
                    OperatorPtgNode operatorNode = new OperatorPtgNode(ident);
                    // Spaces are taken before the operands so that they end up after both operands
                    // among the children, keeping child 0 and child 1 free for the operands.
                    consumeOwnSpaces(stack, operatorNode);
                    consumeBinaryOperand(operatorNode, stack);
                    stack.push(operatorNode);
                    break;
                }

                case 15:
                case 16:
                case 17: {
                    // reference operators
                    ReferenceOperatorPtgNode operatorNode = new ReferenceOperatorPtgNode(ident, symbols);
                    consumeOwnSpaces(stack, operatorNode);
                    consumeBinaryOperand(operatorNode, stack);
                    stack.push(operatorNode);
                    break;
                }

                case 18:
                case 19:
                case 20: {
                    // Ids 18, 19 and 20 each take one operand; makeString writes 18 and 19 before
                    // the operand and 20 after it.
                    OperatorPtgNode operatorNode = new OperatorPtgNode(ident);
                    consumeOwnSpaces(stack, operatorNode);
                    consumeUnaryOperand(operatorNode, stack);
                    stack.push(operatorNode);
                    break;
                }

                case 21: {
                    // Wraps the single node on top of the stack; the parenthesis node then stands
                    // in its place as one operand.
                    ParenPtgNode parenPtgNode = new ParenPtgNode();
                    consumeOwnSpaces(stack, parenPtgNode);
                    parenPtgNode.addChild(0, (PtgNode)stack.pop());
                    stack.push(parenPtgNode);
                    break;
                }

                case 22: {
                    // Takes no operand, only any spaces; in output it adds nothing but those
                    // spaces, which leaves an empty slot between argument separators.
                    MissArgPtgNode missArgPtgNode = new MissArgPtgNode();
                    consumeOwnSpaces(stack, missArgPtgNode);
                    stack.push(missArgPtgNode);
                    break;
                }

                case 23: {
                    // A two-byte length is followed by the UTF-16LE text; if the encoding is not
                    // supported, the error is logged and no node is pushed.
                    int length = cvrw.readShort();
                    try {
                        String str = cvrw.readString(length, "UTF-16LE");
                        StrPtgNode strPtgNode = new StrPtgNode(str);
                        consumeOwnSpaces(stack, strPtgNode);
                        stack.push(strPtgNode);
                    } catch (UnsupportedEncodingException e) {
                        CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
                    }

                    break;
                }

                case 25: {
                    // The byte after the id selects the attribute kind, and each kind skips the
                    // number of bytes it owns so the next read lands on the next token.
                    byte data = cvrw.readByte();
                    switch (data) {
                        case 1:
                            cvrw.movePos(2);
                            break;

                        case 2:
                            cvrw.movePos(2);
                            break;

                        case 4: // CHOOSE 함수 이다.
                            // A two-byte count is read, then count * 2 + 2 more bytes are skipped:
                            // a count of 3 skips 8 bytes past the count field.
                            cvrw.movePos(cvrw.readShort() * 2 + 2);
                            break;

                        // The sum attribute takes the single node on top of the stack as its
                        // operand; makeString prints it with the function name at index 4 of the
                        // function table.
                        case 16: {
                            cvrw.movePos(2);
                            SumAttrPtgNode sumPtgNode = new SumAttrPtgNode();
                            consumeOwnSpaces(stack, sumPtgNode);
                            sumPtgNode.addChild(0, (PtgNode)stack.pop());
                            stack.push(sumPtgNode);
                            break;
                        }

                        case 32:
                            cvrw.movePos(2);
                            break;

                        case 64:
                        case 65: {
                            // The two option bytes set the space node's content; kind 65 also
                            // marks it volatile. The node is pushed as-is so the next operand or
                            // operator claims it.
                            byte next = cvrw.readByte();
                            byte[] options = new byte[] { next, cvrw.readByte() };
                            SpaceAttrPtgNode spaceParPtgNode = new SpaceAttrPtgNode(options[0], options[1]);
                            if (data == 65) {
                                spaceParPtgNode.setVolatile();
                            }
                            stack.push(spaceParPtgNode);
                            break;
                        }

                        // In this scan every other attribute kind, including kind 8, only skips
                        // two bytes and pushes nothing, so no if, choose or skip marker nodes
                        // exist in string output.
                        default:
                            cvrw.movePos(2);
                            break;
                    }
                    break;
                }

                case 28: {
                    byte data = cvrw.readByte();
                    // One error-code byte follows; the error node renders that code through
                    // getCharacters.
                    ErrPtgNode errPtgNode = new ErrPtgNode(data);
                    consumeOwnSpaces(stack, errPtgNode);
                    stack.push(errPtgNode);
                    break;
                }

                case 29: {
                    // One value follows the id and becomes a BoolPtgNode, written out later with
                    // its getString.
                    boolean value = cvrw.readBool();
                    BoolPtgNode boolPtgNode = new BoolPtgNode(value);
                    consumeOwnSpaces(stack, boolPtgNode);
                    stack.push(boolPtgNode);
                    break;
                }

                case 30: {
                    // A two-byte integer follows the id.
                    int intData = cvrw.readShort();
                    IntPtgNode intPtgNode = new IntPtgNode(intData);
                    consumeOwnSpaces(stack, intPtgNode);
                    stack.push(intPtgNode);
                    break;
                }

                case 31: {
                    // An eight-byte double follows the id; the NumPtgNode formats it when written.
                    double number = cvrw.readDouble();
                    NumPtgNode numPtgNode = new NumPtgNode(number);
                    consumeOwnSpaces(stack, numPtgNode);
                    stack.push(numPtgNode);
                    break;
                }

                case 32:
                case 64:
                case 96: {
                    // array is stored in the extra content.
                    cvrw.movePos(7);
                    try {
                        StringBuilder b = new StringBuilder();
                        // Both sizes are stored minus one: a column byte of 1 and a row short of 2
                        // give 2 columns and 3 rows, such as {1,2;3,4;5,6} when the column
                        // separator is a comma.
                        int columns = this.contentReader.readByteToInt() + 1;
                        int rows = this.contentReader.readShort() + 1;
                        b.append('{');
                        rowLoop:
                        for (int i = 0; i < rows; i++) {

                            for (int j = 0; j < columns; j++) {
                                byte data = this.contentReader.readByte();
                                // Type 0x01 is followed by a double formatted through
                                // FormattedNumber; 0x02 by a two-byte length and UTF-16LE text;
                                // 0x04 and 0x10 by one value byte plus 7 skipped bytes, so those
                                // entries use eight bytes after the type byte.
                                if (data == 0x01) { // double form
                                    double d = this.contentReader.readDouble();
                                    FormattedNumber value = new FormattedNumber(d, false);
                                    b.append(value.getText());

                                } else if (data == 0x02) {
                                    int length = this.contentReader.readShort();
                                    String str = this.contentReader.readString(length, "UTF-16LE");
                                    // Array strings are written through unparseString, which
                                    // quotes them and doubles embedded quotes.
                                    b.append(unparseString(str));

                                } else if (data == 0x04) {
                                    // boolean value;
                                    byte boo = this.contentReader.readByte();
                                    this.contentReader.movePos(7);
                                    if (boo == 0x00) {
                                        // Boolean text comes from LogicalValues here, while
                                        // makeTree writes fixed TRUE and FALSE text.
                                        b.append(LogicalValues.getFalse());
                                    } else {
                                        b.append(LogicalValues.getTrue());
                                    }

                                } else if (data == 0x10) {
                                    byte errorCode = this.contentReader.readByte();
                                    this.contentReader.movePos(7);
                                    b.append(CVErr.getErrorChars(errorCode));

                                } else {
                                    // an unknown element type ends the array
                                    break rowLoop;
                                }

                                if (j < columns - 1) {
                                    b.append(this.symbols.getArrayColSeparator());
                                }
                            }

                            if (i < rows - 1) {
                                b.append(';');
                            }
                        }
                        b.append('}');
                        ArrayPtgNode arrayPtgNode = new ArrayPtgNode(ident, b.toString());
                        consumeOwnSpaces(stack, arrayPtgNode);
                        stack.push(arrayPtgNode);
                    } catch (Exception e) {
                        CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
                    }
                    break;
                }

                case 33:
                case 65:
                case 97: {
                    // The function index decides the operand count, taken from the table's minimum
                    // parameter count. With a count of 2 and stack ... A, B, the node receives
                    // children [A, B] ahead of any spaces.
                    int index = cvrw.readShort();
                    int minParamCount = book.getFunctionTable().getMinParamCount(index, null);
                    PtgNode node = new FuncPtgNode(ident, index, null);
                    consumeOwnSpaces(stack, node);
                    for (int i = 0; i < minParamCount; i++) {
                        node.addChild(0, (PtgNode)stack.pop());
                    }
                    stack.push(node);
                    break;
                }

                case 34:
                case 66:
                case 98: {
                    // A count byte precedes the function index, and exactly that many nodes are
                    // popped as arguments, with no attribute handling in this scan.
                    byte data = cvrw.readByte();
                    int ptgID = cvrw.readShort();
                    PtgNode funcVarNode = new FuncVarPtgNode(ident, ptgID, null, data);
                    consumeOwnSpaces(stack, funcVarNode);
                    for (int i = 0; i < data; i++) {
                        funcVarNode.addChild(0, (PtgNode)stack.pop());
                    }
                    stack.push(funcVarNode);
                    break;
                }

                case 35:
                case 67:
                case 99: {
                    int index = cvrw.readShort();
                    // The stored name index is one-based, so index 1 looks up entry 0 of the
                    // book's defined names; the node keeps that name's text and sheet index.
                    DefinedName defName = book.getDefinedNames().get(index - 1); // index - 1 for zero-based.
                    NamePtgNode name = new NamePtgNode(ident, index, defName.getName());
                    name.setSheetIndex(defName.getSheetIndex());
                    consumeOwnSpaces(stack, name);
                    stack.push(name);
                    break;
                }

                case 36:
                case 68:
                case 100: {
                    CVRange range = new CVRange();
                    // The class type is copied from the id, so one range class serves ids 36, 68
                    // and 100.
                    cvrw.readRef(range);
                    range.setClassType(ident);

                    // Only for formula type 105 is the range shifted by the formula's row and
                    // column before the node is built.
                    if (this.formulaType == 105) {
                        RangeUtils.shiftRange(this.book, range, rowIndex, colIndex);
                    }

                    RefPtgNode refPtgNode = new RefPtgNode(ident, range);
                    consumeOwnSpaces(stack, refPtgNode);
                    stack.push(refPtgNode);
                    break;
                }
                // area2
                case 37:
                case 69:
                case 101: {
                    CVRange range = new CVRange();
                    // Same as the single reference, but the range is read as an area.
                    cvrw.readArea(range);
                    range.setClassType(ident);

                    if (this.formulaType == 105) {
                        RangeUtils.shiftRange(this.book, range, rowIndex, colIndex);
                    }
                    AreaPtgNode areaPtgNode = new AreaPtgNode(ident, range);
                    consumeOwnSpaces(stack, areaPtgNode);
                    stack.push(areaPtgNode);
                    break;
                }

                case 38:
                case 70:
                case 102: {
                    // After 4 skipped bytes, a two-byte length gives the size of the nested
                    // subexpression. The content reader skips the region list this token owns: a
                    // count of 2 skips 32 bytes, keeping later array constants aligned.
                    cvrw.movePos(4);
                    int length = cvrw.readShort();
                    // Content Settings
                    int refNum = this.contentReader.readShort();
                    this.contentReader.movePos(refNum * 16);
                    // The end is computed after the length was read, so it is the position just
                    // past the length field plus the subexpression length.
                    int nextPtgsLength = length + cvrw.getPos();
                    makeSimpleTree(cvrw, nextPtgsLength, rowIndex, colIndex);
                    break;
                }

                case 39:
                case 71:
                case 103:
                    cvrw.movePos(4);
                    // Java evaluates readShort before getPos, so the end is the position after the
                    // length field plus the length read.
                    makeSimpleTree(cvrw, cvrw.readShort() + cvrw.getPos(), rowIndex, colIndex);
                    break;

                case 40:
                case 72:
                case 104:
                    cvrw.movePos(4);
                    makeSimpleTree(cvrw, cvrw.readShort() + cvrw.getPos(), rowIndex, colIndex);
                    break;

                case 41:
                case 73:
                case 105:
                    // This token has no leading bytes to skip before its length field.
                    makeSimpleTree(cvrw, cvrw.readShort() + cvrw.getPos(), rowIndex, colIndex);
                    break;

                case 42:
                case 74:
                case 106: {
                    // Skip the value.
                    cvrw.movePos(8);
                    RefErrPtgNode refErr = new RefErrPtgNode(ident);
                    consumeOwnSpaces(stack, refErr);
                    stack.push(refErr);
                    break;
                }

                case 43:
                case 75:
                case 107: {
                    // Skip the value.
                    cvrw.movePos(16);
                    AreaErrPtgNode areaErr = new AreaErrPtgNode(ident);
                    consumeOwnSpaces(stack, areaErr);
                    stack.push(areaErr);
                    break;
                }

                case 44:
                case 76:
                case 108: {
                    CVRange range = new CVRange();
                    // Unlike readRef, readRefN receives the formula's row and column and the
                    // book's reference limits along with the range.
                    cvrw.readRefN(range, rowIndex, colIndex, this.book.getReferenceLimits());
                    range.setClassType(ident);
                    RefNPtgNode refN = new RefNPtgNode(ident, range);
                    consumeOwnSpaces(stack, refN);
                    stack.push(refN);
                    break;
                }

                case 45:
                case 77:
                case 109: {
                    CVRange range = new CVRange();
                    // Same as readRefN but the range is read as an area.
                    cvrw.readAreaN(range, rowIndex, colIndex, this.book.getReferenceLimits());
                    range.setClassType(ident);
                    AreaNPtgNode areaN = new AreaNPtgNode(ident, range);
                    consumeOwnSpaces(stack, areaN);
                    stack.push(areaN);
                    break;
                }

                case 46:
                case 78:
                case 110: {
                    // Works like the memory-area token above, without the leading 4 skipped bytes,
                    // and also skips 16 bytes of content data per region.
                    int length = cvrw.readShort();
                    // Content Settings.
                    int refNum = this.contentReader.readShort();
                    this.contentReader.movePos(refNum * 16);
                    int nextPtgsLength = length + cvrw.getPos();

                    makeSimpleTree(cvrw, nextPtgsLength, rowIndex, colIndex);
                    break;
                }

                case 47:
                case 79:
                case 111:
                    makeSimpleTree(cvrw, cvrw.readShort() + cvrw.getPos(), rowIndex, colIndex);
                    break;

                case 57:
                case 89:
                case 121: {
                    // An XTI index and a name index follow; the book resolves them to an extern
                    // name whose text the node keeps for output.
                    int xtiIndex = cvrw.readShort();

                    int funcIdx = cvrw.readShort();
                    CVExternName name = this.book.getExternName(xtiIndex, funcIdx);
                    NameXPtgNode nameX = new NameXPtgNode(ident, xtiIndex, funcIdx, name.getName());
                    consumeOwnSpaces(stack, nameX);
                    stack.push(nameX);
                    break;
                }

                case 58:
                case 90:
                case 122: {
                    CVRange3D range = new CVRange3D();
                    // 3D references are shifted under the same formula-type rule as plain ones;
                    // this scan builds a Ref3dPtgNode whatever sheets the range holds.
                    cvrw.readRef3d(range);
                    range.setClassType(ident);

                    if (this.formulaType == 105) {
                        RangeUtils.shiftRange(this.book, range, rowIndex, colIndex);
                    }
                    Ref3dPtgNode refPtgNode = new Ref3dPtgNode(ident, range);
                    consumeOwnSpaces(stack, refPtgNode);
                    stack.push(refPtgNode);
                    break;
                }
                // area2
                case 59:
                case 91:
                case 123: {
                    CVRange3D range = new CVRange3D();
                    cvrw.readArea3d(range);
                    range.setClassType(ident);

                    if (this.formulaType == 105) {
                        RangeUtils.shiftRange(this.book, range, rowIndex, colIndex);
                    }
                    Area3dPtgNode areaPtgNode = new Area3dPtgNode(ident, range);
                    consumeOwnSpaces(stack, areaPtgNode);
                    stack.push(areaPtgNode);
                    break;
                }

                case 60:
                case 92:
                case 124: {
                    // The XTI index is kept and the following 8 bytes are skipped after the push;
                    // the order does not matter since pushing reads nothing.
                    int ref = cvrw.readShort();
                    RefErr3dPtgNode refPtgNode = new RefErr3dPtgNode(ident, ref);
                    consumeOwnSpaces(stack, refPtgNode);
                    stack.push(refPtgNode);
                    cvrw.movePos(8);
                    break;
                }

                case 61:
                case 93:
                case 125: {
                    // Same as the 3D reference error above, skipping 16 bytes instead of 8.
                    int ref = cvrw.readShort();
                    AreaErr3dPtgNode areaErrPtgNode = new AreaErr3dPtgNode(ident, ref);
                    consumeOwnSpaces(stack, areaErrPtgNode);
                    stack.push(areaErrPtgNode);
                    cvrw.movePos(16);
                    break;
                }

                // Unknown ids consume no extra bytes, so the very next byte is read as the
                // following token id.
                default:
                    // read nothing, does not make stack.
                    break;
            }
        }
    }

    /**
     * Writes the infix text for a node and, recursively, its children, selected by the node id.
     * Each node writes its own spaces through PtgNodeUtil.appendNormalSpace before its text, and
     * binary nodes read their operands from child 0 and child 1 as arranged by
     * consumeBinaryOperand.
     */
    private void makeString(PtgNode node, StringBuilder b, int rowIndex, int colIndex) {

        switch (node.getId()) {
            case 2:
                // The table is looked up on the current sheet, and its input cells are written
                // with position 0, 0 rather than the formula's position.
                makeTableString((TablePtgNode)node, this.book.getSheet(sheetIndex), b, 0, 0, isRCType);
                break;

            case 36:
            case 37:
            case 68:
            case 69:
            case 100:
            case 101: {
                PtgNodeUtil.appendNormalSpace(node, b);
                CVRange range = ((RefPtgNode)node).getRange();
                // Single references and areas share one writer; getRangeString gets the formula's
                // row and column along with the isRCType flag.
                b.append(WordAttribute.getRangeString(this.book, range, isRCType, rowIndex, colIndex));
                break;
            }

            case 44:
            case 45:
            case 76:
            case 77:
            case 108:
            case 109: {
                PtgNodeUtil.appendNormalSpace(node, b);
                CVRange range = ((RefPtgNode)node).getRange();
                // Ids 44, 45 and the like are written the same way, through getRangeString with
                // the formula's position.
                b.append(WordAttribute.getRangeString(this.book, range, isRCType, rowIndex, colIndex));
                break;
            }

            case 58:
            case 59:
            case 90:
            case 91:
            case 122:
            case 123:
                // 3D references go through writeRange3D, which adds the sheet prefix from the XTI
                // unparser.
                writeRange3D(node, b, rowIndex, colIndex);
                break;

            case 42:
            case 43:
            case 74:
            case 75:
            case 106:
            case 107:
                PtgNodeUtil.appendNormalSpace(node, b);
                // Reference errors print only the error text at index 5 of
                // ErrorValues.ERROR_CHARS, after their spaces.
                b.append(ErrorValues.ERROR_CHARS[5]);
                break;

            case 60:
            case 61:
            case 92:
            case 93:
            case 124:
            case 125:
                // 3D reference errors also add the sheet prefix when their XTI entry is valid.
                writeErrorRange3D(node, b);
                break;

            case 15:
            case 16:
            case 17: {
                // Left operand, the operator's own spaces, the operator text, then the right
                // operand, so the spaces sit between the left operand and the operator.
                makeString(node.getChild(0), b, rowIndex, colIndex);
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((OperatorPtgNode)node).getString());
                makeString(node.getChild(1), b, rowIndex, colIndex);
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                makeString(node.getChild(0), b, rowIndex, colIndex);
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((OperatorPtgNode)node).getString());
                makeString(node.getChild(1), b, rowIndex, colIndex);
                break;
            }

            case 18:
            case 19: {
                // Prefix operators write their spaces and text before their single operand.
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((OperatorPtgNode)node).getString());
                makeString(node.getChild(0), b, rowIndex, colIndex);
                break;
            }

            case 20: {
                // Id 20 writes its operand first and the operator text after it.
                makeString(node.getChild(0), b, rowIndex, colIndex);
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((OperatorPtgNode)node).getString());
                break;
            }

            case 21: {
                // Attribute children such as spaces are skipped inside the loop, while sum
                // attribute nodes are still written, since they carry an operand.
                PtgNodeUtil.appendSpaceBeforeOpeningParentheses(node, b);
                for (int i = 0; i < node.getChildCount(); i++) {

                    PtgNode child = node.getChild(i);
                    if (!(child instanceof AttrPtgNode) || (child instanceof SumAttrPtgNode)) {
                        makeString(child, b, rowIndex, colIndex);
                    }
                }
                PtgNodeUtil.appendSpaceBeforeClosingParentheses(node, b);
                break;
            }

            case 22:
                // A missing argument contributes only its spaces.
                PtgNodeUtil.appendNormalSpace(node, b);
                break;

            case 28:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((ErrPtgNode)node).getCharacters());
                break;

            case 30:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((IntPtgNode)node).getString());
                break;

            case 29:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((BoolPtgNode)node).getString());
                break;

            case 31:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((NumPtgNode)node).getCharacters());
                break;

            case 35:
            case 67:
            case 99:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((NamePtgNode)node).getName());
                break;

            case 23:
                PtgNodeUtil.appendNormalSpace(node, b);
                // The stored text is placed between quotes as-is.
                b.append('"').append(((StrPtgNode)node).getString()).append('"');
                break;

            case 57:
            case 89:
            case 121: {
                PtgNodeUtil.appendNormalSpace(node, b);
                NameXPtgNode nameX = (NameXPtgNode)node;
                // When the XTI list holds the node's index, an invalid entry writes the error text
                // and a valid one writes its sheet prefix plus '!'; otherwise the name is treated
                // as a defined name.
                int n = nameX.getXti();

                if (this.book.getXTIs().contains(n)) {
                    CVXTI xti = this.book.getXTIs().get(n);
                    if (xti.isInvalid()) {
                        b.append(ErrorValues.ERROR_CHARS[5]);
                    } else {
                        b.append(this.xtiUnparser.unparse(n)).append('!');
                    }
                } else {
                    // defined name
                    int xtiIndex3rd = nameX.getIndex();
                    // Here the defined name is looked up with the node's index directly, without
                    // the minus one used when reading name tokens.
                    DefinedName defName = this.book.getDefinedNames().get(xtiIndex3rd);
                    // The XTI unparser's name index and global flag are set for this name only and
                    // restored afterwards, so later prefixes are not affected.
                    int previous = this.xtiUnparser.getNameXtiIndex();
                    this.xtiUnparser.setNameXtiIndex(defName.getXtiIndex());
                    boolean prevGlobal = this.xtiUnparser.isGlobalName();
                    this.xtiUnparser.setGlobalName(defName.isGlobal());
                    b.append(this.xtiUnparser.unparse(n)).append('!');

                    this.xtiUnparser.setGlobalName(prevGlobal);
                    this.xtiUnparser.setNameXtiIndex(previous);
                }

                b.append(nameX.getName());

                break;
            }

            case 33: // internal function
            case 65:
            case 97: {
                PtgNodeUtil.appendNormalSpace(node, b);
                // The name comes from the basic function table with "(" appended. Separators are
                // added between counted, non-attribute children only: with 3 parameters, one
                // separator follows the first and one the second.
                int identifier = ((FuncPtgNode)node).getIndex();
                String functionName;
                functionName = book.getFunctionTable().getBasicFunctionName(identifier);
                functionName += "(";
                b.append(functionName);
                int paramCount = PtgNodeUtil.getParamCount(node);
                int cPCount = 0;
                for (int i = 0; i < node.getChildCount(); i++) {
                    PtgNode child = node.getChild(i);
                    if (!(child instanceof AttrPtgNode) || (child instanceof SumAttrPtgNode)) {
                        makeString(child, b, rowIndex, colIndex);
                        cPCount++;

                        if (cPCount < paramCount) {
                            b.append(this.symbols.getArgSeparator());
                        }
                    }
                }
                PtgNodeUtil.appendSpaceBeforeClosingParentheses(node, b);
                break;
            }
            case 34: // variable argument function
            case 66:
            case 98: {

                PtgNodeUtil.appendNormalSpace(node, b);
                FuncVarPtgNode funcVarNode = (FuncVarPtgNode)node;
                // Index 0xFF means the name is held by child 0, a name or an error node, so that
                // child is written as the name and is neither counted as an argument nor visited
                // by the loop. With three children, the loop writes two arguments and one
                // separator.
                int paramCount = funcVarNode.getParamCount();
                int identifier = funcVarNode.getIndex();
                int i = 0;
                if (identifier != 0xFF) { // Internal Function
                    String internalFunctionName;
                    internalFunctionName = book.getFunctionTable().getBasicFunctionName(identifier);
                    b.append(internalFunctionName);

                } else {
                    PtgNode nameOrErr = node.getChild(0);
                    if (nameOrErr instanceof NamePtgNode) {
                        b.append(((NamePtgNode)nameOrErr).getName());
                    } else {
                        b.append(((ErrPtgNode)nameOrErr).getCharacters());
                    }
                    paramCount--;
                    i++;
                }
                b.append('(');
                int cPCount = 0;
                for (; i < node.getChildCount(); i++) {

                    PtgNode child = node.getChild(i);
                    if (!(child instanceof AttrPtgNode) || (child instanceof SumAttrPtgNode)) {
                        makeString(child, b, rowIndex, colIndex);
                        cPCount++;
                        if (cPCount < paramCount) {
                            b.append(this.symbols.getArgSeparator());
                        }
                    }
                }
                PtgNodeUtil.appendSpaceBeforeClosingParentheses(node, b);
                break;
            }

            case 32: // covers constant 2d array: 0x20, 0x40, 0x60
            case 64:
            case 96:
                PtgNodeUtil.appendNormalSpace(node, b);
                // The array node already holds its full braced text, built while scanning.
                b.append(((ArrayPtgNode)node).getString());
                break;

            case 38:
            case 70:
            case 102:
                // Memory wrappers write only their first child; such wrappers are built by
                // makeTree, never by makeSimpleTree.
                makeString(node.getChild(0), b, rowIndex, colIndex);
                break;

            case 39:
            case 40:
            case 41:
            case 71:
            case 72:
            case 73:
            case 103:
            case 104:
            case 105:
                makeString(node.getChild(0), b, rowIndex, colIndex);
                break;

            case 46:
            case 47:
            case 78:
            case 79:
            case 110:
            case 111:
                makeString(node.getChild(0), b, rowIndex, colIndex);
                break;

            case 25: {
                // Only sum attributes produce output under id 25, written as the function at index
                // 4 of the table around the operand; other attributes under this id write nothing.
                if (node instanceof SumAttrPtgNode) {
                    PtgNodeUtil.appendNormalSpace(node, b);
                    String functionName = this.book.getFunctionTable().getBasicFunctionName(4) + "(";
                    b.append(functionName);
                    for (int i = 0; i < node.getChildCount(); i++) {
                        PtgNode child = node.getChild(i);
                        if (!(child instanceof AttrPtgNode) || (child instanceof SumAttrPtgNode)) {
                            makeString(child, b, rowIndex, colIndex);
                        }
                    }
                    PtgNodeUtil.appendSpaceBeforeClosingParentheses(node, b);
                }
                break;
            }

            default:
                break;
        } // end case

    }

    /**
     * Follows the same dispatch as the makeString above and passes refStyle down through every
     * recursive call. It differs in function names, which come from getDefaultFunctionName, and in
     * fixed-argument functions, whose arguments are separated by a plain comma instead of the
     * symbol handler's separator.
     */
    private void makeString(boolean refStyle, PtgNode node, StringBuilder b, int rowIndex, int colIndex) {

        switch (node.getId()) {
            case 2:
                // Same table output as the other writer.
                makeTableString((TablePtgNode)node, this.book.getSheet(sheetIndex), b, 0, 0, isRCType);
                break;

            case 36:
            case 37:
            case 68:
            case 69:
            case 100:
            case 101: {
                PtgNodeUtil.appendNormalSpace(node, b);
                CVRange range = ((RefPtgNode)node).getRange();
                // References are written exactly as in the other makeString, using isRCType.
                b.append(WordAttribute.getRangeString(this.book, range, isRCType, rowIndex, colIndex));
                break;
            }

            case 44:
            case 45:
            case 76:
            case 77:
            case 108:
            case 109: {
                PtgNodeUtil.appendNormalSpace(node, b);
                CVRange range = ((RefPtgNode)node).getRange();
                b.append(WordAttribute.getRangeString(this.book, range, isRCType, rowIndex, colIndex));
                break;
            }

            case 58:
            case 59:
            case 90:
            case 91:
            case 122:
            case 123:
                writeRange3D(node, b, rowIndex, colIndex);
                break;

            case 42:
            case 43:
            case 74:
            case 75:
            case 106:
            case 107:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(ErrorValues.ERROR_CHARS[5]);
                break;

            case 60:
            case 61:
            case 92:
            case 93:
            case 124:
            case 125:
                writeErrorRange3D(node, b);
                break;

            case 15:
            case 16:
            case 17: {
                // Recursion stays within this variant so the whole subtree uses the default
                // function names.
                makeString(true, node.getChild(0), b, rowIndex, colIndex);
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((OperatorPtgNode)node).getString());
                makeString(true, node.getChild(1), b, rowIndex, colIndex);
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14: {
                makeString(true, node.getChild(0), b, rowIndex, colIndex);
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((OperatorPtgNode)node).getString());
                makeString(true, node.getChild(1), b, rowIndex, colIndex);
                break;
            }

            case 18:
            case 19: {
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((OperatorPtgNode)node).getString());
                makeString(true, node.getChild(0), b, rowIndex, colIndex);
                break;
            }

            case 20: {
                makeString(true, node.getChild(0), b, rowIndex, colIndex);
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((OperatorPtgNode)node).getString());
                break;
            }

            case 21: {
                PtgNodeUtil.appendSpaceBeforeOpeningParentheses(node, b);
                for (int i = 0; i < node.getChildCount(); i++) {

                    PtgNode child = node.getChild(i);
                    // As in the other writer, attribute children are skipped except sum
                    // attributes.
                    if (!(child instanceof AttrPtgNode) || (child instanceof SumAttrPtgNode)) {
                        makeString(true, child, b, rowIndex, colIndex);
                    }
                }
                PtgNodeUtil.appendSpaceBeforeClosingParentheses(node, b);
                break;
            }

            case 22:
                PtgNodeUtil.appendNormalSpace(node, b);
                break;

            case 28:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((ErrPtgNode)node).getCharacters());
                break;

            case 30:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((IntPtgNode)node).getString());
                break;

            case 29:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((BoolPtgNode)node).getString());
                break;

            case 31:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((NumPtgNode)node).getCharacters());
                break;

            case 35:
            case 67:
            case 99:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((NamePtgNode)node).getName());
                break;

            case 23:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append('"').append(((StrPtgNode)node).getString()).append('"');
                break;

            case 57:
            case 89:
            case 121: {
                PtgNodeUtil.appendNormalSpace(node, b);
                NameXPtgNode nameX = (NameXPtgNode)node;
                int n = nameX.getXti();

                if (this.book.getXTIs().contains(n)) {
                    CVXTI xti = this.book.getXTIs().get(n);
                    if (xti.isInvalid()) {
                        b.append(ErrorValues.ERROR_CHARS[5]);
                    } else {
                        b.append(this.xtiUnparser.unparse(n)).append('!');
                    }
                } else {
                    // defined name
                    int xtiIndex3rd = nameX.getIndex();
                    DefinedName defName = this.book.getDefinedNames().get(xtiIndex3rd);
                    int previous = this.xtiUnparser.getNameXtiIndex();
                    this.xtiUnparser.setNameXtiIndex(defName.getXtiIndex());
                    boolean prevGlobal = this.xtiUnparser.isGlobalName();
                    this.xtiUnparser.setGlobalName(defName.isGlobal());
                    b.append(this.xtiUnparser.unparse(n)).append('!');

                    this.xtiUnparser.setGlobalName(prevGlobal);
                    this.xtiUnparser.setNameXtiIndex(previous);
                }

                b.append(nameX.getName());

                break;
            }

            case 33: // internal function
            case 65:
            case 97: {
                PtgNodeUtil.appendNormalSpace(node, b);
                int identifier = ((FuncPtgNode)node).getIndex();
                String functionName;

                // Uses the default function name table instead of the basic one used by the other
                // writer.
                functionName = book.getFunctionTable().getDefaultFunctionName(identifier);
                functionName += "(";
                b.append(functionName);

                int paramCount = PtgNodeUtil.getParamCount(node);
                int cPCount = 0;
                for (int i = 0; i < node.getChildCount(); i++) {
                    PtgNode child = node.getChild(i);
                    if (!(child instanceof AttrPtgNode) || (child instanceof SumAttrPtgNode)) {
                        makeString(true, child, b, rowIndex, colIndex);
                        cPCount++;

                        if (cPCount < paramCount) {
                            // A fixed comma separates arguments here, whatever the symbol
                            // handler's argument separator is.
                            b.append(",");
                        }
                    }
                }
                PtgNodeUtil.appendSpaceBeforeClosingParentheses(node, b);
                break;
            }
            case 34: // variable argument function
            case 66:
            case 98: {

                PtgNodeUtil.appendNormalSpace(node, b);
                FuncVarPtgNode funcVarNode = (FuncVarPtgNode)node;
                int paramCount = funcVarNode.getParamCount();
                int identifier = funcVarNode.getIndex();
                int i = 0;
                if (identifier != 0xFF) { // Internal Function
                    String internalFunctionName;
                    // Variable-argument functions also use default names, but still take their
                    // separator from the symbol handler.
                    internalFunctionName = book.getFunctionTable().getDefaultFunctionName(identifier);
                    b.append(internalFunctionName);

                } else {
                    PtgNode nameOrErr = node.getChild(0);
                    if (nameOrErr instanceof NamePtgNode) {
                        b.append(((NamePtgNode)nameOrErr).getName());
                    } else {
                        b.append(((ErrPtgNode)nameOrErr).getCharacters());
                    }
                    paramCount--;
                    i++;
                }
                b.append('(');
                int cPCount = 0;
                for (; i < node.getChildCount(); i++) {

                    PtgNode child = node.getChild(i);
                    if (!(child instanceof AttrPtgNode) || (child instanceof SumAttrPtgNode)) {
                        makeString(true, child, b, rowIndex, colIndex);
                        cPCount++;
                        if (cPCount < paramCount) {
                            b.append(this.symbols.getArgSeparator());
                        }
                    }
                }
                PtgNodeUtil.appendSpaceBeforeClosingParentheses(node, b);
                break;
            }

            case 32: // covers constant 2d array: 0x20, 0x40, 0x60
            case 64:
            case 96:
                PtgNodeUtil.appendNormalSpace(node, b);
                b.append(((ArrayPtgNode)node).getString());
                break;

            case 38:
            case 70:
            case 102:
                makeString(true, node.getChild(0), b, rowIndex, colIndex);
                break;

            case 39:
            case 40:
            case 41:
            case 71:
            case 72:
            case 73:
            case 103:
            case 104:
            case 105:
                makeString(true, node.getChild(0), b, rowIndex, colIndex);
                break;

            case 46:
            case 47:
            case 78:
            case 79:
            case 110:
            case 111:
                makeString(true, node.getChild(0), b, rowIndex, colIndex);
                break;

            case 25: {
                if (node instanceof SumAttrPtgNode) {
                    PtgNodeUtil.appendNormalSpace(node, b);
                    // The sum attribute is named from the basic table at index 4, even in this
                    // variant.
                    String functionName = this.book.getFunctionTable().getBasicFunctionName(4) + "(";
                    b.append(functionName);
                    for (int i = 0; i < node.getChildCount(); i++) {
                        PtgNode child = node.getChild(i);
                        if (!(child instanceof AttrPtgNode) || (child instanceof SumAttrPtgNode)) {
                            makeString(true, child, b, rowIndex, colIndex);
                        }
                    }
                    PtgNodeUtil.appendSpaceBeforeClosingParentheses(node, b);
                }
                break;
            }

            default:
                break;
        } // end case

    }

    /**
     * Looks up the table information stored on the sheet at the node's row and column and, if
     * there is none, appends nothing. Otherwise it writes "TABLE(" and the first input cell with
     * both row and column flags true; type 2 adds a comma and the second input cell before the
     * closing parenthesis.
     */
    public static final void makeTableString(TablePtgNode tabletPtgNode, Sheet sheet,
                                             StringBuilder builder, int rowIndex, int colIndex,
                                             boolean isRCMode) {
        TableInfo tableInfo = sheet.getTableInfos().find(tabletPtgNode.getRow(), tabletPtgNode.getCol());

        if (tableInfo != null) {
            builder.append("TABLE(");
            byte tableType = tableInfo.getType();

            builder.append(WordAttribute.getCellString(tableInfo.getInputRow(), tableInfo.getInputCol(), true, true, isRCMode, 0, 0));

            if (tableType == 2) {
                builder.append(',');
                builder.append(WordAttribute.getCellString(tableInfo.getSecondInputRow(), tableInfo.getSecondInputCol(), true, true, isRCMode, 0, 0));
            }
            builder.append(")");
        }
    }


    /**
     * Builds the full node tree returned to callers. Compared with makeSimpleTree, it pushes if,
     * choose and skip attribute nodes unless removeAttr is true, attaches Function objects to
     * function nodes, and wraps each nested subexpression in a memory node that owns the nodes it
     * produced. It also turns 3D references without a valid sheet into error nodes.
     */
    private void makeTree(CVByteReadWriter cvrw, int endIndex, int rowIndex, int colIndex, boolean removeAttr) {
        while (cvrw.getPos() < endIndex) {
            byte ident = cvrw.readByte();

            switch (ident) {
                case 1: {
                    stack.push(new ControlPtgNode(ident));
                    cvrw.movePos(8);
                    break;
                }

                case 2: {
                    int row = cvrw.readInt();
                    int col = cvrw.readInt();
                    stack.push(new TablePtgNode(row, col));
                    break;
                }

                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14: {
                    // Read the System Operator Tokens
                    OperatorPtgNode operatorNode = new OperatorPtgNode(ident);
                    // As in makeSimpleTree, spaces are taken before the operands so the operands
                    // become child 0 and child 1.
                    consumeOwnSpaces(stack, operatorNode);
                    consumeBinaryOperand(operatorNode, stack);
                    stack.push(operatorNode);
                    break;
                }

                case 15:
                case 16:
                case 17: {
                    // reference operators
                    ReferenceOperatorPtgNode operatorNode = new ReferenceOperatorPtgNode(ident, this.symbols);
                    consumeOwnSpaces(stack, operatorNode);
                    consumeBinaryOperand(operatorNode, stack);
                    stack.push(operatorNode);
                    break;
                }

                case 18:
                case 19:
                case 20: {
                    OperatorPtgNode operatorNode = new OperatorPtgNode(ident);
                    consumeOwnSpaces(stack, operatorNode);
                    consumeUnaryOperand(operatorNode, stack);
                    stack.push(operatorNode);
                    break;
                }

                case 21: {
                    ParenPtgNode parenPtgNode = new ParenPtgNode();
                    consumeOwnSpaces(stack, parenPtgNode);
                    // The parenthesis node adopts exactly one node, the one on top of the stack.
                    parenPtgNode.addChild(0, (PtgNode)stack.pop());
                    stack.push(parenPtgNode);
                    break;
                }

                case 22: {
                    MissArgPtgNode missArgPtgNode = new MissArgPtgNode();
                    consumeOwnSpaces(stack, missArgPtgNode);
                    stack.push(missArgPtgNode);
                    break;
                }

                case 23: {
                    int length = cvrw.readShort();
                    try {
                        String str = cvrw.readString(length, "UTF-16LE");
                        StrPtgNode strPtgNode = new StrPtgNode(str);
                        consumeOwnSpaces(stack, strPtgNode);
                        stack.push(strPtgNode);
                    } catch (UnsupportedEncodingException e) {
                        CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
                    }

                    break;
                }

                case 25: {
                    byte data = cvrw.readByte();
                    switch (data) {
                        case 1:
                            cvrw.movePos(2);
                            break;

                        case 2:
                            cvrw.movePos(2);
                            if (!removeAttr) {
                                // The if marker is pushed as its own stack entry after its 2 bytes
                                // are skipped, so a later function can collect it with its
                                // arguments.
                                stack.push(new IfAttrPtgNode());
                            }
                            break;

                        case 4: // CHOOSE 함수 이다.
                            // The count read here sizes the skipped offset list: a count of 3
                            // skips 8 bytes past the count field.
                            cvrw.movePos(cvrw.readShort() * 2 + 2);
                            if (!removeAttr) {
                                stack.push(new ChooseAttrPtgNode());
                            }
                            break;

                        case 8:
                            cvrw.movePos(2);
                            if (!removeAttr) {
                                // Skip markers stay on the stack; consumeOwnSpaces steps over
                                // them, so they remain above the operands that follow.
                                stack.push(new SkipAttrPtgNode());
                            }
                            break;

                        case 16: {
                            cvrw.movePos(2);
                            SumAttrPtgNode sumPtgNode = new SumAttrPtgNode();
                            consumeOwnSpaces(stack, sumPtgNode);
                            // The sum attribute adopts the single node on top of the stack,
                            // exactly as in makeSimpleTree.
                            sumPtgNode.addChild(0, (PtgNode)stack.pop());
                            stack.push(sumPtgNode);
                            break;
                        }

                        case 32:
                            cvrw.movePos(2);
                            break;

                        case 64:
                        case 65: {
                            byte next = cvrw.readByte();
                            byte[] options = new byte[] { next, cvrw.readByte() };
                            SpaceAttrPtgNode spaceParPtgNode = new SpaceAttrPtgNode(options[0], options[1]);
                            if (data == 65) {
                                // Kind 65 marks the space node volatile; both kinds push it
                                // unclaimed for the next token.
                                spaceParPtgNode.setVolatile();
                            }
                            stack.push(spaceParPtgNode);
                            break;
                        }

                        default:
                            cvrw.movePos(2);
                            if (!removeAttr) {
                                // Unknown attribute kinds skip two bytes and, unless attributes
                                // are removed, push a skip marker.
                                stack.push(new SkipAttrPtgNode());
                            }
                            break;
                    }
                    break;
                }

                case 28: {
                    byte data = cvrw.readByte();
                    ErrPtgNode errPtgNode = new ErrPtgNode(data);
                    consumeOwnSpaces(stack, errPtgNode);
                    stack.push(errPtgNode);
                    break;
                }

                case 29: {
                    boolean value = cvrw.readBool();
                    BoolPtgNode boolPtgNode = new BoolPtgNode(value);
                    consumeOwnSpaces(stack, boolPtgNode);
                    stack.push(boolPtgNode);
                    break;
                }

                case 30: {
                    int intData = cvrw.readShort();
                    IntPtgNode intPtgNode = new IntPtgNode(intData);
                    consumeOwnSpaces(stack, intPtgNode);
                    stack.push(intPtgNode);
                    break;
                }

                case 31: {
                    double number = cvrw.readDouble();
                    NumPtgNode numPtgNode = new NumPtgNode(number);
                    consumeOwnSpaces(stack, numPtgNode);
                    stack.push(numPtgNode);
                    break;
                }

                case 32:
                case 64:
                case 96: {
                    // array is stored in the extra content.
                    cvrw.movePos(7);
                    try {
                        StringBuilder b = new StringBuilder();
                        // Array sizes are stored minus one and values come from the content
                        // reader, as in makeSimpleTree.
                        int columns = this.contentReader.readByteToInt() + 1;
                        int rows = this.contentReader.readShort() + 1;
                        b.append('{');
                        rowLoop:
                        for (int i = 0; i < rows; i++) {

                            for (int j = 0; j < columns; j++) {
                                byte data = this.contentReader.readByte();
                                if (data == 0x01) { // double form
                                    double d = this.contentReader.readDouble();
                                    FormattedNumber val = new FormattedNumber(d, false);
                                    b.append(val.getText());

                                } else if (data == 0x02) {
                                    int length = this.contentReader.readShort();
                                    String str = this.contentReader.readString(length, "UTF-16LE");
                                    b.append(unparseString(str));

                                } else if (data == 0x04) {

                                    byte boo = this.contentReader.readByte();
                                    this.contentReader.movePos(7);
                                    if (boo == 0x00) {
                                        // Boolean elements are written as fixed TRUE and FALSE
                                        // text here.
                                        b.append("FALSE");
                                    } else {
                                        b.append("TRUE");
                                    }

                                } else if (data == 0x10) {
                                    byte errorCode = this.contentReader.readByte();
                                    this.contentReader.movePos(7);
                                    b.append(CVErr.getErrorChars(errorCode));

                                } else {
                                    // an unknown element type ends the array
                                    break rowLoop;
                                }

                                if (j < columns - 1) {
                                    b.append(this.symbols.getArrayColSeparator());
                                }
                            }

                            if (i < rows - 1) {
                                b.append(';');
                            }
                        }
                        b.append('}');
                        ArrayPtgNode arrayPtgNode = new ArrayPtgNode(ident, b.toString());
                        consumeOwnSpaces(stack, arrayPtgNode);
                        stack.push(arrayPtgNode);
                    } catch (Exception e) {
                        CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
                    }
                    break;
                }

                case 33:
                case 65:
                case 97: {
                    int index = cvrw.readShort();
                    CVFunctionTable function = book.getFunctionTable();
                    // The Function object for the index is attached to the node, and the minimum
                    // parameter count decides how many operands are popped.
                    Function func = function.getBasicFunction(index);
                    int minParamCount = function.getMinParamCount(index, null);
                    PtgNode node = new FuncPtgNode(ident, index, func);
                    consumeOwnSpaces(stack, node);
                    for (int i = 0; i < minParamCount; i++) {
                        node.addChild(0, (PtgNode)stack.pop());
                    }
                    stack.push(node);
                    break;
                }

                case 34: // variable argument function
                case 66:
                case 98: {
                    byte data = cvrw.readByte();
                    int ptgID = cvrw.readShort();
                    CVFunctionTable functions = book.getFunctionTable();
                    FuncVarPtgNode funcVarNode = new FuncVarPtgNode(ident, ptgID, null, data);
                    consumeOwnSpaces(stack, funcVarNode);
                    byte numofArgs = data;
                    // For function index 1 while attribute nodes are kept, or index 100 in all
                    // cases, attribute nodes may sit among the arguments. If the first node popped
                    // has id 25, the count doubles: with 3 arguments and an attribute on top, 6
                    // nodes are popped, pairing each argument with an attribute node.
                    if ((!removeAttr && ptgID == 1) || ptgID == 100) {
                        // the first attribute node found doubles the number of nodes to take
                        int i = 0;
                        boolean firstElement = true;
                        while (i < numofArgs) {
                            PtgNode child = (PtgNode)stack.pop();
                            if (firstElement && child.getId() == 25) {
                                numofArgs *= 2;
                                firstElement = false;
                            }
                            funcVarNode.addChild(0, child);
                            i++;
                        }
                    } else {
                        int i = 0;
                        // Other functions pop exactly the stored count, attribute nodes included
                        // if any are on top.
                        while (i < numofArgs) {
                            funcVarNode.addChild(0, (PtgNode)stack.pop());
                            i++;
                        }
                    }

                    Function func;
                    // For index 255 the function is resolved by name from child 0, which must then
                    // be a NamePtgNode; other indexes come from the basic function table.
                    if (ptgID == 255) {
                        // function is a defined name
                        NamePtgNode nameIdent = (NamePtgNode)funcVarNode.getChild(0);
                        func = functions.getFunction(nameIdent.getName());
                    } else {
                        func = functions.getBasicFunction(ptgID);
                    }
                    funcVarNode.setFunction(func);
                    stack.push(funcVarNode);
                    break;
                }

                case 35:
                case 67:
                case 99: {
                    int index = cvrw.readShort();
                    // Name tokens store a one-based index, so 1 maps to entry 0 of the defined
                    // names.
                    DefinedName defName = book.getDefinedNames().get(index - 1); // index - 1 for zero-based.
                    NamePtgNode name = new NamePtgNode(ident, index, defName.getName());
                    name.setSheetIndex(defName.getSheetIndex());
                    consumeOwnSpaces(stack, name);
                    stack.push(name);
                    break;
                }

                case 36:
                case 68:
                case 100: {
                    CVRange range = new CVRange();
                    cvrw.readRef(range);
                    range.setClassType(ident);

                    // Single references follow the same shifting rule as in makeSimpleTree.
                    if (this.formulaType == 105) {
                        RangeUtils.shiftRange(this.book, range, rowIndex, colIndex);
                    }

                    RefPtgNode refPtgNode = new RefPtgNode(ident, range);
                    consumeOwnSpaces(stack, refPtgNode);
                    stack.push(refPtgNode);
                    break;
                }
                // area2
                case 37:
                case 69:
                case 101: {
                    CVRange range = new CVRange();
                    cvrw.readArea(range);
                    range.setClassType(ident);

                    // Areas follow the same shifting rule as single references.
                    if (this.formulaType == 105) {
                        RangeUtils.shiftRange(this.book, range, rowIndex, colIndex);
                    }
                    AreaPtgNode areaPtgNode = new AreaPtgNode(ident, range);
                    consumeOwnSpaces(stack, areaPtgNode);
                    stack.push(areaPtgNode);
                    break;
                }

                case 38:
                case 70:
                case 102: {
                    cvrw.movePos(4);
                    int length = cvrw.readShort();
                    // The region data for this token is read from the content reader; a plain
                    // CVRange result is wrapped in a CVRegion for the formula's sheet, and the
                    // cast below requires the result to be one of the two.
                    Object obj = CVFormulaCalculator.readAreaFromContentArray(this.book, ident, this.sheetIndex,
                        this.contentReader);
                    if (obj instanceof CVRange) {
                        obj = new CVRegion(DocUtils.getSheetIndex(this.book.getSheet(this.sheetIndex)), (CVRange)obj);
                    }
                    int nextPtgsLength = length + cvrw.getPos();

                    MemAreaPtgNode memAreaPtgNode = new MemAreaPtgNode(ident, (CVRegion)obj);
                    // Every node the nested scan leaves above the old stack height becomes a child
                    // in source order: with height 2 before and 4 after, two nodes are popped and
                    // inserted at index 0.
                    int before = stack.size();
                    makeTree(cvrw, nextPtgsLength, rowIndex, colIndex, removeAttr);
                    int after = stack.size();
                    int size = after - before;
                    for (int i = 0; i < size; i++) {
                        memAreaPtgNode.addChild(0, (PtgNode)stack.pop());
                    }
                    stack.push(memAreaPtgNode);
                    break;
                }

                case 39:
                case 71:
                case 103: {
                    // The error byte is kept on the node; 3 bytes are then skipped before the
                    // subexpression length.
                    byte data = cvrw.readByte();
                    cvrw.movePos(3);
                    int length = cvrw.readShort();
                    int nextPtgsLength = cvrw.getPos() + length;
                    MemErrPtgNode mem = new MemErrPtgNode(ident, data);
                    int before = stack.size();
                    makeTree(cvrw, nextPtgsLength, rowIndex, colIndex, removeAttr);
                    int after = stack.size();
                    int size = after - before;
                    for (int i = 0; i < size; i++) {
                        mem.addChild(0, (PtgNode)stack.pop());
                    }
                    stack.push(mem);
                    break;
                }

                case 40:
                case 72:
                case 104: {
                    // Four bytes are skipped, then the length gives the end of the nested
                    // subexpression.
                    cvrw.movePos(4);
                    int length = cvrw.readShort();
                    int nextPtgsLength = cvrw.getPos() + length;

                    MemNoMemPtgNode memNoMem = new MemNoMemPtgNode(ident);
                    int before = stack.size();
                    makeTree(cvrw, nextPtgsLength, rowIndex, colIndex, removeAttr);
                    int after = stack.size();
                    int size = after - before;
                    for (int i = 0; i < size; i++) {
                        memNoMem.addChild(0, (PtgNode)stack.pop());
                    }
                    stack.push(memNoMem);
                    break;
                }

                case 41:
                case 73:
                case 105: {
                    // The height is taken before the length is read; reading does not touch the
                    // stack, so the count of new nodes is the same.
                    int before = stack.size();
                    int length = cvrw.readShort();
                    int nextPtgsLength = cvrw.getPos() + length;

                    MemFuncPtgNode memFunc = new MemFuncPtgNode(ident);
                    makeTree(cvrw, nextPtgsLength, rowIndex, colIndex, removeAttr);
                    int after = stack.size();
                    int size = after - before;
                    for (int i = 0; i < size; i++) {
                        memFunc.addChild(0, (PtgNode)stack.pop());
                    }
                    stack.push(memFunc);
                    break;
                }

                case 42:
                case 74:
                case 106: {
                    // Skip the value.
                    cvrw.movePos(8);
                    RefErrPtgNode refErr = new RefErrPtgNode(ident);
                    consumeOwnSpaces(stack, refErr);
                    stack.push(refErr);
                    break;
                }

                case 43:
                case 75:
                case 107: {
                    // Skip the value.
                    cvrw.movePos(16);
                    AreaErrPtgNode areaErr = new AreaErrPtgNode(ident);
                    consumeOwnSpaces(stack, areaErr);
                    stack.push(areaErr);
                    break;
                }

                case 44:
                case 76:
                case 108: {
                    CVRange range = new CVRange();
                    cvrw.readRefN(range, rowIndex, colIndex, this.book.getReferenceLimits());
                    range.setClassType(ident);
                    RefNPtgNode refN = new RefNPtgNode(ident, range);
                    consumeOwnSpaces(stack, refN);
                    stack.push(refN);
                    break;
                }

                case 45:
                case 77:
                case 109: {
                    CVRange range = new CVRange();
                    cvrw.readAreaN(range, rowIndex, colIndex, this.book.getReferenceLimits());
                    range.setClassType(ident);
                    AreaNPtgNode areaN = new AreaNPtgNode(ident, range);
                    consumeOwnSpaces(stack, areaN);
                    stack.push(areaN);
                    break;
                }

                case 46:
                case 78:
                case 110: {
                    int length = cvrw.readShort();
                    // Same handling as the memory-area token, without the 4 leading skipped bytes.
                    Object obj = CVFormulaCalculator.readAreaFromContentArray(this.book, ident, this.sheetIndex,
                        this.contentReader);
                    if (obj instanceof CVRange) {
                        obj = new CVRegion(DocUtils.getSheetIndex(this.book.getSheet(this.sheetIndex)), (CVRange)obj);
                    }
                    int nextPtgsLength = length + cvrw.getPos();
                    MemAreaNPtgNode memAreaN = new MemAreaNPtgNode(ident, (CVRegion)obj);
                    int before = stack.size();
                    makeTree(cvrw, nextPtgsLength, rowIndex, colIndex, removeAttr);
                    int after = stack.size();
                    int size = after - before;
                    for (int i = 0; i < size; i++) {
                        memAreaN.addChild(0, (PtgNode)stack.pop());
                    }
                    stack.push(memAreaN);
                    break;
                }

                case 47:
                case 79:
                case 111: {
                    // Only a length precedes the nested subexpression here.
                    int length = cvrw.readShort();
                    int nextPtgsLength = cvrw.getPos() + length;
                    MemNoMemNPtgNode memNoMemN = new MemNoMemNPtgNode(ident);
                    int before = stack.size();
                    makeTree(cvrw, nextPtgsLength, rowIndex, colIndex, removeAttr);
                    int after = stack.size();
                    int size = after - before;
                    for (int i = 0; i < size; i++) {
                        memNoMemN.addChild(0, (PtgNode)stack.pop());
                    }
                    stack.push(memNoMemN);
                    break;
                }

                case 57:
                case 89:
                case 121: {
                    int xtiIndex = cvrw.readShort();

                    int funcIdx = cvrw.readShort();
                    // The book resolves the XTI and name indexes to the extern name whose text the
                    // node keeps.
                    CVExternName name = this.book.getExternName(xtiIndex, funcIdx);
                    NameXPtgNode nameX = new NameXPtgNode(ident, xtiIndex, funcIdx, name.getName());
                    consumeOwnSpaces(stack, nameX);
                    stack.push(nameX);
                    break;
                }

                case 58:
                case 90:
                case 122: {
                    CVRange3D range = new CVRange3D();
                    cvrw.readRef3d(range);
                    range.setClassType(ident);

                    if (this.formulaType == 105) {
                        RangeUtils.shiftRange(this.book, range, rowIndex, colIndex);
                    }
                    OperandPtgNode refPtgNode;
                    // A sheet of -1 at either end turns the reference into a RefErr3dPtgNode built
                    // from the range's error form, so it prints as an error instead of a sheet
                    // reference.
                    if (range.getFirstSheet() != -1 && range.getLastSheet() != -1) {
                        refPtgNode = new Ref3dPtgNode(ident, range);
                    } else {
                        refPtgNode = new RefErr3dPtgNode(ident, (CVRange3DErr)range.toErrorRange());
                    }
                    consumeOwnSpaces(stack, refPtgNode);
                    stack.push(refPtgNode);
                    break;
                }
                // area2
                case 59:
                case 91:
                case 123: {
                    CVRange3D range = new CVRange3D();
                    // 3D areas are always built as Area3dPtgNode, with no sheet check.
                    cvrw.readArea3d(range);
                    range.setClassType(ident);

                    if (this.formulaType == 105) {
                        RangeUtils.shiftRange(this.book, range, rowIndex, colIndex);
                    }
                    Area3dPtgNode areaPtgNode = new Area3dPtgNode(ident, range);
                    consumeOwnSpaces(stack, areaPtgNode);
                    stack.push(areaPtgNode);
                    break;
                }

                case 60:
                case 92:
                case 124: {
                    int ref = cvrw.readShort();
                    // The XTI index is kept and 8 bytes skipped, as in makeSimpleTree.
                    RefErr3dPtgNode refPtgNode = new RefErr3dPtgNode(ident, ref);
                    consumeOwnSpaces(stack, refPtgNode);
                    stack.push(refPtgNode);
                    cvrw.movePos(8);
                    break;
                }

                case 61:
                case 93:
                case 125: {
                    int ref = cvrw.readShort();
                    // The XTI index is kept and 16 bytes skipped.
                    AreaErr3dPtgNode areaErrPtgNode = new AreaErr3dPtgNode(ident, ref);
                    consumeOwnSpaces(stack, areaErrPtgNode);
                    stack.push(areaErrPtgNode);
                    cvrw.movePos(16);
                    break;
                }

                default:
                    // read nothing, does not make stack.
                    break;
            }
        }
    }

    /**
     * unparse string will return one formula expression.
     *
     * @param type
     *            formula type
     * @param content
     *            the content byte array.
     * @param sheetIndex
     *            index for sheet
     * @param formulaRow
     *            formula position row.
     * @param formulaColumn
     *            formula position column.
     * @return the user readable formula string.
     */
    private String unparse(byte type, byte[] content, int sheetIndex, int formulaRow, int formulaColumn, boolean isRCMode) {
        // The end index adds 2 for the length prefix: a length of 5 puts the tokens at positions 2
        // to 6 and the scan stops at 7. An empty token list leaves the stack empty, so the pop
        // below throws EmptyStackException.
        init(type, content, sheetIndex);
        int endIndex = this.formulaReader.readShort() + 2;

        makeSimpleTree(this.formulaReader, endIndex, formulaRow, formulaColumn);

        // Only the top node is written; the output is that node's text behind "=".
        PtgNode top = (PtgNode)this.stack.pop();
        StringBuilder builder = new StringBuilder("=");
        makeString(top, builder, formulaRow, formulaColumn);
        return builder.toString();
    }

    private String unparse(boolean refStyle, byte type, byte[] content, int sheetIndex, int formulaRow, int formulaColumn, boolean isRCMode) {
        // Same steps as the other unparse, but the string is written by the refStyle variant of
        // makeString.
        init(type, content, sheetIndex);
        int endIndex = this.formulaReader.readShort() + 2;

        makeSimpleTree(this.formulaReader, endIndex, formulaRow, formulaColumn);

        PtgNode top = (PtgNode)this.stack.pop();
        StringBuilder builder = new StringBuilder("=");
        makeString(refStyle, top, builder, formulaRow, formulaColumn);
        return builder.toString();
    }

    /**
     * Quotes a string for array output, doubling each embedded quote: the text a"b becomes "a""b".
     * The work buffer is twice the input length because each character yields at most two.
     */
    private final char[] unparseString(String str) {

        char[] a = str.toCharArray();
        char[] b = new char[str.length() * 2];
        int index = 0;
        for (int i = 0; i < a.length; i++) {
            b[index++] = a[i];
            if (a[i] == '"') {
                b[index++] = a[i];
            }
        }

        // The result is two characters longer than the escaped text, holding the opening and
        // closing quotes.
        char[] result = new char[index + 2];
        System.arraycopy(b, 0, result, 1, index);
        result[0] = '"';
        result[result.length - 1] = '"';
        return result;
    }

    public boolean isRCType() {
        return this.isRCType;
    }


    /**
     * Writes the formula held by a tree from makeTree, without the leading "="; the formula is the
     * root's first child.
     */
    public void makeString(RootPtgNode top, StringBuilder b, int rowIndex, int colIndex) {
        PtgNode formulaRoot = top.getChild(0);
        makeString(formulaRoot, b, rowIndex, colIndex);
    }

    /**
     * The last argument is passed on as removeAttr: true leaves out if, choose and skip marker
     * nodes. The node left on top of the stack becomes the root's only child.
     */
    public RootPtgNode makeTree(byte type, byte[] content, int sheetIndex, int rowIndex, int colIndex, boolean cvArray) {
        init(type, content, sheetIndex);
        int endIndex = this.formulaReader.readShort() + 2;
        makeTree(this.formulaReader, endIndex, rowIndex, colIndex, cvArray);
        RootPtgNode top = new RootPtgNode();
        top.addChild((PtgNode)this.stack.pop());
        return top;
    }


    /**
     * Takes effect from the next unparse or makeString call, since every range writer reads the
     * field when it runs.
     */
    public void setRCType(boolean isRCType) {
        this.isRCType = isRCType;
    }

    /**
     * unparse string will return one formula expression.
     *
     * @param type
     *            formula type
     * @param content
     *            the content byte array.
     * @param sheetIndex
     *            index for sheet
     * @param formulaRow
     *            formula position row.
     * @param formulaColumn
     *            formula position column.
     * @return the user readable formula string.
     */
    public String unparse(byte type, byte[] content, int sheetIndex, int formulaRow, int formulaColumn) {
        // Uses the current isRCType setting.
        return unparse(type, content, sheetIndex, formulaRow, formulaColumn, this.isRCType);
    }

    public String unparse(boolean refStyle, byte type, byte[] content, int sheetIndex, int formulaRow, int formulaColumn) {
        // Uses the current isRCType setting and the refStyle writer.
        return unparse(refStyle, type, content, sheetIndex, formulaRow, formulaColumn, this.isRCType);
    }


    /**
     * Uses kind 100, so no range shifting happens, since shifting needs kind 105.
     */
    public String unparse(byte[] content, int sheetIndex, int formulaRow, int formulaColumn) {
        return unparse((byte) 100, content, sheetIndex, formulaRow,
            formulaColumn, this.isRCType);
    }

    /**
     * Appends an erroneous 3D reference, with its sheet prefix when the sheet reference is valid.
     *
     * @param rangeIdent
     * @param buffer
     */
    protected void writeErrorRange3D(PtgNode rangeIdent, StringBuilder buffer) {
        // A valid XTI entry gives the sheet prefix and '!', an invalid one the error text instead;
        // either way the error text at index 5 follows, for the reference itself.
        PtgNodeUtil.appendNormalSpace(rangeIdent, buffer);
        int n = ((Reference3D)rangeIdent).getXti();
        CVXTI xti = this.book.getXTIs().get(n);
        if (xti.isInvalid()) {
            buffer.append(ErrorValues.ERROR_CHARS[5]);
        } else {
            buffer.append(this.xtiUnparser.unparse(n)).append('!');
        }
        buffer.append(ErrorValues.ERROR_CHARS[5]);
    }

    /**
     * Appends a 3D reference.
     *
     * @param ident
     * @param buffer
     */
    protected void writeRange3D(PtgNode ident, StringBuilder buffer, int rowIndex, int colIndex) {
        // The node is read as a RefPtgNode holding a CVRange3D; getRange3DString writes the sheet
        // prefix through the XTI unparser and the cells using isRCType and the formula's position.
        PtgNodeUtil.appendNormalSpace(ident, buffer);
        RefPtgNode refPtgnode = (RefPtgNode)ident;
        CVRange3D range = (CVRange3D)refPtgnode.getRange();
        buffer.append(WordAttribute.getRange3DString(this.book, this.xtiUnparser, range, this.isRCType, rowIndex, colIndex));
    }

}
