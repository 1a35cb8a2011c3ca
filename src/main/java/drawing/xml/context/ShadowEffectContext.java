package drawing.xml.context;

import org.xml.sax.Attributes;

import tfm.model.ColorValue;
import tfm.model.TextBody2;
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
public class ShadowEffectContext extends ElementFrame {

  /**
   * Context for parsing the <tt>a:outerShdw</tt> element.
   */
  public ShadowEffectContext (ParseContext ctx) {
    super (ctx);
    seenColorChoice = false;
    shadowFormat = null;
  }

  public void begin (String pName, Attributes attrs) {

    super.begin (pName, attrs);

    value = new TextBody2();

    if (attrs.getValue ("blurRad") != null)
      ((TextBody2) value).setWidth(EmuSize.parse (attrs.getValue ("blurRad")));

    if (attrs.getValue ("dist") != null)
      ((TextBody2) value).setHeight(EmuSize.parse (attrs.getValue ("dist")));

    if (attrs.getValue ("dir") != null)
      ((TextBody2) value).setRotation(AngleWrap.parse (attrs.getValue ("dir")));

    if (attrs.getValue ("sx") != null)
      ((TextBody2) value).setSpacingBefore(Percentage.parse (attrs.getValue ("sx")));

    if (attrs.getValue ("sy") != null)
      ((TextBody2) value).setSpacingAfter(Percentage.parse (attrs.getValue ("sy")));

    if (attrs.getValue ("kx") != null)
      ((TextBody2) value).setLeftMargin(AngleBox.parse (attrs.getValue ("kx")));

    if (attrs.getValue ("ky") != null)
      ((TextBody2) value).setRightMargin(AngleBox.parse (attrs.getValue ("ky")));

    if (attrs.getValue ("algn") != null)
      ((TextBody2) value).setText(attrs.getValue ("algn"));

    if (attrs.getValue ("rotWithShape") != null)
      ((TextBody2) value).setWrap (Boolean.valueOf (isTrue (attrs.getValue ("rotWithShape"))));

    // Must run after the attribute parsing above, since it copies from the TextBody2; unset
    // attributes leave their ShadowFormatContext fields untouched.
    if (getContext().getType() == ContextType.PICTURE) {

      shadowFormat = new ShadowFormatContext();

      if (((TextBody2) value).getWidth() != null)
        ((ShadowFormatContext) shadowFormat).blur = ((TextBody2) value).getWidth()
            .getEmuValue();

      if (((TextBody2) value).getHeight() != null)
        ((ShadowFormatContext) shadowFormat).distance = ((TextBody2) value).getHeight()
            .getEmuValue();

      if (((TextBody2) value).getRotation() != null)
        ((ShadowFormatContext) shadowFormat).direction = ((TextBody2) value).getRotation()
            .getDegrees();

      if (((TextBody2) value).getSpacingBefore() != null)
        ((ShadowFormatContext) shadowFormat).scaleX = ((TextBody2) value).getSpacingBefore()
            .getPercent();

      if (((TextBody2) value).getSpacingAfter() != null)
        ((ShadowFormatContext) shadowFormat).scaleY = ((TextBody2) value).getSpacingAfter()
            .getPercent();

      if (((TextBody2) value).getLeftMargin() != null)
        ((ShadowFormatContext) shadowFormat).skewX = ((TextBody2) value).getLeftMargin()
            .getDegrees();

      if (((TextBody2) value).getRightMargin() != null)
        ((ShadowFormatContext) shadowFormat).skewY = ((TextBody2) value).getRightMargin()
            .getDegrees();

      if (((TextBody2) value).getText() != null)
        ((ShadowFormatContext) shadowFormat).defaultPreset = ((TextBody2) value).getText();

      if (((TextBody2) value).getWrap() != null)
        ((ShadowFormatContext) shadowFormat).rotateWithShape = ((TextBody2) value).getWrap();
    }
  }

  public void childEnded (String pName, ElementFrame child) {

    // For pictures the color goes only to shadowFormat and never into the TextBody2 color choice.
    if (getContext().getType() == ContextType.PICTURE) {

      if (pName.compareTo ("_EG_ColorChoice") == 0) {

        // The child here is the ColorChoiceContext begun under the group name in createChild.
        ColorChoiceContext context = (ColorChoiceContext) child;

        ((ShadowFormatContext) shadowFormat).shadowColor =
            context.getPictureContext().getColor();

        ((ShadowFormatContext) shadowFormat).alpha =
            context.getPictureContext().getAlpha() / 255.0;
      }
    } else {

      if (pName.compareTo ("_EG_ColorChoice") == 0)
        ((TextBody2) value).setFill((ColorValue) child.getValue());
    }
  }

  public ElementFrame createChild (String childName) {

    // Only one color choice is taken; after the first match every child returns null.
    if (!seenColorChoice) {

      ColorChoiceContext context = new ColorChoiceContext (getContext());

      // findChild yields the frame for the real element; the ColorChoiceContext around it is attached
      // and begun under the group name.
      ElementFrame child = context.findChild (childName);

      if (child != null) {
        context.attachChild (this);
        context.begin ("_EG_ColorChoice", null);
        seenColorChoice = true;
        return child;
      }
    }

    return null;
  }

  /**
   * Null unless the context type was PICTURE when begin ran.
   */
  public ShadowFormatContext getShadowFormat() {
    return (ShadowFormatContext) shadowFormat;
  }

  private boolean seenColorChoice;

  private ShadowFormatContext shadowFormat;
}
