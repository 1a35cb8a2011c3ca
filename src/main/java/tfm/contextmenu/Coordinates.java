/*
 * Mutable x and y pair, updated in place by setPosition.
 */
package tfm.contextmenu;

class Coordinates {

    int x;
    int y;

    Coordinates(int x, int y) {
        this.x = x;
        this.y = y;
    }

    void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

}
