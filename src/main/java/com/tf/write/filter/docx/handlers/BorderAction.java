package com.tf.write.filter.docx.handlers;

import com.tf.write.constant.XmlConstants;
import com.tf.write.model.struct.BorderLine;
import com.tf.write.model.struct.BorderSide;
import com.tf.write.model.struct.CellMargins;
import com.tf.write.model.struct.PageSetup;
import com.tf.write.model.struct.StyleValueGroup;
import java.awt.Color;

import org.xml.sax.Attributes;

/**
 * A side of a border or margin set (top, left, bottom, right, insideH, insideV, tl2br, tr2bl,
 * between, bar), put into the set that the enclosing element opened (stateTypes.borders): a border
 * line (w:val style, w:sz in eighths of a point, w:space, w:color, w:shadow, w:frame) into a
 * table, cell or paragraph border set or the page borders, or a width (w:w, w:type) into cell
 * margins. Slots: top 0, left 1, bottom 2, right 3, insideH and between 4, insideV and bar 5,
 * tl2br 6, tr2bl 7.
 */
class BorderAction extends DocxTagAction {
	private static final String[] SIDES = {"top", "left", "bottom", "right", "insideH", "insideV", "tl2br", "tr2bl"};

	BorderAction(DocxParseHandler handler) {
		super(handler);
	}

	@Override
	public void start(String name, Attributes attributes) {
		Object target = handler.stateTypes.borders;
		int side = slot(name);
		if (target == null || side == -1) {
			return;
		}
		if (target instanceof CellMargins) {
			margin((CellMargins) target, side, attributes);
		} else if (target instanceof StyleValueGroup) {
			((StyleValueGroup) target).setBorder(side, line(attributes));
		} else if (target instanceof PageSetup) {
			((PageSetup) target).setBorder(side, line(attributes));
		}
	}

	private static int slot(String name) {
		for (int i = 0; i < SIDES.length; i++) {
			if (SIDES[i].equals(name)) {
				return i;
			}
		}
		return "between".equals(name) ? 4 : "bar".equals(name) ? 5 : -1;
	}

	static BorderLine line(Attributes attributes) {
		BorderLine line = new BorderLine();
		String value = val(attributes);
		int style = WmlValues.indexOf(BorderSide.NAMES, value);
		line.setStyle(style != -1 ? style : value == null || "none".equals(value) ? 0 : 1);
		if (line.getStyle() != 0) {
			line.setWidth(intAttr(attributes, "sz", 0));
			line.setSpace(intAttr(attributes, "space", 0));
			line.setShadow(attr(attributes, "shadow") != null && WmlValues.onOff(attributes, "shadow"));
			line.setFrame(attr(attributes, "frame") != null && WmlValues.onOff(attributes, "frame"));
			String color = attr(attributes, "color");
			if (color != null && !"auto".equalsIgnoreCase(color)) {
				try {
					line.setColor(new Color(Integer.parseInt(color, 16)));
				} catch (NumberFormatException e) {
					line.setColor(Color.BLACK);
				}
			}
		}
		return line;
	}

	private static void margin(CellMargins margins, int side, Attributes attributes) {
		int width = intAttr(attributes, "w", 0);
		int type = Math.max(0, WmlValues.indexOf(XmlConstants.g, attr(attributes, "type")));
		switch (side) {
		case 0:
			margins.setTop(width);
			margins.setTopType(type);
			break;
		case 1:
			margins.setLeft(width);
			margins.setLeftType(type);
			break;
		case 2:
			margins.setBottom(width);
			margins.setBottomType(type);
			break;
		case 3:
			margins.setRight(width);
			margins.setRightType(type);
			break;
		default:
			break;
		}
	}
}
