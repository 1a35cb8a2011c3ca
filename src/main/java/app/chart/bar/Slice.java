/*
 * One slice to draw: the point index it stands for and its value.
 */
package app.chart.bar;

class Slice {
    int index;
    double value;

    Slice(int index, double value) {
        this.index = index;
        this.value = value;
    }
}
