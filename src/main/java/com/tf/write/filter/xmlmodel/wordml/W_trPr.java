/*
 * Holds the properties of one table row in a Hashtable keyed by the static KeyValue constants, and
 * writes them as a w:trPr element. It follows the same scheme as the cell class: setters store
 * values directly, and applyInheritance removes entries that isSameAsInherited finds equal to what
 * the TableStyle chain or the key's default gives. writeProps writes nothing when no entries
 * remain and otherwise emits the children in a fixed order. clone deep-copies the two grid-width
 * objects and shares everything else.
 */
package com.tf.write.filter.xmlmodel.wordml;

import java.util.Enumeration;
import java.util.Hashtable;

import com.tf.write.constant.XmlConstants;
import com.tf.write.filter.Assertions;
import com.tf.write.filter.LangIdKeys;
import tfm.elements.Annotation;
import app.convert2.KeyValue;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * 표의 행에 대한 속성을 갖고 있는 클래스.
 * 
 */
public class W_trPr implements XmlConstants, Cloneable, Renderable {

	/**
	 * Each KeyValue pairs a property name with the default used when no style decides; a null
	 * default never matches any value.
	 */
	public static final KeyValue CNF_STYLE = new KeyValue("cnfStyle", null);

	public static final KeyValue DIV_ID = new KeyValue("divId", null);

	/**
	 * GRID_BEFORE and GRID_AFTER default to 0, which their writers also skip.
	 */
	public static final KeyValue GRID_BEFORE = new KeyValue("gridBefore", LangIdKeys.of(0));

	public static final KeyValue GRID_AFTER = new KeyValue("gridAfter", LangIdKeys.of(0));

	/**
	 * These defaults are single shared GridWidthBefore and GridWidthAfter instances, so matching
	 * them relies on those classes' equals.
	 */
	public static final KeyValue W_BEFORE = new KeyValue("wBefore", new GridWidthBefore());

	public static final KeyValue W_AFTER = new KeyValue("wAfter", new GridWidthAfter());

	public static final KeyValue CANT_SPLIT = new KeyValue("cantSplit", null);

	public static final KeyValue TR_HEIGHT = new KeyValue("trHeight", null);

	public static final KeyValue TR_HEIGHT_VAL = new KeyValue("trHeight-val", null);

	public static final KeyValue TR_HEIGHT_H_RULE = new KeyValue("trHeight-h-rule", null);
	
	public static final KeyValue TBL_HEADER = new KeyValue("tblHeader", null);

	public static final KeyValue TBL_CELL_SPACING = new KeyValue("tblCellSpacing", null);

	public static final KeyValue TBL_CELL_SPACING_TYPE = new KeyValue("tblCellSpacing-type", null);

	public static final KeyValue JC = new KeyValue("jc", null);
	
	public static final KeyValue ANNOTATION_INSERTION = new KeyValue("annotation_insertion", null);
	
	public static final KeyValue ANNOTATION_DELETION = new KeyValue("annotation_deletion", null);

	public static final KeyValue ANNOTATION_FORMATTING = new KeyValue("annotationFormatting", null);
	
	/**
	 * An absent key means the property is unset; getters cast back to the type the setter stored.
	 */
	private Hashtable properties = new Hashtable();

	/**
	 * The style whose trPr and parent chain isSameAsInherited walks; clone shares it.
	 */
	public TableStyle style;

	/**
	 * key와 value가 상속되는 값과 다를 때만 properties에 key와 value를 저장하고, 같으면 key를 제거함.
	 */
	private void storeProperty(KeyValue key, Object value) {
		// A null value leaves any existing entry as it is.
		if (value == null) {
			return;
		}
		if (isSameAsInherited(key, value)) {
			removeProperty(key);
		} else {
			properties.put(key, value);
		}
	}

	/**
	 * 이 trPr의 properties에 key가 있는지, 그 값이 value와 같은지 판단.
	 * @param key: property key
	 * @param value: 비교할 값
	 * 
	 * @return 0: key is not set, 1: set with the same value, 2: set with a different value
	 */
	public int compareProperty(Object key, Object value) {
		if (properties.containsKey(key)) {
			return properties.get(key).equals(value) ? 1 : 2;
		}

		return 0;
	}

	public Integer getHeightRule() {
		return (Integer) properties.get(TR_HEIGHT_H_RULE);
	}

	public void setHeightRule(int trHeight_h_rule) {

		properties.put(TR_HEIGHT_H_RULE, LangIdKeys.of(trHeight_h_rule));
	}

	public void setWAfter(GridWidthAfter wAfter) {
		properties.put(W_AFTER, wAfter);
	}

	public void setWBefore(GridWidthBefore wBefore) {
		properties.put(W_BEFORE, wBefore);
	}

	/**
	 * properties에 저장되어있는 값들을 Word의 string (XML) format으로 바꿈.
	 */
	@Override
	public void writeProps(WordDocumentWriter docWriter, XmlWriter xml) {
		// An empty map writes no w:trPr element at all.
		if (properties.isEmpty())
			return;

		xml.startElement("w:trPr");
		writeDivId(xml);
		writeCnfStyle(xml);
		writeGridBefore(xml);
		writeGridAfter(xml);
		if (getWBefore() != null)
			getWBefore().writeProps(docWriter, xml);
		if (getWAfter() != null)
			getWAfter().writeProps(docWriter, xml);
		writeCantSplit(xml);
		writeTrHeight(xml);
		writeTblHeader(xml);
		writeTblCellSpacing(xml);
		writeJc(xml);
		
		if (getAnnotationInsertion() != null) {
			getAnnotationInsertion().writeProps(docWriter, xml);
		}
		if (getAnnotationDeletion() != null) {
			getAnnotationDeletion().writeProps(docWriter, xml);
		}
		if (getAnnotationFormatting() != null) {
			getAnnotationFormatting().writeProps(docWriter, xml);
		}
		
		xml.endElement();
	}

	public void writeTrHeight(XmlWriter xml) {
		// The element is written if either the rule or the height is set, so a rule alone gives
		// w:trHeight with no w:val.
		if (getHeightRule() != null || getTrHeight() != null) {
			xml.startElement("w:trHeight");
			if (getHeightRule() != null) {
				// Rule 0 adds no w:h-rule attribute, 1 adds exact and 2 adds auto.
				switch (getHeightRule().intValue()) {
				case 0:
					// nothing to do.
					break;
				case 1:
					xml.attribute("w:h-rule", "exact");
					break;
				case 2:
					xml.attribute("w:h-rule", "auto");
					break;
				default:
					if (Assertions.enabled) {
						Assertions.check(false, "Invalid Value", true);
					}
					break;
				}
			}
			if (getTrHeight() != null) {
				xml.attribute("w:val", getTrHeight().toString());
			}
			xml.endElement();
		}
	}

	public void removeProperty(KeyValue key) {
		properties.remove(key);
	}

	public void setAnnotationInsertion(Annotation annotation) {
		properties.put(ANNOTATION_INSERTION, annotation);
	}
	
	public void setCantSplit(boolean b) {
		// Autoboxed to Boolean, which getCantSplit casts back.
		properties.put(CANT_SPLIT, b);
	}

	/**
	 * 현재 stlye의 trPr과 상속되는 style의 trPr을 비교해서 object가 같으면 true return (inherit 됨),
	 * else false return
	 * @param key 현재 style에서 property를 접근하기위한 key
	 * @param value 현재 style에서 꺼낸 key에 해당하는 value
	 * @return boolean: 같은지의 여부
	 */
	public boolean isSameAsInherited(KeyValue key, Object value) {
		// The same chain walk as in the cell class. The style's own trPr decides first (same value
		// means true, different means false, unset recurses into its style); without one, the
		// parent TableStyle's trPr is asked. Only when the chain yields nothing does the key's
		// default decide.
		if (style != null) {
			if (style.trPr == null) {
				// 현재 trPr은 null이지만 상속 받는 style의 trPr의 nearest ancestor에서 같은 값이 있는지여부 확인
				if (style.getParent() != null && style.getParent() instanceof TableStyle) {
					W_trPr parentTrPr = ((TableStyle) style.getParent()).trPr;
					if (parentTrPr != null) {
						int parentResult = parentTrPr.compareProperty(key, value);
						if (parentResult != 0) {
							return parentResult == 1;
						}
						return parentTrPr.isSameAsInherited(key, value);
					}
				}
			} else {
				// style들 사이에서 properties를 관리하는 경우
				int compareResult = style.trPr.compareProperty(key, value);
				if (compareResult == 1) {
					// inherit는 안되는 거지만 이미 nearest ancestor에서 같은 값이 있으므로
					return true;
				} else if (compareResult == 2) {
					// different value
					return false;
				}

				return style.trPr.isSameAsInherited(key, value);
			}
			return value.equals(key.getValue());
		} else {
			// style이 null 이면 key의 값 (default value of propery)과 같은지 비교
			return (key.getValue() != null && key.getValue().equals(value));
		}
	}

	public Integer getTrHeight() {
		return (Integer) properties.get(TR_HEIGHT_VAL);
	}

	public void setTrHeightVal(int trHeight_val) {
		if (Assertions.enabled) {
			// Assertions accept heights from 0 to 31678; outside them the value is still stored.
			Assertions.check((trHeight_val >= 0 && trHeight_val <= 31678), "Invalid Value", true);
		}
		properties.put(TR_HEIGHT_VAL, LangIdKeys.of(trHeight_val));
	}

	public void writeTblHeader(XmlWriter xml) {
		// Only a stored TRUE writes w:tblHeader.
		if (getTblHeader() == null || !getTblHeader())
			return;

		xml.emptyElement("w:tblHeader");
	}

	public void setAnnotationDeletion(Annotation annotation) {
		properties.put(ANNOTATION_DELETION, annotation);
	}
	
	public void setTblHeader(boolean b) {
		properties.put(TBL_HEADER, b);
	}

	public Integer getDivId() {
		return (Integer) properties.get(DIV_ID);
	}

	public void setGridBefore(int gridBefore) {
		properties.put(GRID_BEFORE, LangIdKeys.of(gridBefore));
	}

	public void writeCnfStyle(XmlWriter xml) {
		if (getCnfStyle() == null)
			return;

		xml.startElement("w:cnfStyle");
		xml.attribute("w:val", getCnfStyle());
		xml.endElement();
	}

	public void setAnnotationFormatting(Annotation annotation) {
		properties.put(ANNOTATION_FORMATTING, annotation);
	}
	
	@Override
	public Object clone() {
		W_trPr o = new W_trPr();

		// Hashtable.clone is shallow, so only the grid-width objects are replaced with clones;
		// annotations stay shared.
		o.properties = (Hashtable) properties.clone();
		o.style = style;
		if (getWAfter() != null)
			o.setWAfter((GridWidthAfter) getWAfter().clone());
		if (getWBefore() != null)
			o.setWBefore((GridWidthBefore) getWBefore().clone());
		
		return o;
	}

	public String getCnfStyle() {
		return (String) properties.get(CNF_STYLE);
	}

	public void setGridAfter(int gridAfter) {
		properties.put(GRID_AFTER, LangIdKeys.of(gridAfter));
	}

	public void writeGridBefore(XmlWriter xml) {
		// A count of 0 matches the default and is not written.
		if (getGridBefore() == null || getGridBefore().intValue() == 0)
			return;

		xml.startElement("w:gridBefore");
		xml.attribute("w:val", getGridBefore().toString());
		xml.endElement();
	}

	public Integer getGridBefore() {
		return (Integer) properties.get(GRID_BEFORE);
	}
	public void setJc(int jc) {
		properties.put(JC, LangIdKeys.of(jc));
	}

	public void writeGridAfter(XmlWriter xml) {
		if (getGridAfter() == null || getGridAfter().intValue() == 0)
			return;

		xml.startElement("w:gridAfter");
		xml.attribute("w:val", getGridAfter().toString());
		xml.endElement();
	}

	public Integer getGridAfter() {
		return (Integer) properties.get(GRID_AFTER);
	}

	public void setTblCellSpacing(int tblCellSpacing) {
		properties.put(TBL_CELL_SPACING, LangIdKeys.of(tblCellSpacing));
	}

	public void writeCantSplit(XmlWriter xml) {
		if (getCantSplit() == null || !getCantSplit())
			return;

		xml.emptyElement("w:cantSplit");
	}

	public GridWidthAfter getWAfter() {
		return (GridWidthAfter) properties.get(W_AFTER);
	}

	public void setTblCellSpacingType(int spacingType) {
		properties.put(TBL_CELL_SPACING_TYPE, LangIdKeys.of(spacingType));
	}

	public GridWidthBefore getWBefore() {
		return (GridWidthBefore) properties.get(W_BEFORE);
	}

	public void writeDivId(XmlWriter xml) {
		if (getDivId() == null)
			return;

		xml.startElement("w:divId");
		xml.attribute("w:val", getDivId().toString());
		xml.endElement();
	}

	public void writeTblCellSpacing(XmlWriter xml) {
		// Nothing is written unless both the spacing and its type are set.
		if (getTblCellSpacing() == null || getTblCellSpacingType() == null)
			return;

		String widthValue = null;
		int intValue = getTblCellSpacingType().intValue();
		xml.startElement("w:tblCellSpacing");
		switch (intValue) {
		// With type 2 the value is halved by integer division, so a stored 101 is written as "50".
		// Type 3 always writes "0", whatever the stored spacing.
		case 2:
			if (Assertions.enabled)
				Assertions.check(getTblCellSpacing() != null, "값이 설정되지 않았습니다.", true);
			// the stored spacing is halved when written
			widthValue = String.valueOf(getTblCellSpacing().intValue() / 2);
			break;
		case 3:
			widthValue = "0";
			break;
		default:
			if (Assertions.enabled)
				Assertions.check(false, "타입이 잘못 되었습니다.", true);
			break;
		}
		xml.attribute("w:w", widthValue);
		// The type name is looked up by index from the stored type code.
		xml.attribute("w:type", WIDTH_TYPE_NAMES[intValue]);
		xml.endElement();
	}

	public Boolean getCantSplit() {
		return (Boolean) properties.get(CANT_SPLIT);
	}

	public void writeJc(XmlWriter xml) {
		if (getJc() == null)
			return;

		if (Assertions.enabled)
			Assertions.check(getJc() != null, "테이블의 정렬값이 설정되지 않았습니다.", true);
		// Code 0 writes no w:jc; other codes index JC_NAMES.
		if(getJc().intValue() == 0)
			return;
		
		xml.startElement("w:jc");
		xml.attribute("w:val", JC_NAMES[getJc().intValue()]);
		xml.endElement();
	}

	public Boolean getTblHeader() {
		return (Boolean) properties.get(TBL_HEADER);
	}

	public Integer getJc() {
		return (Integer) properties.get(JC);
	}

	public Integer getTblCellSpacing() {
		return (Integer) properties.get(TBL_CELL_SPACING);
	}

	public Integer getTblCellSpacingType() {
		return (Integer) properties.get(TBL_CELL_SPACING_TYPE);
	}

	public Annotation getAnnotationInsertion() {
		return (Annotation) properties.get(ANNOTATION_INSERTION);
	}
	
	public Annotation getAnnotationDeletion() {
		return (Annotation) properties.get(ANNOTATION_DELETION);
	}
	
	public Annotation getAnnotationFormatting() {
		return (Annotation) properties.get(ANNOTATION_FORMATTING);
	}
	
	/**
	 * The same test writeProps uses to skip the element.
	 */
	public boolean isEmpty(){
		return properties.isEmpty();
	}

	/**
	 * Call after style is set. Every stored entry is passed through storeProperty again, so a
	 * value equal to the inherited one is removed.
	 */
	public void applyInheritance() {
		Enumeration keys = properties.keys();
		while (keys.hasMoreElements()) {
			KeyValue currentKey = (KeyValue) keys.nextElement();
			storeProperty(currentKey, properties.get(currentKey));
		}
	}
}
