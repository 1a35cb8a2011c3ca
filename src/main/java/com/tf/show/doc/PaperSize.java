package com.tf.show.doc;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import java.awt.Dimension;
import java.util.Vector;
import tfm.resources.ShowBundle;
import tfm.shapes.ShowUtil;

/**
 * Holds the paper type, slide dimension, landscape flag and scale. The landscape flag is stored on
 * its own, while isPortrait is derived from the size.
 */
public class PaperSize {
    
    /**
     * Vector contains paper types; each value is also a label index.
     */
    public static final Vector paperTypes = new Vector();
    static{
        // The list is not in numeric order (type 7 comes third). Look a type up by its value,
        // never by its position in the list.
        paperTypes.add(Integer.valueOf(0));
        paperTypes.add(Integer.valueOf(1));
        paperTypes.add(Integer.valueOf(7));
        paperTypes.add(Integer.valueOf(2));
        paperTypes.add(Integer.valueOf(3));
        paperTypes.add(Integer.valueOf(4));
        paperTypes.add(Integer.valueOf(5));
        paperTypes.add(Integer.valueOf(6));
    }

    /**
     * Paper labels.
     */
    private static String[] labels = null;
    
    /**
     * Paper size.
     */
    private java.awt.Dimension size;
    
    /**
     * PaperType.
     */
    private int type;
    
    /**
     * Landscape.
     */
    private boolean landscape;
    
    /**
     * Scale.
     */
    private int scale = 1;

    /**
     * Constructor.
     */
    public PaperSize(){
        // Starts as type 0 with its unswapped grid size and is marked landscape.
        setType(0);
        setSize(getDimensionForType(type));
        setLandscape(true);
    }
    
    /**
     * Computes the slide dimension based on the paper type.
     * 
     * @param paperType
     * @return
     */
    private static java.awt.Dimension computeDimension(int paperType, boolean swapped){
        int width = 0;
        int height = 0;
        
        // A grid entry is read as {width, height}, and swapped reverses it. For example, {720,
        // 540} swapped gives width 540 and height 720.
        try {
            int[] tempHeight = ShowUtil.getGridEntry(paperType);
            if (swapped) {
                width = tempHeight[1];
                height = tempHeight[0];
            } else {
                width = tempHeight[0];
                height = tempHeight[1];
            }
        } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            return null;
        }
        return new java.awt.Dimension(width, height);
    }    
    
    /**
     * Loads the labels by using resources.
     */
    private static void loadLabels(){
        // Each array index matches a paper type value held in paperTypes. The order here must stay
        // in step with those values.
        labels = new String[]{
                ShowBundle.getString("IDS_PRESENTATION_TARGET_ONSCREENSHOW"),      //$NON-NLS-1$
                ShowBundle.getString("IDS_PRESENTATION_TARGET_LETTERPAPER"),        //$NON-NLS-1$
                ShowBundle.getString("IDS_PRESENTATION_TARGET_A4PAPER"),            //$NON-NLS-1$
                ShowBundle.getString("IDS_PRESENTATION_TARGET_35MMSLIDES"),         //$NON-NLS-1$
                ShowBundle.getString("IDS_PRESENTATION_TARGET_OVERHEAD"),           //$NON-NLS-1$
                ShowBundle.getString("IDS_PRESENTATION_TARGET_BANNER"),             //$NON-NLS-1$
                ShowBundle.getString("IDS_PRESENTATION_TARGET_CUSTOM"),             //$NON-NLS-1$
                ShowBundle.getString("IDS_PRESENTATION_TARGET_A3PAPER")             //$NON-NLS-1$
        };
    }
    
    /**
     * Sets the slide dimension.
     * 
     * @param d the dimension.
     */
    private void setSize(Dimension d) {
        this.size = d;
    }

    /**
     * Sets the paper type.
     * 
     * @param t the paper type.
     */
    private void setType(int t) {
        type = t;
    }
    
    /**
     * Returns the slide dimension for {@code paperType}.
     * 
     * @param paperType the paper type.
     * @return the dimension for the paper type
     */
    private java.awt.Dimension getDimensionForType(int paperType) {
        return computeDimension(paperType, false);
    }
    
    /**
     * Returns the label count.
     * 
     * @return the label count.
     */
    public static Integer getLabelCount() {
        // The labels are loaded on first use of either getLabelCount or getLabel.
        if (labels == null) {
            loadLabels();
        }
        
        return labels.length;
    }
    
    /**
     * Returns the label.
     * 
     * @param ix The index.
     * @return the label.
     */
    public static String getLabel(int ix) {
        if (labels == null) {
            loadLabels();
        }
        
        // Throws ArrayIndexOutOfBoundsException for ix outside 0 to 7.
        return labels[ix];
    } 

    /**
     * Creates a new {@code PaperSize}.
     * 
     * @return the newly created {@code PaperSize}.
     */
    public static PaperSize create() {
        return new PaperSize();
    }
    
    /**
     * Returns the paper type.
     * 
     * @return the paper type.
     */
    public int getType() {
        return type;
    }
    
    /**
     * Sets custom properties for PaperSize.
     *  
     * @param type the paper type.
     * @param size the slide dimension.
     */
    public void setCustom(int type, java.awt.Dimension size, boolean landscape){
        // The values are stored as given, with no check of type against paperTypes.
        setType(type);
        setSize(size);
        setLandscape(landscape);
    }
    
    /**
     * Sets the paper type.
     * 
     * @param type The paper type.
     * @param swapped If {@code true} swaps width and height.
     * @param isLandscape if {@code true} sets a landscape orientation.
     */
    public void setPaperType(int type, boolean swapped, boolean isLandscape){
        // contains boxes type to Integer, which compares by value. The check runs before any field
        // changes, so a rejected type leaves this object unchanged.
        if(!paperTypes.contains(type)){
            throw new IllegalArgumentException("Can not support PaperType : " + type);
        }
        setType(type);
        setSize(computeDimension(this.type, swapped));
        setLandscape(isLandscape);
    }
    
    /**
     * Sets the paper orientation.
     * 
     * @param landscape Paper orientation.
     */
    public void setLandscape(boolean landscape){
        this.landscape = landscape;
    }
    
    /**
     * Sets the scale.
     * 
     * @param scale
     */
    public void setScale(int scale){
        this.scale = scale;
    }
    
    /**
     * Returns the slide dimension.
     * 
     * @return the slide dimension.
     */
    public java.awt.Dimension getSize(){
        return size;
    }
    
    /**
     * Returns true if portrait mode.
     * 
     * @return true if portrait mode.
     */
    public boolean isPortrait(){
        // Requires a non-null size. A square size counts as not portrait.
        return size.width < size.height; 
    }
    
    /**
     * Returns the scale.
     * 
     * @return the scale.
     */
    public int getScale(){
        return scale;
    }


    /** The number the first slide is numbered with. */
    private int firstSlideNumber = 1;

    public int getFirstSlideNumber() {
        return firstSlideNumber;
    }

    public void setFirstSlideNumber(int firstSlideNumber) {
        this.firstSlideNumber = firstSlideNumber;
    }

    /** The size of a slide, in points. */
    public java.awt.Dimension getSlideSize() {
        return getSize();
    }
}
