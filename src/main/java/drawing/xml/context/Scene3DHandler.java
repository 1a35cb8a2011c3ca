/*
 * Collects a scene element's camera, lightRig, backdrop and extLst children into a
 * Scene3DProperties held in value. createChild makes one child frame per element name, and
 * childEnded copies each finished child's value into the matching setter. end then hands control
 * back through the parent and child links.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;
import xml.core.ElementFrame;
import xml.core.ParseContext;
import tfm.model.Backdrop;
import tfm.model.CameraSpec;
import tfm.model.LightRig;
import tfm.model.ReferenceRecord;
import tfm.model.Scene3DProperties;

/**
 * Collects a scene's camera, lightRig, backdrop and extLst children into a Scene3DProperties.
 */
public class Scene3DHandler extends ElementFrame {

    /**
     * Each flag limits its element to one frame, so a repeated camera, lightRig, backdrop or
     * extLst is skipped.
     */
    private boolean cameraParsed = false;
    private boolean lightRigParsed = false;
    private boolean backdropParsed = false;
    private boolean extLstParsed = false;

    public Scene3DHandler(ParseContext clientContext) {
        super(clientContext);
    }

    @Override
    public void end(final String namespaceURI) {

        // The parent is ended with a null name before the frame held in child is told this handler
        // has finished.
        if (parent != null) {
            parent.end((String) null);
        }

        if (child != null) {
            child.childEnded(namespaceURI,this);
        }

        // Clearing child after notifying it stops a second end call from reporting to it again.
        if (child != null) {
            child = null;
        }
    }

    @Override
    public void begin(final String namespaceURI, final Attributes attributes) {
        super.begin(namespaceURI, attributes);
       value = new Scene3DProperties();

    }

    @Override
    public void childEnded(final String namespaceURI, final ElementFrame child) {

    // Each name maps to a setter as named: camera to setGraphic, lightRig to setLabeled, backdrop
    // to setChart and extLst to setReference. A later matching child replaces the earlier value.
    if (namespaceURI.compareTo("camera") == 0) {
           ((Scene3DProperties) super.value).setGraphic((CameraSpec)child.getValue());
        }

    if (namespaceURI.compareTo("lightRig") == 0) {
              ((Scene3DProperties) super.value).setLabeled((LightRig)child.getValue());
        }

    if (namespaceURI.compareTo("backdrop") == 0) {
              ((Scene3DProperties) super.value).setChart((Backdrop)child.getValue());
        }

    if (namespaceURI.compareTo("extLst") == 0) {
              ((Scene3DProperties) super.value).setReference((ReferenceRecord) child.getValue());
        }
    }



    @Override
    public ElementFrame createChild(final String namespaceURI) {
    	ElementFrame context = null;
        // Names with no frame, or already parsed, return null.
        if (namespaceURI.compareTo("camera") == 0 && !cameraParsed) {
            context = new CameraContext(getContext());
            context.attachChild(this);
            cameraParsed = true;
        } else if (namespaceURI.compareTo("lightRig") == 0 && !lightRigParsed) {
            context = new LightRigContext(getContext());
            context.attachChild(this);
            lightRigParsed = true;
        } else if (namespaceURI.compareTo("backdrop") == 0 && !backdropParsed) {
            context = new BackdropContext(getContext());
            context.attachChild(this);
            backdropParsed = true;
        } else if (namespaceURI.compareTo("extLst") == 0 && !extLstParsed) {
            context = new ExtensionListContext(getContext());
            context.attachChild(this);
            extLstParsed = true;
        }
        return context;
    }


}
