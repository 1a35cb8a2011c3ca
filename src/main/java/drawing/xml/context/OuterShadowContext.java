/*
 * Parses an outer shadow element into an OuterShadowEffect. When the shared context is a picture,
 * it also copies each attribute that was present into a ShadowFormatContext. createChild accepts
 * only the first color choice child and wraps it in a ColorChoiceContext begun under the group
 * name. childEnded then sends that color either to the shadow format, for pictures, or to setFill
 * otherwise.
 */
package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ColorValue;
import tfm.model.OuterShadowEffect;
import app.drawing.schema.AngleBox;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.EmuSize;
import app.drawing.schema.Percentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import xml.core.ParseContext;

/**
 * Context for parsing the <tt>a:outerShdw</tt> element.
 * 
 */
public class OuterShadowContext extends ElementFrame {

  /**
   * Context for parsing the <tt>a:outerShdw</tt> element.
   */
  public OuterShadowContext (ParseContext ctx) {
    // seenColorChoice starts false so that the first color child is accepted. shadowFormat stays
    // null until begin runs in a picture context.
    super (ctx);
    seenColorChoice = false;
    shadowFormat = null;
  }

  public void begin (String pName, Attributes attrs) {

    super.begin (pName, attrs);

    // The value is replaced on every begin. An attribute that is absent leaves its setter
    // uncalled, so the getter below returns null.
    value = new OuterShadowEffect();

    // The attributes go through setters named for other properties: blurRad to setWidth, dist to
    // setHeight, dir to setRotation, sx and sy to setSpacingBefore and setSpacingAfter, kx and ky
    // to setLeftMargin and setRightMargin, algn to setText, and rotWithShape to setWrap. The
    // picture block reads them back through the paired getters.
    if (attrs.getValue ("blurRad") != null)
      ((OuterShadowEffect) value).setWidth(EmuSize.parse (attrs.getValue ("blurRad")));

    if (attrs.getValue ("dist") != null)
      ((OuterShadowEffect) value).setHeight(EmuSize.parse (attrs.getValue ("dist")));

    if (attrs.getValue ("dir") != null)
      ((OuterShadowEffect) value).setRotation(AngleWrap.parse (attrs.getValue ("dir")));

    if (attrs.getValue ("sx") != null)
      ((OuterShadowEffect) value).setSpacingBefore(Percentage.parse (attrs.getValue ("sx")));

    if (attrs.getValue ("sy") != null)
      ((OuterShadowEffect) value).setSpacingAfter(Percentage.parse (attrs.getValue ("sy")));

    if (attrs.getValue ("kx") != null)
      ((OuterShadowEffect) value).setLeftMargin(AngleBox.parse (attrs.getValue ("kx")));

    if (attrs.getValue ("ky") != null)
      ((OuterShadowEffect) value).setRightMargin(AngleBox.parse (attrs.getValue ("ky")));

    if (attrs.getValue ("algn") != null)
      ((OuterShadowEffect) value).setText(attrs.getValue ("algn"));

    // Storing a Boolean rather than a boolean lets null stand for an absent attribute.
    if (attrs.getValue ("rotWithShape") != null)
      ((OuterShadowEffect) value).setWrap (Boolean.valueOf (isTrue (attrs.getValue ("rotWithShape"))));

    // Must run after the attribute parsing above, since it copies from the OuterShadowEffect; unset
    // attributes leave their ShadowFormatContext fields untouched.
    if (getContext().getType() == ContextType.PICTURE) {

      shadowFormat = new ShadowFormatContext();

      // blur and distance take the EMU value without conversion, direction and skew take degrees,
      // and scaleX and scaleY take percents.
      if (((OuterShadowEffect) value).getWidth() != null)
        shadowFormat.blur = ((OuterShadowEffect) value).getWidth()
            .getEmuValue();

      if (((OuterShadowEffect) value).getHeight() != null)
        shadowFormat.distance = ((OuterShadowEffect) value).getHeight()
            .getEmuValue();

      if (((OuterShadowEffect) value).getRotation() != null)
        shadowFormat.direction = ((OuterShadowEffect) value).getRotation()
            .getDegrees();

      if (((OuterShadowEffect) value).getSpacingBefore() != null)
        shadowFormat.scaleX = ((OuterShadowEffect) value).getSpacingBefore()
            .getPercent();

      if (((OuterShadowEffect) value).getSpacingAfter() != null)
        shadowFormat.scaleY = ((OuterShadowEffect) value).getSpacingAfter()
            .getPercent();

      if (((OuterShadowEffect) value).getLeftMargin() != null)
        shadowFormat.skewX = ((OuterShadowEffect) value).getLeftMargin()
            .getDegrees();

      if (((OuterShadowEffect) value).getRightMargin() != null)
        shadowFormat.skewY = ((OuterShadowEffect) value).getRightMargin()
            .getDegrees();

      if (((OuterShadowEffect) value).getText() != null)
        shadowFormat.defaultPreset = ((OuterShadowEffect) value).getText();

      if (((OuterShadowEffect) value).getWrap() != null)
        shadowFormat.rotateWithShape = ((OuterShadowEffect) value).getWrap();
    }
  }

  public void childEnded (String pName, ElementFrame child) {

    // For pictures the color goes only to shadowFormat and never into the OuterShadowEffect color choice.
    if (getContext().getType() == ContextType.PICTURE) {

      if (pName.compareTo ("_EG_ColorChoice") == 0) {

        // The child here is the ColorChoiceContext begun under the group name in createChild.
        ColorChoiceContext context = (ColorChoiceContext) child;

        // shadowFormat is non-null here because begin ran under the same picture context type.
        shadowFormat.shadowColor =
            context.getPictureContext().getColor();

        // Dividing by 255.0 keeps the result floating point, so an alpha of 255 gives 1.0 and 51
        // gives 0.2.
        shadowFormat.alpha =
            context.getPictureContext().getAlpha() / 255.0;
      }
    } else {

      if (pName.compareTo ("_EG_ColorChoice") == 0)
        ((OuterShadowEffect) value).setFill((ColorValue) child.getValue());
    }
  }

  public ElementFrame createChild (String childName) {

    // After the first color choice, every later child gets null.
    if (!seenColorChoice) {

      ColorChoiceContext context = new ColorChoiceContext (getContext());

      // findChild yields the frame for the real element; the ColorChoiceContext around it is attached
      // and begun under the group name.
      ElementFrame child = context.findChild (childName);

      if (child != null) {
        context.attachChild (this);
        // begin gets null attributes, so ColorChoiceContext's begin must not read them.
        context.begin ("_EG_ColorChoice", null);
        seenColorChoice = true;
        return child;
      }
    }

    // The result is null for a name no color choice recognises, or for any child after the first
    // color.
    return null;
  }

  /**
   * This returns null unless begin ran in a picture context.
   */
  public ShadowFormatContext getShadowFormat() {
    return shadowFormat;
  }

  private boolean seenColorChoice;

  private ShadowFormatContext shadowFormat;
}
