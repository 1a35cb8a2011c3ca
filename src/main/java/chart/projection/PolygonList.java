/*
 * Extends PointList: the constructor fills the inherited faces array with initCapacity new Face3D
 * objects. entries stores PolygonEntry records that are read back by position.
 */
package chart.projection;

import java.util.ArrayList;

import tfm.geometry.Face3D;

/**
 * 멤버변수 faces에 공유되는 Polygon을 직접 만들고 관리하는 클래스
 */
public class PolygonList extends PointList {

    private ArrayList entries;

    public PolygonList(int initCapacity) {
        faces = new Face3D[initCapacity];
        entries = new ArrayList();
        initFaces();
    }

    /**
     * Face3D 객체들을 담아놓는다.
     * 이 페이스들을 분해하여 좌표를 지정해준다.
     */
    private void initFaces() {
        for (int i = 0; i < faces.length; i++)
            faces[i] = new Face3D();
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void addEntry(int[] indices, boolean visible, int startIndex, int endIndex) {
        entries.add(new PolygonEntry(this, indices, visible, startIndex, endIndex));
    }

    /**
     * Lookups cast from the raw ArrayList and throw IndexOutOfBoundsException for a position
     * outside 0 to getEntryCount() - 1.
     */
    public int[] getIndices(int index) {
        return ((PolygonEntry) entries.get(index)).indices;
    }

    public int getStartIndex(int index) {
        return ((PolygonEntry) entries.get(index)).startIndex;
    }

    public int getEndIndex(int index) {
        return ((PolygonEntry) entries.get(index)).endIndex;
    }

}
