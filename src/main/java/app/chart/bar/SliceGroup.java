/*
 * Carries the primary and secondary slice arrays returned by one split.
 */
package app.chart.bar;

class SliceGroup {
    Slice[] primary;
    Slice[] secondary;

    SliceGroup() {
    }
}
