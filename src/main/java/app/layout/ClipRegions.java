package app.layout;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;

/**
 * Lists and area are created on first add. getRects and getArea return null until then.
 */
public class ClipRegions {

    private Area area = null;

    private ArrayList rects = null;


    private ArrayList pathRects = null;


     private ArrayList hitRects = null;

    private ArrayList lineRects = null;


    public Area getArea() {
        return area;
    }


    public void addRect(Rectangle rect) {
        if(rects == null) {
            rects = new ArrayList(2);
        }
        rects.add(rect);
    }

    public void addArea(Area area) {
        if(this.area == null) {
            this.area = new Area();
        }

        // Each added area is merged into the running union.
        this.area.add(area);
    }
    public ArrayList getRects() {
        return rects;
    }

    /**
     * The offset ranges of a block's lines that the regions exclude; null when there are none to
     * wrap around.
     */
    public int[][] getOffsets(com.tf.write.model.ModelElement block) {
        return null;
    }
}
