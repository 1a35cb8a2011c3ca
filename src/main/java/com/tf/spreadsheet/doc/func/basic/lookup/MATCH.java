package com.tf.spreadsheet.doc.func.basic.lookup;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.LocaleUtil;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CalcContext;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.ValueReference;
import com.tf.spreadsheet.doc.util.DocUtils;
import com.tf.spreadsheet.doc.util.StringCollator;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Array;

/**
 * MATCH 함수<br>
 * 범위에서 검색한 값을 포함하는 셀의 상대 위치를 반환
 */
public class MATCH extends Function {

    /**
     * Parameter class values
     */
    private static final int[] paramClasses = {
        1, // No1
        3, // No2
        3, // No3
    };
    /**
     * Real parameter class values
     */
    private static final int[] realParamClasses = {
        1, // No1
        3, // No2
        1, // No3
    };
   
    /** constant of None state. */
    private static final int NONE = -2;
    /** constant of Small state. */
    private static final int SMALL = -1;
    /** constant of Equal state. */
    private static final int EQUAL = 0;
    /** constant of Big state. */
    private static final int BIG = 1;
    /** constant of Initial state. */
    private static final int INIT = -3;
    
    /** collator used to compare lookup values. */
    private static final StringCollator collator = StringCollator.getInstance(LocaleUtil.getLocale());
    
    
    /**
     * Constructor
     */
    public MATCH() {
        
        missArg = Function.MISS_ARG_AS_ZERO;
        
        // function description no.
        setparamDefIndex((byte)74);
        // function parameter type description no.
        setParamTypeIndex((byte)22);
    }

    /**
     * Calculates the half index of a start index and end index.
     * 
     * @param s the starting index which is smaller.
     * @param e the ending index which is bigger.
     */
    private static int calculateHalfIndex(int s, int e){
        
        // Returns the lower middle of s..e, or s itself when s >= e. Examples: (0, 6) gives 3, (0,
        // 5) gives 2, (2, 3) gives 2, (0, -1) gives 0.
        if(s < e){
            
            int diff      =  e - s + 1;
            int mod       =  diff / 2;
            
            // An even count has two middles, and subtracting one picks the lower: 6 items give mod
            // 3 and an offset of 2.
            int remainder = (diff % 2) == 0 ? mod - 1 : mod;
            
            s += remainder;
        }
        
        return s;
    }
    
    /**
     * compare two given object.
     * 
     * @param o1 a value to compare
     * @param o2 another value to compare
     * @return 0 if they match, otherwise the collator's comparison result.
     */
    public static final int compare(Object o1, Object o2) {
        
        int result;

        // The pattern test runs first and only when both values are strings. A cell string that
        // matches the lookup string as a pattern counts as EQUAL even where the collator would
        // order them apart. Every caller here passes the cell value as o1 and the lookup value as
        // o2.
        if(o1 instanceof String && o2 instanceof String && DocUtils.matchesPattern((String)o1, (String)o2, false)) {
            
            result = EQUAL;
        } else {
             
            // The case flag lives on the static collator that all calls share, so it is set before
            // each comparison.
            collator.setIgnoreCase(true);
            // SMALL means o1 sorts before o2 and BIG means after it; the searches here test for
            // exactly SMALL, EQUAL and BIG.
            result = collator.compare(o1, o2);
        }
        
        return result;
    }
    
    /**
     * Get the canonical form of an object.
     * 
     * @return object canonical form number.
     */
    public static int getCanonicalForm(CalcContext context, Object value) {
        
        Object tmp = (value instanceof ValueReference) ? ((ValueReference)value).getValue(context) : value;
        // FALSE and TRUE get separate codes so they can be told apart, while isEqualCategory
        // treats them as one category. Null and any other type give -1, and two -1 values count as
        // the same category.
        return (tmp instanceof Number)  ? 1 : 
            (tmp instanceof String)  ? 2 :
            (tmp instanceof Boolean) ? (!((Boolean)tmp).booleanValue() ? 3 : 4) :
            -1;
    }
    
    /**
     * Converts a cell range to a two-dimensional array.
     * 
     * @param range converting range
     * @param sheetIndex the index of calculating sheet
     */
    public static Object[][] convertToArray(CalcContext context, CVRange range, int sheetIndex){
        
        // A 3D range confined to one sheet is read from that sheet; any other range is read from
        // the calculating sheet.
        Sheet sheet = (range instanceof CVRange3D && ((CVRange3D)range).getStartSheetIndex() == ((CVRange3D)range).getEndSheetIndex()) ? context.getSheet(((CVRange3D)range).getStartSheetIndex()) : context.getSheet(sheetIndex);
        
        int sr = range.getStartRow();
        int er = range.getEndRow();
        
        int sc = range.getStartCol();
        int ec = range.getEndCol();
        
        int rc = er - sr + 1;
        int cc = ec - sc + 1;
        
        // An rc by cc array indexed [row offset][column offset]. For rows 2 to 4 and columns 1 to
        // 2 it is 3 by 2.
        Object[][] ret = (Object[][])Array.newInstance(Object.class, new int[]{rc, cc});
        
        for(int i=0, r=sr; i<rc; i++,r++){
            for(int j=0, c=sc; j<cc; j++,c++){
                
                ret[i][j] = sheet.getCell(r, c).getValue(context);
            }
        }
        
        return ret;
    }
    
    /**
     * Decrement match search.<br>
     * In a range where the cell values are sorted in descending order, obtains<br>
     * the position of the smallest value that is greater than or equal to the <tt>lookup_value</tt>.<br>
     * <br>
     * The operation is like this.<br>
     *  <table>
     *      <tr><td>1)</td><td>Scan the rows of all cells in the range.</td></tr>
     *      <tr><td>2)</td><td>If no canonical form match for Object, move to the next cell.</td></tr>
     *      <tr><td>3)</td><td>If the less than the <tt>lookup_value</tt> values Object, the operation is stopped.</td></tr>
     *      <tr><td>4)</td><td>If you find equal to the <tt>lookup_value</tt> value Object, the operation is stopped.</td></tr>
     *      <tr><td>5)</td><td>If the greater than the <tt>lookup_value</tt> values Object, prepared to find for another value.</td></tr>
     *  </table>
     * 
     * @param range search range
     * @param sheetIndex 
     * @param lookup_value find value
     * @return matching index
     * @throws FunctionException 
     */
    public static final int decrementMatch(CalcContext context, int sheetIndex, Object lookup_value, CVRange range) throws FunctionException{
        
        int lookupCanonicalForm = getCanonicalForm(context, lookup_value);
        int vectorSize          = getVectorSize(range);
        
        // initialize biggest_index
        int state = INIT;
        // In this scan, state BIG means an equal value has been recorded and SMALL means only
        // bigger values have been seen. biggest_index is the 1-based position of the latest
        // candidate.
        int biggest_index = -1;
        
        // Example: (20, 15, 14, 10) with lookup 12 records 1, 2 and 3, then stops at 10 and
        // returns 3, the position of 14. With lookup 25 it stops at 20 and throws.
        for(int i=0; i<vectorSize; i++){
            
            // Cells of another category are skipped without ending the scan, but their positions
            // still count.
            Object q_obj  = getObjFromVector(context.getSheet(sheetIndex), range, i);
            int    obj_cat = getCanonicalForm(context, q_obj);
            
            // value must be the same basic type as the value in the lookup_value
            if(isEqualCategory(obj_cat, lookupCanonicalForm)){

                // compare values
                int result = compare(q_obj, lookup_value);
                
                if(result == EQUAL){
                    
                    // if the state is Big, break : [e.g., 15->14] [END] first, compared to {Equal}
                    // Otherwise is Small : [e.g., 14->15] if next value is Big, break off. 
                    if(state == BIG && biggest_index > -1){
                        
                        // A second equal value ends the scan, so the first of several equals is
                        // returned: (15, 14, 14, 10) with lookup 14 gives 2.
                        break;
                    }
                    
                    state = BIG;
                    biggest_index = i+1;
                    
                } else if(result == BIG) {
                
                    if(state == BIG){
                        
                        // A bigger value after an equal one ends the scan, keeping the equal
                        // position.
                        break;
                    }
                
                    state = SMALL;
                    biggest_index = i+1;
                }
                
                // compare EQUAL or BIG: next value is Small, operation is stoped.
                if(result == SMALL){
                    
                    // The first smaller value ends the scan; if it comes first, biggest_index
                    // stays -1 and the call throws.
                    break;
                }
            }
        }
        
        if(biggest_index == -1){
            
            throw new FunctionException((byte) 6);
        }
        
        return biggest_index;
    }
    
    /**
     * Decrement match search.<br>
     * In a range where the cell values are sorted in descending order, obtains<br>
     * the position of the smallest value that is greater than or equal to the <tt>lookup_value</tt>.<br>
     * <br>
     * The operation is like this.<br>
     *  <table>
     *      <tr><td>1)</td><td>Scan the rows of all cells in the range.</td></tr>
     *      <tr><td>2)</td><td>If no canonical form match for Object, move to the next cell.</td></tr>
     *      <tr><td>3)</td><td>If the less than the <tt>lookup_value</tt> values Object, the operation is stopped.</td></tr>
     *      <tr><td>4)</td><td>If you find equal to the <tt>lookup_value</tt> value Object, the operation is stopped.</td></tr>
     *      <tr><td>5)</td><td>If the greater than the <tt>lookup_value</tt> values Object, prepared to find for another value.</td></tr>
     *  </table>
     * 
     * @param array refered array data
     * @param lookup_value find value
     * @return matching index
     * @throws FunctionException 
     */
    public static final int decrementMatch(CalcContext context, Object lookup_value, IDerefVector array) throws FunctionException{
        
        int           lookupCanonicalForm = getCanonicalForm(context, lookup_value);
        int           vectorSize          = 0;
        IDerefVector.Iterator itr         = array.iterator();
        
        // initialize biggest_index
        int state = INIT;
        int biggest_index = -1;
        
        // Same scan as the CVRange overload, reading items through the iterator.
        while(itr.hasNext()) {
            
        	Object  q_obj  = itr.get();
            int    obj_cat = getCanonicalForm(context, q_obj);
            
            // value must be the same basic type as the value in the lookup_value
            if(isEqualCategory(obj_cat, lookupCanonicalForm)){
                
                // compare values
                int result = compare(q_obj, lookup_value);
                
                if(result == EQUAL){
                    
                    // if the state is Big, break : [e.g., 15->14] [END] first, compared to {Equal}
                    // Otherwise is Small : [e.g., 14->15] if next value is Big, break off. 
                    if(state == BIG && biggest_index > -1){
                        
                        break;
                    }
                    
                    state = BIG;
                    biggest_index = vectorSize + 1;
                    
                } else if(result == BIG) {
                    
                    if(state == BIG){
                        
                        break;
                    }
                    
                    state = SMALL;
                    biggest_index = vectorSize+1;
                }
                
                // compare EQUAL or BIG: next value is Small, operation is stoped.
                if(result == SMALL){
                    
                    break;
                }
            }
            
            // Incremented after the body, so vectorSize is the 0-based position of the current
            // item, skipped items included; a break leaves it on the matched item.
            vectorSize++;
        }
        
        if(biggest_index == -1){
            
            throw new FunctionException((byte) 6);
        }
        
        return biggest_index;
    }
    
    /**
     * Decrement match search.<br>
     * In a range where the cell values are sorted in descending order, obtains<br>
     * the position of the smallest value that is greater than or equal to the <tt>lookup_value</tt>.<br>
     * <br>
     * The operation is like this.<br>
     *  <table>
     *      <tr><td>1)</td><td>Scan the rows of all cells in the range.</td></tr>
     *      <tr><td>2)</td><td>If no canonical form match for Object, move to the next cell.</td></tr>
     *      <tr><td>3)</td><td>If the less than the <tt>lookup_value</tt> values Object, the operation is stopped.</td></tr>
     *      <tr><td>4)</td><td>If you find equal to the <tt>lookup_value</tt> value Object, the operation is stopped.</td></tr>
     *      <tr><td>5)</td><td>If the greater than the <tt>lookup_value</tt> values Object, prepared to find for another value.</td></tr>
     *  </table>
     * 
     * @param vector search vector
     * @param lookup_value find value
     * @return matching index
     * @throws FunctionException 
     */
    public static final int decrementMatch(CalcContext context, Object lookup_value, Object[][] vector) throws FunctionException{
        
        int lookupCanonicalForm = getCanonicalForm(context, lookup_value);
        int vectorSize          = getVectorSize(vector);
        
        // initialize biggest_index
        int state         = INIT;
        int biggest_index = -1;
        
        // Same scan as the CVRange overload, over a single row or column of the array.
        for(int i=0; i<vectorSize; i++){
            
            Object q_obj  = getObjFromVector(vector, i);
            int    obj_cat = getCanonicalForm(context, q_obj);
            
            // value must be the same basic type as the value in the lookup_value
            if(isEqualCategory(obj_cat, lookupCanonicalForm)){
                
                // compare values
                int result = compare(q_obj, lookup_value);
                
                if(result == EQUAL){
                    
                    // if the state is Big, break : [e.g., 15->14] [END] first, compared to {Equal}
                    // Otherwise is Small : [e.g., 14->15] if next value is Big, break off. 
                    if(state == BIG && biggest_index > -1){
                        
                        break;
                    }
                    
                    state = BIG;
                    biggest_index = i+1;
                    
                } else if(result == BIG) {
                    
                    if(state == BIG){
                        
                        break;
                    }
                    
                    state = SMALL;
                    biggest_index = i+1;
                }
                
                // compare EQUAL or BIG: next value is Small, operation is stoped.
                if(result == SMALL){
                    
                    break;
                }
            }
        }
        
        if(biggest_index == -1){
            
            throw new FunctionException((byte) 6);
        }
        
        return biggest_index;
    }
    
    /**
     * Binary search for the index from which the sequential search starts.<br>
     * Narrows the explored part around the lookup value and, when few candidates are left,
     * decides the first index using the last smaller value found.
     * 
     * @param range refered range
     * @param start    the lower index in the range to be explored
     * @param end    upper index in the range to be explored
     * @param canonicalForm    canonical search type
     * @param lookupValue    find value
     * @param half    half array index value
     * @param p_half_result    index of the last smaller value found, or -1
     * @return    refered query
     */
    private static final int findFirstMatchIndex(CalcContext context, int sheetIndex, CVRange range, int start, int end, int canonicalForm, Object lookupValue, int half, int p_half_result) {
        
        int  re_suggest = half;
        
        Object q_obj = getObjFromVector(context.getSheet(sheetIndex), range, half);
        
        // it is necessary to check whether the lookup value is the same as the classification of the values in the array.
        if(isEqualCategory(getCanonicalForm(context, q_obj), canonicalForm)){
            
            int result = compare(q_obj, lookupValue);
            
            if(result == EQUAL){
                
                // the probed value equals the lookup value
                re_suggest = half;
                
            } else if(result == SMALL){
                
                // the probed value is smaller: search the upper part
                start = half+1;
                
                re_suggest = calculateHalfIndex(start, end);
                
                // Remembers the latest probe that was smaller than the lookup value, so the scan
                // can start on a value that does not exceed it.
                p_half_result = half;
                
            } else { // else if(result == BIG){
                
                // the probed value is bigger: search the lower part
                end = half - 1;
                
                re_suggest = calculateHalfIndex(start, end);
            }
            
            // few candidates left: decide the first index here.
            if(end - start + 1 < 4){
                
                // Once fewer than four positions are left, calculateHalfIndex puts the next probe
                // at start or start+1, so this test then always holds.
                if(re_suggest - start < 2){
                    
                    Object obj = getObjFromVector(context.getSheet(sheetIndex), range, re_suggest);
                    
                    // If the probe is bigger, a scan starting there would meet a bigger value
                    // first and find nothing. So it starts at the last smaller value found, or at
                    // start when none was found.
                    if(isEqualCategory(getCanonicalForm(context, obj), canonicalForm) && compare(obj, lookupValue) == BIG) {
                        
                        if(p_half_result > -1){
                            
                            return p_half_result;
                            
                        } else {
                            
                            return start;
                        }
                    }
                    
                    return re_suggest;
                }
            }
            
        } else {
            // different category: search the lower part
            
            end = half - 1;
            re_suggest = calculateHalfIndex(start, end);
        }
        
        if(re_suggest != half){
            
            // Each call narrows start..end, and recursion stops when the next probe equals the
            // current one.
            re_suggest = findFirstMatchIndex(context, sheetIndex, range, start, end, canonicalForm, lookupValue, re_suggest, p_half_result);
        }
        
        return re_suggest;
    }
    
    /**
     * Binary search for the index from which the sequential search starts.<br>
     * Narrows the explored part around the lookup value and, when few candidates are left,
     * decides the first index using the last smaller value found.
     * 
     * @param vector refered vector
     * @param start    the lower index in the range to be explored
     * @param end    upper index in the range to be explored
     * @param canonicalForm    canonical search type
     * @param lookupValue    find value
     * @param half    half array index value
     * @param p_half_result    index of the last smaller value found, or -1
     * @return    refered query
     */
    private static final int findFirstMatchIndex(CalcContext context, IDerefVector vector, int start, int end, int canonicalForm, Object lookupValue, int half, int p_half_result) {
        
        // A probe index of 0 ends the search at the first position. calculateHalfIndex(0, n-1) is
        // 0 for one or two items and also for an empty vector (0, -1), where the scan then finds
        // nothing.
        if(half != 0){
            int  re_suggest = half;
            
        	Object q_obj = vector.get(half);
            
            // it is necessary to check whether the lookup value is the same as the classification of the values in the array.
            if(isEqualCategory(getCanonicalForm(context, q_obj), canonicalForm)){
                
                int result = compare(q_obj, lookupValue);
                
                if(result == EQUAL){
                    
                    // the probed value equals the lookup value
                    re_suggest = half;
                    
                } else if(result == SMALL){
                    
                    // the probed value is smaller: search the upper part
                    start = half+1;
                    
                    re_suggest = calculateHalfIndex(start, end);
                    
                    p_half_result = half;
                    
                } else { // else if(result == BIG){
                    
                    // the probed value is bigger: search the lower part
                    end = half - 1;
                    
                    re_suggest = calculateHalfIndex(start, end);
                }
                
                // few candidates left: decide the first index here.
                if(end - start + 1 < 4){
                    
                    if(re_suggest - start < 2){
                        
                    	Object obj = vector.get(re_suggest);

                        if(isEqualCategory(getCanonicalForm(context, obj), canonicalForm) && compare(obj, lookupValue) == BIG) {
                            
                            if(p_half_result > -1){
                                
                                return p_half_result;
                                
                            } else {
                                
                                return start;
                            }
                        }
                        
                        return re_suggest;
                    }
                }
                
            } else {
                // different category: search the lower part
                
                end = half - 1;
                re_suggest = calculateHalfIndex(start, end);
            }
            
            if(re_suggest != half){
                
                re_suggest = findFirstMatchIndex(context, vector, start, end, canonicalForm, lookupValue, re_suggest, p_half_result);
            }
            
            return re_suggest;
            
        } else {
            
            return half;
        }
    }
    
    /**
     * Binary search for the index from which the sequential search starts.<br>
     * Narrows the explored part around the lookup value and, when few candidates are left,
     * decides the first index using the last smaller value found.
     * 
     * @param vector refered vector
     * @param start    the lower index in the range to be explored
     * @param end    upper index in the range to be explored
     * @param canonicalForm    canonical search type
     * @param lookupValue    find value
     * @param half    half array index value
     * @param p_half_result    index of the last smaller value found, or -1
     * @return    refered query
     */
    private static final int findFirstMatchIndex(CalcContext context, Object[][] vector, int start, int end, int canonicalForm, Object lookupValue, int half, int p_half_result) {
        
        if(half != 0){
            
            int  re_suggest = half;
            
            Object q_obj = getObjFromVector(vector, half);
            
            // it is necessary to check whether the lookup value is the same as the classification of the values in the array.
            if(isEqualCategory(getCanonicalForm(context, q_obj), canonicalForm)){
                
                int result = compare(q_obj, lookupValue);
                
                if(result == EQUAL){
                    
                    // the probed value equals the lookup value
                    re_suggest = half;
                    
                } else if(result == SMALL){
                    
                    // the probed value is smaller: search the upper part
                    start = half+1;
                    
                    re_suggest = calculateHalfIndex(start, end);
                    
                    p_half_result = half;
                    
                } else { // else if(result == BIG){
                    
                    // the probed value is bigger: search the lower part
                    end = half - 1;
                    
                    re_suggest = calculateHalfIndex(start, end);
                }
                
                // few candidates left: decide the first index here.
                if(end - start + 1 < 4){
                    
                    if(re_suggest - start < 2){
                        
                        Object obj = getObjFromVector(vector, re_suggest);
                        
                        if(isEqualCategory(getCanonicalForm(context, obj), canonicalForm) && compare(obj, lookupValue) == BIG) {
                            
                            if(p_half_result > -1){
                                
                                return p_half_result;
                                
                            } else {
                                
                                return start;
                            }
                        }
                        
                        return re_suggest;
                    }
                }
                
            } else {
                // different category: search the lower part
                
                end = half - 1;
                re_suggest = calculateHalfIndex(start, end);
            }
            
            if(re_suggest != half){
                
                re_suggest = findFirstMatchIndex(context, vector, start, end, canonicalForm, lookupValue, re_suggest, p_half_result);
            }
            
            return re_suggest;
            
        } else {
            
            return half;
        }
    }
    
    /**
     * Returns the given value, or zero when it is null.
     */
    public static Object getCellObjValue(Object obj){
        
        if(obj == null){
            
            return new Double(0);
            
        } else {
            
            return obj;
        }
    }
    
    /** Object from Vector */
    public static Object getObjFromVector(Sheet sheet, CVRange range, int index){
        
        // A one-row range is walked across its columns. Any other range is walked down its start
        // column, and a one-cell range counts as a row.
        return ((range.getRowCount() == 1) ? sheet.getCellObject(range.getStartRow(), range.getStartCol()+index) : sheet.getCellObject(range.getStartRow()+index, range.getStartCol()));
    }
    
    /** Object from Vector */
    public static Object getObjFromVector(Object[][] vector, int index){
        
        // A single-row array is read across row 0, any other array down column 0.
        return ((vector.length == 1) ? vector[0][index] : vector[index][0]);
    }
    
    /** Vector Size */
    public static int getVectorSize(CVRange range){
        
        // Matches getObjFromVector: the column count for one row, otherwise the row count.
        return ((range.getRowCount() == 1) ? range.getColCount() : range.getRowCount());
    }
    
    /** Vector Size */
    public static int getVectorSize(Object[][] vector){
        
        return ((vector.length == 1) ? vector[0].length : vector.length);
    }
    
    /**
     * Consecutive search that returns the position of the largest value
     * not greater than the lookup value when the value itself is not found.
     * 
     * The value must be of the same class as the lookup value.
     * 
     * An example is like such.
     * <br>
     *  <table>
     *      <tr><td>(1, 3, 5, 6, 7, 10, 12), lookup value = 4, -> index = 2</td></tr>
     *      <tr><td>(1, 3, 5, 6, 7, 10, 12), lookup value = 6, -> index = 4</td></tr>
     *      <tr><td>(1, 3, 5, 6, 7, 10, 12), lookup value = 6, -> index = 4</td></tr>
     *      <tr><td>(1, 3, 5, 12, 20), lookup value = 19, -> index = 4</td></tr>
     *  </table>
     *  
     * <br>
     * The operation is like this.<br>
     *  <table>
     *      <tr><td>1)</td><td>Scan the rows of all cells in the range.</td></tr>
     *      <tr><td>2)</td><td>Save the index and moves to the next cell if canonical form match.</td></tr>
     *      <tr><td>3)</td><td>If a smaller value follows an equal one, the operation is stopped.</td></tr>
     *      <tr><td>4)</td><td>If more than lookup value, the search operation is stopped, yet get a return value.</td></tr>
     *  </table>
     * 
     * @param sheetIndex the index of calculating sheet
     * @param lookup_value input value to find
     * @param range search range
     * @return matching index
     * @throws FunctionException if no position is found
     */
    public static final int incrementMatch(CalcContext context, int sheetIndex, Object lookup_value, CVRange range) throws FunctionException{
        
        int lookupCanonicalForm = getCanonicalForm(context, lookup_value);
        int vectorSize           = getVectorSize(range);
        
        // initialize biggest_index
        int state = INIT;
        int biggest_index = -1;
        
        // This overload scans from the first position; the vector overloads start at an index from
        // findFirstMatchIndex.
        for(int i=0; i<vectorSize; i++){
            
            Object q_obj  = getObjFromVector(context.getSheet(sheetIndex), range, i);
            int    obj_cat = getCanonicalForm(context, q_obj);
            
            // value must be the same basic type as the value in the lookup_value
            if(isEqualCategory(obj_cat, lookupCanonicalForm)){
                
                // compare values
                int result = compare(q_obj, lookup_value);
                
                if(result == EQUAL){
                    
                    state = EQUAL;
                    // Later equal values overwrite this, so the last of a run of equals is
                    // returned: (1, 5, 5, 7) with lookup 5 gives 3.
                    biggest_index = i+1;
                    
                } else if(result == SMALL) {
                    
                    if(state == EQUAL){
                        
                        // A smaller value after an equal one ends the scan, keeping the equal
                        // position.
                        break;
                        
                    } else {
                        
                        state = SMALL;
                        // Tracks the latest value below the lookup value, which is the answer if
                        // no equal value follows.
                        biggest_index = i+1;
                    }
                    
                } else if(result == BIG){
                    
                    if(state != EQUAL && state != SMALL)
                    {
                        biggest_index = -1;
                    }
                    
                    // The first bigger value ends the scan. Without an equal or smaller value
                    // before it, there is no match.
                    break;
                }
            } else if(state == BIG){
                
                state = NONE;
            }
        }
        
        // Reached with -1 for an empty vector, a vector with no value of the lookup category, or
        // one whose first such value is bigger.
        if(biggest_index == -1){
            
            throw new FunctionException((byte) 6);
        }
        
        return biggest_index;
    }
    
    /**
     * Consecutive search that returns the position of the largest value
     * not greater than the lookup value when the value itself is not found.
     * 
     * The value must be of the same class as the lookup value.
     * 
     * An example is like such.
     * <br>
     *  <table>
     *      <tr><td>(1, 3, 5, 6, 7, 10, 12), lookup value = 4, -> index = 2</td></tr>
     *      <tr><td>(1, 3, 5, 6, 7, 10, 12), lookup value = 6, -> index = 4</td></tr>
     *      <tr><td>(1, 3, 5, 6, 7, 10, 12), lookup value = 6, -> index = 4</td></tr>
     *  </table>
     *  
     * <br>
     * The operation is like this.<br>
     *  <table>
     *      <tr><td>1)</td><td>Scan the rows of all cells in the range.</td></tr>
     *      <tr><td>2)</td><td>Save the index and moves to the next cell if canonical form match.</td></tr>
     *      <tr><td>3)</td><td>If a smaller value follows an equal one, the operation is stopped.</td></tr>
     *      <tr><td>4)</td><td>If more than lookup value, the search operation is stopped, yet get a return value.</td></tr>
     *  </table>
     * @param    array refered array data
     * @param    lookup_value    input value to find
     * @return    refered query
     */
    public static final int incrementMatch(CalcContext context, Object lookup_value, IDerefVector array) throws FunctionException{
        
        int   lookupCanonicalForm = getCanonicalForm(context, lookup_value);
        int    vectorSize          = array.getCount();

        // The scan below starts at the index from findFirstMatchIndex, so positions before it are
        // never visited and the result holds only for data sorted ascending. Example: (1, 3, 5, 6,
        // 7, 10, 12) with lookup 4 probes index 3 (6, bigger), then index 1 (3, not bigger),
        // starts the scan at 1 and returns 2.
        int half = findFirstMatchIndex(context, array, 0, vectorSize-1, lookupCanonicalForm, lookup_value, calculateHalfIndex(0, vectorSize-1), -1);
        
        // initialize biggest_index
        int state = INIT;
        int biggest_index = -1;
        
        for(int i=half; i<vectorSize; i++){
            
            Object q_obj  = array.get(i);
            int    obj_cat = getCanonicalForm(context, q_obj);
            
            // value must be the same basic type as the value in the lookup_value
            if(isEqualCategory(obj_cat, lookupCanonicalForm)){
                
                // compare values
                int result = compare(q_obj, lookup_value);
                
                if(result == EQUAL){
                    
                    state = EQUAL;
                    biggest_index = i+1;
                    
                } else if(result == SMALL) {
                    
                    if(state == EQUAL){
                        
                        break;
                        
                    } else {
                        
                        state = SMALL;
                        biggest_index = i+1;
                    }
                    
                } else if(result == BIG){
                    
                    if(state != EQUAL && state != SMALL)
                    {
                        biggest_index = -1;
                    }
                    
                    break;
                }
            } else if(state == BIG){
                
                state = NONE;
            }
            
        }
        
        if(biggest_index == -1){
            
            throw new FunctionException((byte) 6);
        }
        
        return biggest_index;
    }
    
    /**
     * Consecutive search that returns the position of the largest value
     * not greater than the lookup value when the value itself is not found.
     * 
     * The value must be of the same class as the lookup value.
     * 
     * An example is like such.
     * <br>
     *  <table>
     *      <tr><td>(1, 3, 5, 6, 7, 10, 12), lookup value = 4, -> index = 2</td></tr>
     *      <tr><td>(1, 3, 5, 6, 7, 10, 12), lookup value = 6, -> index = 4</td></tr>
     *      <tr><td>(1, 3, 5, 6, 7, 10, 12), lookup value = 6, -> index = 4</td></tr>
     *  </table>
     *  
     * <br>
     * The operation is like this.<br>
     *  <table>
     *      <tr><td>1)</td><td>Scan the rows of all cells in the range.</td></tr>
     *      <tr><td>2)</td><td>Save the index and moves to the next cell if canonical form match.</td></tr>
     *      <tr><td>3)</td><td>If a smaller value follows an equal one, the operation is stopped.</td></tr>
     *      <tr><td>4)</td><td>If more than lookup value, the search operation is stopped, yet get a return value.</td></tr>
     *  </table>
     * 
     * @param vector    input vector
     * @param lookup_value    input value to find
     * @return    refered query
     */
    public static final int incrementMatch(CalcContext context, Object lookup_value, Object[][] vector) throws FunctionException{
        
        int lookupCanonicalForm = getCanonicalForm(context, lookup_value);
        int vectorSize           = getVectorSize(vector);

        // As in the IDerefVector overload, the scan starts at a binary-search index and relies on
        // ascending order.
        int half = findFirstMatchIndex(context, vector, 0, vectorSize-1, lookupCanonicalForm, lookup_value, calculateHalfIndex(0, vectorSize-1), -1);
        
        // initialize biggest_index
        int state = INIT;
        int biggest_index = -1;
        
        for(int i=half; i<vectorSize; i++){
            
            Object q_obj  = getObjFromVector(vector, i);
            int    obj_cat = getCanonicalForm(context, q_obj);
            
            // value must be the same basic type as the value in the lookup_value
            if(isEqualCategory(obj_cat, lookupCanonicalForm)){
                
                // compare values
                int result = compare(q_obj, lookup_value);
                
                if(result == EQUAL){
                    
                    state = EQUAL;
                    biggest_index = i+1;
                    
                } else if(result == SMALL) {
                    
                    if(state == EQUAL){
                        
                        break;
                        
                    } else {
                        
                        state = SMALL;
                        biggest_index = i+1;
                    }
                    
                } else if(result == BIG){
                    
                    if(state != EQUAL && state != SMALL)
                    {
                        biggest_index = -1;
                    }
                    
                    break;
                }
            } else if(state == BIG){
                
                state = NONE;
            }
            
        }
        
        if(biggest_index == -1){
            
            throw new FunctionException((byte) 6);
        }
        
        return biggest_index;
    }
    
    /**
     * compare two value's canonical form.
     * 
     * @return true if equal category between canonical format.
     */
    private static boolean isEqualCategory(int lv, int rv){
        
        // 3 and 4 are FALSE and TRUE from getCanonicalForm, so a Boolean lookup is compared
        // against Boolean cells of either value.
        return lv == rv || ((lv == 3 || lv == 4) && (rv == 3 || rv == 4));
    }
    
    /**
     * Returns the relative position of the found range, array itemizing in the reference range.
     * 
     * if lookup_table's data class does not match the lookup_value,
     * Must return #N/A. (String, Boolean, Number, Sting, Boolean).
     * 
     * @param    range   reference range
     * @param    lookup_value    input value to find
     * @param    match_type Integer, 0, 1(default), -1
     * @return    refered query
     */
    public static final int match(CalcContext context, int sheetIndex, Object lookup_value, CVRange range, int match_type) throws FunctionException{
        
        // Only a single row or a single column can be searched, and a 1 by 1 range passes.
        if(range.getRowCount() != 1 && range.getColCount() != 1){
            throw new FunctionException((byte) 6);
        }
        
        // Any positive match_type searches ascending and any negative one descending, so 2 acts as
        // 1 and -5 as -1.
        return (match_type == 0 ? normalMatch(context, sheetIndex, lookup_value, range)
                                : (match_type > 0 ? incrementMatch(context, sheetIndex, lookup_value, range)
                                : decrementMatch(context, sheetIndex, lookup_value, range)));
    }
    
    /**
     * Returns the relative position of the found range, array itemizing in the reference range.
     * 
     * if lookup_table's data class does not match the lookup_value,
     * Must return #N/A. (String, Boolean, Number, Sting, Boolean).
     * 
     * @param    array   reference array
     * @param    lookup_value    input value to find
     * @param    match_type Integer, 0, 1(default), -1
     * @return    refered query
     */
    public static final int match(CalcContext context, Object lookup_value, DerefArray array, int match_type) throws FunctionException{
        
        DerefVector vector;
        // A 1 by 1 array takes this first branch.
        if(array.getFirstCount() == 1){
            vector = array.getVector(0, true);
            
        } else if(array.getSecondCount() == 1){
            
            vector = array.getVector(0, false);
            
        } else {
            throw new FunctionException((byte) 6);
        }
        
        return (match_type == 0 ? normalMatch(context, lookup_value, vector)
                                : (match_type > 0 ? incrementMatch(context, lookup_value, vector)
                                : decrementMatch(context, lookup_value, vector)));
    }
    
    /**
     * Returns the relative position of the found range, array itemizing in the reference range.
     * 
     * if lookup_table's data class does not match the lookup_value,
     * Must return #N/A. (String, Boolean, Number, Sting, Boolean).
     * 
     * @param    vector reference vector
     * @param    lookup_value    input value to find
     * @param    match_type Integer, 0, 1(default), -1
     * @return    refered query
     */
    public static final int match(CalcContext context, Object lookup_value, IDerefVector vector, int match_type) throws FunctionException{
        
        return (match_type == 0 ? normalMatch(context, lookup_value, vector)
                                : match_type > 0 ? incrementMatch(context, lookup_value, vector)
                                : decrementMatch(context, lookup_value, vector));
    }
    
    /**
     * vector search in order to get the refered index<br>
     * 
     * @param vecArray    reference vector
     * @param lookup_value    input value to find
     * @param match_type Integer, 0, 1(default), -1
     * @return    refered query
     */
    public static final int match(CalcContext context, Object lookup_value, Object[][] vecArray, int match_type) throws FunctionException{
        
        // As for ranges, only a single row or column is accepted.
        if(vecArray.length != 1 && vecArray[0].length != 1){
            throw new FunctionException((byte) 6);
        }
        
        return (match_type == 0 ? normalMatch(context, lookup_value, vecArray)
                               : (match_type > 0 ? incrementMatch(context, lookup_value, vecArray)
                               : decrementMatch(context, lookup_value, vecArray)));
    }
    
    /**
     * order to find the exact value, and places the index when it is found out.
     * 
     * @param sheetIndex the index of calculating sheet
     * @param lookup_value input value to find
     * @param range search range
     * @return 1-based position of the match
     * @throws FunctionException if no value matches
     */
    public static final int normalMatch(CalcContext context, int sheetIndex, Object lookup_value, CVRange range) throws FunctionException{
        
        int lookupCanonicalForm = getCanonicalForm(context, lookup_value);
        int vectorSize           = getVectorSize(range);
        int i;
        
        // found position, -1 while not found
        int NOT_FOUND = -1;
        // NOT_FOUND holds the 1-based position once a match is found and stays -1 otherwise. The
        // first equal value wins, and with strings it may be a pattern match.
        for(i=0; i<vectorSize; i++){
            
            Object q_obj  = getObjFromVector(context.getSheet(sheetIndex), range, i);
            int    obj_cat = getCanonicalForm(context, q_obj);
            
            // value must be the same basic type as the value in the lookup_value
            if(isEqualCategory(obj_cat, lookupCanonicalForm)){
                
                // compare values
                if(compare(q_obj, lookup_value) == EQUAL){
                    
                    NOT_FOUND = i+1;
                    break;
                }
            }
        }
        
        if(NOT_FOUND == -1){
            
            throw new FunctionException((byte) 6);
        }
        
        return NOT_FOUND;
    }
    
    /**
     * order to find the exact value, and places the index when it is found out.
     * 
     * @param lookup_value input value to find
     * @param vector search vector
     * @return 1-based position of the match
     * @throws FunctionException if no value matches
     */
    public static final int normalMatch(CalcContext context, Object lookup_value, IDerefVector vector) throws FunctionException{
        
        int lookupCanonicalForm = getCanonicalForm(context, lookup_value);
        int vectorSize = 0;
        
        // found position, -1 while not found
        int NOT_FOUND     = -1;
        IDerefVector.Iterator itr = vector.iterator();
        
        while(itr.hasNext()){
            
        	Object  q_obj  = itr.get();
            int    obj_cat = getCanonicalForm(context, q_obj);
            
            // value must be the same basic type as the value in the lookup_value
            if(isEqualCategory(obj_cat, lookupCanonicalForm)){
                
                // compare values
                if(compare(q_obj, lookup_value) == EQUAL){
                    
                    NOT_FOUND = vectorSize+1;
                    break;
                }
            }
            
            // Counts every item, skipped ones included, so the result is the item's 1-based
            // position in the vector.
            vectorSize++;
        }
        
        if(NOT_FOUND == -1){
            
            throw new FunctionException((byte) 6);
        }
        
        return NOT_FOUND;
    }
    
    /**
     * order to find the exact value, and places the index when it is found out.
     * 
     * @param lookup_value input value to find
     * @param vector    vector array
     * @return 1-based position of the match
     * @throws FunctionException if no value matches
     */
    public static final int normalMatch(CalcContext context, Object lookup_value, Object[][] vector) throws FunctionException{
        
        int lookupCanonicalForm = getCanonicalForm(context, lookup_value);
        int vectorSize           = getVectorSize(vector);
        int i;
        
        // found position, -1 while not found
        int NOT_FOUND = -1;
        for(i=0; i<vectorSize; i++){
            
            Object q_obj  = getObjFromVector(vector, i);
            int    obj_cat = getCanonicalForm(context, q_obj);
            
            // value must be the same basic type as the value in the lookup_value
            if(isEqualCategory(obj_cat, lookupCanonicalForm)){
                
                // compare values
                if(compare(q_obj, lookup_value) == EQUAL){
                    
                    NOT_FOUND = i+1;
                    break;
                }
            }
        }
        
        if(NOT_FOUND == -1){
            
            throw new FunctionException((byte) 6);
        }
        
        return NOT_FOUND;
    }
    
    
    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getParamClasses() {
		// The shared static array itself is returned, so a caller that writes into it changes it
		// for every MATCH instance.
		return paramClasses;
	}
    
    @Override
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public int[] getRealParamClasses() {
	    return realParamClasses;
	}
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#getMissArgPolicy(int)
     */
    @Override
    public byte getMissArgPolicy(int index) {
        
        return (index == 1) ? (byte)2 : (byte)1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.Function#get(com.tf.spreadsheet.doc.CalcContext, java.lang.Object[], int, int, int, int, int, byte, boolean)
     */
    @Override
    protected final Object get(CalcContext context, Object[] operands, int sheetIndex, int firstRow, int lastRow, int firstCol, int lastCol, byte op, boolean is_system) {

    	Object result;    	
        try {
            Object second_param = null;
            Object first_param = operands[0];
            
            if(first_param == null){
                // A null lookup becomes the text "0", so it is matched as a string, not as the
                // number 0.
                first_param = "0";
            } else if(!(first_param instanceof Boolean) && !(first_param instanceof Double)){
                if(first_param instanceof String){
                    // Text is matched as given, surrounding spaces included.
                } else {
                    if(!(first_param instanceof MissArg)){
                        // Past the Boolean, Double, String and MissArg checks, the operand is
                        // returned as an error value.
                        return (IErr) first_param;
                    }
                    first_param = "";
                }
            }
            
            Object second_operand = operands[1];
            // Array constants are wrapped, ranges are dereferenced to their values, and a single
            // scalar becomes a one-item array.
            if(second_operand instanceof Object[][]){
                second_param = new DerefArray((Object[][]) second_operand);
            } else {
                if(second_operand instanceof CVRegion){
                    // Tested before CVRange, so a CVRegion never reaches dereference even if it is
                    // also a CVRange.
                    return new CVErr((byte) 6);
                }
                if(second_operand instanceof CVRange){
                    second_param = CVFormulaOperation.dereference(context, sheetIndex, (CVRange) second_operand);
                } else if(!(second_operand instanceof Boolean) && !(second_operand instanceof Double) && !(second_operand instanceof String)){
                    if(second_operand instanceof MissArg){
                        // An omitted range is searched as an empty array.
                        second_param = new DerefArray();
                    } else if(second_operand instanceof IErr){
                        return (IErr) second_operand;
                    }
                } else {
                    second_param = new DerefArray(second_operand);
                }
            }
            
            // Without a third operand the search is ascending, as for 1.
            int thirdParamType = 1;
            if(operands.length == 3){
                
                boolean use1904 = context.getBook().isDate1904();
                Object third_param = operands[2];
                if(third_param instanceof CVRegion){
                    throw new FunctionException((byte) 3);
                }
                if(third_param instanceof CVRange){
                    // Only a single cell can supply the match type.
                    if(!((CVRange) third_param).isSingleCell()){
                        throw new FunctionException((byte) 3);
                    }
                    thirdParamType = intValue(ParamConverter.rangeToDouble(context, sheetIndex, (CVRange) third_param, false, use1904).getDouble(0, 0));
                } else if(third_param instanceof Object[][]){
                    // From an array constant only the top-left element is used.
                    thirdParamType = intValue(ParamConverter.typeToDouble(context, use1904, false, ((Object[][]) third_param)[0][0]));
                } else {
                    if(third_param instanceof IErr){
                        return (IErr) third_param;
                    }
                    thirdParamType = intValue(ParamConverter.typeToDouble(context, context.getBook().isDate1904(), false, third_param));
                }
            }

            // Every branch above that does not return must leave a DerefArray in second_param for
            // this cast.
            int result_index = match(context, first_param, (DerefArray) second_param, thirdParamType);
            result = new Double(result_index);
        } catch (FunctionException fe) {
            // Search failures, no match included, come back as their error value instead of
            // propagating.
            result = new CVErr(fe.getErrorType());
        } catch (Throwable e) {
            // Any other failure is logged and returned as an error value rather than thrown.
            CategoryLog.error(LogCategory.CALC, e.getMessage(), e);
            result = new CVErr((byte) 2);
        }
        return result;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#getReturnClass()
     */
    @Override
    public int getReturnClass(){
        return 1;
    }
    
    /**
     * @see com.tf.spreadsheet.doc.func.Function#isPositionCalculatable()
     */
    @Override
    public boolean isPositionCalculatable() {
        
        return true;
    }
}
