package com.tf.write.model;

import com.tf.base.LogCategory;
import com.tf.base.Logger;
import com.tf.common.util.CompressionUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.ImageStore;
import com.tf.drawing.PositionFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.ShapeTable;
import com.tf.drawing.ShapeTableEntry;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.BorderSide;
import com.tf.write.model.struct.Borders;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.Shade;
import com.tf.write.util.ColorParser;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import app.imageformat.ImageFormatDetector;
import office.docio.ByteArrayBinary;
import office.docio.DocumentSession;
import office.docio.RoBinary;
import drawing.path.CustomPath;
import drawing.path.ValueParser;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.TextFormat;
import com.tf.write.constant.BorderStyleConstants;
import com.tf.write.constant.TextConstants;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.TextKey;
import tfm.bookmark.AnnotationEntry;
import com.tf.base.CategoryLog;
import com.tf.write.constant.CellConstants;
import com.tf.write.constant.LvlConstants;
import com.tf.write.constant.RowConstants;
import com.tf.write.constant.SectionConstants;
import com.tf.write.constant.StyleConstants;
import com.tf.write.constant.WordConstantsA;
import com.tf.write.constant.XmlConstants;
import com.tf.write.model.properties.CellMerge;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.properties.TableStyleProperties;
import com.tf.write.model.struct.LevelPosition;
import com.tf.write.model.struct.PageSetup;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.struct.TrHeight;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import tfm.numbering.ListUtils;
import app.text.format.StyleUtil;
import com.tf.common.openxml.OpenXMLUtil;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.PathTransformer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientStop;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.util.ShapeTypeChecks;
import com.tf.write.model.DocumentConstants;
import com.tf.write.constant.NoteWidthConstants;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.struct.CellBorderSet;
import com.tf.write.model.struct.TableBorderSet;
import tfm.gradient.GradientFill;
import tfm.gradient.GradientUtil;
import tfm.vml2.FillAttributes;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xml.sax.SAXException;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.struct.GridColumns;
import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;
import tfm.vml2.ShapeUtils;
import tfm.vml2.StrokeAttrs;
import com.tf.common.util.IsoDateUtil;
import com.tf.write.constant.AlignmentConstants;
import com.tf.write.constant.AnchorConstants;
import com.tf.write.constant.FrameConstants;
import com.tf.write.constant.HeightRuleConstants;
import com.tf.write.constant.LineRuleConstants;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.struct.BorderProperties;
import com.tf.write.model.struct.ShadeProperties;
import java.text.ParseException;
import java.util.Iterator;
import com.tf.write.constant.JustificationValues;
import com.tf.write.constant.TabValues;
import com.tf.write.constant.TablePositionAlignValues;
import com.tf.write.constant.TablePositionValues;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.struct.LineStyle;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.TabList;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.base.DebugLog;
import com.tf.write.constant.IFontValue;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.ParagraphPropertiesHolder;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunPropertiesHolder;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.DefaultFonts;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.FontSignature;
import com.tf.write.model.struct.Panose;
import com.tf.write.util.ElementIterator;
import tfm.bookmark.AnnotationEntry;
import tfm.context.Property;
import tfm.context.DocumentContext;
import tfm.util.LineParser;
import app.text.format.StoryUtils;

/**
 * XML 형식의 문서 정보를 읽기 위한 클래스 
 */
public class DocumentXmlParser extends WordXmlReader {
    
    /** 문서의 document namespace */
    private static final String primaryNamespace;
    
    private static final String ignoredElementName;
    
    /** picture에 대한 namespace이다 */
    private static final String pictureNamespace;
    
    private FieldProperties currentField;
    
    private boolean inField = false;
    
    private HashMap styleIdMap = new HashMap<>();
    
    private HashMap listIdMap = new HashMap<>();
    
    private HashMap fontIdMap = new HashMap<>();
    
    private ArrayList fieldStack = new ArrayList<>();
    
    private int lastIndex = -1;
    
    private HashMap bookmarkMap = new HashMap<>();
    
    private HashMap commentMap = new HashMap<>();
    
    private HashMap footnoteMap = new HashMap<>();
    
    private HashMap endnoteMap = new HashMap<>();
    
    private HashMap imageIdMap = new HashMap<>();
    
    private HashMap shapeIdMap = new HashMap<>();
    
    /** document */
    
    /** 문서의 정보를 읽기 위한 XmlPullParser */
    
    /** 문서를 생성하기 위한 option과 관련된 정보를 저장한다.*/
    private DocumentSession resourceContext;
    
    /** text format은 무시하는지에 대한 정보를 저장한다. */
    private final boolean ignoreTextFormat;
    
    /**
     * 생성자
     * @param doc           문서
     * @param context       문서 작성에 필요한 option 정보
     * @param inputStream   XmlPullParser로 파싱하기 위한 InputStream
     * @param ignoreText    text속성 무시 여부
     * @param isNamespace   namespace aware 여부
     */
    protected DocumentXmlParser(WriteDocument doc, 
                                DocumentSession context, 
                                InputStream inputStream, 
                                boolean ignoreText, 
                                boolean isNamespace) {
        document = doc;
        resourceContext = context;
        ignoreTextFormat = ignoreText;
        // A parser setup failure is only printed and the constructor does not throw, so later
        // reads use the parser as it was left.
        try {
            parser = tfm.xmlpull.XmlPullParsers.newParser(isNamespace);
            parser.setInput(inputStream, "UTF-8");
        } catch (XmlPullParserException e) {

        	e.printStackTrace();
        }
    }
    
    // //////////////////////////////////// base64로 변경된 이미지 정보를 읽기위한 함수들  시작 //////////////////////////////////////////////
    /******************************************************************
     * XmlPullParser를 이용하여 base64로 encoding된 이미지에 대한 정보를 읽는다.
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void readEmbeddedImage() throws IOException, XmlPullParserException {
        // A self-closing element has no text to decode, so nothing is stored.
        if (parser.isEmptyElementTag()) {
            return;
        }
        
        String name = readAttribute(AttributeName.NAME);
        // This moves to the element's content; the first token is taken to be the whole base64
        // text.
        nextToken();
        
        String text = parser.getText().replaceAll("\n", "");   // base64로 encoding된 이미지를 읽는다.
        
        byte[] imageData = null;    // base64로 encoding된 이미지를 decoding시킨다.
        
        // base64는 입력 데이터가 4bytes의 배수로 채워지게 된다. 
        if(text.length() % 4 == 0){
            imageData = com.tf.common.util.algo.Base64Codec.decode(text);
        } else {
            new Exception("Base64 encoding must be multiplcation of 4").printStackTrace();
            return;
        }
        
        RoBinary binary = new ByteArrayBinary(imageData);
        
        int firstIndex = name.lastIndexOf("//");
        int lastIndex = name.lastIndexOf(".");
        if (lastIndex < 0) {
            lastIndex = name.length();
        }
        String content = name.substring(firstIndex + 2, lastIndex);
        
        try {
            int imageType = ImageFormatDetector.detectFormat(binary);

            if(imageType == -1)
                imageType = 1;
            
            // Some detected formats arrive compressed and are expanded here, so the size probe and
            // the stored image see the expanded bytes.
            if ((imageType == 10 || imageType == 2) && binary.get(0) == 120) {
                binary = CompressionUtil.inflate(binary, resourceContext);
            } else if (imageType == 0xc || imageType == 0xb) {
            	// 압축된 데이터를 풀어준다.
                byte[] res = gunzipBytes(binary.getBytes(), -1);
                binary = new ByteArrayBinary(res);
            }
            
            // A numeric name places the image at that index. A non-numeric name falls to the
            // NumberFormatException branch, which adds the image and registers the name instead.
            int index = Integer.parseInt(content);
            
            com.tf.common.imageutil.ImageSizeProbe imageSizeProbe = new com.tf.common.imageutil.ImageSizeProbe(binary, imageType);
            
            // The image is stored at the parsed index only when the container is an ImageReceiver;
            // otherwise the decoded data is not kept.
            ImageStore recv = document.getDrawingContext().getImageContainer();
			if(recv instanceof ImageReceiver){
			    ((ImageReceiver)recv).putImage(imageSizeProbe, index);
			}
            
        } catch (NumberFormatException e) {
			try {
				System.err.println("Image Index is not NumberFormat : "+ content);
				if(binary == null){
					  binary = new ByteArrayBinary(imageData);
				}
				com.tf.common.imageutil.ImageSizeProbe imageSizeProbe = new com.tf.common.imageutil.ImageSizeProbe(binary, 1);
				int imageId = document.getDrawingContext().getImageContainer().addImage(imageSizeProbe);

                
                // The non-numeric name is registered with the id that addImage returned, so later
                // references by that name can resolve to the image.
                registerName(content, new Integer(imageId).intValue());
                
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
		} catch (Throwable e) {
            e.printStackTrace();
        }
        
    }
    // //////////////////////////////////// base64로 변경된 이미지 정보를 읽기위한 함수들  끝 //////////////////////////////////////////////
    
    
    // runProperties  or documentProperties를 읽기 위한 함수
    // <rPr>, <pPr>등의  property를 읽어낸다.
    
    /** 기본 값이 설정된 PositionFormat을 생성한다 */
    private static PositionFormat createDefaultInsets() {
        PositionFormat imageSR = new PositionFormat();
        imageSR.setInset(2);
        imageSR.setInset(2);
        
        return imageSR;
    }

 
	private BorderLine readBorder() {
		BorderLine borderStruct = new BorderLine();

		String val = readAttribute(AttributeName.VAL);
		BorderSide borderType = BorderSide.fromName(val);
		borderStruct.setSide(borderType);

		// if there is no border style, we ignore other values.
		if (!val.equals("nil")) {
			int width = readIntAttribute(AttributeName.SIZE);
			boolean hasShadow = readBoolean(AttributeName.SHADOW, false);
			boolean frame = readBoolean(AttributeName.FRAME, false);
			int space = readIntAttribute(AttributeName.SPACE);

			String colorString = readAttribute(AttributeName.COLOR);
			ColorValue color;
			// "auto" is matched case-insensitively. A color that cannot be parsed falls back to
			// h.j.
			if (colorString.toLowerCase().equals("auto")) {
				color = ColorValue.AUTO;
			} else {
				Color colHelper = ColorParser.parse(colorString);
				if (null == colHelper) {
					colHelper = Color.BLACK;
				}
				color = new ColorValue(colHelper.getRGB());
			}

			borderStruct.setWidth(width);
			borderStruct.setShadow(hasShadow);
			borderStruct.setFrame(frame);
			borderStruct.setSpace(space);
			if (null != color) {
				if (color.isAuto()) {
					borderStruct.setColor(Color.black);
				} else {
					borderStruct.setColor(new Color(color.getRgb()));
				}
			}
		}

		return borderStruct;
	}

   
	private Shade readPageSetup() {
		
		com.tf.write.model.struct.Shade shade;

		int style = 0;
		String styleStr = readAttribute(AttributeName.VAL);
		if (styleStr != null) {
			// "pct-10" gives style 10. A named style gives its index in STYLE_NAMES plus 100, so
			// the third name gives 102. An unknown name keeps 0, and a non-numeric percentage
			// throws NumberFormatException.
			if (styleStr.startsWith("pct-")) {
				// percentage, like pct-10
				style = Integer.parseInt( styleStr.substring("pct-".length()));
			} else {
				// special name
				for (int count = 0; count < Shade.STYLE_NAMES.length; ++count) {
					if (styleStr.equals(Shade.STYLE_NAMES[count])) {
						style = count + 100;
						break;
					}
				}
			}
		}
		ColorValue foreColor = ColorValue.parse(readAttribute(AttributeName.COLOR));
		ColorValue backColor = ColorValue.parse(readAttribute(AttributeName.FILL));
		ColorValue patternColor = ColorValue.parse(readAttribute(AttributeName.PATTERN_COLOR));
		shade = new Shade(style, foreColor, backColor, patternColor);
		return shade;
	}


    /** Attribute로부터 정수를 읽어낸다 */
    protected int getIntAttribute(WordAttribute attr, int defaultValue) {
        // An absent or unparsable value returns defaultValue; a parse failure is only logged.
        String value = readAttribute(attr);
                
        if(value != null){
            try{
                defaultValue = Integer.parseInt(value);
            } catch(NumberFormatException e){
                Logger.log(LogCategory.WRITE, e.getLocalizedMessage());
            }               
        }
                
        return defaultValue;
    }
    // runProperties  or documentProperties를 읽기 위한 함수

	private int readRunProperties(boolean doesSetDefaultValues)
			throws IOException, XmlPullParserException {
		
		// The loop reads child elements until the parser leaves the run properties element opened
		// at this depth.
		int depth = parser.getDepth(); // 현재 태그의 깊이
		RunProperties runProperty = new RunProperties();

		if(doesSetDefaultValues){
			runProperty.setDefaults(0);
		}
		
		while(isWithinDepth(depth, DocumentConstants.RUN_PROPERTIES)) {
			String namespace = parser.getNamespace();
			String name = parser.getName();
			if (DocumentConstants.RUN_STYLE.matches(namespace, name)) {
				// resolveIndex returns -1 for an unknown style id, and the style index is then
				// left unset.
				int ref = resolveIndex(1,
						readAttribute(AttributeName.VAL),
						false);
				if (ref != -1) {
					runProperty.setStyleIndex(ref);
				}
				skipToEndTag();
			} else if (DocumentConstants.RUN_FONTS.matches(namespace, name)) {
				FontDescriptor font = new FontDescriptor();
				parseStringAttributes(font);
				runProperty.setFontIndex(document.getPropertiesPool().addFont(font));
				skipToEndTag();
			} else if (DocumentConstants.BOLD.matches(namespace, name)) {
				runProperty.setBold(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.BOLD_CS.matches(namespace, name)) {
				runProperty.setBoldCs(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.CAPS.matches(namespace, name)) {
				runProperty.setCaps(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.COMPLEX_SCRIPT.matches(namespace, name)) {
				runProperty.setComplexScript(readBoolean(AttributeName.VAL, true));

				skipToEndTag();
			} else if (DocumentConstants.DOUBLE_STRIKE.matches(namespace, name)) {
				runProperty.setDoubleStrike(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.EMBOSS.matches(namespace, name)) {
				runProperty.setEmboss(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.ITALIC.matches(namespace, name)) {
				runProperty.setItalic(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.ITALIC_CS.matches(namespace, name)) {
				runProperty.setItalicCs(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.IMPRINT.matches(namespace, name)) {
				runProperty.setImprint(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.NO_PROOF.matches(namespace, name)) {
				runProperty.setNoProof(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.OUTLINE.matches(namespace, name)) {
				runProperty.setOutline(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.SHADOW.matches(namespace, name)) {
				runProperty.setShadow(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.SMALL_CAPS.matches(namespace, name)) {
				runProperty.setSmallCaps(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.SNAP_TO_GRID.matches(namespace, name)) {
				runProperty.setSnapToGrid(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.SPEC_VANISH.matches(namespace, name)) {
				runProperty.setSpecVanish(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.STRIKE.matches(namespace, name)) {
				runProperty.setStrike(readBoolean(AttributeName.VAL, true));
				skipToEndTag();
			} else if (DocumentConstants.COLOR.matches(namespace, name)) {
				runProperty.setColor(resolveStyle(AttributeName.VAL, ColorValue.AUTO));

				skipToEndTag();
			} else if (DocumentConstants.CHARACTER_SCALE.matches(namespace, name)) {
				// -1 marks an absent value, so an explicit value of -1 is never stored.
				if (readIntAttribute(AttributeName.VAL) != -1)
					runProperty.setCharacterScale(readIntAttribute(AttributeName.VAL));
				skipToEndTag();
			} else if (DocumentConstants.KERNING.matches(namespace, name)) {
				if (readIntAttribute(AttributeName.VAL) != -1)
					runProperty.setKerning(readIntAttribute(AttributeName.VAL));
				skipToEndTag();
			} else if (DocumentConstants.SPACING.matches(namespace, name)) {
				if (readLongAttribute(AttributeName.VAL).longValue() != -1L)
					runProperty.setSpacing(readLongAttribute(AttributeName.VAL).longValue());
				skipToEndTag();
			} else if (DocumentConstants.HIGHLIGHT.matches(namespace, name)) {
				if (readIntAttribute(AttributeName.VAL) != -1)
					runProperty.setHighlight(readIntAttribute(AttributeName.VAL));
				skipToEndTag();
			} else if (DocumentConstants.FONT_SIZE.matches(namespace, name)) {
				// Size falls back to 20 when VAL is missing or not a number.
				runProperty.setFontSize(getIntAttribute(AttributeName.VAL, 20));
				skipToEndTag();
			} else if (DocumentConstants.FONT_SIZE_CS.matches(namespace, name)) {
				runProperty.setFontSizeCs(getIntAttribute(AttributeName.VAL, 20));
				skipToEndTag();
			} else if (DocumentConstants.FONT_HINT.matches(namespace, name)) {
				runProperty.setFontHint(readAttribute(AttributeName.VAL));
				skipToEndTag();
			} else if (DocumentConstants.UNDERLINE.matches(namespace, name)) {
				Borders bdr = new Borders();
				bdr.setStyle(readAttribute(AttributeName.VAL));
				bdr.setColor(ColorValue.parse(readAttribute(AttributeName.COLOR)));
				runProperty.setUnderline(bdr);
				skipToEndTag();
			} else if (DocumentConstants.EMPHASIS.matches(namespace, name)) {
				String em = readAttribute(AttributeName.VAL);
				if (null != em) {
					// The emphasis is the matching index in NAMES; an unknown value leaves it
					// unset.
					for (int i = 0; i != com.tf.write.constant.EmphasisMarks.NAMES.length; i++) {
						if (com.tf.write.constant.EmphasisMarks.NAMES[i].equals(em)) {
							runProperty.setEmphasis(i);
							break;
						}
					}
				}
				skipToEndTag();
			} else if (DocumentConstants.BORDER.matches(namespace, name)) {
				runProperty.setBorder(readBorder());
				skipToEndTag();
			} else if (DocumentConstants.SHADING.matches(namespace, name)) {
				runProperty.setShading(readPageSetup());
				skipToEndTag();
			} else if (DocumentConstants.FIT_TEXT.matches(namespace, name)) {
				logSkippedElement(namespace, name);
			} else if (DocumentConstants.VERTICAL_ALIGN.matches(namespace, name)) {
				String vertAlign = readAttribute(AttributeName.VAL);
				if (null != vertAlign) {
					for (int i = 0; i != com.tf.write.constant.VerticalAlignment.NAMES.length; i++) {
						if (com.tf.write.constant.VerticalAlignment.NAMES[i].equals(vertAlign)) {
							runProperty.setVerticalAlign(i);
							break;
						}
					}
				}
				skipToEndTag();
			} else if (DocumentConstants.RIGHT_TO_LEFT.matches(namespace, name)) {
				runProperty.setRightToLeft(readBoolean(AttributeName.VAL, false));
				skipToEndTag();
			} else if (DocumentConstants.VANISH.matches(namespace, name)) {
				runProperty.setVanish(readBoolean(AttributeName.VAL, false));
				skipToEndTag();
			} else if (DocumentConstants.TEXT_EFFECT.matches(namespace, name)) {
				String uPos = readAttribute(AttributeName.VAL);
				if (null != uPos) {
					for (int i = 0; i != com.tf.write.constant.TextEffects.NAMES.length; i++) {
						if (com.tf.write.constant.TextEffects.NAMES[i].equals(uPos)) {
							runProperty.setTextEffect(i);
							break;
						}
					}
				}
				skipToEndTag();
			} else if (DocumentConstants.WEB_HIDDEN.matches(namespace, name)) {
				runProperty.setWebHidden(readBoolean(AttributeName.VAL, false));
				skipToEndTag();
			} else if (DocumentConstants.LANGUAGE.matches(namespace, name)) {
				if (readAttribute(AttributeName.VAL) != null) {
					runProperty.setLanguage(readAttribute(AttributeName.VAL));
				}
				if (readAttribute(AttributeName.EAST_ASIA) != null) {
					runProperty.setEastAsianLanguage(readAttribute(AttributeName.EAST_ASIA));
				}
				if (readAttribute(AttributeName.BIDI) != null) {
					runProperty.setBidiLanguage(readAttribute(AttributeName.BIDI));
				}
				skipToEndTag();
			} else if (DocumentConstants.EAST_ASIAN_LAYOUT.matches(namespace, name)) {
				logSkippedElement(namespace, name);
			} else if (DocumentConstants.HIDDEN_MARK.matches(namespace, name)) {
				runProperty.setHiddenMark(readBoolean(AttributeName.VAL, false));
				skipToEndTag();
			} else if (DocumentConstants.HIDDEN_MARK.matches(namespace, name)) {
				logSkippedElement(namespace, name);
			} else if (DocumentConstants.PROPERTIES_CHANGE.matches(namespace, name)) {
				// A properties-change element is read into the same run properties object.
				applyProperties(runProperty);
			} else {
				logSkippedElement(namespace, name);
			}
		}

		// The result is the pool index of the added run properties, not the object itself.
		return document.getPropertiesPool().addRunProperties(runProperty);
	}

    
    ////////////////////////////// shape의 정보를 읽기위한  함수들  시작 ////////////////////////////////////
    
    /** 최대의 x 값 반환 */
    private int getMaxX(Point[] points) {
        // The array must be non-empty, because points[0] is read unconditionally.
        int max = points[0].x;
        for (int i = 1; i < points.length; i++)
            if (max < points[i].x)
                max = points[i].x;
        return max;
    }
    
    /** string array에서  string의 index를 반환 */
    private int indexOfString(String[] arr, String target) {
        // Returns -1 when no element equals target; all array elements must be non-null.
        for (int i = 0; i < arr.length; i++)
            if (arr[i].equals(target))
                return i;
        return -1;
        
    }
    
    /**
     * Shape를 읽기 위한 함수
     * @param container     shape가 포함할 drawing container
     * @param shapeParentTag   shape 정보를 읽기 위한 Shape의 parentTag
     * @param shapeType     shape의 정보
     * @param runProperty    shape와 같이 있을 run property
     * @return  shape에 대한 unique한 id
     * @throws IOException
     * @throws XmlPullParserException
     */
    private long readShape(DrawingContainer container, 
                           DocumentConstants shapeParentTag, 
                           int shapeType, 
                           RunProperties runProperty) throws IOException, XmlPullParserException {
        // ID is tried first and SHAPE_ID second. If neither yields an id, the whole element is
        // skipped and -1 is returned, so callers must handle -1.
        long shapeID = parseIdReference(readAttribute(AttributeName.ID));
        
        // 만약 일반적인 id 속성이 없을 경우
        // 다른 id 속성에서 읽어 오도록 한다.
        if(shapeID == -1){
            shapeID = parseIdReference(this.readAttribute(AttributeName.SHAPE_ID));        
            if(shapeID == -1){
                skipToEndTag();     // id정보를 읽지 못한것이다 id 값이 없다면 skip 한다.
                return -1;                
            }
        }
        
        
        Shape child = null;
        Shape isChildExisting = container.findShape(shapeID);
        
        // With ignoreTextFormat, a shape already in the container is reused instead of created
        // again. adjustProperties receives the container only when it is a group.
        if(ignoreTextFormat && isChildExisting != null){
            // 이미 읽은적이 있는 shape이다.
            DrawingContainer adjustedShape = container instanceof GroupShape ? container : null;
            child = adjustProperties(isChildExisting, adjustedShape);
            
            shapeID = child.getShapeID();
            
        } else {
            // shape 특성에 따라 생성해 주어야 한다.
            if(shapeParentTag == DocumentConstants.GROUP){
                child = new GroupShape();
            } else {
                child = new AutoShape();
            }
            child.setShapeType(shapeType);

            // shape의 속성을 읽어야 한다.
            readShapeProperties(child, container);
            
            // parent를 설정해준다.
            if(container != null){
                child.setContainer(container);
                ShapeList brGroupShape = container.getShapeList();
                
                // Z Order가 있으면 자신보다 높은 Z Order를 가진 shape 또는 Z Order가 없는 shape의 index에 insert하고,
                // 그런 shape가 없으면 마지막에 추가한다.
            	int zOrder = child.getExtraFormat().getZOrder();
            	// The list stays ordered by ascending Z order. A new shape goes before the first
            	// shape that has a higher Z order or none (-1), so equal values keep arrival
            	// order. Example: existing [1, 3, -1] plus 2 gives [1, 2, 3, -1]; plus 5 gives [1,
            	// 3, 5, -1]. A Z order of 0 or less is treated as none and appended.
            	if(zOrder >= 1){
            	    int chSize = brGroupShape.size();
            	    if(chSize != 0){
            		for(int i = 0; i < chSize; i++){
            			
            		    Shape preShape = brGroupShape.get(i);
            		    int preZorder = preShape.getExtraFormat().getZOrder();
            		    if(preZorder == -1){     // 이전 Z order가 없는 경우
            		        brGroupShape.add(i, child);
	                    	break;
            		    }
            		    if(zOrder < preZorder){
            		        brGroupShape.add(i, child);
	                    	break;
            		    }
            		    // This is reached only when no earlier index took the shape, so each shape
            		    // is inserted or appended exactly once.
            		    if(i == chSize - 1){
	                        brGroupShape.add(child);
            		    }

            		}
            	    }else{
            	        brGroupShape.add(child);
            	    }
            	}else{	// Z Order 값이 없을경우 원래대로 list에 넣어준다.
        			brGroupShape.add(child);
        		}
            	
            }
        
        }

        // Shape types 32 to 40 inclusive get one shape table entry per shape id, numbered one past
        // the table's last id. This needs the child to have a container.
        if(child != null && (child.getShapeType() >= 32) && (child.getShapeType() <= 40)){
            
            ShapeTable shapeTable = child.getContainer().getShapeTable();
            
            if(shapeTable.findEntry(child.getShapeID()) == null){
                int entryID = shapeTable.getLastId();
                ShapeTableEntry shapeTableEntry = new ShapeTableEntry(++entryID);
                shapeTableEntry.setShapeId(child.getShapeID());
                shapeTable.addEntry(shapeTableEntry);
            }
            
        }
        
        // A group passes itself as the container, so nested shapes are added to the group's own
        // list.
        if(shapeParentTag == DocumentConstants.GROUP){            // group이면 자기 자신을 container로 하여 child를 읽는다.
            readShapeChildren(shapeParentTag, child, (DrawingContainer)child, runProperty);
        } else {
            readShapeChildren(shapeParentTag, child, container, runProperty);
        }
        // After the children are read, the parser is left on this element's end tag for the
        // caller's loop.
        skipToEndTag();
        return shapeID;
    }
    
    /** shape의 하위 element 정보를 읽는다 */
    private long readShapeChildren(DocumentConstants shapeParentTag, 
                                   Shape child, 
                                   DrawingContainer container, 
                                   RunProperties runProperty) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        long shapeID = -1;            // return 값
        // This returns the id of the last shape element read at this level, or -1 if there was
        // none.
        while(hasNextElement(depth, shapeParentTag)){
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if (DocumentConstants.SHAPE.matches(namespace, name)) {
                shapeID = readShape(container, DocumentConstants.SHAPE, 0, runProperty);
            } else if (DocumentConstants.GROUP.matches(namespace, name)) {
                shapeID = readShape(container, DocumentConstants.GROUP, 0, runProperty);
        } else if (DocumentConstants.RECT.matches(namespace, name)) {
        	shapeID = readShape(container, DocumentConstants.RECT, 1, runProperty);
        } else if (DocumentConstants.OVAL.matches(namespace, name)) {
            shapeID = readShape(container, DocumentConstants.OVAL, 3, runProperty);
        } else if (DocumentConstants.ARC.matches(namespace, name)) {
            shapeID = readShape(container, DocumentConstants.ARC, 19, runProperty);
        } else if(DocumentConstants.IMAGE.matches(namespace, name)){
            shapeID =  readShape(container, DocumentConstants.IMAGE, 0, runProperty);
        } else if(DocumentConstants.LINE.matches(namespace, name)){
            // 2차원상에 선 그린다.
            String from = readAttribute(AttributeName.FROM);
            String to = readAttribute(AttributeName.TO);
            shapeID =  readShape(container, DocumentConstants.LINE, 20, runProperty);
            
            if(from != null && to != null){
            	// The shape is looked up by the returned id; an id of -1 from a skipped element
            	// finds nothing.
            	Shape vmlShape = container.findShape(shapeID);
            	Rectangle rect = null;
            	if(vmlShape != null){
                    Point p1 = ValueParser.parseIntPoint(from);
                    Point p2 = ValueParser.parseIntPoint(to);
                    // A zero-size rectangle at p1 is grown to include p2. Example: from "10,20" to
                    // "50,5" gives x=10, y=5, width=40, height=15.
                    rect = new Rectangle(p1);
                    rect.add(p2);
                    vmlShape.setBounds(new RectangularBounds(rect));
            	}
            	
            	// Inside a group the bounds become ratios of the group's coordinate space;
            	// otherwise they stay absolute. Either way this replaces the bounds set just
            	// above.
            	if(container instanceof GroupShape){
            		RatioBounds br = com.tf.drawing.util.BoundsUtil.toRatioBounds(((Shape)container).getCoordinateSpace().getBounds(), rect);
            		vmlShape.setBounds(new ChildBounds(br));            		
            	}else{
            		RectangularBounds br = new RectangularBounds();
            		br.setRectangle(rect);
            		vmlShape.setBounds(br);
            	}
            }
            skipToEndTag();
        }  else if(DocumentConstants.POLYLINE.matches(namespace, name)){
               // 2차원상에 선 그린다.
            Point[] points = null;
            // POINTS is read before readShape for the same reason, since readShape moves the
            // parser off this start tag.
            if(hasAttribute(AttributeName.POINTS)){
                String pts = readAttribute(AttributeName.POINTS);
                points = parsePoints(pts);
            }
            // If POINTS is absent or unparsable, a default diagonal from (0,0) to (150,150) is
            // used, so the point array is never empty below.
            if(points == null) {
                points = new Point[] { new Point(0, 0), new Point(150, 150) };                
            }
            Rectangle rect = new Rectangle();
            rect.x = minX(points);
            rect.y = minPointX(points);
            rect.width = getMaxX(points) - rect.x;
            rect.height = maxY(points) - rect.y;
            
            
              shapeID =  readShape(container, DocumentConstants.POLYLINE, 0, runProperty);
            
            Shape vmlShape = container.findShape(shapeID);
            if(vmlShape != null){
            	if(container instanceof GroupShape){
        		RatioBounds br = com.tf.drawing.util.BoundsUtil.toRatioBounds(((Shape)container).getCoordinateSpace().getBounds(), rect);        		
        		vmlShape.setBounds(new ChildBounds(br));
        	}else{
        		RectangularBounds br = new RectangularBounds();
        		br.setRectangle(rect);
        		vmlShape.setBounds(br);
        	}
            // Points are shifted so the path is relative to the bounding box origin. Example:
            // (10,10),(30,40) with origin (10,10) becomes the path "m0,0l20,30e".
            for (int i = 0; i < points.length; i++) {
                points[i].x -= rect.x;
                points[i].y -= rect.y;
            }
            StringBuffer target = new StringBuffer();
            target.append("m");
            target.append(points[0].x + "," + points[0].y);
            target.append("l");
            for (int i = 1; i < points.length; i++) {
                if (i != 1)
                    target.append(',');
                target.append(points[i].x + "," + points[i].y);
            }
            // If the first and last points are equal, the path is closed with "xe"; otherwise it
            // ends with "e".
            if (points[0].equals(points[points.length - 1]))
                target.append("xe");
            else
                target.append("e");
         ((AutoShape) vmlShape).setPath(new CustomPath(target.toString()));

            }

            skipToEndTag();
           }  else if(DocumentConstants.ROUND_RECT.matches(namespace, name)){
               // ARC_SIZE is read before readShape for the same reason: afterwards the parser has
               // left this element's start tag.
               String adj = readAttribute(AttributeName.ARC_SIZE);
               shapeID =  readShape(container, DocumentConstants.ROUND_RECT, 2, runProperty);
               
               if(adj != null){
            	   Shape vmlShape = container.findShape(shapeID);
            	   if(vmlShape != null){
            		    float v = ValueParser.parseFloatSafe(adj);
            		    // ARC_SIZE is taken as a fraction when at most 1, otherwise as a
            		    // fixed-point value over 65536; both are scaled to 21600. Example: 0.25
            		    // gives 5400, and 16384 gives 16384/65536 = 0.25, also 5400.
            		    vmlShape.setAdjustValue(0, (v <= 1) ? (int)(21600 * v) : (int)((v / 65536) * 21600));
            	   }
            	   
               }
               
               skipToEndTag();
        }  else if(DocumentConstants.STROKE.matches(namespace, name)){
            // shape의 경계선에 대한 정리
            applyLineStyle(child);           
            skipToEndTag();
        }  else if(DocumentConstants.BINARY_DATA.matches(namespace, name)){
               // shape에 그림을 삽입하기 위한 정보를 단다.
               readEmbeddedImage();
               skipToEndTag();
        }  else if(DocumentConstants.IMAGE_DATA.matches(namespace, name)){
            applyBlipFill(child);
            skipToEndTag();
        }  else if(DocumentConstants.FILL.matches(namespace, name)){
               readFillFormat(child);
               skipToEndTag();
        }  else if(DocumentConstants.TEXT_BOX.matches(namespace, name)){
           // child에 textbox를 넣는다.
        	parseTextBox(child, runProperty);
        	skipToEndTag();
        } else if(DocumentConstants.WRAP.matches(namespace, name)){
        	applyFrameWrap(child);
        	skipToEndTag();
        } else {                                    // skip을 해야 한다.
               // ignore unsupported elements.
            logSkippedElement(namespace, name);
        }    
        }
        return shapeID;
    }


    // Track current field
    private FieldProperties fieldProperties;
    private boolean fieldSeparated = false;
    
    private HashMap commentIds = new HashMap();
    private HashMap bookmarkIds = new HashMap();
    private ArrayList deferredRuns = new ArrayList();

    private HashMap propertyCache = new HashMap();
    
    public static DocumentXmlParser create(WriteDocument document, DocumentSession session, InputStream content, boolean ignoreTextFormat, boolean lenientMode) {
    	return new DocumentXmlParser(document,session,content,ignoreTextFormat,lenientMode);
    }
    
    /**
     * Reads the given attribute and converts it, or returns the fallback when it is absent.
     */
    private ColorValue resolveStyle(WordAttribute key, ColorValue defaultColor) {
        String value = readAttribute(key);
        return (value != null) ? ColorValue.parse(value) : defaultColor;
    }
    
    /**
     * Reads the four side entries of the given element into a CellMargins.
     */
    private CellMargins parseBorders(DocumentConstants context) throws XmlPullParserException, IOException {
        CellMargins margins = new CellMargins();
        int startDepth = parser.getDepth();

        while (isWithinDepth(startDepth, context)) {
            String namespace = parser.getNamespace();
            String tagName = parser.getName();

            if (DocumentConstants.TOP_MARGIN.matches(namespace, tagName)) {
                if (readIntAttribute(AttributeName.WIDTH) != -1)
                    margins.setTopWidth(readIntAttribute(AttributeName.WIDTH));

                if (readAttribute(AttributeName.TYPE) != null) {
                    String style = readAttribute(AttributeName.TYPE);
                    for (int i = 0; i < BorderStyleConstants.NAMES.length; i++) {
                        if (BorderStyleConstants.NAMES[i].equals(style)) {
                            margins.setTopStyle(i);
                            break;
                        }
                    }
                }

                skipToEndTag();
            } else if (DocumentConstants.LEFT_MARGIN.matches(namespace, tagName)) {
                if (readIntAttribute(AttributeName.WIDTH) != -1)
                    margins.setLeftWidth(readIntAttribute(AttributeName.WIDTH));

                if (readAttribute(AttributeName.TYPE) != null) {
                    String style = readAttribute(AttributeName.TYPE);
                    for (int i = 0; i < BorderStyleConstants.NAMES.length; i++) {
                        if (BorderStyleConstants.NAMES[i].equals(style)) {
                            margins.setLeftStyle(i);
                            break;
                        }
                    }
                }

                skipToEndTag();
            } else if (DocumentConstants.BOTTOM_MARGIN.matches(namespace, tagName)) {
                if (readIntAttribute(AttributeName.WIDTH) != -1)
                    margins.setBottomWidth(readIntAttribute(AttributeName.WIDTH));

                if (readAttribute(AttributeName.TYPE) != null) {
                    String style = readAttribute(AttributeName.TYPE);
                    for (int i = 0; i < BorderStyleConstants.NAMES.length; i++) {
                        if (BorderStyleConstants.NAMES[i].equals(style)) {
                            margins.setBottomStyle(i);
                            break;
                        }
                    }
                }

                skipToEndTag();
            } else if (DocumentConstants.RIGHT_MARGIN.matches(namespace, tagName)) {
                if (readIntAttribute(AttributeName.WIDTH) != -1)
                    margins.setRightWidth(readIntAttribute(AttributeName.WIDTH));

                if (readAttribute(AttributeName.TYPE) != null) {
                    String style = readAttribute(AttributeName.TYPE);
                    for (int i = 0; i < BorderStyleConstants.NAMES.length; i++) {
                        if (BorderStyleConstants.NAMES[i].equals(style)) {
                            margins.setRightStyle(i);
                            break;
                        }
                    }
                }

                skipToEndTag();
            } else {
                logSkippedElement(namespace, tagName);
            }
        }
        return margins;
    }
    
    /**
     * Prefixes the character's code to the number.
     * Example: appendCharToLong(100, 'A') results in 65100 ("65" + "100").
     */
    private Long appendCharToLong(long numericKey, char textContent) {
        String combined = String.valueOf((int) textContent) + String.valueOf(numericKey);
        return Long.parseLong(combined);
    }
    
    /**
     * Reads frame wrapping and position attributes of the current XML element 
     * into the shape's formats.
     */
    private void applyFrameWrap(Shape shape) {
        if (shape == null) return;

        // Retrieve existing formats or create new mutable instances
        ExtraFormat extraFormat = shape.getExtraFormat();
        if (extraFormat == null || extraFormat.isConstant()) {
            extraFormat = new ExtraFormat(false);
        }

        PositionFormat positionFormat = shape.getPositionFormat();
        if (positionFormat == null || positionFormat.isConstant()) {
            positionFormat = new PositionFormat(false);
        }

        // Map XML wrap attributes to ExtraFormat wrapping styles
        if (hasAttribute(AttributeName.WRAP)) {
            String wrap = readAttribute(AttributeName.WRAP);
            if (wrap.equalsIgnoreCase("square")) extraFormat.setWrapType(1);
            else if (wrap.equalsIgnoreCase("tight")) extraFormat.setWrapType(2);
            else if (wrap.equalsIgnoreCase("through")) extraFormat.setWrapType(5);
            else if (wrap.equalsIgnoreCase("topandbottom")) extraFormat.setWrapType(6);
            else if (wrap.equalsIgnoreCase("none")) extraFormat.setWrapType(-1);
        }

        // Map wrap side
        if (hasAttribute(AttributeName.WRAP_SIDE)) {
            String side = readAttribute(AttributeName.WRAP_SIDE);
            if (side.equalsIgnoreCase("both")) extraFormat.setWrapSide(0);
            else if (side.equalsIgnoreCase("left")) extraFormat.setWrapSide(1);
            else if (side.equalsIgnoreCase("right")) extraFormat.setWrapSide(2);
            else if (side.equalsIgnoreCase("largest")) extraFormat.setWrapSide(3);
        }

        // Map Horizontal Position Anchor
        if (hasAttribute(AttributeName.HORIZONTAL_ANCHOR)) {
            String hAnchor = readAttribute(AttributeName.HORIZONTAL_ANCHOR);
            if (hAnchor.equalsIgnoreCase("margin")) positionFormat.setHorizontalRelativeTo(0);
            if (hAnchor.equalsIgnoreCase("page")) positionFormat.setHorizontalRelativeTo(1);
            if (hAnchor.equalsIgnoreCase("text")) positionFormat.setHorizontalRelativeTo(2);
            if (hAnchor.equalsIgnoreCase("char")) positionFormat.setHorizontalRelativeTo(3);
        }

        // Map Vertical Position Anchor
        if (hasAttribute(AttributeName.VERTICAL_ANCHOR)) {
            String vAnchor = readAttribute(AttributeName.VERTICAL_ANCHOR);
            if (vAnchor.equalsIgnoreCase("margin")) positionFormat.setVerticalRelativeTo(0);
            if (vAnchor.equalsIgnoreCase("page")) positionFormat.setVerticalRelativeTo(1);
            if (vAnchor.equalsIgnoreCase("text")) positionFormat.setVerticalRelativeTo(2);
            if (vAnchor.equalsIgnoreCase("line")) positionFormat.setVerticalRelativeTo(3);
        }
    }
    
    /**
     * Parses the content of a text box block of a shape.
     */
    private void parseTextBox(Shape shape, RunProperties runProps) throws XmlPullParserException, IOException {
        if (shape == null) return;

        if (!ignoreTextFormat) {
            // Parse and apply the inset margins
            int[] insets = parseMargins(readAttribute(AttributeName.INSET));
            
            TextFormat textFormat = shape.getTextFormat();
            if (textFormat == null || textFormat.isConstant()) {
                textFormat = new TextFormat();
            }
            textFormat.setTopInset(insets[1]);
            textFormat.setLeftInset(insets[0]);
            textFormat.setBottomInset(insets[3]);
            textFormat.setRightInset(insets[2]);
            shape.setTextFormat(textFormat);
        }

        int startDepth = parser.getDepth();

        // Loop through child elements of the text box
        while (isWithinDepth(startDepth, DocumentConstants.TEXT_BOX)) {
            String namespace = parser.getNamespace();
            String tagName = parser.getName();

            if (DocumentConstants.TEXT_BOX_CONTENT.matches(namespace, tagName)) {
                // Main text content of the shape, read into its own story
                int contextType = document.createStory(DocumentConstants.TEXT_BOX_CONTENT);
                ObjectReference contentRef = (ObjectReference) document.getStory(contextType);
                contentRef.setOwner((int) shape.getShapeID());

                DrawingClientTextBox textBox = new DrawingClientTextBox(shape);
                textBox.setStoryIndex(contextType);
                shape.setClientTextbox(textBox);

                readShapeByIndex(contextType);

                runProps.setScaling(contextType);
            } else {
                logSkippedElement(namespace, tagName);
            }
        }
    }
    
    /**
     * Sets the given level on the element's run properties, cloning existing
     * properties or creating new ones in the pool.
     * @param element The target model element.
     * @param level The level to apply.
     */
    private void applyRunLevel(ModelElement element, int level) {
        PropertiesPool pool = element.getTextStore().getDocument().getPropertiesPool();

        if (element.getPropertiesIndex() != -1) {
            // Update existing properties
            RunProperties runProps = pool.get(element.getPropertiesIndex());

            if (runProps != null) {
                RunProperties updated = runProps.clone();
                updated.setOutlineLevel(level);
                element.setPropertiesIndex(pool.add(updated));
            }
        } else {
            // Create new properties
            RunProperties newProps = new RunProperties();
            newProps.setOutlineLevel(level);
            element.setPropertiesIndex(pool.add(newProps));
        }
    }
    
    /**
     * Appends a specific text string to the run and calculates the resulting text position.
     */
    private void appendText(ModelElement element, Run run, String text) {
        try {
            int startPos = run.getTextStore().length();
            run.getTextStore().append(text);

            int endPos = startPos + text.length();

            run.setStart(startPos);
            run.setEnd(endPos);

            element.addRun(run);

            int propId = run.getPropertiesIndex();
            RunProperties rp = run.getPool().get(propId);

            // Handle specific case where a run holds a drawing/object reference
            if (rp != null && rp.getOutlineLevel() == 2) {
                if (rp.getScaling() != -1) {
                    Integer scalingId = rp.getScaling();
                    ObjectReference ref = (ObjectReference) run.getDocument().getStory(scalingId.intValue());
                    ref.setPosition(startPos);
                    ref.setOwner(run.getTextStore().getStoryId());
                }
            }
        } catch (ModelException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Parses an annotation element (comment, bookmark and others).
     * Handles Start and End tags for ranges, as well as inline content.
     */
    private void parseAnnotation(ModelElement element, AnnotationProperties parentProperties)
            throws IOException, XmlPullParserException {

        final int startDepth = parser.getDepth();

        // Read common attributes
        String id = readAttribute(WordAttribute.ANNOTATION_ID);
        String type = readAttribute(AttributeName.TYPE);
        String author = readAttribute(AttributeName.AUTHOR);
        String initials = readAttribute(AttributeName.INITIALS);
        String date = readAttribute(AttributeName.DATE);

        // Create properties for the current annotation
        AnnotationProperties annoProps = new AnnotationProperties();

        // Handle ID assignment or generation
        if (id != null) {
            int val = Integer.valueOf(id);
            if (document.getAnnotationManager().getMaxId() >= val) {
                boolean autoAssign = (type != null) && 
                                     !type.equals("Word.Comment.Start") && 
                                     !type.equals("Word.Bookmark.Start");
                if (autoAssign) {
                    annoProps.setId(document.getAnnotationManager().nextId());
                }
            } else {
                annoProps.setId(id);
            }
        }

        if (type != null) annoProps.setType(type);
        if (author != null) annoProps.setAuthor(author);
        if (initials != null) annoProps.setInitials(initials);
        if (date != null) annoProps.setDate(date);
        if (parentProperties != null) annoProps.setParent(parentProperties);

        // Delegate logic based on annotation type
        if (type.equals("Word.Comment.Start")) {
            Run r = element.getTextStore().createRun(DocumentConstants.RUN, element);
            // Handle deferred run logic if necessary
            if (element.getElementType() == DocumentConstants.DEFERRED_CONTAINER) {
                deferredRuns.add(r);
            } else {
                applyCharacterStyle(element, r, TextConstants.PLACEHOLDER_TEXT);
            }

            // Apply outline level
            applyRunLevel(r, 13);
            RunProperties rp = document.getPropertiesPool().get(r.getPropertiesIndex());

            int scalingIndex = document.createStory(DocumentConstants.ANNOTATION_CONTENT);
            rp.setScaling(scalingIndex);
            CommentRange range = (CommentRange) document.getStory(scalingIndex);
            range.setOwner(element.getTextStore().getStoryId());
            applyFirstValue(range, r.getEnd());
            range.setProperties(annoProps);

            commentIds.put(Integer.parseInt(id), Integer.valueOf(scalingIndex));
            skipToEndTag();
            
        } else if (type.equals("Word.Comment.End")) {
            if (commentIds.get(Integer.parseInt(id)) != null) {
                CommentRange comRange = (CommentRange) document.getStory(
                        ((Integer) commentIds.get(Integer.valueOf(Integer.parseInt(id)))).intValue());
                applySecondValue(comRange, resolveParentIndex(element));
                comRange.getEndProperties().setId(annoProps.getId());
            }
            skipToEndTag();
            
        } else if (type.equals("Word.Bookmark.Start")) {
            Run r = element.getTextStore().createRun(DocumentConstants.RUN, element);
            if (element.getElementType() == DocumentConstants.DEFERRED_CONTAINER) {
                deferredRuns.add(r);
            } else {
                applyCharacterStyle(element, r, TextConstants.PLACEHOLDER_TEXT);
            }
            applyRunLevel(r, 14);
            
            RunProperties rp = document.getPropertiesPool().get(r.getPropertiesIndex());

            int cachedId = document.getSegmentCache().createEntry();
            AnnotationEntry ae = document.getSegmentCache().getEntry(cachedId);
            applyAnnotationValue(ae, resolveParentIndex(element));
            ae.setProperties(annoProps);
            ae.setOwner(element.getTextStore().getStoryId());
            
            // Mark run with bookmark ID
            rp.setEmphasisMark(cachedId);
            bookmarkIds.put(Integer.parseInt(id), Integer.valueOf(cachedId));
            skipToEndTag();
            
        } else if (type.equals("Word.Bookmark.End")) {
            if (bookmarkIds.get(Integer.parseInt(id)) != null) {
                AnnotationEntry ae = document.getSegmentCache().getEntry(
                        ((Integer) bookmarkIds.get(Integer.valueOf(Integer.parseInt(id)))).intValue());
                ae.getEndProperties().setId(annoProps.getId());
                applyAnnotationSecondValue(ae, resolveParentIndex(element));
                document.addBookmark(ae);
                bookmarkIds.remove(Integer.valueOf(Integer.parseInt(id)));
            }
            skipToEndTag();
            
        } else {
            // Annotation with inline content
            while (isWithinDepth(startDepth, DocumentConstants.ANNOTATION)) {
                String namespace = parser.getNamespace();
                String tag = parser.getName();

                if (type.equals("Word.Comment")) {
                    namespace = parser.getNamespace();
                    tag = parser.getName();

                    if (commentIds.get(Integer.parseInt(id)) != null) {
                        // The comment range was already opened
                        CommentRange range = (CommentRange) document.getStory(
                                ((Integer) commentIds.get(Integer.valueOf(Integer.parseInt(id)))).intValue());
                        range.setProperties(annoProps);
                        commentIds.remove(Integer.valueOf(Integer.parseInt(id)));
                        finishComment(range);
                        document.addComment(range);
                    } else {
                        Run r = element.getTextStore().createRun(DocumentConstants.RUN, element);
                        applyCharacterStyle(element, r, TextConstants.PLACEHOLDER_TEXT);
                        applyRunLevel(r, 13);
                        
                        RunProperties rp = document.getPropertiesPool().get(r.getPropertiesIndex());

                        int scalingIndex = document.createStory(DocumentConstants.ANNOTATION_CONTENT);
                        rp.setScaling(scalingIndex);
                        CommentRange range = (CommentRange) document.getStory(scalingIndex);
                        range.setOwner(element.getTextStore().getStoryId());
                        applyFirstValue(range, r.getEnd());
                        applySecondValue(range, range.getFirstValue());
                        range.setProperties(annoProps);
                        commentIds.put(Integer.parseInt(id), Integer.valueOf(scalingIndex));

                        // Parse comment content
                        while (isWithinDepth(startDepth, DocumentConstants.ANNOTATION_CONTENT)) {
                            namespace = parser.getNamespace();
                            tag = parser.getName();
                            
                            if (DocumentConstants.RUN.matches(namespace, tag)) parseRunContent(range.getContent(), (Properties) annoProps);
                            else if (DocumentConstants.PARAGRAPH.matches(namespace, tag)) parseParagraph(range.getContent());
                            else if (DocumentConstants.ANNOTATION.matches(namespace, tag)) parseAnnotation(range.getContent(), annoProps);
                            else skipElement();
                        }
                    }
                } else {
                    // Parse the content of other annotations
                    while (isWithinDepth(startDepth, DocumentConstants.ANNOTATION_CONTENT)) {
                        namespace = parser.getNamespace();
                        tag = parser.getName();
                        
                        if (DocumentConstants.RUN.matches(namespace, tag)) parseRunContent(element, (Properties) annoProps);
                        else if (DocumentConstants.PARAGRAPH.matches(namespace, tag)) parseParagraph(element);
                        else if (DocumentConstants.ANNOTATION.matches(namespace, tag)) parseAnnotation(element, annoProps);
                        else skipElement();
                    }
                }
            }
        }
    }
    
    /**
     * Parses the contents of a run element.
     * Handles text elements, field logic, and run properties.
     * @param element          The parent ModelElement to attach the run to.
     * @param annotationProps  Properties of the enclosing annotation block, if any. Can be null.
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void parseRunContent(ModelElement element, Properties annotationProps) throws IOException, XmlPullParserException {
        String namespace;
        String tag;
        Run currentRun = element.getTextStore().createRun(DocumentConstants.RUN, element);

        final int startDepth = parser.getDepth();

        StringBuilder textBuffer = new StringBuilder();

        while (isWithinDepth(startDepth, DocumentConstants.RUN)) {
            namespace = parser.getNamespace();
            tag = parser.getName();

            if (DocumentConstants.TEXT.matches(namespace, tag)) {
                // Text
                if (!parser.isEmptyElementTag()) {
                    nextToken();
                    if (parser.getText() != null) {
                        textBuffer.append(parser.getText());
                    }

                    if (fieldProperties != null) {
                        // Inside a field
                        if (fieldSeparated) {
                            markFieldPart(currentRun, "result");
                        } else {
                            markFieldPart(currentRun, "instruction");
                        }
                    } else {
                        // Not in a field
                        RunProperties rp = document.getPropertiesPool().get(currentRun.getPropertiesIndex());
                        if (rp != null) {
                            if (rp.getOutlineLevel() == -1) {
                                applyRunLevel(currentRun, 0);
                            }
                        } else {
                            applyRunLevel(currentRun, 0);
                        }
                    }
                }
                skipToEndTag();
            } else if (DocumentConstants.INSTRUCTION_TEXT.matches(namespace, tag)) {
                // Field instruction text
                nextToken();
                textBuffer.append(parser.getText());

                PropertiesPool parser = document.getPropertiesPool();
                RunProperties rp = null;

                if (currentRun.getPropertiesIndex() == -1) {
                    rp = new RunProperties();
                } else {
                    RunProperties curr = parser.get(currentRun.getPropertiesIndex());
                    rp = curr.clone();
                }

                if (fieldProperties != null) {
                    FieldProperties fields = new FieldProperties();
                    fields.setType("instruction");
                    fields.setResult(false);
                    rp.setField(fields.clone());
                }

                rp.setOutlineLevel(0);
                currentRun.setPropertiesIndex(parser.add(rp));
                skipToEndTag();
            } else if (DocumentConstants.RUN_PROPERTIES.matches(namespace, tag)) {
                currentRun.setPropertiesIndex(readRunProperties(true));
            } else if (DocumentConstants.TAB.matches(namespace, tag)) {
                // Tab Character
                textBuffer.append(TextConstants.TAB_TEXT);
                readTab(currentRun);
                skipToEndTag();
            } else if (DocumentConstants.POSITIONAL_TAB.matches(namespace, tag)) {
                // Positional Tab
                // Creates a new run reusing properties of the current run.

                currentRun = appendHeldText(element, currentRun, textBuffer, annotationProps);
                Run nRun = element.getTextStore().createRun(DocumentConstants.RUN, element);
                if (currentRun.getPropertiesIndex() != -1) {
                    PropertiesPool pp = document.getPropertiesPool();
                    RunProperties rp = pp.get(currentRun.getPropertiesIndex());
                    rp = rp.clone();
                    nRun.setPropertiesIndex(document.getPropertiesPool().add(rp));
                }

                applyRunLevel(nRun, 3);
                appendText(element, nRun, TextConstants.TAB_TEXT);

                skipToEndTag();
            } else if (DocumentConstants.BREAK.matches(namespace, tag)) {
                // Break
                int outlineLevel = 4; // Default to line break

                if (hasAttribute(AttributeName.TYPE)) {
                    String type = readAttribute(AttributeName.TYPE);
                    if (type.equals("column")) {
                        outlineLevel = 6; // Column break
                    } else if (type.equals("page")) {
                        outlineLevel = 8; // Page break
                    }
                }

                // Create new run for the break character
                currentRun = appendHeldText(element, currentRun, textBuffer, annotationProps);
                Run nRun = element.getTextStore().createRun(DocumentConstants.RUN, element);
                applyRunLevel(nRun, outlineLevel);
                appendText(element, nRun, TextConstants.BREAK_TEXT);

                skipToEndTag();
            } else if (DocumentConstants.LIST_BLOCK.matches(namespace, tag)) {

                currentRun = appendHeldText(element, currentRun, textBuffer, annotationProps);
                int rPr = currentRun.getPropertiesIndex();
                RunProperties rp = null;

                if (rPr != -1) {
                    PropertiesPool pp = document.getPropertiesPool();
                    RunProperties curr = pp.get(currentRun.getPropertiesIndex());
                    rp = curr.clone();
                } else {
                    rp = new RunProperties();
                }

                rp.setOutlineLevel(11);
                if (rp != null) {
                    rp.setScaling(parseListDefinition(element));
                    currentRun.setPropertiesIndex(document.getPropertiesPool().add(rp));

                    // Append placeholder text for the referenced story
                    appendText(element, currentRun, TextConstants.PLACEHOLDER_TEXT);

                    PlaceholderStory fRef = (PlaceholderStory) document.getStory(rp.getScaling());
                    applyListValue(fRef, currentRun.getStart());
                    applyListSecondValue(fRef, currentRun.getEnd());

                    currentRun = element.getTextStore().createRun(DocumentConstants.RUN, element);
                    currentRun.setPropertiesIndex(rPr);
                }

                skipToEndTag();
            } else if (DocumentConstants.LIST_MARK.matches(namespace, tag)) {
                textBuffer.append('\u0001');
                applyRunLevel(currentRun, 9); 
                skipToEndTag();
            } else if (DocumentConstants.NESTED_BLOCK.matches(namespace, tag)) {
                currentRun = appendHeldText(element, currentRun, textBuffer, annotationProps);
                int rPr = currentRun.getPropertiesIndex();
                RunProperties rp = null;

                if (rPr != -1) {
                    rp = document.getPropertiesPool().get(currentRun.getPropertiesIndex()).clone();
                } else {
                    rp = new RunProperties();
                }

                rp.setOutlineLevel(12);
                if (rp != null) {
                    rp.setScaling(readNestedBlock(element));
                    currentRun.setPropertiesIndex(document.getPropertiesPool().add(rp));

                    appendText(element, currentRun, TextConstants.PLACEHOLDER_TEXT);
                    PlaceholderStory fRef = (PlaceholderStory) document.getStory(rp.getScaling());
                    applyListValue(fRef, currentRun.getStart());
                    applyListSecondValue(fRef, currentRun.getEnd());

                    currentRun = element.getTextStore().createRun(DocumentConstants.RUN, element);

                    currentRun.setPropertiesIndex(rPr);
                }
                
                skipToEndTag();
                
            } else if (DocumentConstants.NESTED_MARK.matches(namespace, tag)) {
                textBuffer.append('\u0001');
                applyRunLevel(currentRun, 10); 
                skipToEndTag();
            } else if (DocumentConstants.INLINE_OBJECT.matches(namespace, tag)) {
                if (readInlineObject(currentRun)) {
                    textBuffer.append(TextConstants.PLACEHOLDER_TEXT);
                }
                skipToEndTag();
            } else if (DocumentConstants.EMPHASIZED.matches(namespace, tag)) {
                PropertiesPool pp = document.getPropertiesPool();

                if (currentRun.getPropertiesIndex() != -1) {
                    RunProperties rp = pp.get(currentRun.getPropertiesIndex());
                    if (rp != null) {
                        RunProperties updated = rp.clone();
                        updated.setEmphasized(true);
                        currentRun.setPropertiesIndex(pp.add(updated));
                    }
                } else {
                    RunProperties newProps = new RunProperties();
                    newProps.setEmphasized(true);
                    currentRun.setPropertiesIndex(pp.add(newProps));
                }
                skipToEndTag();
            } else if (DocumentConstants.DECORATED.matches(namespace, tag)) {
                PropertiesPool pp = document.getPropertiesPool();

                if (currentRun.getPropertiesIndex() != -1) {
                    RunProperties rp = pp.get(currentRun.getPropertiesIndex());
                    if (rp != null) {
                        RunProperties updated = rp.clone();
                        updated.setDecorated(true);
                        currentRun.setPropertiesIndex(pp.add(updated));
                    }
                } else {
                    RunProperties newProps = new RunProperties();
                    newProps.setDecorated(true);
                    currentRun.setPropertiesIndex(pp.add(newProps));
                }
                skipToEndTag();
            } else if (DocumentConstants.SYMBOL.matches(namespace, tag)) {
                PropertiesPool parser = document.getPropertiesPool();

                String font = readAttribute(AttributeName.FONT);
                int codeValue = Integer.parseInt(readAttribute(AttributeName.CHAR_CODE), 16);
                textBuffer.append((char) codeValue);
                
                int outlineLevel = 1;
                applyRunLevel(currentRun, outlineLevel);

                if (currentRun.getPropertiesIndex() != -1) {
                    RunProperties curr = parser.get(currentRun.getPropertiesIndex());
                    if (curr != null) {
                        RunProperties rp = curr.clone();
                        rp.setCharacterSpacing(new TextKey(font, (char) codeValue));
                        currentRun.setPropertiesIndex(parser.add(rp));
                    }
                } else {
                    RunProperties rp = new RunProperties();
                    rp.setCharacterSpacing(new TextKey(font, (char) codeValue));
                    currentRun.setPropertiesIndex(parser.add(rp));
                }
                skipToEndTag();
            } else if (WordTag.FIELD_CHAR.matches(namespace, tag)) {
                parseField(element);
            } else if (DocumentConstants.EQ_FIELD.matches(namespace, tag)) {
                readEqField(element);
            } else if (DocumentConstants.DELETED_TEXT.matches(namespace, tag)) {
                // Deleted Text
                if (!parser.isEmptyElementTag()) {
                    nextToken();
                    textBuffer.append(parser.getText());
                }
                skipToEndTag();
            }
            else if (DocumentConstants.ANNOTATION.matches(namespace, tag)) {
                // Handling nested annotations (e.g., comments)
                this.parseAnnotation(element, (AnnotationProperties) null);
            } else {
                logSkippedElement(namespace, tag);
            }
        }

        if (textBuffer.length() > 0) {
            appendText(element, currentRun, textBuffer.toString());
        }

        if (annotationProps instanceof AnnotationProperties) {
            applyAnnotationProperties(currentRun, (AnnotationProperties) annotationProps);
        }

        if ((currentRun.getPropertiesIndex() != -1) 
                && (currentRun.getPool().get(currentRun.getPropertiesIndex()).getAnnotation() != null)) {
            document.addAnnotatedRun(currentRun, false);
        }
    }

    /**
     * Appends the text that a run has read so far, so that it stays ahead of the break, tab or
     * block that comes next in the run; the run goes on in a new run with the same properties.
     */
    private Run appendHeldText(ModelElement element, Run run, StringBuilder textBuffer, Properties annotationProps) {
        if (textBuffer.length() == 0) {
            return run;
        }
        Run next = element.getTextStore().createRun(DocumentConstants.RUN, element);
        next.setPropertiesIndex(run.getPropertiesIndex());
        appendText(element, run, textBuffer.toString());
        textBuffer.setLength(0);
        if (annotationProps instanceof AnnotationProperties) {
            applyAnnotationProperties(run, (AnnotationProperties) annotationProps);
        }
        if ((run.getPropertiesIndex() != -1) && (run.getPool().get(run.getPropertiesIndex()).getAnnotation() != null)) {
            document.addAnnotatedRun(run, false);
        }
        return next;
    }

	private HashMap listNames = new HashMap<>();
	
	private void applyFieldCode(ModelElement de, String type) {
        PropertiesPool propPool = document.getPropertiesPool();
        
        RunProperties rp=null;
        if(de.getRunPropertiesId() == -1) {
            rp = new RunProperties();
        } else {
        	// The pool entry is cloned before it is changed, so the element gets a new pool id and
        	// the stored entry stays as it was. An id of -1 means the element has no run
        	// properties yet.
        	rp = propPool.getRunProperties(de.getRunPropertiesId()).clone();
        }
        
        if(rp == null){
            rp = new RunProperties();
        }
        
        if(rp.getField() == null){
            rp.setField(new FieldProperties());
        }
        
        rp.setOutlineLevel(0);
        rp.getField().setType(type);
        // Only the exact type "result" marks the field as a result. Every other type, including
        // "separate", clears the flag.
        if ("result".equals(type)) {
            rp.getField().setResult(true);
        } else {
        	rp.getField().setResult(false);
        }
        de.setPropertiesIndex(propPool.addRunProperties(rp));
    }
	
	private void createField(ModelElement mp, String type, String fieldCode) {
		
		// This flag is only ever set here and is never cleared in this class.
		if(type.equals("separate")) {
			fieldSeparated = true;
		}
		
		PropertiesPool propPool = document.getPropertiesPool();
		fieldProperties = new FieldProperties();
		
		// The new run is created through the parent with mp as the reference child, and the field
		// code text is then appended to that run.
		Run run = mp.getParent().createChild(WordTag.RUN,mp);
		RunProperties rp = new RunProperties();
		
		fieldProperties.setType(type);
		fieldProperties.setResult(false);
		// The pool receives the clone, not the fieldProperties member, so later changes to the
		// member do not reach the stored run properties.
		rp.setField(fieldProperties.clone());
		rp.setOutlineLevel(0);
		run.setPropertiesIndex(propPool.addRunProperties(rp));
		
		appendText(mp, run, fieldCode);
	}
	
	/**
	 * 리스트 정의의 각 레벨 중에 세부설정이 있으면 그것들을 적용하고,
	 * 세부설정이 없으면 리스트 스타일에서 가져와서 적용한다.
	 **/
	private void applyListStyleLevels(WriteDocument doc) {
		final PropertiesPool propPool = doc.getPropertiesPool();
		
		// listNames maps each list definition to the name of the list style it refers to.
		for(ListDef listDef : (Set<ListDef>)listNames.keySet()) {
			final ListStyle lStyle = (ListStyle) StyleUtil.findStyleByName(propPool, (String)listNames.get(listDef));
			final int ppId = lStyle.getParagraphPropertiesId();
			
			// 리스트 정의안에 참조된 스타일이 존재하지 않을 수도 있다.
			if(ppId == -1) {
				continue;
			}
			
			final ListDef def = ListUtils.getListDef(propPool, propPool.getParagraphProperties(ppId).getListId());
			final ArrayList levels = def.getLevels();
			final int size = levels.size();
			
			final ArrayList overriddenLvls = listDef.getLevels();
			
			// A definition with no levels of its own takes a clone of every level of the style's
			// list. Otherwise only the slots that are null are filled from the style.
			if(overriddenLvls == null) {
				for(int i=0; i<size; i++) {
					listDef.addLevel((Lvl)((Lvl)levels.get(i)).clone());
				}
				continue;
			}
			
			for(int i=0; i<size; i++) {
				if(overriddenLvls.get(i) == null) {
					listDef.addLevel((Lvl)((Lvl)levels.get(i)).clone());
				}
			}
		}
	}
	
	// Parses one list level and adds it to the given list definition.
	private void parseListLevels(ListDef listDef) throws IOException, XmlPullParserException {
		// The depth is captured on the start tag, so the loop below stops at this element's end
		// tag.
		final int depth = parser.getDepth();
		
		final Lvl lvl = new Lvl();
		
		// Attributes are read before the loop because XmlPullParser exposes them only while
		// positioned on the start tag. A result of -1 is treated as "attribute absent", and the
		// Lvl default is kept.
		if(readIntAttribute(WordAttribute.LEVEL_START)!=-1){
        	lvl.setLevelStart(readIntAttribute(WordAttribute.LEVEL_START));
        }
		
		if(readAttribute(WordAttribute.LEVEL_NUMBER_FORMAT)!=null){
        	lvl.setLevelNumberFormat(readAttribute(WordAttribute.LEVEL_NUMBER_FORMAT));
        }
		
		while(isWithinDepth(depth, WordTag.LVL_CHILDREN)) {
			final String namespace = parser.getNamespace();
			final String name = parser.getName();
			
			if (WordTag.LVL_START.matches(namespace, name)) {
				lvl.setStart(readIntAttribute(WordAttribute.VALUE));
				skipToEndTag();
			} else if (WordTag.LVL_RESTART.matches(namespace, name)) {
				if(readIntAttribute(WordAttribute.VALUE)!=-1){
					lvl.setRestart(readIntAttribute(WordAttribute.VALUE));
				}
				skipToEndTag();
			} else if (WordTag.LVL_TAB.matches(namespace, name)) {
				lvl.setTab(readIntAttribute(WordAttribute.VALUE));
				skipToEndTag();
			} else if (WordTag.LVL_TEXT_FORMAT.matches(namespace, name)) {
				lvl.setText(readAttribute(WordAttribute.VALUE));
				skipToEndTag();
			} else if (WordTag.LVL_NUMBER_FORMAT.matches(namespace, name)) {
				for(int i=0;i<WordConstantsA.ALIGNMENT_VALUES.length;i++){
					if(WordConstantsA.ALIGNMENT_VALUES[i].equals(readAttribute(WordAttribute.VALUE))) {
	            		lvl.setAlignment(i);
	            		skipToEndTag();
	            		break;
	            	}
				}
				skipToEndTag();
			} else if (WordTag.LVL_NUMBER_STYLE.matches(namespace, name)) {
				final int index = resolveIndex(0, readAttribute(WordAttribute.VALUE), false);
				if(index != -1) {
					lvl.setNumberStyle(index);
				}
				skipToEndTag();
			} else if (WordTag.LVL_TEXT_FORMAT.matches(namespace, name)) {
				lvl.setText(readAttribute(WordAttribute.VALUE));
				skipToEndTag();
			} else if (WordTag.LVL_SUFFIX.matches(namespace, name)) {
				final String suffix = readAttribute(WordAttribute.VALUE);
				for(int ii=0;ii<LvlConstants.SUFFIX_VALUES.length;ii++){
					// The stored suffix is the matching constant from SUFFIX_VALUES. An unknown or
					// missing value leaves the suffix unset.
					if(LvlConstants.SUFFIX_VALUES[ii].equals(suffix)){
						lvl.setSuffix(LvlConstants.SUFFIX_VALUES[ii]);
						break;
					}
				}
				skipToEndTag();
			} else if (WordTag.LVL_INDENT.matches(namespace, name)) {
				final int index = resolveIndex(3, readAttribute(WordAttribute.VALUE), false);
				if(index != -1) {
					lvl.setIndent(index);
				}
				skipToEndTag();
			} else if (WordTag.LVL_TAB_STOPS.matches(namespace, name)) {
				LevelPosition lp = new LevelPosition();
				lp.setFlag(readBoolean(WordAttribute.LEVEL_FLAG, false));
				lp.setLeft(readIntAttribute(WordAttribute.LEVEL_LEFT));
				lp.setRight(readIntAttribute(WordAttribute.LEVEL_RIGHT));
				skipToEndTag();
			} else if (WordTag.PARAGRAPH_PROPERTIES.matches(namespace, name)) {
				// These children are parsed by their own readers, which consume the whole element,
				// so no skipToEndTag follows.
				lvl.setParagraphPropertiesId(parseParagraphProperties(null));
			} else if (WordTag.RUN_PROPERTIES.matches(namespace, name)) {
				final int id = readRunProperties(true);
				lvl.setRunPropertiesId(id);
			} else {
				skipElement();
			}
		}
		listDef.addLevel(lvl);
	}
	
	protected void parseAnnotationProperties(Properties chp) throws IOException, XmlPullParserException {
		
		boolean isSame = false;
		
		final int depth = parser.getDepth();
		
		final String id = readAttribute(WordAttribute.ANNOTATION_ID);
		final String type = readAttribute(WordAttribute.TYPE);
		final String initials = readAttribute(WordAttribute.ANNOTATION_INITIALS);
		final String date = readAttribute(WordAttribute.ANNOTATION_DATE);
		
		AnnotationProperties anno = new AnnotationProperties();
		
		if(id != null) {
			// Throws NumberFormatException if the id attribute is not a decimal integer. An id at
			// or below the manager's current maximum is treated as already taken.
			final int newId  = Integer.valueOf(id);
			if(document.getAnnotationManager().getMaxId() >= newId) {
				// an id that is already taken gets a new one, except for comment and bookmark starts
				boolean isCommentFlag = (type != null && !type.equals("Word.Comment.Start")
						&& !type.equals("Word.Bookmark.Start")); 
				if(isCommentFlag) {
					anno.setId(document.getAnnotationManager().nextId());
				}
			} else {
				anno.setId(id);
			}
		}
		anno.setType(type);
		anno.setInitials(initials);
		anno.setDate(date);
		
		// isSame turns true once any child element has been handled. If the annotation has no
		// children, it is attached to chp below, and only when chp is RunProperties.
		while(isWithinDepth(depth, WordTag.ANNOTATION)) {
			parser.getNamespace();
			parser.getName();
			
			while(isWithinDepth(depth, WordTag.ANNOTATION_CHILD)) {
				final String namespace = parser.getNamespace();
				final String name =  parser.getName();
				
				if(WordTag.RUN_PROPERTIES.matches(namespace, name)) {
					final int id2 = readRunProperties(true);
					RunProperties rp = document.getPropertiesPool().getRunProperties(id2);
					if(rp != null) {
						anno.setRunProperties(rp);
						if(chp instanceof RunProperties) {
							((RunProperties)chp).setAnnotation(anno);
						}	
					}					
				} else if (WordTag.PARAGRAPH_PROPERTIES.matches(namespace, name)) {
					final int id3 = parseParagraphProperties(null);
					ParagraphProperties pp = document.getPropertiesPool().getParagraphProperties(id3);
					if(pp != null) {
						anno.setParagraphProperties(pp);
						if(chp instanceof ParagraphProperties) {
							((ParagraphProperties)chp).setAnnotation(anno);
						}
					}
				} else if (WordTag.SECTION.matches(namespace, name)) {
					final int id4 = parseSection();
					SectionProperties props3 = document.getPropertiesPool().getSectionProperties(id4);
					if(props3 != null) {
						anno.setSectionProperties(props3);
						if(chp instanceof RunProperties) {
							((RunProperties)chp).setAnnotation(anno);
						}
					}
				} else if(WordTag.ANNOTATION.matches(namespace, name)) {
					// A nested annotation attaches itself to this annotation instead of to chp.
					parseAnnotationProperties(anno);
						
				} else {
					logSkippedElement(namespace, name);
				}

				if (!isSame) {
					isSame = true;
				}					
			}			
		}
		
		// 아무 것에도 해당하지 않는 경우 이실행이 된다.
		if(!isSame) {
			if(chp instanceof RunProperties) {
				((RunProperties)chp).setAnnotation(anno);
			}
		}
		// skip the annotation contents
		skipToEndTag();
	}
	
	protected void parseSectionProperties(SectionProperties sep) throws IOException, XmlPullParserException {
		final int depth= parser.getDepth();
		
		PageSetup pageSetup = new PageSetup();
		// the borders' space is measured from the text unless w:offset-from is "page"
		if("page".equals(readAttribute(WordAttribute.OFFSET_FROM))) {
			pageSetup.setOffsetFrom(1);
		}
		
		if(hasAttribute(WordAttribute.PAGE_SIZE)){
			String size = readAttribute(WordAttribute.PAGE_SIZE);
			// Page size, orientation and type are stored as the index of the matching constant. A
			// value that matches nothing leaves the PageSetup default.
			for(int i=0;i<SectionConstants.FORMATS_E.length;i++) {
				if(SectionConstants.FORMATS_E[i].equals(size)) {
					pageSetup.setPageSize(i);
					break;
				}
			}	
		}
		if(hasAttribute(WordAttribute.PAGE_ORIENTATION)){
			String size = readAttribute(WordAttribute.PAGE_ORIENTATION);
			for(int i=0;i<SectionConstants.FORMATS_F.length;i++) {
				if(SectionConstants.FORMATS_F[i].equals(size)) {
					pageSetup.setOrientation(i);
					break;
				}
			}	
		}
		if(hasAttribute(WordAttribute.PAGE_TYPE)){
			String size = readAttribute(WordAttribute.PAGE_TYPE);
			for(int i=0;i<SectionConstants.FORMATS_G.length;i++) {
				if(SectionConstants.FORMATS_G[i].equals(size)) {
					pageSetup.setPageType(i);
					break;
				}
			}	
		}
		
		while(isWithinDepth(depth, WordTag.PAGE_SETUP_CHILD)) {
			final String namespace = parser.getNamespace();
			final String name = parser.getName();
			
			if(WordTag.PAGE_BORDER_TOP.matches(namespace, name)) {
				// Border slots are 0 top, 1 left, 2 bottom, 3 right.
				pageSetup.setBorder(0,readBorder());
			} else if(WordTag.PAGE_BORDER_LEFT.matches(namespace, name)) {
				pageSetup.setBorder(1,readBorder());
			} else if(WordTag.PAGE_BORDER_BOTTOM.matches(namespace, name)) {
				pageSetup.setBorder(2,readBorder());
			} else if(WordTag.PAGE_BORDER_RIGHT.matches(namespace, name)) {
				pageSetup.setBorder(3,readBorder());
			}
			
			// Every child, handled or not, is skipped to its end tag, so unknown page-setup
			// children are consumed here.
			skipToEndTag();
			
		}
		
		sep.setPageSetup(pageSetup);
	}
	
	protected void applyHeaderFooterType(SectionProperties sep,int id){
		// Type 1 fills the default slot, type 2 the even pages' slot, and type 4 the first page's
		// slot, of the headers or the footers as the story is one or the other. Any other type is
		// only logged, and sep is left unchanged.
		HeaderFooterStory ih = (HeaderFooterStory)document.getInputHandler(id);
		int ihType = ih.getHeaderFooterKind();
		boolean header = ih.getElement().getType() == WordTag.HEADER;
		if(ihType==1){
			if(header){
				sep.setDefaultHeaderIndex(id);
			}else{
				sep.setDefaultFooterIndex(id);
			}
		}else if(ihType==2){
			if(header){
				sep.setEvenHeaderIndex(id);
			}else{
				sep.setEvenFooterIndex(id);
			}
		}else if(ihType==4){
			if(header){
				sep.setFirstHeaderIndex(id);
			}else{
				sep.setFirstFooterIndex(id);
			}
		}else{
			CategoryLog.log(LogCategory.WRITE, "헤더 풋터 type이 잘못됨!");
		}
	}
	
	private void parseTableCellProperties(TableCellProperties tcp) throws IOException, XmlPullParserException {
		final int depth = parser.getDepth();
		while(isWithinDepth(depth, WordTag.TABLE_CELL)) {
			final String namespace = parser.getNamespace();
			final String name = parser.getName();
			if (WordTag.CELL_SPAN.matches(namespace, name)) {
				tcp.setGridSpan(getIntAttribute(WordAttribute.VALUE, 1));
				skipToEndTag();
			} else if (WordTag.CELL_NUMBER_RESTART.matches(namespace, name)) {
				final String att = readAttribute(WordAttribute.VALUE);
				// Only the literal "restart" restarts numbering. A missing or other value
				// continues it.
				if(att != null && att.equals("restart")) {
					tcp.setNumberRestart(CellMerge.Restart);
				} else {
					tcp.setNumberRestart(CellMerge.Continue);
				}
				skipToEndTag();
			} else if (WordTag.SHADING.matches(namespace, name)) {
				tcp.setShading(readPageSetup());
				skipToEndTag();
			} else if (WordTag.BORDERS.matches(namespace, name)) {
				tcp.setBorders(parseBorders(WordTag.BORDERS));
				skipToEndTag();
			} else if (WordTag.CELL_TEXT_DIRECTION.matches(namespace, name)) {
				final String s = readAttribute(WordAttribute.VALUE);
				boolean isSet = false;
				if(s!=null){
					for(int i=0;i<CellConstants.VALIGN_VALUES.length;i++) {
						if(s.equals(CellConstants.VALIGN_VALUES[i])){
							tcp.setTextDirection(i);
							isSet = true;
							break;
						}
					}
				}
				
				// A missing or unrecognised direction falls back to index 3.
				if(isSet==false)
					tcp.setTextDirection(3);
				
				skipToEndTag();
			} else if (WordTag.CELL_FOOTNOTE_RESTART.matches(namespace, name)) {
				final String att = readAttribute(WordAttribute.VALUE);
				if(att != null && att.equals("restart")) {
					tcp.setFootnoteRestart(CellMerge.Restart);
				} else {
					tcp.setFootnoteRestart(CellMerge.Continue);
				}
				skipToEndTag();
			} else if (WordTag.CELL_STYLE.matches(namespace, name)) {
				final String csId = readAttribute(WordAttribute.VALUE);
				if(csId != null) {
					tcp.setStyleId(csId);
				}
				skipToEndTag();
			} else if(WordTag.CELL_WIDTH.matches(namespace, name)) {
				tcp.setWidth(readAlignmentProperties());
				skipToEndTag();
			} else if(WordTag.CELL_BORDERS.matches(namespace, name)) {
				// The reader for cell borders consumes the element itself, so there is no
				// skipToEndTag here.
				this.readTableCellProperties(tcp);
			} else if (WordTag.CELL_NO_WRAP.matches(namespace, name)) { 
            	tcp.setNoWrap(true);
            	skipToEndTag();
            } else if (WordTag.CELL_FIT_TEXT.matches(namespace, name)) {
            	tcp.setFitText(true);
            	skipToEndTag();
            }  else if (WordTag.CELL_WIDTH_TYPE.matches(namespace, name)) {
				int width=readIntAttribute(WordAttribute.VALUE);
				if(width!=-1){
					tcp.setWidthType(width);
				}
				skipToEndTag();
			} else if (WordTag.ANNOTATION.matches(namespace, name)) {
				parseAnnotationProperties(tcp);
			} else {
				logSkippedElement(namespace, name);
			}
		}
	}
	
	private void parseTableProperties(TableProperties tblPr) throws IOException, XmlPullParserException {
		final int depth = parser.getDepth();
		while(isWithinDepth(depth, WordTag.TABLE)) {
			final String namespace = parser.getNamespace();
			final String name = parser.getName();
			
			if(WordTag.SHADING.matches(namespace, name)) {
				tblPr.setShading(readPageSetup());
				skipToEndTag();
			} else if(WordTag.TABLE_ALIGN.matches(namespace, name)) {
				String justification = readAttribute(WordAttribute.VALUE);
				final int index = resolveIndex(2, justification, false);
				if(index != -1) {
					tblPr.setAlignment(index);
				}
				skipToEndTag();
			} else if(WordTag.TABLE_LEFT_MARGIN.matches(namespace, name)) {
				tblPr.setLeftMargin(getIntAttribute(WordAttribute.VALUE, 1));
				skipToEndTag();
			} else if(WordTag.TABLE_RIGHT_MARGIN.matches(namespace, name)) {
				tblPr.setRightMargin(getIntAttribute(WordAttribute.VALUE, 1));
				skipToEndTag();
			} else if(WordTag.TABLE_SPACING.matches(namespace, name)) {
				tblPr.setBorders(parseBorders(WordTag.TABLE_BORDERS));
			} else if(WordTag.TABLE_BORDERS_BLOCK.matches(namespace, name)) {
				this.readTableProperties(tblPr);
			} else if(WordTag.TABLE_LAYOUT.matches(namespace, name)) {
				// Layout and look store the index of the matching constant. No match leaves the
				// value unset.
				for(int i=0;i<XmlConstants.LAYOUT_VALUES.length;i++) {
					final String att = readAttribute(WordAttribute.VALUE);
					if(XmlConstants.LAYOUT_VALUES[i].equals(att)){
						tblPr.setLayout(i);
						break;
					}
				}
				skipToEndTag();
			} else if(WordTag.SHADING.matches(namespace, name)) {
				tblPr.setShading(readPageSetup());
				skipToEndTag();
			} else if (WordTag.TABLE_STYLE_NAME.matches(namespace, name)) {
				Boolean value = readBoolean(WordAttribute.VALUE, false);
				tblPr.setStyleName(value);
				skipToEndTag();	
			} else if(WordTag.TABLE_SPACING.matches(namespace, name)) {
				tblPr.setSpacing(readAlignmentProperties());
				skipToEndTag();
			} else if(WordTag.TABLE_JUSTIFICATION.matches(namespace, name)) {
				String justification = readAttribute(WordAttribute.VALUE);
				if (justification != null) {
					// Justification is set only when the value is one of ALIGNMENT_VALUES.
					int value = indexOfString(WordConstantsA.ALIGNMENT_VALUES, justification);
					if(value >= 0) {
						tblPr.setJustification(value);
					}
				}
				skipToEndTag();
			} else if(WordTag.TABLE_CELL_SPACING.matches(namespace, name)) {
				tblPr.setCellSpacing(readAlignmentProperties());
				skipToEndTag();
			} else if(WordTag.TABLE_INDENT.matches(namespace, name)) {
				tblPr.setIndent(readAlignmentProperties());
				skipToEndTag();
			} else if (WordTag.TABLE_STYLE_ID.matches(namespace, name)) {
				final String resultStr = readAttribute(WordAttribute.VALUE);
	            // The style is found by its id among the table styles; an unknown id leaves it unset.
	            final int index = resolveIndex(2, resultStr, false);
	            if (index != -1) {
	                tblPr.setStyleId(index);
	            }
	            skipToEndTag();
			} else if(WordTag.TABLE_LOOK.matches(namespace, name)) {
				for(int i=0;i<XmlConstants.LOOK_VALUES.length;i++) {
				final String att = readAttribute(WordAttribute.VALUE);
				if(XmlConstants.LOOK_VALUES[i].equals(att)){
					tblPr.setLook(i);
					break;
				}
			}
				skipToEndTag();
			} else if(WordTag.TABLE_POSITION.matches(namespace, name)) {
				// Positioning is added to the shared pool, and the table keeps only the returned
				// id.
				final int index = document.getPropertiesPool().addPositioningProperties(readTablePositioning());
				tblPr.setPositioningId(index);
			} else if (WordTag.ANNOTATION.matches(namespace, name)) {
				parseAnnotationProperties(tblPr);
			}else {
				logSkippedElement(namespace, name);
			}
		}
	}
	
	private void parseTableRowProperties(TableRowProperties trp) throws IOException, XmlPullParserException {
		final int depth = parser.getDepth();
		while(isWithinDepth(depth, WordTag.TABLE_ROW)) {
			final String namespace = parser.getNamespace();
			final String name = parser.getName();
			
			if(WordTag.ROW_INDEX.matches(namespace, name)) {
				int index=getIntAttribute(WordAttribute.VALUE, 0);
				trp.setIndex(index);
				skipToEndTag();				
			} else if(WordTag.ROW_HEIGHT.matches(namespace, name)) {
				final String heightRule = readAttribute(WordAttribute.HEIGHT_RULE);
				TrHeight th=new TrHeight();
				
				// A rule that matches nothing leaves the TrHeight default. The TrHeight is stored
				// even when it has no value.
				for(int i=0;i<RowConstants.HEIGHT_RULE_VALUES.length;i++) {
					if(RowConstants.HEIGHT_RULE_VALUES[i].equals(heightRule)){
						th.setRule(i);
						break;
					}
				}
				
				if(readAttribute(WordAttribute.VALUE)!=null){
					int height = getIntAttribute(WordAttribute.VALUE, 0);
	                // Heights of 0 or below, including the default returned when parsing fails,
	                // are not stored.
	                if(height>0){
	                	th.setHeight(height);
	                }
				}
				
                trp.setHeight(th);
				skipToEndTag();
			} else if(WordTag.ROW_GRID_BEFORE.matches(namespace, name)) {
				// A value of -1 means the attribute is absent, and the row keeps its default.
				if(readIntAttribute(WordAttribute.VALUE)!=-1){
					trp.setGridBefore(readIntAttribute(WordAttribute.VALUE));
				}
				skipToEndTag();
			} else if(WordTag.ROW_GRID_AFTER.matches(namespace, name)) {
				if(readIntAttribute(WordAttribute.VALUE)!=-1){
					trp.setGridAfter(readIntAttribute(WordAttribute.VALUE));
				}
				skipToEndTag();
			} else if(WordTag.ROW_BEFORE_WIDTH.matches(namespace, name)) {
				trp.setBeforeWidth(readAlignmentProperties());
				skipToEndTag();
			} else if(WordTag.ROW_AFTER_WIDTH.matches(namespace, name)) {
				trp.setAfterWidth(readAlignmentProperties());
				skipToEndTag();
			} else if(WordTag.ROW_HEADER.matches(namespace, name)) {
				trp.setHeader(true);
				skipToEndTag();
			} else if(WordTag.ROW_CANT_SPLIT.matches(namespace, name)) {
				trp.setCantSplit(true);
				skipToEndTag();
			} else if(WordTag.CELL_STYLE.matches(namespace, name)) {
				final String csId = readAttribute(WordAttribute.VALUE);
				if(csId != null) {
					trp.setStyleId(csId);
				}
				skipToEndTag();
            } else if (WordTag.TABLE_JUSTIFICATION.matches(namespace, name)) {
				String justification = readAttribute(WordAttribute.VALUE);
				if (justification != null) {
					int value = indexOfString(WordConstantsA.ALIGNMENT_VALUES, justification);
					if(value >= 0) {
						trp.setJustification(value);
					}
				}
				skipToEndTag();
			}  else if(WordTag.TABLE_CELL_SPACING.matches(namespace, name)) {
				trp.setCellSpacing(readAlignmentProperties());
				skipToEndTag();
			}else if (WordTag.ANNOTATION.matches(namespace, name)) {
				parseAnnotationProperties(trp);
			} else {
				logSkippedElement(namespace, name);
			}
		}		
	}
	
	private void parseTableStyleOverride(TableStyleProperties tsp) throws IOException, XmlPullParserException {
		TableStyleOverride tso=new TableStyleOverride();
		TableStyleOverrides tbsOs=tsp.getOverrides();
		// The overrides container is created on first use and attached to tsp before the type is
		// checked, so tsp gains one even when the type is unknown.
		if(tbsOs==null){
			tbsOs=new TableStyleOverrides();
			tsp.setOverrides(tbsOs);
		}
		
		final String type = readAttribute(WordAttribute.TYPE);
		final int index = indexOfString(StyleConstants.OVERRIDE_TYPES,type);
		// For an unknown override type the stack is printed and the whole element is skipped, and
		// nothing is registered.
		if(index<0){
			Thread.dumpStack();
			skipToEndTag();
			return;
		}
		// The override is registered before its children are parsed. The ids set below therefore
		// land on the stored object.
		tbsOs.setOverride(index, tso);
		
		final int depth = parser.getDepth();
		
		while(isWithinDepth(depth, WordTag.TABLE_STYLE_OVERRIDE)) {
			final String namespace = parser.getNamespace();
			final String name = parser.getName();
			
			if(WordTag.RUN_PROPERTIES.matches(namespace, name)) {
				tso.setRunPropertiesId(readRunProperties(true));
			} else if(WordTag.PARAGRAPH_PROPERTIES.matches(namespace, name)) {
				tso.setParagraphPropertiesId(parseParagraphProperties(null));
			} else if(WordTag.TABLE.matches(namespace, name)) {
				final TableProperties tProps = new TableProperties();
				parseTableProperties(tProps);
				tso.setTablePropertiesId(document.getPropertiesPool().addTableProperties(tProps));
			} else if(WordTag.TABLE_ROW.matches(namespace, name)) {
				final TableRowProperties trProps = new TableRowProperties();
				parseTableRowProperties(trProps);
				tso.setTableRowPropertiesId(document.getPropertiesPool().addTableRowProperties(trProps));
			} else if(WordTag.TABLE_CELL.matches(namespace, name)) {
				final TableCellProperties tcProps = new TableCellProperties();
				parseTableCellProperties(tcProps);
				tso.setTableCellPropertiesId(document.getPropertiesPool().addTableCellProperties(tcProps));
			} else {
				logSkippedElement(namespace, name);
			}
		}
	}
	
	private void parseStringAttributes(FontDescriptor fontDescriptor){
		
		// Only attributes that are present overwrite fields. Absent ones keep whatever
		// fontDescriptor already held.
		String font = readAttribute(WordAttribute.FONT_ASCII);
		if (font != null) {
			fontDescriptor.ascii = font;
		}

		font = readAttribute(WordAttribute.FONT_HIGH_ANSI);
		if (font != null) {
			fontDescriptor.highAnsi = font;
		}

		font = readAttribute(WordAttribute.FONT_EAST_ASIA);
		if (font != null) {
			fontDescriptor.eastAsia = font;
		}
		
		font = readAttribute(WordAttribute.FONT_COMPLEX);
		if (font != null) {
			fontDescriptor.cs = font;
		}
		font = readAttribute(WordAttribute.FONT_HINT);
		if (font != null) {
			fontDescriptor.hint = font;
		}
		
	}
	
	private byte[] gunzipBytes(byte[] v, int length) throws IOException {
        final GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(v));
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];

        // A length of -1 decompresses to end of stream. Otherwise at most length bytes are read,
        // so 2500 is read as chunks of up to 1024, 1024 and 452 bytes. The result can be shorter
        // if the stream ends first, and a length of 0 returns an empty array.
        if (length == -1){
        	while(true) {
        		final int readed = gis.read(buffer);
        		if(readed==-1){
        			break;
        		}
        		baos.write(buffer, 0, readed);
        	}
        } else {
        	int remaining = length;
        	while (remaining > 0) {
        		final int readed = gis.read(buffer, 0, Math.min(buffer.length, remaining));
        		if (readed == -1) {
        			break;
        		}
        		baos.write(buffer, 0, readed);
        		remaining -= readed;
        	}
        }

        gis.close();
        baos.close();
        final byte[] gunzippedBytes = baos.toByteArray();
        return gunzippedBytes;
	}


    protected int readNoteProperties(final ElementType end) throws IOException, XmlPullParserException {
        FootNoteProperties notePr;
        if (end == WordTag.END_NOTE) {
            notePr = new EndNoteProperties();
        } else {
            notePr = new FootNoteProperties();
        }
        
        // Reads children until the closing note tag. A value that matches none of the constant
        // tables leaves that property unset, and a missing start becomes -1.
        int depth = parser.getDepth();
        
        while (isWithinDepth(depth, end)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            
            if (WordTag.NOTE_POSITION.matches(namespace, name)) {
                String value = readAttribute(WordAttribute.VALUE);
                for (int i=0; i<DocumentConstants.POSITIONS.length; i++) {
                    if (value.equals(DocumentConstants.POSITIONS[i])) {
                        notePr.setPosition(i);
                        break;
                    }
                }
                
            } else if (WordTag.NOTE_WIDTH.matches(namespace, name)) {
                String value = readAttribute(WordAttribute.VALUE);
                for (int i=0; i<NoteWidthConstants.WIDTHS.length; i++) {
                    if (value.equals(NoteWidthConstants.WIDTHS[i])) {
                        notePr.setWidth(i);
                        break;
                    }
                }
                
            } else if (WordTag.NOTE_START.matches(namespace, name)) {
                notePr.setStart(readIntAttribute(WordAttribute.VALUE));
                
            } else if (WordTag.NOTE_FORMAT.matches(namespace, name)) {
                String value = readAttribute(WordAttribute.VALUE);
                for (int i=0; i<DocumentConstants.FORMATS.length; i++) {
                    if (value.equals(DocumentConstants.FORMATS[i])) {
                        notePr.setFormat(i);
                        break;
                    }
                }
                
            } else if (WordTag.NOTE_WIDTH.matches(namespace, name)) {
                String value = readAttribute(WordAttribute.VALUE);
                for (int i=0; i<NoteWidthConstants.WIDTHS.length; i++) {
                    if (value.equals(NoteWidthConstants.WIDTHS[i])) {
                        notePr.setWidth(i);
                        break;
                    }
                }
            }
            
            // Each child is skipped to its own end tag so the loop advances whether or not it was
            // recognised.
            skipToEndTag();
        }
        
        // The properties are interned, and the caller gets the pool index rather than the object.
        return document.getPropertiesPool().intern(notePr);
    }
    
    private int minX(final Point[] pts) {
        // The array must hold at least one point, or indexing element 0 throws.
        int ret = pts[0].x;

        for (int i = 1; i < pts.length; i++) {
            if (pts[i].x < ret) {
                ret = pts[i].x;
            }
        }

        return ret;
    }

    private void readShapeByIndex(final int eIndex) throws IOException, XmlPullParserException {
        Shape sp = document.getDrawingContext().getContainer(0).findShape(eIndex);

        applyBlipFill(sp);
    }

    private void applyBlipFill(final Shape sp) {
        // A null shape, for example a story index with no shape, leaves everything unchanged.
        if (sp != null) {
            String path = readAttribute(WordAttribute.IMAGE_PATH);
            BlipFormat binBlipFmt = new BlipFormat();

            if (path != null) {
                int startIdx = path.lastIndexOf("//");
                int endIdx = path.lastIndexOf(".");
                if (endIdx < 0) {
                    endIdx = path.length();
                }
                path = path.substring(startIdx + 2, endIdx);

                int idx;

                try {
                    idx = Integer.parseInt(path);
                } catch (NumberFormatException e) {
                    Integer index = (Integer) nameRegistry.get(path);
                    if (index != null) {
                        idx = index.intValue();

                    } else {
                        idx = -1;
                    }
                }

                if (idx != -1) {
                    binBlipFmt.setBlipIndex(idx);
                }
            }

            FillFormat fFmt = sp.getFillFormat();
            // A constant fill is replaced by a new fill with opacity 0.0; any other fill keeps its
            // current opacity.
            if (!fFmt.isConstant()) {
                fFmt.setOpacity(fFmt.getOpacity());
            } else {
                fFmt = new FillFormat();
                fFmt.setOpacity(0.0);
                sp.setFillFormat(fFmt);
            }

            sp.setBlipFormat(binBlipFmt);
        }
    }

    private void readShapeProperties(final Shape sp, final DrawingContainer container) {
        String fillType = readAttribute(WordAttribute.FILL_TYPE);
        String shapeID = readAttribute(WordAttribute.SHAPE_ID);
        String shapeName = readAttribute(WordAttribute.SHAPE_NAME);
        String size = readAttribute(WordAttribute.SIZE);
        String offPos = readAttribute(WordAttribute.ORIGIN); // aka origin
        String points = readAttribute(WordAttribute.POINTS);
        String fillOpacity = readAttribute(WordAttribute.OPACITY);
        String linePresent = readAttribute(WordAttribute.LINE_VISIBLE);
        String lineFillRef = readAttribute(WordAttribute.LINE_COLOR);
        String lineWidth = readAttribute(WordAttribute.LINE_WIDTH);
        String fillPresent = readAttribute(WordAttribute.FILLED);
        String fillFillRef = readAttribute(WordAttribute.FILL_COLOR);
        String adjustments = readAttribute(WordAttribute.ADJUSTMENTS);
        String path = readAttribute(WordAttribute.PATH);
        if (fillType != null) {
            sp.setShapeType(parseTextId(fillType));
        }

        // For shape type 19, the rotation is turned into flips: 90 sets a vertical flip, 180 sets
        // both flips and 270 sets a horizontal flip. Other values are ignored.
        if (sp.getShapeType() == 19) {
            final String rotation = readAttribute(WordAttribute.ROTATION);
            if (rotation != null) {

                if (rotation.equals("90")) {
                    sp.setFlipV(true);
                } else if (rotation.equals("180")) {
                    sp.setFlipV(true);
                    sp.setFlipH(true);
                } else if (rotation.equals("270")) {
                    sp.setFlipH(true);
                }
            }

        }

        // line-type shapes start with an invisible line
        if (ShapeTypeChecks.isLineType(sp.getShapeType())) {
            LineFormat lf = new LineFormat();
            lf.setVisible(false);
            sp.setLineFormat(lf);
        }

        if (shapeID != null || shapeName != null) {
            // When both are present, the shape name is parsed for the id instead of the shape id.
            sp.setShapeID(parseIdReference((shapeName == null) ? shapeID : shapeName));
        }

        // Child elements are read before the coordinate space, line and fill set below, which are
        // assigned afterwards.
        applyVmlStyle(sp, container);

        // Defaults to a 21600-unit square at the origin. Origin and size replace parts of it only
        // when they parse.
        Rectangle bound = new Rectangle(0, 0, 21600, 21600);
        if (offPos != null) {
            Point p = ValueParser.parsePoint(offPos);
            if (p != null) {
                bound.setLocation(p);
            }
        }
        if (size != null) {
            Dimension d = ValueParser.parseDimension(size);
            if (d != null) {
                bound.setSize(d);
            }
        }
        sp.setCoordinateSpace(new PathTransformer(bound));

        if (points != null) {
            TextFormat tFmt = sp.getTextFormat();
            if (tFmt == null) {
                tFmt = new TextFormat();
            }

            StringTokenizer strTknr = new StringTokenizer(points);
            // Tokens are read in x y pairs, so "0 0 10 0 10 10" gives three points. An odd
            // trailing token is dropped, and a non-integer token throws NumberFormatException.
            int ptCnt = strTknr.countTokens() / 2;
            Point[] pts = new Point[ptCnt];

            int i = 0;
            while ((i < ptCnt) && strTknr.hasMoreTokens()) {
                int x = Integer.parseInt(strTknr.nextToken());
                int y = Integer.parseInt(strTknr.nextToken());
                pts[i] = new Point(x, y);
                i++;
            }

            sp.setWrapPolygonVertices(pts);
            sp.setTextFormat(tFmt);
        }

        LineFormat lFmt = new LineFormat();
        // a picture frame keeps the invisible line it started with unless the attributes give one
        if (ShapeTypeChecks.isLineType(sp.getShapeType())) {
            lFmt.setVisible(false);
        }
        if (linePresent != null) {
            lFmt.setVisible(ValueParser.parseBoolean(linePresent));

        }
        if (lineFillRef != null) {
            lFmt.setColor(ValueParser.parseColor(lineFillRef));
        } else {
            lFmt.setColor(new MSOColor(java.awt.Color.BLACK));

        }
        if (lineWidth != null) {
            // A given width makes the line visible unless visibility was stated explicitly.
            if (linePresent == null) {
                lFmt.setVisible(true);
            }
            lFmt.setWidth(UnitConverter.convert(0, ValueParser.parseUnitInt(lineWidth), 1));
        }

        // fill Attribute
        FillFormat fFmt = new FillFormat();

        // attribute FILLED
        if (fillPresent != null) {
            fFmt.setFilled(ValueParser.parseBoolean(fillPresent));
        }

        if (fillFillRef != null) {
            fFmt.setColor(ValueParser.parseColor(fillFillRef));
        } else {
            fFmt.setColor(new MSOColor(java.awt.Color.WHITE));

        }
        if (fillOpacity != null) {
            if (ValueParser.parseFloatSafe(fillOpacity) >= 1) {
                fFmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity) / 65535);
            } else {
                fFmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity));
            }
        }

        sp.setFillFormat(fFmt);
        sp.setLineFormat(lFmt);

        if (adjustments != null) {
            int[] adjs = ValueParser.parseIntArray(adjustments);
            for (int i = 0; i < adjs.length; i++) {
                sp.setAdjustValue(i, adjs[i]);
            }
        }
        // A path attribute requires the shape to be an AutoShape; otherwise the cast throws
        // ClassCastException.
        if (path != null) {
            ((AutoShape) sp).setPath(new CustomPath(path));
        }

    }

    private void applyCharacterStyle(final ModelElement run, final Run palmRun, String path) {
        // Only composite elements get text. A non-run element is given a wrapping RUN element, and
        // the text goes into that wrapper.
        if (run instanceof CompositeElement) {
            if (run.getTag() != WordTag.RUN) {
                ModelElement wrapperRun = run.getDocument().createElement(WordTag.RUN, run);
                run.setWrapped(wrapperRun);
                appendText(wrapperRun, palmRun, path);
            } else {
                appendText(run, palmRun, path);
            }
        }
    }

    private void applyAnnotationProperties(final ModelElement element, final AnnotationProperties annotationProperties) {
        PropertiesPool propertiesPool = element.getDocument().getModel().getPropertiesPool();

        final RunProperties runProperties;
        // -1 means the element has no run properties yet. Otherwise the helper's properties are
        // cloned, the annotation is set on the clone, and the clone is interned to get a new pool
        // index.
        if (element.getPropertyIndex() == -1) {
            runProperties = new RunProperties();

        } else {
            runProperties = RunPropertyHelper.getRunProperties(element).clone();
        }

        runProperties.setAnnotation(annotationProperties);
        int pIdx = propertiesPool.intern(runProperties);
        element.setPropertyIndex(pIdx);
    }

    private void readTableCellProperties(final TableCellProperties cellProps) throws IOException, XmlPullParserException {

        int depth = parser.getDepth();

        // Cells take eight border slots, indexed by the BORDER_n tag; unrecognised children are
        // skipped.
        CellBorderSet borders = new CellBorderSet();

        while (isWithinDepth(depth, WordTag.TABLE_CELL_PROPERTIES)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();

            if (WordTag.BORDER_0.matches(namespace, name)) {
                borders.setBorder(0, readBorder());
            } else if (WordTag.BORDER_1.matches(namespace, name)) {
                borders.setBorder(1, readBorder());
            } else if (WordTag.BORDER_2.matches(namespace, name)) {
                borders.setBorder(2, readBorder());
            } else if (WordTag.BORDER_3.matches(namespace, name)) {
                borders.setBorder(3, readBorder());
            } else if (WordTag.BORDER_4.matches(namespace, name)) {
                borders.setBorder(4, readBorder());
            } else if (WordTag.BORDER_5.matches(namespace, name)) {
                borders.setBorder(5, readBorder());
            } else if (WordTag.BORDER_6.matches(namespace, name)) {
                borders.setBorder(6, readBorder());
            } else if (WordTag.BORDER_7.matches(namespace, name)) {
                borders.setBorder(7, readBorder());
            }

            skipToEndTag();
        }

        cellProps.setBorders(borders);
    }

    private void readTableProperties(final TableProperties tableProps) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();

        // Tables take only six border slots, BORDER_0 to BORDER_5; other children are skipped.
        TableBorderSet borders = new TableBorderSet();
        while (isWithinDepth(depth, WordTag.TABLE_BORDERS)) {
            String namespace = parser.getNamespace();
            String name = parser.getName();

            if (WordTag.BORDER_0.matches(namespace, name)) {
                borders.setBorder(0, readBorder());
            } else if (WordTag.BORDER_1.matches(namespace, name)) {
                borders.setBorder(1, readBorder());
            } else if (WordTag.BORDER_2.matches(namespace, name)) {
                borders.setBorder(2, readBorder());
            } else if (WordTag.BORDER_3.matches(namespace, name)) {
                borders.setBorder(3, readBorder());
            } else if (WordTag.BORDER_4.matches(namespace, name)) {
                borders.setBorder(4, readBorder());
            } else if (WordTag.BORDER_5.matches(namespace, name)) {
                borders.setBorder(5, readBorder());
            }

            skipToEndTag();
        }

        tableProps.setBorders(borders);
    }

    /**
     * Consumes at least one token. Text is skipped up to the next start tag; reaching an end tag
     * first means there are no more children at this level.
     */
    private boolean hasNextElement(final int depth, final ElementType ref) throws IOException, XmlPullParserException {
        int event = nextToken();

        if (event == XmlPullParser.TEXT) {

            // skip text up to the next start tag; an end tag first means no more children
            while (event != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_TAG) {
                    return false;
                }
                event = nextToken();
            }

            return true;

        }

        // A non-text token counts as a child only if it is not an end tag and lies deeper than the
        // parent depth.
        return (event != XmlPullParser.END_TAG && parser.getDepth() > depth);
    }

    /**
     * Always returns four values. A missing or empty entry takes mapStyleCode for its position, so
     * "10,,20" fills slots 1 and 3 from mapStyleCode.
     */
    private int[] parseMargins(String mar) {

        String[] values;
        if (mar == null)
            mar = "";

        values = ValueParser.splitString(mar, ",");
        int[] result = new int[4];
        for (int i = 0; i < 4; i++) {
            if (i > (values.length - 1) || values[i].equals("")) {
                result[i] =(mapStyleCode(i));
            } else {
                result[i] = (ValueParser.parseUnitInt(values[i]));
            }
        }
        return result;
    }

    private String[] splitString(String str, final String delim) {

        if (str == null || delim == null) {
            throw new NullPointerException();
        }

        // if delim is empty string. return the str.
        if (delim == "") {
            return new String[] {
                str
            };
        }

        // Empty tokens are kept: "a,,b" gives ["a", "", "b"], and a trailing delimiter gives a
        // trailing empty string.
        ArrayList<String> tokens = new ArrayList<String>();
        int pos = 0;
        int index = str.indexOf(delim, pos);
        while (index >= 0) {
            String token = str.substring(pos, index);
            tokens.add(token);
            pos = index + delim.length();
            index = str.indexOf(delim, pos);
        }
        String token = str.substring(pos);
        tokens.add(token);
        return tokens.toArray(new String[tokens.size()]);
    }

    private int convertScale(final int percent) {
        // Doubles the percentage, so 50 gives 100. The multiply happens first, so the result is
        // exact for even and odd inputs alike.
        return (percent * 200) / 100;
    }

    protected int readIntAttribute(final WordAttribute attribute, int defaultValue) {
        return getIntAttribute(attribute, defaultValue);
    }

    protected int readIntAttribute(final WordAttribute attribute) {

        // Returns -1 when the attribute is missing or not an integer; the parse failure is only
        // logged.
        int result = -1;

        final String value = readAttribute(attribute);
        if (value != null) {
            try {
                result = Integer.parseInt(value);

            } catch (NumberFormatException e) {
                CategoryLog.log(LogCategory.WRITE, e.getLocalizedMessage());

            }
        }

        return result;
    }

    private int maxY(final Point[] pts) {
        // Same precondition as minX: an empty array throws.
        int ret = pts[0].y;

        for (int i = 1; i < pts.length; i++) {
            if (pts[i].y > ret) {
                ret = pts[i].y;
            }
        }

        return ret;

    }

    private long parseIdReference(final String ref) {
        if (ref == null) {
            return -1;
        }
        long longShapeID = -1;
        // Takes the first 's' followed by digits anywhere in the reference, so "x_s12y" gives 12,
        // and falls back to an 'i' prefix. It returns -1 for null or when neither matches. A digit
        // run too long for a long throws NumberFormatException.
        Matcher matcher = Pattern.compile("s\\d+").matcher(ref);
        if (matcher.find()) {
            String result = ref.substring(matcher.start() + 1, matcher.end());
            longShapeID = Long.parseLong(result);
            // The prefix letter is folded into the id only when text formats are not ignored, so
            // the same reference yields different ids depending on that flag.
            if (!ignoreTextFormat) {
                longShapeID = (appendCharToLong(longShapeID, 's'));

            }
        } else {
            matcher = Pattern.compile("i\\d+").matcher(ref);
            if (matcher.find()) {
                String result = ref.substring(matcher.start() + 1, matcher.end());
                longShapeID = Long.parseLong(result);
                if (!ignoreTextFormat) {
                    longShapeID = (appendCharToLong(longShapeID, 'i'));

                }
            }
        }

        return longShapeID;
    }

    private void readFillFormat(Shape sp) {

        if (sp != null) {

            FillFormat fmt = sp.getFillFormat();

            int fillType = -1;
            RatioBounds focusBounds = new RatioBounds();

            if (fmt == null) {
                fmt = new FillFormat();
            }

            if (hasAttribute(WordAttribute.FILL_TYPE)) {
                String fillTypeAttributeName = readAttribute(WordAttribute.FILL_TYPE);
                fillType = ValueParser.indexOfString(fillTypeAttributeName, FillAttributes.FILL_TYPE_NAMES);
                // Fill-type indexes 4, 5, 6 and 7 all collapse to 10, the gradient type tested
                // further down. Other indexes are stored unchanged.
                switch (fillType) {
                    case 4:
                    case 7:
                        fillType = 10; // gradient
                        break;
                    case 5:
                        fillType = 10; // gradient
                        break;
                    case 6:
                        fillType = 10; // gradient
                        break;
                    default:
                        break;
                }
                fmt.setFillType(fillType);
            }

            if (hasAttribute(WordAttribute.FILL_ENABLED)) {
                String fillPresent = readAttribute(WordAttribute.FILL_ENABLED);
                fmt.setFilled(ValueParser.parseBoolean(fillPresent));
            }

            if (hasAttribute(WordAttribute.FILL_COLOR_EXT)) {
                String fillFillRef = readAttribute(WordAttribute.FILL_COLOR_EXT);
                fmt.setColor(ValueParser.parseColor(fillFillRef));
            }

            if (hasAttribute(WordAttribute.OPACITY)) {
                String fillOpacity = readAttribute(WordAttribute.OPACITY);
                // Values of 1 or more are taken as a 16-bit fraction and divided by 65535, so
                // 32768 gives about 0.5. Smaller values such as 0.5 are used as they are.
                if (ValueParser.parseFloatSafe(fillOpacity) >= 1) {
                    fmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity) / 65535);
                } else {
                    fmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity));
                }
            }

            if (hasAttribute(WordAttribute.FILL_BACK_COLOR)) {
                String xString = readAttribute(WordAttribute.FILL_BACK_COLOR);

                MSOColor bgColor = ValueParser.parseColor(xString);
                if (bgColor == null) {
                    bgColor = MSOColor.DEFAULT;
                }

                fmt.setBackColor(bgColor);
            }
            // This is read after OPACITY, so when both attributes are present this one wins.
            if (hasAttribute(WordAttribute.FILL_OPACITY)) {
                String fillOpacity = readAttribute(WordAttribute.FILL_OPACITY);
                if (ValueParser.parseFloatSafe(fillOpacity) >= 1) {
                    fmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity) / 65535);
                } else {
                    fmt.setOpacity(ValueParser.parseFloatSafe(fillOpacity));
                }
            }

            // Same path-to-index rule as applyBlipFill. Any failure here is printed and does not
            // stop the rest of the fill from being read.
            if (hasAttribute(WordAttribute.IMAGE_PATH)) {
                String path = readAttribute(WordAttribute.IMAGE_PATH);
                int startIdx = path.lastIndexOf("//");
                int endIdx = path.lastIndexOf(".");
                if (endIdx < 0) {
                    endIdx = path.length();
                }
                path = path.substring(startIdx + 2, endIdx);

                try {
                    fmt.setBlipIndex(Integer.parseInt(path));
                } catch (NumberFormatException e) {
                    try {
                        fmt.setBlipIndex(getIndex(path));

                        System.err.println("setFill Image Index is not NumberFormat : " + path);

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            ArrayList<GradientStop> stops = null;
            if (hasAttribute(WordAttribute.COLORS)) {
                String colors = readAttribute(WordAttribute.COLORS);
                final String DELIMITER1 = " ";
                final String DELIMITER2 = ";";

                // Commas are turned into ';' before the entries are split.
                if (colors.indexOf(",") >= 0) {
                    colors = colors.replaceAll(",", DELIMITER2);
                }
                // Each parsed entry gives a position from its first field and a colour from its
                // second. A missing or unparseable field falls back to position 0 or
                // MSOColor.DEFAULT.
                String[][] colorTables = OpenXMLUtil.parseDelimitedString(colors, DELIMITER1, DELIMITER2);
                if (colorTables != null && colorTables.length > 0) {
                    stops = new ArrayList<GradientStop>();
                    for (int i = 0; i < colorTables.length; i++) {
                        double positionD = 0d;
                        MSOColor msoColor =MSOColor.DEFAULT;
                        if (colorTables[i].length > 0) {
                            try {
                                positionD = ST_Double.toDouble(colorTables[i][0]);
                            } catch (SAXException e) {
                            }
                        }
                        if (colorTables[i].length > 1) {
                            try {
                                msoColor = ST_ColorType.toDrawingValue(colorTables[i][1]);
                                if (msoColor == null) {
                                    msoColor = MSOColor.DEFAULT;
                                }
                            } catch (SAXException e) {
                                msoColor =  MSOColor.DEFAULT;
                            }
                        }
                        stops.add(new GradientStop(msoColor, positionD));

                    }
                }
            }

            int angle = 0;
            if (hasAttribute(WordAttribute.ANGLE)) {
                String angleS = readAttribute(WordAttribute.ANGLE);
                angle = ValueParser.parseIntSafe(angleS);
            }

            int focus = 0;

            if (hasAttribute(WordAttribute.SCALE_PERCENT)) {
                String scale = readAttribute(WordAttribute.SCALE_PERCENT);
                // Only a value ending in '%' with at least one digit sets the focus, and the
                // fraction is truncated, so "12.7%" gives 12. A non-numeric prefix throws
                // NumberFormatException.
                if (scale.length() > 1 && scale.endsWith("%")) {
                    scale = scale.substring(0, scale.lastIndexOf('%'));
                    double v = Double.parseDouble(scale);
                    focus = (int)v;
                }
            }

            if (hasAttribute(WordAttribute.FOCUS)) {
                String focusString = readAttribute(WordAttribute.FOCUS);
                Point2D focusPt = ValueParser.parsePoint2D(focusString);
                focusBounds.setLeft(focusPt.getX());
                focusBounds.setTop(focusPt.getY());
            }
            if (hasAttribute(WordAttribute.FOCUS_OFFSET)) {
                String focusOFString = readAttribute(WordAttribute.FOCUS_OFFSET);
                Point2D focusPt = ValueParser.parsePoint2D(focusOFString);
                // Right and bottom are offsets from left and top, so FOCUS must be applied before
                // FOCUS_OFFSET. Focus (0.2, 0.3) with offset (0.5, 0.5) gives right 0.7 and bottom
                // 0.8.
                focusBounds.setRight(focusBounds.getLeft() + focusPt.getX());
                focusBounds.setBottom(focusBounds.getTop() + focusPt.getY());
            }
            // Only a gradient fill builds a GradientFill: the format must be non-empty and its
            // type must be 10 after the mapping above. fillType stays -1 when no fill-type
            // attribute was read, so the type then came from the shape's existing format.
            if (!fmt.isEmpty() && fmt.getFillType() == 10) {
                GradientFill gradientFill = new GradientFill();
                if (fillType != -1) {
                    gradientFill.setIndex(fillType);
                    if (fillType == 0) {
                        gradientFill.setFocusBounds(new RatioBounds(0.5d, 0.5d, 0.5d, 0.5d));
                        if (stops != null) {
                            gradientFill.setStops(stops);

                            if (focus == 0) {
                                GradientUtil.reverseStops(stops);
                            }
                        } else {
                            ArrayList<GradientStop> stops2 = new ArrayList<GradientStop>();
                            if (focus == 0) {
                                stops2.add(new GradientStop(fmt.getColor(), 0d));
                                stops2.add(new GradientStop(fmt.getBackColor(), 1d));
                            } else {
                                stops2.add(new GradientStop(fmt.getBackColor(), 0d));
                                stops2.add(new GradientStop(fmt.getColor(), 1d));
                            }
                            gradientFill.setStops(stops2);
                        }

                    } else {
                        gradientFill.setFocusBounds(GradientUtil.mirrorBounds(focusBounds));
                        if (stops != null) {
                            gradientFill.setStops(stops);

                        } else {
                            ArrayList<GradientStop> stops2 = new ArrayList<GradientStop>();
                            stops2.add(new GradientStop(fmt.getBackColor(), 0d));
                            stops2.add(new GradientStop(fmt.getColor(), 1d));
                            gradientFill.setStops(stops2);
                        }
                    }
                } else {
                    // rotateWithShape = true. always
                    gradientFill.setRotateWithShape(true);
                    gradientFill.setScale(GradientUtil.mirrorAngle(angle, focus));

                    if (stops != null) {
                        if (focus == 50) {
                            if (angle != 0) {
                                GradientUtil.reverseStops(stops);
                            }
                            stops = new ArrayList<GradientStop>(GradientUtil.mirrorStops(stops));
                            gradientFill.setStops(stops);

                        } else if (focus == -50) {
                            if (angle == 0) {
                                GradientUtil.reverseStops(stops);
                            }
                            stops = new ArrayList<GradientStop>(GradientUtil.mirrorStops(stops));
                            gradientFill.setStops(stops);

                        } else {
                            gradientFill.setStops(stops);
                        }
                    } else {
                        gradientFill.setStops(GradientUtil.createStops(fmt, focus, angle));
                    }
                }
                fmt.setGradient(gradientFill);
            }
            sp.setFillFormat(fmt);
        }
    }


    /**
     * 도형의 vml 속성을 적용해 줍니다
     */
    private void applyVmlStyle(Shape shape, DrawingContainer parent) {
        // Without a style attribute the shape's bounds and formats are left as they are.
        String style = readAttribute(AttributeName.STYLE);
        if (style != null) {

            // bounds는 style에 포함될 수 있다.
            if (shape.getBounds() == null) {
                // The left, top, width, height and margin keys cast the bounds to
                // RectangularBounds, so bounds must exist before the loop.
                shape.setBounds(new RectangularBounds());
            }

            PositionFormat insets = shape.getPositionFormat();
            // A constant format is never changed in place. A new one is built instead and stored
            // on the shape after the loop.
            if (insets == null || insets.isConstant()) {
                insets = new PositionFormat();
            }
            TextFormat textInfoFormat = shape.getTextFormat();
            if (textInfoFormat == null || textInfoFormat.isConstant()) {
                textInfoFormat = new TextFormat();
            }

            ExtraFormat extraInfoFormat = shape.getExtraFormat();
            if (extraInfoFormat == null || extraInfoFormat.isConstant()) {
                extraInfoFormat = new ExtraFormat();
            }

            StringTokenizer tokenizer = new StringTokenizer(style, ";");
            // Reset first, so wrap-none is true only when this style contains mso-wrap-style:none.
            insets.setWrapNone(false);
            // a shape stands in line with the text unless its style positions it absolutely
            extraInfoFormat.setFloating(false);
            while (tokenizer.hasMoreTokens()) {
                String entry = tokenizer.nextToken();

                // Entries without a colon are ignored. Keys are compared exactly, so whitespace
                // around a key keeps it from matching.
                int index = entry.indexOf(":");
                if (index == -1) {
                    continue;
                }
                String key = entry.substring(0, index), value = entry.substring(index + 1);
                if (key.equals("position")) {
                    if (value.equals("absolute")) {
                        extraInfoFormat.setAbsolutePosition(true);
                        extraInfoFormat.setFloating(true);
                    }

                } else if (key.equals("left")) {
                    int leftMargin = ValueParser.parseUnitInt(value);
                    RectangularBounds bounds = (RectangularBounds) shape.getBounds();
                    bounds.setX(leftMargin);
                } else if (key.equals("top")) {
                    int rightMargin = ValueParser.parseUnitInt(value);
                    RectangularBounds bounds = (RectangularBounds) shape.getBounds();
                    bounds.setY(rightMargin);
                } else if (key.equals("width")) {
                    int width = ValueParser.parseUnitInt(value);
                    RectangularBounds bounds = (RectangularBounds) shape.getBounds();
                    bounds.setWidth(width);
                } else if (key.equals("height")) {
                    int height = ValueParser.parseUnitInt(value);
                    RectangularBounds bounds = (RectangularBounds) shape.getBounds();
                    bounds.setHeight(height);
                } else if (key.equals("z-index")) {
                    // A positive z-index puts the shape in front of the text, and zero or a
                    // negative value puts it behind. A value that is not an integer throws
                    // NumberFormatException out of this method.
                    int zindex = Integer.parseInt(value);
                    if (zindex > 0) {
                        extraInfoFormat.setBehindText(false);
                    } else {
                        extraInfoFormat.setBehindText(true);
                    }
                    extraInfoFormat.setZIndex(zindex);
                } else if (key.equals("rotation")) {
                    int index2 = value.indexOf("fd");
                    // A value ending in "fd" is divided by 65536, so "5898240fd" becomes 90.0. Any
                    // other value is parsed as a plain integer.
                    shape.setRotation((index2 != -1) ? Integer.parseInt(value.substring(0, index2)) / 65536D : Integer
                            .parseInt(value));
                } else if (key.equals("flip")) {
                    // Flips are only ever switched on here, never off. A value holding both
                    // letters sets both flips.
                    if (value.indexOf("y") != -1)
                        shape.setFlipV(true);
                    if (value.indexOf("x") != -1)
                        shape.setFlipH(true);

                } else if (key.equals("mso-next-textbox")) {
                    long index2 = parseIdReference(value);
                    textInfoFormat.setNextShapeId((int) index2);
                } else if (key.equals("mso-fit-shape-to-text")) {
                    boolean b = ValueParser.parseBoolean(value);
                    // true is stored as 2 and false as 0.
                    textInfoFormat.setFitShapeToText(b);
                } else if (key.equals("mso-position-horizontal-relative")) {
                    if (insets == null) {
                        insets = createDefaultInsets();
                    }

                    // "text" gets the same code as "column". An unknown value is logged and leaves
                    // the previous setting.
                    if (value.equals("margin"))
                        insets.setHorizontalRelativeTo(0);
                    else if (value.equals("page"))
                        insets.setHorizontalRelativeTo(1);
                    else if (value.equals("column"))
                        insets.setHorizontalRelativeTo(2);
                    else if (value.equals("char"))
                        insets.setHorizontalRelativeTo(3);
                    else if (value.equals("text"))
                        insets.setHorizontalRelativeTo(2);
                    else
                        System.err.println("unknown mso-position-horizontal-relative value : " + value);

                } else if (key.equals("mso-position-vertical-relative")) {
                    if (insets == null) {
                        insets = createDefaultInsets();
                    }

                    // "text" gets the same code as "para". An unknown value is logged and leaves
                    // the previous setting.
                    if (value.equals("margin"))
                        insets.setVerticalRelativeTo(0);
                    else if (value.equals("page"))
                        insets.setVerticalRelativeTo(1);
                    else if (value.equals("para"))
                        insets.setVerticalRelativeTo(2);
                    else if (value.equals("line"))
                        insets.setVerticalRelativeTo(3);
                    else if (value.equals("text"))
                        insets.setVerticalRelativeTo(2);
                    else
                        System.err.println("unknown mso-position-vertical-relative value : " + value);
                } else if (key.equals("margin-left")) {
                    // margin-left sets the same bound as left, so whichever comes later in the
                    // style wins. margin-top and top work the same way.
                    int leftMargin = ValueParser.parseUnitInt(value);
                    if (insets == null) {
                        insets = createDefaultInsets();
                    }
                    RectangularBounds bounds = (RectangularBounds) shape.getBounds();
                    bounds.setX(leftMargin);
                } else if (key.equals("margin-top")) {
                    int topMargin = ValueParser.parseUnitInt(value);
                    if (insets == null) {
                        insets = createDefaultInsets();
                    }
                    RectangularBounds bounds = (RectangularBounds) shape.getBounds();
                    bounds.setY(topMargin);

                } else if (key.equals("mso-wrap-distance-left")) {
                    shape.getWrapDistance().left = ValueParser.parseUnitInt(value);
                } else if (key.equals("mso-wrap-distance-right")) {
                    shape.getWrapDistance().right = ValueParser.parseUnitInt(value);

                } else if (key.equals("mso-wrap-distance-top")) {
                    shape.getWrapDistance().top = ValueParser.parseUnitInt(value);

                } else if (key.equals("mso-wrap-distance-bottom")) {
                    shape.getWrapDistance().bottom = ValueParser.parseUnitInt(value);
                } else if (key.equals("mso-position-horizontal")) {
                    // Codes 0 to 5 follow the order absolute, left, center, right, inside,
                    // outside. The vertical codes use top and bottom in place of left and right.
                    if (value.equals("absolute"))
                        insets.setHorizontalAlign(0);
                    else if (value.equals("left"))
                        insets.setHorizontalAlign(1);
                    else if (value.equals("center"))
                        insets.setHorizontalAlign(2);
                    else if (value.equals("right"))
                        insets.setHorizontalAlign(3);
                    else if (value.equals("inside"))
                        insets.setHorizontalAlign(4);
                    else if (value.equals("outside"))
                        insets.setHorizontalAlign(5);
                    else
                        System.err.println("unknown mso-position-horizontal : " + value);
                } else if (key.equals("mso-position-vertical")) {
                    if (value.equals("absolute"))
                        insets.setVerticalAlign(0);
                    else if (value.equals("top"))
                        insets.setVerticalAlign(1);
                    else if (value.equals("center"))
                        insets.setVerticalAlign(2);
                    else if (value.equals("bottom"))
                        insets.setVerticalAlign(3);
                    else if (value.equals("inside"))
                        insets.setVerticalAlign(4);
                    else if (value.equals("outside"))
                        insets.setVerticalAlign(5);
                    else
                        System.err.println("unknown mso-position-vertical : " + value);
                } else if (key.equals("mso-wrap-style")) {
                    // Only "none" is handled. It sets the text wrap style and the wrap-none flag
                    // together.
                    if (value.equals("none")) {
                        textInfoFormat.setWrapMode(2);
                        insets.setWrapNone(true);
                    }
                } else {
                    System.err.println(key + " = " + value + " 처리 되지 않았따");
                }
            }
            // Written back after the loop, so a format built to replace a constant one takes its
            // place on the shape.
            shape.setPositionFormat(insets);
            shape.setTextFormat(textInfoFormat);
            shape.setExtraFormat(extraInfoFormat);

            // This must run after every style key is applied, because it reads the final
            // rectangle. The absolute rectangle is turned into ratios of the group's coordinate
            // space, and the bounds then stop being RectangularBounds.
            if (parent instanceof GroupShape) {
                // 부모가 group shape이면, child bounds로 바꾸어 주어야 한다.
                RatioBounds ratioBounds = com.tf.drawing.util.BoundsUtil.toRatioBounds(((GroupShape) parent).getCoordinateSpace().getBounds(),
                        ((RectangularBounds) shape.getBounds()).getRectangle());
                shape.setBounds(new ChildBounds(ratioBounds));
            }
        }
    }

    /**
     * XML 본문의 table element를 읽어서 처리한다
     */
    private void readTable(ModelElement parentElement) throws IOException, XmlPullParserException {
        // The table is attached to its parent before its rows are read, so rows and nested tables
        // attach beneath it.
        CompositeElement tablElement = parentElement.getElementFactory().createComposite(
                DocumentConstants.TABLE, parentElement);
        parentElement.addChild((ModelElement) tablElement);
        TableProperties tableProperties = new TableProperties();
        int tableDepth = parser.getDepth();
        while (isWithinDepth(tableDepth, DocumentConstants.TABLE)) {
            String qname = parser.getNamespace();
            String localName = parser.getName();
            if (DocumentConstants.TABLE_GRID.matches(qname, localName)) {
                readTableGrid(tableProperties);
            } else if (DocumentConstants.TABLE_PROPERTIES.matches(qname, localName)) {
                parseTableProperties(tableProperties);
            } else if (DocumentConstants.TABLE_ROW.matches(qname, localName)) {
                readTableRow(tablElement);
            } else {
                logSkippedElement(qname, localName);
            }
        }

        // grid column 정보가 없으면 각 row의 cell 너비로부터 구한다.
        if (tableProperties.getGridColumns() == null) {
            int rowCount = tablElement.getChildCount();

            int tblPropWidth[] = null;

            for (int i = 0; i < rowCount; i++) {
                ModelElement row = tablElement.getChild(i);

                int maxiCellCount = row.getChildCount(); //끝의 paragraph공간을 제외한 수가 들어가도록 한다.
                // Every row ends with the row-end cell that readTableRow appends, so it is left
                // out of the width sums.
                maxiCellCount--;
                int tblPropWidthIdx = 0;
                int sum = 0;

                // Only the first row sets the number of grid columns, as the sum of its cells'
                // gridSpan values. Math.max keeps the array length from going negative.
                if (i == 0) {
                    //row의 첫번째일때만 카운트되도록 한다.
                    for(int j=0; j<maxiCellCount; j++) {
                        ModelElement cell = row.getChild(j);
                        int keyInParentNoUseTag = cell.getPropertyIndex();
                        tblPropWidthIdx += cell.getDocument().getPropertiesPool().getTableCellProperties(keyInParentNoUseTag).getGridSpan();
                    }

                    tblPropWidth = new int[Math.max(tblPropWidthIdx, 0)];
                }

                tblPropWidthIdx = 0;
                sum = 0;

                for(int j=0; j<maxiCellCount; j++) {
                    ModelElement cell = row.getChild(j);
                    int keyInParentNoUseTag = cell.getPropertyIndex();
                    TableCellProperties cellProp = cell.getDocument().getPropertiesPool().getTableCellProperties(keyInParentNoUseTag);
                    int gridSpan = cellProp.getGridSpan();
                    int cellPropWidth = cellProp.getWidth();

                    tblPropWidthIdx += gridSpan; //열 수.
                    sum += cellPropWidth; //셀의 너비를 합친다.

                    // Each cell writes the running total of cell widths into the slot of the last
                    // grid column it reaches, so slots inside a span stay 0 unless another row
                    // ends a cell there. Every row overwrites the same slots, so the last row to
                    // reach a column sets its value. Columns past the first row's count are
                    // dropped.
                    if (tblPropWidthIdx > 0 && tblPropWidthIdx <= tblPropWidth.length) {
                        tblPropWidth[tblPropWidthIdx-1] = sum;
                    }
                }
            }

            // This is still null only when the table has no rows, and then no grid columns are
            // set.
            if(tblPropWidth != null) {
                //최종 tblPropWidth에는 각 셀까지 축적된 너비가 저장된다. 하지만 우리는 각 위치에서 셀까지 너비가 필요하므로 기존값을 빼준다.
                int realWidth[] = new int[tblPropWidth.length];

                // This turns running totals into widths per column. For cells of 1000, 2000 and
                // 1500 with span 1, the totals are [1000, 3000, 4500] and the widths are [1000,
                // 2000, 1500].
                for(int i=0; i<tblPropWidth.length; i++) {
                    if(i == 0) {
                        realWidth[0] = tblPropWidth[0];
                    } else {
                        realWidth[i] = tblPropWidth[i] - tblPropWidth[i-1];
                    }
                }

                GridColumns usedGridColumns = new GridColumns(realWidth);
                tableProperties.setGrid(usedGridColumns);
            }

        }

        // The properties are pooled only after all children are read, so the grid collected from
        // tblGrid or from the cells is included.
        int center = document.getPropertyPool().addTableProperties(tableProperties);
        tablElement.setPropertyIndex(center);
        com.tf.write.filter.docx.handlers.TblAction.insideBorders(tablElement, tableProperties, document.getPropertyPool());

    }

    /**
     * table grid element를 읽어서 각 grid column의 너비를 table 속성에 넣는다.
     */
    private void readTableGrid(TableProperties tableProperties) throws IOException, XmlPullParserException {
        ArrayList<Integer> columnWidths = new ArrayList<>();
        int depth = parser.getDepth();
        while (isWithinDepth(depth, DocumentConstants.TABLE_GRID)) {
            if (DocumentConstants.GRID_COLUMN.matches(parser.getNamespace(), parser.getName())) {
                // A gridCol without a width attribute counts as a column of width 0.
                columnWidths.add(Integer.valueOf(readIntAttribute(AttributeName.WIDTH, 0)));
                // The parser is moved past this gridCol before continuing, so skipElement is not
                // also applied to it.
                skipToEndTag();
                continue;
            }
            skipElement();
        }
        // An empty or missing grid leaves the grid columns null, so readTable works them out from
        // the cell widths instead.
        if (columnWidths.size() > 0) {
            int[] widths = new int[columnWidths.size()];
            for (int i = 0; i < columnWidths.size(); i++) {
                widths[i] = columnWidths.get(i);
            }
            tableProperties.setGrid(new GridColumns(widths));
        }
    }

    /**
     * table row element를 읽어서 속성 등을 처리한다.
     */
    private void readTableRow(ModelElement parentElement) throws IOException, XmlPullParserException {
        CompositeElement trElement = parentElement.getElementFactory().createComposite(
                DocumentConstants.TABLE_ROW, parentElement);
        parentElement.addChild((ModelElement) trElement);
        TableRowProperties trProperties = new TableRowProperties();
        int depth = parser.getDepth();
        while (isWithinDepth(depth, DocumentConstants.TABLE_ROW)) {
            String qname = parser.getNamespace();
            String localName = parser.getName();
            if (DocumentConstants.TABLE_ROW_PROPERTIES.matches(qname, localName)) {
                parseTableRowProperties(trProperties);
            } else if (DocumentConstants.TABLE_CELL.matches(qname, localName)) {
                readTableCell(trElement);
            } else {
                logSkippedElement(qname, localName);
            }
        }
        // Row properties are pooled after every trPr and tc child has been read.
        int center = document.getPropertyPool().addTableRowProperties(trProperties);
        trElement.setPropertyIndex(center);

        // row 끝에 paragraph를 담는 cell을 하나 더 붙인다.
        CompositeElement tempCell = trElement.getElementFactory().createComposite(
                DocumentConstants.TABLE_CELL, trElement);
        TableCellProperties cellProperties = new TableCellProperties();
        // This extra cell holds the row-end mark. It is not read from the XML, so the grid
        // fallback in readTable leaves it out.
        cellProperties.setRowEnd(true);
        int cellProperDefault = parentElement.getPropertyPool().addTableCellProperties(cellProperties);
        tempCell.setPropertyIndex(cellProperDefault);

        trElement.addChild((ModelElement) tempCell);
        CompositeElement paragraphElement = trElement.getElementFactory().createComposite(
                DocumentConstants.PARAGRAPH, tempCell);
        tempCell.addChild((ModelElement) paragraphElement);
        Run run = trElement.getElementFactory().createRun(DocumentConstants.RUN, paragraphElement);
        // The run properties come from the resolved paragraph, so this resolves only after the
        // paragraph is added to the cell.
        int characterPropIndex = ParagraphPropertyResolver.resolve(paragraphElement).getRunPropertiesIndex();
        run.setPropertyIndex(characterPropIndex);
        // Each row ends in a paragraph holding the ROW_END text, after every cell read from the
        // XML.
        appendText(paragraphElement, run, TextConstants.ROW_END);
        applyRunLevel(run, 5);
    }

    /**
     * table cell element를 읽어서 속성 등을 추출한다
     */
    private void readTableCell(ModelElement parentElement) throws IOException, XmlPullParserException {
        CompositeElement tcElement = parentElement.getElementFactory().createComposite(
                DocumentConstants.TABLE_CELL, parentElement);
        parentElement.addChild((ModelElement) tcElement);
        TableCellProperties cellProperties = new TableCellProperties();
        int cellDepth = parser.getDepth();
        while (isWithinDepth(cellDepth, DocumentConstants.TABLE_CELL)) {
            String qname = parser.getNamespace();
            String localName = parser.getName();
            if (DocumentConstants.TABLE_CELL_PROPERTIES.matches(qname, localName)) {
                parseTableCellProperties(cellProperties);
            } else if (DocumentConstants.PARAGRAPH.matches(qname, localName)) {
                parseParagraph(tcElement);
            } else if (DocumentConstants.TABLE.matches(qname, localName)) {
                // A nested table is read recursively into this cell.
                readTable(tcElement);
            } else {
                logSkippedElement(qname, localName);
            }
        }
        // Cell properties are pooled after the loop, so a tcPr is applied whether it comes before
        // or after the paragraphs.
        int keyValueInPool = document.getPropertyPool().addTableCellProperties(cellProperties);
        tcElement.setPropertyIndex(keyValueInPool);
    }

    /**
     * Long 타입으로 읽음.
     */
    private Long readLongAttribute(WordAttribute attrName) {
        // Returns -1 when the attribute is missing or is not a valid long, so a stored -1 cannot
        // be told apart from those cases.
        Long value = -1l;
        String s = readAttribute(attrName);
        if (s != null) {
            try {
                value = Long.parseLong(s);
            } catch (NumberFormatException e) {
                CategoryLog.log(LogCategory.WRITE,e.getLocalizedMessage());
            }
        }
        return value;
    }

    /**
     * Boolean 타입으로 읽음.
     */
    private Boolean readBooleanAttribute(WordAttribute attrName) {
        // Only the exact strings "on" and "off" are recognised. Anything else, including a missing
        // attribute, gives null.
        Boolean value = null;
        String s = readAttribute(attrName);
        if (s != null) {
            if (s.equals("off")) {
                value = Boolean.FALSE;
            } else if (s.equals("on")) {
                value = Boolean.TRUE;
            }
        }
        return value;
    }

    /**
     * 도형의 line 스타일
     */
    private void applyLineStyle(Shape sp) {
        if (sp != null) {
            String stroked = readAttribute(AttributeName.STROKED);
            String strokeweight = readAttribute(AttributeName.STROKEWEIGHT);
            String color = readAttribute(AttributeName.COLOR);
            String color2 = readAttribute(AttributeName.COLOR2);
            String opacity = readAttribute(AttributeName.OPACITY);
            String style = readAttribute(AttributeName.STYLE);
            String style2 = readAttribute(AttributeName.LINESTYLE);
            String opacity2 = readAttribute(AttributeName.OPACITY2);
            String joinStyle = readAttribute(AttributeName.JOINSTYLE);
            String endCap = readAttribute(AttributeName.ENDCAP);
            String dashStyle = readAttribute(AttributeName.DASHSTYLE);
            String fillType = readAttribute(AttributeName.FILLTYPE);

            String rID = readAttribute(AttributeName.SRC);
            String startArrow = readAttribute(AttributeName.STARTARROW);
            String startArrowWidth = readAttribute(AttributeName.STARTARROWWIDTH);
            String startArrowLength = readAttribute(AttributeName.STARTARROWLENGTH);
            String endArrow = readAttribute(AttributeName.ENDARROW);
            String endArrowWidth = readAttribute(AttributeName.ENDARROWWIDTH);
            String endArrowLength = readAttribute(AttributeName.ENDARROWLENGTH);

            // A new LineFormat always replaces the shape's line format. Attributes that are absent
            // keep this format's defaults.
            LineFormat format = new LineFormat();

            // stroke
            if (stroked != null)
                format.setStroked(ValueParser.parseBoolean(stroked));

            // stroke weight
            if (strokeweight != null)
                format.setWidth((double) ValueParser.parseIntSafe(strokeweight));

            // color
            if (color != null)
                format.setColor(ValueParser.parseColor(color));

            // color2
            if (color2 != null)
                format.setBackColor(ValueParser.parseColor(color2));

            // opacity
            if (opacity != null)
                format.setOpacity(ValueParser.parseFloatSafe(opacity));

            if (style != null || style2 != null) {
                // The style attribute takes priority, and linestyle is used only when style is
                // missing.
                if (style == null && style2 != null)
                    style = style2;
                // line style
                int index = ShapeUtils.indexOf(StrokeAttrs.LINE_STYLES, style.toLowerCase());
                if (index != -1) {
                    format.setLineStyle(index);
                } else {
                    System.err.println("style UNKNOWN : " + style);
                }
            }

            // opacity2
            if (opacity2 != null)
                format.setOpacity2(ValueParser.parseFloatSafe(opacity2));

            // join style
            if (joinStyle != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.JOIN_STYLES, joinStyle);
                if (index != -1) {
                    format.setJoinStyle(index);
                } else {
                    System.err.println("joinstyle UNKNOWN : " + joinStyle);
                }
            }

            // end cap
            if (endCap != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.ENDCAP_STYLES, endCap);
                if (index != -1) {
                    format.setCapStyle(index);
                } else {
                    System.err.println("endcap UNKNOWN : " + endCap);
                }
            }

            // dash style
            if (dashStyle != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.DASH_STYLES, dashStyle);
                if (index != -1) {
                    format.setDashStyle(index);
                } else {
                    System.err.println("dashstyle UNKNOWN : " + dashStyle);
                }
            }
            // fill type
            if (fillType != null) {
                int index = ShapeUtils.indexOf(FillAttributes.FILL_TYPE_NAMES, fillType);
                if (index != -1) {
                    format.setFillType(index);
                } else {
                    System.err.println("filltype UNKNOWN : " + fillType);
                }
            }
            if (rID != null) {
                // Keeps the text between the last "//" and the last "." (or the end). For
                // "a//12.png" that is "12". A non-numeric result throws NumberFormatException.
                int startIndex = rID.lastIndexOf("//");
                int endIndex = rID.lastIndexOf(".");

                if (endIndex < 0) {
                    endIndex = rID.length();
                }

                // "//" 이후, "." 이전의 string만 추출
                rID = rID.substring(startIndex + 2, endIndex); // 2 == ("//").length()
                int rel = Integer.parseInt(rID);
                format.setLineBlipIndex(rel);
            }
            if (startArrow != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.ARROW_TYPES, startArrow);
                if (index != -1) {
                    format.setStartArrowType(index);
                } else {
                    System.err.println("startarrow UNKNOWN : " + startArrow);
                }
            }
            if (startArrowWidth != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.ARROW_WIDTHS, startArrowWidth);
                if (index != -1) {
                    format.setStartArrowWidth(index);
                } else {
                    System.err.println("startarrowwidth UNKNOWN : " + startArrowWidth);
                }
            }
            if (startArrowLength != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.ARROW_LENGTHS, startArrowLength);
                if (index != -1) {
                    format.setStartArrowLength(index);
                } else {
                    System.err.println("startarrowlength UNKNOWN : " + startArrowLength);
                }
            }
            if (endArrow != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.ARROW_TYPES, endArrow);
                if (index != -1) {
                    format.setEndArrowType(index);
                } else {
                    System.err.println("endarrow UNKNOWN : " + endArrow);
                }
            }
            if (endArrowWidth != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.ARROW_WIDTHS, endArrowWidth);
                if (index != -1) {
                    format.setEndArrowWidth(index);
                } else {
                    System.err.println("endarrowwidth UNKNOWN : " + endArrowWidth);
                }
            }

            if (endArrowLength != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.ARROW_LENGTHS, endArrowLength);
                if (index != -1) {
                    format.setEndArrowLength(index);
                } else {
                    System.err.println("endarrowlength.equals UNKNOWN : " + endArrowLength);
                }
            }

            sp.setLineFormat(format);
        }
    }

    /**
     * 도형의 VML의 polyline의 points 속성값을 parsing해서 좌표배열로 변환한다.
     */
    private Point[] parsePoints(String points) {
        // Spaces become commas, so "10,20 30,40" splits into four tokens, taken as x,y pairs.
        points = points.replace(' ', ',');
        String pts[] = splitString(points, ",");
        // An odd number of tokens cannot form pairs, so null is returned.
        if ((pts != null) && (pts.length % 2 == 0)) {
            Point ptsOut[] = new Point[pts.length / 2];
            if (pts != null) {
                int ptsIdx = 0;
                for (int idx = 0; idx < pts.length; idx += 2) {
                    try {
                        // Each coordinate is converted to twips and rounded. An empty token counts
                        // as 0.
                        int x = "".equals(pts[idx]) ? 0 : Math.round(UnitConverter.convert(pts[idx],
                                UnitConstants.twip));
                        int y = "".equals(pts[idx + 1]) ? 0 : Math.round(UnitConverter.convert(
                                pts[idx + 1], UnitConstants.twip));
                        ptsOut[ptsIdx++] = new Point(x, y);
                    } catch (NumberFormatException e) {
                        // 좌표값이 제대로 안들어가서 숫자로 변환이 안되면 실패처리하고 exit.
                        return null;
                    }
                }
            }
            return ptsOut;
        } else {
            return null;
        }
    }

    /**
     * Point 들의 가장 작은 x 좌표 얻어오기
     */
    private int minPointX(Point[] pts) {
        // The array must not be null or empty.
        int x = pts[0].x;
        for (int i = 1; i < pts.length; i++) {
            if (pts[i].x < x) {
                x = pts[i].x;
            }
        }
        return x;
    }

    /**
     * text="t1" 에서 1 을 추출
     */
    private int parseTextId(String textid) {
        // The first "t" followed by digits anywhere in the string is used, so "t12" gives 12. No
        // match or null gives 0.
        final String pattern = "t\\d+"; // t + 그 이후의 number
        int index = 0;
        if (textid != null) {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(textid);

            if (m.find()) {
                // Skips the leading "t". A number too large for an int throws
                // NumberFormatException.
                index = Integer.parseInt(textid.substring(m.start() + 1, m.end()));
            }
        }
        return index;
    }

    /**
     * type 값 0~3을 해당하는 style code로 변환해 준다
     */
    private int mapStyleCode(int shape) {
        // Types 0 and 2 share one code, and 1 and 3 share the other. Any other value gives 0.
        switch (shape) {
            case 0:
            case 2:
                return 0x8E;

            case 1:
            case 3:
                return 0x4A;
        }
        return 0;
    }


	/**
	 * Runs waiting to be attached to the next parsed paragraph.
	 */
	private ArrayList pendingRuns = new ArrayList();

	/**
	 * Builds one paragraph from the current element and consumes everything up to its end tag,
	 * then appends the paragraph mark run. Field state is reset at the end, so an unclosed field
	 * never carries into the next paragraph.
	 */
	private void parseParagraph(ModelElement parentNode)
			throws IOException, XmlPullParserException {
		CompositeElement ndCurrent;
		int endOfCurrent = parser.getDepth();
		String currentNs;
		String currentTag;

		// The paragraph is attached to its parent before any children are read, so runs,
		// hyperlinks and fields parsed below land inside it.
		ndCurrent = parentNode.getBuilder().createParagraph(WordTag.PARAGRAPH, parentNode);
		parentNode.appendChild(ndCurrent);
		// Runs held back from earlier elements go in first, ahead of this paragraph's own content.
		assignPendingRunSections(ndCurrent);
		// This is the section element, not the paragraph. A section properties block inside this
		// paragraph's properties stores its index on this element, and that index is checked again
		// when the mark run is finished.
		ModelElement section = ndCurrent.getBuilder().getCurrentSection();

		while (this.isWithinDepth(endOfCurrent, WordTag.PARAGRAPH)) {
			currentNs = parser.getNamespace();
			currentTag = parser.getName();

			if (WordTag.RUN.matches(currentNs, currentTag)) {
				applyDefaultProperties(ndCurrent);
			}

			else if (WordTag.PARAGRAPH_PROPERTIES.matches(currentNs, currentTag)) {
				ndCurrent.setPropertiesIndex(parseParagraphProperties(section));
				this.skipToEndTag();
			}

			else if (WordTag.HYPERLINK.matches(currentNs, currentTag)) {
				this.parseHyperlink(ndCurrent);
				this.skipToEndTag();
			}

			else if (WordTag.SIMPLE_FIELD.matches(currentNs, currentTag)) {
				this.parseSimpleField(ndCurrent);
				this.skipToEndTag();
			}

			else if (WordTag.ANNOTATION.matches(currentNs, currentTag)) {
				this.parseAnnotation(ndCurrent, null);
			}

			else {
				this.logSkippedElement(currentNs, currentTag);
			}
		}

		// Resolved only after the loop, so the properties index set by a properties block anywhere
		// in the paragraph is included.
		ParagraphProperties oproAll = ParagraphPropertyResolver
				.resolve(ndCurrent);
		Run run = ndCurrent.getBuilder().createRun(WordTag.RUN, ndCurrent);
		appendText(ndCurrent, run, TextConstants.PARAGRAPH_MARK);
		// The paragraph mark takes the run properties of the resolved paragraph properties, not
		// those of any content run.
		run.setPropertiesIndex(oproAll.getRunPropertiesIndex());

		// The level depends on whether the current section has properties; it can change during
		// this paragraph's own properties block.
		if (section.getPropertiesIndex() != -1) {
			this.applyRunLevel(run, 7);
		}
		else {
			this.applyRunLevel(run, 5);
		}

		// end of a paragraph
		this.resetFieldState();

		final boolean isList = ParagraphPropertyResolver.getListProperties(ndCurrent) != null;
		if (isList) {
			// This runs only after the mark run exists, so list handling sees the finished
			// paragraph.
			this.applyListProperties(ndCurrent);
			this.refreshElement(ndCurrent);
		}
	}

	/**
	 * Attaches the pending runs to the given element, creating a paragraph
	 * where needed, and clears the pending list.
	 *
	 * @param paragraph
	 *            the element the runs are attached to
	 */
	private void assignPendingRunSections(ModelElement paragraph) {
		// With no pending runs nothing is touched. Otherwise the list is always cleared at the
		// end, even when a run only logs an error.
		if (pendingRuns.size() > 0) {
			ModelElement el = paragraph;

			for (Iterator iterator = pendingRuns.iterator(); iterator.hasNext();) {
				Run run = (Run) iterator.next();
				ModelElement target;

				if (el instanceof CompositeElement) {
					if (el.getTag() != WordTag.PARAGRAPH) {
						target = el.getBuilder().createParagraph(WordTag.PARAGRAPH, el);
						el.appendChild(target);
					}
					else {
						// A real paragraph is reused as it is. Any other paragraph element gets at
						// most one new child paragraph, because the target becomes the element for
						// the next run and is then a plain paragraph.
						target = el;
					}
					run.setParagraph(target);
				}
				else {
					target = el;
				}
				this.appendText(target, run, TextConstants.SPECIAL_CHARACTER);

				RunProperties rpro = document.getPropertiesPool().getRunProperties(run.getPropertiesIndex());

				Integer emphasisMark = rpro.getEmphasisMark();
				// A value of -1 counts as no mark. A mark with no entry in bookmarkIds clears the
				// run's range instead of applying a segment.
				if (emphasisMark != null && emphasisMark.intValue() != -1) {
					if (bookmarkIds.get(emphasisMark) != null) {
						int bookmarkId = ((Integer) bookmarkIds.get(emphasisMark)).intValue();
						applyAnnotationValue(document.getSegmentCache().getEntry(bookmarkId),
								resolveParentIndex(target));
					}
					else {
						document.clearRange(run, false);
					}
				}
				else if (rpro.getScaling() != -1) {
					applyFirstValue((CommentRange) document.getStory(rpro.getScaling()),
							resolveParentIndex(run.getParagraph()));
				}
				else {
					CategoryLog.error(LogCategory.WRITE, "Sect에 이상한 Run이 들어온다!");
				}

				// Each run is placed relative to where the previous one went, not relative to the
				// original element.
				el = target;
			}
			pendingRuns.clear();
		}
	}

	/**
	 * Reads one paragraph properties block into a new properties object and returns its index in
	 * the properties pool. The element may be null; section properties and indent fitting are then
	 * skipped.
	 */
	private int parseParagraphProperties(ModelElement paragraph)
			throws IOException, XmlPullParserException {
		int end = parser.getDepth();
		String sNs;
		String sTag;
		ParagraphProperties oProp = new ParagraphProperties();

		while (this.isWithinDepth(end, WordTag.PARAGRAPH_PROPERTIES)) {
			sNs = parser.getNamespace();
			sTag = parser.getName();

			if (WordTag.PARAGRAPH_STYLE.matches(sNs, sTag)) {
				String value = this.readAttribute(WordAttribute.VALUE);
				// A style that resolves to -1 leaves the style index unset.
				int index = this.resolveIndex(0, value, false);

				if (index != -1) {
					oProp.setStyleIndex(index);
				}

				this.skipToEndTag();
			}

			else if (WordTag.RUN_PROPERTIES.matches(sNs, sTag)) {
				int defaultParaRPro = this.readRunProperties(false);
				oProp.setRunPropertiesIndex(defaultParaRPro);
			}

			else if (WordTag.SECTION_PROPERTIES.matches(sNs, sTag) && paragraph != null) {
				// The new section index is stored on the given element, and the builder's current
				// section is refreshed immediately.
				int sectionID = this.parseSection();
				paragraph.setPropertiesIndex(sectionID);
				paragraph.getBuilder().updateSection();
			}

			else if (WordTag.ALIGNMENT.matches(sNs, sTag)) {
				String value = this.readAttribute(WordAttribute.VALUE);

				if (value != null) {
					// An alignment value not found in the table is ignored.
					int index = this.indexOfString(
							WordConstantsA.ALIGNMENT_VALUES, value);

					if (index >= 0) {
						oProp.setAlignment(index);
					}
				}

				this.skipToEndTag();
			}

			else if (WordTag.LIST_PROPERTIES.matches(sNs, sTag)) {
				ListProperties oroProp = this.readListProperties();

				if (!oroProp.isEmpty()) {
					oProp.setListProperties(oroProp);
				}

				this.skipToEndTag();
			}

			else if (WordTag.FRAME_PROPERTIES.matches(sNs, sTag)) {
				FrameProperties of2pProp = new FrameProperties();
				String sVal;

				if ((sVal = this.readAttribute(WordAttribute.DROP_CAP)) != null) {
					for (int i = 0; i < FrameConstants.DROP_CAP_VALUES.length; i++) {
						if (FrameConstants.DROP_CAP_VALUES[i].equals(sVal)) {
							// Frame values are stored as their position in the matching constant
							// table; a value not in the table leaves the field unset.
							of2pProp.setDropCap(i);
							break;
						}
					}
				}

				// Throughout this method -1 from an integer attribute means absent, so an explicit
				// value of -1 is never stored.
				if (this.readIntAttribute(WordAttribute.LINE) != -1) {
					of2pProp.setDropCapLines(this
							.readIntAttribute(WordAttribute.LINE));
				}

				if (this.readIntAttribute(WordAttribute.WIDTH) != -1) {
					of2pProp.setWidth(this
							.readIntAttribute(WordAttribute.WIDTH));
				}

				if (this.readIntAttribute(WordAttribute.HEIGHT) != -1) {
					of2pProp.setHeight(this
							.readIntAttribute(WordAttribute.HEIGHT));
				}

				if (this.readIntAttribute(WordAttribute.V_SPACE) != -1) {
					of2pProp.setVerticalSpace(this
							.readIntAttribute(WordAttribute.V_SPACE));
				}

				if (this.readIntAttribute(WordAttribute.H_SPACE) != -1) {
					of2pProp.setHorizontalSpace(this
							.readIntAttribute(WordAttribute.H_SPACE));
				}

				if (this.readAttribute(WordAttribute.WRAP) != null) {
					sVal = this.readAttribute(WordAttribute.WRAP);

					for (int i = 0; i < FrameConstants.WRAP_VALUES.length; i++) {
						if (FrameConstants.WRAP_VALUES[i].equals(sVal)) {
							of2pProp.setWrap(i);
							break;
						}
					}
				}

				if (this.readAttribute(WordAttribute.H_ANCHOR) != null) {
					sVal = this.readAttribute(WordAttribute.H_ANCHOR);

					for (int i = 0; i < AnchorConstants.VALUES.length; i++) {
						if (AnchorConstants.VALUES[i].equals(sVal)) {
							of2pProp.setHorizontalAnchor(i);
							break;
						}
					}
				}

				if (this.readAttribute(WordAttribute.V_ANCHOR) != null) {
					sVal = this.readAttribute(WordAttribute.V_ANCHOR);

					for (int i = 0; i < AnchorConstants.VALUES.length; i++) {
						if (AnchorConstants.VALUES[i].equals(sVal)) {
							of2pProp.setVerticalAnchor(i);
							break;
						}
					}
				}

				if (this.readIntAttribute(WordAttribute.X) != -1) {
					of2pProp.setHorizontalPosition(this
							.readIntAttribute(WordAttribute.X));
				}

				if (this.readAttribute(WordAttribute.X_ALIGN) != null) {
					sVal = this.readAttribute(WordAttribute.X_ALIGN);

					for (int i = 0; i < AlignmentConstants.X_ALIGN_VALUES.length; i++) {
						if (AlignmentConstants.X_ALIGN_VALUES[i].equals(sVal)) {
							of2pProp.setXAlign(i);
							break;
						}
					}
				}

				if (this.readIntAttribute(WordAttribute.Y) != -1) {
					of2pProp.setVerticalPosition(this
							.readIntAttribute(WordAttribute.Y));
				}

				if (this.readAttribute(WordAttribute.Y_ALIGN) != null) {
					sVal = this.readAttribute(WordAttribute.Y_ALIGN);

					for (int i = 0; i < AlignmentConstants.Y_ALIGN_VALUES.length; i++) {
						if (AlignmentConstants.Y_ALIGN_VALUES[i].equals(sVal)) {
							of2pProp.setYAlign(i);
							break;
						}
					}
				}

				if (this.readAttribute(WordAttribute.H_RULE) != null) {
					sVal = this.readAttribute(WordAttribute.H_RULE);
					boolean isReading = false;

					for (int i = 0; i < HeightRuleConstants.VALUES.length; i++) {
						if (HeightRuleConstants.VALUES[i].equals(sVal)) {
							of2pProp.setHeightRule(i);
							isReading = true;
							break;
						}
					}

					// unknown values fall back to rule 2
					if (!isReading) {
						of2pProp.setHeightRule(2);
					}
				}

				if (this.readBoolean(WordAttribute.ANCHOR_LOCK, false)) {
					of2pProp.setAnchorLock(true);
				}

				oProp.setFrameProperties(of2pProp);
				this.skipToEndTag();
			}

			else if (WordTag.SUPPRESS_AUTO_HYPHENS.matches(sNs, sTag)) {
				oProp.setSuppressAutoHyphens(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.BORDERS.matches(sNs, sTag)) {
				BorderProperties bProp = this.readBorders();
				oProp.setBorders(bProp);

				this.skipToEndTag();
			}

			else if (WordTag.SHADING.matches(sNs, sTag)) {
				ShadeProperties shadeProp = this.readPageSetup();
				oProp.setShading(shadeProp);

				this.skipToEndTag();
			}

			else if (WordTag.KEEP_NEXT.matches(sNs, sTag)) {
				oProp.setKeepNext(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.KEEP_LINES.matches(sNs, sTag)) {
				oProp.setKeepLines(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.PAGE_BREAK_BEFORE.matches(sNs, sTag)) {
				oProp.setPageBreakBefore(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.WIDOW_CONTROL.matches(sNs, sTag)) {
				oProp.setWidowControl(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.SUPPRESS_LINE_NUMBERS.matches(sNs, sTag)) {
				oProp.setSuppressLineNumbers(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.INDENT.matches(sNs, sTag)) {
				if (this.readIntAttribute(WordAttribute.LEFT) != -1) {
					oProp.setLeftIndent(this
							.readIntAttribute(WordAttribute.LEFT));
				}

				if (this.readIntAttribute(WordAttribute.LEFT_CHARS) != -1) {
					// Read after the plain value, so when both are given the character-based value
					// wins. The same order holds for right, first-line and spacing values.
					oProp.setLeftIndent(this
							.convertScale(this
									.readIntAttribute(WordAttribute.LEFT_CHARS)));
				}

				if (this.readIntAttribute(WordAttribute.RIGHT) != -1) {
					oProp.setRightIndent(this
							.readIntAttribute(WordAttribute.RIGHT));
				}

				if (this.readIntAttribute(WordAttribute.RIGHT_CHARS) != -1) {
					oProp.setRightIndent(this
							.convertScale(this
									.readIntAttribute(WordAttribute.RIGHT_CHARS)));
				}

				if (this.readIntAttribute(WordAttribute.FIRST_LINE) != -1) {
					oProp.setFirstLineIndent(this
							.readIntAttribute(WordAttribute.FIRST_LINE));
				}

				if (this.readIntAttribute(WordAttribute.FIRST_LINE_CHARS) != -1) {
					oProp.setFirstLineChars(this
							.readIntAttribute(WordAttribute.FIRST_LINE_CHARS));

					oProp.setFirstLineIndent(this
							.convertScale(this
									.readIntAttribute(WordAttribute.FIRST_LINE_CHARS)));
				}

				// Hanging indents are stored as negative first-line indents and override any
				// first-line value above. Example: a hanging value of 360 stores -360.
				if (this.readIntAttribute(WordAttribute.HANGING) != -1) {
					oProp.setFirstLineIndent(-this
							.readIntAttribute(WordAttribute.HANGING));
				}

				if (this.readIntAttribute(WordAttribute.HANGING_CHARS) != -1) {
					oProp.setFirstLineIndent(-this
							.convertScale(this
									.readIntAttribute(WordAttribute.HANGING_CHARS)));
				}

				if (paragraph != null) {
					// The margins come from the section properties this element holds at this
					// point, or the section defaults when there are none. A section block later in
					// the same properties block is not used.
					SectionProperties archived = document.getPropertiesPool()
							.getSectionProperties(paragraph.getPropertiesIndex());

					int nLeftMargin = SectionProperties.getDefault(11);
					int nRightMargin = SectionProperties.getDefault(16);
					int nPageHeight = SectionProperties.getDefault(18);

					if (archived != null) {
						nLeftMargin = archived.getLeftMargin();
						nRightMargin = archived.getRightMargin();
						nPageHeight = archived.getPageHeight();
					}

					// drop indents that do not fit into the section
					if (nLeftMargin
							- Math.abs(oProp
									.getLeftIndent()) + nRightMargin < 0) {
						// Example: left and right margins of 1440 with a left indent of 3000 give
						// 2880 - 3000 = -120, so the left indent is dropped. The sign of the
						// indent is ignored.
						oProp.remove(8);
					}

					if (nPageHeight
							+ (nLeftMargin - Math.abs(oProp
									.getRightIndent())) < 0) {
						oProp.remove(9);
					}

					if (nLeftMargin
							- Math.abs(oProp
									.getFirstLineIndent()) + nRightMargin < 0) {
						oProp.remove(12);
					}
				}

				this.skipToEndTag();
			}

			else if (WordTag.SPACING.matches(sNs, sTag)) {
				// The line-based value is read after the absolute one, so it takes precedence when
				// both are present.
				int attr = this.readIntAttribute(WordAttribute.BEFORE);

				if (attr != -1) {
					oProp.setSpacingBefore(attr);
				}

				if ((attr = this
						.readIntAttribute(WordAttribute.BEFORE_LINES)) != -1) {
					oProp.setSpacingBefore(this.convertScale(attr));
				}

				if ((attr = this
						.readIntAttribute(WordAttribute.AFTER)) != -1) {
					oProp.setSpacingAfter(attr);
				}

				if ((attr = this
						.readIntAttribute(WordAttribute.AFTER_LINES)) != -1) {
					oProp.setSpacingAfter(this.convertScale(attr));
				}

				if (this.readBoolean(WordAttribute.BEFORE_AUTOSPACING, false)) {
					oProp.setBeforeAutospacing(true);
				}

				if (this.readBoolean(WordAttribute.AFTER_AUTOSPACING, false)) {
					oProp.setAfterAutospacing(true);
				}

				if ((attr = this
						.readIntAttribute(WordAttribute.LINE)) != -1) {
					oProp.setLineSpacing(attr);
				}

				String val = this.readAttribute(WordAttribute.LINE_RULE);

				if (val != null) {
					// An unknown line rule leaves the rule unset. Unlike the frame height rule,
					// there is no fallback here.
					for (int i = 0; i < LineRuleConstants.VALUES.length; i++) {
						if (val.equals(LineRuleConstants.VALUES[i])) {
							oProp.setLineRule(i);
							break;
						}
					}
				}

				this.skipToEndTag();
			}

			else if (WordTag.KINSOKU.matches(sNs, sTag)) {
				oProp.setKinsoku(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.WORD_WRAP.matches(sNs, sTag)) {
				oProp.setWordWrap(this.readBoolean(WordAttribute.VALUE, false));
				this.skipToEndTag();
			}

			else if (WordTag.OVERFLOW_PUNCT.matches(sNs, sTag)) {
				oProp.setOverflowPunct(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.TOP_LINE_PUNCT.matches(sNs, sTag)) {
				oProp.setTopLinePunct(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.AUTO_SPACE_DE.matches(sNs, sTag)) {
				oProp.setAutoSpaceDE(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.AUTO_SPACE_DE.matches(sNs, sTag)) {
				oProp.setAutoSpaceDE(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.AUTO_SPACE_DN.matches(sNs, sTag)) {
				oProp.setAutoSpaceDN(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.BIDI.matches(sNs, sTag)) {
				oProp.setBidi(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.ADJUST_RIGHT_INDENT.matches(sNs, sTag)) {
				oProp.setAdjustRightIndent(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.SNAP_TO_GRID.matches(sNs, sTag)) {
				oProp.setSnapToGrid(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.CONTEXTUAL_SPACING.matches(sNs, sTag)) {
				oProp.setContextualSpacing(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.SUPPRESS_OVERLAP.matches(sNs, sTag)) {
				oProp.setSuppressOverlap(this.readBoolean(WordAttribute.VALUE, true));
				this.skipToEndTag();
			}

			else if (WordTag.OUTLINE_LEVEL.matches(sNs, sTag)) {
				if (this.readIntAttribute(WordAttribute.VALUE) != -1) {
					oProp.setOutlineLevel(this.readIntAttribute(WordAttribute.VALUE));
				}

				this.skipToEndTag();
			}

			else if (WordTag.TABS.matches(sNs, sTag)) {
				oProp.setTabStops(this.readTabStops());
				this.skipToEndTag();
			}

			else if (WordTag.TEXT_ALIGNMENT.matches(sNs, sTag)) {
				oProp.setTextAlignment(this.readAttribute(WordAttribute.VALUE));
				this.skipToEndTag();
			}

			else if (WordTag.ANNOTATION.matches(sNs, sTag)) {
				this.parseAnnotationProperties(oProp);
			}

			else {
				this.logSkippedElement(sNs, sTag);
			}
		}

		// The finished object is added to the pool even when no child element set anything.
		return document.getPropertiesPool().addParagraphProperties(oProp);
	}

	/**
	 * Handles one field character element. Begin, separate and end each create a field marker at
	 * the paragraph's insertion point; any other type creates nothing but still scans the
	 * children.
	 */
	private void parseField(ModelElement pFieldParagraph)
			throws IOException, XmlPullParserException {
		String sNs = parser.getNamespace();
		String sTag = parser.getName();

		if (sTag.equals(WordTag.FIELD_CHAR.getName())) {

			int end = parser.getDepth();
			String sFldType = this.readAttribute(WordAttribute.FIELD_CHAR_TYPE);
			if (sFldType.equals("begin")) {
				createField(pFieldParagraph,
						"start", TextConstants.SPECIAL_CHARACTER);
			}
			else if (sFldType.equals("separate")) {
				createField(pFieldParagraph,
						"separate", TextConstants.SPECIAL_CHARACTER);
				// Marks that the field result part has started.
				fieldSeparated = true;
			}
			else if (sFldType.equals("end")) {
				createField(pFieldParagraph,
						"end", TextConstants.SPECIAL_CHARACTER);
				resetFieldState();
			}

			while (this.isWithinDepth(end, WordTag.FIELD_CHAR)) {
				sNs = parser.getNamespace();
				sTag = parser.getName();

				if (WordTag.INSTRUCTION_TEXT.matches(sNs, sTag)) {
					nextToken();
					// Example: the text " PAGE \* MERGEFORMAT " becomes "PAGE\*MERGEFORMAT".
					final char[] ac = parser.getText().toCharArray();
					final StringBuffer ret = new StringBuffer(ac.length);

					// Field instruction text without whitespace
					for (int i = 0; i < ac.length; i++) {
						if (!Character.isWhitespace(ac[i])) {
							ret.append(ac[i]);
						}
					}

					ModelElement fldParagraph = pFieldParagraph;
					// The code is stored on the run of the insertion point's last child, so that
					// element must already have at least one child.
					int lastRunIndex = fldParagraph.getChild(fldParagraph
							.getChildCount() - 1).getPropertiesIndex();
					document.getPropertiesPool().getRunProperties(lastRunIndex)
							.getField().setCode(ret.toString());

					this.skipToEndTag();
					continue;
				}
			}
		}
	}

	/**
	 * Writes a simple field as a full field: start, instruction, separate, the contained runs,
	 * then end. The last child after the runs is tagged as the result before the end marker is
	 * added.
	 */
	private void parseSimpleField(ModelElement paragraph)
			throws IOException, XmlPullParserException {
		int endOfCurrent = parser.getDepth();

		document.getPropertiesPool();

		// The instruction comes from the element's attribute and is stored as is, without the
		// whitespace stripping used for field character instructions.
		createField(paragraph,
				"start", TextConstants.SPECIAL_CHARACTER);
		createField(paragraph,
				"instruction", readAttribute(WordAttribute.INSTRUCTION));
		createField(paragraph,
				"separate", TextConstants.SPECIAL_CHARACTER);

		while (this.isWithinDepth(endOfCurrent, WordTag.RUN)) {
			parser.getNamespace();
			parser.getName();
			applyDefaultProperties(paragraph);
		}

		applyFieldCode(paragraph.getChild(paragraph.getChildCount() - 1), "result");

		createField(paragraph,
				"end", TextConstants.SPECIAL_CHARACTER);
		resetFieldState();
	}

	private void parseDocumentProperties()
			throws IOException, ParseException, XmlPullParserException {
		// Reads document metadata into a new properties object and stores it in the pool once all
		// children are read. Unknown children are skipped whole.
		int end = parser.getDepth();
		DocumentProperties dopro = new DocumentProperties();

		while (this.isWithinDepth(end, WordTag.DOCUMENT_PROPERTIES)) {
			String sNs = parser.getNamespace();
			String sTag = parser.getName();

			if (WordTag.TITLE.matches(sNs, sTag)) {
				nextToken();
				dopro.setTitle(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.SUBJECT.matches(sNs, sTag)) {
				nextToken();
				dopro.setSubject(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.AUTHOR.matches(sNs, sTag)) {
				nextToken();
				dopro.setAuthor(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.KEYWORDS.matches(sNs, sTag)) {
				nextToken();
				dopro.setKeywords(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.DESCRIPTION.matches(sNs, sTag)) {
				nextToken();
				dopro.setDescription(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.LAST_AUTHOR.matches(sNs, sTag)) {
				nextToken();
				dopro.setLastAuthor(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.REVISION.matches(sNs, sTag)) {
				nextToken();
				// Non-numeric text makes Integer.valueOf throw NumberFormatException, which is not
				// caught here. The same applies to the other numeric entries.
				dopro.setRevision(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.TOTAL_TIME.matches(sNs, sTag)) {
				nextToken();
				dopro.setTotalTime(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.LAST_PRINTED.matches(sNs, sTag)) {
				nextToken();
				// A date that cannot be parsed throws ParseException to the caller.
				dopro.setLastPrinted(IsoDateUtil.parse(parser.getText()));
				this.skipToEndTag();
			}
			else if (WordTag.CREATED.matches(sNs, sTag)) {
				nextToken();
				dopro.setCreated(IsoDateUtil.parse(parser.getText()));
				this.skipToEndTag();
			}
			else if (WordTag.LAST_SAVED.matches(sNs, sTag)) {
				nextToken();
				dopro.setLastSaved(IsoDateUtil.parse(parser.getText()));
				this.skipToEndTag();
			}
			else if (WordTag.PAGES.matches(sNs, sTag)) {
				nextToken();
				dopro.setPages(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.WORDS.matches(sNs, sTag)) {
				nextToken();
				dopro.setWords(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.CHARACTERS.matches(sNs, sTag)) {
				nextToken();
				dopro.setCharacters(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.CATEGORY.matches(sNs, sTag)) {
				nextToken();
				dopro.setCategory(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.MANAGER.matches(sNs, sTag)) {
				nextToken();
				dopro.setManager(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.COMPANY.matches(sNs, sTag)) {
				nextToken();
				dopro.setCompany(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.HYPERLINK_BASE.matches(sNs, sTag)) {
				nextToken();
				dopro.setHyperlinkBase(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.LINES.matches(sNs, sTag)) {
				nextToken();
				dopro.setLines(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.PARAGRAPHS.matches(sNs, sTag)) {
				nextToken();
				dopro.setParagraphs(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.CHARACTERS_WITH_SPACES.matches(sNs, sTag)) {
				nextToken();
				dopro.setCharactersWithSpaces(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.VERSION.matches(sNs, sTag)) {
				nextToken();
				dopro.setVersion(Integer.valueOf(parser.getText()).intValue());
				this.skipToEndTag();
			}
			else if (WordTag.TEMPLATE.matches(sNs, sTag)) {
				nextToken();
				dopro.setTemplate(parser.getText());
				this.skipToEndTag();
			}
			else if (WordTag.APPLICATION_NAME.matches(sNs, sTag)) {
				nextToken();
				dopro.setApplicationName(parser.getText());
				this.skipToEndTag();
			}
			else {
				this.skipElement();
			}
		}

		document.getPropertiesPool().setDocumentProperties(dopro);
		this.skipToEndTag();
	}

	/**
	 * Writes a hyperlink as a field whose instruction is built from the target, anchor and tooltip
	 * attributes. The runs inside the link become the field result.
	 */
	private void parseHyperlink(ModelElement pFieldParagraph)
			throws IOException, XmlPullParserException {
		int endOfCurrent = parser.getDepth();

		String anchor = readAttribute(WordAttribute.ANCHOR);
		String tooltip = readAttribute(WordAttribute.TOOLTIP);
		String reference = readAttribute(WordAttribute.DESTINATION);

		createField(pFieldParagraph,
				"start", TextConstants.SPECIAL_CHARACTER);

		StringBuffer url = new StringBuffer();
		// Example: target "a.htm", anchor "top" and tooltip "Go" give the instruction ' Hyperlink
		// "a.htm" \l "top" \o "Go" ' with a leading and trailing space.
		url.append(" Hyperlink");

		if (reference != null) {
			url.append(" \"" + reference + "\"");
		}

		if (anchor != null) {
			url.append(" \\l \"" + anchor + "\"");
		}

		if (tooltip != null) {
			url.append(" \\o \"" + tooltip + "\"");
		}

		url.append(' ');
		createField(pFieldParagraph,
				"instruction", url.toString());
		createField(pFieldParagraph,
				"separate", TextConstants.SPECIAL_CHARACTER);

		while (this.isWithinDepth(endOfCurrent, WordTag.RUN)) {
			parser.getNamespace();
			parser.getName();
			applyDefaultProperties(pFieldParagraph);
		}

		ModelElement lastRunNode = pFieldParagraph.getChild(pFieldParagraph.getChildCount() - 1);

		// only a run without field data becomes the field result
		if (document.getPropertiesPool().getRunProperties(lastRunNode.getPropertiesIndex()).getField() == null) {
			this.applyFieldCode(lastRunNode, "result");
		}

		createField(pFieldParagraph,
				"end", TextConstants.SPECIAL_CHARACTER);
		resetFieldState();
	}

	/**
	 * Creates a list definition story and returns its index. The index is valid even when the
	 * definition has no children.
	 */
	private int parseListDefinition(ModelElement listNode)
			throws IOException, XmlPullParserException {
		int end = parser.getDepth();
		int listDefinition = document.createStory(WordTag.LIST_DEFINITION);
		PlaceholderStory listStory = (PlaceholderStory) document.getStory(listDefinition);

		boolean allowAppending = readBoolean(WordAttribute.ALLOW_APPENDING, false);
		listStory.setAllowAppending(allowAppending);

		// Every child element is parsed as a paragraph into the story root, whatever its tag.
		while (this.isWithinDepth(end, WordTag.LIST_DEFINITION)) {
			parser.getNamespace();
			parser.getName();
			this.parseParagraph(listStory.getRoot());
		}

		return listDefinition;
	}


    /**
     * compat 태그 정보 수집
     * 
     * @return Compat
     * @throws IOException
     * @throws XmlPullParserException
     */
    private Compat readCompat() throws IOException, XmlPullParserException {
	// Flags are only ever set to true, and only for child elements that are present. Any flag
	// whose element is missing keeps its constructed value.
	Compat compat = new Compat();

	String namespace;
	String name;

	int compatDepth = parser.getDepth();
	// Each recognized child sets one flag and is then skipped to its end tag. An unrecognized
	// child is only logged.
	while (isWithinDepth(compatDepth, WordTag.cE)) {
	    namespace = parser.getNamespace();
	    name = parser.getName();
	    if (WordTag.fn.a(namespace, name)) {
		compat.a(true);
		skipToEndTag();
	    } else if (WordTag.fo.a(namespace, name)) {
		compat.b(true);
		skipToEndTag();
	    } else if (WordTag.fn.a(namespace, name)) {
		compat.a(true);
		skipToEndTag();
	    } else if (WordTag.fp.a(namespace, name)) {
		compat.c(true);
		skipToEndTag();
	    } else if (WordTag.fq.a(namespace, name)) {
		compat.d(true);
		skipToEndTag();
	    } else if (WordTag.fr.a(namespace, name)) {
		compat.e(true);
		skipToEndTag();
	    } else if (WordTag.fs.a(namespace, name)) {
		compat.f(true);
		skipToEndTag();
	    } else if (WordTag.ft.a(namespace, name)) {
		compat.g(true);
		skipToEndTag();
	    } else if (WordTag.fu.a(namespace, name)) {
		compat.h(true);
		skipToEndTag();
	    } else if (WordTag.fv.a(namespace, name)) {
		compat.i(true);
		skipToEndTag();
	    } else if (WordTag.fw.a(namespace, name)) {
		compat.j(true);
		skipToEndTag();
	    } else if (WordTag.fx.a(namespace, name)) {
		compat.k(true);
		skipToEndTag();
	    } else if (WordTag.fy.a(namespace, name)) {
		compat.l(true);
		skipToEndTag();
	    } else if (WordTag.fz.a(namespace, name)) {
		compat.m(true);
		skipToEndTag();
	    } else if (WordTag.fA.a(namespace, name)) {
		compat.n(true);
		skipToEndTag();
	    } else if (WordTag.fB.a(namespace, name)) {
		compat.o(true);
		skipToEndTag();
	    } else if (WordTag.fC.a(namespace, name)) {
		compat.p(true);
		skipToEndTag();
	    } else if (WordTag.fD.a(namespace, name)) {
		compat.q(true);
		skipToEndTag();
	    } else if (WordTag.fE.a(namespace, name)) {
		compat.r(true);
		skipToEndTag();
	    } else if (WordTag.fF.a(namespace, name)) {
		compat.s(true);
		skipToEndTag();
	    } else if (WordTag.fG.a(namespace, name)) {
		compat.t(true);
		skipToEndTag();
	    } else if (WordTag.fH.a(namespace, name)) {
		compat.u(true);
		skipToEndTag();
	    } else if (WordTag.fI.a(namespace, name)) {
		compat.v(true);
		skipToEndTag();
	    } else if (WordTag.fJ.a(namespace, name)) {
		compat.w(true);
		skipToEndTag();
	    } else if (WordTag.fK.a(namespace, name)) {
		compat.x(true);
		skipToEndTag();
	    } else if (WordTag.fL.a(namespace, name)) {
		compat.y(true);
		skipToEndTag();
	    } else if (WordTag.fM.a(namespace, name)) {
		compat.z(true);
		skipToEndTag();
	    } else if (WordTag.fN.a(namespace, name)) {
		compat.A(true);
		skipToEndTag();
	    } else if (WordTag.fO.a(namespace, name)) {
		compat.B(true);
		skipToEndTag();
	    } else if (WordTag.fP.a(namespace, name)) {
		compat.C(true);
		skipToEndTag();
	    } else if (WordTag.fQ.a(namespace, name)) {
		compat.D(true);
		skipToEndTag();
	    } else if (WordTag.fR.a(namespace, name)) {
		compat.E(true);
		skipToEndTag();
	    } else if (WordTag.fS.a(namespace, name)) {
		compat.F(true);
		skipToEndTag();
	    } else if (WordTag.fT.a(namespace, name)) {
		compat.G(true);
		skipToEndTag();
	    } else if (WordTag.fU.a(namespace, name)) {
		compat.H(true);
		skipToEndTag();
	    } else if (WordTag.fV.a(namespace, name)) {
		compat.I(true);
		skipToEndTag();
	    } else if (WordTag.fW.a(namespace, name)) {
		compat.J(true);
		skipToEndTag();
	    } else if (WordTag.fX.a(namespace, name)) {
		compat.K(true);
		skipToEndTag();
	    } else if (WordTag.fY.a(namespace, name)) {
		compat.L(true);
		skipToEndTag();
	    } else if (WordTag.fZ.a(namespace, name)) {
		compat.M(true);
		skipToEndTag();
	    } else if (WordTag.ga.a(namespace, name)) {
		compat.N(true);
		skipToEndTag();
	    } else if (WordTag.gb.a(namespace, name)) {
		compat.O(true);
		skipToEndTag();
	    } else if (WordTag.gc.a(namespace, name)) {
		compat.P(true);
		skipToEndTag();
	    } else if (WordTag.gd.a(namespace, name)) {
		compat.Q(true);
		skipToEndTag();
	    } else if (WordTag.ge.a(namespace, name)) {
		compat.R(true);
		skipToEndTag();
	    } else if (WordTag.gf.a(namespace, name)) {
		compat.S(true);
		skipToEndTag();
	    } else if (WordTag.gg.a(namespace, name)) {
		compat.T(true);
		skipToEndTag();
	    } else if (WordTag.gh.a(namespace, name)) {
		compat.U(true);
		skipToEndTag();
	    } else if (WordTag.gi.a(namespace, name)) {
		compat.V(true);
		skipToEndTag();
	    } else if (WordTag.gj.a(namespace, name)) {
		compat.W(true);
		skipToEndTag();
	    } else if (WordTag.gk.a(namespace, name)) {
		compat.X(true);
		skipToEndTag();
	    } else if (WordTag.gl.a(namespace, name)) {
		compat.Y(true);
		skipToEndTag();
	    } else {
		logSkippedElement(namespace, name);
	    }
	}

	// Consumes the end of the compat element before returning to the caller.
	skipToEndTag();

	return compat;
    }

    /**
     * 중첩된 story를 만들고 그 내용을 수집한다.
     * 
     * @return 만들어진 story의 종류
     * @throws XmlPullParserException
     * @throws IOException
     */
    private int readNestedBlock(ModelElement parent) throws IOException, XmlPullParserException {
	int storyType;

	int containerflowDepth = parser.getDepth();
	// The story is created for tag aJ, and the cast requires getStory to return a PlaceholderStory for
	// that type.
	storyType = document.a(WordTag.aJ);
	PlaceholderStory fieldContext = (PlaceholderStory) document.getStory(storyType);
	// The cX attribute defaults to false when absent.
	fieldContext.a(readBoolean(WordAttribute.cX, false));

	while (isWithinDepth(containerflowDepth, WordTag.aJ)) {
	    // The names are read but not used, so every child is parsed as a paragraph into the story.
	    parser.getNamespace();
	    parser.getName();

	    parseParagraph(fieldContext.a());
	}

	return storyType;
    }

    /**
     * 표 위치 속성을 수집하여 {@link TablePositioningProperties}를 만든다.
     * 
     * @return TablePositioningProperties
     * @throws IOException
     * @throws XmlPullParserException
     */
    private TablePositioningProperties readTablePositioning() throws IOException, XmlPullParserException {
	TablePositioningProperties tblpProp = new TablePositioningProperties();

	// readIntAttribute gives -1 for a missing attribute, so a literal -1 in the file is also left
	// unset.
	int position = readIntAttribute(WordAttribute.cL);
	if (position != -1)
	    tblpProp.a(position);
	position = readIntAttribute(WordAttribute.cM);
	if (position != -1)
	    tblpProp.b(position);
	int leftFromText = readIntAttribute(WordAttribute.cN);
	if (leftFromText != -1)
	    tblpProp.c(leftFromText);
	int rightFromText = readIntAttribute(WordAttribute.cO);
	if (rightFromText != -1)
	    tblpProp.d(rightFromText);
	String anchor = readAttribute(WordAttribute.cP);
	if (anchor != null) {
	    // The anchor string is stored as its index in TablePositionValues.a_2. An unmatched string
	    // leaves the property unset.
	    for (int i = 0; i < TablePositionValues.a_2.length; i++) {
		if (TablePositionValues.a_2[i].equals(anchor)) {
		    tblpProp.e(i);
		    break;
		}
	    }
	}
	anchor = readAttribute(WordAttribute.cQ);
	if (anchor != null) {
	    for (int i = 0; i < TablePositionValues.a_2.length; i++) {
		if (TablePositionValues.a_2[i].equals(anchor)) {
		    tblpProp.f(i);
		    break;
		}
	    }
	}
	int tblpYSpec = readIntAttribute(WordAttribute.cR);
	if (tblpYSpec != -1)
	    tblpProp.h(tblpYSpec);
	String tblpXSpec = readAttribute(WordAttribute.cS);
	if (tblpXSpec != null) {
	    for (int i = 0; i < TablePositionAlignValues.c_.length; i++) {
		if (TablePositionAlignValues.c_[i].equals(tblpXSpec)) {
		    tblpProp.g(i);
		    break;
		}
	    }
	}
	int tblOverlap = readIntAttribute(WordAttribute.cT);
	if (tblOverlap != -1)
	    tblpProp.j(tblOverlap);
	String tblpYSpec2 = readAttribute(WordAttribute.cU);
	if (tblpYSpec2 != null) {
	    for (int i = 0; i < TablePositionAlignValues.d_.length; i++) {
		if (TablePositionAlignValues.d_[i].equals(tblpYSpec2)) {
		    tblpProp.i(i);
		    break;
		}
	    }
	}

	// Only attributes are read here. Any child elements are skipped.
	skipToEndTag();

	return tblpProp;
    }

    /**
     * 마지막 Run 또는 자식을 가진 마지막 요소의 index를 찾는다.
     * 
     * @param element
     * @return 찾은 요소의 index, 없으면 0
     */
    private int resolveParentIndex(ModelElement element) {
	// Returns 0 when nothing qualifies. For a Run, its own b() is returned without looking at
	// children.
	int parent = 0;
	if (element instanceof Run) {
	    parent = element.getEndOffset();
	} else {
	    while (element != null) {
		if (element.getChildCount() > 0) {
		    // Children are scanned from last to first. The first Run, or the first child that has
		    // children of its own, supplies the result. A non-Run child with no children is passed
		    // over.
		    for (int i = element.getChildCount() - 1; i >= 0; i--) {
			ModelElement child = element.getChild(i);
			if (child instanceof Run) {
			    parent = child.getEndOffset();

			    return parent;
			} else if (child.getChildCount() > 0) {
			    parent = child.getEndOffset();

			    return parent;
			}
		    }
		}

		// When no child qualifies, the search continues with element.h() until that yields null.
		element = element.getParent();

	    }
	}

	return parent;
    }

    /**
     * 속성 값으로 LineStyle을 만든다.
     * 
     * @return lineStyle
     */
    private LineStyle readAlignmentProperties() {
	LineStyle lineStyle = new LineStyle();

	int width = readIntAttribute(WordAttribute.c);
	// A width of -1 means the attribute was absent, and the width is left as constructed.
	if (width != -1) {
	    lineStyle.setWidth(width);
	}

	String type = readAttribute(WordAttribute.d);
	if (type != null) {
	    // The type string is stored as its index in XmlConstants.g. An unmatched type leaves the
	    // default.
	    for (int i = 0; i < XmlConstants.g.length; i++) {
		if (XmlConstants.g[i].equals(type)) {
		    lineStyle.setType(i);

		    break;
		}
	    }
	}

	return lineStyle;
    }

    /**
     * 필드 상태를 초기화한다.
     */
    private void resetFieldState() {
	// Both values are reset together, so a later field never sees a separator or properties left
	// over from an earlier one.
	fieldProperties = null;
	fieldSeparated = false;
    }

    /**
     * 별도의 Properties 없이 속성을 적용한다.
     * 
     * @param model
     */
    private void applyDefaultProperties(ModelElement model) throws IOException, XmlPullParserException {
	parseRunContent(model, (Properties) null);
    }

    /**
     * borders 태그 정보를 수집한다.
     * 
     * @return BorderProperties
     */
    private BorderProperties readBorders() throws IOException, XmlPullParserException {
	String namespace;
	String name;

	int borderDepth = parser.getDepth();
	BorderProperties borderList = new BorderProperties();

	while (isWithinDepth(borderDepth, WordTag.eF)) {
	    namespace = parser.getNamespace();
	    name = parser.getName();

	    // The four border child tags fill slots 0 to 3. Any other child fills no slot.
	    if (WordTag.dr.a(namespace, name)) {
		borderList.a(0, readBorder());
	    } else if (WordTag.ds.a(namespace, name)) {
		borderList.a(1, readBorder());
	    } else if (WordTag.dt.a(namespace, name)) {
		borderList.a(2, readBorder());
	    } else if (WordTag.du.a(namespace, name)) {
		borderList.a(3, readBorder());
	    }

	    // Runs for every child, matched or not, so unrecognized children are passed over as well.
	    skipToEndTag();
	}

	return borderList;
    }

    /**
     * 수식 필드 정보를 읽어 EQ 필드의 start, instruction, end를 만든다.
     * 
     * @param paragraph
     * @throws IOException
     * @throws XmlPullParserException
     */
    private void readEqField(ModelElement paragraph) throws IOException, XmlPullParserException {

	// The start field is created before any child is read, so start, instruction and end stay in
	// that order in the paragraph.
	createField(paragraph, "start", TextConstants.d);

	// EQ ( ARG_1 [ , ARG_2 ]) Instruction 생성
	StringBuffer instruction = new StringBuffer("Eq".toUpperCase());

	String namespace;
	String name;
	String textCache;
	int t = -1;
	int justification = 0;
	int depth = parser.getDepth();

	while (isWithinDepth(depth, WordTag.gu)) {
	    namespace = parser.getNamespace();
	    name = parser.getName();

	    if (WordTag.gv.a(namespace, name)) {
		while (isWithinDepth(depth, WordTag.gv)) {
		    namespace = parser.getNamespace();
		    name = parser.getName();

		    if (WordTag.gw.a(namespace, name)) {
			String value = readAttribute(WordAttribute.a);

			// If no entry in JustificationValues.b matches, justification keeps its earlier value,
			// which starts at 0.
			for (int i = 0; i < JustificationValues.b.length; i++) {
			    if (value.equals(JustificationValues.b[i])) {
				justification = i;
				break;
			    }
			}
			// The index is written as-is, so index 2 gives " \* jc2".
			instruction.append(" \\* jc" + justification);
			skipToEndTag();
		    } else if (WordTag.gx.a(namespace, name)) {
			instruction.append(" \\* hps" + readIntAttribute(WordAttribute.a));
			skipToEndTag();
		    } else if (WordTag.gy.a(namespace, name)) {
			t = readIntAttribute(WordAttribute.a) / 2;
			skipToEndTag();
		    } else if (WordTag.gz.a(namespace, name)) {
			readIntAttribute(WordAttribute.a);
			skipToEndTag();
		    } else if (WordTag.gA.a(namespace, name)) {
			readAttribute(WordAttribute.a);
			skipToEndTag();
		    } else {
			skipToEndTag();
		    }
		}

	    } else if (WordTag.gB.a(namespace, name)) {
		instruction.append(" \\o");

		// Justification indexes 1 and 2 add \ad, 3 adds \al and 4 adds \ar. Index 0 or any other
		// index adds nothing.
		if (justification != 0) {
		    if (justification == 1 || justification == 2) {
			instruction.append("\\ad");
		    } else if (justification == 3) {
			instruction.append("\\al");
		    } else if (justification == 4) {
			instruction.append("\\ar");
		    }
		}

		instruction.append("(\\s\\up ");
		instruction.append(t + "(");

		while (isWithinDepth(depth, WordTag.gB)) {
		    namespace = parser.getNamespace();
		    name = parser.getName();

		    if (WordTag.F.a(namespace, name)) {
			while (isWithinDepth(depth, WordTag.F)) {
			    namespace = parser.getNamespace();
			    name = parser.getName();

			    if (WordTag.au.a(namespace, name)) {
				// An empty text element has no text token, so it adds nothing. Otherwise nextToken
				// moves onto the text content before it is read.
				if (!parser.isEmptyElementTag()) {
				    nextToken();
				    textCache = parser.getText();

				    instruction.append(textCache);
				    skipToEndTag();
				}
			    } else {
				skipToEndTag();
			    }
			}
		    } else {
			skipToEndTag();
		    }
		}

		instruction.append("),");
		skipToEndTag();
	    } else if (WordTag.gC.a(namespace, name)) {
		while (isWithinDepth(depth, WordTag.gC)) {
		    namespace = parser.getNamespace();
		    name = parser.getName();

		    if (WordTag.F.a(namespace, name)) {
			while (isWithinDepth(depth, WordTag.F)) {
			    namespace = parser.getNamespace();
			    name = parser.getName();

			    if (WordTag.au.a(namespace, name)) {
				if (!parser.isEmptyElementTag()) {
				    nextToken();
				    textCache = parser.getText();

				    // In this branch a ")" follows the text of each text element.
				    instruction.append(textCache + ")");
				    skipToEndTag();
				}
			    } else {
				skipToEndTag();
			    }
			}
		    } else {
			skipToEndTag();
		    }
		}
	    }
	}

	createField(paragraph, "instruction", instruction.toString());
	createField(paragraph, "end", TextConstants.d);

	// Clears the field state so the next field starts without the properties of this one.
	resetFieldState();
    }

    /**
     * tabs 태그의 tab 목록을 수집한다.
     * 
     * @return TabList
     * @throws IOException
     * @throws XmlPullParserException
     */
    private TabList readTabStops() throws IOException, XmlPullParserException {
	String namespace;
	String name;

	TabList tabList = new TabList();
	int tabsDepth = parser.getDepth();

	while (isWithinDepth(tabsDepth, WordTag.aE)) {
	    namespace = parser.getNamespace();
	    name = parser.getName();

	    // Tab children are added in document order. Any other child is skipped whole with
	    // skipElement.
	    if (WordTag.aD.a(namespace, name)) {
		tabList.addTab(readTab());
		skipToEndTag();
	    } else {
		skipElement();
	    }
	}

	return tabList;
    }

    private void applyRunProperties(ModelElement model) throws IOException, XmlPullParserException {
	DrawingContainer drawingModel = getDrawingContainer(model.getTextModel());
	PropertiesPool pool = model.getPropertiesPool();

	RunProperties prop;

	// An i() of -1 starts from new RunProperties. Otherwise the element's current run properties
	// are cloned as the starting point.
	if (model.getPropertiesIndex() == -1) {
	    prop = new RunProperties();
	} else {
	    prop = pool.getRunProperties(model.getPropertiesIndex()).clone();
	}

	// A result of -1 leaves the model's properties untouched. Any other id is stored with m(2),
	// and the pool result is assigned through model.c.
	long pid = readShapeChildren(WordTag.aw, null, drawingModel, prop);
	if (pid != -1) {
	    prop.setObjectId(pid);
	    prop.setRunType(2);
	    model.setPropertiesIndex(pool.addRunProperties(prop));
	}

	skipToEndTag();
    }

    /**
     * tab 태그의 속성으로 {@link Tab}을 만든다.
     * 
     * @return Tab
     */
    private Tab readTab() {
	int i = 0;
	Tab tab = new Tab();

	if (hasAttribute(WordAttribute.a)) {
	    String align = readAttribute(WordAttribute.a);
	    if (align != null) {
		// The align values left, center, right, decimal, bar, list and clear map to 0 through 6.
		// Any other value is logged, and the tab keeps its constructed alignment.
		if (align.equals("left")) {
		    tab.a(0);
		} else if (align.equals("center")) {
		    tab.a(1);
		} else if (align.equals("right")) {
		    tab.a(2);
		} else if (align.equals("decimal")) {
		    tab.a(3);
		} else if (align.equals("bar")) {
		    tab.a(4);
		} else if (align.equals("list")) {
		    tab.a(5);
		} else if (align.equals("clear")) {
		    tab.a(6);
		} else {
		    CategoryLog.a(LogCategory.WRITE,
			    "\uc774\uc0c1\ud55c tab align \uac12\uc774 \ub4e4\uc5b4\uc628\ub2e4");
		}
	    }
	}

	// clear 가 아닌 tab 에만 적용한다.
	if (tab.getType() != 6 && hasAttribute(WordAttribute.cV)) {
	    String value = readAttribute(WordAttribute.cV);
	    // An unmatched cV value leaves the tab's setting unchanged.
	    for (; i < TabValues.b.length; i++) {
		if (TabValues.b[i].equals(value)) {
		    tab.c(i);
		    break;
		}
	    }
	}

	// A value of -1 means cW is absent, and the tab position is left as constructed.
	if (readIntAttribute(WordAttribute.cW) != -1) {
	    tab.setPosition(readIntAttribute(WordAttribute.cW));
	}

	return tab;
    }


    /**
     * Expects the parser positioned on the docPr start tag. Every setting it reads goes into one
     * new DocPr, which replaces the pool's DocPr at the end.
     */
    private void parseDocProperties() throws IOException, XmlPullParserException {
        // The depth captured here is the limit for the child loop, so nested elements are never
        // mistaken for siblings of docPr.
        int depth = this.parser.getDepth();
        DocPr docPr = new DocPr();

        // The outer loop never repeats. Once the child loop leaves the docPr element, the method
        // stores the result and returns.
        while(true) {
            // The depth taken at entry bounds this loop to direct content of docPr. Each
            // recognised child ends by skipping to its own end tag, so the next pass starts on the
            // following sibling.
            while(this.isWithinDepth(depth, WordTag.DOC_PR)) {
                String namespace = this.parser.getNamespace();
                String name = this.parser.getName();
                boolean found = false;
                int index;
                if(WordTag.VIEW.matches(namespace, name)) {
                    String viewValue = this.readAttribute(WordAttribute.VAL);
                    index = 0;

                    while(true) {
                        // The stored view is the position of the matched string in VIEWS, so
                        // reordering that array changes what every stored view number means. A
                        // value equal to VIEWS[2] stores 2.
                        if(index >= com.tf.write.constant.DocPrConstants.VIEWS.length) {
                            break;
                        }

                        if(viewValue != null && viewValue.equals(com.tf.write.constant.DocPrConstants.VIEWS[index])) {
                            docPr.setView(index);
                            found = true;
                            break;
                        }

                        ++index;
                    }

                    // A missing or unrecognised view falls back to 1, not 0. The zoom and document
                    // type fallbacks below use 0 instead.
                    if(!found) {
                        docPr.setView(1);
                    }

                    this.skipToEndTag();
                } else if(WordTag.ZOOM.matches(namespace, name)) {
                    String zoomValue = this.readAttribute(WordAttribute.VAL);
                    index = 0;

                    while(true) {
                        if(index >= com.tf.write.constant.DocPrConstants.ZOOM_TYPES.length) {
                            break;
                        }

                        // The zoom type is the index into ZOOM_TYPES, and a missing or unknown
                        // value stores 0.
                        if(zoomValue != null && zoomValue.equals(com.tf.write.constant.DocPrConstants.ZOOM_TYPES[index])) {
                            docPr.setZoomType(index);
                            found = true;
                            break;
                        }

                        ++index;
                    }

                    if(!found) {
                        docPr.setZoomType(0);
                    }

                    // The percent is read whether or not the zoom type was recognised, so a known
                    // percent is kept beside a fallback type of 0.
                    int percent = this.readIntAttribute(WordAttribute.PERCENT);
                    docPr.setZoomPercent(percent);
                    this.skipToEndTag();
                } else {
                    Boolean flag;
                    if(WordTag.REMOVE_PERSONAL_INFORMATION.matches(namespace, name)) {
                        // The toggles in this chain pass false as readBoolean's second argument.
                        // Only validateAgainstSchema and defaultOnSetting pass true.
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setRemovePersonalInformation(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DONT_DISPLAY_PAGE_BOUNDARIES.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setDontDisplayPageBoundaries(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DISPLAY_BACKGROUND_SHAPE.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setDisplayBackgroundShape(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.PRINT_POST_SCRIPT_OVER_TEXT.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setPrintPostScriptOverText(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.PRINT_FRACTIONAL_CHARACTER_WIDTH.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setPrintFractionalCharacterWidth(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.PRINT_FORMS_DATA.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setPrintFormsData(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.EMBED_TRUE_TYPE_FONTS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setEmbedTrueTypeFonts(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DO_NOT_EMBED_SYSTEM_FONTS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setDoNotEmbedSystemFonts(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.SAVE_SUBSET_FONTS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setSaveSubsetFonts(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.SAVE_FORMS_DATA.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setSaveFormsData(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.MIRROR_MARGINS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setMirrorMargins(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.ALIGN_BORDERS_AND_EDGES.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setAlignBordersAndEdges(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.BORDERS_DONT_SURROUND_HEADER.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setBordersDontSurroundHeader(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.BORDERS_DONT_SURROUND_FOOTER.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setBordersDontSurroundFooter(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.GUTTER_AT_TOP.matches(namespace, name)) {
                        // present without a value means switched on
                        if(this.readAttribute(WordAttribute.VAL) != null) {
                            flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setGutterAtTop(flag.booleanValue());
                        } else {
                            docPr.setGutterAtTop(true);
                        }

                        this.skipToEndTag();
                    } else if(WordTag.HIDE_SPELLING_ERRORS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setHideSpellingErrors(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.HIDE_GRAMMATICAL_ERRORS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setHideGrammaticalErrors(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.ACTIVE_WRITING_STYLE.matches(namespace, name)) {
                        String lang = this.readAttribute(WordAttribute.LANG);
                        docPr.setWritingStyleLang(lang);
                        // index is reused here as a scratch int for the vendor id, the dll version
                        // and the option set.
                        index = this.readIntAttribute(WordAttribute.VENDOR_ID);
                        docPr.setWritingStyleVendorId(index);
                        index = this.readIntAttribute(WordAttribute.DLL_VERSION);
                        docPr.setWritingStyleDllVersion(index);
                        String nlCheck = this.readAttribute(WordAttribute.NL_CHECK);
                        // Only the exact strings "on" and "off" change the setting. Any other
                        // value, or none, leaves it as DocPr already has it.
                        if(nlCheck != null) {
                            if(nlCheck.equals("on")) {
                                docPr.setWritingStyleNlCheck(true);
                            } else if(nlCheck.equals("off")) {
                                docPr.setWritingStyleNlCheck(false);
                            }
                        }

                        index = this.readIntAttribute(WordAttribute.OPTION_SET);
                        docPr.setWritingStyleOptionSet(index);
                        this.skipToEndTag();
                    } else if(WordTag.PROOF_STATE.matches(namespace, name)) {
                        String spelling = this.readAttribute(WordAttribute.SPELLING);
                        String grammar = this.readAttribute(WordAttribute.GRAMMAR);
                        // An unmatched spelling or grammar value leaves that proof state unchanged
                        // rather than resetting it. Each value is matched against PROOF_STATES
                        // independently.
                        if(spelling != null || grammar != null) {
                            if(spelling != null) {
                                for(index = 0; index < com.tf.write.constant.DocPrConstants.PROOF_STATES.length; ++index) {
                                    if(spelling.equals(com.tf.write.constant.DocPrConstants.PROOF_STATES[index])) {
                                        docPr.setProofStateSpelling(index);
                                        break;
                                    }
                                }
                            }

                            if(grammar != null) {
                                for(index = 0; index < com.tf.write.constant.DocPrConstants.PROOF_STATES.length; ++index) {
                                    if(grammar.equals(com.tf.write.constant.DocPrConstants.PROOF_STATES[index])) {
                                        docPr.setProofStateGrammar(index);
                                        break;
                                    }
                                }
                            }
                        }

                        this.skipToEndTag();
                    } else if(WordTag.FORMS_DESIGN.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setFormsDesign(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.ATTACHED_TEMPLATE.matches(namespace, name)) {
                        String template = this.readAttribute(WordAttribute.VAL);
                        // A missing template is stored as an empty string, so this setter never
                        // receives null. The style pane filter and web page encoding below pass
                        // the raw value, which may be null.
                        if(template == null) {
                            template = "";
                        }

                        docPr.setAttachedTemplate(template);
                        this.skipToEndTag();
                    } else if(WordTag.LINK_STYLES.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setLinkStyles(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.STYLE_PANE_FORMAT_FILTER.matches(namespace, name)) {
                        docPr.setStylePaneFormatFilter(this.readAttribute(WordAttribute.VAL));
                        this.skipToEndTag();
                    } else if(WordTag.DOCUMENT_TYPE.matches(namespace, name)) {
                        // The document type is the index into DOCUMENT_TYPES. A missing or unknown
                        // value stores 0.
                        String documentType = this.readAttribute(WordAttribute.VAL);
                        boolean documentTypeFound = false;
                        index = 0;

                        while(true) {
                            if(index >= com.tf.write.constant.DocPrConstants.DOCUMENT_TYPES.length) {
                                break;
                            }

                            if(documentType != null && documentType.equals(com.tf.write.constant.DocPrConstants.DOCUMENT_TYPES[index])) {
                                docPr.setDocumentType(index);
                                documentTypeFound = true;
                                break;
                            }

                            ++index;
                        }

                        if(!documentTypeFound) {
                            docPr.setDocumentType(0);
                        }

                        this.skipToEndTag();
                    } else if(WordTag.MAIL_MERGE.matches(namespace, name)) {
                        // Mail merge settings are skipped whole, and nothing from them reaches
                        // DocPr.
                        this.skipToEndTag();
                    } else if(WordTag.REVISION_VIEW.matches(namespace, name)) {
                        // readBooleanAttribute yields null for an absent attribute. Only
                        // attributes that are present overwrite DocPr, and the rest keep whatever
                        // DocPr already holds.
                        Boolean revisionFlag = this.readBooleanAttribute(WordAttribute.MARKUP);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewMarkup(revisionFlag.booleanValue());
                        }

                        revisionFlag = this.readBooleanAttribute(WordAttribute.COMMENTS);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewComments(revisionFlag);
                        }

                        revisionFlag = this.readBooleanAttribute(WordAttribute.INS_DEL);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewInsDel(revisionFlag);
                        }

                        revisionFlag = this.readBooleanAttribute(WordAttribute.FORMATTING);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewFormatting(revisionFlag);
                        }

                        revisionFlag = this.readBooleanAttribute(WordAttribute.INK_ANNOTATIONS);
                        if(revisionFlag != null) {
                            docPr.setRevisionViewInkAnnotations(revisionFlag);
                        }

                        this.skipToEndTag();
                    } else if(WordTag.TRACK_REVISIONS.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setTrackRevisions(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DOCUMENT_PROTECTION.matches(namespace, name)) {
                        // the protection settings are read but not kept in the document properties
                        com.tf.write.model.struct.DocumentProtection protection = new com.tf.write.model.struct.DocumentProtection();
                        String edit = this.readAttribute(WordAttribute.EDIT);
                        if(edit != null) {
                            // The edit mode is the index into EDIT_TYPES. An unmatched value
                            // leaves the protection's default edit mode.
                            for(index = 0; index < com.tf.write.model.struct.DocumentProtection.EDIT_TYPES.length; ++index) {
                                if(edit.equals(com.tf.write.model.struct.DocumentProtection.EDIT_TYPES[index])) {
                                    protection.setEdit(index);
                                    break;
                                }
                            }
                        }

                        // Formatting and enforcement are applied only when present, just as the
                        // revision view flags are.
                        Boolean protectionFlag = this.readBooleanAttribute(WordAttribute.FORMATTING);
                        if(protectionFlag != null) {
                            protection.setFormatting(protectionFlag);
                        }

                        protectionFlag = this.readBooleanAttribute(WordAttribute.ENFORCEMENT);
                        if(protectionFlag != null) {
                            protection.setEnforcement(protectionFlag.booleanValue());
                        }

                        String password = this.readAttribute(WordAttribute.UNPROTECT_PASSWORD);
                        if(password != null) {
                            // The password is read as base-16 into a long, so "CA3B" becomes
                            // 51771. Long.parseLong is signed, so a value of 16 hex digits with
                            // the top bit set, such as "FFFFFFFFFFFFFFFF", throws
                            // NumberFormatException, as does any non-hex text. Either exception
                            // leaves docPr unstored.
                            protection.setPassword(Long.parseLong(password, 16));
                        }

                        this.skipToEndTag();
                    } else if(WordTag.AUTO_FORMAT_OVERRIDE.matches(namespace, name)) {
                        flag = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                        docPr.setAutoFormatOverride(flag.booleanValue());
                        this.skipToEndTag();
                    } else if(WordTag.DEFAULT_TAB_STOP.matches(namespace, name)) {
                        // 720 is what is stored when val is absent. The other getIntAttribute
                        // calls in this chain likewise pass the value stored for a missing
                        // attribute.
                        index = this.getIntAttribute(WordAttribute.VAL, 720);
                        docPr.setDefaultTabStop(index);
                        this.skipToEndTag();
                    } else {
                        Boolean enabled;
                        if(WordTag.AUTO_HYPHENATION.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setAutoHyphenation(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.CONSECUTIVE_HYPHEN_LIMIT.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 0);
                            docPr.setConsecutiveHyphenLimit(index);
                            this.skipToEndTag();
                        } else if(WordTag.HYPHENATION_ZONE.matches(namespace, name)) {
                            // Without a val attribute the hyphenation zone stores 360, and the
                            // consecutive hyphen limit above stores 0.
                            index = this.getIntAttribute(WordAttribute.VAL, 360);
                            docPr.setHyphenationZone(index);
                            this.skipToEndTag();
                        } else if(WordTag.DO_NOT_HYPHENATE_CAPS.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setDoNotHyphenateCaps(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.SHOW_ENVELOPE.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setShowEnvelope(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.SUMMARY_LENGTH.matches(namespace, name)) {
                            // Unlike the getIntAttribute calls nearby, this uses readIntAttribute
                            // and gives no explicit fallback.
                            index = this.readIntAttribute(WordAttribute.VAL);
                            docPr.setSummaryLength(index);
                            this.skipToEndTag();
                        } else if(WordTag.CLICK_AND_TYPE_STYLE.matches(namespace, name)) {
                            // The style id and the style name are read independently. Each is set
                            // only when present, so one can be updated without the other.
                            String clickAndTypeValue = this.readAttribute(WordAttribute.STYLE_ID);
                            if(clickAndTypeValue != null) {
                                docPr.setClickAndTypeStyleId(clickAndTypeValue);
                            }

                            clickAndTypeValue = this.readAttribute(WordAttribute.VAL);
                            if(clickAndTypeValue != null) {
                                docPr.setClickAndTypeStyle(clickAndTypeValue);
                            }

                            this.skipToEndTag();
                        } else if(WordTag.DEFAULT_TABLE_STYLE.matches(namespace, name)) {
                            String tableStyleValue = this.readAttribute(WordAttribute.STYLE_ID);
                            if(tableStyleValue != null) {
                                docPr.setDefaultTableStyleId(tableStyleValue);
                            }

                            tableStyleValue = this.readAttribute(WordAttribute.VAL);
                            if(tableStyleValue != null) {
                                docPr.setDefaultTableStyle(tableStyleValue);
                            }

                            this.skipToEndTag();
                        } else if(WordTag.EVEN_AND_ODD_HEADERS.matches(namespace, name)) {
                            // Presence alone turns this on. Any val attribute is ignored, so an
                            // explicit false still stores true.
                            docPr.setEvenAndOddHeaders(true);
                            this.skipToEndTag();
                        } else if(WordTag.BOOK_FOLD_REV_PRINTING.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setBookFoldRevPrinting(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.BOOK_FOLD_PRINTING.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setBookFoldPrinting(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.BOOK_FOLD_PRINTING_SHEETS.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 0);
                            docPr.setBookFoldPrintingSheets(index);
                            this.skipToEndTag();
                        } else if(WordTag.DRAWING_GRID_HORIZONTAL_SPACING.matches(namespace, name)) {
                            // Both grid spacings store 180 without a val attribute, and both
                            // display-every counts below store 1.
                            index = this.getIntAttribute(WordAttribute.VAL, 180);
                            docPr.setDrawingGridHorizontalSpacing(index);
                            this.skipToEndTag();
                        } else if(WordTag.DRAWING_GRID_VERTICAL_SPACING.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 180);
                            docPr.setDrawingGridVerticalSpacing(index);
                            this.skipToEndTag();
                        } else if(WordTag.DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 1);
                            docPr.setDisplayHorizontalDrawingGridEvery(index);
                            this.skipToEndTag();
                        } else if(WordTag.DISPLAY_VERTICAL_DRAWING_GRID_EVERY.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 1);
                            docPr.setDisplayVerticalDrawingGridEvery(index);
                            this.skipToEndTag();
                        } else if(WordTag.DO_NOT_USE_MARGINS_FOR_DRAWING_GRID_ORIGIN.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setDoNotUseMarginsForDrawingGridOrigin(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.DRAWING_GRID_HORIZONTAL_ORIGIN.matches(namespace, name)) {
                            // The horizontal origin stores 1701 and the vertical origin 1985 when
                            // val is absent.
                            index = this.getIntAttribute(WordAttribute.VAL, 1701);
                            docPr.setDrawingGridHorizontalOrigin(index);
                            this.skipToEndTag();
                        } else if(WordTag.DRAWING_GRID_VERTICAL_ORIGIN.matches(namespace, name)) {
                            index = this.getIntAttribute(WordAttribute.VAL, 1985);
                            docPr.setDrawingGridVerticalOrigin(index);
                            this.skipToEndTag();
                        } else if(WordTag.DO_NOT_SHADE_FORM_DATA.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setDoNotShadeFormData(enabled.booleanValue());
                            this.skipToEndTag();
                        } else if(WordTag.PUNCTUATION_KERNING.matches(namespace, name)) {
                            enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                            docPr.setPunctuationKerning(enabled.booleanValue());
                            this.skipToEndTag();
                        } else {
                            String text;
                            if(WordTag.CHARACTER_SPACING_CONTROL.matches(namespace, name)) {
                                text = this.readAttribute(WordAttribute.VAL);

                                // The stored value is the index into CHARACTER_SPACING_CONTROLS.
                                // An unmatched value leaves the previous setting.
                                for(index = 0; index < com.tf.write.constant.DocPrConstants.CHARACTER_SPACING_CONTROLS.length; ++index) {
                                    if(text.equals(com.tf.write.constant.DocPrConstants.CHARACTER_SPACING_CONTROLS[index])) {
                                        docPr.setCharacterSpacingControl(index);
                                        break;
                                    }
                                }

                                this.skipToEndTag();
                            } else if(WordTag.PRINT_TWO_ON_ONE.matches(namespace, name)) {
                                enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                docPr.setPrintTwoOnOne(enabled.booleanValue());
                                this.skipToEndTag();
                            } else if(WordTag.STRICT_FIRST_AND_LAST_CHARS.matches(namespace, name)) {
                                enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                docPr.setStrictFirstAndLastChars(enabled.booleanValue());
                                this.skipToEndTag();
                            } else {
                                String val;
                                if(WordTag.NO_LINE_BREAKS_AFTER.matches(namespace, name)) {
                                    // Both the language and the character list go into the
                                    // restriction as read, and either may be null. The before and
                                    // after restrictions differ only in their kind constant.
                                    text = this.readAttribute(WordAttribute.LANG);
                                    val = this.readAttribute(WordAttribute.VAL);
                                    com.tf.write.model.struct.LineBreakRestriction noBreakAfter = new com.tf.write.model.struct.LineBreakRestriction(com.tf.write.model.struct.LineBreakRestriction.NO_BREAK_AFTER, val, text);
                                    docPr.setNoLineBreaksAfter(noBreakAfter);
                                    this.skipToEndTag();
                                } else if(WordTag.NO_LINE_BREAKS_BEFORE.matches(namespace, name)) {
                                    text = this.readAttribute(WordAttribute.LANG);
                                    val = this.readAttribute(WordAttribute.VAL);
                                    com.tf.write.model.struct.LineBreakRestriction noBreakBefore = new com.tf.write.model.struct.LineBreakRestriction(com.tf.write.model.struct.LineBreakRestriction.NO_BREAK_BEFORE, val, text);
                                    docPr.setNoLineBreaksBefore(noBreakBefore);
                                    this.skipToEndTag();
                                } else if(WordTag.WEB_PAGE_ENCODING.matches(namespace, name)) {
                                    text = this.readAttribute(WordAttribute.VAL);
                                    docPr.setWebPageEncoding(text);
                                    this.skipToEndTag();
                                } else if(WordTag.OPTIMIZE_FOR_BROWSER.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setOptimizeForBrowser(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.RELY_ON_VML.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setRelyOnVML(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.ALLOW_PNG.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setAllowPNG(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_RELY_ON_CSS.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotRelyOnCSS(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_SAVE_AS_SINGLE_FILE.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotSaveAsSingleFile(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_ORGANIZE_IN_FOLDER.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotOrganizeInFolder(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_USE_LONG_FILE_NAMES.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotUseLongFileNames(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.PIXELS_PER_INCH.matches(namespace, name)) {
                                    // The fallback pixels-per-inch value comes from DocPrConstants
                                    // rather than a literal.
                                    index = this.getIntAttribute(WordAttribute.VAL, com.tf.write.constant.DocPrConstants.DEFAULT_PIXELS_PER_INCH);
                                    docPr.setPixelsPerInch(index);
                                    this.skipToEndTag();
                                } else if(WordTag.TARGET_SCREEN_SIZE.matches(namespace, name)) {
                                    text = this.readAttribute(WordAttribute.VAL);
                                    docPr.setTargetScreenSize(text);
                                    this.skipToEndTag();
                                } else if(WordTag.SAVE_PREVIEW_PICTURE.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setSavePreviewPicture(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.VALIDATE_AGAINST_SCHEMA.matches(namespace, name)) {
                                    // This toggle reads with true as the second argument, unlike
                                    // its neighbours.
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, true));
                                    docPr.setValidateAgainstSchema(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.SAVE_INVALID_XML.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setSaveInvalidXML(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.IGNORE_MIXED_CONTENT.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setIgnoreMixedContent(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.ALWAYS_SHOW_PLACEHOLDER_TEXT.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setAlwaysShowPlaceholderText(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.DO_NOT_UNDERLINE_INVALID_XML.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setDoNotUnderlineInvalidXML(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.REMOVE_WORD_SCHEMA_ON_SAVE.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setRemoveWordSchemaOnSave(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.USE_XSLT_WHEN_SAVING.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setUseXSLTWhenSaving(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.SAVE_THROUGH_XSLT.matches(namespace, name)) {
                                    // The xslt path and the solution id are set only when present,
                                    // each on its own.
                                    text = this.readAttribute(WordAttribute.XSLT);
                                    if(text != null) {
                                        docPr.setXslt(text);
                                    }

                                    text = this.readAttribute(WordAttribute.SOLUTION_ID);
                                    if(text != null) {
                                        docPr.setSolutionId(text);
                                    }

                                    this.skipToEndTag();
                                } else if(WordTag.SHOW_XML_TAGS.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setShowXMLTags(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.ALWAYS_MERGE_EMPTY_NAMESPACE.matches(namespace, name)) {
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, false));
                                    docPr.setAlwaysMergeEmptyNamespace(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else if(WordTag.HDR_SHAPE_DEFAULTS.matches(namespace, name)) {
                                    // Only shapeDefaults children are read, through
                                    // readEmbeddedImage. Every other child of this element is
                                    // skipped whole.
                                    while(this.isWithinDepth(depth, WordTag.HDR_SHAPE_DEFAULTS)) {
                                        String childNamespace = this.parser.getNamespace();
                                        String childName = this.parser.getName();
                                        if(WordTag.SHAPE_DEFAULTS.matches(childNamespace, childName)) {
                                            this.readEmbeddedImage();
                                            this.skipToEndTag();
                                        } else {
                                            this.skipElement();
                                        }
                                    }

                                    this.skipToEndTag();
                                } else if(WordTag.FOOTNOTE_PR.matches(namespace, name)) {
                                    // The footnote and endnote properties are parsed by their own
                                    // loops, which return at the end of their element. The
                                    // following skipToEndTag moves past that element's end tag.
                                    FntDocProperties footnoteProperties = this.parseFntDocProperties();
                                    docPr.setFootnoteProperties(footnoteProperties);
                                    this.skipToEndTag();
                                } else if(WordTag.ENDNOTE_PR.matches(namespace, name)) {
                                    EdnDocProperties endnoteProperties = this.parseEdnDocProperties();
                                    docPr.setEndnoteProperties(endnoteProperties);
                                    this.skipToEndTag();
                                } else if(WordTag.COMPAT.matches(namespace, name)) {
                                    Compat compat = this.readCompat();
                                    docPr.setCompat(compat);
                                    this.skipToEndTag();
                                } else if(WordTag.DEFAULT_ON_SETTING.matches(namespace, name)) {
                                    // Like validateAgainstSchema, this toggle reads with true as
                                    // the second argument.
                                    enabled = Boolean.valueOf(this.readBoolean(WordAttribute.VAL, true));
                                    docPr.setDefaultOnSetting(enabled.booleanValue());
                                    this.skipToEndTag();
                                } else {
                                    // Elements that no branch recognises are only logged, so they
                                    // leave DocPr untouched.
                                    this.logSkippedElement(namespace, name);
                                }
                            }
                        }
                    }
                }
            }

            // The DocPr reaches the properties pool only after every child has been read. An
            // exception thrown while parsing any child leaves the pool's previous DocPr in place.
            this.document.getPropertiesPool().setDocPr(docPr);
            // Moves the parser past the docPr end tag before returning to the caller.
            this.skipToEndTag();
            return;
        }

    }

    /**
     * Expects the parser on a footnotePr start tag and returns a new FntDocProperties built from
     * its children. Unrecognised children are skipped whole.
     */
    private FntDocProperties parseFntDocProperties() throws IOException, XmlPullParserException {
        // The depth captured here limits the loop to children of footnotePr.
        int depth = this.parser.getDepth();
        FntDocProperties properties = new FntDocProperties();

        while(this.isWithinDepth(depth, WordTag.FOOTNOTE_PR)) {
            String namespace = this.parser.getNamespace();
            String name = this.parser.getName();
            String value;
            int index;
            if(WordTag.FOOTNOTE.matches(namespace, name)) {
                com.tf.write.model.struct.SpecialNote note = new com.tf.write.model.struct.SpecialNote();
                // The note type is looked up only when the attribute exists. An unmatched type
                // leaves the new note's default type.
                if(this.hasAttribute(WordAttribute.TYPE)) {
                    value = this.readAttribute(WordAttribute.TYPE);

                    for(index = 0; index < com.tf.write.constant.ListConstants.NOTE_TYPES.length; ++index) {
                        if(value.equals(com.tf.write.constant.ListConstants.NOTE_TYPES[index])) {
                            note.setType(index);
                            break;
                        }
                    }
                }

                // suppressRef can only turn the flag on. A false or absent attribute leaves the
                // note's default.
                boolean suppressRef = this.readBoolean(WordAttribute.SUPPRESS_REF, false);
                if(suppressRef) {
                    note.setSuppressRef(true);
                }

                // Each footnote child replaces the special note set before it, so with duplicates
                // the last one wins.
                properties.setSpecialNote(note);
                this.skipToEndTag();
            } else if(WordTag.POS.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                // The position is the index into NOTE_POSITIONS. An unmatched value leaves the
                // position unchanged.
                for(index = 0; index < com.tf.write.constant.ListConstants.NOTE_POSITIONS.length; ++index) {
                    if(value.equals(com.tf.write.constant.ListConstants.NOTE_POSITIONS[index])) {
                        properties.setPosition(index);
                        break;
                    }
                }

                this.skipToEndTag();
            } else if(WordTag.NUM_FMT.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                for(index = 0; index < com.tf.write.constant.WidthConstants.NUMBER_FORMATS.length; ++index) {
                    if(value.equals(com.tf.write.constant.WidthConstants.NUMBER_FORMATS[index])) {
                        properties.setNumberFormat(index);
                        this.skipToEndTag();
                        break;
                    }
                }
            } else if(WordTag.NUM_START.matches(namespace, name)) {
                index = this.readIntAttribute(WordAttribute.VAL);
                properties.setNumberStart(index);
            } else if(WordTag.NUM_RESTART.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                for(index = 0; index < com.tf.write.constant.ListConstants.NUMBER_RESTARTS.length; ++index) {
                    if(value.equals(com.tf.write.constant.ListConstants.NUMBER_RESTARTS[index])) {
                        properties.setNumberRestart(index);
                        this.skipToEndTag();
                        break;
                    }
                }
            } else {
                this.skipElement();
            }
        }

        return properties;
    }

    /**
     * Mirrors parseFntDocProperties for an endnotePr element, with endnote children and an
     * EdnDocProperties result.
     */
    private EdnDocProperties parseEdnDocProperties() throws IOException, XmlPullParserException {
        // The depth captured here limits the loop to children of endnotePr.
        int depth = this.parser.getDepth();
        EdnDocProperties properties = new EdnDocProperties();

        while(this.isWithinDepth(depth, WordTag.ENDNOTE_PR)) {
            String namespace = this.parser.getNamespace();
            String name = this.parser.getName();
            String value;
            int index;
            if(WordTag.ENDNOTE.matches(namespace, name)) {
                com.tf.write.model.struct.SpecialNote note = new com.tf.write.model.struct.SpecialNote();
                // The note type is looked up only when the attribute exists. An unmatched type
                // leaves the new note's default type.
                if(this.hasAttribute(WordAttribute.TYPE)) {
                    value = this.readAttribute(WordAttribute.TYPE);

                    for(index = 0; index < com.tf.write.constant.ListConstants.NOTE_TYPES.length; ++index) {
                        if(value.equals(com.tf.write.constant.ListConstants.NOTE_TYPES[index])) {
                            note.setType(index);
                            break;
                        }
                    }
                }

                // suppressRef can only turn the flag on. A false or absent attribute leaves the
                // note's default.
                boolean suppressRef = this.readBoolean(WordAttribute.SUPPRESS_REF, false);
                if(suppressRef) {
                    note.setSuppressRef(true);
                }

                // Each endnote child replaces the special note set before it, so with duplicates
                // the last one wins.
                properties.setSpecialNote(note);
                this.skipToEndTag();
            } else if(WordTag.POS.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                // The position is the index into NOTE_POSITIONS. An unmatched value leaves the
                // position unchanged.
                for(index = 0; index < com.tf.write.constant.ListConstants.NOTE_POSITIONS.length; ++index) {
                    if(value.equals(com.tf.write.constant.ListConstants.NOTE_POSITIONS[index])) {
                        properties.setPosition(index);
                        break;
                    }
                }

                this.skipToEndTag();
            } else if(WordTag.NUM_FMT.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                for(index = 0; index < com.tf.write.constant.WidthConstants.NUMBER_FORMATS.length; ++index) {
                    if(value.equals(com.tf.write.constant.WidthConstants.NUMBER_FORMATS[index])) {
                        properties.setNumberFormat(index);
                        this.skipToEndTag();
                        break;
                    }
                }
            } else if(WordTag.NUM_START.matches(namespace, name)) {
                index = this.readIntAttribute(WordAttribute.VAL);
                properties.setNumberStart(index);
            } else if(WordTag.NUM_RESTART.matches(namespace, name)) {
                value = this.readAttribute(WordAttribute.VAL);

                for(index = 0; index < com.tf.write.constant.ListConstants.NUMBER_RESTARTS.length; ++index) {
                    if(value.equals(com.tf.write.constant.ListConstants.NUMBER_RESTARTS[index])) {
                        properties.setNumberRestart(index);
                        this.skipToEndTag();
                        break;
                    }
                }
            } else {
                this.skipElement();
            }
        }

        return properties;
    }

    // Returns the index mapped to the key; allocates a new one when asked to, else -1.
    protected int resolveIndex(int mapKind, String key, boolean create) {
        // The map is chosen by mapKind, so the same key can hold different indexes in different
        // maps.
        HashMap map = this.getStyleMap(mapKind);
        int index;
        // A key already in the map always returns its first index, even when create is true, so a
        // repeated key never allocates twice.
        if(map.containsKey(key)) {
            index = ((Integer)map.get(key)).intValue();
        } else if(create) {
            // The new index comes from the properties pool, not from this map's size, and is
            // recorded so later lookups of the same key return it.
            index = this.document.getPropertiesPool().nextIndex();
            map.put(key, Integer.valueOf(index));
        } else {
            // -1 means the key is unknown and nothing was allocated. Callers must check for it
            // before using the result as an index.
            index = -1;
        }

        return index;
    }

    /**
     * The key must be a name that registerName recorded for an embedded image. An unknown key
     * makes get return null, and unboxing it throws NullPointerException.
     */
    public int getIndex(String key) {
        return ((Integer)this.nameRegistry.get(key)).intValue();
    }

    /**
     * Returns the shape unchanged and does not use the container. Being protected, it can be
     * overridden by a subclass.
     */
    protected Shape adjustProperties(Shape shape, DrawingContainer container) {
        return shape;
    }

    private HashMap nameRegistry = new HashMap();
    private HashMap listStyleLinks = new HashMap();
    private HashMap paragraphStyleMap = new HashMap();
    private HashMap tableStyleMap = new HashMap();
    private HashMap characterStyleMap = new HashMap();
    private HashMap listStyleMap = new HashMap();

    protected boolean isWithinDepth(int i, ElementType elementType) throws IOException, XmlPullParserException
    {
        // Consumes one token past any white space, so every loop built on this advances. It returns
        // false on any end tag, including the one closing the element opened at depth i, and on
        // END_DOCUMENT, whose depth is 0. Each branch in a caller must therefore leave the parser
        // on the end tag of the child it handled. A child left unconsumed would have its end tag
        // taken as the parent's, ending the loop early.
        int token;
        while((token = nextToken()) == 4 && parser.isWhitespace());
        return !(token == 3 || parser.getDepth() <= i);
    }

    protected boolean readBoolean(WordAttribute attr, boolean defaultValue)
    {
        String value = readAttribute(attr);
        if(value != null)
        {
            // Only "off", in any letter case, gives false; any other value, an empty one included,
            // gives true. A missing attribute returns defaultValue.
            if(value.equalsIgnoreCase("off"))
                defaultValue = false;
            else
                defaultValue = true;
        }
        return defaultValue;
    }

    protected void logSkippedElement(String namespace, String name) throws IOException, XmlPullParserException
    {
        if(namespace != null && name != null)
            DebugLog.log(LogCategory.WRITE, (new StringBuilder()).append("Skip : ").append(namespace).append(":").append(name).toString());
        skipToEndTag();
    }

    protected void skipElement() throws IOException, XmlPullParserException
    {
        logSkippedElement(null, null);
    }

    protected void skipToEndTag() throws IOException, XmlPullParserException
    {
        // Starting on a start tag at depth d, this runs to the end tag at that same depth, or
        // stops at END_DOCUMENT. Called while already on an end tag, it returns at once. That
        // makes the extra calls after readStyleDefinition and after the font loops do nothing.
        for(int depth = parser.getDepth(); parser.getEventType() != 3 || parser.getDepth() != depth;)
            if(nextToken() == 1)
                return;

    }

    // Skips processing instructions and the tags of the namespaces that are not read
    protected int nextToken() throws IOException, XmlPullParserException
    {
        int token;
        // In XmlPullParser, 7 is IGNORABLE_WHITESPACE; such tokens are passed over before the
        // namespace check.
        for(token = parser.next(); token == 7; token = parser.next());
        // Start and end tags in the primary namespace, except the one named like UI_NAME, and all
        // tags in the picture namespace are dropped here. Callers then see their children as if
        // they sat directly in the parent. Each dropped tag in a row adds one recursive call.
        if((token == 2 || token == 3) && (primaryNamespace.equals(parser.getNamespace()) && !parser.getName().equals(ignoredElementName) || pictureNamespace.equals(parser.getNamespace())))
            return nextToken();
        return token;
    }

    protected boolean hasAttribute(WordAttribute attr)
    {
        return readAttribute(attr) != null;
    }

    protected String readAttribute(WordAttribute attribute)
    {
        return parser.getAttributeValue(attribute.getNamespace().getUri(), attribute.getName());
    }

    /**
     * Reads the children of a style element and leaves the parser on its end tag. Property blocks
     * go into the document's properties pool, and only their indexes are kept on the style. A
     * block that does not fit the style's kind is skipped.
     */
    protected Style readStyle(Style style) throws IOException, XmlPullParserException
    {
        int depth = parser.getDepth();
        String name;
        String namespace;
        while(isWithinDepth(depth, WordTag.STYLE))
        {
            namespace = parser.getNamespace();
            name = parser.getName();
            if(WordTag.NAME.matches(namespace, name))
            {
                style.setName(readAttribute(WordAttribute.VAL));
                skipToEndTag();
            } else
            if(WordTag.BASED_ON.matches(namespace, name))
            {
                String attr = readAttribute(WordAttribute.VAL);
                if(attr != null)
                    style.setBasedOn(resolveIndex(style.getType(), attr, true));
                skipToEndTag();
            } else
            if(WordTag.NEXT.matches(namespace, name))
            {
                // Only paragraph styles (type 0) hold a next style; the cast relies on that.
                if(style.getType() == 0)
                {
                    String local = readAttribute(WordAttribute.VAL);
                    if(local != null)
                        ((ParagraphStyle)style).setNextStyle(local);
                }
                skipToEndTag();
            } else
            if(WordTag.PARAGRAPH_PROPERTIES.matches(namespace, name))
            {
                if(style instanceof ParagraphPropertiesHolder)
                {
                    int paraProp = parseParagraphProperties(null);
                    ((ParagraphPropertiesHolder)style).setParagraphPropertiesIndex(paraProp);
                } else
                {
                    skipToEndTag();
                }
            } else
            if(WordTag.RUN_PROPERTIES.matches(namespace, name))
            {
                if(style instanceof RunPropertiesHolder)
                {
                    int runProp = readRunProperties(false);
                    ((RunPropertiesHolder)style).setRunPropertiesIndex(runProp);
                } else
                {
                    skipToEndTag();
                }
            } else
            if(WordTag.TABLE_PROPERTIES.matches(namespace, name))
            {
                if(style instanceof TableStyle)
                {
                    TableProperties properties = new TableProperties();
                    readTableProperties(properties);
                    ((TableStyle)style).setTablePropertiesIndex(document.getPropertiesPool().add(properties));
                } else
                {
                    skipToEndTag();
                }
            } else
            if(WordTag.TABLE_ROW_PROPERTIES.matches(namespace, name))
            {
                if(style instanceof TableStyle)
                {
                    TableRowProperties properties = new TableRowProperties();
                    parseTableRowProperties(properties);
                    ((TableStyle)style).setRowPropertiesIndex(document.getPropertiesPool().add(properties));
                } else
                {
                    skipToEndTag();
                }
            } else
            if(WordTag.TABLE_CELL_PROPERTIES.matches(namespace, name))
            {
                if(style instanceof TableStyle)
                {
                    TableCellProperties properties = new TableCellProperties();
                    readTableCellProperties(properties);
                    ((TableStyle)style).setCellPropertiesIndex(document.getPropertiesPool().add(properties));
                } else
                {
                    skipToEndTag();
                }
            } else
            if(WordTag.TABLE_STYLE_PROPERTIES.matches(namespace, name))
            {
                if(style instanceof TableStyle)
                    parseTableStyleOverride((TableStyle)style);
                else
                    skipToEndTag();
            } else
            if(WordTag.UI_NAME.matches(namespace, name))
            {
                style.setUiName(readAttribute(WordAttribute.AUX_VAL));
                skipToEndTag();
            } else
            {
                logSkippedElement(namespace, name);
            }
        }

        namespace = style.getUiName();
        name = style.getName();
        // A missing or empty UI name falls back to the style name.
        if(namespace == null || namespace.equals(""))
            style.setUiName(name);
        return style;
    }

    // Style id maps by style type
    protected HashMap getStyleMap(int type)
    {
        HashMap map;
        switch(type)
        {
        case 0:
            map = paragraphStyleMap;
            break;
        case 1:
            map = characterStyleMap;
            break;
        case 2:
            map = tableStyleMap;
            break;
        case 3:
            map = listStyleMap;
            break;
        default:
            // Types run 0 paragraph, 1 character, 2 table, 3 list; any other type throws.
            throw new UnsupportedOperationException();
        }
        return map;
    }

    public void registerName(String name, int index)
    {
        // A name registered twice keeps the later index.
        nameRegistry.put(name, index);
    }

    protected void applyListValue(PlaceholderStory field, int value)
    {
        field.setStart(value);
    }

    protected void applyListSecondValue(PlaceholderStory field, int value)
    {
        field.setEnd(value);
    }

    protected void applyAnnotationValue(AnnotationEntry entry, int value)
    {
        entry.setStart(value);
    }

    protected void applyAnnotationSecondValue(AnnotationEntry entry, int value)
    {
        entry.setEnd(value);
    }

    protected void applyFirstValue(CommentRange range, int value)
    {
        range.setStart(value);
    }

    protected void applySecondValue(CommentRange range, int value)
    {
        range.setEnd(value);
    }

    protected void refreshElement(ModelElement element)
    {
        // The flag is cleared only when the element's properties carry an annotation.
        boolean flag = element.getPropertiesPool().getParagraphProperties(element.getPropertiesIndex()).getAnnotation() != null;
        if(flag)
            document.setAnnotationFlag(element, false);
    }

    protected void finishElements(TextModel model)
    {
        // Walks every element until the iterator returns null; only Run elements get finish().
        ElementIterator iterator = new ElementIterator(model.getRoot());
        do
        {
            ModelElement element = iterator.next();
            if(element != null)
            {
                if(element instanceof Run)
                    ((Run)element).finish();
            } else
            {
                return;
            }
        } while(true);
    }

    /**
     * Finishes the main, header, frame, textbox and annotation stories, in that order.
     */
    protected void finishDocument()
    {
        finishElements(document.getStory(document.getMainStoryIndex()));
        int intStories[];
        int intStory;
        int justStory;
        int program[];
        int intAnnotation;
        int subProgram[];
        // A null array means the document has no stories of that kind, and the loop is skipped.
        if(BaseWriteModel.toIntArray(document.getHeaderStories()) != null)
        {
            intStories = BaseWriteModel.toIntArray(document.getHeaderStories());
            intStory = intStories.length;
            for(justStory = 0; justStory < intStory; justStory++)
            {
                int intHeader = intStories[justStory];
                finishElements(document.getStory(intHeader));
            }

        }
        if(BaseWriteModel.toIntArray(document.getFrameStories()) != null)
        {
            program = BaseWriteModel.toIntArray(document.getFrameStories());
            intAnnotation = program.length;
            for(int intFrame = 0; intFrame < intAnnotation; intFrame++)
            {
                int frameStory = program[intFrame];
                finishElements(document.getStory(frameStory));
            }

        }
        if(BaseWriteModel.toIntArray(document.getTextboxStories()) != null)
        {
            program = BaseWriteModel.toIntArray(document.getTextboxStories());
            intAnnotation = program.length;
            for(int intTextbox = 0; intTextbox < intAnnotation; intTextbox++)
            {
                int textboxStory = program[intTextbox];
                // Textbox stories are PlaceholderStory and annotation stories CommentRange. Each is
                // finished as a whole only after its own elements.
                PlaceholderStory field = (PlaceholderStory)document.getStory(textboxStory);
                finishElements(field);
                field.finish();
            }

        }
        if(BaseWriteModel.toIntArray(document.getAnnotationStories()) != null)
        {
            subProgram = BaseWriteModel.toIntArray(document.getAnnotationStories());
            intAnnotation = subProgram.length;
            for(int intAnno = 0; intAnno < intAnnotation; intAnno++)
            {
                int annoStory = subProgram[intAnno];
                CommentRange commentRange = (CommentRange)document.getStory(annoStory);
                finishElements(commentRange);
                commentRange.finish();
            }

        }
        // Kept last, so the cache is cleared and annotations attached only once every story is
        // finished.
        document.getSegmentCache().clear();
        document.getAnnotationManager().loadModel(document);
    }

    public void parseDocument() throws IOException, ParseException
    {
        try
        {
            nextToken();
            // Anything that is neither a start tag nor a WORD_DOCUMENT match is rejected as not
            // WordML.
            if(parser.getEventType() == 2 || WordTag.WORD_DOCUMENT.matches(parser.getNamespace(), parser.getName()))
            {
                int id = document.createStory(WordTag.BODY);
                // Every start tag reaches this dispatch, not only the root's children. Each
                // handler therefore has to consume its whole element, or its nested tags would be
                // handled here as top-level ones. Body and section content both go into the one
                // story created above.
                while(nextToken() != 1) 
                    if(parser.getEventType() == 2)
                    {
                        String namespace = parser.getNamespace();
                        String name = parser.getName();
                        if(WordTag.BODY.matches(namespace, name) || WordTag.SECTION.matches(namespace, name))
                            readStory(document.getStory(id));
                        else
                        if(WordTag.STYLES.matches(namespace, name))
                            readStyles();
                        else
                        if(WordTag.FONTS.matches(namespace, name))
                            readFonts();
                        else
                        if(WordTag.LISTS.matches(namespace, name))
                            readListTables();
                        else
                        if(WordTag.DOCUMENT_PROPERTIES.matches(namespace, name))
                            parseDocumentProperties();
                        else
                        if(WordTag.DOC_PROPERTIES.matches(namespace, name))
                            parseDocProperties();
                        else
                            logSkippedElement(namespace, name);
                    }
                // The top-level model is finished first. finishDocument then finishes the main
                // story and every side story.
                finishElements(document.getStory());
                finishDocument();
                DebugLog.log(LogCategory.WRITE, "load completed");
            } else
            {
                throw new IOException("This is not a wordml format.");
            }
        }
        catch(XmlPullParserException e)
        {
            // Only the message is carried over; the original exception is not attached as cause.
            throw new IOException(e.getMessage());
        }
    }

    protected void applyListProperties(ModelElement element)
    {
        ListProperties listProperties = ParagraphPropertyResolver.getListProperties(element);
        if(listProperties != null)
            document.getUndoManager().addListParagraph(element, listProperties);
    }

    protected void readListDef(Lists lists) throws IOException, XmlPullParserException
    {
        int depth = parser.getDepth();
        ListDef def = new ListDef();
        // A result of -1 is taken as no id, leaving the definition's id unset.
        if(readIntAttribute(WordAttribute.LIST_DEF_ID) != -1)
            def.setId(readIntAttribute(WordAttribute.LIST_DEF_ID));
        while(isWithinDepth(depth, WordTag.LISTS))
        {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(WordTag.LSID.matches(namespace, name))
            {
                def.setLsid(readAttribute(WordAttribute.VAL));
                skipToEndTag();
            } else
            if(WordTag.PLT.matches(namespace, name))
            {
                def.setPlt(readAttribute(WordAttribute.VAL));
                skipToEndTag();
            } else
            if(WordTag.TMPL.matches(namespace, name))
            {
                def.setTmpl(readAttribute(WordAttribute.VAL));
                skipToEndTag();
            } else
            if(WordTag.LIST_STYLE_LINK.matches(namespace, name))
            {
                String link = readAttribute(WordAttribute.VAL);
                def.setListStyleLink(link);
                // A second link element on the same definition replaces the first in both places.
                listStyleLinks.put(def, link);
                skipToEndTag();
            } else
            if(WordTag.LEVEL.matches(namespace, name))
            {
                parseListLevels(def);
            } else
            {
                skipElement();
            }
        }
        lists.addListDef(def);
    }

    protected void readList(Lists lists) throws IOException, XmlPullParserException
    {
        int depth = parser.getDepth();
        List list = new List();
        if(readIntAttribute(WordAttribute.LIST_ID) != -1)
            list.setId(readIntAttribute(WordAttribute.LIST_ID));
        while(isWithinDepth(depth, WordTag.LISTS))
        {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(WordTag.ILST.matches(namespace, name))
            {
                list.setListDefId(readIntAttribute(WordAttribute.VAL));
                skipToEndTag();
            } else
            {
                skipElement();
            }
        }
        lists.addList(list);
    }

    /**
     * Reads block-level children until the story's root element closes. Section properties are
     * taken only while the current element is a section, which is then closed.
     */
    protected void readStory(TextModel model) throws IOException, XmlPullParserException
    {
        int depth = parser.getDepth();
        while(isWithinDepth(depth, model.getRoot().getType()))
        {
            model.prepareElement();
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(WordTag.PARAGRAPH.matches(namespace, name))
                parseParagraph(model.getCurrentElement());
            else
            if(WordTag.CONTENT_CHUNK.matches(namespace, name))
                readNestedBlock(model.getCurrentElement());
            else
            if(WordTag.TABLE.matches(namespace, name))
                readTable(model.getCurrentElement());
            else
            if(WordTag.SECTION_PROPERTIES.matches(namespace, name) && model.getCurrentElement().getType() == WordTag.SECTION)
            {
                model.getCurrentElement().setPropertiesIndex(readSectionProperties());
                model.closeSection();
            } else
            if(WordTag.ANNOTATION.matches(namespace, name))
                parseAnnotation(model.getCurrentElement(), (AnnotationProperties)null);
            else
                logSkippedElement(namespace, name);
            // Checked after every child. When the current element's section properties carry an
            // annotation, its annotation flag is cleared.
            SectionProperties properties = model.getCurrentElement().getPropertiesPool().getSectionProperties(model.getCurrentElement().getPropertiesIndex());
            if(properties != null && properties.getAnnotation() != null)
                document.setAnnotationFlag(model.getCurrentElement(), false);
        }
        // An empty story still needs its paragraph
        if(model.getLength() == 0)
            StoryUtils.createDefaultStory(model);
    }

    // Header and footer stories use the second drawing container
    protected DrawingContainer getDrawingContainer(TextModel model)
    {
        ElementType type = model.getRoot().getType();
        int kind = type != WordTag.HEADER && type != WordTag.FOOTER ? 0 : 1;
        return document.getDrawingManager().getContainer(kind == 0 ? 0 : 1);
    }

    protected void readFonts() throws IOException, XmlPullParserException
    {
        int depth = parser.getDepth();
        Fonts fonts = null;
        while(isWithinDepth(depth, WordTag.FONTS))
        {
            // Created on the first child, so an empty fonts element leaves the pool's fonts as
            // they were.
            if(fonts == null)
                fonts = new Fonts();
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(WordTag.FONT.matches(namespace, name))
            {
                Font font = new Font();
                font.setName(readAttribute(WordAttribute.NAME));
                // Bounded by the fonts element's depth, not the font's. It stops at the next end
                // tag it reads. Every handled child is skipped to its end inside its branch, so
                // that is normally the font's own end tag.
                while(isWithinDepth(depth, WordTag.FONT))
                {
                    String fontNamespace = parser.getNamespace();
                    String fontName = parser.getName();
                    if(WordTag.ALT_NAME.matches(fontNamespace, fontName))
                    {
                        font.setAltName(readAttribute(WordAttribute.VAL));
                        skipToEndTag();
                    } else
                    if(WordTag.PANOSE.matches(fontNamespace, fontName))
                    {
                        String value = readAttribute(WordAttribute.VAL);
                        // Reads hex pairs, and a trailing odd character is ignored, so a
                        // 5-character value gives 2 bytes. Only pairs 00 to 7F parse: "7F" gives
                        // 127, but "80" gives 128, which Byte.parseByte rejects. One failed pair
                        // leaves the whole Panose unset.
                        int length = value.length() / 2;
                        byte bytes[] = new byte[length];
                        boolean failed = false;
                        for(int i = 0; i < length; i++)
                        {
                            int offset = i * 2;
                            String hex = value.substring(offset, offset + 2);
                            try
                            {
                                bytes[i] = Byte.parseByte(String.valueOf(Integer.parseInt(hex, 16)));
                            }
                            catch(NumberFormatException e)
                            {
                                failed = true;
                                DebugLog.log(LogCategory.WRITE, "PANOSEDestination::handleText > NumberFomratException : " + value);
                            }
                        }
                        if(!failed)
                            font.setPanose(new Panose(bytes));
                        skipToEndTag();
                    } else
                    if(WordTag.CHARSET.matches(fontNamespace, fontName))
                    {
                        // The charset is hex, so "A1" becomes 161.
                        font.setCharset(Integer.valueOf(readAttribute(WordAttribute.VAL), 16));
                        skipToEndTag();
                    } else
                    if(WordTag.FAMILY.matches(fontNamespace, fontName))
                    {
                        font.setFamilyName(readAttribute(WordAttribute.VAL));
                        skipToEndTag();
                    } else
                    if(WordTag.NOT_TRUE_TYPE.matches(fontNamespace, fontName))
                    {
                        font.setNotTrueType(readBoolean(WordAttribute.VAL, false));
                        skipToEndTag();
                    } else
                    if(WordTag.PITCH.matches(fontNamespace, fontName))
                    {
                        String pitch = readAttribute(WordAttribute.VAL);
                        // The pitch is the index of the matching name in IFontValue.PITCH_NAME; an
                        // unknown name leaves it unset.
                        for(int i = 0; i < IFontValue.PITCH_NAME.length; i++)
                        {
                            if(pitch.equals(IFontValue.PITCH_NAME[i]))
                            {
                                font.setPitch(i);
                                break;
                            }
                        }
                        skipToEndTag();
                    } else
                    if(WordTag.SIGNATURE.matches(fontNamespace, fontName))
                    {
                        String usb0 = readAttribute(WordAttribute.USB0);
                        String usb1 = readAttribute(WordAttribute.USB1);
                        String usb2 = readAttribute(WordAttribute.USB2);
                        String usb3 = readAttribute(WordAttribute.USB3);
                        String csb0 = readAttribute(WordAttribute.CSB0);
                        String csb1 = readAttribute(WordAttribute.CSB1);
                        // Each field is parsed as a long, so eight-digit values at or above
                        // 80000000 still parse. "80000000" is 2147483648, which Integer.parseInt
                        // with radix 16 would reject.
                        font.setSig(new FontSignature(LineParser.toInt(Long.parseLong(usb0, 16)),
                                LineParser.toInt(Long.parseLong(usb1, 16)), LineParser.toInt(Long.parseLong(usb2, 16)),
                                LineParser.toInt(Long.parseLong(usb3, 16)), LineParser.toInt(Long.parseLong(csb0, 16)),
                                LineParser.toInt(Long.parseLong(csb1, 16))));
                        skipToEndTag();
                    }
                }
                fonts.addFont(font);
                skipToEndTag();
            } else
            if(WordTag.DEFAULT_FONTS.matches(namespace, name))
            {
                DefaultFonts defaultFonts = document.getPropertiesPool().getFontFactory().createDefaultFonts();
                parseStringAttributes(defaultFonts);
                // fonts is never null here, as it was created at the top of this pass.
                fonts.setDefaultFonts(defaultFonts);
                skipToEndTag();
            } else
            {
                skipElement();
            }
        }
        if(fonts != null)
            document.getPropertiesPool().setFonts(fonts);
        skipToEndTag();
    }

    protected void readListTables() throws IOException, XmlPullParserException
    {
        int depth = parser.getDepth();
        Lists lists = new Lists();
        while(isWithinDepth(depth, WordTag.LISTS))
        {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(WordTag.LIST_DEF.matches(namespace, name))
                readListDef(lists);
            else
            if(WordTag.LIST.matches(namespace, name))
                readList(lists);
            else
                skipElement();
        }
        // The pool's lists are replaced even when no definitions were read.
        document.getPropertiesPool().setLists(lists);
    }

    protected void readStyles() throws IOException, XmlPullParserException
    {
        int depth = parser.getDepth();
        while(isWithinDepth(depth, WordTag.STYLES))
        {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(WordTag.STYLE.matches(namespace, name))
            {
                readStyleDefinition();
                skipToEndTag();
            } else
            {
                skipElement();
            }
        }
    }

    protected void readStyleDefinition() throws IOException, XmlPullParserException
    {
        Style style = Style.create(readAttribute(WordAttribute.TYPE));
        // Checked first so a missing attribute leaves the style's own default in place instead of
        // forcing false.
        if(hasAttribute(WordAttribute.DEFAULT))
            style.setDefault(readBoolean(WordAttribute.DEFAULT, false));
        String styleId = readAttribute(WordAttribute.STYLE_ID);
        // A style without an id is skipped whole and never registered in the pool.
        if(styleId == null)
        {
            skipToEndTag();
        } else
        {
            style.setStyleId(styleId);
            readStyle(style);
            Property property = DocumentContext.get(document).getProperty("availableStyle");
            if(property != null)
            {
                // Each style name is added once to the document's "availableStyle" list, and only
                // when that property and its list exist.
                ArrayList list = (ArrayList)property.getValue();
                if(list != null)
                {
                    String styleName = style.getName();
                    if(!list.contains(styleName))
                        list.add(styleName);
                }
            }
            int index = resolveIndex(style.getType(), styleId, true);
            document.getPropertiesPool().putStyle(index, style);
        }
    }

    protected ListProperties readListProperties() throws IOException, XmlPullParserException
    {
        int depth = parser.getDepth();
        ListProperties listProperties = new ListProperties();
        while(isWithinDepth(depth, WordTag.LIST_PROPERTIES)) 
        {
            String namespace = parser.getNamespace();
            String name = parser.getName();
            if(WordTag.ILFO.matches(namespace, name))
            {
                String listType = readAttribute(WordAttribute.VAL);
                // Integer.valueOf throws NumberFormatException on a missing or non-numeric value,
                // and nothing here catches it.
                listProperties.setListId(Integer.valueOf(listType).intValue());
                skipToEndTag();
            } else
            if(WordTag.ILVL.matches(namespace, name))
            {
                String liststart = readAttribute(WordAttribute.VAL);
                listProperties.setLevel(Integer.valueOf(liststart).intValue());
                skipToEndTag();
            } else
            if(WordTag.BULLET_TEXT.matches(namespace, name))
            {
                String stylename = readAttribute(WordAttribute.AUX_VAL);
                listProperties.setBulletText(stylename);
                skipToEndTag();
            } else
            if(WordTag.BULLET_FONT.matches(namespace, name))
            {
                String styleid = readAttribute(WordAttribute.AUX_VAL);
                listProperties.setBulletFont(styleid);
                skipToEndTag();
            } else
            {
                skipElement();
            }
        }
        return listProperties;
    }

    static 
    {
        // These three values alone drive the tag filtering in nextToken.
        primaryNamespace = WordNamespace.AUX.getUri();
        pictureNamespace = WordNamespace.PICTURE.getUri();
        ignoredElementName = WordTag.UI_NAME.getName();
    }

    /** A comment range ends where the reading is now, at the end of the main story's text. */
    private void finishComment(CommentRange range)
    {
        applySecondValue(range, document.getStory(document.getMainStoryIndex()).getLength());
    }

    /** Marks the run's field part: the instruction before the separator, the result after it. */
    private void markFieldPart(Run run, String part)
    {
        applyFieldCode(run, part);
    }

    /** A tab character in a run: the run becomes a tab run. */
    private void readTab(Run run)
    {
        RunProperties rp = document.getPropertiesPool().get(run.getPropertiesIndex());
        RunProperties tab = rp != null ? rp.clone() : new RunProperties();
        tab.setRunType(3);
        run.setPropertiesIndex(document.getPropertiesPool().addRunProperties(tab));
    }

    /** An embedded object (w:pict): its picture shape is read into the run's drawing container; true when there is one. */
    private boolean readInlineObject(Run run) throws IOException, XmlPullParserException
    {
        RunProperties rp = document.getPropertiesPool().get(run.getPropertiesIndex());
        RunProperties props = rp != null ? rp.clone() : new RunProperties();
        long pid = readShapeChildren(DocumentConstants.INLINE_OBJECT, null, getDrawingContainer(run.getTextModel()), props);
        if(pid != -1)
        {
            props.setObjectId(pid);
            props.setRunType(2);
            run.setPropertiesIndex(document.getPropertiesPool().addRunProperties(props));
        }
        return pid != -1;
    }

    /** The old formatting of a tracked property change is not shown; the element is passed over. */
    private void applyProperties(RunProperties properties) throws IOException, XmlPullParserException
    {
        skipElement();
    }

    /** Reads a section's properties (w:sectPr, with its headers and footers) into the pool and returns their index. */
    private int readSectionProperties() throws IOException, XmlPullParserException
    {
        return parseSection();
    }
}
