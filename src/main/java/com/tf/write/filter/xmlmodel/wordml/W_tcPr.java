/*
 * Holds the properties of one table cell in a Hashtable keyed by the static KeyValue constants,
 * and writes them out as a w:tcPr element. Setters put values into the table directly.
 * applyInheritance later passes each entry back through storeProperty, which drops any value that
 * isSameAsInherited finds equal to what the attached TableStyle chain or the key's default already
 * gives. writeProps then emits w:tcPr only if entries remain, and writeProperties fixes the order
 * of the child elements. clone deep-copies the borders, shading, margins and text-flow objects so
 * the copy can be changed on its own.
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
 * 표의 셀에 대한 속성을 갖고 있는 클래스.
 * 
 */
public class W_tcPr implements XmlConstants, Cloneable, Renderable {

	/**
	 * Each KeyValue pairs a property name with the default that isSameAsInherited falls back to.
	 * With a null default, no value ever counts as the default, so such a property is only dropped
	 * when a style supplies the same value.
	 */
	public static final KeyValue CNF_STYLE = new KeyValue("cnfStyle", null);

	public static final KeyValue TC_W = new KeyValue("tcW", null);

	public static final KeyValue TC_W_W = new KeyValue("tcW-w", null);

	public static final KeyValue TC_W_TYPE = new KeyValue("tcW-type", null);

	/**
	 * The default span is 1, so a span of 1 is dropped by applyInheritance unless a style says
	 * otherwise, and writeGridSpan skips it anyway.
	 */
	public static final KeyValue GRID_SPAN = new KeyValue("gridSpan", LangIdKeys.of(1));

	public static final KeyValue H_MERGE = new KeyValue("hmerge", null);

	/**
	 * The default is 0, and writeVMerge writes nothing for 0, so an unmerged cell and an unset
	 * merge give the same output.
	 */
	public static final KeyValue V_MERGE = new KeyValue("vmerge", LangIdKeys.of(0));

	public static final KeyValue TC_BORDERS = new KeyValue("tcBorders", W_tcBorders.DEFAULT);

	public static final KeyValue SHD = new KeyValue("shd", W_shd.DEFAULT);

	public static final KeyValue NO_WRAP = new KeyValue("noWrap", null);

	public static final KeyValue TC_MAR = new KeyValue("tcMar", null);

	public static final KeyValue TEXT_FLOW = new KeyValue("textFlow", null);

	public static final KeyValue TC_FIT_TEXT = new KeyValue("tcFitText", null);

	public static final KeyValue V_ALIGN = new KeyValue("vAlign", null);

	public static final KeyValue GRID_COL = new KeyValue("gridCol", null);

	public static final KeyValue ANNOTATION = new KeyValue("annotation", null);

	/**
	 * An absent key means the property is unset. Each getter casts the stored object back to the
	 * type its setter put in.
	 */
	private Hashtable properties = new Hashtable();

	/**
	 * Only updated while assertions are enabled; it marks that writeProps has already run on this
	 * instance.
	 */
	private boolean instanceUsed = false;

	/**
	 * The style whose tcPr and parent chain isSameAsInherited walks. clone shares this reference
	 * with the copy.
	 */
	public TableStyle style;

	/**
	 * key와 value가 상속되는 값과 다를 때만 properties에 key와 value를 저장하고, 같으면 key를
	 * 제거함.
	 */
	private void storeProperty(KeyValue key, Object value) {
		// A null value leaves any existing entry untouched rather than clearing it.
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
	 * 이 tcPr의 properties에 key가 있는지, 그 값이 value와 같은지 판단.
	 * 
	 * @param key
	 *            property key
	 * @param value
	 *            : 비교할 값
	 * @return 0: key is not set,
	 *         1: set with the same value,
	 *         2: set with a different value
	 */
	public int compareProperty(Object key, Object value) {
		// The comparison uses the stored object's equals, so the result depends on the value type;
		// for example, an Integer 3 stored and 3 passed gives 1.
		if (properties.containsKey(key)) {
			return properties.get(key).equals(value) ? 1 : 2;
		}

		return 0;
	}

	public W_tcBorders getTcBorders() {
		return (W_tcBorders) properties.get(TC_BORDERS);
	}

	public void setWidth(int width) {
		if (Assertions.enabled) {
			Assertions.check(true, "cell 타입이 설정안됨.", true);

			// The range check depends on the width type, so it only applies if setTcWType ran
			// first; with no type set, no range is checked.
			if (getTcWType() != null) {
				if (getTcWType().intValue() == 1)
					Assertions.check(width >= 0 && width <= 5000, "Invalid Value", true);

				if (getTcWType().intValue() == 2)
					Assertions.check(width >= 0 && width <= 31678, "Invalid Value", true);
			}
		}

		// The width is stored under both GRID_COL and TC_W_W; a later setGridCol changes only the
		// first.
		properties.put(GRID_COL, LangIdKeys.of(width));
		properties.put(TC_W_W, LangIdKeys.of(width));
	}

	public void setShd(W_shd shd) {
		// A null argument clears the shading, unlike storeProperty, where null leaves the entry
		// unchanged.
		if (shd == null) {
			properties.remove(SHD);
			return;
		}
		properties.put(SHD, shd);
	}

	public void setTcBorders(W_tcBorders o) {
		if (o == null) {
			properties.remove(TC_BORDERS);
			return;
		}
		properties.put(TC_BORDERS, o);
	}

	public void setTcMar(W_tcMar o) {
		if (o == null) {
			properties.remove(TC_MAR);
			return;
		}
		properties.put(TC_MAR, o);
	}

	public void setTextFlow(W_textFlow o) {
		if (o == null) {
			properties.remove(TEXT_FLOW);
			return;
		}
		properties.put(TEXT_FLOW, o);
	}

	/**
	 * properties에 저장되어 있는 값들을 Word의 string (XML) format으로 바꿈.
	 */
	@Override
	public void writeProps(WordDocumentWriter docWriter, XmlWriter xml) {
		if (Assertions.enabled) {
			Assertions.check(!instanceUsed, "이미 사용된 instance입니다.", true);
			instanceUsed = true;
		}

		// With no properties, no element is written at all, not even an empty w:tcPr.
		if (properties.isEmpty())
			return;

		xml.startElement("w:tcPr");
		writeProperties(docWriter, xml);
		xml.endElement();
	}

	/**
	 * Writes the preferred cell width (w:tcW) when a width is set.
	 * 
	 * @param xml
	 *            xml
	 */
	public void writeWidth(XmlWriter xml) {
		if (getWidth() == null)
			return;

		if (Assertions.enabled) {
			Assertions.check(getWidth() != null, "cell의 너비가 설정안됨.", true);
		}

		xml.startElement("w:tcW");
		if (getWidth() != null) {
			xml.attribute("w:w", getWidth().toString());
		}
		// The type name is looked up by index from TC_W_TYPE, so a width needs its type to have
		// been set as well.
		xml.attribute("w:type", WIDTH_TYPE_NAMES[getTcWType().intValue()]);
		xml.endElement();
	}

	public void setAnnotation(Annotation annotation) {
		properties.put(ANNOTATION, annotation);
	}

	public void setNoWrap(boolean noWrap) {
		properties.put(NO_WRAP, Boolean.valueOf(noWrap));
	}

	public void removeProperty(KeyValue key) {
		properties.remove(key);
	}

	/**
	 * 현재 stlye의 tcPr과 상속되는 style의 tcPr을 비교해서 object가 같으면 true return (inherit
	 * 됨), else false return
	 * 
	 * @param key
	 *            현재 style에서 property를 접근하기위한 key
	 * @param value
	 *            현재 style에서 꺼낸 key에 해당하는 value
	 * @return boolean: 같은지의 여부
	 */
	public boolean isSameAsInherited(KeyValue key, Object value) {
		// Walks the style chain to decide inheritance. If the style has its own tcPr, that tcPr's
		// answer counts first: same value means true, different means false, and unset recurses
		// into that tcPr's own style. If the style has no tcPr, the parent TableStyle's tcPr is
		// asked the same way. Only when the chain yields nothing does the key's default decide.
		if (style != null) {
			if (style.tcPr == null) {
				// 현재 tcPr은 null이지만 상속 받는 style의 tcPr의 nearest ancestor에서 같은 값이
				// 있는지여부 확인
				if (style.getParent() != null
						&& style.getParent() instanceof TableStyle) {
					W_tcPr parentTcPr = ((TableStyle) style.getParent()).tcPr;
					if (parentTcPr != null) {
						int parentResult = parentTcPr.compareProperty(key, value);
						if (parentResult != 0) {
							return parentResult == 1;
						}
						return parentTcPr.isSameAsInherited(key, value);
					}
				}

			} else {
				// style들 사이에서 properties를 관리하는 경우
				int compareResult = style.tcPr.compareProperty(key, value);
				if (compareResult == 1) {
					// inherit는 안되는 거지만 이미 nearest ancestor에서 같은 값이 있으므로
					return true;
				} else if (compareResult == 2) {
					// different value
					return false;
				}

				return style.tcPr.isSameAsInherited(key, value);
			}
			// Reached when the style and its parent give no tcPr; a null default never matches
			// here.
			return value.equals(key.getValue());
		}
		// style이 null 이면 key의 값 (default value of propery)과 같은지 비교
		return (key.getValue() != null && key.getValue().equals(value));
	}

	public W_shd getShd() {
		return (W_shd) properties.get(SHD);
	}

	/**
	 * 셀 가로 병합 정보
	 */
	public void writeGridSpan(XmlWriter xml) {
		// A span of 1 is the default and is not written; a span of 3 writes w:gridSpan w:val="3".
		if (getGridSpan() == null || getGridSpan().intValue() == 1)
			return;

		xml.startElement("w:gridSpan");
		xml.attribute("w:val", getGridSpan().toString());
		xml.endElement();
	}

	public void setTcFitText(boolean fitText) {
		properties.put(TC_FIT_TEXT, Boolean.valueOf(fitText));
	}

	public void writeMargins(WordDocumentWriter docWriter, XmlWriter xml) {
		if (getTcMar() != null)
			getTcMar().writeProps(docWriter, xml);
	}

	public void setTcWType(int type) {
		if (Assertions.enabled) {
			// Assertions accept only types 0 to 3, which writeWidth uses as indices into
			// WIDTH_TYPE_NAMES.
			switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:
				break;
			default:
				Assertions.check(false, "tcW type값이 바르지 않음.", true);
				break;
			}
		}

		properties.put(TC_W_TYPE, LangIdKeys.of(type));
	}

	public W_tcMar getTcMar() {

		return (W_tcMar) properties.get(TC_MAR);
	}

	/**
	 * 셀 세로 병합 정보
	 */
	public void writeVMerge(XmlWriter xml) {

		if (getVMerge() == null)
			return;

		// A value of 1 writes a restart, and 2 writes an empty w:vmerge. Any other value,
		// including the default 0, writes nothing and raises no assertion.
		switch (getVMerge().intValue()) {
		case 2:
			xml.emptyElement("w:vmerge");
			break;
		case 1:
			xml.startElement("w:vmerge");
			xml.attribute("w:val", "restart");
			xml.endElement();
			break;
		default:
			break;
		}
	}

	/**
	 * properties에 저장되어 있는 값들을 Word의 string (XML) format으로 바꿈.
	 * 
	 */
	public void writeProperties(WordDocumentWriter docWriter, XmlWriter xml) {
		// These calls run in a fixed order, which sets the order of child elements in the output.
		// GRID_COL and TC_W_TYPE get no element of their own; the type only feeds writeWidth.
		writeWidth(xml);
		writeGridSpan(xml);

		writeHMerge(xml);
		writeVMerge(xml);

		if (getTcBorders() != null)
			getTcBorders().writeProps(docWriter, xml);

		// cell margin
		writeMargins(docWriter, xml);

		if (getShd() != null)
			getShd().writeProps(docWriter, xml);
		
		writeVAlign(xml);
		
		writeNoWrap(xml);

		if (getTextFlow() != null)
			getTextFlow().writeProps(docWriter, xml);
		
		writeFitText(xml);
		
		writeCnfStyle(xml);
		
		if (getAnnotation() != null)
			getAnnotation().writeProps(docWriter, xml);
		
	}

	/**
	 * 셀 가로 병합 정보를 setting함.
	 */
	public void setGridSpan(int gridSpan) {
		properties.put(GRID_SPAN, LangIdKeys.of(gridSpan));
	}

	@Override
	public Object clone() {
		W_tcPr o = new W_tcPr();
		
		// Hashtable.clone copies only the map, so the nested objects below are replaced with
		// clones. The annotation and any other values stay shared with the original.
		o.properties = (Hashtable) properties.clone();

		o.style = style;

		if (getTcBorders() != null)
			o.setTcBorders((W_tcBorders) getTcBorders().clone());
		if (getShd() != null)
			o.setShd((W_shd) getShd().clone());
		if (getTcMar() != null)
			o.setTcMar((W_tcMar) getTcMar().clone());
		if (getTextFlow() != null)
			o.setTextFlow((W_textFlow) getTextFlow().clone());
		
		return o;
	}

	public Integer getWidth() {

		return (Integer) properties.get(TC_W_W);
	}

	public void setVAlign(int TFMVAlign) {
		properties.put(V_ALIGN, LangIdKeys.of(TFMVAlign));
	}

	/**
	 * 셀 가로 병합 정보
	 */
	public void writeHMerge(XmlWriter xml) {
		if (getHMerge() == null)
			return;

		// Unlike writeVMerge, any value other than 1 or 2 fails the assertion.
		switch (getHMerge().intValue()) {
		case 2:
			xml.emptyElement("w:hmerge");
			break;
		case 1:
			xml.startElement("w:hmerge");
			xml.attribute("w:val", "restart");
			xml.endElement();
			break;
		default:
			if (Assertions.enabled)
				Assertions.check(false, "Invalid Value", true);
			break;
		}
	}

	public Integer getTcWType() {
		return (Integer) properties.get(TC_W_TYPE);
	}

	/**
	 * vertical merge 정보를 setting함.
	 */
	public void setVMerge(int VMerge) {
		if (Assertions.enabled) {
			Assertions.check((VMerge >= 0 && VMerge <= 2), "Invalid Value", true);
		}
		properties.put(V_MERGE, LangIdKeys.of(VMerge));
	}

	public void writeVAlign(XmlWriter xml) {
		if (getVAlign() == null)
			return;

		// Codes 1 to 3 map to center, bottom and both; any other code only fails the assertion and
		// writes nothing.
		switch (getVAlign().intValue()) {
		case 0:
			// top: nothing is written
			break;
		case 1:
			xml.startElement("w:vAlign");
			xml.attribute("w:val", "center");
			xml.endElement();
			break;
		case 2:
			xml.startElement("w:vAlign");
			xml.attribute("w:val", "bottom");
			xml.endElement();
			break;
		case 3:
			xml.startElement("w:vAlign");
			xml.attribute("w:val", "both");
			xml.endElement();
			break;
		default:
			if (Assertions.enabled)
				Assertions.check(false, "cell의 수평정렬 값이 올바리지 않음.", true);
			break;
		}
	}

	public Integer getGridSpan() {

		return (Integer) properties.get(GRID_SPAN);
	}

	public void setHMerge(int HMerge) {
		// Only 1 (restart) and 2 (continue) pass; 0 is rejected here, unlike setVMerge.
		if (Assertions.enabled) {
			Assertions.check(((HMerge >= 1) && (HMerge <= 2)), "Invalid Value",
					true);
		}
		properties.put(W_tcPr.H_MERGE, LangIdKeys.of(HMerge));
	}

	public void writeNoWrap(XmlWriter xml) {
		// Only a stored TRUE writes the element, so false and unset give the same output.
		if (getNoWrap() == null || getNoWrap() == false)
			return;

		xml.emptyElement("w:noWrap");
	}

	public Integer getVAlign() {

		return (Integer) properties.get(V_ALIGN);
	}

	public void setGridCol(int gridCol) {
		properties.put(GRID_COL, LangIdKeys.of(gridCol));
	}

	public void writeFitText(XmlWriter xml) {
		// As with noWrap, only a stored TRUE writes w:tcFitText.
		if (getFitText() == null || getFitText() == false)
			return;

		xml.emptyElement("w:tcFitText");
	}

	public Boolean getNoWrap() {

		return (Boolean) properties.get(NO_WRAP);
	}

	public void writeCnfStyle(XmlWriter xml) {
		if (getCnfStyle() == null)
			return;

		xml.startElement("w:cnfStyle");
		xml.attribute("w:val", getCnfStyle());
		xml.endElement();
	}

	public W_textFlow getTextFlow() {

		return (W_textFlow) properties.get(TEXT_FLOW);
	}

	public Boolean getFitText() {

		return (Boolean) properties.get(TC_FIT_TEXT);
	}

	public Integer getGridCol() {

		return (Integer) properties.get(GRID_COL);
	}

	public Integer getVMerge() {

		return (Integer) properties.get(V_MERGE);
	}

	public Integer getHMerge() {

		return (Integer) properties.get(H_MERGE);
	}

	public String getCnfStyle() {

		return (String) properties.get(CNF_STYLE);
	}

	public Annotation getAnnotation() {

		return (Annotation) properties.get(ANNOTATION);
	}

	/**
	 * Call this after style is set and the setters have run. Each entry is stored again through
	 * storeProperty, so a shading equal to the style's shading is removed, while one that differs
	 * is kept.
	 */
	public void applyInheritance() {
		Enumeration keys = properties.keys();
		while (keys.hasMoreElements()) {
			KeyValue currentKey = (KeyValue) keys.nextElement();
			storeProperty(currentKey, properties.get(currentKey));
		}
	}

}
