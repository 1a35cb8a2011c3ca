package com.tf.show.filter.xml.rt;

import com.tf.drawing.FillFormat;
import com.tf.drawing.Shape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.filter.RoundTripTagHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import tfm.model.StatementState;
import xml.core.ParseContext;
import xml.core.ContextType;
import xml.core.ElementFrame;
import drawing.xml.context.GradientFillContext;
import app.table.FillType;

/**
 * RoundTripTagHandler for table-level round trip data.
 *
 */
public class RTTableTagHandler extends DefaultHandler implements
		RoundTripTagHandler {
	/** Round Trip xml data */
	private InputStream inputStream;

	/** Table */
	private ShowTableShape table;

	/** Row Index */
	private int row = -1;

	/** Column Index */
	private int col = -1;

	/** The flag for the table style id tag*/
	private boolean isTableStyleID = false;

	/** The table style id text collected so far */
	private StringBuffer tableStyleIdBuffer = new StringBuffer();

	/** Working handlers to handle the element */
	private Stack workingHandlers = new Stack();

	/** Fill Type */
	private FillType currentFillType;

	/** The line tags (lnR, lnB, lnL, lnT, lnBlToTr, lnTlToBr) that were found. */
	private ArrayList linePropertiesList;

	/**
	 * @param shape the shape
	 * @param inputStream the roundtrip xml data
	 */
	public RTTableTagHandler(ShowTableShape shape, InputStream inputStream) {
		this.table = shape;
		this.inputStream = inputStream;
		linePropertiesList = new ArrayList();
	}

	/**
	 * Check if this is the line action tag.
	 * @param name the tag name
	 * @return is line action or not
	 */
	private boolean isLineActionTag(String name) {
		if (name.equals("lnR") || name.equals("lnB") || name.equals("lnL") ||
				name.equals("lnT") || name.equals("lnBlToTr") || name.equals("lnTlToBr")) {
			return true;
		}
		return false;
	}

	/**
	 * Set the line properties for each line.
	 */
	private void setLineProperties() {
		TableRow tableRow = table.getTableRowList().get(row);
		TableCell tableCell = tableRow.getTableCellList().get(col);
		TableCellProperties cp = tableCell.getTableCellProperties();

		if (!linePropertiesList.contains("lnR")) {
			cp.setRightBorderLineProperties(null);
		}
		if (!linePropertiesList.contains("lnB")) {
			cp.setBottomBorderLineProperties(null);
		}
		if (!linePropertiesList.contains("lnL")) {
			cp.setLeftBorderLineProperties(null);
		}
		if (!linePropertiesList.contains("lnT")) {
			cp.setTopBorderLineProperties(null);
		}

		linePropertiesList.clear();
	}

	/**
	 * Set the TableCellProperties
	 */
	private void setTableCellProperties() {
		TableRow tableRow = table.getTableRowList().get(row);
		TableCell tableCell = tableRow.getTableCellList().get(col);
		TableCellProperties cp = tableCell.getTableCellProperties();

		app.table.FillFormat fillFormat = cp.getFillContext();
		if (currentFillType == null) {
			// if there is no fill format tag, the table cell has the TableStyleFill
			fillFormat.setFillType(FillType.TableStyleFill);
		} else
		if (currentFillType == FillType.NoFill) {
			// set the table cell fill type
			fillFormat.setFillType(FillType.NoFill);
		}
		currentFillType = null;
	}

	/**
	 * Set the TableStyleOption.
	 * @param attrs the attributes
	 */
	private void setTableStyleOption(Attributes attrs) {
		TableProperties tableProperties = table.getTableProperties();

		for (int i = 0; i < attrs.getLength(); i++){
			String value = attrs.getValue(i);
			if(!value.equals("1")) continue;

			String name = attrs.getLocalName(i);

			if(name.equals("firstRow")) {
				tableProperties.setFirstRow(true);
			}
			else if(name.equals("firstCol")) {
				tableProperties.setFirstColumn(true);
			}
			else if(name.equals("lastRow")) {
				tableProperties.setLastRow(true);
			}
			else if(name.equals("lastCol")) {
				tableProperties.setLastColumn(true);
			}
			else if(name.equals("bandRow")) {
				tableProperties.setBandedRows(true);
			}
			else if(name.equals("bandCol")) {
				tableProperties.setBandedColumns(true);
			}
		}
	}

	/**
	 * @param ch the character
	 * @param start the start index
	 * @param length the length of the characters
	 */
	public void characters(char[] ch, int start, int length) {
		if(isTableStyleID) {
			tableStyleIdBuffer.append(ch, start, length);
			String tableStyleId = tableStyleIdBuffer.toString();

			//remove the '{' and '}' characters
			if(tableStyleId.startsWith("{")) {
				tableStyleId = tableStyleId.substring(1);
			}
			if(tableStyleId.endsWith("}")) {
				tableStyleId = tableStyleId.substring(0, tableStyleId.length()-1);
			}

			table.getTableProperties().setTableStyleId(tableStyleId);
		}
	}

	/** Process when ending the document. */
	public void endDocument() {}

	/** This method invoked when a element end. ex)<a:elem1></a:elem1>
	 *
	 * @param namespace the namespace
	 * @param name the element name
	 * @param qName qualified name
	 */
	public void endElement(String namespace, String name, String qName) {
		if (workingHandlers.size() > 1) {
			((ElementFrame) workingHandlers.lastElement()).end(name);
			workingHandlers.pop();
		} else {
			if(name.equals("tblPr")) {
				// nothing to do
			}
			else if(name.equals("tableStyleId")) {
				isTableStyleID = false;
			}
			else if(name.equals("tr") || name.equals("tc")) {
				// nothing to do
			}
			else if(name.equals("tcPr")) {
				setTableCellProperties();
				setLineProperties();
			} else {
				// Set the gradient fill format.
				if (name.equals("gradFill")) {
					// If the parsed gradient fill is a table fill, set it on the table shape.
					Object value = ((ElementFrame) workingHandlers.lastElement()).getValue();
					if (value instanceof StatementState) {

						table.setFillFormat(null);

						//end the element
						((ElementFrame) workingHandlers.lastElement()).end(name);
						FillFormat fillFormat = ((GradientFillContext) workingHandlers.lastElement()).getFillFormat().toFill();

						table.setFillFormat(fillFormat);

						// remove the parser from the stack.
						workingHandlers.pop();
					}
				}
			}
		}
	}

	/** initialize  */
	public void init(Shape shape, InputStream inputStream) {}

	/** initialize  */
	public void init(ShowTableShape shape, InputStream inputStream) {}

	/** parse the roundtrip data */
	public void parseRoundTripData() throws IOException,
			ParserConfigurationException, SAXException {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);

		SAXParser saxParser = factory.newSAXParser();

		saxParser.parse(inputStream, this);
	}

	/** Process when starting the document. */
	public void startDocument() {}

	/** This method invoked when a element start. ex) <a:elem></a:elem>
	 *
	 * @param namespace the namespace
	 * @param name the element name
	 * @param qName qualified name
	 * @param attrs the attributes
	 */
	public void startElement(String namespace, String name, String qName,
			Attributes attrs) {
		ElementFrame currentHandler = null;

		if(name.equals("tblPr")) {
			setTableStyleOption(attrs);
		}
		else if(name.equals("tableStyleId")) {
			isTableStyleID = true;
			tableStyleIdBuffer.setLength(0);
		}
		else if(name.equals("tr")) {
			row++;
			col = -1;
		}
		else if(name.equals("tc")) {
			col++;
		}
		else if(name.equals("tcPr")){
			// the cell properties are applied when the element ends
		}
		else if (name.equals("blipFill")) {
			currentFillType = FillType.PictureFill;
		}
		else if (name.equals("gradFill")) {
			currentFillType = FillType.GradientFill;
			ParseContext context = new ParseContext(ContextType.PICTURE, null);
			currentHandler = new GradientFillContext(context);
		}
		else if (name.equals("noFill")) {
			currentFillType = FillType.NoFill;
		}
		else if (name.equals("pattFill")) {
			currentFillType = FillType.PatternFill;
		}
		else if (name.equals("solidFill")) {
			currentFillType = FillType.SolidFill;
		}
		else if (isLineActionTag(name)){
			linePropertiesList.add(name);
		}
		else if (workingHandlers.size() > 0 && workingHandlers.lastElement() != null) {
			currentHandler = ((ElementFrame) workingHandlers.lastElement()).findChild(name);
		}

		if (currentHandler != null) {
			currentHandler.begin(name, attrs);
			workingHandlers.push(currentHandler);
		}
	}

}
