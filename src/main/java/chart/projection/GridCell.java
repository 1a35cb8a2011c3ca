/*
 * Mutable holder for a row and column plus two byte codes. The no-argument constructor sets row
 * and column to -1, and both constructors leave each code at -1 until a setter stores another
 * value.
 */
package chart.projection;

public class GridCell {

    private int row, column;

    private byte primaryCode = -1, secondaryCode = -1;

    public GridCell() {
        row = column = -1;
    }
    public GridCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getColumn() {
        return column;
    }

    public void setPrimaryCode(byte primaryCode) {
        this.primaryCode = primaryCode;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }
    
    public void setSecondaryCode(byte secondaryCode) {
        this.secondaryCode = secondaryCode;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public byte getPrimaryCode() {
        return primaryCode;
    }
    
    public byte getSecondaryCode(){
        return secondaryCode;
    }

}
