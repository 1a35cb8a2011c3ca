package com.tf.write.model;

import com.tf.base.DebugLog;
import com.tf.base.LogCategory;
import com.tf.drawing.DrawingContainer;
import com.tf.write.constant.IFontValue;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.ParagraphPropertiesHolder;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunPropertiesHolder;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.DefaultFonts;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.FontSignature;
import com.tf.write.model.struct.Panose;
import com.tf.write.util.ElementIterator;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import tfm.annotation.AnnotationEntry;
import tfm.context.Property;
import tfm.property.PropertyMap;
import tfm.property.PropertyRegistry;
import tfm.util.NumberUtils;
import app.text.format.StoryUtils;

/**
 * Pull parser that reads a WordML document into a BaseWriteModel. It fills the properties pool
 * with styles, fonts and lists, and the stories with content. Style ids are kept in separate maps
 * per style type.
 */
public class DocumentXmlParser {
    protected BaseWriteModel document;
    protected XmlPullParser parser;
    private static final String primaryNamespace;
    private static final String pictureNamespace;
    private static final String ignoredElementName;
    private HashMap nameRegistry = new HashMap();
    private HashMap listStyleLinks = new HashMap();
    private HashMap paragraphStyleMap = new HashMap();
    private HashMap tableStyleMap = new HashMap();
    private HashMap characterStyleMap = new HashMap();
    private HashMap listStyleMap = new HashMap();

    protected boolean isWithinDepth(int i, ElementType elementType) throws IOException, XmlPullParserException
    {
        // Consumes exactly one token per call, so every loop built on this advances. It returns
        // false on any end tag, including the one closing the element opened at depth i, and on
        // END_DOCUMENT, whose depth is 0. Each branch in a caller must therefore leave the parser
        // on the end tag of the child it handled. A child left unconsumed would have its end tag
        // taken as the parent's, ending the loop early.
        return !(nextToken() == 3 || parser.getDepth() <= i);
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
                    style.setBasedOn(getIndex(style.getType(), attr, true));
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
                    int paraProp = readParagraphProperties(true);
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
                    int runProp = readRunProperties(null);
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
                    readTableRowBlock(properties);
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
                    readTableStyleOverride((TableStyle)style);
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

    protected void applyListValue(FieldContext field, int value)
    {
        field.setStart(value);
    }

    protected void applyListSecondValue(FieldContext field, int value)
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
        boolean flag = element.getPropertiesPool().getProperties(element.getPropertiesIndex()).getAnnotation() != null;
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
                // Textbox stories are FieldContext and annotation stories CommentRange. Each is
                // finished as a whole only after its own elements.
                FieldContext field = (FieldContext)document.getStory(textboxStory);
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
        document.getAnnotationManager().attach(document);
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
                            readInt(id);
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
                            readDocumentProperties();
                        else
                        if(WordTag.DOC_PROPERTIES.matches(namespace, name))
                            readDocProperties();
                        else
                            logSkippedElement(namespace, name);
                    }
                // The top-level model is finished first. finishDocument then finishes the main
                // story and every side story.
                finishElements(document);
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
            document.getUndoManager().record(element, listProperties);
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
                readListLevel(def);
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
                readParagraph(model.getCurrentElement());
            else
            if(WordTag.CONTENT_CHUNK.matches(namespace, name))
                readContentChunk(model.getCurrentElement());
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
                readAnnotation(model.getCurrentElement(), (AnnotationProperties)null);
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
            StoryUtils.addEmptyParagraph(model);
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
                        font.setSig(new FontSignature(NumberUtils.toInt(Long.parseLong(usb0, 16)),
                                NumberUtils.toInt(Long.parseLong(usb1, 16)), NumberUtils.toInt(Long.parseLong(usb2, 16)),
                                NumberUtils.toInt(Long.parseLong(usb3, 16)), NumberUtils.toInt(Long.parseLong(csb0, 16)),
                                NumberUtils.toInt(Long.parseLong(csb1, 16))));
                        skipToEndTag();
                    }
                }
                fonts.addFont(font);
                skipToEndTag();
            } else
            if(WordTag.DEFAULT_FONTS.matches(namespace, name))
            {
                DefaultFonts defaultFonts = document.getPropertiesPool().getFontFactory().createDefaultFonts();
                readDefaultFonts(defaultFonts);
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
            Property property = ((PropertyMap)PropertyRegistry.get(document)).getProperty("availableStyle");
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
            int index = getIndex(style.getType(), styleId, true);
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


};
