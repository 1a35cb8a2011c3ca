package tfm.chart.geometry;

/**
 * Vertex index tables for the faces of an eight-vertex box and a five-vertex pyramid.
 */
public interface FaceIndexTables {
    // ==================== POLYGON INDEX ARRAYS ====================
    
    int[] leftFace = {0, 4, 7, 3};
    
    /**
     * Each face lists its four box vertices, 0 to 7, as one cycle.
     */
    int[] rightFace = {1, 2, 6, 5};
    
    int[] topFace = {4, 5, 6, 7};
    
    int[] bottomFace = {0, 3, 2, 1};
    
    int[] frontFace = {0, 1, 5, 4};
    
    int[] backFace = {2, 3, 7, 6};
    
    // ==================== TRIANGLE INDEX ARRAYS ====================
    
    int[] leftTriangle = {0, 4, 3};
    
    /**
     * Every pyramid triangle uses vertex 4 with two of the base vertices 0 to 3.
     */
    int[] rightTriangle = {1, 2, 4};
    
    int[] frontTriangle = {0, 1, 4};
    
    int[] backTriangle = {2, 3, 4};
    
    /** Same vertex order as bottomFace */
    int[] bottomFaceMirror = {0, 3, 2, 1};
    
    /**
     * Same cycle as topFace run backwards, starting at 6.
     */
    int[] topFaceReversed = {6, 5, 4, 7};
    
    // ==================== ARRAY REFERENCES ====================
    
    /** All six faces of the box */
    int[][] sideFaces = {leftFace, rightFace, frontFace, backFace, bottomFace, topFace};
    
    /** The four triangles and the base of the pyramid */
    int[][] triangleFaces = {leftTriangle, rightTriangle, frontTriangle, backTriangle, bottomFaceMirror};
    
    // Alternative index arrays
    
    int[] bottomCap = {0, 1, 2, 3};
    
    /**
     * Each Alt face reverses the cycle of its counterpart, e.g. rightFace 1,2,6,5 becomes 1,5,6,2.
     */
    int[] rightSideAlt = {1, 5, 6, 2};
    
    int[] leftSideAlt = {0, 3, 7, 4};
    
    int[] frontSideAlt = {0, 4, 5, 1};
    
    int[] backSideAlt = {3, 2, 6, 7};
    
    /**
     * Alt triangles reverse their counterparts too; triangleFacesAlt lists right before left.
     */
    int[] rightTriangleAlt = {1, 4, 2};
    
    int[] leftTriangleAlt = {0, 3, 4};
    
    int[] frontTriangleAlt = {0, 4, 1};
    
    int[] backTriangleAlt = {3, 2, 4};
    
    int[] bottomQuad = {0, 1, 2, 3};
    
    // Additional face references
    
    int[] topFaceRef = topFace;
    
    /**
     * Ref fields share their target arrays, so an element change through either name shows in
     * both.
     */
    int[] bottomFaceRef = bottomFace;
    
    int[] leftFaceRef = leftFace;
    
    int[] rightFaceRef = rightFace;
    
    int[] frontFaceRef = frontFace;
    
    int[] backFaceRef = backFace;
    
    /** All six faces of the box in the alternative vertex order */
    int[][] sideFacesAlt = {leftSideAlt, rightSideAlt, frontSideAlt, backSideAlt, bottomCap, topFaceReversed};
    
    /** The pyramid faces in the alternative vertex order */
    int[][] triangleFacesAlt = {rightTriangleAlt, leftTriangleAlt, frontTriangleAlt, backTriangleAlt, bottomQuad};
    
    int[][] sideFacesRef = sideFaces;
    
    int[][] sideFacesAltRef = sideFacesAlt;
    
    // Quadrilateral index orders
    
    int[] identityQuad = {0, 1, 2, 3};
    
    int[] bottomFaceCopy = {0, 3, 2, 1};
    
    int[] swappedPairs = {1, 0, 3, 2};
    
    int[] identityQuadRef = identityQuad;
    
    /**
     * Swaps the last two indices of identityQuad.
     */
    int[] zigzagQuad = {0, 1, 3, 2};
    
    int[] crossQuad = {0, 2, 3, 1};
}
