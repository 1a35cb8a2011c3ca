/*
 * Builds a shadow for a preset shadow element and colors it when the element closes. start creates
 * a BaseShadowFormat with default scale, perspective, weight and depth, and derives x and y
 * offsets from dist and dir. When prst names a preset, start also applies that preset's type and
 * scales, and stores the shadow in the effect list if the parent is effectLst. end fetches the
 * shadow back from the effect list, sets the color and opacity held in parse state, and then
 * clears the fill color.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.EffectList;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowPresetNames;
import app.drawing.schema.AngleWrap;
import vml.style.ShapeGeometry;

import org.xml.sax.Attributes;

class PresetShadowHandler extends TagHandlerBase
{

  public PresetShadowHandler(DrawingXmlHandler drawingXmlHandler)
  {
    super(drawingXmlHandler, new String[0]);
  }


  @Override
  public void end(String tagName)
  {
    String parentTag = getParentTag2();

    if (parentTag.equals("effectLst"))
    {
      DrawingMLMSOColor colour = getState().getFillColor();
      // Relies on a shadow already sitting in the effect list; start only stores one when a prst
      // attribute was present.
      BaseShadowFormat shadowProps = (BaseShadowFormat) getState().getEffectList().getOwnValue(EffectList.SHADOW);
      shadowProps.setColor(colour);

      // Opacity is scaled by 1/255, so 255 gives 1.0 and 128 gives about 0.502.
      shadowProps.setOpacity(getState().takeOpacity() / 255d);
    }

    // Cleared even outside effectLst, so this color is not carried into the next element.
    getState().setFillColor((DrawingMLMSOColor) null);
  }


  @Override
  public void start(String tagName, Attributes attributes)
  {
    String presetShadowStyle = null;
    Long distance = null;
    Double angle = null;

    if (attributes.getValue("prst") != null)
    {
      presetShadowStyle = attributes.getValue("prst");
    }
    
    if (attributes.getValue("dist") != null)
    {
      distance = Long.parseLong(attributes.getValue("dist"));
    }
    
    if (attributes.getValue("dir") != null)
    {
      angle = AngleWrap.parse(attributes.getValue("dir")).getDegrees();
    }

    BaseShadowFormat shadow = new BaseShadowFormat();
    shadow.setShadowOn(true);
    shadow.setScaleXToX(DEFAULT_SCALE.floatValue());
    shadow.setScaleYToY(DEFAULT_SCALE.floatValue());

    shadow.setPerspectiveX(DEFAULT_PERSPECTIVE.doubleValue());
    shadow.setPerspectiveY(DEFAULT_PERSPECTIVE.doubleValue());

    shadow.setWeight(DEFAULT_WEIGHT.longValue());
    shadow.setDepth(DEFAULT_DEPTH.doubleValue());

    double offsetX = 0f;
    double offsetY = 0f;

    if (distance != null && angle != null)
    {
      // Polar to Cartesian conversion: dist 1000 at 90 degrees gives offsetX of about 0 and
      // offsetY of 1000. The int casts truncate toward zero. When either dist or dir is missing,
      // both offsets stay 0 and are not set.
      offsetX = distance * Math.cos(angle * Math.PI / 180);
      offsetY = distance * Math.sin(angle * Math.PI / 180);
      shadow.setOffsetX((int) offsetX);
      shadow.setOffsetY((int) offsetY);
    }

    // preset shadow style applied
    if (presetShadowStyle != null)
    {
      int shadowStyle = ShadowPresetNames.indexOf(presetShadowStyle);

      double[] shadowScale = ShapeGeometry.getScales(shadowStyle);
      shadow.setShadowType(ShapeGeometry.getType(shadowStyle));

      // For preset index 13, the offset moves to the second offset at double length and the
      // primary offsets are removed.
      if (shadowStyle == 13)
      {
        shadow.setSecondOffsetX((int) (offsetX * 2));
        shadow.setSecondOffsetY((int) (offsetY * 2));

        shadow.remove(BaseShadowFormat.OFFSET_X);
        shadow.remove(BaseShadowFormat.OFFSET_Y);
      }

      shadow.setScaleXToX(ShapeGeometry.getScaleXToX(shadowStyle));
      shadow.setScaleYToX(ShapeGeometry.getScaleYToX(shadowStyle));
      shadow.setScaleYToY(ShapeGeometry.getScaleYToY(shadowStyle));
      shadow.setScaleXToY(ShapeGeometry.getScaleXToY(shadowStyle));

      shadow.setScaleX(shadowScale[0]);
      shadow.setScaleY(shadowScale[1]);
      
      // This is the only place the shadow is stored, so one built without a preset name, or
      // outside effectLst, is not kept.
      if (getParentTag2().equals("effectLst"))
      {
        getState().getEffectList().setShadow(shadow);
      }


    }
  }

}
