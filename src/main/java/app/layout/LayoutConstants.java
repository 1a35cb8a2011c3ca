package app.layout;

import com.tf.write.util.UnitConverter;

/**
 * Constants used by the layout.
 */
public interface LayoutConstants {
    
    /** 
     *  Small gap, converted from 10.
     *  */
    public static int minGap = (int) UnitConverter
                                .convert(10);

    /** 
     *  Large gap, converted from 30.
     *  */
    public static int maxGap = (int) UnitConverter
                                .convert(30);

}
