package tfm.chartxml;

import com.tf.cvcalc.doc.CVCalcSheet;
import com.tf.cvcalc.doc.CellComment;
import com.tf.io.PackageFile;
import com.tf.spreadsheet.doc.Sheet;

import java.util.List;

import office.docio.DocumentSession;

import org.xml.sax.Attributes;

import tfm.ai.ChartLoadException;

/**
 * The reader of a sheet's legacy (VML) drawing part, which holds the boxes of the sheet's
 * comments: each v:shape whose x:ClientData is of type Note names the cell (x:Row, x:Column) and
 * whether its box shows (x:Visible). The comment read from the comments part for that cell is put
 * into the sheet's notes with that visibility.
 */
public class VmlDrawingReader extends SpreadsheetDrawingContext {
    private List comments;
    private boolean inNote;
    private int row;
    private int column;
    private boolean visible;
    private final StringBuilder text = new StringBuilder();

    public VmlDrawingReader(PartHandler parent, PackageFile source, String partUri, Sheet sheet,
            DocumentSession context) throws ChartLoadException {
        super(parent, source, partUri, sheet, context);
    }

    @Override
    void setComments(List comments) {
        this.comments = comments;
    }

    @Override
    public void startElement(String namespaceUri, String localName, String qName, Attributes attrs) {
        text.setLength(0);
        if (localName.equals("ClientData")) {
            inNote = "Note".equals(attrs.getValue("ObjectType"));
            row = -1;
            column = -1;
            visible = false;
        } else if (inNote && localName.equals("Visible")) {
            visible = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String namespaceUri, String localName, String qName) {
        if (!inNote) {
            return;
        }
        if (localName.equals("Row")) {
            row = CellStyleConverter.parseDigits(text.toString().trim());
        } else if (localName.equals("Column")) {
            column = CellStyleConverter.parseDigits(text.toString().trim());
        } else if (localName.equals("ClientData")) {
            inNote = false;
            CommentData data = findComment(row, column);
            if (data != null && sheetDoc instanceof CVCalcSheet) {
                CellComment note = new CellComment(row, column);
                note.setText(data.getText());
                note.shown = visible;
                ((CVCalcSheet) sheetDoc).getCellNotes().add(note);
            }
        }
    }

    private CommentData findComment(int row, int column) {
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                CommentData data = (CommentData) comments.get(i);
                if (data.getRow() == row && data.getColumn() == column) {
                    return data;
                }
            }
        }
        return null;
    }
}
