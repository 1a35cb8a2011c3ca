/*
 * Converts finished DrawingML child elements of a shape into settings on the spreadsheet drawing
 * model's current shape. childEnded is called as each child element ends and dispatches on its
 * local name to handlers. Each handler reads the parsed frame value and writes fill, line, blip,
 * text, transform, connector or effect data onto parent2.drawingState's current shape; for a group
 * shape, blip and fill contexts are stored on the drawing state instead. Text bodies take one of
 * two paths: a run carrying effects turns the shape into word art, otherwise the text goes into a
 * client text box. Child bounds are stored as ratios of the enclosing group's offset and extent,
 * which the group branch of applyTransform writes into the top of drawingState.boundsStack for
 * later shape-properties and transform handlers to divide by.
 */
package tfm.chartxml;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.GroupShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeBinding;
import com.tf.drawing.ShapeProperties;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.util.RotationUtil;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.Sheet;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tfm.theme.ColorResolver;
import tfm.convert.ColorConverter;
import tfm.drawingframe.BlipFillFrame;
import tfm.drawingframe.BlipFrame;
import tfm.drawingframe.ConnectorPropertiesFrame;
import tfm.drawingframe.EffectListFrame;
import tfm.drawingframe.GradientFillFrame;
import tfm.drawingframe.GroupTransformFrame;
import tfm.drawingframe.LineFrame;
import tfm.drawingframe.PatternFillFrame;
import tfm.drawingframe.ShapePropertiesFrame;
import tfm.drawingframe.SourceRectFrame;
import tfm.drawingframe.StyleFrame;
import tfm.drawingframe.TextBodyFrame;
import tfm.drawingframe.TransformFrame;
import tfm.drawingml.BlipFillProperties;
import tfm.drawingml.ConnectionRef;
import tfm.drawingml.ConnectorProperties;
import tfm.drawingml.CustomDash;
import tfm.drawingml.DashChoice;
import tfm.drawingml.EffectChoice;
import tfm.drawingml.EffectContainer;
import tfm.drawingml.EffectList;
import tfm.drawingml.FillChoice;
import tfm.drawingml.GradientFillProperties;
import tfm.drawingml.GradientStopElement;
import tfm.drawingml.GroupFillProperties;
import tfm.drawingml.GroupTransform;
import tfm.drawingml.LineBreak;
import tfm.drawingml.LineFillChoice;
import tfm.drawingml.LinearShade;
import tfm.drawingml.NoAutoFit;
import tfm.drawingml.NoFill;
import tfm.drawingml.NormalAutoFit;
import tfm.drawingml.OuterShadowEffect;
import tfm.drawingml.PathShade;
import tfm.drawingml.PatternFillProperties;
import tfm.drawingml.PictureLocks;
import tfm.drawingml.PresetDash;
import tfm.drawingml.PresetShadowEffect;
import tfm.drawingml.RelativeRect;
import tfm.drawingml.ShadeChoice;
import tfm.drawingml.ShapeAutoFit;
import tfm.drawingml.SolidFill;
import tfm.drawingml.TextBody;
import tfm.drawingml.TextField;
import tfm.drawingml.TextParagraph;
import tfm.drawingml.TextRun;
import tfm.drawingml.TextRunChoice;
import tfm.drawingml.TextRunProperties;
import tfm.drawingml.Transform;
import tfm.gradient.GradientFill;
import xml.core.ElementFrame;
import xml.core.RootFrame;
import app.model.ShortTriple;
import tfm.unit.Unit;
import tfm.vml.UnitConverter;

/**
 * Driven entirely through childEnded, which receives each completed child frame; the private
 * methods share no state except parent2 and the drawing state reached through it.
 */
public class ShapeImporter extends RootFrame {

    /**
     * Divisor applied with integer division to the text body's inset values; for example an inset
     * of 91440 becomes 91440 / 639 = 143, the fraction being dropped.
     */
    private static final int EMU_TO_HUNDRETH_POINT = 639;

    /**
     * Kept under its ImportContext type so the handlers can reach theme and drawingState directly;
     * assigned once in the constructor and read by every handler.
     */
    private ImportContext parent2 = null;

    public ShapeImporter(ImportContext parent) {
        super(parent);
        parent2 = parent;
    }

    /**
     * Resolves the effect's colour against parent2.theme, then copies each offset, scale and skew
     * attribute that is present, leaving absent ones at the ShadowFormatContext defaults. Alpha is
     * rescaled from 0–255 to 0–1, so an alpha of 191 gives 191 / 255.0 ≈ 0.749. getShadow turns
     * the filled context into the ShadowFormat that applyWordArtText stores on the shape.
     */
    private ShadowFormat buildOuterShadow(OuterShadowEffect textBody) {
        ShadowFormatContext shadowContext = new ShadowFormatContext();

        ColorFormatContext color = ColorResolver.resolve(textBody.getColor(), parent2.theme);
        shadowContext.color = color.toFullColor();
        shadowContext.alpha = color.getAlpha() / 255.0;

        if (textBody.getStyle() != null) {
            shadowContext.style = textBody.getStyle().toString();
        }

        if (textBody.getOffsetX() != null) {
            shadowContext.offsetX = textBody.getOffsetX().getAmount();
        }

        if (textBody.getScaleX() != null) {
            shadowContext.scaleX = textBody.getScaleX().getValue();
        }

        if (textBody.getSkewX() != null) {
            shadowContext.skewX = textBody.getSkewX().getAmount();
        }

        if (textBody.getSkewY() != null) {
            shadowContext.skewY = textBody.getSkewY().getAmount();
        }

        if (textBody.getScaleY() != null) {
            shadowContext.scaleY = textBody.getScaleY().getAmount();
        }

        if (textBody.getOffsetY() != null) {
            shadowContext.offsetY = textBody.getOffsetY().getAmount();
        }

        return shadowContext.getShadow();
    }

    /**
     * Handles the preset shadow variant, which only carries colour, alpha, a horizontal offset, a
     * horizontal scale and a rotation; any other shadow field stays at the context's default.
     */
    private ShadowFormat buildSimpleOuterShadow(PresetShadowEffect textRef) {
        ShadowFormatContext shadowContext = new ShadowFormatContext();

        ColorFormatContext color = ColorResolver.resolve(textRef.getColor(), parent2.theme);
        shadowContext.color = color.toFullColor();
        shadowContext.alpha = color.getAlpha() / 255.0;

        if (textRef.getOffsetX() != null) {
            shadowContext.offsetX = textRef.getOffsetX().getAmount();
        }

        if (textRef.getScaleX() != null) {
            shadowContext.scaleX = textRef.getScaleX().getValue();
        }

        if (textRef.getRotation() != null) {
            shadowContext.rotation = textRef.getRotation();
        }

        return shadowContext.getShadow();
    }

    // Finds the first run that carries effects, which marks the text body as word art.
    private TextRun findTextRun(TextBody body) {
        // Paragraphs and their nodes are walked in document order and the first qualifying run is
        // returned at once. A run qualifies only when it has text, run properties and shapeProps;
        // an EffectList counts if any of its eight effect slots is set, an EffectContainer if any
        // item has a non-null choice. Returning null sends importTextBody down the plain text-box
        // path.
        Iterator paragraphs = body.iterator();

        while (paragraphs.hasNext()) {
            Iterator nodes = ((TextParagraph) paragraphs.next()).iterator();

            while (nodes.hasNext()) {
                TextRunChoice node = (TextRunChoice) nodes.next();

                if (node.getValue() instanceof TextRun) {
                    TextRun textRun = (TextRun) node.getValue();

                    if ( (textRun.text != null) && (textRun.runProperties != null) && (textRun.runProperties.shapeProps != null) ) {
                        Object attributeValue = textRun.runProperties.shapeProps.getValue();

                        // A run whose shapeProps holds no value is skipped, and the scan goes on
                        // with the next node of the same paragraph.
                        if (attributeValue == null) {
                            continue;
                        } else if (attributeValue instanceof EffectList) {
                            EffectList shapePropertyValue = (EffectList) attributeValue;

                            if ((shapePropertyValue.getBlur() != null) || (shapePropertyValue.getFillOverlay() != null) ||
                                    (shapePropertyValue.getGlow() != null) || (shapePropertyValue.getInnerShadow() != null) ||
                                    (shapePropertyValue.getOuterShadow() != null) || (shapePropertyValue.getPresetShadow() != null) ||
                                    (shapePropertyValue.getReflection() != null) || (shapePropertyValue.getSoftEdge() != null)){
                                return textRun;
                            }
                        } else if (attributeValue instanceof EffectContainer) {
                            Iterator props = ((EffectContainer) attributeValue).itemIterator();

                            while (props.hasNext()) {
                                if (((EffectChoice) props.next()).getChoice() != null) {
                                    return textRun;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Writes one fill choice into fillFormat: a no-fill disables it, a solid fill sets a
     * theme-resolved colour with fill type 0, and a gradient sets fill type 10 plus a GradientFill
     * built from the gradient's flags, stops and shade. The caller owns fillFormat;
     * applyWordArtText passes in a fresh FillFormat and then stores it on the shape.
     */
    private void applyFillProperties(FillFormat fillFormat, FillChoice fill) {
        Object fillObject = fill.getValue();

        if (fillObject instanceof NoFill) {
            fillFormat.setEnabled(false);
        } else if (fillObject instanceof SolidFill) {
            ColorFormatContext colorFormat = ColorResolver.resolve(((SolidFill) fillObject).getValue(), parent2.theme);
            fillFormat.setColor(colorFormat.toFullColor());
            fillFormat.setFillType(0);
            fillFormat.setEnabled(true);
        } else if (fillObject instanceof GradientFillProperties) {
            fillFormat.setEnabled(true);
            fillFormat.setFillType(10);

            GradientFill gradient = new GradientFill();

            GradientFillProperties gradientFormat = (GradientFillProperties) fillObject;
            // isEnabled is unboxed, so the gradient must carry a non-null enabled value here or a
            // NullPointerException follows.
            gradient.setEnabled(gradientFormat.isEnabled().booleanValue());
            // The depth sets the scale first; a linear shade with a state further down overwrites
            // it.
            gradient.setScale(gradientFormat.getDepth());

            if (gradientFormat.getScope() != null) {
                gradient.setShape(ColorConverter.toShapeCode(gradientFormat.getScope()));
            }

            if (gradientFormat.getBody() != null) {
                Iterator gradStops = gradientFormat.getBody().iterator();
                List stops = new ArrayList();

                while (gradStops.hasNext()) {
                    GradientStopElement next = (GradientStopElement) gradStops.next();

                    // Stop colours go through ColorConverter.toColorContext instead of the theme
                    // resolver used for solid fills; each stop keeps its position from its range,
                    // and stops stay in document order.
                    stops.add(new GradientStop(ColorConverter.toColorContext(next.getNode()).toFullColor(), next.getRange().getValue().getPosition()));
                }

                gradient.setStops(stops);
            }

            if (gradientFormat.getTarget() != null) {
                ShadeChoice target = gradientFormat.getTarget();

                // A linear shade supplies the scale and the rotate-with-shape flag; a path shade
                // supplies the gradient index.
                if (target.getValue() instanceof LinearShade) {
                    LinearShade targetPart = (LinearShade) target.getValue();

                    if (targetPart.getState() != null) {
                        gradient.setScale(targetPart.getState().getValue().getAmount());
                    }

                    if (targetPart.getFlag() != null) {
                        gradient.setRotateWithShape(targetPart.getFlag().booleanValue());
                    }

                } else if (target.getValue() instanceof PathShade) {
                    PathShade targetColor = (PathShade) target.getValue();

                    // An index of -1 means no index was given, so the gradient keeps its own
                    // value.
                    if (targetColor.getIndex() != -1) {
                        gradient.setIndex(targetColor.getIndex());
                    }

                    // When a colour is present, its shape code is written to the index after the
                    // numeric index above, so the colour's value is the one kept.
                    if (targetColor.getColor() != null) {
                        gradient.setIndex(ColorConverter.toShapeCode(targetColor.getColor()));
                    }
                }
            }

            fillFormat.setGradient(gradient);
        } else if (fillObject instanceof GroupFillProperties) {
        } else if (fillObject instanceof PatternFillProperties) {
        } else if (fillObject instanceof BlipFillProperties) {
        }
    }

    /**
     * Applies the same effect context to every AutoShape reachable from shape, descending through
     * nested groups child by child; shapes that are neither AutoShape nor GroupShape receive
     * nothing.
     */
    private void applyEffectList(Shape shape, PictureContext pictureContext) {
        if (shape instanceof AutoShape) {
            pictureContext.applyToShape((AutoShape) shape);
        } else if (shape instanceof GroupShape) {
            GroupShape group = (GroupShape) shape;
            int size = group.getShapeList().count();

            for (int i = 0; i < size; i++) {
                applyEffectList(group.getShape(i), pictureContext);
            }
        }
    }

    /**
     * Maps a preset dash name to a numeric dash code by exact, case-sensitive string comparison;
     * an unrecognised preset leaves the line's current dash style as it was. Any custom dash
     * pattern gets code 6, the same as the "dash" preset.
     */
    private void applyDashStyle(LineFormat lineFmt, DashChoice dashStyle) {
        if (dashStyle.getValue() instanceof PresetDash) {
            String type = ((PresetDash) dashStyle.getValue()).getText();

            if (type.compareTo("dash") == 0) {
                lineFmt.setDashStyle(6);

            } else if (type.compareTo("dashDot") == 0) {
                lineFmt.setDashStyle(8);

            } else if (type.compareTo("dot") == 0) {
                lineFmt.setDashStyle(5);

            } else if (type.compareTo("sysDash") == 0) {
                lineFmt.setDashStyle(1);

            } else if (type.compareTo("sysDot") == 0) {
                lineFmt.setDashStyle(2);

            } else if (type.compareTo("sysDashDot") == 0) {
                lineFmt.setDashStyle(3);

            } else if (type.compareTo("sysDashDotDot") == 0) {
                lineFmt.setDashStyle(4);

            } else if (type.compareTo("lgDash") == 0) {
                lineFmt.setDashStyle(7);

            } else if (type.compareTo("lgDashDot") == 0) {
                lineFmt.setDashStyle(9);

            } else if (type.compareTo("lgDashDotDot") == 0) {
                lineFmt.setDashStyle(10);
            }
        } else if (dashStyle.getValue() instanceof CustomDash) {
            lineFmt.setDashStyle(6);
        }
    }

    /**
     * Sets only the line's colour and alpha. A solid fill is resolved against the theme; for
     * example an alpha of 128 becomes 128 / 255.0 ≈ 0.502. A gradient contributes only its first
     * stop. toColor is used here, where fill colours use toFullColor.
     */
    private void applyLineFill(LineFormat lineFmt, LineFillChoice lineFill) {
        Object fillObject = lineFill.getValue();

        if (fillObject instanceof SolidFill) {
            ColorFormatContext colorFormat = ColorResolver.resolve(((SolidFill) fillObject).getValue(), parent2.theme);
            lineFmt.setColor(colorFormat.toColor());
            lineFmt.setAlpha(colorFormat.getAlpha() / 255.0);
        } else if (fillObject instanceof GradientFillProperties) {
            GradientFillProperties gradient = (GradientFillProperties) fillObject;

            // A gradient with no stop list leaves the line colour untouched.
            if (gradient.getBody() == null) {
                return;
            }

            Iterator gradStops = gradient.getBody().iterator();

            // only the first gradient stop colours the line
            if (gradStops.hasNext()) {
                GradientStopElement next = (GradientStopElement) gradStops.next();
                ColorFormatContext colorFormat = ColorResolver.resolve(next.getNode(), parent2.theme);
                lineFmt.setColor(colorFormat.toColor());
                lineFmt.setAlpha(colorFormat.getAlpha() / 255.0);
            }
        }
    }

    /**
     * Chooses the word-art shape type from the body's warp preset name by exact, case-sensitive
     * match. A missing spec, body properties or preset, an unknown name, and "textPlain" all give
     * type 136, so every path sets some type.
     */
    private void applyTextShapeType(TextBody body, Shape shape) {
        if( (body.spec == null) || (body.spec.bodyProps == null) || (body.spec.bodyProps.warpPreset == null)  ) {
            shape.setShapeType(136);
            return;
        }

        String preset = body.spec.bodyProps.warpPreset;

        if (preset.compareTo("textArchDown") == 0) {
            shape.setShapeType(145);
        } else if (preset.compareTo("textArchDownPour") == 0) {
            shape.setShapeType(149);
        } else if (preset.compareTo("textArchUp") == 0) {
            shape.setShapeType(144);
        } else if (preset.compareTo("textArchUpPour") == 0) {
            shape.setShapeType(148);
        } else if (preset.compareTo("textButton") == 0) {
            shape.setShapeType(147);
        } else if (preset.compareTo("textButtonPour") == 0) {
            shape.setShapeType(151);
        } else if (preset.compareTo("textCanDown") == 0) {
            shape.setShapeType(175);
        } else if (preset.compareTo("textCanUp") == 0) {
            shape.setShapeType(174);
        } else if (preset.compareTo("textCascadeDown") == 0) {
            shape.setShapeType(155);
        } else if (preset.compareTo("textCascadeUp") == 0) {
            shape.setShapeType(154);
        } else if (preset.compareTo("textChevron") == 0) {
            shape.setShapeType(140);
        } else if (preset.compareTo("textChevronInverted") == 0) {
            shape.setShapeType(141);
        } else if (preset.compareTo("textCircle") == 0) {
            shape.setShapeType(146);
        } else if (preset.compareTo("textCirclePour") == 0) {
            shape.setShapeType(150);
        } else if (preset.compareTo("textCurveDown") == 0) {
            shape.setShapeType(153);
        } else if (preset.compareTo("textCurveUp") == 0) {
            shape.setShapeType(152);
        } else if (preset.compareTo("textDeflate") == 0) {
            shape.setShapeType(161);
        } else if (preset.compareTo("textDeflateBottom") == 0) {
            shape.setShapeType(163);
        } else if (preset.compareTo("textDeflateInflate") == 0) {
            shape.setShapeType(166);
        } else if (preset.compareTo("textDeflateInflateDeflate") == 0) {
            shape.setShapeType(167);
        } else if (preset.compareTo("textDeflateTop") == 0) {
            shape.setShapeType(165);
        } else if (preset.compareTo("textFadeDown") == 0) {
            shape.setShapeType(171);
        } else if (preset.compareTo("textFadeLeft") == 0) {
            shape.setShapeType(169);
        } else if (preset.compareTo("textFadeRight") == 0) {
            shape.setShapeType(168);
        } else if (preset.compareTo("textFadeUp") == 0) {
            shape.setShapeType(170);
        } else if (preset.compareTo("textInflate") == 0) {
            shape.setShapeType(160);
        } else if (preset.compareTo("textInflateBottom") == 0) {
            shape.setShapeType(162);
        } else if (preset.compareTo("textInflateTop") == 0) {
            shape.setShapeType(164);
        } else if (preset.compareTo("textNoShape") == 0) {
            shape.setShapeType(24);
        } else if (preset.compareTo("textPlain") == 0) {
            shape.setShapeType(136);
        } else if (preset.compareTo("textRingInside") == 0) {
            shape.setShapeType(142);
        } else if (preset.compareTo("textRingOutside") == 0) {
            shape.setShapeType(143);
        } else if (preset.compareTo("textSlantDown") == 0) {
            shape.setShapeType(173);
        } else if (preset.compareTo("textStop") == 0) {
            shape.setShapeType(137);
        } else if (preset.compareTo("textTriangle") == 0) {
            shape.setShapeType(138);
        } else if (preset.compareTo("textTriangleInverted") == 0) {
            shape.setShapeType(139);
        } else if (preset.compareTo("textWave1") == 0) {
            shape.setShapeType(156);
        } else if (preset.compareTo("textWave2") == 0) {
            shape.setShapeType(157);
        } else if (preset.compareTo("textDoubleWave1") == 0) {
            shape.setShapeType(158);
        } else if (preset.compareTo("textWave4") == 0) {
            shape.setShapeType(159);
        } else {
            shape.setShapeType(136);
        }
    }

    /**
     * Builds one text string for the shape's client text box from any text already in it, followed
     * by every paragraph of body, and records a run for each text run: its start offset in the
     * combined string and a workbook font index. Text-box anchoring, autofit kind and insets come
     * from body.spec. Paragraph alignment and the anchor are single values for the whole text
     * object. Nothing is written to the text box when the combined text ends up empty.
     */
    private void applyTextBody(TextBody body, CellFont origFont) {
        Iterator it = body.iterator();
        Shape shape = parent2.drawingState.getShape();
        StringBuilder sbTxt = new StringBuilder();
        List runs = new ArrayList(4);

        Sheet sheet = parent2.drawingState.getSheet();
        CellFontMgr fontMgr = sheet.getWorkbook().getFontMgr();

        // vertical anchor flags of the text box
        int horianchor = 0; 

        // Without a body spec the text format is left untouched and the anchor stays at 0.
        if (body.spec != null) {
            if (body.spec.placeholderType != null) {
                // Only these five placeholder values are recognised; any other value leaves the
                // anchor at 0, the same as "t".
                if (body.spec.placeholderType.equals("b")) {
                    horianchor = 1048576; 
                } else if (body.spec.placeholderType.equals("ctr")) {
                    horianchor = 524288; 
                } else if (body.spec.placeholderType.equals("dist")) { 
                    horianchor = 4194304; 
                } else if (body.spec.placeholderType.equals("just")) {
                    horianchor = 2097152; 
                } else if (body.spec.placeholderType.equals("t")) {
                    horianchor = 0; 
                }
            }

            TextFormat txtFrm;

            // A missing or constant text format is not edited in place; a fresh TextFormat is
            // built and later stored on the shape.
            if ( (shape.getTextFormat() == null) || shape.getTextFormat().isConstant() ) {
                txtFrm = new TextFormat(false);
            } else {
                txtFrm = shape.getTextFormat();
            }

            if (body.spec.paragraphs != null) {
                // The autofit choice sets the format kind: shape autofit gives 2, normal autofit 1
                // and no autofit 0; with no choice the kind is left as it was.
                if (body.spec.paragraphs.getValue() instanceof ShapeAutoFit) {
                    txtFrm.setKind(2);
                } else if (body.spec.paragraphs.getValue() instanceof NormalAutoFit) {
                    txtFrm.setKind(1);
                } else if (body.spec.paragraphs.getValue() instanceof NoAutoFit) {
                    txtFrm.setKind(0);
                }
            }

            // Enabled is set first and then turned off again by any inset that is present, so the
            // format stays enabled only when all four inset values are absent.
            txtFrm.setEnabled(true);

            if (body.spec.id != null) {
                // Each inset value is truncated by integer division; 45720 becomes 45720 / 639 =
                // 71.
                txtFrm.setLeftInset(body.spec.id.getValue().intValue()  / EMU_TO_HUNDRETH_POINT);
                txtFrm.setEnabled(false);
            }

            if (body.spec.customGeometry != null) {
                txtFrm.setTopInset(body.spec.customGeometry.getValue().intValue() / EMU_TO_HUNDRETH_POINT);
                txtFrm.setEnabled(false);
            }

            if (body.spec.rightToLeft != null) {
                txtFrm.setRightInset(body.spec.rightToLeft.getValue().intValue() / EMU_TO_HUNDRETH_POINT);
                txtFrm.setEnabled(false);
            }

            if (body.spec.endMarker != null) {
                txtFrm.setBottomInset(body.spec.endMarker.getValue().intValue() / EMU_TO_HUNDRETH_POINT);
                txtFrm.setEnabled(false);
            }
           
            shape.setTextFormat(txtFrm);
        }

        // The client text box is cast to CVTextObject, so it must be either null or of that type.
        CVTextObject textObj = (CVTextObject) parent2.drawingState.getShape().getClientTextbox();

        if( (textObj != null) && (textObj.getText() != null) && (textObj.getText().length() > 0) ) {
            // Existing text is kept and followed by a newline; since the buffer is then non-empty,
            // the paragraph loop adds one more newline, so existing "A" is followed by "A\n\n"
            // before the first paragraph.
            sbTxt.append(textObj.getText() + '\n');
        }

        // paragraph alignment flags
        int parAlign = 8388608;

        while (it.hasNext()) {
            TextParagraph paragraph = (TextParagraph) it.next();

            // Paragraphs are separated by a newline; the first paragraph gets none unless earlier
            // text is already in the buffer.
            if (sbTxt.length() > 0) {
                sbTxt.append('\n');
            }

            if ( (paragraph.paragraph != null) && (paragraph.paragraph.alignment != null) ) {
                if (paragraph.paragraph.alignment.compareTo("ctr") == 0) {
                    parAlign = 16777216;
                } else if (paragraph.paragraph.alignment.compareTo("dist") == 0) {
                    parAlign = 536870912;
                } else if (paragraph.paragraph.alignment.compareTo("just") == 0) {
                    parAlign = 134217728;
                } else if (paragraph.paragraph.alignment.compareTo("justLow") == 0) {
                    parAlign = 134217728;
                } else if (paragraph.paragraph.alignment.compareTo("l") == 0) {
                    parAlign = 8388608;
                } else if (paragraph.paragraph.alignment.compareTo("r") == 0) {
                    parAlign = 33554432;
                } else if (paragraph.paragraph.alignment.compareTo("thaiDist") == 0) {
                    parAlign = 536870912;
                }
            }

            Iterator it2 = paragraph.iterator(); 

            while (it2.hasNext()) {
                TextRunChoice node = (TextRunChoice) it2.next();

                // A text field contributes its id, a line break a newline, and a text run its text
                // plus a run entry; other node kinds add nothing.
                if (node.getValue() instanceof TextField) {
                    sbTxt.append(((TextField) node.getValue()).id);
                } else if (node.getValue() instanceof LineBreak) {
                    sbTxt.append("\n");
                } else if (node.getValue() instanceof TextRun) {
                    TextRun nodeTxt = (TextRun) node.getValue();
                    int fontIndex;

                    // With run properties, CellStyleConverter.buildCellFont derives the font from
                    // those properties, the theme and origFont; without them the font copies
                    // origFont's name, size, colour and character set with every other flag off.
                    // getFontIndex turns the font into an index into the workbook's font table.
                    if (nodeTxt.runProperties != null) {
                        fontIndex = fontMgr.getFontIndex(CellStyleConverter.buildCellFont(sheet, nodeTxt.runProperties, parent2.theme, 
                            origFont, false, false));
                    } else {
                        fontIndex = fontMgr.getFontIndex(new CellFont(origFont.getFontName(), origFont.getSize(), origFont.getColor(),
                            false, false, (byte) 0, false, (byte) 0, origFont.getCharSet()));
                    }

                    // The run starts at the buffer length before its text is appended; for runs
                    // "Hi" then "there" in an empty buffer the starts are 0 and 2. Both values are
                    // narrowed to short, so an offset above 32767 wraps to a negative number.
                    runs.add(new ShortTriple((short) sbTxt.length(), (short) fontIndex));
                    sbTxt.append(nodeTxt.text);
                }
            }
        }

        // The text box is created only here, once there is text to store; alignment and anchor are
        // written on every call that produces text.
        if (sbTxt.length() != 0) {
            if (textObj == null) {
                textObj = new CVTextObject();
                parent2.drawingState.getShape().setClientTextbox(textObj);
            }

            textObj.setText(sbTxt.toString());
            textObj.setParagraphAlignment(parAlign);
            textObj.setTextAlignment(horianchor);

            if (runs.size() > 0) {
                ShortTriple[] newRuns;

                // Runs already on the text object come first and the new runs follow, matching
                // their offsets in the combined string; with 2 existing and 3 new runs the result
                // holds 5 entries.
                if ( (textObj.getRuns() != null)  && (textObj.getRuns().length != 0) ) {
                    newRuns = new ShortTriple[runs.size() + textObj.getRuns().length];

                    int pos = 0;
                    for (; pos < textObj.getRuns().length; pos++) {
                        newRuns[pos] = textObj.getRuns()[pos];
                    }

                    for (int i = 0; i < runs.size(); i++) {
                        newRuns[pos] = (ShortTriple) runs.get(i);
                        pos++;
                    }
                } else {
                    newRuns = new ShortTriple[runs.size()];

                    for (int i = 0; i < runs.size(); i++) {
                        newRuns[i] = (ShortTriple) runs.get(i);
                    }
                }

                textObj.setRuns(newRuns);
            }
        }
    }

    /**
     * Turns the shape into word art driven by wordArtText's run properties: all body text is
     * flattened into a GeoTextFormat, paragraphs are joined with no separator (only line breaks
     * add "\n"), then font size and name, bold, autosize, line, fill, shape type and shadow are
     * set. The shape's client text box is removed, so the text lives only in the geo text. The
     * shape must implement ShapeProperties, since it is cast to it.
     */
    private void applyWordArtText(TextBody body, TextRun wordArtText, CellFont origFont) {
        if (wordArtText.runProperties.shapeProps != null) {
            TextRunProperties textStyle = wordArtText.runProperties;
            Shape shape = parent2.drawingState.getShape(); 
            ((ShapeProperties) shape).setArrowOK(false);
            GeoTextFormat geoText = new GeoTextFormat(false);

            Iterator it = body.iterator();
            StringBuilder sbTxt = new StringBuilder();

            while (it.hasNext()) {
                Iterator it2 = ((TextParagraph) it.next()).iterator();

                while (it2.hasNext()) {
                    TextRunChoice node = (TextRunChoice) it2.next();

                    if (node.getValue() instanceof TextField) {
                        sbTxt.append(((TextField) node.getValue()).id);
                    } else if (node.getValue() instanceof LineBreak) {
                        sbTxt.append("\n");
                    } else if (node.getValue() instanceof TextRun) {
                        TextRun text = (TextRun) node.getValue();
                        sbTxt.append(text.text);
                    }
                }
            }

            geoText.setText(sbTxt.toString());

            if (wordArtText.runProperties.extents != null) {
                // The extents value is divided by 100.0, so 2400 gives a font size of 24.0;
                // without it the default font's size is used.
                geoText.setFontSize(wordArtText.runProperties.extents.getValue().intValue() / 100.0);
            } else {
                geoText.setFontSize(origFont.getSize());
            }

            // For runs tagged with a language other than "en-US", the font name is looked for in
            // fontRef, then effectRef, then fillRef, then the localized name, and last the default
            // font. For "en-US" or untagged runs, only fillRef, the localized name and the default
            // font are tried.
            if ((textStyle.id != null) && !textStyle.id.equals("en-US")) {
                if (textStyle.fontRef != null) {
                    geoText.setFontName(textStyle.fontRef.value);
                } else if (textStyle.effectRef != null) {
                    geoText.setFontName(textStyle.effectRef.value);
                } else if (textStyle.fillRef != null) {
                    geoText.setFontName(textStyle.fillRef.value);
                } else if (parent2.drawingState.getFontContext() != null) {
                    geoText.setFontName(CellStyleConverter.localizeFontName(textStyle.id, parent2.drawingState.getFontContext()));
                } else {
                    geoText.setFontName(origFont.getFontName());
                }
            } else {
                if ( (textStyle.fillRef != null) && (textStyle.fillRef.value != null) ) {
                    geoText.setFontName(textStyle.fillRef.value);
                } else if (parent2.drawingState.getFontContext() != null) {
                    geoText.setFontName(CellStyleConverter.localizeFontName("en-US", parent2.drawingState.getFontContext()));
                } else {
                    geoText.setFontName(origFont.getFontName());
                }
            }

            // The run's hasTextBox flag, when present, sets bold, and its isPlaceholder value sets
            // autosize; absent values leave the GeoTextFormat defaults.
            if (textStyle.hasTextBox != null) {
                geoText.setBold(textStyle.hasTextBox.booleanValue());
            }

            if (textStyle.isPlaceholder != null) {
                geoText.setAutoSize(textStyle.isPlaceholder);
            }

            // Word wrap is always on and geo-text shadowing always off; any shadow effect is
            // applied to the shape's outer shadow format further down instead.
            geoText.setWordWrap(true);
            geoText.setShadowed(false);

            if (textStyle.bodyProps != null) {
                // A line width of exactly 0.0 disables the shape's existing line format, which
                // must therefore be non-null. Any other case builds a new LineFormat from the
                // dash, the line fill and the width, then replaces the shape's line with it.
                if ( (textStyle.bodyProps.getLineWidth() != null)
                        && (textStyle.bodyProps.getLineWidth().getValue().getValue().doubleValue() == 0.0) ) {
                    shape.getLineFormat().setEnabled(false);
                } else {
                    LineFormat lineFormat = new LineFormat(false);

                    if (textStyle.bodyProps.getDashStyle() != null) {
                        applyDashStyle(lineFormat, textStyle.bodyProps.getDashStyle());
                    }

                    if (textStyle.bodyProps.getLineFill() != null) {
                        applyLineFill(lineFormat, textStyle.bodyProps.getLineFill());
                    }

                    if (textStyle.bodyProps.getLineWidth() != null) {
                        // convert EMU to points
                        lineFormat.setWidth(textStyle.bodyProps.getLineWidth().getValue().getValue().doubleValue() / 12700.0);
                    }

                    lineFormat.setEnabled(true);
                    shape.setLineFormat(lineFormat);
                }
            }

            // The run's fill choice is written into a new FillFormat that replaces the shape's
            // fill; without a fill choice the shape's fill is kept.
            if (textStyle.paragraphs != null) {
                FillFormat textFilLFrm = new FillFormat(false);
                applyFillProperties(textFilLFrm, textStyle.paragraphs);
                shape.setFillFormat(textFilLFrm);
            }

            // The shape type comes from the text body's warp preset, not from the run.
            applyTextShapeType(body, shape);

            shape.setClientTextbox(null);
            shape.setGeoTextFormat(geoText);

            // In an EffectList an outer shadow takes precedence over a preset shadow. In an
            // EffectContainer every item is visited and each shadow item overwrites the previous
            // one, so the last shadow in the list wins.
            if (textStyle.shapeProps.getValue() instanceof EffectList) {
                EffectList shapePR = (EffectList) textStyle.shapeProps.getValue();

                if (shapePR.getOuterShadow() != null) {
                    shape.setOuterShadowFormat(buildOuterShadow(shapePR.getOuterShadow()));
                } else if (shapePR.getPresetShadow() != null) {
                    shape.setOuterShadowFormat(buildSimpleOuterShadow(shapePR.getPresetShadow()));
                }
            } else if (textStyle.shapeProps.getValue() instanceof EffectContainer) {
                Iterator it2 = ((EffectContainer) textStyle.shapeProps.getValue()).itemIterator();

                while (it2.hasNext()) {
                    Object choice = ((EffectChoice) it2.next()).getChoice();

                    if (choice instanceof OuterShadowEffect) {
                        shape.setOuterShadowFormat(buildOuterShadow((OuterShadowEffect) choice));
                    } else if (choice instanceof PresetShadowEffect) {
                        shape.setOuterShadowFormat(buildSimpleOuterShadow((PresetShadowEffect) choice));
                    }
                }
            }
        }
    }

    /**
     * Applies a finished shape-properties element to the current shape. The picture-frame type
     * (75) is recorded before anything changes and restored at the end. The context's fill, line
     * and effect layers are handed to the drawing state and then cleared on the context. Inside a
     * root shape the picture bounds become ratios of the enclosing group's offset and extent.
     * applyToShape copies the remaining context onto the shape, which must be an AutoShape. A
     * relationship id also turns the shape into type 75.
     */
    private void applyShapeProperties(ElementFrame frame) {
        Shape shape = parent2.drawingState.getShape();
        boolean isPictureFrame = shape.getShapeType() == 75;
        PictureContext pictureContext = ((ShapePropertiesFrame) frame).getPictureContext();

        parent2.drawingState.addLayer(pictureContext.fillLayer);
        parent2.drawingState.addLayer(pictureContext.lineLayer);
        parent2.drawingState.addLayer(pictureContext.effectLayer);

        pictureContext.fillLayer = null;
        pictureContext.lineLayer = null;
        pictureContext.effectLayer = null;

        // The rotation defaults to 0 when the context has none, and is always written to the
        // shape.
        double rotation = 0;
        if (pictureContext.getRotation() != null) {
            rotation = pictureContext.getRotation();
        }

        shape.setRotation(rotation);

        // Group offset and extent are read from the top of boundsStack in EMU and converted to
        // points, the same unit as the picture bounds. With offset 0 and extent 100 points, a
        // picture at y 25 with height 50 gets top 0.25 and bottom 0.75.
        if (parent2.drawingState.getRootShape() != null) {
            FloatRectangularBounds pictureBounds = (FloatRectangularBounds) pictureContext.bounds;
            RatioBounds bounds = new RatioBounds();

            double offX = UnitConverter.toPoints(Long.toString(((LongQuad) parent2.drawingState.boundsStack.peek()).first), Unit.emu);
            double offY = UnitConverter.toPoints(Long.toString(((LongQuad) parent2.drawingState.boundsStack.peek()).second), Unit.emu);
            double extentX = UnitConverter.toPoints(Long.toString(((LongQuad) parent2.drawingState.boundsStack.peek()).third), Unit.emu);
            double extentY = UnitConverter.toPoints(Long.toString(((LongQuad) parent2.drawingState.boundsStack.peek()).fourth), Unit.emu);

            if (!RotationUtil.needsRotatedBounds(rotation)) {
                double top = (pictureBounds.getY() - offY) / extentY;
                double bottom = (pictureBounds.getY() + pictureBounds.getHeight() - offY) / extentY;
                double left = (pictureBounds.getX() - offX) / extentX;
                double right = (pictureBounds.getX() + pictureBounds.getWidth() - offX) / extentX;

                bounds.setTop(top);
                bounds.setBottom(bottom);
                bounds.setLeft(left);
                bounds.setRight(right);

                shape.setBounds(new ChildBounds(bounds));
            } else {
                // For rotations that need rotated bounds, the rectangle is rounded to whole
                // numbers and passed to RotationUtil.rotateBounds, which updates it in place
                // before the ratios are taken.
                Rectangle rot = new Rectangle(pictureBounds.getIntX(), pictureBounds.getIntY(), pictureBounds.getIntWidth(), pictureBounds.getIntHeight());
                RotationUtil.rotateBounds(rot);

                double top = (rot.getY() - offY) / extentY;
                double bottom = (rot.getY() + rot.getHeight() - offY) / extentY;
                double left = (rot.getX() - offX) / extentX;
                double right = (rot.getX() + rot.getWidth() - offX) / extentX;

                bounds.setTop(top);
                bounds.setBottom(bottom);
                bounds.setLeft(left);
                bounds.setRight(right);

                shape.setBounds(new ChildBounds(bounds));
            }
        }

        pictureContext.bounds = null;
        pictureContext.applyToShape((AutoShape) shape);

        // a plain white RGB fill is replaced by a system colour
        if ( (shape.getFillFormat() != null) && (shape.getFillFormat().getColor() != null) &&
                (shape.getFillFormat().getColor().getType() == 0) &&
                (shape.getFillFormat().getColor().getRgb() == 0xFFFFFF) ) {
            // The replacement colour uses model 8 and index 65 on a white MSOColor. When the
            // current fill format is constant, a new FillFormat carrying only this colour replaces
            // it, and the constant format's other settings are not copied.
            MSOColor color = new MSOColor(java.awt.Color.white);
            color.setModel(8);
            color.setIndex(65);

            if (shape.getFillFormat().isConstant()) {
                FillFormat fillFormat = new FillFormat(false); 
                fillFormat.setColor(color);
                shape.setFillFormat(fillFormat);
            } else {
                shape.getFillFormat().setColor(color);
            }
        }

        // A non-negative relationship number is stored on the drawing state as "rId" plus the
        // number, for example 3 gives "rId3".
        if ( (pictureContext.relId != null) && (pictureContext.relId.value != null) && (pictureContext.relId.value.intValue() >= 0) ) {
            parent2.drawingState.setRelId("rId" + pictureContext.relId.value);
            shape.setShapeType(75);
        }

        // Restores the picture-frame type recorded on entry, in case applying the context changed
        // it.
        if (isPictureFrame) {
            shape.setShapeType(75);
        }
    }

    /**
     * Builds a ShapeBinding for the current shape's id and fills in the start and end connections
     * when present. Each referenced id is translated through idMap when it has an entry; an
     * unmapped id is used as it stands and the binding is registered under that id in shapeById.
     * Each connection's index is unboxed, so it must be non-null. The binding ends up on the
     * drawing state's current binding.
     */
    private void applyConnectorProperties(ElementFrame frame) {
        ConnectorProperties connector = (ConnectorProperties) ((ConnectorPropertiesFrame) frame).getValue();
        Shape shape = parent2.drawingState.getShape();
        ShapeBinding shapeBinding = new ShapeBinding((int) shape.getShapeID());

        ConnectionRef startRef = connector.startRef;

        if (startRef != null) {
            int startShape;

            // The int id is autoboxed as the map key, and the mapped value is read back as a Long.
            if (parent2.drawingState.idMap.containsKey(startRef.feature.getValue().intValue())) {
                startShape = ((Long) parent2.drawingState.idMap.get(startRef.feature.getValue().intValue())).intValue();
            } else {
                startShape = (startRef.feature.getValue()).intValue();
                parent2.drawingState.shapeById.put(startShape, shapeBinding);
            }

            shapeBinding.setStartId((long) startShape);
            shapeBinding.setStartIndex(startRef.index.intValue());
        }

        ConnectionRef endRef = connector.endRef;

        if (endRef != null) {
            int endShape;

            if (parent2.drawingState.idMap.containsKey(endRef.feature.getValue().intValue())) {
                endShape = ((Long) parent2.drawingState.idMap.get(endRef.feature.getValue().intValue())).intValue();
            } else {
                endShape = (endRef.feature.getValue()).intValue();
                parent2.drawingState.shapeById.put(endShape, shapeBinding);
            }

            shapeBinding.setEndId((long) endShape);
            shapeBinding.setEndIndex(endRef.index.intValue());
        }

        parent2.drawingState.getCurrentBinding().binding = shapeBinding;
    }

    /**
     * Applies a finished transform element to the current shape, or to the root shape when there
     * is none. A group transform also stores its child offset and extent, in EMU, into the top of
     * boundsStack for the group's children. Flip flags and rotation are copied when present.
     * Bounds become ratios of the enclosing group's offset and extent when a parent exists;
     * otherwise absolute bounds are set only when the shape has none yet.
     */
    private void applyTransform(ElementFrame frame) {
        Shape shape = parent2.drawingState.getShape();

        if (shape == null) {
            shape = parent2.drawingState.getRootShape();
        } 

        if (frame instanceof GroupTransformFrame) {
            GroupTransform globalXf = (GroupTransform) ((GroupTransformFrame) frame).getValue();

            ((LongQuad) parent2.drawingState.boundsStack.peek()).first = globalXf.getWriteSource().getX().getValue(); 
            ((LongQuad) parent2.drawingState.boundsStack.peek()).second = globalXf.getWriteSource().getY().getValue(); 

            ((LongQuad) parent2.drawingState.boundsStack.peek()).third = globalXf.getWriteTarget().getWidth().getValue(); 
            ((LongQuad) parent2.drawingState.boundsStack.peek()).fourth = globalXf.getWriteTarget().getHeight().getValue(); 

            if (globalXf.isReadable() != null) {
                shape.setFlipH(globalXf.isReadable());
            }

            if (globalXf.isWritable() != null) {
                shape.setFlipV(globalXf.isWritable());
            }

            if (globalXf.getAccess() != null) {
                shape.setRotation(globalXf.getAccess().getRotation());
            }

            // With more than one shape on shapeStack, the group's bounds are ratios of the offsets
            // returned by getOffsets. For offset 0 and extent 1000000, a y of 250000 with height
            // 500000 gives top 0.25 and bottom 0.75.
            if (parent2.drawingState.shapeStack.size() > 1) {
                RatioBounds bounds = new RatioBounds();

                double offX = parent2.drawingState.getOffsets().first;
                double offY = parent2.drawingState.getOffsets().second;
                double extentX = parent2.drawingState.getOffsets().third;
                double extentY = parent2.drawingState.getOffsets().fourth;

                double top = (double) (globalXf.getReadSource().getY().getValue().longValue() - offY) / extentY; 
                double bottom = (double) (globalXf.getReadSource().getY().getValue() + globalXf.getReadTarget().getHeight().getValue() - offY) / extentY;
                double left = (double) (globalXf.getReadSource().getX().getValue().longValue() - offX) / extentX;
                double right = (double) (globalXf.getReadSource().getX().getValue() + globalXf.getReadTarget().getWidth().getValue() - offX) / extentX;

                bounds.setTop(top);
                bounds.setBottom(bottom);
                bounds.setLeft(left);
                bounds.setRight(right);

                shape.setBounds(new ChildBounds(bounds));
            } else if ( (shape.getBounds() == null) && (globalXf.getReadTarget() != null) && (globalXf.getReadSource() != null) ) {
                // Pixel values are multiplied by the sheet scale and then truncated; 100 pixels at
                // scale 1.5 become 150. Sheet.toBounds turns the pixel rectangle into the shape's
                // bounds.
                float scale = parent2.drawingState.getSheet().getScale();

                int leftPos = (int) (UnitConverter.toPixels(Integer.toString(globalXf.getReadSource().getX().getValue().intValue()), Unit.emu) * scale);
                int topPos = (int) (UnitConverter.toPixels(Integer.toString(globalXf.getReadSource().getY().getValue().intValue()), Unit.emu) * scale);
                int width = (int) (UnitConverter.toPixels(Integer.toString(globalXf.getReadTarget().getWidth().getValue().intValue()), Unit.emu) * scale);
                int height = (int) (UnitConverter.toPixels(Integer.toString(globalXf.getReadTarget().getHeight().getValue().intValue()), Unit.emu) * scale);

                Rectangle moveBounds = new Rectangle(leftPos, topPos, width, height);

                shape.setBounds(parent2.drawingState.getSheet().toBounds(moveBounds));
            }

		} 
		else {
			// A plain transform copies flips and rotation. With any shape on shapeStack it sets
			// ratio bounds against the raw EMU values at the top of boundsStack and records the
			// transform's width and height on the drawing state's anchor.
			Transform bmPr = (Transform) ((TransformFrame) frame).getValue();

            if (bmPr.isShowGrid() != null) {
                shape.setFlipH(bmPr.isShowGrid());
            }

            if (bmPr.isShowGuides() != null) {
                shape.setFlipV(bmPr.isShowGuides());
            } 

            if (bmPr.getStyleSource() != null) {
                shape.setRotation(bmPr.getStyleSource().getRotation());
            }

            if (parent2.drawingState.shapeStack.size() > 0) {
                RatioBounds bounds = new RatioBounds();

                double offX = ((LongQuad) parent2.drawingState.boundsStack.peek()).first;
                double offY = ((LongQuad) parent2.drawingState.boundsStack.peek()).second;
                double extentX = ((LongQuad) parent2.drawingState.boundsStack.peek()).third;
                double extentY = ((LongQuad) parent2.drawingState.boundsStack.peek()).fourth;

                double top = (double) (bmPr.getDataSource().getY().getValue().longValue() - offY) / extentY; 
                double bottom = (double) (bmPr.getDataSource().getY().getValue() + bmPr.getDrawingContext().getHeight().getValue() - offY) / extentY;
                double left = (double) (bmPr.getDataSource().getX().getValue().longValue() - offX) / extentX;
                double right = (double) (bmPr.getDataSource().getX().getValue() + bmPr.getDrawingContext().getWidth().getValue() - offX) / extentX;

                parent2.drawingState.anchor.x = bmPr.getDrawingContext().getWidth().getValue().intValue();
                parent2.drawingState.anchor.y = bmPr.getDrawingContext().getHeight().getValue().intValue();

                bounds.setTop(top);
                bounds.setBottom(bottom);
                bounds.setLeft(left);
                bounds.setRight(right);

                shape.setBounds(new ChildBounds(bounds));
            } else if ((shape.getBounds() == null) && (bmPr.getDrawingContext() != null) && (bmPr.getDataSource() != null)) {
                int leftPos = (int) UnitConverter.toPixels(Integer.toString(bmPr.getDataSource().getX().getValue().intValue()), Unit.emu);
                int topPos = (int) UnitConverter.toPixels(Integer.toString(bmPr.getDataSource().getY().getValue().intValue()), Unit.emu);
                int width = (int) UnitConverter.toPixels(Integer.toString(bmPr.getDrawingContext().getWidth().getValue().intValue()), Unit.emu);
                int height = (int) UnitConverter.toPixels(Integer.toString(bmPr.getDrawingContext().getHeight().getValue().intValue()), Unit.emu);

                Rectangle moveBounds = new Rectangle(leftPos, topPos, width, height);

                shape.setBounds(parent2.drawingState.getSheet().toBounds(moveBounds));
            }
        } 
    }

    /**
     * Picks the word-art path when findTextRun finds a run carrying effects, otherwise the
     * text-box path. The drawing state's default font serves as the fallback font in both.
     */
    private void importTextBody(ElementFrame frame) {
        TextBody body = (TextBody) ((TextBodyFrame) frame).getValue();
        TextRun textRun = findTextRun(body);
        CellFont deaultFont = this.parent2.drawingState.getDefaultFont();

        if (textRun != null) {
            applyWordArtText(body, textRun, deaultFont);
        } else {
            applyTextBody(body, deaultFont);
        }
    }

    /**
     * Dispatches on the local name of the element that just ended; names not matched here,
     * including "ext", "off", "scene3d", "sp3d" and "stretch", change nothing. tagLocal must be
     * non-empty, since its first character is read.
     */
    @Override
    public void childEnded(String tagLocal, ElementFrame frame) {
        // The first character splits the names before any full comparison: names starting before
        // 'm' in character order, such as "blip" and "ln", go to the first branch, and the rest,
        // such as "spPr" and "xfrm", go to the second.
        if (tagLocal.charAt(0) < 'm') {
            if (tagLocal.equals("blip")) {
                // A missing blip format is replaced by an empty one, and the shape's fill and line
                // are both set to disabled formats, leaving the picture as the only visible
                // content.
                BlipFormat blipFormat = ((BlipFrame) frame).getBlipContext().toBlipFormat();

                if (blipFormat == null) {
                    blipFormat = new BlipFormat();
                }

                parent2.drawingState.getShape().setBlipFormat(blipFormat);

                FillFormat fill = new FillFormat(false);
                fill.setEnabled(false);
                parent2.drawingState.getShape().setFillFormat(fill);

                LineFormat line = new LineFormat(false);
                line.setEnabled(false);
                parent2.drawingState.getShape().setLineFormat(line);
            } else if (tagLocal.equals("blipFill")) {
                BlipFormatContext pictureContext = ((BlipFillFrame) frame).getBlipContext();
                Shape shape = parent2.drawingState.getShape();

                // a group keeps the blip for its children
                if (shape instanceof GroupShape) {
                    parent2.drawingState.setBlip(pictureContext);
                } else {
                    // A non-group shape receives the blip format directly, with its fill and line
                    // disabled as for a plain blip.
                    BlipFormat blipFormat = pictureContext.toBlipFormat();

                    if (blipFormat == null) {
                        blipFormat = new BlipFormat();
                    }
                    shape.setBlipFormat(blipFormat);

                    FillFormat fill = new FillFormat(false);
                    fill.setEnabled(false);
                    shape.setFillFormat(fill);

                    LineFormat line = new LineFormat(false);
                    line.setEnabled(false);
                    shape.setLineFormat(line);
                }
            } else if (tagLocal.equals("cNvCxnSpPr")) {
                // Connector start and end references become a ShapeBinding on the drawing state.
                applyConnectorProperties(frame);
            } else if (tagLocal.equals("effectLst")) {
                // Effects reach the current shape and, through applyEffectList, every AutoShape
                // nested under a group.
                PictureContext pictureContext = ((EffectListFrame) frame).getPictureContext();
                applyEffectList(parent2.drawingState.getShape(), pictureContext);
            } else if (!tagLocal.equals("ext")) {
                // A gradient fill on a group is kept on the drawing state; any other shape gets
                // the converted fill. An "ln" element applies its line context to the current
                // shape's existing line format, so the shape must be an AutoShape with a non-null
                // line format.
                if (tagLocal.equals("gradFill")) {
                    Shape shape = parent2.drawingState.getShape();
                    FillFormatContext pictureContext = ((GradientFillFrame) frame).getFillFormat();

                    if (shape instanceof GroupShape) {
                        parent2.drawingState.setFill(pictureContext);
                    } else {
                        shape.setFillFormat(pictureContext.toFill());
                    }
                } else if (tagLocal.equals("ln")) {
                    ((LineFrame) frame).getLineContext().applyTo(((AutoShape) parent2.drawingState.getShape()).getLineFormat());
                }
            }
        } else if (!tagLocal.equals("off")) {
            // Pattern fills follow the same rule as gradient fills: stored on the drawing state
            // for a group, set directly on any other shape.
            if (tagLocal.equals("pattFill")) {
                Shape shape = parent2.drawingState.getShape();
                FillFormatContext pictureContext = ((PatternFillFrame) frame).getFillContext();

                if( shape instanceof GroupShape ) {
                    parent2.drawingState.setFill(pictureContext);
                } else {
                    shape.setFillFormat(pictureContext.toFill());
                }
            } else if (tagLocal.equals("picLocks")) {
                PictureLocks pictureContext = (PictureLocks) frame.getValue();

                // Only an explicit lock-aspect value is copied; otherwise the shape keeps its
                // current setting.
                if (pictureContext.lockAspect != null) {
                    parent2.drawingState.getShape().setLockAspectRatio(pictureContext.lockAspect);
                }
            } else if ( !tagLocal.equals("scene3d") && !tagLocal.equals("sp3d") ) {
                if (tagLocal.equals("spPr")) {
                    applyShapeProperties(frame);
                } else if (tagLocal.equals("srcRect")) {
                    RatioBounds bounds = ColorConverter.toRatioBounds((RelativeRect) ((SourceRectFrame) frame).getValue());
                    // The shape must already have a blip format, such as one set by the blip
                    // handler, since the source rectangle is written onto it.
                    parent2.drawingState.getShape().getBlipFormat().setSourceRect(bounds);
                } else if (!tagLocal.equals("stretch")) {
                    if (tagLocal.equals("style")) {
                        // The style reference map is handed to the drawing state as it is.
                        HashMap styles = ((StyleFrame) frame).getStyleRefs();
                        parent2.drawingState.setStyles(styles);
                    } else if (tagLocal.equals("txBody")) {
                        // A text body becomes either word art or client text-box text.
                        importTextBody(frame);
                    } else if (tagLocal.equals("xfrm")) {
                        // Both group and plain transforms are handled by applyTransform, which
                        // tells them apart by frame type.
                        applyTransform(frame);
                    }
                }
            }
        }
    }
}
