package tfm.chart.geometry;

/**
 * Swaps positions 1 and 2, and the pair 6-7 with 8-9.
 */
public interface ReorderTable {
    /**
     * Reordering of the positions 1 to 9.
     */
    byte[] reorderBytes = {2, 1, 3, 4, 5, 8, 9, 6, 7};
}
