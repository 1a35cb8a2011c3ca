/*
 * Forwards each measure change of the link view to refreshLayout, so the indicators follow the new
 * size.
 */
package app.slides;

class OverlayMeasureListener implements Tickable {
    final HyperlinkOverlay owner;

    OverlayMeasureListener(HyperlinkOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void tick() {
        this.owner.refreshLayout();
    }
}
