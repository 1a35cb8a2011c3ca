/*
 * Classifies integer shape-type codes into groups, mostly with switch or equality tests and
 * without any shared state. Some groups are built from others: a connector type is 20 or an arrow
 * type, an other type is neither a connector nor a line type, and the polygon test's default
 * branch excludes the arrow, zero, fill, callout and text groups. isArrowOK combines three checks:
 * the group's children, the segments of a custom path through PathUtils.hasTypeThreeSegment, and
 * the shape's own isArrowOK answer. getHandleCount maps each type to a fixed handle count.
 */
package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.drawing.PropertyKey;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapePath;
import com.tf.drawing.ShapeTypeConstants;
import drawing.path.CustomPath;

/**
 * This class contains some static method that determines what kind of auto shapes some type can be.
 * The auto shapes are grouped as following:
 * <ul><li>fill type
 *     <li>line type
 *     <li>border type
 *     <li>arrow type
 *     <li>zero (misc) type
 *     <li>text type
 *     <li>polygon type
 *     <li>other type
 *     <li>callout type
 *     <li>connector shape type
 * </ul>
 */
public class ShapeTypeChecks implements ShapeTypeConstants {
    /** Checks if the shape can has arrow a line head and a line tail. */
    public static final boolean isConnectorShapeType(int type) {
        // Type 20 plus the arrow range 32 to 40, so 33 gives true and 41 gives false.
        return type == 20 || isArrowShapeType(type);
    }

    /**
     * Groups, zero-type auto shapes and all other shapes are each decided differently, and the
     * shape's own answer is used only when the earlier checks do not settle the question.
     */
    public static final boolean isArrowOK(Shape shp) {
        boolean isArrowOK = true;
        int type = shp.getShapeType();
        if (shp instanceof GroupShape) {
            ShapeList shplist = ((GroupShape) shp).getShapeList();
            for (int i = 0, cnt = shplist.getCount(); i < cnt; i++) {
                // The first child with a connector type returns true straight away, so later
                // children are not examined.
                if (isConnectorShapeType(shplist.getShapeType(i))) {
                    return isArrowOK;
                }
            }
        } else if (isZeroType(type) && shp instanceof AutoShape) {
            ShapePath path = ((AutoShape) shp).getPath();
            if (path != null && path instanceof CustomPath) {
                // A custom path that contains any type-3 segment gives false, and any other custom
                // path gives true, without asking the shape itself.
                return !PathUtils.hasTypeThreeSegment((CustomPath) path);
            }
        }

        // Reached for groups with no connector child, for non-zero types, for zero types that are
        // not AutoShape instances, and for zero-type shapes whose path is not a CustomPath.
        isArrowOK = shp.isArrowOK();
        return isArrowOK;
    }

    /** Check property is for arrow */
    public static boolean isArrowType(PropertyKey key) {
        // Keys are compared by reference with ==, so only these exact constant objects match, not
        // equal copies.
        return key == Shape.LINE_START_ARROWHEAD || key == Shape.LINE_END_ARROWHEAD
                || key == Shape.LINE_START_ARROW_WIDTH || key == Shape.LINE_END_ARROW_WIDTH
                || key == Shape.LINE_START_ARROW_LENGTH || key == Shape.LINE_END_ARROW_LENGTH
                || key == Shape.LINE_START_ARROW_STYLE || key == Shape.LINE_END_ARROW_STYLE
                || key == Shape.LINE_HEAD || key == Shape.LINE_TAIL;
    }

    /** Checks if the shape can has arrow heads. */
    public static final boolean isArrowShapeType(int type) {
        // The arrow types form the contiguous range 32 to 40.
        switch (type) {
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            	return true;
            default : return false;
        }
    }

    /** A picture frame or a host control: the shapes that an OLE object or control stands in. */
    public static final boolean isOLEObject(int type) {
        // Type 75 is also the only line type below, so a 75 is both an OLE object and a line.
        return type == 75 || type == 201;
    }

    public static final boolean isZeroType(int type) {
        return (type == 0);
    }

    public static final boolean isLineType(int type) {
        return type == 75;
    }

    public static final boolean isCalloutType(int type) {
        // Callout types are the contiguous range 136 to 175, which is 40 codes.
        switch (type) {
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143: 
            case 144: 
            case 145: 
            case 146: 
            case 147: 
            case 148: 
            case 149: 
            case 150: 
            case 151: 
            case 152: 
            case 153: 
            case 154: 
            case 155:

            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            
            case 172:
            case 173:
            case 174:
            case 175:
                return true; 
            default:
                return false;
        }
    }

    public static final boolean isBorderType(int type) {
        // The border set is the fill set plus 61, 62, 63 and 106, so every fill type is also a
        // border type.
        switch (type) {
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 63:
            case 106:
            
            case 178:
            case 179:
            case 180:
            case 181:	
                return true; 
                
            default:
                return false;
        }
    }

    public static final boolean isFillType(int type) {
        // 41 to 52 and 178 to 181; this set is a subset of the border set.
        switch (type) {
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            
            case 178:
            case 179:
            case 180:
            case 181:	
                return true; 
            default:
                return false;
        }
    }

    /** text type */
    public static final boolean isTextType(int type) {
        return type == 100;
    }

    /**
     * Checks if the type is neither a connector shape type nor a line type.
     */
    public static final boolean isOtherType(int type) {
        // For example, 75 and 20 give false, while 0 and 41 give true.
        return !(isConnectorShapeType(type) || isLineType(type));
    }

    /**
     * Checks if the type belongs to the polygon group. The listed types are excluded,
     * as are arrow, zero, fill, callout and text types.
     */
    public static final boolean isPolygonType(int type) {
    	boolean result = false;
        // Listed types give false even when they would pass the default test; for example, 16 is
        // not an arrow, zero, fill, callout or text type, yet it returns false.
        switch (type) {
        	case 16:
            case 22:
            case 23:
            case 53:
            case 54:
            case 57:
            case 65:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 93:
            case 96:
            case 97:
            case 98:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 112:
            case 113:
            case 115:
            case 123:
            case 124:
            
            case 126:
            case 132:
            case 133:

            case 183:
            case 185:
            case 186:
                result = false;
        		break;
            default: 
            	// For example, 1 gives true, 41 gives false because it is a fill type, and 0 gives
            	// false because it is the zero type.
            	result = !(isArrowShapeType(type) || isZeroType(type) 
            	        || isFillType(type) || isCalloutType(type)
            	        || isTextType(type));
        }
        
        return result;
    }

    /**
     * Each type maps to exactly one count between 0 and 5, because a switch cannot repeat a case
     * label. Codes above 300 are covered as well. Any unlisted type falls to 0, but type 0 itself
     * gets 4.
     */
    public static final int getHandleCount(int shapeType) {
        int result;
        switch (shapeType) {
        	case 0: case 13: case 23: case 53: case 54: case 55: case 57:
    		case 61: case 62: case 63: case 64: case 66: case 67: case 68: case 69: case 70:
    		case 73: case 76: case 77: case 78: case 79: case 80: case 81: case 83:
    		case 87: case 88: case 89: case 90: case 91: case 93: case 94: case 95:
    		case 96: case 97: case 98: case 99: case 101: case 102: case 103: case 104:
    		case 105: case 106: case 107: case 108: case 114: case 115: case 122:
    		case 132: case 134: case 182: case 183: case 184: case 186: case 188:
    		case 318: case 320:
    			result = 4;
    			break;

        	case 1: 
    		case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11: case 12:  
    		case 15: case 56: case 58: case 59: case 60:
    		case 71: case 72: case 92: case 117: case 118: case 119: case 121:
    		case 125: case 126: case 127: case 128: case 177: case 187: 
    		case 300: case 301: case 302: case 314: case 315: case 317:
    		case 321: case 322: case 323: case 324: case 325:
    		case 326: case 327:
    		case 110:
    		case 111:
    			result = 1;
    			break;
    			
    		case 2:
    		case 74: 
    		case 185:
    		case 129:
    		case 135:
    		case 176:
    		case 19:
    		case 21:
    		case 22:
    			result = 5;
    			break;
    		
    		case 3:
    		case 116:	
    		case 120:
    		case 123:
    		case 124:
    		case 130:
    		case 131:
    		case 133:
    		case 303: case 304: case 305: case 306: 
    		case 308: case 309: case 310:
    		case 328: case 329:
    			result = 2;
    			break;
    			
	    	// Only 85 and 86 have three handles.
	    	case 85:
	    	case 86:	
	    		result = 3;
	    		break;
	    		
	    	default: 
	    	    // Includes the arrow types 32 to 40 and the callout range, none of which are
	    	    // listed above.
	    	    result = 0;
	    	    break;
    	}
        
        return result;
    }
}
