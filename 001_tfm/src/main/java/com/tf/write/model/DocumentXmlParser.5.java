package com.tf.write.model;

import com.tf.base.Log2;
import com.tf.base.LogCategory;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ExtraFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.PositionFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.BoundsUtils;
import com.tf.write.constant.TextConstants;
import com.tf.write.model.properties.ParagraphPropertyResolver;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.GridColumns;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import drawing.path.ValueParser;
import tfm.vml.UnitConstants;
import tfm.vml.UnitConverter;
import tfm.vml2.FillAttributes;
import tfm.vml2.ShapeUtils;
import tfm.vml2.StrokeAttrs;

/**
 * XML을 읽어서 model로 변환한다.
 */
public class DocumentXmlParser {

    /** the document being filled */
    protected Document2 document;
    protected XmlPullParser parser;

    private HashMap propertyCache = new HashMap();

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
                        extraInfoFormat.setAbsolute(true);
                    }

                } else if (key.equals("left")) {
                    int leftMargin = ValueParser.parseUnitInt(value);
                    RectangularBounds bounds = (RectangularBounds) shape.getBounds();
                    bounds.setLeft(leftMargin);
                } else if (key.equals("top")) {
                    int rightMargin = ValueParser.parseUnitInt(value);
                    RectangularBounds bounds = (RectangularBounds) shape.getBounds();
                    bounds.setTop(rightMargin);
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
                    textInfoFormat.setNextTextboxId((int) index2);
                } else if (key.equals("mso-fit-shape-to-text")) {
                    boolean b = ValueParser.parseBoolean(value);
                    // true is stored as 2 and false as 0.
                    textInfoFormat.setFitShapeToText(b ? 2 : 0);
                } else if (key.equals("mso-position-horizontal-relative")) {
                    if (insets == null) {
                        insets = createDefaultInsets();
                    }

                    // "text" gets the same code as "column". An unknown value is logged and leaves
                    // the previous setting.
                    if (value.equals("margin"))
                        insets.setHorizontalRelative(0);
                    else if (value.equals("page"))
                        insets.setHorizontalRelative(1);
                    else if (value.equals("column"))
                        insets.setHorizontalRelative(2);
                    else if (value.equals("char"))
                        insets.setHorizontalRelative(3);
                    else if (value.equals("text"))
                        insets.setHorizontalRelative(2);
                    else
                        System.err.println("unknown mso-position-horizontal-relative value : " + value);

                } else if (key.equals("mso-position-vertical-relative")) {
                    if (insets == null) {
                        insets = createDefaultInsets();
                    }

                    // "text" gets the same code as "para". An unknown value is logged and leaves
                    // the previous setting.
                    if (value.equals("margin"))
                        insets.setVerticalRelative(0);
                    else if (value.equals("page"))
                        insets.setVerticalRelative(1);
                    else if (value.equals("para"))
                        insets.setVerticalRelative(2);
                    else if (value.equals("line"))
                        insets.setVerticalRelative(3);
                    else if (value.equals("text"))
                        insets.setVerticalRelative(2);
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
                    bounds.setLeft(leftMargin);
                } else if (key.equals("margin-top")) {
                    int topMargin = ValueParser.parseUnitInt(value);
                    if (insets == null) {
                        insets = createDefaultInsets();
                    }
                    RectangularBounds bounds = (RectangularBounds) shape.getBounds();
                    bounds.setTop(topMargin);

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
                        insets.setHorizontalPosition(0);
                    else if (value.equals("left"))
                        insets.setHorizontalPosition(1);
                    else if (value.equals("center"))
                        insets.setHorizontalPosition(2);
                    else if (value.equals("right"))
                        insets.setHorizontalPosition(3);
                    else if (value.equals("inside"))
                        insets.setHorizontalPosition(4);
                    else if (value.equals("outside"))
                        insets.setHorizontalPosition(5);
                    else
                        System.err.println("unknown mso-position-horizontal : " + value);
                } else if (key.equals("mso-position-vertical")) {
                    if (value.equals("absolute"))
                        insets.setVerticalPosition(0);
                    else if (value.equals("top"))
                        insets.setVerticalPosition(1);
                    else if (value.equals("center"))
                        insets.setVerticalPosition(2);
                    else if (value.equals("bottom"))
                        insets.setVerticalPosition(3);
                    else if (value.equals("inside"))
                        insets.setVerticalPosition(4);
                    else if (value.equals("outside"))
                        insets.setVerticalPosition(5);
                    else
                        System.err.println("unknown mso-position-vertical : " + value);
                } else if (key.equals("mso-wrap-style")) {
                    // Only "none" is handled. It sets the text wrap style and the wrap-none flag
                    // together.
                    if (value.equals("none")) {
                        textInfoFormat.setWrapStyle(2);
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
                RatioBounds ratioBounds = BoundsUtils.toRatioBounds(((GroupShape) parent).getCoordinateSpace().getRectangle(),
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
                        tblPropWidthIdx += cell.getDocument().getPropertyPool().getTableCellProperties(keyInParentNoUseTag).getGridSpan();
                    }

                    tblPropWidth = new int[Math.max(tblPropWidthIdx, 0)];
                }

                tblPropWidthIdx = 0;
                sum = 0;

                for(int j=0; j<maxiCellCount; j++) {
                    ModelElement cell = row.getChild(j);
                    int keyInParentNoUseTag = cell.getPropertyIndex();
                    TableCellProperties cellProp = cell.getDocument().getPropertyPool().getTableCellProperties(keyInParentNoUseTag);
                    int gridSpan = cellProp.getGridSpan();
                    int cellPropWidth = cellProp.getWidth().getValue();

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
                tableProperties.setGridColumns(usedGridColumns);
            }

        }

        // The properties are pooled only after all children are read, so the grid collected from
        // tblGrid or from the cells is included.
        int center = document.getPropertyPool().addTableProperties(tableProperties);
        tablElement.setPropertyIndex(center);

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
                moveToEndTag();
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
            tableProperties.setGridColumns(new GridColumns(widths));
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
        int characterPropIndex = ParagraphPropertyResolver.resolve(paragraphElement).getRunPropertyIndex();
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
    private Long readLongAttribute(AttributeName attrName) {
        // Returns -1 when the attribute is missing or is not a valid long, so a stored -1 cannot
        // be told apart from those cases.
        Long value = -1l;
        String s = readAttribute(attrName);
        if (s != null) {
            try {
                value = Long.parseLong(s);
            } catch (NumberFormatException e) {
                Log2.log(LogCategory.WRITE,e.getLocalizedMessage());
            }
        }
        return value;
    }

    /**
     * Boolean 타입으로 읽음.
     */
    private Boolean readBooleanAttribute(AttributeName attrName) {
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
                format.setWeight((double) ValueParser.parseIntSafe(strokeweight));

            // color
            if (color != null)
                format.setColor(ValueParser.parseColor(color));

            // color2
            if (color2 != null)
                format.setColor2(ValueParser.parseColor(color2));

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
                    format.setEndCap(index);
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
                format.setSrcId(rel);
            }
            if (startArrow != null) {
                int index = ShapeUtils.indexOf(StrokeAttrs.ARROW_TYPES, startArrow);
                if (index != -1) {
                    format.setStartArrow(index);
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
                    format.setEndArrow(index);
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

}
