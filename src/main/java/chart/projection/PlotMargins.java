/*
 * Mutable integer margins, each 0 until set, which ProjectionLayout.layoutWithin reads to place
 * and shrink the cube's drawing area. There left, leftInner, right, rightInner and rightOuter
 * reduce the width, while topInner, bottom and bottomInner reduce the height.
 */
package chart.projection;

public class PlotMargins {

    private int left = 0;
    private int right = 0;
    private int top = 0;
    private int bottom = 0;
    private int leftInner = 0;
    private int rightInner = 0;
    /**
     * When the layout is shadowed, the amount by which rightOuter exceeds left also shifts the
     * drawing area right, on top of left and right.
     */
    private int rightOuter = 0;
    private int topInner = 0;
    private int bottomInner = 0;


    public int getLeft() {
        return left;
    }


    public void setLeft(int left) {
        this.left = left;
    }


    public int getRight() {
        return right;
    }


    public void setRight(int right) {
        this.right = right;
    }


    public int getBottom() {
        return bottom;
    }


    public void setBottom(int bottom) {
        this.bottom = bottom;
    }


    public int getLeftInner() {
        return leftInner;
    }


    public void setLeftInner(int leftInner) {
        this.leftInner = leftInner;
    }


    public int getRightInner() {
        return rightInner;
    }


    public void setRightInner(int rightInner) {
        this.rightInner = rightInner;
    }


    public int getTopInner() {
        return topInner;
    }


    public void setTopInner(int topInner) {
        this.topInner = topInner;
    }


    public int getBottomInner() {
        return bottomInner;
    }


    public void setBottomInner(int bottomInner) {
        this.bottomInner = bottomInner;
    }
    
    public int getRightOuter(){
        return rightOuter;
    }
    
    public void setRightOuter(int rightOuter){
        this.rightOuter = rightOuter;
    }

}
