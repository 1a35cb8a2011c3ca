package tfm.chart.format;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;

/**
 * Utility class for resolving chart type codes from chart documents.
 * This class provides methods to determine the chart type code based on
 * the format document and chart group information.
 */
public class ChartTypeResolver
{
    private ChartTypeResolver()
    {
    }

    /**
     * Main method to resolve the type of chart from a chart document.
     * 
     * @param doc_ the chart document containing chart group information
     * @return the chart type code
     */
    public static final byte resolveChartType(ChartDoc doc_)
    {
        // axesUsed.count is tested before chartGroups.size(), so a count of 2 or more always
        // takes the secondary-group path.
        if (doc_.axesUsed.count >= 2) {
            return resolveSecondaryType(doc_);
        } else {
            // more than one chart group gives 99
            return doc_.chartGroups.size() > 1 ? (byte) 99 : resolveFormatType(doc_, doc_.getChartGroup(0).getChartFormat(0));
        }
    }
    
    /**
     * Resolves the chart type code from the type of the format document.
     * 
     * @param cdoc the chart document
     * @param fdoc the chart format document
     * @return the resolved chart type code
     */
    public static byte resolveFormatType(ChartDoc cdoc, ChartFormatDoc fdoc) {
        // Format types with no case here, such as 12, 13, 16 or above 17, return 100.
        byte result  = 100;
        
        byte formatType = fdoc.getChartType();
        boolean is3D = fdoc.is3D();
        // Taken from group 0 whatever group fdoc belongs to; only the type 0 case reads it.
        boolean hasGroup = cdoc.getChartGroup(0).getChartFormatCount() > 1;
        
        switch (formatType) {
            case 0:
                result = resolveDoughnutType(is3D, fdoc, hasGroup);
                break;
                
            case 1:
                result = resolvePieType(is3D, fdoc);
                break;
                
            case 2:
                // The last argument is ignored by both line resolvers.
                result = resolveLineType(cdoc, is3D, fdoc, false);
                break;
                
            case 3:
                result = resolveLineVariant(cdoc, is3D, fdoc, false);
                break;
                
            case 4:
                result = resolveRadarType(is3D, fdoc);
                break;
                
            case 5:
                result = resolveScatterType(fdoc);
                break;
                
            case 6:
                result = resolveSurfaceType(is3D, fdoc);
                break;
                
            case 7:
                result = resolveAreaVariant(is3D, fdoc);
                break;
                
            case 8:
                result = resolveBubbleType(fdoc);
                break;
                
            case 9:
                result = resolveDonutType(fdoc);
                break;
                
            case 10:
                result = resolveCandleType(fdoc);
                break;
                
            case 11:
                result = resolveHighLowType(fdoc);
                break;
                    
            // Type 14 maps straight to 41 with no format checks.
            case 14:
                result = 41;
                break;
                
            case 15:
                result = resolveBopPopType(fdoc, is3D);
                break;
                
            // Type 17 gives 99, the same code the no-match paths return.
            case 17:
                result = 99;
                break;
        }
        
        return result;
    }
    
    /**
     * Resolves the bar chart type code based on the format properties.
     * 
     * @param doc the chart document
     * @param format_ the chart format document
     * @param is3D whether the chart is 3D
     * @return the resolved chart type code, 99 if none applies
     */
    public static byte resolveBarType(ChartDoc doc, ChartFormatDoc format_, boolean is3D) {
        // 99 means no rule applied; resolveLineType tests for exactly this value.
        int result = 99;
        
        if (format_.dataFormat == null) {
            return (byte) result;
        }
        
        final DataFormatDoc dataFormat = format_.dataFormat;
        if (dataFormat == null || dataFormat.markerFormat == null) {
            return (byte) result;
        }
        
        int chartKind = doc.getSeriesCount();
        
        // 3D and 2D test series counts one apart: 4 and 5 give 50 and 51, 3 and 4 give 48 and 49.
        // Up/down bars or a secondary axis group select them.
        if (is3D) {
            if (chartKind == 4) {
                if (format_.hasUpDownBars()) {
                    result = 50;
                }   
            } else if (chartKind == 5) {
                if ( doc.getChartGroupCount() > 1) {
                    result = 51;
                }
            }   
        } else {
            if (chartKind == 3) {
                if (format_.hasUpDownBars()) {
                    result = 48;
                }
            } else if (chartKind == 4) {
                if (doc.getChartGroupCount() > 1) {
                    result = 49;
                }
            }
        }     
        return (byte) result;
    }
    
    /**
     * Resolves the line chart type code.
     * 
     * @param cdoc the chart document
     * @param is3D whether the chart is 3D
     * @param fdoc the chart format document
     * @param hasGroup not used
     * @return the resolved chart type code
     */
    public static  byte resolveLineType(ChartDoc cdoc, boolean is3D, ChartFormatDoc fdoc, boolean hasGroup) {
        byte result;
        
        // 3D line charts give 19 without reading fdoc.
        if (is3D) {
            result = 19;
        } else {
            DataFormatDoc dataFormat = fdoc.dataFormat;
            if (dataFormat != null && dataFormat.lineFormat != null) {
                // is3D is always false here, so only 48, 49 or 99 can come back.
                result = resolveBarType(cdoc, fdoc, is3D);
                if (result == 99) {
                    result = 13;
                }
            } else {
                result = 16;
            }
        }
        return result;
    }
    
    /**
     * Resolves the bar subtype code from the shape format.
     * 
     * @param format_ the chart format document
     * @return the corresponding chart type code
     */
    public static byte resolveBarSubtype(ChartFormatDoc format_) {
        // Requires dataFormat and its shapeFormat to be non-null; shape types other than 0 to 2
        // give 100.
        int result = 100;
        byte subType_ = format_.dataFormat.extra.taper;
        boolean rounded = format_.dataFormat.extra.rounded;
        if (subType_ == 0 && rounded == false) {
            result = 10;
        } else if (subType_ == 0 && rounded == true) {
            result = 55;
        } else if((subType_ == 1 || subType_ == 2) && rounded == false){
            result = 69;
        } else if ((subType_ == 1 || subType_ == 2) && rounded == true){
            result = 62;
        }
        
        return (byte) result;
    }
    
    /**
     * Resolves the stacked chart type code.
     * 
     * @param format_ the chart format document
     * @param is3D selects between the two code sets
     * @return the corresponding chart type code
     */
    public static byte resolveStackType(ChartFormatDoc format_, boolean is3D){
        // Same non-null requirement as resolveBarSubtype. Shape type 0 without autoShape, and type
        // 2, give 100.
        int result = 100;
    
        byte subType_ = format_.dataFormat.extra.taper;
        boolean rounded = format_.dataFormat.extra.rounded;
        if (subType_ == 0 && rounded == true) {
            result = is3D ? 58 : 52;
        } else if (subType_ == 1 && rounded == false) {
            result = is3D ? 72 : 66;
        } else if (subType_ == 1 && rounded == true) {
            result = is3D ? 65 : 59;
        }
        
        return (byte) result;
    }    
    
    /**
     * Resolves the bar variant code based on the shape format and two flags.
     * 
     * @param format_ the chart format document
     * @param is3D first selector rounded
     * @param hasGroup second selector rounded
     * @return the resolved chart type code
     */
    public static byte resolveBarVariant(ChartFormatDoc format_, boolean is3D, boolean hasGroup) {
        // Four code sets chosen by the two flags, each split by shape type and autoShape like
        // resolveBarSubtype.
        int result = 100;

        byte subType_ = format_.dataFormat.extra.taper;
        boolean rounded = format_.dataFormat.extra.rounded;  
        if (is3D) {
            if (hasGroup) {
                if (subType_ == 0 && rounded == false) {
                    result = 12;
                } else if (subType_ == 0 && rounded == true) {
                    result = 57;
                } else if((subType_ == 1 || subType_ == 2) && rounded == false){
                    result = 71;
                } else if ((subType_ == 1 || subType_ == 2) && rounded == true){
                    result = 64;
                }
            } else {
                if (subType_ == 0 && rounded == false) {
                    result = 5;
                } else if (subType_ == 0 && rounded == true) {
                    result = 54;
                } else if((subType_ == 1 || subType_ == 2) && rounded == false){
                    result = 68;
                } else if ((subType_ == 1 || subType_ == 2) && rounded == true){
                    result = 61;
                }
            }
        } else {
            if (hasGroup) {
                if (subType_ == 0 && rounded == false) {
                    result = 11;
                } else if (subType_ == 0 && rounded == true) {
                    result = 56;
                } else if((subType_ == 1 || subType_ == 2) && rounded == false){
                    result = 70;
                } else if ((subType_ == 1 || subType_ == 2) && rounded == true){
                    result = 63;
                }
            } else {
                        
                if (subType_ == 0 && rounded == false) {
                    result = 4;
                } else if (subType_ == 0 && rounded == true) {
                    result = 53;
                } else if((subType_ == 1 || subType_ == 2) && rounded == false){
                    result = 67;
                } else if ((subType_ == 1 || subType_ == 2) && rounded == true){
                    result = 60;
                }
            }
        }
        
        return (byte) result;
    }
    
    /**
     * Resolves the pie chart type code.
     * 
     * @param is3D whether the chart is 3D
     * @param format_ the chart format document
     * @return the resolved chart type code
     */
    public static byte resolvePieType(boolean is3D, ChartFormatDoc format_) {
        // 2D with neither split nor donut keeps 1.
        byte result = 1;
        boolean split = format_.getChartTypeRec() instanceof BopPopRec;
        boolean donut = format_.isDonut();
        
        if (is3D) {
            // With no dataFormat the codes equal resolveBarVariant's shape type 0, non-auto
            // results, with split as is3D and donut as hasGroup: both 12, split 5, donut 11,
            // neither 4.
            result = format_.dataFormat == null ? (split ? (donut ? (byte) 12 : (byte) 5) : (donut ? (byte) 11 : (byte) 4)) : resolveBarVariant(format_, split, donut);
        }
        else if (split) {
            result = donut ? (byte) 9 : (byte) 2;
        } else if(donut) {
            result = 8;
        }
        
        return result;
    }
    
    /**
     * Resolves the doughnut chart type code based on various format properties.
     * 
     * @param is3D whether the chart is 3D
     * @param format_ the chart format document
     * @param hasGroup whether the first chart group has a sub group
     * @return the resolved chart type code
     */
    public static  byte resolveDoughnutType(boolean is3D, ChartFormatDoc format_, boolean hasGroup) {
        byte result;
        if (is3D) {
            if (format_.isDonut()) {
                // resolveBarSubtype also needs shapeFormat to be non-null here.
                result = format_.dataFormat == null ? (byte) 10 : resolveBarSubtype(format_);
            }
            else {
                DataFormatDoc dataFormat = format_.dataFormat;
                if (dataFormat != null && dataFormat.extra != null && (dataFormat.extra.taper != 0 || dataFormat.extra.rounded) ) {
                    // hasGroup is passed as resolveStackType's is3D, so the sub group selects
                    // between its two code sets.
                    result = resolveStackType(format_, hasGroup);
                }
                else result = hasGroup ? (byte) 6 : (byte) 3;
            }
        }
        else {
            // 2D ignores dataFormat and shape.
            result = format_.isDonut() ? (byte) 7 : (byte) 0;
        }
        return result;
    }
    
    /**
     * Resolves the chart type code from the second chart group.
     * 
     * @param doc the chart document containing group information
     * @return the resolved chart type code, 99 if none applies
     */
    public static byte resolveSecondaryType(ChartDoc doc) {
        ChartGroupDoc fg = doc.getChartGroup(0);
        ChartGroupDoc sg = doc.getChartGroup(1);
        // The second group is only used when the first has index 0.
        if (fg.getIndex() == 0 && sg != null) {
            // Passing true applies the 3D rules, so only 50, 51 or 99 result.
            return resolveBarType(doc, sg.getChartFormat(0), true);
        }
        return (byte) 99;
    }
    
    /**
     * Resolves the line chart variant code.
     * 
     * @param doc the chart document
     * @param is3D not used
     * @param fg the chart format document
     * @param g not used
     * @return the resolved chart type code
     */
     public static  byte resolveLineVariant(ChartDoc doc, boolean is3D, ChartFormatDoc fg, boolean g) {
        // The format's chart type record must be a LineRec, or the cast throws ClassCastException.
        LineRec l = (LineRec) fg.getChartTypeRec();

        if (fg.dataFormat != null && fg.dataFormat.lineFormat != null) {
            return l.isPercent() ? (byte) 15 : (byte) 14;
        } else {
            return l.isPercent() ? (byte) 18 : (byte) 17;
        }
    }
    
     /**
      * Resolves the scatter chart type code based on format properties.
      * 
      * @param fdoc the chart format document
      * @return the resolved chart type code
      */
    public static byte resolveScatterType(ChartFormatDoc fdoc) {
        // Outcome: series line with pattern 0 gives 30, or 28 when smooth; otherwise marker style
        // 5 gives 26, smooth 27, anything else 29.
        int result = 28;
        
        final DataFormatDoc df = fdoc.dataFormat;
        
        if (df != null && df.lineFormat != null && df.lineFormat.pattern == 0) {
            if (df == null || df.markerFormat == null || df.markerFormat.markerType != 0x5) {
                if (df == null || df.serFmt == null || !df.serFmt.isSmoothed()) {
                    result = 30;
                }
            } else {
                if (df == null || df.serFmt == null || !df.serFmt.isSmoothed()) {
                    result = 30;
                }
            }
        } else if (df != null && df.markerFormat != null && df.markerFormat.markerType == 0x5) {
            // Only reached with marker style 5, so this always yields 26.
            result = df == null || df.markerFormat == null || df.markerFormat.markerType != 0x5 ? 29 : 26;
        } else if (df !=null && df.serFmt!= null && df.serFmt.isSmoothed()) {
            result = 27;
        } else {
            result = 29;
        }
        
        return (byte) result;
    }
    
    /**
     * Resolves the bar-of-pie chart type code.
     *
     * @param fdoc the chart format document
     * @param is3D whether the chart is 3D
     * @return the corresponding chart type code
     */
    public static byte resolveBopPopType(ChartFormatDoc fdoc, boolean is3D){
        int result;
        
        // 3D gives 21 without reading the type record.
        if (is3D) {
            result = 21;
        } else {
            // Requires a BopPopRec; kinds other than 0 to 2 give 100.
            int bopPopType = ((BopPopRec) fdoc.getChartTypeRec()).kind;
            switch (bopPopType) {
                case 0:
                    result = 20;
                    break;
                case 1:
                    result = 22;
                    break;
                case 2:
                    result = 25;
                    break;
                default:
                    result = 100;
            }
        }
        
        return (byte) result;
    }
    
    /**
     * Resolves the radar chart type code.
     * 
     * @param is3D whether the chart is 3D
     * @param fdoc the chart format document
     * @return the corresponding chart type code
     */
    public static byte resolveRadarType(boolean is3D, ChartFormatDoc fdoc){
        // Both branches make the same test: an area format whose pattern is not 0.
        boolean filled = is3D ? fdoc.dataFormat != null && fdoc.dataFormat.areaFormat != null && fdoc.dataFormat.areaFormat.pattern != (byte) 0 : fdoc.dataFormat != null && fdoc.dataFormat.areaFormat != null && fdoc.dataFormat.areaFormat.pattern != (byte) 0;      
        return  is3D ? filled ? (byte) 24 : (byte) 21 : filled ? (byte) 23 : (byte) 20;
    }
    
    /**
     * Resolves the chart type code for bubble charts.
     *
     * @param fdoc the chart format document
     * @return the corresponding chart type code
     */
    public static byte resolveBubbleType(ChartFormatDoc fdoc){
        DataFormatDoc d = fdoc.dataFormat;
        // Only the presence of an area format matters, not its settings.
        boolean cond = d != null && d.areaFormat != null;
        
        return  cond ? (byte) 38 : (byte) 37;
    }
    
    /**
     * Resolves the surface chart type code.
     * @param is3D whether the chart is 3D
     * @param fdoc not used
     * @return the corresponding chart type code
     */
    public static byte resolveSurfaceType(boolean is3D, ChartFormatDoc fdoc){
        // fdoc is not read.
        return  is3D? (byte) 34 : (byte) 31;
    }
    
    /**
     * A series line gives 39, its absence 40.
     */
    public static byte resolveDonutType(ChartFormatDoc fdoc){
        boolean cond = fdoc.dataFormat != null &&fdoc.dataFormat.lineFormat != null;
        return cond? (byte) 39 : (byte) 40;
    }
    
    public static byte resolveAreaVariant(boolean is3D, ChartFormatDoc fdoc){
        // Requires an AreaRec; percent areas give 33 in 2D and 36 in 3D.
        boolean cond = ((AreaRec)fdoc.getChartTypeRec()).isPercent();
        return is3D ? cond ? (byte) 36 : (byte) 35 : cond ? (byte) 33 : (byte) 32; 
    }
    
    public static byte resolveCandleType(ChartFormatDoc fdoc){
        short value1 = fdoc.chart3D.rotationX;
        short value2 = fdoc.chart3D.rotationY;
        short value3 = fdoc.chart3D.perspectiveValue;
    
        boolean cond1 = value1 == 0;
        // Only the exact view rotation 0, elevation 90, distance 0 selects 44 or 45; view must be
        // set.
        boolean cond2 = cond1 && value2 == 90 && (value3 == 0);

        // Up/down bars give 44 or 42, otherwise 45 or 43.
        if (fdoc.hasUpDownBars()) {
            return cond2 ? (byte) 44 : (byte) 42;
        }
        return cond2 ? (byte) 45 : (byte) 43;
    }
    
    public static byte resolveHighLowType(ChartFormatDoc fdoc){
        // A volume group on a secondary axis gives 47, otherwise 46.
        boolean cond1 = fdoc.chartDoc.getChartGroupCount() > 1;
        return cond1 ? (byte) 47 : (byte) 46;
    }
    

}
