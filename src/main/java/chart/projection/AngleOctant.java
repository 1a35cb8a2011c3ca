/*
 * Sorts an integer rotation angle in degrees into one of eight 45-degree bands coded 10 to 17.
 * getQuadrant folds those bands into codes 1 to 4, with the first and last bands grouped together.
 */
package chart.projection;

/**
 * 회전 각도를 octant 와 사분면 값으로 분류한다.
 */
public class AngleOctant{

    /**
     * octant
     */
	 public static final byte OCT_0_45  = 10;
	 public static final byte OCT_45_90 = 11;
	 public static final byte OCT_90_135= 12;
	 public static final byte OCT_135_180= 13;
	 public static final byte OCT_180_225 = 14;
	 public static final byte OCT_225_270 = 15;
	 public static final byte OCT_270_315 = 16;
	 public static final byte OCT_315_360 =17;
	 
    /**
     * 회전 각에 따라 Quadrant 형태로 반환
     * @return (1 - 4)
     */
    public static byte getQuadrant(int degree){
        byte quadrant = 1;

        // Octants 10 and 17 match no case and keep the default 1, so 0-45 and 315-360 share
        // quadrant 1; e.g. 100 gives octant 12 and quadrant 2.
        switch(getOctant(degree)){
            case OCT_45_90:
            case OCT_90_135: quadrant = 2;break;
            case OCT_135_180:
            case OCT_180_225: quadrant = 3;  break;
            case OCT_225_270:
            case OCT_270_315: quadrant = 4; break;
        }
       
        return quadrant;
    }
    
    /**
     * 회전에 따라 Octant 형태로 반환
     * @return (10 - 17)
     */
    public static byte getOctant(int degree){
    	
        // Each band excludes its upper bound. Any negative angle falls in the first band, and 315
        // or more, including values past 360, in the last.
        if( degree < 45 ) return  OCT_0_45;
        else if( degree < 90 )return OCT_45_90;
        else if( degree < 135 )return OCT_90_135;
        else if( degree < 180 )return OCT_135_180;
        else if( degree < 225 )return OCT_180_225;
        else if( degree < 270 )return OCT_225_270;
        else if( degree < 315 )return OCT_270_315;
        
        return OCT_315_360;
    }
}
