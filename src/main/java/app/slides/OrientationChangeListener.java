/*
 * Refits the external object screen when its measure changes. It reads the current orientation,
 * asks SlideGeometry for the scale that fits the slide in that orientation, and applies both to
 * the screen.
 */
package app.slides;

class OrientationChangeListener
        implements MeasureChangedListener {

    final ExternalObjectController controller;

    OrientationChangeListener(ExternalObjectController controller) {
        this.controller = controller;
    }

    @Override
    public void onMeasureChanged() {
        android.content.res.Configuration config = controller.activity.getResources().getConfiguration();
        int orientation = config.orientation;
        float scale = SlideGeometry.computeFitScale(controller.activity, orientation);
        controller.screen.setZoomFactor(scale);
        controller.screen.setOrientation(orientation);
    }
}
