/*
 * Turns one path command of an autoshape into Java2D geometry. appendTo switches on the numeric
 * type to a builder that reads the operand array in fixed-size groups and appends moves, lines,
 * curves or arcs to the caller's GeneralPath. Every operand is evaluated against the shape and
 * bounds through readPoint or readFixed16. These use the variables map only for VariableOperand
 * operands, and only while that map is non-null. Relative and arc-line commands start from the
 * path's current point, so an earlier command must already have placed one.
 */
package drawing.path;

import com.tf.drawing.AutoShape;
import com.tf.drawing.Guide;
import com.tf.drawing.VariableOperand;
import com.tf.drawing.util.AngleUtils;

import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.HashMap;

public class PathGeometry implements Serializable, PathCommand {
    /** type of the path geometry operator */
    private int type;
    /** array of operands */
    private Guide[] operands;
    /** index of the name prefix, or -1 if there is none */
    private int nameIndex = -1;
    /** shape's variables */
    private HashMap variables = new HashMap();
    
    /////////////////////// Method implementations
    private void addArcs(GeneralPath path, AutoShape ashp, boolean absolute, Rectangle bounds) {
        //each arc is specified using 6 operands
        int size = operands.length / 6;
        // Integer division drops leftover operands: 13 operands give two arcs, and the thirteenth
        // is ignored.
        for (int i = 0; i < size; i++) {
            //read the center point from operands 0 and 1
            Point2D.Float p = readPoint(ashp,i*6, i*6+1, bounds);
            float a_width; 
            if ( (operands[i*6+2] instanceof VariableOperand) && (variables != null) ){
            	a_width = (float) operands[i*6+2].evaluate(ashp, false, bounds, variables);
            } else {
                a_width = (float) operands[i*6+2].evaluate(ashp, false, bounds);
            }
            float a_height;
            if ( (operands[i*6+3] instanceof VariableOperand) && (variables != null) ){
                a_height = (float) operands[i*6+3].evaluate(ashp, false, bounds, variables);
            } else {
                a_height = (float) operands[i*6+3].evaluate(ashp, false, bounds);
            }
            //read start angle and angle extent
            float startangle = readFixed16(ashp, bounds, 4 + i * 6 );
            // Both angles are 16.16 fixed values that readFixed16 rounds to whole degrees, so
            // 2949120 gives 45 and fractions of a degree are lost.
            float angle = readFixed16(ashp, bounds, 5 + i* 6);
            // Arc2D takes a framing rectangle, so the operands are treated as a center and radii:
            // center (100, 50) with radii 20 and 10 becomes a frame at (80, 40) sized 40 by 20.
            float x = p.x - a_width;
            float y = p.y - a_height;
            Arc2D s = new Arc2D.Float(x, y, a_width * 2, a_height * 2,
                                startangle, angle, Arc2D.OPEN);
            //only the first arc may be left unconnected
            path.append(s, absolute);
            // The flag is GeneralPath.append's connect argument. The first arc uses the caller's
            // value: true for type 10, and false for type 11, which starts a new subpath. Each
            // later arc is joined to the end of the one before.
            absolute = true;
        } 
    }
    
    private void addArcDoubles(GeneralPath path, AutoShape ashp, boolean sweepclockwise, boolean absolute, Rectangle bounds) {
        //each arc is specified using 8 operands
        int size = this.operands.length / 8;
        for (int i = 0; i < size; i++) {
            Point2D.Float p1 = readPoint(ashp, i * 8, i * 8 + 1, bounds);
            Point2D.Float p2 = readPoint(ashp, i * 8 + 2, i * 8 + 3, bounds);
            Point2D.Float p3 = readPoint(ashp, i * 8 + 4, i * 8 + 5, bounds);
            Point2D.Float p4 = readPoint(ashp, i * 8 + 6, i * 8 + 7, bounds);
            // p1 and p2 are corners of the ellipse frame; p3 and p4 are the points whose angles
            // mark the start and end of the arc.
            Rectangle2D.Double rect = new Rectangle2D.Double(p1.x, p1.y, p2.x - p1.x, p2.y - p1.y);
            double startangle = AngleUtils.getAngle(p3, rect);
            // The raw sweep is the end angle minus the start angle, both from AngleUtils.getAngle
            // measured against the frame.
            double sweep = AngleUtils.getAngle(p4, rect) - startangle;
            
            // The sweep is forced into the requested direction, since Arc2D draws a negative
            // extent clockwise. Start 30 and end 300 give 270, which becomes -90 for a clockwise
            // sweep. Start 300 and end 30 give -270, which becomes 90 otherwise.
            if (sweepclockwise && sweep > 0.0d) {
                sweep = sweep - 360.0d;
            }
            if (sweepclockwise == false && sweep < 0.0d) {
                sweep = sweep + 360.0d;
            } 
            Arc2D arc = new Arc2D.Double(rect, startangle, sweep, Arc2D.OPEN);
            //only the first arc may be left unconnected
            path.append(arc, absolute);
            // Later arcs are always connected; only the first can start a new subpath, for types
            // 13 and 15.
            absolute = true;
        }
    }

    /**
     * Absolute move to the point in operands 0 and 1; any further operands are ignored.
     */
    private void moveTo(GeneralPath path, AutoShape ashp, Rectangle bounds) {
        Point2D.Float p = this.readPoint(ashp, 0, 1, bounds);
        path.moveTo(p.x, p.y);
    }

    private void addArcLines(GeneralPath path, AutoShape ashp, boolean horizontal, Rectangle bounds) {
        //each segment is specified using 2 operands
        int size = this.operands.length / 2;
        boolean horz = horizontal;
        for (int i = 0; i < size; i++) {
            // The current point advances with every appended segment, so each operand pair is the
            // end of a piece that starts where the previous one ended.
            Point2D cp = path.getCurrentPoint();
            Point2D.Float p = this.readPoint(ashp, 2*i, 2*i + 1, bounds);
            double width = Math.abs(p.getX() - cp.getX());
            double height = Math.abs(p.getY() - cp.getY());
            
            // A step with zero width or height would give a degenerate ellipse, so a straight line
            // is drawn instead and the direction is not toggled.
            if (width != 0.0d && height != 0.0d) {
                // With horz true, the center lies directly below or above the current point. From
                // (0, 0) to (10, 20) the center is (0, 20) with radii 10 and 20, so the arc leaves
                // horizontally.
                double arcx = horz? cp.getX(): p.getX();
                double arcy = horz? p.getY(): cp.getY();
                Arc2D arc = new Arc2D.Double();
                arc.setFrame(arcx - width, arcy - height, width * 2, height * 2);
                // setAngles always runs counterclockwise from cp to p, which gives 270 degrees in
                // the example above. Any extent over 90 is replaced by the short way round, so 270
                // becomes -90 and each piece stays a quarter ellipse.
                arc.setAngles(cp, p);
                double delta = arc.getAngleExtent();
                if (delta > 90) {
                    arc.setAngleExtent(delta - 360.0d);        
                }
                path.append(arc, true);
                // The direction alternates only after an arc, so the next arc leaves along the
                // other axis.
                horz = !horz;
            } else {
                path.append(new Line2D.Double(cp, p), true);
            }
        }
    }

    /**
     * Each operand pair is an absolute end point, and each line is drawn from the current point,
     * so a move must come first.
     */
    private void addLines(GeneralPath path, AutoShape ashp, Rectangle bounds) {
        //each line uses 2 operands
        int size = this.operands.length / 2;
        for (int i = 0; i < size; i++) {
            Point2D.Float p = this.readPoint(ashp, i * 2, i * 2 +1, bounds);
            path.lineTo(p.x, p.y);
        }
    }

    private void addCubics(GeneralPath path, AutoShape ashp, Rectangle bounds) {
        int size = this.operands.length / 6;
        for (int i = 0; i < size; i++) {
            Point2D.Float p1 = this.readPoint(ashp, i * 6, i * 6 +1, bounds);
            Point2D.Float p2 = this.readPoint(ashp, i * 6 + 2, i * 6 +3, bounds);
            Point2D.Float p3 = this.readPoint(ashp, i * 6 + 4, i * 6 +5, bounds);
            path.curveTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
        }
    }

    private void relMoveTo(GeneralPath path, AutoShape ashp, Rectangle bounds) {
        // getCurrentPoint is null on an empty GeneralPath, so a relative move needs an earlier
        // segment; the operand offset is added to that point.
        Point2D cp = path.getCurrentPoint();
        Point2D.Float p = this.readPoint(ashp, 0, 1, bounds);
        path.moveTo((float)cp.getX() + p.x, (float)cp.getY() + p.y);
    }

    private void relLines(GeneralPath path, AutoShape ashp, Rectangle bounds) {
        int size = this.operands.length / 2;
        for (int i = 0; i < size; i++) {
            // The current point is re-read for every line, so each offset is taken from the end of
            // the previous line: offsets (10, 0) and (0, 10) from (5, 5) reach (15, 5) and then
            // (15, 15).
            Point2D cp = path.getCurrentPoint();
            Point2D.Float p = this.readPoint(ashp, i * 2, i * 2 +1, bounds);
            path.lineTo((float)cp.getX() + p.x, (float)cp.getY() + p.y);            
        }
    }

    private void relCubics(GeneralPath path, AutoShape ashp, Rectangle bounds) {
        int size = this.operands.length / 6;
        for (int i = 0; i < size; i++) {
            Point2D.Float p1 = this.readPoint(ashp, i * 6, i * 6 +1, bounds);
            Point2D.Float p2 = this.readPoint(ashp, i * 6 + 2, i * 6 +3, bounds);
            Point2D.Float p3 = this.readPoint(ashp, i * 6 + 4, i * 6 +5, bounds);
            // All three points of one curve are offsets from that curve's start point, the end of
            // the previous curve, not from each other.
            Point2D cp = path.getCurrentPoint();
            float cx = (float) cp.getX();
            float cy = (float) cp.getY();
            path.curveTo(cx + p1.x, cy + p1.y, cx + p2.x, cy + p2.y, cx + p3.x, cy + p3.y);
        }
    }

    private void addQuads(GeneralPath path, AutoShape ashp, Rectangle bounds) {
        // Four operands per curve: a control point followed by an end point.
        int quads = this.operands.length / ( 2* 2);
        for (int i = 0; i < quads; i++) {
            Point2D.Float p1 = this.readPoint(ashp, i * 4, i * 4 +1, bounds);
            Point2D.Float p2 = this.readPoint(ashp, i * 4 + 2, i * 4 +3, bounds);
            path.quadTo(p1.x, p1.y, p2.x, p2.y);
        }
    }

    /**
     * @return  operator type
     */
    @Override
    public int getType() {
        return this.type;
    }
    
    /**
     * Reads a 16.16 fixed point operand and rounds it to an integer
     */
    protected int readFixed16(AutoShape ashp, Rectangle bounds, int index) {
        // fixedValue / 65536 is float division, so 98304 becomes 1.5 and Math.round gives 2.
        float fixedValue;
        if ( (operands[index] instanceof VariableOperand) && this.variables != null )
            fixedValue = (float) operands[index].evaluate(ashp, false, bounds, variables);
        else
            fixedValue = (float) operands[index].evaluate(ashp, false, bounds);
        return Math.round(fixedValue / 65536);
    }

    /** 
     * Reads the operand as a point using the index of the 
     * two number operands 
     * @param ashp    AutoShape
     * @param xIndex x operand index
     * @param yIndex y operand index
     * @param bounds  Rectangle bounds
     * @return  Point2D.Float
     */
    protected Point2D.Float readPoint(AutoShape ashp,  int xIndex, int yIndex, Rectangle bounds) {
        // x is evaluated with flag true and y with false; x stays a double until the point is
        // built.
        double x;
        if ( (operands[xIndex] instanceof VariableOperand) && this.variables != null )
            x = operands[xIndex].evaluate(ashp, true, bounds, variables);
        else
            x = operands[xIndex].evaluate(ashp, true,  bounds);
        float y;
        if ( (operands[yIndex] instanceof VariableOperand) && this.variables != null )
            y = (float) operands[yIndex].evaluate(ashp, false, bounds, variables);
        else
            y = (float) operands[yIndex].evaluate(ashp, false,  bounds);
        return  new Point2D.Float((float)x,y);
    }
    
    //////////////////////// PathCommand /////////////////////////
    /**
     * Sets the command type
     */
    @Override
    public void setType(int fillmode){
        // The stored value is the operator type that appendTo switches on.
        this.type = fillmode;
    }
    
    @Override
    public void appendTo(GeneralPath path, AutoShape ashp, Rectangle bounds){
        // Types 4, 8 and 9, negative values and values above 18 fall to the default and leave the
        // path unchanged; type 3 reads no operands.
        switch(this.type) {
        case 0:
            this.moveTo(path, ashp, bounds);
            break;
        case 1:
            this.addLines(path, ashp, bounds);
            break;
        case 2:
            this.addCubics(path, ashp, bounds);
            break;
        case 3:
            path.closePath();
            break;
        case 5:
            this.relMoveTo(path, ashp, bounds);
            break;
        case 6:
            this.relLines(path, ashp, bounds);
            break;
        case 7:
            this.relCubics(path, ashp, bounds);
            break;
        case 10:
            this.addArcs(path, ashp, true, bounds);
            break;
        case 11:
            this.addArcs(path, ashp, false, bounds);
            break;
        // For types 12 to 15, the first flag selects a clockwise sweep (14 and 15) and the second
        // the connect flag (12 and 14 join the current point).
        case 12:
            this.addArcDoubles(path, ashp, false, true, bounds);
            break;
        case 13:
            this.addArcDoubles(path, ashp, false, false, bounds);
            break;
        case 14:
            this.addArcDoubles(path, ashp, true, true, bounds);
            break;
        case 15:
            this.addArcDoubles(path, ashp, true, false, bounds);
            break;
        // Type 16 makes the first arc leave the current point horizontally and type 17 vertically;
        // later arcs alternate.
        case 16:
            this.addArcLines(path, ashp, true, bounds);
            break;
        case 17:
            this.addArcLines(path, ashp, false, bounds);
            break;
        case 18:
            this.addQuads(path, ashp, bounds);
            break;
        default:
            break;
        }
    }
        
    /** 
     * Sets the variables used to evaluate variable operands
     */
    public void setVariables(HashMap var){
        // A null map is accepted; readPoint and readFixed16 then evaluate variable operands
        // without it.
        this.variables = var;
    }
    
    public void setOperands(Guide[] ovals){
        this.operands = ovals;
    }
    public void setNameIndex(int i){
        this.nameIndex = i;
    }
 
    @Override
    public Guide[] getOperands(){
        return this.operands;
    }

    @Override
    public int getNameIndex() {
        return this.nameIndex;
    }

    @Override
    public String getName() {
        // A type outside OPERATOR_NAMES gives null instead of an exception.
        return type >= 0 && type < OPERATOR_NAMES.length ? OPERATOR_NAMES[type] : null;
    }
    
    /**
     * @return String representation for this class   
     */
    @Override
    public String toString() {
        // -1 means no prefix; any other value is used as an index into NAME_PREFIXES.
        String path = (this.nameIndex != -1)? NAME_PREFIXES[this.nameIndex]: "";
        StringBuffer buf = new StringBuffer(path + OPERATOR_NAMES[this.type] + " [ ");
        // Each operand is followed by a space, so the text has two spaces before the closing
        // bracket.
        for (int i = 0; i < operands.length; i++) 
            buf.append(operands[i].toString() + " ");
        buf.append(" ]");
        return  buf.toString();
    }
}
