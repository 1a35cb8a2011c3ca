package tfm.memory;

/** A layout that can be told to stop formatting, to free memory. */
public interface FormatListener {
    void cancelFormatting();

    /** Stops the layout threads for good. */
    void dispose();
}
