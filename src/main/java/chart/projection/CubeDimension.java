package chart.projection;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.rec._3DRec;

import java.awt.Rectangle;

import tfm.chartview.AxisView;
import tfm.chartview.ChartGroupView;
import tfm.geometry.Vector3;

/**
 * 투영을 위해, canvas 상에서 cube 3D를 나타내는 데이터 클래스
 * ProjectionLayout에서 사용된다.
 * 
 */
public class CubeDimension {

    /**
     * 차트 그룹 뷰
     */
    private ChartGroupView chartModel;    
    
    /**
     * 좌표, 바운드 값 모두가 포함되어 있는 객체
     */
    private Rectangle bounds = new Rectangle();

    /**
     * 이 값을 이용해 좌표를 만든다.
     * 단위 좌표가 아니다.
     */
    private Vector3 size = new Vector3();

    private CubeDimension() {
    }

    public CubeDimension(ChartGroupView chartView) {
        this();
        chartModel = chartView;
    }

    /**
     * Returns a copy of size with each axis negated where its flag is false, so true picks the
     * positive half-extent and false the negative one. size is a half-extent, because every span
     * is 2 * size.
     */
    private Vector3 getCornerVector(boolean boolX, boolean boolY, boolean boolZ) {

        Vector3 corner = new Vector3(size);

        if (boolX == false) {
            corner.x = -corner.x;
        }
        if (boolY == false) {
            corner.y = -corner.y;
        }
        if (boolZ == false) {
            corner.z = -corner.z;
        }

        return corner;
    }

    private double getSquaredSpanX() {
        return getSpanX() * getSpanX();
    }

    private double getSquaredSpanY() {
        return getSpanY() * getSpanY();
    }

    private double getSquaredSpanZ() {
        return getSpanZ() * getSpanZ();
    }

    /**
     * True when the group has an axis view at index 2.
     */
    private boolean hasSecondaryAxis() {
        return getChartModel().getAxisView((byte) 2)!=null;
    }

    private ChartGroupView getChartModel() {
        return chartModel;
    }

    /**
     * 이 cube dimension 의 정규 크기를 구한다.
     * @param bConstrain : 경계 될 쪽
     * @return the normalized dimension
     */
    public double getNormalizedDimension(boolean bConstrain) {
        double normalized;

        if (bConstrain) {
            normalized = Math.max(bounds.width, bounds.height);
        } else {
            normalized = Math.min(bounds.width, bounds.height);
        }
        // Divides by the cube's space diagonal. For example, size (1, 0.5, 2) gives spans 2, 1, 4
        // and a diagonal of sqrt(21) ≈ 4.58; with 400x300 bounds and bConstrain false the result
        // is 300 / 4.58 ≈ 65.5.
        normalized = normalized / Math.sqrt(getSquaredSpanX() + getSquaredSpanY() + getSquaredSpanZ());
        return normalized;
    }

    public void setSize(double x, double y, double z) {
        size.set(x, y, z);
    }

    public void setBounds(int x, int y, int width, int height) {
        bounds.setBounds(x, y, width, height);
    }

    /**
     * 8개의 코너 벡터 값을 구한다.
     * 순서는 정의되어 있다.
     * 
     * @return 8 corner vector
     */
    public Vector3 [] getCorners() {
        // The order is fixed: 0-3 have negative y and 4-7 positive y, each as (-x,+z), (+x,+z),
        // (+x,-z), (-x,-z). The path builders in ProjectionLayout pick faces by these indices, so
        // reordering changes the faces they draw.
        return new Vector3[] {
            getCornerVector(false, false, true),
            getCornerVector(true, false, true),
            getCornerVector(true, false, false),
            getCornerVector(false, false, false),
            getCornerVector(false, true, true),
            getCornerVector(true, true, true),
            getCornerVector(true, true, false),
            getCornerVector(false, true, false)
        };
    }
    
    /**
     * 차트 그룹의 설정과 bounds 를 이용해 큐브의 크기를 계산한다.
     */
    public void updateDimensions() {
    	// Reads bounds, so setBounds must run first, as layoutWithin does.
    	ChartGroupView group = getChartModel();

        AxisView axis = group.getAxisView((byte) 0);
        
        // The depth is a percentage of the base; 150 becomes 1.5. A flat chart has no 3-D view and no depth.
        _3DRec view3D = ((ChartGroupDoc) chartModel.getLineFormat()).getChartFormat(0).chart3D;
        double scale = view3D == null ? 0 : view3D.depth / (float) 100;

        int sereiesCount;
        
        // The divisor is getCount() in reversed axis order and one less otherwise.
        if(axis.isReversedOrder()){
            sereiesCount = group.getCount();
        }else{
            sereiesCount = group.getCount()-1;
        }
        int seriesTotalCount = group.getTotalCount();

        double width;

        if (getChartModel().getAxisView((byte) 2) != null && getChartModel().getAxisView((byte) 2).isInverted())
        	// 축이 반대로 나타날때
            width = (seriesTotalCount - 1) / (double) sereiesCount * scale;
        else {
        	// 각 계열 사이의 간격
            double gap = view3D == null ? 0 : view3D.gapDepth / (float) 100;

            // 전체크기(axisLength)*각계열 사이의 간격*자동확대
            double axisLength = group.getSeries(0).getPlotAreaNode().getAxisMin();
            // Exploded groups and groups with up/down bars use a per-series width instead of the
            // axis length.
            if (group.isExploded() || group.hasUpDownBars())
            	// 하나의 계열의 크기
                width = 1.0 / sereiesCount * scale;
            else
                width = axisLength * scale * (gap + 1);
            
            // When axis view 2 exists, the width is multiplied by the total series count.
            if (hasSecondaryAxis())
            	//전체 계열의 크기 
                width *= (seriesTotalCount);
        }

        // The x half-extent is always 1 and z is width. y is the larger of the scaled width term
        // and the bounds aspect, or the bounds aspect alone when scale is 0. For example, width 3
        // and scale 1 give 2 * 0.618 ≈ 1.236; 400x300 bounds give 0.75; so y = 1.236.
        setSize(1, scale == 0 ? bounds.height / (double) bounds.width : Math.max((width + 1) / 2.0 * 0.6179999709129333 / scale, bounds.height / (double) bounds.width), width);
    }
    public double getX() {
        return size.x;
    }


    public double getY() {
        return size.y;
    }


    public double getZ() {
        return size.z;
    }


    /**
     * @return Returns the spanX.
     */
    public final double getSpanX() {
        return 2 * getX();
    }


    /**
     * @return Returns the spanY.
     */
    public final double getSpanY() {
        return 2 * getY();
    }


    /**
     * @return Returns the spanZ.
     */
    public final double getSpanZ() {
        return 2 * getZ();
    }


    /**
     * @return Returns the bounds.
     */
    public Rectangle getBounds() {
        return bounds;
    }


    public String toString(){
        StringBuffer summary = new StringBuffer("CubeDimension ");
        summary.append("X : ");
        summary.append(size.x);
        summary.append(", Y : ");
        summary.append(size.y);
        summary.append(", Z : ");
        summary.append(size.z);
        return summary.toString();
    }
}
