/*
 * Parent link and bounds that let group renderers build and walk their renderer tree.
 */
package shape.geometry;

import java.awt.Rectangle;

public interface ShapeNode {
    void setBounds(Rectangle bounds);

    void setParent(GroupShapeRenderer parent);
    
    GroupShapeRenderer getParent();
    
    Rectangle getBounds();
}
