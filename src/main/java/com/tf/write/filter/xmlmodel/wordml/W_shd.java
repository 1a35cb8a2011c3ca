/*
 * Models cell shading as a pattern code plus foreground, fill and background colors, written as
 * attributes of one w:shd element. Colors pass through StructInterner, and equals compares them by
 * reference. setPattern snaps any value from 0 to 100 to the nearest supported percentage before
 * storing it. patternName turns the stored code back into the attribute text.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.constant.ShadingConstants;
import com.tf.write.filter.Assertions;
import com.tf.write.model.struct.ColorValue;
import app.convert2.Renderable;
import app.convert2.StructInterner;
import tfm.xml.XmlWriter;

/**
 * 셀 Shading 을설정한다. 0~100까지의 % 값은 미리 정한 레벨 중 가장 가까운 값으로 세팅한다.
 * 
 */
public class W_shd implements ShadingConstants, Cloneable, Renderable {

    /**
     * Supported percentage levels in ascending order. nearestPercent scans them, and
     * isValidPattern accepts the same numbers.
     */
    private static final int[] pctValues = { 0, 5, 10, 12, 15, 20, 25, 30,
	                        35, 37, 40, 45, 50, 55, 60, 62, 65, 70, 75,
	                        80, 85, 87, 90, 95, 100 };

    public final static W_shd DEFAULT = new W_shd();

    /**
     * Has no setter here; it starts as the interned AUTO value, and only clone copies it.
     */
    private ColorValue bgColor = StructInterner
	                    .intern(ColorValue.AUTO);

    private int pattern = 0;

    private ColorValue color = StructInterner
	                    .intern(ColorValue.AUTO);

    private ColorValue fill = StructInterner
	                    .intern(ColorValue.AUTO);

    public ColorValue getBgColor() {
	return bgColor;
    }

    public ColorValue getColor() {
	return color;
    }

    public ColorValue getFill() {
	return fill;
    }

    public int getPattern() {
	return pattern;
    }

    /**
     * pattern name과 mapping에 따라 name을 얻는다
     * 
     * @param pattern
     *            pattern of int
     * @return String pattern name, if null -> error
     */
    public static String patternName(int pattern) {
	// 0 gives clear, and 5 to 95 gives a pct- name built from the number, so 37 gives pct-37. 100
	// to 112 indexes PATTERN_NAMES from ShadingConstants, and anything else gives null.
	if (pattern == 0) {
	    return "clear";
	} else if (pattern >= 5 && pattern <= 95) {
	    return "pct-" + String.valueOf(pattern);
	} else if (pattern >= 100
		                    && pattern <= 112) {
	    return PATTERN_NAMES[pattern - 100];
	}

	return null;
    }

    /**
     * 넘겨받은 %에 가장 가까운 값을 레벨값을 리턴한다. assert를 하나 걸어 0~ 100까지의 값만 입력으로 넘겨받도록
     * 한다.
     * 
     * @return int
     */
    public final static int nearestPercent(int value) {
	if (Assertions.ENABLED) {
	    Assertions.check(value >= 0 && value <= 100, "Invalid Value");
	}

	// A linear scan keeps the closest level. The strict less-than keeps the earlier level on a
	// tie, so 11 gives 10 and 36 gives 35. With assertions off, out-of-range input still returns
	// an end level; for example, 150 gives 100.
	int nearest = pctValues[0];
	int difference = value - nearest;

	for (int i = 1; i < pctValues.length; i++) {
	    int p = value - pctValues[i];

	    if (Math.abs(p) < Math.abs(difference)) {
		nearest = pctValues[i];
		difference = p;
	    }
	}

	return nearest;
    }

    /**
     * pattern값의 유효성 검사
     * 
     * @param pattern
     *            패턴
     * @return 유효하면 true, 그렇지 않으면 false
     */
    private boolean isValidPattern(int pattern) {
	return pattern == 0 || pattern == 5
		                    || pattern == 10
		                    || pattern == 12
		                    || pattern == 15
		                    || pattern == 20
		                    || pattern == 25
		                    || pattern == 30
		                    || pattern == 35
		                    || pattern == 37
		                    || pattern == 40
		                    || pattern == 45
		                    || pattern == 50
		                    || pattern == 55
		                    || pattern == 60
		                    || pattern == 62
		                    || pattern == 65
		                    || pattern == 70
		                    || pattern == 75
		                    || pattern == 80
		                    || pattern == 85
		                    || pattern == 87
		                    || pattern == 90
		                    || pattern == 95
		                    || pattern >= 100
		                    && pattern <= 112
		                    || pattern == 113;
    }

    public void setColor(ColorValue color) {
	this.color = StructInterner.intern(color);
    }

    public void setFill(ColorValue fill) {
	this.fill = StructInterner.intern(fill);
    }

    public void setPattern(int pattern) {
	// Values from 0 to 100 are treated as percentages and snapped, so 33 becomes 35. Larger values
	// are stored unchanged as named pattern codes.
	if (pattern >= 0 && pattern <= 100) {
	    pattern = nearestPercent(pattern);
	}

	if (Assertions.ENABLED) {
	    Assertions.check(isValidPattern(pattern), "Invalid Value : " + pattern);
	}

	this.pattern = pattern;
    }

    /**
     * Wordml 의 <w:shd> 형태로 출력한다.
     * 
     * @param xml
     *            형식의 문자열이 출력될 스트림
     */
    @Override
    public void writeProps(WordDocumentWriter ctx, XmlWriter xml) {
	// Attributes are written in the order val, color, fill, bgcolor.
	xml.startElement("w:shd");
	writeVal(xml);
	writeColor(xml);
	writeFill(xml);
	writeBgColor(xml);
	xml.endElement();
    }

    public void writeVal(XmlWriter xml) {
	// A negative pattern writes no w:val.
	if (getPattern() >= 0) {
	    String pattern = patternName(getPattern());
	    xml.attribute("w:val", pattern);
	}
    }

    public void writeColor(XmlWriter xml) {
	if (getColor() != null) {
	    // The test is by reference: the AUTO constant is written through toString, and every other
	    // color as hex text.
	    if (getColor() == ColorValue.AUTO) {
		xml.attribute("w:color", getColor()
		                        .toString());
	    } else {
		xml.attribute("w:color", getColor()
		                        .toHexString());
	    }
	}
    }

    public void writeFill(XmlWriter xml) {
	if (getFill() != null) {
	    if (getFill() == ColorValue.AUTO) {
		xml.attribute("w:fill", getFill().toString());
	    } else {
		xml.attribute("w:fill", getFill().toHexString());
	    }
	}
    }

    public void writeBgColor(XmlWriter xml) {
	if (getBgColor() != null) {
	    if (getBgColor() == ColorValue.AUTO) {
		xml.attribute("wx:bgcolor", getBgColor()
		                        .toString());
	    } else {
		xml.attribute("wx:bgcolor", getBgColor()
		                        .toHexString());
	    }
	}
    }

    @Override
    public Object clone() {
	// Colors are shared with the copy, which keeps the reference comparison in equals working.
	W_shd shd = new W_shd();

	shd.bgColor = this.bgColor;
	shd.color = this.color;
	shd.fill = this.fill;
	shd.pattern = this.pattern;

	return shd;
    }

    @Override
    public boolean equals(Object o) {
	if (o instanceof W_shd) {
	    W_shd other = (W_shd) o;

	    // Colors compare by reference, which works only because every stored color has been
	    // interned.
	    if (this.bgColor == other.bgColor
		                    && this.color == other.color
		                    && this.fill == other.fill
		                    && this.pattern == other.pattern) {
		return true;
	    }
	}

	return false;
    }
}
