/*
 * Holds a row and column index with an optional double value. Pairs are equal only when row,
 * column and value all match, and copy or clone build a new pair with the same three fields.
 */
package com.tf.spreadsheet.doc.util;

/**
 * The pair of Row, Column
 *
 */
public class IndexPair {
    int row;
    
    int col;
    
    /**
     * Stays 0.0 when the two-argument constructor is used, yet still takes part in equals and
     * hashCode.
     */
    double value;
    
    public IndexPair(int row, int col) {
        this.row = row;
        this.col = col;
    }
    
    public IndexPair(int row, int col, double value){
        this.row = row;
        this.col = col;
        this.value = value;
    }

    /**
     * @return Returns the row.
     */
    public int getRow() {
        return row;
    }
    /**
     * @return Returns the col.
     */
    public int getCol() {
        return col;
    }
    
    public IndexPair copy(){
        return new IndexPair(row, col, value);
    }
    
    @Override
    public Object clone(){
        // Uses copy instead of super.clone, so all three fields are carried into a new pair.
        return copy();
    }
    
    @Override
    public boolean equals(Object obj){
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing exact classes means a subclass instance never equals an IndexPair, even with
        // the same fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        
        IndexPair other = (IndexPair) obj;
        if (row != other.row) {
            return false;
        }
        if (col != other.col) {
            return false;
        }
        // Bit comparison makes NaN equal to NaN and 0.0 unequal to -0.0, unlike ==.
        if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value)) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode(){
        final int PRIME = 31;
        int result = 1;
        long temp;
        // Row is left out of the hash, so pairs that differ only in row collide. This stays
        // consistent with equals, because equal pairs always share value and col.
        temp = Double.doubleToLongBits(value);
        result = PRIME * result + (int) (temp ^ temp >>> 32);
        result = PRIME * result + col;
        return result;
    }

}
