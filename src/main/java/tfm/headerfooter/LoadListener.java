package tfm.headerfooter;

/**
 * <code>LoadListener</code> monitors the loading progress.
 * <p>
 *  The events may be classified into the subcategories as follows:<br>
 *  - changing sheet 
 *  - changing range in one sheet
 */
public interface LoadListener {
    /**
     * A called method if loading a range is completed.
     */
    public void rowBlockLoaded(int sheetIndex, int rowIndex);
    /**
     * A called method if loading a sheet is completed.
     */
    public void aSheetLoaded(int count);
    /**
     * A called method if loading a book is completed.
     */
    public void bookLoaded();
    /**
     * A called method if loading all is completed.
     */
    public void allLoaded();
}
