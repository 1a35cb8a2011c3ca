/*
 * Something driven by repeated tick calls; tick takes no arguments and returns nothing.
 */
package app.slides;

public interface Tickable {

    void tick();
}
