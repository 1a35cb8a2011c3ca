/*
 * Splits a content string into operations: readOperation collects numbers and slash-prefixed names
 * as operands until it reaches any other token, which becomes the operator, and leaves position at
 * the end of that word so the next call continues from there.
 */
package app.annotation.shape;

// Simple lexer for parsing a subset of the PDF operations
class Lexer {

    private byte[] data;
    private int position;

    Lexer(String data) { this.data = data.getBytes(); }

    /**
     * Returns null when the input runs out before an operator, dropping any operands read on the
     * way.
     */
    Operation readOperation() {
        Operation result = new Operation();
        while (position < data.length) {
            byte b = data[position];
            if (Character.isDigit(b)) {
                result.push(readNumber());
                continue;
            }
            if (Character.isWhitespace(b)) {
                position++;
                continue;
            }
            if (b == '/')
                result.push(readWord());
            else {
                result.setOperator(readWord());
                break;
            }
        }
        return result.getOperator() == null ? null : result;
    }

    /**
     * Reads digits with an optional '.' directly after a digit, so "12.5" gives Float 12.5 and "3"
     * gives Integer 3; it stops at the first other byte or the end of data.
     */
    Number readNumber() {
        int start = position;
        boolean hasPoint = false;
        int b = data[position] & 0xFF;
        while (Character.isDigit(b)) {
            position++;
            if (position == data.length)
                break;
            b = data[position] & 0xFF;
            if (b == '.') {
                hasPoint = true;
                position++;
                if (position == data.length)
                    break;
                b = data[position] & 0xFF;
            }
        }
        return hasPoint ? (Number)Float.valueOf(new String(data,start,position - start)) :
            (Number)Integer.valueOf(new String(data,start,position - start));
    }

    /**
     * A word runs to the next whitespace byte or the end of data, so a name keeps its leading
     * slash.
     */
    String readWord() {
        int start = position;
        int b = data[position] & 0xFF;
        while(!Character.isWhitespace(b)) {
            position++;
            if (position == data.length)
                break;
            b = data[position] & 0xFF;
        }
        return new String(data, start, position - start);
    }
}
