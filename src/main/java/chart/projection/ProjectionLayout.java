/*
 * Projects the chart's 3-D cube onto the canvas and answers octant-based questions about which
 * faces, edges and offsets apply. Calls need an order. First refresh() loads angles, octant and
 * the matrix object into the Viewpoint. Next layoutWithin() sets the screen origin and cube bounds
 * and sizes the cube. Then updateProjection() sets the view scale, fills the matrix, takes the
 * eight corners and fits scale and center; after that project() and the path builders return
 * screen coordinates. Every point goes through rotate, then perspective, then projectX/projectY.
 */
package chart.projection;

import com.tf.cvchart.doc.ChartGroupDoc;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.lang.reflect.Array;

import tfm.chartview.ChartGroupView;
import tfm.geometry.Vector3;

/**
 * 큐브 투영에 사용하는 레이아웃을 계산한다.
 * 계산된 데이터를 이용해 좌표를 계산한다.
 */
public class ProjectionLayout {

    /**
     * 큐브의 8개 꼭짓점 좌표.
     */
    private Vector3[] cubeVertices;

    /**
     * Built unloaded: its octant stays 0 and its matrix null until refresh() runs, so before that
     * every octant switch below falls to its default.
     */
    private Viewpoint viewpoint;

    /**
     * 투영 배율
     */
    private double scaleX = 1.0, scaleY = 1.0;

    /**
     * 배율이 적용된 투영 결과의 중심 좌표.
     */
    private Point2D.Double centerOffset = null;

    /**
     * projectPermit 을 시작할 최초의 중앙 좌표를 보관한다.
     */
    private Point2D.Double screenOrigin = null;

    /**
     * 큐브의 크기 정보.
     */
    private CubeDimension cubeDimension;

    public ProjectionLayout(ChartGroupView chartModel) {
        viewpoint = new Viewpoint((( ChartGroupDoc) chartModel.getLineFormat()).get3DRec());
        cubeDimension = new CubeDimension(chartModel);
    }

    private void computeLayout() {

        // The extremes start so far in the opposite direction that the first projected corner
        // replaces each of them.
        double minX = 1.0000000150474662E30;
        double minY = 1.0000000150474662E30;
        double maxX = -1.0000000150474662E30;
        double maxY = -1.0000000150474662E30;

        scaleX = scaleY = 1.0;

        centerOffset = new Point2D.Double(0, 0);

        // Corners are rotated and divided exactly as projectVertexX/Y do, so this box bounds every
        // vertex the path builders draw.
        for (int i = 0; i < this.cubeVertices.length; i++) {
        	Vector3 vector = this.rotate(this.cubeVertices[i]);
            Point2D.Double projectedPoint = perspective(vector);

            double x = projectedPoint.x;
            double y = projectedPoint.y;

            if (x < minX)
                minX = x;
            if (x > maxX)
                maxX = x;

            if (y < minY)
                minY = y;
            if (y > maxY)
                maxY = y;
        }

        double rangeX = maxX - minX;
        double rangeY = maxY - minY;

        // With perspective, each axis gets its own scale: the smaller bounds side over that axis
        // range, capped at 1.7. Otherwise one uniform scale is used; e.g. bounds 400x300 and
        // ranges 2 and 1.5 give min(200, 200) * 0.92 = 184.
        if (viewpoint.isPerspective()) {

            double diagonal = Math.min(cubeDimension.getBounds().getWidth(), cubeDimension.getBounds().getHeight());
            scaleX = diagonal / rangeX;

            if (scaleX >= 1.7)
                scaleX = 1.7;

            scaleY = diagonal / rangeY;

            if (scaleY >= 1.7)
                scaleY = 1.7;
        } else {
        	// minimum following layout center scaling factor
            scaleY = scaleX = Math.min(cubeDimension.getBounds().getWidth() / rangeX, cubeDimension.getBounds().getHeight() / rangeY) * 0.92;
        }

        // The scaled box center is kept so projectX/Y can subtract it, putting the middle of the
        // projected cube on screenOrigin; y is added there because projectY flips sign.
        centerOffset = new Point2D.Double((maxX + minX) / 2 * scaleX, (maxY + minY) / 2 * scaleY);
    }

    /**
     * 좌표의 X값을 설정한다.
     * 
     * @param x x-coordinate @return projected x-coordinate
     */
    private double projectX(double x) {
        // The center offset is subtracted after scaling; e.g. origin x 200, scale 184, offset 0
        // and x 0.5 give 292. Math.round returns a whole-number long widened back to double.
        return Math.round(screenOrigin.x + scaleX * x - centerOffset.x);
    }

    private int projectVertexX(int i) {
        Vector3 vector = rotate(cubeVertices[i]);

        Point2D.Double projectedPoint = perspective(vector);

        return (int) projectX(projectedPoint.getX());
    }

    /**
     * 좌표의 Y값을 설정한다.
     * 
     * @param y y-coordinate @return projected y-coordinate
     */
    private double projectY(double y) {
        // Screen y grows downward, so the scaled y is subtracted and the centering term added,
        // mirroring projectX.
        return Math.round(screenOrigin.y - scaleY * y + centerOffset.y);
    }

    private int projectVertexY(int i) {
        Vector3 vector = rotate(cubeVertices[i]);
        Point2D.Double projectedPoint = perspective(vector);

        return (int) projectY(projectedPoint.getY());
    }

    /**
     * 좌표를 회전 변환한다.
     * 
     * @param projectPlace 회적을 할 좌표
     * @return 회적을 끝낸 좌표
     */
    private Vector3 rotate(Vector3 projectPlace) {
        // Input x is weighted by a, b, c, input y by d, e, f, and input z by g, h, i. Only z
        // receives j, which both matrix builders set to minus the viewpoint distance.
        double x;
        double y;
        double z;

        // 3D 회적과 이동을 위해 3*3 행렬곱을 사용한다. 
        // 0 은 X값, 1 은 Y값, 2 는 Z값의 행렬을 의미한다.
        x = viewpoint.matrix.a * projectPlace.x + viewpoint.matrix.d * projectPlace.y + viewpoint.matrix.g * projectPlace.z;

        y = viewpoint.matrix.b * projectPlace.x + viewpoint.matrix.e * projectPlace.y + viewpoint.matrix.h * projectPlace.z;

        // 전에 곱하던 행렬의 계산 결과값에 ,거리값을 더한다.,
        z = viewpoint.matrix.c * projectPlace.x + viewpoint.matrix.f * projectPlace.y + viewpoint.matrix.i * projectPlace.z + viewpoint.matrix.j;

        return new Vector3(x, y, z);
    }

    private Point2D.Double perspective(Vector3 source) {
        // Rotated x and y are divided by rotated z, negated and scaled by viewScale; a rotated z
        // of 0 gives infinite or NaN coordinates.
        return new Point2D.Double(-viewpoint.getViewScale() * source.x / source.z, -viewpoint.getViewScale() * source.y / source.z);
    }

    /**
     * compute the absolute of sine( rotation around Y axis ).
     * 
     * @return abs(sin(Yaw))
     */
    public double getAbsSinYaw() {
        return Math.abs(Math.sin(viewpoint.getYaw()));
    }

    /**
     * compute absolute of cosine(rotation around Y axis).
     * 
     * @return abs(cos(Yaw))
     */
    public double getAbsCosYaw() {
        return Math.abs(Math.cos(viewpoint.getYaw()));
    }


    public boolean isTopVisible() {

        boolean isVisible = false;

        // Reported only when isPerspective() is false, pitch is nonzero and the octant is 10, 13,
        // 14 or 17.
        if (!viewpoint.isPerspective() && viewpoint.getPitch() != 0) {

            switch (viewpoint.octant) {
                case AngleOctant.OCT_0_45:
                case AngleOctant.OCT_135_180:
                case AngleOctant.OCT_180_225:
                case AngleOctant.OCT_315_360:
                    isVisible = true;
            }
        }

        return isVisible;
    }

    public boolean isLowerHalf() {

        boolean lower = false;

        // Octants 10 to 13, i.e. rotationX under 180, form the lower half; isFacingDown tests the
        // same set.
        switch (viewpoint.octant) {
            case AngleOctant.OCT_0_45:
            case AngleOctant.OCT_45_90:
            case AngleOctant.OCT_90_135:
            case AngleOctant.OCT_135_180:
                lower = true;
                break;
        }

        return lower;
    }

    /**
     * 회전방향이 양수이면 true, 음수이면 false이다.
     * @return
     */
    public boolean hasPositivePitch() {
        // updatePitch negates the angle, so this is true for rotationY from -1 to -90.
        return viewpoint.getPitch() > 0;
    }
    
    public CubeDimension getCubeDimension() {
        return cubeDimension;
    }

    /**
     * generalPath 객체를 생성하여 반환한다.
     * 
     * @param inverted 반대방향으로 정렬될 때
     * @return
     */
    public final Shape buildFrontPath(boolean inverted) {

        // Indices follow CubeDimension.getCorners: 0-3 share -y, 4-7 share +y, 0/3/4/7 share -x
        // and 1/2/5/6 share +x. With inverted the quad is 0-1-2-3, the -y face.
        int v1 = 0, v2 = 1,  v3 = 2, v4 = 3;
        
        if( inverted == false )
        {
            // Otherwise octants 10-13 draw the -x face 0-4-7-3, and the rest draw the +x face
            // 1-5-6-2.
            if( isFacingDown() )
            {
                v2 = 4; v3 = 7;
            }else{
                v1 = 1; v2 = 5; v3 = 6; v4=2;
            }
        }
        
        GeneralPath path = new GeneralPath();
        
        // cubeVertices, screenOrigin and centerOffset are null until updateProjection and
        // layoutWithin have run.
        path.moveTo(projectVertexX(v1), projectVertexY(v1));        
        path.lineTo(projectVertexX(v2), projectVertexY(v2));
        path.lineTo(projectVertexX(v3), projectVertexY(v3));
        path.lineTo(projectVertexX(v4), projectVertexY(v4));
        
        // 닫힌 패쓰로 생성하기 위해
        path.closePath();

        return path;
    }

    /**
     * Scales in place by the full spans, which are twice the half-extents, and returns the same
     * object; half-extents (1, 0.75, 3) turn (0.5, 0.5, 0.5) into (1, 0.75, 3).
     */
    public Vector3 applyScale(Vector3 result) {
        result.setX(result.getX() * getCubeDimension().getSpanX());
        result.setY(result.getY() * getCubeDimension().getSpanY());
        result.setZ(result.getZ() * getCubeDimension().getSpanZ());

        return result;
    }

    /**
     * 3D 값을 새로 설정한다.
     */
    public void refresh() {
        // Only reloads angles, distance and octant; the matrix keeps its old coefficients until
        // updateProjection rebuilds it.
        viewpoint.load();
    }

    public void layoutWithin(Rectangle bounds, PlotMargins margins){

        // In shadowed octants the origin moves right by left + right, plus any excess of
        // rightOuter over left; e.g. left 20, right 10 and rightOuter 30 give 40.
        int offsetX = margins.getLeft();
        if(isShadowed()){
             offsetX += margins.getRight();
             if(margins.getLeft() <margins.getRightOuter()){
                 offsetX += (margins.getRightOuter() - margins.getLeft());
             }
        }
        
        // Each dimension is floored at 10, so margins larger than the bounds still leave a
        // 10-pixel area; e.g. width 500 with the margins above gives 440.
        int width = bounds.width - margins.getLeft() - margins.getRightOuter() -margins.getRight() - margins.getRightInner() - margins.getLeftInner();
        
        width = Math.max(10, width);
        
        int height = bounds.height- margins.getTopInner() - margins.getBottom() - margins.getBottomInner();
        
        height = Math.max(10,height);

        // bounds.x and bounds.y are not read. The origin uses integer halves of the shrunk area
        // plus offsetX; width 440, height 400 and offsetX 40 give (260, 200).
        screenOrigin = new Point2D.Double( (width/2)+offsetX, (height/2));
        
        cubeDimension.setBounds(offsetX, 0 ,width,height);
        
        // updateDimensions reads the bounds just set, so setBounds must come first; the resulting
        // cube size feeds the next updateProjection.
        cubeDimension.updateDimensions();

    }

    /**
     * 이 객체 데이터를 이용해 generalPath를 만든다.
     * 4개의 꼭짓점 좌표를 이어서 만든다.
     * @param inverted : 반대방향 정렬현상이 발생하는지 체크하는 값.
     * @return 생성된 generalPath
     */

    public final Shape buildSidePath(boolean inverted) {
        // With inverted the quad 0-4-5-1 is the +z face; otherwise 3-7-6-2 is the -z face.
        int i1, i2, i3, i4;

        // creating side faces
        if (inverted) {
            i1 = 0; i2 = 4; i3 = 5; i4 = 1;
        } else {
            i1 = 3; i2 = 7; i3 = 6; i4 = 2;
        }// end if
        
        // (x1,y1,x2,y2,x3,y3,x4,y4 )
        GeneralPath path = new GeneralPath();
        path.moveTo(projectVertexX(i1), projectVertexY(i1));
        path.lineTo(projectVertexX(i2), projectVertexY(i2));
        path.lineTo(projectVertexX(i3), projectVertexY(i3));
        path.lineTo(projectVertexX(i4), projectVertexY(i4));
        // 닫힌 패쓰로 생성한다.
        path.closePath();
        
        return path;
    }

    /**
     * 기준 꼭짓점에서 주어진 만큼 이동한 좌표를 회전 변환한다.
     * @param vector 좌표
     * @return 이동과 회전이 완료된 좌표
     */
    public final Vector3 offsetVertex(Vector3 vector) {
        // 기준이 되는 꼭짓점 0 번
        Vector3 origin = cubeVertices[0];
        
        // Offsets are measured from corner 0, the (-x, -y, +z) corner, so adding (spanX, 0, 0)
        // reaches corner 1. The result is rotated but not perspective-divided.
        Vector3 vertex = new Vector3(origin.getX() + vector.x, origin.getY() + vector.y, origin.getZ() + vector.z);

        // 회전 변환
        vertex = rotate(vertex);
        
        return vertex;
    }

    public void updateProjection() {
        // When isPerspective() is false the larger bounds side is used, otherwise the smaller.
        // Either is divided by the cube's diagonal span, then multiplied by the distance inside
        // setViewScale.
        viewpoint.setViewScale(cubeDimension.getNormalizedDimension(!viewpoint.isPerspective()));
        // viewScale and the matrix must be set before computeLayout, which depends on both.
        // rebuildMatrix throws NullPointerException if refresh() has never run.
        viewpoint.rebuildMatrix();
        cubeVertices = cubeDimension.getCorners();
        computeLayout();
    }

    public final Point2D.Double project(Vector3 vector) {

        Point2D.Double projected = perspective(offsetVertex(vector));

        return new Point2D.Double(projectX(projected.getX()), projectY(projected.getY()));
    }

    public final Shape buildDefaultPath() {
        // Octants 12-15 draw the +z side; the others draw the -z side.
        return buildSidePath(isBackFacing());
    }

    /**
     * generaltPath 객체를 생성하여 반환한다.
     * @param isReverse : 반대방향으로 정렬될 때
     * @return 생성된 generalPath
     */
    public final Shape buildBackPath(boolean isReverse) {
    	
        int v1=0, v2,  v3, v4=3 ;

        // Reverse gives the -y face 0-1-2-3; otherwise it is the -x face 0-4-7-3.
        if( isReverse )
        {
            v2 = 1;
            v3 = 2;
        }else{
            v2 = 4;
            v3 = 7;
        }
        
        
        GeneralPath path = new GeneralPath();
        // (x1,y1,x2,y2,x3,y3,x4,y4 )
        path.moveTo(projectVertexX(v1), projectVertexY(v1));
        path.lineTo(projectVertexX(v2), projectVertexY(v2));
        path.lineTo(projectVertexX(v3), projectVertexY(v3));
        path.lineTo(projectVertexX(v4), projectVertexY(v4));
        
        // 닫힌 패쓰로 생성하기 위해,
        path.closePath();

        return path;
    }

    public final boolean isBackFacing() {
        boolean isFacingBack = false;

        // Octants 12-15, rotationX from 90 up to but not including 270.
        switch (viewpoint.octant) {
            case AngleOctant.OCT_90_135:
            case AngleOctant.OCT_135_180:
            case AngleOctant.OCT_180_225:
            case AngleOctant.OCT_225_270:
                isFacingBack = true;
            break;
        }
        return isFacingBack;
    }

    public final boolean isFacingDown() {

        boolean faceDown = false;

        switch (viewpoint.octant) {
            case AngleOctant.OCT_0_45:
            case AngleOctant.OCT_45_90:
            case AngleOctant.OCT_90_135:
            case AngleOctant.OCT_135_180:
                faceDown = true;
        }
        return faceDown;
    }
    
    public final boolean[][] getFaceVisibility()
    {
        // The new 2x2 array starts all false, so an unloaded octant returns all false. Every
        // loaded octant sets [0][1] true and [0][0] false, and only octants 12-15 set row 1 true.
        boolean[][] faces = (boolean[][])Array.newInstance( boolean.class, new int[] { 2,2 } ); 
        
        switch (viewpoint.octant) {
            case AngleOctant.OCT_0_45:
            case AngleOctant.OCT_45_90:
            case AngleOctant.OCT_270_315:
            case AngleOctant.OCT_315_360:
                faces[0][0] = false;faces[0][1] = true;
                faces[1][0]= false; faces[1][1] = false;
                break;
            case AngleOctant.OCT_90_135:
            case AngleOctant.OCT_135_180: 
            case AngleOctant.OCT_180_225:
            case AngleOctant.OCT_225_270: 
                faces[0][0] = false;faces[0][1] = true;
                faces[1][0]= true; faces[1][1] = true;
                break;
          }
        return faces;
    }
    
    public final boolean[] getEdgeVisibility()
    {
        boolean[] visibility = new boolean[2];
        
        // Octants 10 and 15 leave both flags false, as an unloaded octant does.
        switch (viewpoint.octant) {
        case AngleOctant.OCT_0_45:
        case AngleOctant.OCT_225_270:
            visibility[0] = false; visibility[1] = false;
            break;
        case AngleOctant.OCT_45_90:
        case AngleOctant.OCT_180_225:
        	visibility[0] = true; visibility[1] = true;
        	break;
        case AngleOctant.OCT_90_135:
        case AngleOctant.OCT_315_360:
        	visibility[0] = true; visibility[1] = false;
        	break;
        case AngleOctant.OCT_135_180:
        case AngleOctant.OCT_270_315:
        	visibility[0] = false; visibility[1] = true;
        	break;
        }
        return visibility;
    }
    
    public final boolean[][] getFaceShading(){
        
        boolean[][] shading = (boolean[][])Array.newInstance( boolean.class, new int[] { 2,2 } );
        
        // Row 0 is all true for octants 10-13 and all false otherwise. Row 1 is (true, false) for
        // octants 15-16 and (false, true) for the other loaded octants.
        switch (viewpoint.octant){
        case AngleOctant.OCT_0_45:
        case AngleOctant.OCT_45_90:   
        case AngleOctant.OCT_90_135:
        case AngleOctant.OCT_135_180: 
                shading[0][0] = true; shading[0][1] = true;
                shading[1][0] =  false; shading[1][1] =  true;
                break;
        case AngleOctant.OCT_180_225:
        case AngleOctant.OCT_315_360:
                shading[0][0] = false; shading[0][1] = false;
                shading[1][0] =  false; shading[1][1] =  true;
                break;
        case AngleOctant.OCT_225_270:  
        case AngleOctant.OCT_270_315:
                shading[0][0] = false; shading[0][1] = false;
                shading[1][0] =  true; shading[1][1] =  false;
                break;
        }
    return shading;
    }
    
    public final boolean isReversed(){
        return isBackFacing();
    }
    
    public final boolean[] getEdgeFlags(){
        return getEdgeVisibility();
    }
    
    public final boolean isFrontFaceVisible(){
        return getFaceShading()[0][0];
    }
    
    public final boolean isShadowed(){
        boolean isShadowed = false;
        
        // Octants 10, 12, 14 and 16 are the first 45 degrees of each 90-degree span; layoutWithin
        // uses this to shift the origin.
        switch (viewpoint.octant){
            case AngleOctant.OCT_0_45:
            case AngleOctant.OCT_90_135:
            case AngleOctant.OCT_180_225:
            case AngleOctant.OCT_270_315:  
                    isShadowed  = true;
        } 
        
        return isShadowed;
    }
    
    public final double getDepthOffset(){
        // The same octants as isShadowed get -1.2; the others, and an unloaded octant, get 0.2.
        double offset = 0.2d;
        
        switch (viewpoint.octant){
            case AngleOctant.OCT_0_45:
            case AngleOctant.OCT_90_135:
            case AngleOctant.OCT_180_225:
            case AngleOctant.OCT_270_315:
                    offset = -1.2d; break;
        } 
        
        return offset;
    }
    
    public final double getShearFactor(){
        // The float literal widens inexactly, so the default is about -0.40000000596; it applies
        // to octant 10 and to an unloaded octant.
        double shear = -0.4f;
        
        switch (viewpoint.octant){
            case AngleOctant.OCT_45_90:
            case AngleOctant.OCT_225_270:
                    shear = -1.0f;break;
            case AngleOctant.OCT_90_135:
            case AngleOctant.OCT_270_315:
                    shear = 0.25f;break;
            case AngleOctant.OCT_135_180:
            case AngleOctant.OCT_180_225:
            case AngleOctant.OCT_315_360:
                shear = 0.75f;
                break;
        } 
        return shear;
    }
    
    public final double getSkewFactor(){
        // Every loaded octant overwrites this default. 0.15f and -0.01f widen slightly off their
        // decimal values, while -0.5f and -1f are exact.
        double skew = -0.01f;
        
        switch (viewpoint.octant){
            case AngleOctant.OCT_0_45:
            case AngleOctant.OCT_180_225:
                    skew = 0.15f; break;
            case AngleOctant.OCT_45_90:
            case AngleOctant.OCT_225_270:
                    skew = -0.15f; break;
            case AngleOctant.OCT_90_135:case AngleOctant.OCT_270_315:
                    skew = -0.5f;break;
            case AngleOctant.OCT_135_180:case AngleOctant.OCT_315_360:
                    skew = -1f;break;
        } 
        return skew;
    }
    
    public final double getXAxisOffset(){
        double yaw = viewpoint.getYaw();
        double constant = 0.0d;
          // Signed gap between yaw and π/2 or 3π/2, times 5; e.g. yaw 0.5 in octant 10 gives (0.5
          // - π/2) * 5 ≈ -5.354.
          switch (viewpoint.octant){
            case AngleOctant.OCT_0_45:case AngleOctant.OCT_45_90:
                constant = yaw - Math.PI/2;break;
            case AngleOctant.OCT_90_135:case AngleOctant.OCT_135_180:
                constant = Math.PI/2d - yaw; break;
            case AngleOctant.OCT_180_225:case AngleOctant.OCT_225_270:
                constant = yaw - 3/2d*Math.PI;break;
            case AngleOctant.OCT_270_315:case AngleOctant.OCT_315_360:
                constant = 3/2d*Math.PI  - yaw;break;
        } 
          constant*=5d;
          return constant;
      }
      
    public final double getYAxisOffset(){
        double yaw = viewpoint.getYaw();
        double constant = 0.0d;
          // For every loaded octant this is the negation of getXAxisOffset, so yaw 0.5 in octant
          // 10 gives about 5.354.
          switch (viewpoint.octant){
            case AngleOctant.OCT_0_45:case AngleOctant.OCT_45_90:
                constant = Math.PI/2d - yaw; break;
            case AngleOctant.OCT_90_135:case AngleOctant.OCT_135_180:
                constant = yaw - Math.PI/2d;break;
            case AngleOctant.OCT_180_225:case AngleOctant.OCT_225_270:
                constant = 3/2d*Math.PI  - yaw;break;
            case AngleOctant.OCT_270_315:case AngleOctant.OCT_315_360:
                constant = yaw - 3/2d*Math.PI;break;
        } 
          constant*=5d;
          return constant;
    }

    public double getSinShift(){
      double yaw = viewpoint.getYaw();
      // The 0.5 default applies only to an unloaded octant. For octants 10-17 the result is
      // getSignedSinOffset() - 0.5, e.g. -1.1 when |sin yaw| is 0.6 in octant 10.
      double shift = 0.5d;
      
      
      switch (viewpoint.octant){
            case AngleOctant.OCT_0_45: case AngleOctant.OCT_45_90:
            case AngleOctant.OCT_180_225:case AngleOctant.OCT_225_270:
                shift =  -0.5d - Math.abs(Math.sin(yaw));
                break;
            case AngleOctant.OCT_90_135:case AngleOctant.OCT_135_180:
            case AngleOctant.OCT_270_315:case AngleOctant.OCT_315_360:
                shift = (-0.5d + Math.abs(Math.sin(yaw)));break;
           
        } 
      return shift;
    }
    
    public double getSignedSinOffset(){
        double shift = 0d;
        double yaw = viewpoint.getYaw();
        
        // Octants 10, 11, 14 and 15 negate |sin yaw|; the other four keep it positive.
        switch (viewpoint.octant){
              case AngleOctant.OCT_0_45:case AngleOctant.OCT_45_90:
              case AngleOctant.OCT_180_225:case AngleOctant.OCT_225_270:
                  shift = -Math.abs(Math.sin(yaw));
                  break;
              case AngleOctant.OCT_90_135:case AngleOctant.OCT_135_180:
              case AngleOctant.OCT_270_315:case AngleOctant.OCT_315_360:
                  shift =Math.abs(Math.sin(yaw));break;
            } 
        return shift;
    }
    
    public double getPitchSinOffset(){
        double shift = 0d;
        double pitch = viewpoint.getPitch();
        
        // Octants 10, 12, 14 and 16 subtract 1; with sin pitch 0.5 this gives -0.835 there and
        // 0.165 elsewhere.
        switch (viewpoint.octant){
              case AngleOctant.OCT_0_45:case AngleOctant.OCT_90_135:
              case AngleOctant.OCT_180_225:case AngleOctant.OCT_270_315:
                  shift = -1d + Math.abs(Math.sin(pitch)*0.33d);
                  
                  break;
              case AngleOctant.OCT_45_90:case AngleOctant.OCT_135_180:
              case AngleOctant.OCT_225_270:case AngleOctant.OCT_315_360:
                  shift =Math.abs(Math.sin(pitch)*0.33d);break;
            } 
        return shift;
    }
    
    public double getPitchCosOffset(){
        double cos= -Math.abs(Math.cos(viewpoint.getPitch())*0.5d);
        return cos;
    }
    
    public double getSignedPitchCos(){
        double cos =0.0d;
        double pitch = viewpoint.getPitch();
        
        // Negative for octants 10, 12, 14 and 16, positive for the other loaded octants, and 0
        // when unloaded.
        switch (viewpoint.octant){
        case AngleOctant.OCT_0_45:case AngleOctant.OCT_90_135:
        case AngleOctant.OCT_180_225:case AngleOctant.OCT_270_315:
            cos = -Math.abs(Math.cos(pitch));
            break;
        case AngleOctant.OCT_45_90:case AngleOctant.OCT_135_180:
        case AngleOctant.OCT_225_270:case AngleOctant.OCT_315_360:
            cos = Math.abs(Math.cos(pitch));break;
      } 
        
        return cos  ;
    }
    
    public double getAbsSinPitch(){
        return Math.abs(Math.sin(viewpoint.getPitch()));
    }
    
    public double getCosOffset(){
        double offset = 0.0d;
        double yaw = viewpoint.getYaw();
        // Only octants 12, 13, 16 and 17 give a nonzero value, between -1 and -0.5; e.g. |cos yaw|
        // 0.4 gives -0.7.
        switch (viewpoint.octant) {

              case AngleOctant.OCT_90_135:
              case AngleOctant.OCT_135_180:
              case AngleOctant.OCT_270_315:
              case AngleOctant.OCT_315_360:
                       offset =(-0.5d - Math.abs(Math.cos(yaw))*0.5d);
                       break;
            }
        return offset;
    }
    
    public double getScaledCosOffset(){
        double  cos = -Math.abs(0.33*Math.cos(viewpoint.getYaw()));
        
        return cos ;
    }
    
    public double getSignedAbsCosYaw(){
        double abs = Math.abs(Math.cos(viewpoint.getYaw()));
        // Negated for the same octants that make getCosOffset nonzero.
        switch (viewpoint.octant){
        case AngleOctant.OCT_90_135:case AngleOctant.OCT_135_180:
        case AngleOctant.OCT_270_315:case AngleOctant.OCT_315_360:
        {
                abs = abs * -1;
        break;
        }
        }
        
        return abs;

    }
    
    

}
