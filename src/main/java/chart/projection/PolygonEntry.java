/*
 * Package-private record of one PolygonList entry: the index array as passed in, a visibility
 * flag, and start and end indices.
 */
package chart.projection;

/**
 * PolygonList 의 항목 정보를 담는 클래스
 */
class PolygonEntry {

    final PolygonList owner;
    int[] indices;
    int startIndex;
    int endIndex;
    boolean visible;

    PolygonEntry(PolygonList PolygonList, int[] indices, boolean visible, int startIndex, int endIndex) {
        this.owner = PolygonList;
        this.indices = indices;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.visible = visible;
    }

}
