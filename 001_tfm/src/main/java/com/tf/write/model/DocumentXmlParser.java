package com.tf.write.model;

import com.tf.base.LogCategory;
import com.tf.base.Logger;
import com.tf.common.util.CompressionUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.ImageContainer;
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
import java.awt.h;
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

/**
 * XML 형식의 문서 정보를 읽기 위한 클래스 
 */
public class DocumentXmlParser {
    
    /** 문서의 document namespace */
    private static final String primaryNamespace = WordNamespace.WORD.getUri();
    
    private static final String ignoredElementName = DocumentConstants.IGNORED_ELEMENT.getName();
    
    /** picture에 대한 namespace이다 */
    private static final String pictureNamespace = WordNamespace.PICTURE.getUri();
    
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
    protected Document2 document;
    
    /** 문서의 정보를 읽기 위한 XmlPullParser */
    protected XmlPullParser parser;
    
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
    protected DocumentXmlParser(Document2 doc, 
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
            ImageContainer recv = document.getDrawingContext().getImageContainer();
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
                registerId(content, new Integer(imageId).intValue());
                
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
				h colHelper = ColorParser.parse(colorString);
				if (null == colHelper) {
					colHelper = h.j;
				}
				color = new ColorValue(colHelper.b());
			}

			borderStruct.setWidth(width);
			borderStruct.setShadow(hasShadow);
			borderStruct.setFrame(frame);
			borderStruct.setSpace(space);
			if (null != color) {
				if (color.isAuto()) {
					borderStruct.setColor(h.i);
				} else {
					borderStruct.setColor(new h(color.getRgb()));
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
    private int getIntAttribute(AttributeName attr, int defaultValue) {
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
				bdr.setColor(readAttribute(AttributeName.COLOR));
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
            		        brGroupShape.insert(i, child);
	                    	break;
            		    }
            		    if(zOrder < preZorder){
            		        brGroupShape.insert(i, child);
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
   
}
