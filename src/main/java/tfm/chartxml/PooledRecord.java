package tfm.chartxml;

import com.tf.spreadsheet.doc.CVRange;

import java.util.ArrayList;

/**
 * A pooled record of values used during parsing.
 */
public class PooledRecord {
    /**
     * One static pool is shared by every loader. ArrayList does no locking, so obtain and release
     * must not run on several threads at once.
     */
    private static ArrayList pool = new ArrayList();
    
    public short index;
    
    public String name;
    
    public String formula;
    
    public String refersTo;
    
    public boolean hidden;
    
    public int localSheetId;
    
    public String comment;
    
    public boolean visible;
    
    public int rowCount;
    
    public int colCount;
    
    public byte flags;
    
    /** range kept with the record */
    private CVRange range;
    
    /**
     * Default constructor.
     */
    public PooledRecord() {
        range = new CVRange();
        reset();
    }
    
    /**
     * returns an instance to the pool.
     * @param record the record object to return.
     */
    public static void release(PooledRecord record) {
        // At most 50 records are kept, and extra records are dropped. Records are reset before
        // they enter the pool.
        if (pool.size() < 50) {
            record.reset();
            pool.add(record);
        }
    }
    
    /**
     * returns an instance from the pool.
     * @return the record object from the pool.
     */
    public static PooledRecord obtain() {
        // Takes the most recently released record. A new one is built when the pool is empty.
        return pool.isEmpty() ? new PooledRecord()
                              : (PooledRecord) pool.remove(pool.size() - 1);
    }
    
    /**
     * clears the pool.
     */
    public static void clearPool() {
        pool.clear();
    }
    
    /**
     * reset all member variables.
     */
    public void reset() {
        index = -1;
        name = null;
        formula = null;
        refersTo = null;
        localSheetId = -1;
        comment = null;
        visible = false;
        hidden = false;
        rowCount = 0;
        colCount = 0;
        flags = 0;
    }
    
    /**
     * gets the pooled cvrange.
     * @return the range.
     */
    public CVRange getRange() {
        return range;
    }
    
    /**
     * returns this record to the pool.
     */
    public void recycle() {
        // The record must not be used after this call, and releasing it twice puts it in the pool
        // twice.
        release(this);
    }
}
