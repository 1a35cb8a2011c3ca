/*
 * Builds the attributes and markup of a VML fill element from a shape's FillFormat. The
 * constructor reads the colors, opacities and fill type. For fill type 10 it also derives a
 * gradient type, focus, angle and a colors stop list through loadGradient. toXml then writes only
 * the attributes that differ from their defaults, and returns null when none do, so the caller can
 * leave the element out. Public fields such as id, relId and src are left for callers to set
 * before toXml.
 */
package tfm.vml2;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.util.RecolorUtils;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tfm.constants.ElementConstants;
import tfm.gradient.GradientFill;
import tfm.gradient.GradientUtil;
import tfm.gradient.StopComparator;

/**
 * This class represents the VML fill element
 */
public class FillAttributes implements XmlSerializable {
	/**
	 * Indexed by type in toXml. Entries 5 and 6 share a name, and toXml tells type 5 apart by
	 * adding a child element.
	 */
	public static final String[] FILL_TYPE_NAMES = {"solid",  "pattern",    "tile",
                                      "frame",   "4",          "gradientRadial",
                                      "gradientRadial",  "gradient","8","9"};
   public static final String[] OPTION_NAMES = {  "ignore",  "atleast", "atmost" };
   public static final String[] ALIGN_NAMES = {"auto", "center"};
   public static final String[] METHOD_NAMES = {"none", "linear", "sigma", "any"};

    public String id;
    public String relId;
    public String src;
    public String colors;
    public int angle;
    public int focus;
    
    /**
     * 0 names solid, which toXml treats as the default and leaves out.
     */
    public int type = 0;
    public boolean on = true;
    public java.awt.Color color = java.awt.Color.white;
    public float opacity = 1.0f;
    public java.awt.Color color2 = java.awt.Color.white;
    
    public float opacity2 = 1.0f;
    public boolean rotate = false;
    public int size = 0;
    public int origin = 0;
    public int position = 0;
    public int aspect = 0;
    public boolean alignShape = true;
    
    /**
     * Both defaults are (0, 0), and Point2D.equals compares coordinates, so a focus that works out
     * to (0, 0) is also left out.
     */
    private final Point2D DEFAULT_FOCUS_SIZE = new Point2D.Double(0.0d, 0.0d);
    private final Point2D DEFAULT_FOCUS_POSITION = new Point2D.Double(0.0d, 0.0d);
        
    private Point2D focusSize = DEFAULT_FOCUS_SIZE;
    private Point2D focusPosition = DEFAULT_FOCUS_POSITION;
    private int method = 2;
    
    private boolean recolored;

    //////////////PUBLIC//////////////////////
    /**
     * Creates the fill attributes from the shape's fill format
     */
    public FillAttributes(Shape sp) {
        loadFill(sp);
    }
    
    private void loadFill(Shape sp) {
        FillFormat fill = sp.getFillFormat();
        // Each value replaces the field default only when the format defines it; otherwise color
        // and color2 stay white and both opacities stay 1.
        on = fill.isOn();
        if (fill.isDefined(FillFormat.COLOR)) {
            color =  fill.getColor().toColor(sp);
        }
        if (fill.isDefined(FillFormat.OPACITY)) {
            opacity = (float)fill.getOpacity();
        }

        if (fill.isDefined(FillFormat.BACK_COLOR)) {
            color2 = fill.getBackColor().toColor(sp);
        }
        if (fill.isDefined(FillFormat.BACK_OPACITY)) {
            opacity2 = (float)fill.getBackOpacity();
        }
        // recolored needs both a positive recolor setting and non-empty recolor info from
        // RecolorUtils.
        if (fill.getRecolor() > 0 && !RecolorUtils.getRecolorInfo(sp).isEmpty()) {
            this.recolored = true;            
        }
        // type 10 is a gradient fill
        if (fill.getType() == 10) {
            // A gradient replaces the type with a VML gradient type, so 10 is never stored on this
            // path.
            loadGradient(fill.getGradient(), sp);
        } else {
            this.type = fill.getType();
        }        
    }
    
    private void loadGradient(GradientFill attr, Shape sp) {
        int type;
        if (attr != null) {
            // Gradient index 0 maps to type 6, and 1 or 2 to type 5, both written as
            // gradientRadial. Any other index, or no gradient at all, gives type 7, written as
            // gradient.
            switch (attr.getIndex()) {
            case 0:
                type = 6;
                break;
            case 1:
            case 2:
                type = 5;
                break;
            default:
                type = 7;
            }
        } else {
            type = 7;
        }
        this.type = type;
        
        if (attr != null) {
            boolean rotategradient = attr.isEnabled();
            this.rotate = rotategradient;
        } 

        List stops = null;
        if (attr != null && attr.getStops() != null) {
            stops = attr.getStops();
            // The stops are copied into a new list of new GradientStop objects. The later sort and
            // first-stop insertion therefore leave the GradientFill's own list unchanged, though
            // the color objects are shared.
            List list = new ArrayList();
            for (int i = 0; i < stops.size(); i++) {
                GradientStop stop = (GradientStop)stops.get(i);
                MSOColor color = stop.getColor();
                double pos = stop.getPosition();
                list.add(new GradientStop(color, pos));
            }
            stops = list;
        }
        // Default
        int angle = 0;
        int focus = 0;
        RatioBounds focususer = null;

        if (type == 7) {
            // Only type 7 sorts its stops. Its angle and focus come from
            // GradientUtil.angleToOffsets, applied to the gradient scale truncated to int.
            if (stops != null) Collections.sort(stops, new StopComparator());
            if (attr != null) {
                int gradangle = (int)attr.getScale();
                int [] ANTF = GradientUtil.angleToOffsets(gradangle);
                angle = ANTF[0];
                focus = ANTF[1];
            }
        } else if (type == 5) {
            // Type 5 is only chosen when attr is non-null, so its focus bounds can be read here.
            RatioBounds rb = attr.getFocusBounds();
            rb = GradientUtil.mirrorRatioBounds( rb);
            focus = 100;
            focususer = rb;
        } else if (type == 6) {
            focus = 100;
            // A zero-size focus at the center yields focussize (0, 0), which toXml omits, and
            // focusposition 0.5,0.5.
            focususer = new RatioBounds(0.5d,0.5d,0.5d,0.5d);                    
        }

        this.angle = angle;
        this.focus = focus;
        
        if (focususer != null ) {    
            // The focus rectangle is stored as its size and top-left corner. Left 0.25, top 0.5,
            // right 0.75 and bottom 1.0 give size (0.5, 0.5) and position (0.25, 0.5).
            this.focusSize = new Point2D.Double(focususer.getRight() - focususer.getLeft(), 
                                            focususer.getBottom() - focususer.getTop());
            this.focusPosition = new Point2D.Double(focususer.getLeft(),
                                                      focususer.getTop());
            
        }
        StringBuffer str = new StringBuffer();
        if (stops != null) { // user-defined gradient
            // Initial position offset is always zero
            if (((GradientStop)stops.get(0)).getPosition() != 0.0) {
                // When the first stop is not at 0, a stop with a copy of its color is inserted at
                // 0 so the gradient starts at the edge. Only type 7 has sorted stops; the other
                // types keep the source order.
                GradientStop firststop = (GradientStop)stops.get(0);
                MSOColor firstcolor = firststop.getColor();                
                firstcolor = firstcolor.copy();
                GradientStop st = new GradientStop(firstcolor, 0.0);
                stops.add(0, st);
            }
            
            for (int i = 0; i < stops.size(); i++) {
                GradientStop stop = (GradientStop)stops.get(i);
                MSOColor mcolor = stop.getColor();
                java.awt.Color color = mcolor.toColor(sp);
                double pos = stop.getPosition();
                // Positions 0 and 1 are written as plain integers, and the others as 16.16 fixed
                // values with an f suffix, so 0.25 becomes 16384f.
                String position = (pos != 0.0 && pos != 1.0)? 
                    String.valueOf((int)(pos * 65536))+"f": 
                    String.valueOf((int)pos);
                str.append(position + " " + ShapeUtils.toHexColor(color));
                if (i != stops.size() - 1) str.append(",");                
                // The first stop's alpha sets opacity2 and the last stop's alpha sets opacity;
                // with a single stop only opacity2 changes. Alpha 128 gives about 0.502.
                if (i == 0) 
                    this.opacity2 = color.getAlpha() / 255.0f;
                else if (i == stops.size() - 1) 
                    this.opacity = color.getAlpha() / 255.0f;
            }
        }
        // colors is set even when there are no stops, so every gradient fill writes a colors
        // attribute, possibly an empty one.
        this.colors = str.toString();
    }

    /**
     * @return String VML xml
     */
    @Override
    public String toXml(){
        StringBuilder result = new StringBuilder();

        if (id != null) {
            result.append(" id=\"" + this.id + "\"");
        }
        if (this.relId != null) {
            result.append(" o:relid=\"");
            result.append(this.relId);
            result.append('"');
        }
        // The type is used directly as an index into FILL_TYPE_NAMES.
        if (this.type != 0) {
            result.append(" type=\"" + FILL_TYPE_NAMES[this.type] + "\"");
        }
        if (!this.on) {
            result.append(" on=\"" + this.on + "\"");
        } 
        // getRGB includes alpha, so a translucent white counts as different and is written.
        if (java.awt.Color.white.getRGB() != this.color2.getRGB()) {
            result.append(" color2=\"" + ShapeUtils.toHexColor(this.color2) + "\"");
        } 
        if (this.opacity != 1.0f) {
            // Opacities are scaled by 65535, rounded and given an f suffix: 0.5 gives 32768f, from
            // 32767.5.
            result.append(" opacity=\"" + Math.round(this.opacity * 65535) + "f\"");
        } 
        if (opacity2 != 1.0f) {
            result.append(" o:opacity2=\"" + Math.round(this.opacity2 *65535) + "f\"");
        }
        if (this.src != null) {
            result.append(" src=\"" + this.src + "\"");
        } 
        if (this.rotate) {
            result.append(" rotate=\"" + this.rotate + "\"");
        } 
        if (this.recolored) {
            result.append(" recolor=\"" + this.recolored + "\"");
        }
        if (this.colors != null) {
            result.append(" colors=\"" + this.colors + "\"");
        }
        if (this.angle != 0) {
            result.append(" angle=\"" + this.angle + "\"");
        } 
        if (this.focus != 0) {
            result.append(" focus=\"" + this.focus + "%\"");
        }

        if ( !DEFAULT_FOCUS_SIZE.equals(this.focusSize) ) {
            result.append(" focussize=\"" + this.focusSize.getX() + "," + this.focusSize.getY() + "\"");
        } 
        if ( !DEFAULT_FOCUS_POSITION.equals(this.focusPosition) ) {
            result.append(" focusposition=\"" + this.focusPosition.getX() +"," + this.focusPosition.getY() +"\"");
        }

        if ( this.method  != 2 ) {
            result.append(" method=\"" + this.method+"\"");
        }
        
        String xml;
        // When nothing differs from the defaults, no element is produced and null is returned.
        if ( result.length() == 0) {
            xml = null;        
        } else {
            StringBuilder element = new StringBuilder();
            element.append("<").append(ElementConstants.FILL).append(result).append(">");
            // Type 5 shares the gradientRadial name with type 6, so it is marked with a nested
            // o:fill child whose type is gradientCenter.
            if (this.type == 5) {
                element.append("<o:fill type=\"gradientCenter\"></o:fill>");                
            }
            element.append("</").append(ElementConstants.FILL).append(">");
            xml = element.toString();
        }
        return xml;
    }

    @Override
    public String toString() {
        return "[Fill:id=" + this.id + ",type=" + this.type +
        ",on=" + this.on+ ",color=" + this.color +
                ",opacity=" + this.opacity + 
                ",color2=" + this.color2 +
                ",opacity2=" + this.opacity2 + ",src=" + this.src +
                ",size=" + this.size + ",origin=" + this.origin +
                ",position=" + this.position + ",aspect=" + this.aspect + 
                ",alignshape=" + this.alignShape + 
                ",colors=" + this.colors + ",angle=" + this.angle +
                ",focus=" + this.focus + ",focussize=" + this.focusSize +
                ",focusposition=" + this.focusPosition +
                ",method=" + this.method + "]";        
    }
}
