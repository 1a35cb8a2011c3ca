package com.tf.write.model;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.PositionFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.TextFormat;
import com.tf.write.constant.BorderStyleConstants;
import com.tf.write.constant.TextConstants;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.ColorValue;
import com.tf.write.model.struct.TextKey;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import tfm.es.AnnotationEntry;
import office.docio.DocumentSession;

public class DocumentXmlParser {

    // Track current field
    private FieldProperties fieldProperties;
    private boolean fieldSeparated = false;
    
    private HashMap commentIds = new HashMap();
    private HashMap bookmarkIds = new HashMap();
    private ArrayList deferredRuns = new ArrayList();

    private HashMap propertyCache = new HashMap();
    
    protected Document2 document;
    protected XmlPullParser parser;
    private final boolean ignoreTextFormat;
    
    public static DocumentXmlParser create(Document2 document, DocumentSession session, InputStream content, boolean ignoreTextFormat, boolean lenientMode) {
    	return new DocumentXmlParser(document,session,content,ignoreTextFormat,lenientMode);
    }
    
    /**
     * Reads the given attribute and converts it, or returns the fallback when it is absent.
     */
    private ColorValue resolveStyle(AttributeName key, ColorValue defaultColor) {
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
            if (hAnchor.equalsIgnoreCase("margin")) positionFormat.setHorizontalAnchor(0);
            if (hAnchor.equalsIgnoreCase("page")) positionFormat.setHorizontalAnchor(1);
            if (hAnchor.equalsIgnoreCase("text")) positionFormat.setHorizontalAnchor(2);
            if (hAnchor.equalsIgnoreCase("char")) positionFormat.setHorizontalAnchor(3);
        }

        // Map Vertical Position Anchor
        if (hasAttribute(AttributeName.VERTICAL_ANCHOR)) {
            String vAnchor = readAttribute(AttributeName.VERTICAL_ANCHOR);
            if (vAnchor.equalsIgnoreCase("margin")) positionFormat.setVerticalAnchor(0);
            if (vAnchor.equalsIgnoreCase("page")) positionFormat.setVerticalAnchor(1);
            if (vAnchor.equalsIgnoreCase("text")) positionFormat.setVerticalAnchor(2);
            if (vAnchor.equalsIgnoreCase("line")) positionFormat.setVerticalAnchor(3);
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
                contentRef.setOwner(shape.getShapeID());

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
        String id = readAttribute(AttributeName.ID);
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
            applyBookmarkStart(ae, resolveParentIndex(element));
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
                applyBookmarkEnd(ae, resolveParentIndex(element));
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
                    fields.setKind("instruction");
                    fields.setResult(false);
                    rp.setField((FieldProperties) fields.clone());
                }

                rp.setOutlineLevel(0);
                currentRun.setPropertiesIndex(parser.add(rp));
                skipToEndTag();
            } else if (DocumentConstants.RUN_PROPERTIES.matches(namespace, tag)) {
                currentRun.setPropertiesIndex(readRunProperties(true));
            } else if (DocumentConstants.TAB.matches(namespace, tag)) {
                // Tab Character
                textBuffer.append('\u0001');
                readTab(currentRun);
            } else if (DocumentConstants.POSITIONAL_TAB.matches(namespace, tag)) {
                // Positional Tab
                // Creates a new run reusing properties of the current run.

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
                Run nRun = element.getTextStore().createRun(DocumentConstants.RUN, element);
                applyRunLevel(nRun, outlineLevel);
                appendText(element, nRun, TextConstants.BREAK_TEXT);

                skipToEndTag();
            } else if (DocumentConstants.LIST_BLOCK.matches(namespace, tag)) {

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

                    FieldContext fRef = (FieldContext) document.getStory(rp.getScaling());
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
                    FieldContext fRef = (FieldContext) document.getStory(rp.getScaling());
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
                readInlineObject(currentRun);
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
            applyAnnotation(currentRun, (AnnotationProperties) annotationProps);
        }

        if ((currentRun.getPropertiesIndex() != -1) 
                && (currentRun.getPool().get(currentRun.getPropertiesIndex()).getAnnotation() != null)) {
            document.addAnnotatedRun(currentRun, false);
        }
    }
}
