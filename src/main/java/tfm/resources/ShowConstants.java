package tfm.resources;

/**
 * Constants of presentations.
 */
public interface ShowConstants {

    /**
     * Slide sizes in points by paper type: on-screen show, letter, A4, 35 mm slides, overhead,
     * banner, custom, A3.
     */
    int[][] GRID_ENTRIES = { { 720, 540 }, { 720, 540 }, { 780, 540 }, { 720, 480 }, { 720, 540 }, { 576, 72 },
            { 720, 540 }, { 1008, 756 } };
}
