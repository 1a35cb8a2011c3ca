package com.tf.write.model;

import com.tf.base.Log2;
import com.tf.base.LogCategory;
import com.tf.write.constant.CellConstants;
import com.tf.write.constant.LvlConstants;
import com.tf.write.constant.RowConstants;
import com.tf.write.constant.SectionConstants;
import com.tf.write.constant.StyleConstants;
import com.tf.write.constant.WordConstantsA;
import com.tf.write.constant.XmlConstants;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.BreakType;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.properties.TableStyleProperties;
import com.tf.write.model.struct.FontDescriptor;
import com.tf.write.model.struct.LevelPosition;
import com.tf.write.model.struct.PageSetup;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.struct.TrHeight;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tfm.numbering.ListUtils;
import app.text.format.StyleUtil;

public class DocumentXmlParser {

	private FieldProperties fieldProperties;
	private boolean fieldSeparated = false;
	private HashMap listNames = new HashMap<>();
	protected Document2 document;
	protected XmlPullParser parser;
	
	private void applyFieldCode(ModelElement de, String type) {
        PropertiesPool propPool = document.getPropertiesPool();
        
        RunProperties rp=null;
        if(de.getRunPropertiesId() == -1) {
            rp = new RunProperties();
        } else {
        	// The pool entry is cloned before it is changed, so the element gets a new pool id and
        	// the stored entry stays as it was. An id of -1 means the element has no run
        	// properties yet.
        	rp = (RunProperties)propPool.getRunProperties(de.getRunPropertiesId()).clone();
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
        de.setRunPropertiesId(propPool.addRunProperties(rp));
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
		rp.setField((FieldProperties)fieldProperties.clone());
		rp.setOutlineLevel(0);
		run.setRunPropertiesId(propPool.addRunProperties(rp));
		
		appendText(mp, run, fieldCode);
	}
	
	/**
	 * 리스트 정의의 각 레벨 중에 세부설정이 있으면 그것들을 적용하고,
	 * 세부설정이 없으면 리스트 스타일에서 가져와서 적용한다.
	 **/
	private void applyListStyleLevels(Document2 doc) {
		final PropertiesPool propPool = doc.getPropertiesPool();
		
		// listNames maps each list definition to the name of the list style it refers to.
		for(ListDef listDef : (Set<ListDef>)listNames.keySet()) {
			final ListStyle lStyle = (ListStyle) StyleUtil.findStyle(propPool, (String)listNames.get(listDef));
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
				lp.setFlag(readBoolean(WordAttribute.LEVEL_FLAG, false).booleanValue());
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
	
	private void parseAnnotationProperties(Properties chp) throws IOException, XmlPullParserException {
		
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
	
	private void parseSectionProperties(SectionProperties sep) throws IOException, XmlPullParserException {
		final int depth= parser.getDepth();
		
		PageSetup pageSetup = new PageSetup();
		
		if(isAttributePresent(WordAttribute.PAGE_SIZE)){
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
		if(isAttributePresent(WordAttribute.PAGE_ORIENTATION)){
			String size = readAttribute(WordAttribute.PAGE_ORIENTATION);
			for(int i=0;i<SectionConstants.FORMATS_F.length;i++) {
				if(SectionConstants.FORMATS_F[i].equals(size)) {
					pageSetup.setOrientation(i);
					break;
				}
			}	
		}
		if(isAttributePresent(WordAttribute.PAGE_TYPE)){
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
	
	private void applyHeaderFooterType(SectionProperties sep,int id){
		// Type 1 fills a header slot, type 2 a footer slot, and type 4 a first-page slot. An
		// element tagged DEFAULT_TYPE goes to the default variant. Any other type is only logged,
		// and sep is left unchanged.
		InputHandler ih = (InputHandler)document.getInputHandler(id);
		int ihType = ih.getType();
		if(ihType==1){
			if(ih.getElement().getTag().equals(WordTag.DEFAULT_TYPE)){
				sep.setDefaultHeader(id);
			}else{
				sep.setHeader(id);
			}
		}else if(ihType==2){
			if(ih.getElement().getTag().equals(WordTag.DEFAULT_TYPE)){
				sep.setDefaultFooter(id);
			}else{
				sep.setFooter(id);
			}
		}else if(ihType==4){
			if(ih.getElement().getTag().equals(WordTag.DEFAULT_TYPE)){
				sep.setDefaultFirstPage(id);
			}else{
				sep.setFirstPage(id);
			}
		}else{
			Log2.log(LogCategory.WRITE, "헤더 풋터 type이 잘못됨!");
		}
	}
	
	private void parseTableCellProperties(TableCellProperties tcp) throws IOException, XmlPullParserException {
		final int depth = parser.getDepth();
		while(isWithinDepth(depth, WordTag.TABLE_CELL)) {
			final String namespace = parser.getNamespace();
			final String name = parser.getName();
			if (WordTag.CELL_SPAN.matches(namespace, name)) {
				tcp.setSpan(getIntAttribute(WordAttribute.VALUE, 1));
				skipToEndTag();
			} else if (WordTag.CELL_NUMBER_RESTART.matches(namespace, name)) {
				final String att = readAttribute(WordAttribute.VALUE);
				// Only the literal "restart" restarts numbering. A missing or other value
				// continues it.
				if(att != null && att.equals("restart")) {
					tcp.setNumberRestart(BreakType.Restart);
				} else {
					tcp.setNumberRestart(BreakType.Continue);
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
					tcp.setFootnoteRestart(BreakType.Restart);
				} else {
					tcp.setFootnoteRestart(BreakType.Continue);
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
			} else if(WordTag.TABLE_BORDERS.matches(namespace, name)) {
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
					int value = indexOf(WordConstantsA.ALIGNMENT_VALUES, justification);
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
	            // The style id is parsed as hexadecimal, so "1A" becomes 26. A missing or non-hex
	            // value throws NumberFormatException.
	            tblPr.setStyleId(Integer.parseInt(resultStr, 16));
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
				final int index = document.getPropertiesPool().addTablePositioning(readTablePositioning());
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
	                	th.setValue(height);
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
					int value = indexOf(WordConstantsA.ALIGNMENT_VALUES, justification);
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
		final int index = indexOf(StyleConstants.OVERRIDE_TYPES,type);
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
			fontDescriptor.complex = font;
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
}
