package tfm.chart.format;

/**
 * Holds two permutation tables and the lookup into them.
 */
public class PermutationTables
{
    /**
     * The primary permutation table.
     */
    public static final byte[] primaryPermutation = {
        0x28, 0x29, 0x2A, 0x2B, 0x2C, 0x2D, 0x2E, 0x2F,
        0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
        0x1D, 0x24, 0x23, 0x22, 0x25, 0x20, 0x26, 0x21,
        0x15, 0x14, 0x12, 0x19, 0x11, 0x09, 0x0E, 0x17,
        0x04, 0x13, 0x03, 0x02, 0x01, 0x1E, 0x06, 0x07,
        0x00, 0x27, 0x10, 0x1B, 0x0D, 0x1A, 0x18, 0x1C,
        0x08, 0x0B, 0x05, 0x0A, 0x16, 0x0C, 0x1F, 0x0F
    };
    
    /**
     * The secondary permutation table.
     */
    public static final byte[] secondaryPermutation = {
        0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37,
        0x1D, 0x24, 0x23, 0x22, 0x25, 0x20, 0x26, 0x21,
        0x15, 0x14, 0x12, 0x19, 0x11, 0x09, 0x0E, 0x17,
        0x04, 0x13, 0x03, 0x02, 0x01, 0x1E, 0x06, 0x00,
        0x27, 0x10, 0x1B, 0x0D, 0x1A, 0x18, 0x1C, 0x08,
        0x0B, 0x05, 0x0A, 0x16, 0x0C, 0x1F, 0x0F, 0x28,
        0x29, 0x2A, 0x2B, 0x2C, 0x2D, 0x2E, 0x2F
    };
    
    /**
     * Returns a permuted value based on the specified index and permutation table.
     * 
     * @param permutationTableIndex table to use (0 = primary, 1 = secondary, anything else gives 0)
     * @param index Value to be processed
     * @param alternativeIndex index used instead of index when useAlternative is set and it is not negative
     * @param useAlternative whether alternativeIndex may replace index
     * @return The permuted value from the appropriate table
     */
    public static final byte permutedValue(byte permutationTableIndex, int index, int alternativeIndex, boolean useAlternative) {
        // Table indexes other than 0 and 1 match no case and return this 0.
        byte result = 0;
        // A negative index stays negative after %, and the array lookup throws.
        int targetIndex = index;
        
        // Select which permutation table to use based on the table index
        switch (permutationTableIndex) {
            // The primary table has 56 entries, so index 60 wraps to 4.
            case 0:
                // Check if we should use the alternative index
                if (useAlternative && alternativeIndex > -1) {
                    // Only a non-negative alternative replaces index, even when useAlternative is
                    // set.
                    targetIndex = alternativeIndex;
                }
                // Modulo operation to ensure the index is within bounds
                targetIndex = targetIndex % primaryPermutation.length;
                // Retrieve the value from the selected table
                result = primaryPermutation[targetIndex];
                break;
            // The secondary table has 55 entries, one fewer, so the same index 60 wraps to 5.
            case 1:
                // Check if we should use the alternative index
                if (useAlternative && alternativeIndex > -1) {
                    targetIndex = alternativeIndex;
                }
                // Modulo operation to ensure the index is within bounds
                targetIndex = targetIndex % secondaryPermutation.length;
                // Retrieve the value from the selected table
                result = secondaryPermutation[targetIndex];
                break;
        }
        return result;
    }
}
