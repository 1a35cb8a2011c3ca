/*
 * Turns a _3DRec's rotation and perspective settings into the angles, distance and matrix that
 * ProjectionLayout projects with. load() derives yaw, octant and tiltCode from rotationX and pitch
 * from rotationY, and sets the distance. rebuildMatrix() then fills matrix, using the yaw-pitch
 * form when the record reports auto scaling and the tilted form otherwise. load() must run first,
 * because it creates matrix and sets the distance that setViewScale multiplies.
 */
package chart.projection;

import com.tf.cvchart.doc.rec._3DRec;

public class Viewpoint {

    /**
     * 3D 부분을 정의하는 레코드의 원본
     * 좌표값을 이용해 실제 보여지는 viewpoint를 설정한다.
     */
    private _3DRec source;

    /**
     * 실제 회전 각도를 표현한 값
     * 실제 표현되는 x축 회전 값과 y축 회전값이다.
     */
    private double yaw, pitch;

    /**
     * 원점까지의 거리와 투영 배율
     * 원근 투영이 아니면 거리는 150.0 이다.
     */
    private double distance, viewScale;

    /**
     * xAngle에 따른 3D 면의 OCT 분류
     * XAngle에 따라 8개의 회전값으로 분류하여 투영을 실행한다
     * 
     * 10:0-45 , 11:45-90 , 12 : 90-135, 13 : 135-180
     * 14 : 180-225, 15: 225-270, 16 : 270-315 , 17 : 315-360
     */
    public byte octant;
    
    /**
     * 회전값을 이용해 OCT를 구분하고
     * 이를 더 간략하게 4개로 분류한다
     * 
     * 1 : 0-45, 315-360, 2 : 45-135, 3 : 135-225, 4 : 225-315
     */
    public byte  tiltCode;
    

    public TransformMatrix matrix;

    public Viewpoint( _3DRec source )
    {
        setSource(source);
    }
    
    /**
     * 깊이 값에 따라 원점까지의 거리를 설정한다.
     * 
     * @param yAngle : 깊이 값
     */
    private final void computeDistance(int yAngle) {

        // The product is truncated to an int first. perspectiveValue 30 gives 21 and a distance of
        // 1.5 + 148.5 / 21 ≈ 8.57, while -1 to 1 truncate to 0 and give 150.
        if( (int) (yAngle * 0.7) == 0 )
            distance = 1.5 + 148.5;
        else
        	distance = 1.5 + 148.5 / ((int) (yAngle * 0.7));
    }


    private void setSource(_3DRec source) {
        this.source = source;
    }
    
    
    /*
     * 원근 투영이 아닐 때 사용하는 회전행렬
     * ---> d = 0.0; e = 1.0; f = 0.0; 이다.
     */

    private void buildMatrixTilted() {
        
    	// The base angle is a quarter turn picked by tiltCode, plus the correction from
    	// getOctantRotation. Pitch enters as a plain factor; with e = 1 and d = f = 0, input y
    	// passes straight into rotated y and never into depth.
    	double angle = getTiltAngle();
        double cosAngle = Math.cos(angle);
        double sinAngle = Math.sin(angle);
        double cosQuarterAngle = getOctantRotation();
        double pitchRatio = getPitch();
        
        
        matrix.a=cosAngle+ cosQuarterAngle*sinAngle;
        matrix.b= pitchRatio*sinAngle;
        matrix.c=sinAngle;
        matrix.d=0.0;
        matrix.e=1.0;
        matrix.f=0.0;
        matrix.g=-sinAngle+cosQuarterAngle*cosAngle;
        matrix.h=pitchRatio*cosAngle;
        matrix.i=cosAngle;
        matrix.j=-getDistance();

    }
    
    /*
     * 원근 투영일 때 사용하는 yaw, pitch 회전행렬
     */

    private void buildMatrixYawPitch() {
        
    	double cosYaw = Math.cos(getYaw()); //cos θx
        double sinYaw = Math.sin(getYaw()); //sin θx
        double cosPitch = Math.cos(getPitch()); //cos θy
        double sinPitch = Math.sin(getPitch());  //sin θy
        
        matrix.a = cosYaw;    //  a =  cosΘX
        matrix.b = sinYaw * sinPitch;  //  b =  sinΘXsinΘy
        matrix.c = sinYaw * cosPitch;  //  c =  sinΘXcosΘy
        matrix.d = 0.0;
        matrix.e = cosPitch;
        matrix.f = -sinPitch;
        matrix.g = -sinYaw;
        matrix.h = sinPitch * cosYaw;
        matrix.i = cosYaw * cosPitch;
        // Both builders place the cube at minus the distance along depth through j.
        matrix.j = -getDistance();
    }

    private double getOctantRotation() {
        
    	double rotationAngle = getYaw();
        double result = 0.0;

        // The result is the listed quarter-turn value for the octant minus yaw; e.g. octant 11
        // with yaw 1.0 gives π/2 - 1.0 ≈ 0.571, and an unloaded octant gives 0.
        switch (octant) {
            case AngleOctant.OCT_0_45:
                  result =-rotationAngle;
                break;
            case AngleOctant.OCT_45_90:
                  result = (Math.PI / 2 - rotationAngle);
                break;
            case AngleOctant.OCT_90_135:
                  result = -(rotationAngle - Math.PI / 2);
                break;
            case AngleOctant.OCT_135_180:
                  result = (Math.PI- rotationAngle );
                break;
            case AngleOctant.OCT_180_225:
                  result = -(rotationAngle - Math.PI );
                 break;
            case AngleOctant.OCT_225_270:  
                  result  = (3 / 2.0 * Math.PI - rotationAngle);
                 break;
            case AngleOctant.OCT_270_315: 
                  result = -(rotationAngle -(3 / 2.0 * Math.PI));
                 break;
            case AngleOctant.OCT_315_360:    
                  result = (2 * Math.PI - rotationAngle); 
                 break;
        }
        return result;
    }
    
    private double getTiltAngle(){
        double cosAngle = 0.0;
        
        // tiltCode 1, or 0 before load(), keeps 0.
        switch (tiltCode){
           
            case 2:
                cosAngle = Math.PI/ 2.0;
                break;
            case 3:
                cosAngle = Math.PI;
                break;
            case 4:
                cosAngle = ((3 / 2.0) * Math.PI);
                break;
        }

       return cosAngle;
    }

    /**
     * viewpoint yaw values
     */
    private void updateYaw() {
        int degree = getRecord().rotationX;

        // Angles outside 0 to 360 leave yaw at its previous value, which is 0 on a new object.
        if (degree >= 0 && degree <= 180) {
            yaw = (((double) (degree)) * 0.017453292519943295);
        } else if (degree > 180 && degree <= 360) {
            degree = degree - 180;
            yaw = Math.PI + ((double) degree) * 0.017453292519943295;
        }
    }

    /**
     * viewport pitch values
     */
    private void updatePitch() {
        short degree = getRecord().rotationY;

        // The sign flips: 0 to 90 gives zero or a negative pitch, and -90 to -1 a positive one.
        // Values beyond ±90 leave pitch unchanged.
        if (degree >= 0 && degree <= 90) {
            pitch = -0.017453292519943295 * degree;
        } else if (degree < 0 && degree >= -90) {
            pitch = 0.017453292519943295 * -degree;
        }
    }

    private void updateDistance() {
        if (isPerspective())
            computeDistance(getRecord().perspectiveValue);
        else
            resetDistance();
    }

    /**
     * 원점거리 초기화값
     */
    private final void resetDistance() {
	distance = 150.0d;
    }

    private _3DRec getRecord() {
        return source;
    }

    public final void setViewScale(double unitSize) {
        // Uses the distance from the last load(); before any load() the distance is 0, so
        // viewScale becomes 0.
        viewScale = getDistance() * unitSize;
    }

    boolean isPerspective() {
        return getRecord().isAutoScaling();
    }

    public void load() {
        updateYaw();
        updatePitch();
        updateDistance();
        // The matrix object is created once and reused; rebuildMatrix overwrites its coefficients
        // in place.
        if (matrix == null)
            matrix = new TransformMatrix();

        // 회전 각도를 1 - 4까지의 값으로 분류
        tiltCode = AngleOctant.getQuadrant(getRecord().rotationX);
        // 3D를 표현 할 각도를 10 - 17까지의 값으로 변환
        // 10:0-45 , 11:45-90 , 12 : 90-135, 13 : 135-180
        // 14 : 180-225, 15: 225-270, 16 : 270-315 , 17 : 315-360
        octant = AngleOctant.getOctant( getRecord().rotationX);
    }

    public void rebuildMatrix() {
        // Perform matrix computations
        if (isPerspective())
            buildMatrixYawPitch();
        else
            buildMatrixTilted();
    }

    public final double getDistance() {
        return distance;
    }

    public final double getViewScale() {
        return viewScale;
    }

    public double getYaw() {
        return yaw;
    }

    public double getPitch() {
        return pitch;
    }
}
