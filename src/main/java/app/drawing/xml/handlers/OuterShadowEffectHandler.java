/*
 * Attributes are first parsed into an OuterShadowEffect used only as a holder: blurRad in width,
 * dist in height, dir in rotation, sx and sy in spacing before and after, kx and ky in left and
 * right margins, algn in text, and rotWithShape in wrap. Those values are copied into the
 * BaseShadowFormat, with defaults where scale or skew is missing, and the x and y offsets are
 * derived from distance and direction.
 */
package app.drawing.xml.handlers;

import com.tf.drawing.EffectList;
import com.tf.drawing.BaseShadowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowOrigin;

import org.xml.sax.Attributes;

import tfm.model.OuterShadowEffect;
import app.drawing.schema.AngleBox;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.EmuSize;
import app.drawing.schema.Percentage;

/**
 * Handles a:outerShdw. Start builds a BaseShadowFormat holding the shadow geometry and adds it to the
 * effect list. End, which runs after the child color elements, sets its color and opacity.
 */
class OuterShadowEffectHandler extends TagHandlerBase
{

	public OuterShadowEffectHandler(DrawingXmlHandler owner) {
		super(owner, new String[0]);
	}

  public void end(String tagName)
  {
      // Uses the same parent test as start, so the EffectList.SHADOW entry is updated only when
      // start added a shadow. Its color is whatever the child color elements left in the state's
      // fill color.
      if (getParentTag2().equals("effectLst"))
      {
          DrawingMLMSOColor color = getState().getFillColor();
          BaseShadowFormat fillFormat = (BaseShadowFormat)getState().getEffectList().getOwnValue(EffectList.SHADOW);

          fillFormat.setColor(color);
          // takeOpacity is scaled by 1/255; for example, 128 gives 128 / 255 ≈ 0.502 and 255 gives
          // 1.0.
          fillFormat.setOpacity(getState().takeOpacity() / 255d);
      }

      // Cleared whether or not a format was updated, so this shadow's color does not remain as the
      // fill color for a later element.
      getState().setFillColor(null);
  }

  public void start(String tagName, Attributes attrs)
  {
	  OuterShadowEffect shadowContext = new OuterShadowEffect();

      // Each attribute is parsed only when present. Otherwise the matching getter stays null, and
      // the copy below falls back to a default or leaves that format field unset.
      if (attrs.getValue("blurRad") != null)
      {
    	  shadowContext.setWidth(EmuSize.parse(attrs.getValue("blurRad")));
      }

      if (attrs.getValue("dist") != null)
      {
    	  shadowContext.setHeight(EmuSize.parse(attrs.getValue("dist")));
      }

      if (attrs.getValue("dir") != null)
      {
    	  shadowContext.setRotation(AngleWrap.parse(attrs.getValue("dir")));
      }

      if (attrs.getValue("sx") != null)
      {
    	  shadowContext.setSpacingBefore(Percentage.parse(attrs.getValue("sx")));
      }

      if (attrs.getValue("sy") != null)
      {
    	  shadowContext.setSpacingAfter(Percentage.parse(attrs.getValue("sy")));
      }

      if (attrs.getValue("kx") != null)
      {
    	  shadowContext.setLeftMargin(AngleBox.parse(attrs.getValue("kx")));
      }

      if (attrs.getValue("ky") != null)
      {
    	  shadowContext.setRightMargin(AngleBox.parse(attrs.getValue("ky")));
      }

      if (attrs.getValue("algn") != null)
      {
    	  shadowContext.setText(attrs.getValue("algn"));
      }

      if (attrs.getValue("rotWithShape") != null)
      {
    	  shadowContext.setWrap(Boolean.valueOf(parseBoolean(attrs.getValue("rotWithShape"))));
      }

      BaseShadowFormat fillFormat = new BaseShadowFormat();
      fillFormat.setVisible(true);

      if (shadowContext.getSpacingBefore() != null)
      {
          fillFormat.setScaleX(shadowContext.getSpacingBefore().getPercent());
      }
      else
      {
          fillFormat.setScaleX(defaultFloat.floatValue());
      }

      if (shadowContext.getSpacingAfter() != null)
      {
          fillFormat.setScaleY(shadowContext.getSpacingAfter().getPercent());
      }
      else
      {
          fillFormat.setScaleY(defaultFloat.floatValue());
      }

      if (shadowContext.getLeftMargin() != null)
      {
          fillFormat.setSkewX(shadowContext.getLeftMargin().getDegrees());
      }
      else
      {
          fillFormat.setSkewX(defaultDouble.doubleValue());
      }

      if (shadowContext.getRightMargin() != null)
      {
          fillFormat.setSkewY(shadowContext.getRightMargin().getDegrees());
      }
      else
      {
          fillFormat.setSkewY(defaultDouble.doubleValue());
      }

      if (shadowContext.getWidth() != null)
      {
          fillFormat.setBlur(shadowContext.getWidth().getEmuValue().longValue());
      }

      if (shadowContext.getWrap() != null)
      {
          fillFormat.setRotateWithShape(shadowContext.getWrap().booleanValue());
      }

      // Alignment defaults to the name "b" when algn is absent; origin X and Y both come from the
      // ShadowOrigin for the chosen name.
      ShadowOrigin rectAlign = ShadowOrigin.forName("b");

      if (shadowContext.getText() != null)
      {
          rectAlign = ShadowOrigin.forName(shadowContext.getText());
      }

      fillFormat.setOriginX(rectAlign.getX());
      fillFormat.setOriginY(rectAlign.getY());

      // Starting from defaultDistance and defaultDirection lets the offset be computed when either
      // attribute is missing. setDistance and setDirection are called only for values that are
      // actually present.
      Long dist = defaultDistance;
      Double angle = defaultDirection;

      if (shadowContext.getHeight() != null)
      {
          dist = shadowContext.getHeight().getEmuValue();
          fillFormat.setDistance(dist.longValue());
      }

      if (shadowContext.getRotation() != null)
      {
          angle = shadowContext.getRotation().getDegrees();
          fillFormat.setDirection(angle.doubleValue());
      }

      if ((dist != null) && (angle != null))
      {
          // Converts distance and angle to x and y. For dist 38100 and dir 45 degrees, offsetX =
          // 38100 × cos 45° ≈ 26940.6, which the int cast truncates to 26940. For dir 90, offsetX
          // ≈ 0 and offsetY = 38100.
          double offsetX = dist.longValue() * Math.cos(angle.doubleValue() * Math.PI / 180);
          double offsetY = dist.longValue() * Math.sin(angle.doubleValue() * Math.PI / 180);

          fillFormat.setOffsetX((int)offsetX);
          fillFormat.setOffsetY((int)offsetY);
      }

      // Outside effectLst, the format is built and then discarded, and end leaves the effect list
      // alone under the same test.
      if (getParentTag2().equals("effectLst"))
      {
          getState().getEffectList().addFill(fillFormat);
      }
  }
}
