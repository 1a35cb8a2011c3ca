/*
 * Turns theme color specifications into ColorFormatContext objects and builds the default "Office"
 * format scheme out of model objects. resolveFillColor picks a base color by the concrete spec
 * type held in a ColorValue. It then hands each ColorTransformChain, in iteration order, to
 * applyColorTransform, which maps the transform's name to a color or alpha operation appended to
 * the same context. The builders under createOfficeTheme assemble fill, background fill, line and
 * object-default lists, mostly from "phClr" scheme colors carrying tint, shade and saturation
 * modifiers. No state is shared: every method works only on its arguments or on objects it
 * creates.
 */
package tfm.theme;

import com.tf.drawing.MSOColor;
import tfm.color3.ColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import java.util.ArrayList;
import java.util.Iterator;

import tfm.model.ScopeParts;
import tfm.model.ClauseParts;
import tfm.model.ClauseList;
import tfm.model.ContentList;
import tfm.model.SymbolTable;
import tfm.model.StatementState;
import tfm.model.TypedBinding;
import tfm.model.TypedBindingList;
import tfm.model.HslColorSpec;
import tfm.model.LightRig;
import tfm.model.LineProperties;
import tfm.model.ShapeList;
import tfm.model.LinearShade;
import tfm.model.OuterShadowEffect;
import tfm.model.PathShade;
import tfm.model.ColorRecord;
import tfm.model.FillRef;
import tfm.model.LineRef;
import tfm.model.IdentRef;
import tfm.model.EffectRef;
import tfm.model.PresetColorSpec;
import tfm.model.ChildList;
import tfm.model.TextValue;
import tfm.model.QuadRecord;
import tfm.model.SrgbColorSpec;
import tfm.model.ScRgbColorSpec;
import tfm.model.Scene3DProperties;
import tfm.model.SchemeColorSpec;
import tfm.model.Shape3DProperties;
import tfm.model.TextRange;
import tfm.model.ValueHolder;
import tfm.model.SphereCoords;
import tfm.model.FormatScheme;
import tfm.model.SupplementalFont;
import tfm.model.SystemColorSpec;
import tfm.model.FontSpec;
import tfm.model.ColorValue;
import tfm.model.ColorTransformChain;
import tfm.model.ColorTransformHolder;
import tfm.model.FillChoiceHolder;
import tfm.model.EffectHolder;
import tfm.model.LineChoiceHolder;
import tfm.model.StyleHolder;
import tfm.model.ColorSpecHolder;
import tfm.model.CameraSpec;
import app.drawing.schema.SizeHolder;
import app.drawing.schema.SizeValue;
import app.drawing.schema.HexBox;
import app.drawing.schema.Percentage;
import app.drawing.schema.EmuSize;
import app.drawing.schema.AngleWrap;
import app.drawing.schema.PercentPair;

/**
 * Color resolver
 */
public class ColorResolver {
    /**
     * Resolve ColorValue from theme
     */
    public static ColorFormatContext resolveFillColor(ColorValue colorValue) {
        // Delegates with a newly created ColorNameResolver as the context in which scheme color
        // names are looked up, so callers needing another name table must use the two-argument
        // overload.
        return resolveFillColor(colorValue, new ColorNameResolver());
    }
    
    /**
     * Returns a fresh ColorFormatContext. At most one branch runs, chosen by the runtime class of
     * colorValue.getValue(). If that object is none of the six handled spec types, the context
     * comes back with no color assigned and no operations. In each branch the base color is set
     * first and the spec's modifiers are applied afterwards, so every operation is recorded after
     * the color it acts on. A null colorValue throws NullPointerException at the first getValue
     * call.
     */
    public static ColorFormatContext resolveFillColor(ColorValue colorValue, ColorContext colorContext) {
        ColorFormatContext colorFormat = new ColorFormatContext();
        if (colorValue.getValue() instanceof SrgbColorSpec) {
            SrgbColorSpec List = (SrgbColorSpec) colorValue.getValue();
            // The raw int is read through the HexBox's nested value. The mask-and-shift below
            // exchanges its low and high bytes: 0x112233 becomes (0x33 << 16) | 0x11 | 0x2200 =
            // 0x332211. Any bits above the low 24 are dropped because the top byte is masked with
            // 0xff0000 before shifting.
            int nColor = List.getColor().getValue().getValue();
            // 交换红色与蓝色分量
            colorFormat.color = new MSOColor((nColor & 0xff) << 16 | (0xff0000 & nColor) >> 16 | 0xff00 & nColor);
                                    
            // A null iterator is treated as no modifiers. Otherwise each ColorTransformChain is
            // applied in the order the spec yields them, and the cast throws ClassCastException if
            // the spec holds anything else.
            if (List.iterator() != null) {
                Iterator iterator = List.iterator();
                while (iterator.hasNext()) {
                    ColorTransformChain colorModifier = (ColorTransformChain) iterator.next();
                    // applyColorTransform returns the context it was given, so this reassignment
                    // keeps the same object and only its appended operations change.
                    colorFormat = applyColorTransform(colorModifier, colorFormat);
                }
            }
        } else if (colorValue.getValue() instanceof SchemeColorSpec) {
            SchemeColorSpec colorItemRef = (SchemeColorSpec) colorValue.getValue();
            // "phClr" 不设置颜色
            if (!colorItemRef.getName().equals("phClr")) {
                DrawingMLMSOColor color = new DrawingMLMSOColor(0);
                color.setColorType(8);
                // The int comes from colorContext, so a named scheme color's value depends
                // entirely on which ColorContext the caller supplied; the one-argument overload
                // always passes a new ColorNameResolver.
                color.setValue(colorContext.lookupColorByName(colorItemRef.getName()));
                colorFormat.color = color;
            }
            
            if (colorItemRef.iterator() != null) {
                Iterator iterator = colorItemRef.iterator();
                while (iterator.hasNext()) {
                    ColorTransformChain colorModifier = (ColorTransformChain) iterator.next();
                    colorFormat = applyColorTransform(colorModifier, colorFormat);
                }
            }
        } else if (colorValue.getValue() instanceof ScRgbColorSpec) {
            ScRgbColorSpec _rgbModel = (ScRgbColorSpec) colorValue.getValue();
            // The com.tf.drawing ColorResolver must be written out in full because the simple name
            // ColorResolver refers to this class. Likewise tfm.convert.ColorConverter is named in
            // full because the imported ColorConverter is the tfm.color3 one used in the HSL
            // branch. The scRGB spec is converted first and then resolved to a plain int that
            // becomes the MSOColor.
            com.tf.drawing.color.operations.ResolvedColor color = com.tf.drawing.openxml.drawingml.defaultImpl.ColorResolver
                    .resolve(tfm.convert.ColorConverter.convert(_rgbModel));
            colorFormat.color = new MSOColor(color.getValue());
            if (_rgbModel.iterator() != null) {
                Iterator iterator = _rgbModel.iterator();
                while (iterator.hasNext()) {
                    ColorTransformChain colorModifier = (ColorTransformChain) iterator.next();
                    colorFormat = applyColorTransform(colorModifier, colorFormat);
                }
            }
        } else if (colorValue.getValue() instanceof HslColorSpec) {
            HslColorSpec hSLModel = (HslColorSpec) colorValue.getValue();
            // Hue is passed in turns and the other two components as percents, read from the
            // query, from and to fields. The returned float array feeds java.awt.Color's float
            // constructor, which throws IllegalArgumentException if any component lies outside 0
            // to 1.
            float aHsl[] = ColorConverter.hslToRgb(hSLModel.query.getTurns(), hSLModel.from.getPercent(),
                    hSLModel.to.getPercent());
            colorFormat.color = new MSOColor(new java.awt.Color(aHsl[0], aHsl[1], aHsl[2]));
            
            // This spec exposes its modifiers through traversalIterator rather than iterator; the
            // loop otherwise works like the other branches.
            if (hSLModel.traversalIterator() != null) {
                Iterator iterator = hSLModel.traversalIterator();
                while (iterator.hasNext()) {
                    ColorTransformChain colorModifier = (ColorTransformChain) iterator.next();
                    colorFormat = applyColorTransform(colorModifier, colorFormat);
                }
            }
        } else if (colorValue.getValue() instanceof SystemColorSpec) {
            // The looked-up system color int goes straight into java.awt.Color's int constructor.
            // That constructor takes bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as blue,
            // and sets full opacity, so unlike the sRGB branch no byte exchange is done.
            SystemColorSpec sysClr = (SystemColorSpec) colorValue.getValue();
            // 直接取得系统颜色
            colorFormat.color = new MSOColor(new java.awt.Color(tfm.color.SystemColors
                    .getSystemColor(sysClr.name)));
            if (sysClr.iterator() != null) {
                Iterator iterator = sysClr.iterator();
                while (iterator.hasNext()) {
                    ColorTransformChain colorModifier = (ColorTransformChain) iterator.next();
                    colorFormat = applyColorTransform(colorModifier, colorFormat);
                }
            }
        } else if (colorValue.getValue() instanceof PresetColorSpec) {
            // Preset names are looked up through tfm.color.NamedColors and converted like system
            // colors, through java.awt.Color's int constructor with no byte exchange.
            PresetColorSpec pLClr = (PresetColorSpec) colorValue.getValue();
            colorFormat.color = new MSOColor(new java.awt.Color(tfm.color.NamedColors
                    .getColorValue(pLClr.name)));
            if (pLClr.iterator() != null) {
                Iterator iterator = pLClr.iterator();
                while (iterator.hasNext()) {
                    ColorTransformChain colorModifier = (ColorTransformChain) iterator.next();
                    colorFormat = applyColorTransform(colorModifier, colorFormat);
                }
            }
        }
        // Reached after whichever branch ran, or directly when no branch matched.
        return colorFormat;
    }

    /*
     * 按变换名称将颜色变换加入到颜色格式容器中
     * 
     * @param colorModifier 颜色变换 @param colorFormat 返回的颜色格式容器对象
     */
    private static ColorFormatContext applyColorTransform(ColorTransformChain colorModifier,
            ColorFormatContext colorFormat) {
        // Each name is compared in turn against a fixed list, and the first match adds one
        // operation. A name matching none of them adds nothing, and a null name throws
        // NullPointerException. The value object is cast to a type chosen by the name: LineRef for
        // tint, shade and alpha; IdentRef for alphaOff; EffectRef for alphaMod and hueMod; FillRef
        // for hue; ColorSpecHolder for hueOff; ColorRecord for the saturation, luminance, red,
        // green and blue families. A value of another type throws ClassCastException.
        if (colorModifier.getTransform().getName().compareTo("tint") == 0) {
            // The percent is read through LineRef, then its PercentPair and Percentage, the same
            // nesting that createTintModifier and createShadeModifier build.
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .tint(((LineRef) colorModifier.getTransform().getValue()).getValue().getValue().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("shade") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .shade(((LineRef) colorModifier.getTransform().getValue()).getValue().getValue().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("alpha") == 0) {
            // The three alpha transforms (alpha, alphaOff, alphaMod) go through addAlphaOperation,
            // so they are kept apart from the color operations that every other name adds.
            colorFormat
                    .addAlphaOperation(com.tf.drawing.color.operations.ColorOperations
                            .alpha(((LineRef) colorModifier.getTransform().getValue()).getValue().getValue().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("comp") == 0) {
            // comp, inv, gray, gamma and invGamma carry no value, so their value object is never
            // read or cast.
            colorFormat.addColorOperation(com.tf.drawing.color.operations.ColorOperations.complement());
        } else if (colorModifier.getTransform().getName().compareTo("inv") == 0) {
            colorFormat.addColorOperation(com.tf.drawing.color.operations.ColorOperations.inverse());
        } else if (colorModifier.getTransform().getName().compareTo("gray") == 0) {
            colorFormat.addColorOperation(com.tf.drawing.color.operations.ColorOperations.gray());
        } else if (colorModifier.getTransform().getName().compareTo("alphaOff") == 0) {
            colorFormat
                    .addAlphaOperation(com.tf.drawing.color.operations.ColorOperations
                            .alphaOffset(((IdentRef) colorModifier.getTransform().getValue()).getIdentifier().getValue().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("alphaMod") == 0) {
            colorFormat
                    .addAlphaOperation(com.tf.drawing.color.operations.ColorOperations
                            .alphaModulation(((EffectRef) colorModifier.getTransform().getValue()).getValue().getValue().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("hue") == 0) {
            // hue and hueOff read an angle in degrees and cast it to float; hueMod instead reads a
            // percent like the other modulations.
            colorFormat.addColorOperation(com.tf.drawing.color.operations.ColorOperations
                    .hue((float) ((FillRef) colorModifier.getTransform().getValue()).getValue().getDegrees()));
        } else if (colorModifier.getTransform().getName().compareTo("hueOff") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .hueOffset((float) ((ColorSpecHolder) colorModifier.getTransform().getValue()).getColor().getDegrees()));
        } else if (colorModifier.getTransform().getName().compareTo("hueMod") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .hueModulation(((EffectRef) colorModifier.getTransform().getValue()).getValue().getValue().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("sat") == 0) {
            // The saturation family reads its percent straight from ColorRecord.getPercentage(),
            // matching what createSaturationModifier stores, with no PercentPair in between.
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .saturation(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("satOff") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .saturationOffset(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("satMod") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .saturationModulation(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("lum") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .luminance(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("lumOff") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .luminanceOffset(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("lumMod") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .luminanceModulation(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("red") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .red(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("redOff") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .redOffset(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("redMod") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .redModulation(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("green") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .green(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("greenOff") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .greenOffset(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("greenMod") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .greenModulation(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("blue") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .blue(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("blueOff") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .blueOffset(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("blueMod") == 0) {
            colorFormat
                    .addColorOperation(com.tf.drawing.color.operations.ColorOperations
                            .blueModulation(((ColorRecord) colorModifier.getTransform().getValue()).getPercentage().getPercent()));
        } else if (colorModifier.getTransform().getName().compareTo("gamma") == 0) {
            colorFormat.addColorOperation(com.tf.drawing.color.operations.ColorOperations.gamma());
        } else if (colorModifier.getTransform().getName().compareTo("invGamma") == 0) {
            colorFormat.addColorOperation(com.tf.drawing.color.operations.ColorOperations.inverseGamma());
        }
        // Returns the same instance it received, now with at most one more operation.
        return colorFormat;
    }

    /* 
     * 收集填充格式容器中的填充方式
     * 
     * @param pictureContext 
     * 
     * @return 填充方式列表，先是背景填充的三种，再是填充格式 1001 至 1003
     */
    public static ArrayList collectFillFormats(PictureContext pictureContext) {
        // Reads background fills 1 to 3 and then fill formats 1001 to 1003. Only non-null formats
        // with a non-null fillMode are kept, so the raw list holds between zero and six entries in
        // that order.
        ArrayList fillFormats = new ArrayList();

        for (int i = 0; i < 3; i++) {
            FillFormatContext format = pictureContext.getBackgroundFill(i + 1);

            if ((format != null) && (format.fillMode != null)) {
                fillFormats.add(format.fillMode);
            }
        }

        // i runs from 1000 to 1002 and the call asks for i + 1, so the requested keys are 1001,
        // 1002 and 1003.
        for (int i = 1000; i < 1003; i++) {
            FillFormatContext format = pictureContext.getFillFormat(i + 1);

            if ((format != null) && (format.fillMode != null)) {
                fillFormats.add(format.fillMode);
            }
        }

        return fillFormats;
    }

    /*
     * 创建主题使用的默认字体方案
     * 
     * @return 字体方案容器
     */
    public static SymbolTable createFontScheme() {
        // Builds a new SymbolTable on each call. "Arial" is the primary typeface, and the
        // secondary and tertiary FontSpecs get an empty typeface string. Then one supplemental
        // script-to-typeface pair is added per addSymbol call.
        SymbolTable symbolTable = new SymbolTable();

        FontSpec primary = new FontSpec();
        primary.typeface = "Arial";
        symbolTable.primary = primary;

        FontSpec secondary = new FontSpec();
        secondary.typeface = "";
        symbolTable.secondary = secondary;

        FontSpec tertiary = new FontSpec();
        tertiary.typeface = "";
        symbolTable.tertiary = tertiary;
        
        // 各文字对应的字体
        symbolTable.addSymbol(createScriptFont("Jpan", "\uFF2D\uFF33 \uFF30\u30B4\u30b7\u30C3\u30AF"));
        symbolTable.addSymbol(createScriptFont("Hang", "\uAD74\uB9BC")); // 굴림
        symbolTable.addSymbol(createScriptFont("Hans", "\u5B8B\u4F53")); // 宋体
        symbolTable.addSymbol(createScriptFont("Hant", "\u65B0\u7D30\u660E\u9AD4")); // 新細明體
        symbolTable.addSymbol(createScriptFont("Arab", "Times New Roman"));
        symbolTable.addSymbol(createScriptFont("Hebr", "Times New Roman"));
        symbolTable.addSymbol(createScriptFont("Thai", "Angsana New"));
        symbolTable.addSymbol(createScriptFont("Ethi", "Nyala"));
        symbolTable.addSymbol(createScriptFont("Beng", "Vrinda"));
        symbolTable.addSymbol(createScriptFont("Gujr", "Shruti"));
        symbolTable.addSymbol(createScriptFont("Khmr", "MoolBoran"));
        symbolTable.addSymbol(createScriptFont("Knda", "Tunga"));
        symbolTable.addSymbol(createScriptFont("Guru", "Raavi"));
        symbolTable.addSymbol(createScriptFont("Cans", "Euphemia"));
        symbolTable.addSymbol(createScriptFont("Cher", "Plantagenet Cherokee"));
        symbolTable.addSymbol(createScriptFont("Yiii", "Microsoft Yi Baiti"));
        symbolTable.addSymbol(createScriptFont("Tibt", "Microsoft Himalaya"));
        symbolTable.addSymbol(createScriptFont("Thaa", "MV Boli"));
        symbolTable.addSymbol(createScriptFont("Deva", "Mangal"));
        symbolTable.addSymbol(createScriptFont("Telu", "Gautami"));
        symbolTable.addSymbol(createScriptFont("Taml", "Latha"));
        symbolTable.addSymbol(createScriptFont("Syrc", "Estrangelo Edessa"));
        symbolTable.addSymbol(createScriptFont("Orya", "Kalinga"));
        symbolTable.addSymbol(createScriptFont("Mlym", "Kartika"));
        symbolTable.addSymbol(createScriptFont("Laoo", "DokChampa"));
        symbolTable.addSymbol(createScriptFont("Sinh", "Iskoola Pota"));
        symbolTable.addSymbol(createScriptFont("Mong", "Mongolian Baiti"));
        symbolTable.addSymbol(createScriptFont("Viet", "Times New Roman"));
        symbolTable.addSymbol(createScriptFont("Uigh", "Microsoft Uighur"));

        return symbolTable;
    }

    /*
     * 创建给定宽度的线框样式，颜色引用 "phClr"
     */
    private static LineProperties createFillStyle(int index) {
        // Builds a LineProperties: the int becomes its SizeValue width, the fill is a "phClr"
        // scheme color with no modifiers, and the line style text is "solid". createLineStyleList
        // casts its way down to that scheme color, so the fill must stay a ValueHolder holding a
        // ColorValue whose scheme is a SchemeColorSpec.
        LineProperties geometryFormat = new LineProperties();
        geometryFormat.setName("flat");
        geometryFormat.setAltText("sng");
        geometryFormat.setHyperlink("ctr");

        // The int is stored as a SizeValue inside a SizeHolder attached with setTransform;
        // createLineStyleList passes 9525, 25400 and 38100.
        SizeHolder sizeStyle = new SizeHolder();
        SizeValue sizeModel = new SizeValue();
        sizeModel.setValue(index);
        sizeStyle.setValue(sizeModel);
        geometryFormat.setTransform(sizeStyle);

        // 填充式样
        LineChoiceHolder fillStyle = new LineChoiceHolder();
        // Each call creates its own SchemeColorSpec, so modifiers added later to one style's color
        // do not reach any other style.
        ValueHolder fillReference = new ValueHolder();

        ColorValue colorSpecHolder = new ColorValue();
        SchemeColorSpec schemeColor = new SchemeColorSpec();
        schemeColor.setName("phClr");
        colorSpecHolder.setScheme(schemeColor);
        fillReference.setValue(colorSpecHolder);
        fillStyle.setValue(fillReference);
        geometryFormat.setFillStyle(fillStyle);

        // 线型式样
        EffectHolder outlineStyle = new EffectHolder();
        // The outline style is the text "solid" in a TextValue, the same for every width.
        TextValue lineStyleHolder = new TextValue();
        lineStyleHolder.setValue("solid");
        outlineStyle.setValue(lineStyleHolder);
        geometryFormat.setLineStyle(outlineStyle);

        return geometryFormat;
    }

    /*
     * 创建文字与字体名的对应
     * 
     * @param script 文字代码名，如“Jpan” 
     * 
     * @param typeface 字体名称
     * 
     * @return 文字与字体名称的对应
     */
    private static SupplementalFont createScriptFont(String script, String typeface) {
        // first holds the script code and second the typeface; neither string is checked.
        SupplementalFont fontSpecModel = new SupplementalFont();
        fontSpecModel.first = script;
        fontSpecModel.second = typeface;
        return fontSpecModel;
    }

    /**
     * Maps its arguments onto the QuadRecord slots out of parameter order: blurRadius to left,
     * distance to top, scaleX to right and scaleY to bottom, with index set on the PathShade. For
     * example, createOuterShadow(1, -80000, 180000, 50000, 50000) yields left 50000, top -80000,
     * right 50000 and bottom 180000.
     */
    private static StyleHolder createOuterShadow(int index, int distance, int scaleY,
            int scaleX, int blurRadius) {
        StyleHolder effectStyle = new StyleHolder();

        // The index goes on the PathShade, and all four numbers go into a single QuadRecord
        // attached to it.
        PathShade effectRef = new PathShade();
        effectRef.setIndex(index);
        QuadRecord effectProperties = new QuadRecord();

        Percentage radius = new Percentage();
        radius.setValue(blurRadius);
        effectProperties.setLeft(radius);

        Percentage dist = new Percentage();
        dist.setValue(distance);
        effectProperties.setTop(dist);

        Percentage offsetH = new Percentage();
        offsetH.setValue(scaleX);
        effectProperties.setRight(offsetH);

        Percentage offsetV = new Percentage();
        offsetV.setValue(scaleY);
        effectProperties.setBottom(offsetV);

        effectRef.setQuad(effectProperties);
        effectStyle.setValue(effectRef);
        return effectStyle;
    }

    /*
     * @param angle 角度
     */
    private static StyleHolder createEffectSetting(int angle, boolean zplane) {
        // Wraps the angle in an AngleWrap and the boolean in a Boolean flag on a LinearShade,
        // returned inside a new StyleHolder. Both gradient fills pass 16200000, the first with
        // true and the second with false.
        StyleHolder effectStyle = new StyleHolder();

        LinearShade scene3D = new LinearShade();
        AngleWrap angle3D = new AngleWrap();
        angle3D.setAngleValue(angle);
        scene3D.setState(angle3D); // 设置角度
        scene3D.setFlag(Boolean.valueOf(zplane));
        effectStyle.setValue(scene3D);
        return effectStyle;
    }

    /*
     * 创建名为 "Office" 的默认主题
     */
    public static FormatScheme createOfficeTheme() {
        // Each call builds every list anew, so callers can change the returned scheme without
        // affecting later calls. The four fields take, in order, the fill style list, the
        // background fill list, the line style list and the object defaults.
        FormatScheme formatScheme = new FormatScheme();
        formatScheme.contents = createFillStyleList();
        formatScheme.children = createBgFillStyleList();
        formatScheme.shapes = createLineStyleList();
        formatScheme.clauses = createObjectDefaults();
        formatScheme.name = "Office";

        return formatScheme;
    }

    /*
     * 创建给定值的 tint 修饰器
     */
    private static ColorTransformChain createTintModifier(int value) {
        // The value is wrapped by createConstantValue into a PercentPair inside a LineRef. That is
        // the nesting the "tint" branch of applyColorTransform unwraps: for example, 50000 is read
        // back there through getValue().getValue().getPercent().
        ColorTransformChain colorModifier = new ColorTransformChain();
        LineRef tint = new LineRef();
        tint.setValue(createConstantValue(value));
        colorModifier.setTint(tint);
        return colorModifier;
    }

    /*
     * 创建填充式样列表：一种纯色填充和两种渐变填充
     */
    private static ContentList createFillStyleList() {
        // Three entries in this order: a plain "phClr" solid fill, then two gradients of three
        // stops each. The first gradient's stops sit at positions 0, 35000 and 100000, the
        // second's at 0, 80000 and 100000. Every stop color is "phClr" with one tint or shade
        // modifier added before a saturation modifier.
        ContentList fillStyles = new ContentList();

        // 填充型式1: 纯色填充
        FillChoiceHolder simpleFill = new FillChoiceHolder();
        ValueHolder solidFill = new ValueHolder();
        simpleFill.setValue(solidFill);
        ColorValue solidColor = new ColorValue();
        solidFill.setValue(solidColor);
        SchemeColorSpec schemeColor1 = new SchemeColorSpec();
        schemeColor1.setName("phClr");
        solidColor.setScheme(schemeColor1);
        fillStyles.addContent(simpleFill);

        // 填充型式2: 渐变填充
        FillChoiceHolder gradientFill = new FillChoiceHolder();
        StatementState gradientFillProperties = new StatementState();
        TypedBindingList stops = new TypedBindingList();
        gradientFillProperties.setBody(stops);
        TypedBinding gradientStop0 = new TypedBinding();
        ColorValue gradientStopColor0 = new ColorValue();
        gradientStop0.setNode(gradientStopColor0);
        SchemeColorSpec schemeColor2 = new SchemeColorSpec();
        schemeColor2.setName("phClr");
        // First gradient: tint falls from 50000 to 37000 to 15000 across the stops, with
        // saturation modifiers 300000, 300000 and 350000.
        schemeColor2.addItem(createTintModifier(50000));
        schemeColor2.addItem(createSaturationModifier(300000));
        gradientStopColor0.setScheme(schemeColor2);
        // Stop positions go through createConstantValue, the same wrapper used for tint and shade
        // values.
        gradientStop0.setRange(createConstantValue(0));
        stops.addItem(gradientStop0);
        TypedBinding gradientStop1 = new TypedBinding();
        ColorValue gradientStopColor1 = new ColorValue();
        gradientStop1.setNode(gradientStopColor1);
        SchemeColorSpec schemeColor3 = new SchemeColorSpec();
        schemeColor3.setName("phClr");
        schemeColor3.addItem(createTintModifier(37000));
        schemeColor3.addItem(createSaturationModifier(300000));
        gradientStopColor1.setScheme(schemeColor3);
        gradientStop1.setRange(createConstantValue(35000));
        stops.addItem(gradientStop1);
        TypedBinding gradientStop2 = new TypedBinding();
        ColorValue gradientStopColor2 = new ColorValue();
        gradientStop2.setNode(gradientStopColor2);
        SchemeColorSpec schemeColor4 = new SchemeColorSpec();
        schemeColor4.setName("phClr");
        schemeColor4.addItem(createTintModifier(15000));
        schemeColor4.addItem(createSaturationModifier(350000));
        gradientStopColor2.setScheme(schemeColor4);
        gradientStop2.setRange(createConstantValue(100000));
        stops.addItem(gradientStop2);
        // createEffectSetting supplies angle 16200000 and flag true here; the second gradient uses
        // the same angle with false.
        gradientFillProperties.setTarget(createEffectSetting(16200000, true));
        gradientFillProperties.setEnabled(true);
        gradientFill.setValue(gradientFillProperties);
        fillStyles.addContent(gradientFill);

        // 填充型式3: 渐变填充
        FillChoiceHolder gradientFill2 = new FillChoiceHolder();
        StatementState gradientFillProperties2 = new StatementState();
        TypedBindingList stops2 = new TypedBindingList();
        gradientFillProperties2.setBody(stops2);
        TypedBinding gradientStop20 = new TypedBinding();
        ColorValue gradientStopColor20 = new ColorValue();
        gradientStop20.setNode(gradientStopColor20);
        SchemeColorSpec schemeColor5 = new SchemeColorSpec();
        schemeColor5.setName("phClr");
        // Second gradient uses shade instead of tint: 51000, 93000 and 94000 across the stops,
        // with saturation modifiers 130000, 130000 and 135000.
        schemeColor5.addItem(createShadeModifier(51000));
        schemeColor5.addItem(createSaturationModifier(130000));
        gradientStopColor20.setScheme(schemeColor5);
        gradientStop20.setRange(createConstantValue(0));
        stops2.addItem(gradientStop20);
        TypedBinding gradientStop21 = new TypedBinding();
        ColorValue gradientStopColor21 = new ColorValue();
        gradientStop21.setNode(gradientStopColor21);
        SchemeColorSpec schemeColor6 = new SchemeColorSpec();
        schemeColor6.setName("phClr");
        schemeColor6.addItem(createShadeModifier(93000));
        schemeColor6.addItem(createSaturationModifier(130000));
        gradientStopColor21.setScheme(schemeColor6);
        gradientStop21.setRange(createConstantValue(80000));
        stops2.addItem(gradientStop21);
        TypedBinding gradientStop22 = new TypedBinding();
        ColorValue gradientStopColor22 = new ColorValue();
        gradientStop22.setNode(gradientStopColor22);
        SchemeColorSpec schemeColor7 = new SchemeColorSpec();
        schemeColor7.setName("phClr");
        schemeColor7.addItem(createShadeModifier(94000));
        schemeColor7.addItem(createSaturationModifier(135000));
        gradientStopColor22.setScheme(schemeColor7);
        gradientStop22.setRange(createConstantValue(100000));
        stops2.addItem(gradientStop22);
        gradientFillProperties2.setTarget(createEffectSetting(16200000, false));
        gradientFillProperties2.setEnabled(true);
        gradientFill2.setValue(gradientFillProperties2);
        fillStyles.addContent(gradientFill2);

        return fillStyles;
    }

    /*
     * 创建给定值的 shade 修饰器
     */
    private static ColorTransformChain createShadeModifier(int value) {
        // Same PercentPair-in-LineRef nesting as createTintModifier, stored through setShade
        // instead of setTint.
        ColorTransformChain colorModifier = new ColorTransformChain();
        LineRef shadeColor = new LineRef();
        shadeColor.setValue(createConstantValue(value));
        colorModifier.setShade(shadeColor);
        return colorModifier;
    }

    /*
     * 创建饱和度修饰器
     */
    private static ColorTransformChain createSaturationModifier(int value) {
        // Unlike tint and shade, the value goes directly into a Percentage on a ColorRecord with
        // no PercentPair. That is the nesting applyColorTransform reads for the saturation family
        // via getPercentage().getPercent(). The record is stored with setSatMod.
        ColorTransformChain colorModifier = new ColorTransformChain();
        ColorRecord saturation = new ColorRecord();
        Percentage percent3 = new Percentage(); 
        percent3.setValue(value);
        saturation.setPercentage(percent3);
        colorModifier.setSatMod(saturation);
        return colorModifier;
    }

    /**
     * Shared wrapper: tint and shade values, the shadow alpha and every gradient stop position are
     * built through it, so changing its nesting changes what each reader must unwrap.
     */
    private static PercentPair createConstantValue(int value) {
        PercentPair constantTriplet = new PercentPair();
        Percentage percent = new Percentage();
        percent.setValue(value);
        constantTriplet.setValue(percent);
        return constantTriplet;
    }

    /*
     * 创建背景填充式样列表：一种纯色填充和两种渐变填充
     */
    private static ChildList createBgFillStyleList() {
        // A plain "phClr" solid fill followed by two gradients. The first gradient has three stops
        // at 0, 40000 and 100000, the middle one carrying tint 45000, shade 99000 and saturation
        // 350000. The second has two stops at 0 and 100000. Both gradients take an outer shadow
        // from createOuterShadow as their target, where the fill list used createEffectSetting.
        ChildList bgFillStyleList = new ChildList();
        // 纯色填充
        FillChoiceHolder solidFill = new FillChoiceHolder();
        ValueHolder solidFillProperties = new ValueHolder();
        solidFill.setValue(solidFillProperties);

        ColorValue solidFillColor = new ColorValue();
        solidFillProperties.setValue(solidFillColor);
        SchemeColorSpec schemeColor = new SchemeColorSpec();
        schemeColor.setName("phClr");
        solidFillColor.setScheme(schemeColor);

        bgFillStyleList.addChild(solidFill);
        // 渐变填充
        FillChoiceHolder gradientFill1 = new FillChoiceHolder();
        StatementState gradientFillProperties1 = new StatementState();
        TypedBindingList stops1 = new TypedBindingList();
        gradientFillProperties1.setBody(stops1);

        TypedBinding gradientStop1_1 = new TypedBinding();
        ColorValue gradientStopColor1_1 = new ColorValue();
        gradientStop1_1.setNode(gradientStopColor1_1);
        SchemeColorSpec schemeColor1_1 = new SchemeColorSpec();
        schemeColor1_1.setName("phClr");
        schemeColor1_1.addItem(createTintModifier(40000));
        schemeColor1_1.addItem(createSaturationModifier(350000));
        gradientStopColor1_1.setScheme(schemeColor1_1);
        gradientStop1_1.setRange(createConstantValue(0));
        stops1.addItem(gradientStop1_1);

        TypedBinding gradientStop1_2 = new TypedBinding();
        ColorValue gradientStopColor1_2 = new ColorValue();
        gradientStop1_2.setNode(gradientStopColor1_2);
        SchemeColorSpec schemeColor1_2 = new SchemeColorSpec();
        schemeColor1_2.setName("phClr");
        schemeColor1_2.addItem(createTintModifier(45000));
        schemeColor1_2.addItem(createShadeModifier(99000));
        schemeColor1_2.addItem(createSaturationModifier(350000));
        gradientStopColor1_2.setScheme(schemeColor1_2);
        gradientStop1_2.setRange(createConstantValue(40000));
        stops1.addItem(gradientStop1_2);

        TypedBinding gradientStop1_3 = new TypedBinding();
        ColorValue gradientStopColor1_3 = new ColorValue();
        gradientStop1_3.setNode(gradientStopColor1_3);
        SchemeColorSpec schemeColor1_3 = new SchemeColorSpec();
        schemeColor1_3.setName("phClr");
        // Last stop of the first background gradient: shade 20000 and saturation 255000, with no
        // tint.
        schemeColor1_3.addItem(createShadeModifier(20000));
        schemeColor1_3.addItem(createSaturationModifier(255000));
        gradientStopColor1_3.setScheme(schemeColor1_3);

        gradientStop1_3.setRange(createConstantValue(100000));
        stops1.addItem(gradientStop1_3);

        // At index 1: distance -80000, scaleY 180000, scaleX 50000, blur radius 50000.
        gradientFillProperties1.setTarget(createOuterShadow(1, -80000,
                180000, 50000, 50000));
        gradientFillProperties1.setEnabled(true);
        gradientFill1.setValue(gradientFillProperties1);
        bgFillStyleList.addChild(gradientFill1);

        // 渐变填充
        FillChoiceHolder gradientFill2 = new FillChoiceHolder();
        StatementState gradientFillProperties2 = new StatementState();
        TypedBindingList stops2 = new TypedBindingList();
        gradientFillProperties2.setBody(stops2);

        TypedBinding gradientStop2_1 = new TypedBinding();
        ColorValue gradientStopColor2_1 = new ColorValue();
        gradientStop2_1.setNode(gradientStopColor2_1);
        SchemeColorSpec schemeColor2_1 = new SchemeColorSpec();
        schemeColor2_1.setName("phClr");
        // Second background gradient: tint 80000 with saturation 300000 at position 0, and shade
        // 30000 with saturation 200000 at 100000.
        schemeColor2_1.addItem(createTintModifier(80000));
        schemeColor2_1.addItem(createSaturationModifier(300000));
        gradientStopColor2_1.setScheme(schemeColor2_1);
        gradientStop2_1.setRange(createConstantValue(0));
        stops2.addItem(gradientStop2_1);

        TypedBinding gradientStop2_2 = new TypedBinding();
        ColorValue gradientStopColor2_2 = new ColorValue();
        gradientStop2_2.setNode(gradientStopColor2_2);
        SchemeColorSpec schemeColor2_2 = new SchemeColorSpec();
        schemeColor2_2.setName("phClr");
        schemeColor2_2.addItem(createShadeModifier(30000));
        schemeColor2_2.addItem(createSaturationModifier(200000));
        gradientStopColor2_2.setScheme(schemeColor2_2);
        gradientStop2_2.setRange(createConstantValue(100000));
        stops2.addItem(gradientStop2_2);

        // All four numbers are 50000, so the slot reordering in createOuterShadow makes no
        // difference for this target.
        gradientFillProperties2.setTarget(createOuterShadow(1, 50000, 50000,
                50000, 50000));
        gradientFillProperties2.setEnabled(true);
        gradientFill2.setValue(gradientFillProperties2);
        bgFillStyleList.addChild(gradientFill2);
        return bgFillStyleList;
    }

    /*
     * 创建三种宽度的线框样式列表
     */
    private static ShapeList createLineStyleList() {
        // Widths 9525, 25400 and 38100 in that order. Only the first style gets the shade 95000
        // and saturation 105000 modifiers; the other two keep a bare "phClr".
        ShapeList shapeStyleList = new ShapeList();
        LineProperties lineStyle = createFillStyle(9525);
        // These casts rely on createFillStyle storing a ValueHolder whose ColorValue holds a
        // SchemeColorSpec. If that structure changes, they throw ClassCastException.
        ValueHolder fillStyle = (ValueHolder) lineStyle.getFillStyle().getValue();
        SchemeColorSpec colorInTheme = (SchemeColorSpec) fillStyle.getValue().getValue();
        // These modifiers are appended after construction, onto the SchemeColorSpec created by
        // this one createFillStyle call.
        colorInTheme.addItem(createShadeModifier(95000));
        colorInTheme.addItem(createSaturationModifier(105000));
        shapeStyleList.add(lineStyle);
        lineStyle = createFillStyle(25400);
        shapeStyleList.add(lineStyle);
        lineStyle = createFillStyle(38100);
        shapeStyleList.add(lineStyle);
        return shapeStyleList;
    }

    /*
     * 创建三个默认样式，第三个另外带有视角、光线和尺寸设定
     */
    private static ClauseList createObjectDefaults() {
        // Three clauses: two plain default styles and a third that also carries scene and shape 3D
        // settings. Each createDefaultObjectStyle call creates new objects, so attaching tail and
        // body to the third does not touch the first two.
        ClauseList objectDefaults = new ClauseList();
        objectDefaults.addClause(createDefaultObjectStyle());
        objectDefaults.addClause(createDefaultObjectStyle());

        ClauseParts vector = createDefaultObjectStyle();
        Scene3DProperties visitor = new Scene3DProperties();
        {
            // Camera named "orthographicFront" with all three rotation angles 0. The braces only
            // scope the local names, so the light-rig block below can reuse them.
            CameraSpec vp = new CameraSpec();
            vp.name = "orthographicFront";
            SphereCoords rotation = new SphereCoords();
            AngleWrap rotationValue0 = new AngleWrap();
            rotationValue0.setAngleValue(0);
            rotation.first = rotationValue0;
            AngleWrap rotationValue1 = new AngleWrap();
            rotationValue1.setAngleValue(0);
            rotation.second = rotationValue1;
            AngleWrap rotationValue2 = new AngleWrap();
            rotationValue2.setAngleValue(0);
            rotation.third = rotationValue2;
            vp.graphic = rotation;
            visitor.setGraphic(vp);
        }
        {
            // Light rig "threePt" with label "t"; its rotation is 0, 0 and 1200000 in the first,
            // second and third slots.
            LightRig rel = new LightRig();
            rel.name = "threePt";
            rel.label = "t";
            SphereCoords rotation = new SphereCoords();
            AngleWrap rotationValue0 = new AngleWrap();
            rotationValue0.setAngleValue(0);
            rotation.first = rotationValue0;
            AngleWrap rotationValue1 = new AngleWrap();
            rotationValue1.setAngleValue(0);
            rotation.second = rotationValue1;
            AngleWrap rotationValue2 = new AngleWrap();
            rotationValue2.setAngleValue(1200000);
            rotation.third = rotationValue2;
            rel.element = rotation;
            visitor.setLabeled(rel);
        } 
            // Scene settings go on tail and shape settings on body, while head was already set by
            // createDefaultObjectStyle.
            vector.tail= visitor;
        Shape3DProperties zoom = new Shape3DProperties();
        
        // TextRange with start 63500 EMU and end 25400 EMU, set as the shape properties' first
        // value.
        TextRange range = new TextRange();
        EmuSize marL = new EmuSize();
        marL.setEmuValue(63500L);
        range.start = marL;
        EmuSize marR = new EmuSize();
        marR.setEmuValue(25400L);
        range.end = marR;
        zoom.setFirst(range);
        vector.body = zoom;

        objectDefaults.addClause(vector);

        return objectDefaults;
    }

    /*
     * 创建带有黑色半透明阴影的默认样式
     */
    private static ClauseParts createDefaultObjectStyle() {
        // Builds only head. It holds an outer shadow with width 40000 and height 23000 EMU,
        // rotation 5400000 and wrap false. The shadow's color is sRGB 0 with an alpha modifier of
        // 35000, nested through ScopeParts and ColorTransformHolder.
        ClauseParts pageStyle = new ClauseParts();

        ColorTransformHolder shape1 = new ColorTransformHolder();
        ScopeParts textStyle = new ScopeParts();
        OuterShadowEffect outerShadow = new OuterShadowEffect();
        EmuSize blurRadius = new EmuSize();
        blurRadius.setEmuValue(40000L);
        outerShadow.setWidth(blurRadius);
        EmuSize distance = new EmuSize();
        distance.setEmuValue(23000L);
        outerShadow.setHeight(distance);
        AngleWrap direction = new AngleWrap();
        direction.setAngleValue(5400000);
        outerShadow.setRotation(direction);
        outerShadow.setWrap(Boolean.valueOf(false));
        ColorValue shadowColor = new ColorValue();
        SrgbColorSpec rgbColor = new SrgbColorSpec();
        HexBox colorSpec = new HexBox();
        // Color 0 is resolved through the SrgbColorSpec branch of resolveFillColor, where the byte
        // swap leaves 0 unchanged.
        colorSpec.setValue(0);
        rgbColor.setColor(colorSpec);
        ColorTransformChain colorModifier = new ColorTransformChain();
        LineRef alpha = new LineRef();
        alpha.setValue(createConstantValue(35000));
        // The alpha uses the LineRef-PercentPair nesting that the "alpha" branch of
        // applyColorTransform unwraps. That branch records it with addAlphaOperation rather than
        // as a color operation.
        colorModifier.setAlpha(alpha);
        rgbColor.addItem(colorModifier);
        shadowColor.setHsl(rgbColor);
        outerShadow.setFill(shadowColor);
        textStyle.setStart(outerShadow);

        shape1.setValue(textStyle);
        pageStyle.head = shape1;

        return pageStyle;
    }
}
