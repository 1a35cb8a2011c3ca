/*
 * One queued load: type is priority, 0 most urgent to 2.
 */
package app.async;

class Request {
    int type = 1;

    int key = -1;

    public Request(int type, int key) {
        this.type = type;
        this.key = key;
    }
}
