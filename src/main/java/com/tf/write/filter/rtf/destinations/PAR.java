package com.tf.write.filter.rtf.destinations;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.wordml.BaseWriter;
import com.tf.write.filter.xmlmodel.wordml.FldChar;
import com.tf.write.filter.xmlmodel.wordml.InstrText;
import com.tf.write.filter.xmlmodel.wordml.Paragraph2;
import com.tf.write.filter.xmlmodel.wordml.Run;
import com.tf.write.filter.xmlmodel.wordml.Style;
import com.tf.write.filter.xmlmodel.wordml.Table;
import com.tf.write.filter.xmlmodel.wordml.TableCell;
import com.tf.write.filter.xmlmodel.wordml.TableProperties;
import com.tf.write.filter.xmlmodel.wordml.TableRow;
import com.tf.write.filter.xmlmodel.wordml.W_tcPr;
import com.tf.write.filter.xmlmodel.wordml.Text;
import com.tf.write.filter.xmlmodel.wordml.W_listPr;
import com.tf.write.filter.xmlmodel.wordml.W_pPr;

import app.convert2.Visitor;

/**
 * Paragraph properties and text. Text goes into runs that carry the character properties of CHP
 * at that point; the paragraph words edit the properties of the paragraph under way, which it
 * takes when \par ends it and hands it to its owner.
 */
public class PAR extends Destination
{
    private final ParaAddableDst owner;
    private final BRC brc;
    private final CHP chp;

    private W_pPr pPr = new W_pPr();
    private final Stack<W_pPr> pPrStack = new Stack<>();

    private Paragraph2 para = null;
    private Visitor runParent = null;
    private Run run = null;
    private Run lastRun = null;
    /** Whether the last run may take more text: no word came since it was written. */
    private boolean runOpen = false;

    /** The list (ls) and level (ilvl) of the paragraph; list 0 for none. */
    private int listId = 0;
    private int listLevel = 0;

    private Table table = null;
    private boolean inTbl = false;
    /** The row being read, its cell under way and the cells' right edges (\cellx) in twips. */
    private TableRow row = null;
    private TableCell cell = null;
    private final List<Integer> cellEdges = new ArrayList<>();
    private int fieldNestLevel = 0;
    /** The group depth of each open field; the field ends with its group. */
    private final Stack<Integer> fieldDepths = new Stack<>();
    private int depth = 0;

    public PAR(RTFReader reader, ParaAddableDst owner)
    {
        super(reader);
        this.owner = owner;
        this.brc = new BRC(reader);
        this.chp = new CHP(reader, brc);
    }

    public BRC getBRC()
    {
        return brc;
    }

    public CHP getCHP()
    {
        return chp;
    }

    /** The paragraph properties that the words so far give. */
    public W_pPr getPPr()
    {
        return pPr;
    }

    // ---- paragraphs and runs

    public Paragraph2 makePARA()
    {
        if (para == null)
        {
            para = new Paragraph2();
            runParent = para;
        }
        return para;
    }

    public Paragraph2 getPARA()
    {
        return para;
    }

    public void setPARA(Paragraph2 para)
    {
        this.para = para;
        this.runParent = para;
        this.runOpen = false;
    }

    public Visitor getRunParent()
    {
        return runParent;
    }

    public void setRunParent(Visitor runParent)
    {
        this.runParent = runParent;
    }

    /** A new run with the current character properties; addCurrentRun puts it in the paragraph. */
    public Run makeRUN()
    {
        run = new Run();
        run.setRPr(chp.clone_rPr(), false);
        runOpen = false;
        return run;
    }

    public void addCurrentRun()
    {
        if (run == null)
        {
            return;
        }
        makePARA();
        runParent.visit(run);
        lastRun = run;
        run = null;
    }

    public Run getLastRun()
    {
        return lastRun;
    }

    /** An inline picture, in a run of its own. */
    void addPicture(BaseWriter picture)
    {
        addContent(picture);
        runOpen = false;
    }

    private void addContent(BaseWriter content)
    {
        makeRUN().addContent(content);
        addCurrentRun();
    }

    @Override
    public void handleText(String text)
    {
        if (text == null || text.isEmpty())
        {
            return;
        }
        if (runOpen && lastRun != null && lastRun.getLastContent() instanceof Text)
        {
            ((Text) lastRun.getLastContent()).appendText(text);
            return;
        }
        Text t = new Text();
        t.setText(text);
        addContent(t);
        runOpen = true;
    }

    @Override
    public void handleUnicode(int unicodeChar)
    {
        setUnicodeOccurred(true);
        handleText(String.valueOf((char) unicodeChar));
    }

    /** Ends the paragraph under way with the current paragraph properties. */
    private void endParagraph()
    {
        makePARA();
        para.setProperties((W_pPr) pPr.clone(), false);
        if (!inTbl)
        {
            // a paragraph after a table ends the table
            handleRemainTable();
        }
        owner.addParagraph();
        runOpen = false;
    }

    public void handleRemainParagraph()
    {
        if (para != null && para.getRunCount() > 0)
        {
            endParagraph();
        }
    }

    // ---- tables: \trowd and \cellx start a row, \intbl paragraphs fill its cells, \cell ends
    // a cell and \row the row

    public boolean isInTbl()
    {
        return inTbl;
    }

    /** Puts the paragraph that just ended into the cell under way. */
    public void handleTblPara()
    {
        if (cell == null)
        {
            cell = new TableCell();
        }
        cell.addParagraph(para);
    }

    private void endCell()
    {
        if (para != null || cell == null)
        {
            endParagraph();
        }
        if (row == null)
        {
            row = new TableRow();
        }
        int index = row.getCellCount();
        int left = index == 0 ? 0 : index - 1 < cellEdges.size() ? cellEdges.get(index - 1) : 0;
        cell.tcPr = new W_tcPr();
        cell.tcPr.setTcWType(2);
        if (index < cellEdges.size())
        {
            cell.tcPr.setWidth(Math.max(0, cellEdges.get(index) - left));
        }
        row.addCell(cell);
        cell = null;
    }

    private void endRow()
    {
        if (row == null)
        {
            return;
        }
        if (table == null)
        {
            table = new Table();
            table.tableProperties = new TableProperties();
        }
        table.addRow(row);
        row = null;
    }

    public Table get_table()
    {
        return table;
    }

    public void set_table(Table table)
    {
        this.table = table;
    }

    public void handleRemainTable()
    {
        if (row != null)
        {
            endRow();
        }
        if (table != null)
        {
            owner.addTable();
        }
    }

    public int getFieldNestLevel()
    {
        return fieldNestLevel;
    }

    // ---- words

    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        runOpen = false;
        switch (controlWord.getKey())
        {
        case 762: // par
            endParagraph();
            return true;
        case 172: // cell
            inTbl = true;
            endCell();
            return true;
        case 991: // row
            endRow();
            return true;
        case 1300: // trowd
            cellEdges.clear();
            return true;
        case 764: // pard
            pPr = new W_pPr();
            inTbl = false;
            listId = 0;
            listLevel = 0;
            return true;
        case 841: // plain
            chp.new_rPr();
            return true;
        case 580: // intbl
            inTbl = true;
            return true;
        case 955: // ql
            pPr.setJc(0);
            return true;
        case 950: // qc
            pPr.setJc(1);
            return true;
        case 956: // qr
            pPr.setJc(2);
            return true;
        case 953: // qj
            pPr.setJc(3);
            return true;
        case 951: // qd
            pPr.setJc(4);
            return true;
        case 589: // keepn
            pPr.setKeepNext(true);
            return true;
        case 588: // keep
            pPr.setKeepLines(true);
            return true;
        case 1160: // tab
            addContent((w, x) -> x.emptyElement("w:tab"));
            return true;
        case 621: // line
            makeRUN().setBreakType(1);
            addCurrentRun();
            return true;
        case 758: // page
            makeRUN().setBreakType(2);
            addCurrentRun();
            return true;
        case 409: // emdash
            handleText("\u2014");
            return true;
        case 411: // endash
            handleText("\u2013");
            return true;
        case 166: // bullet
            handleText("\u2022");
            return true;
        case 659: // lquote
            handleText("\u2018");
            return true;
        case 993: // rquote
            handleText("\u2019");
            return true;
        case 600: // ldblquote
            handleText("\u201C");
            return true;
        case 985: // rdblquote
            handleText("\u201D");
            return true;
        case 446: // field
            fieldDepths.push(depth);
            fieldNestLevel++;
            return true;
        case 465: // fldinst: the field's code, then its result (fldrslt) as text
            if (fieldDepths.isEmpty())
            {
                return false;
            }
            addContent(new FldChar(0));
            getReader().changeDestination(new Destination(getReader())
            {
                private final StringBuilder instruction = new StringBuilder();

                @Override
                public void handleText(String text)
                {
                    instruction.append(text);
                }

                @Override
                public void close()
                {
                    addContent(new InstrText(instruction.toString()));
                    addContent(new FldChar(1));
                }
            });
            return true;
        case 467: // fldrslt
            return true;
        case 838: // pict
            getReader().changeDestination(new Dst_PICT(getReader(), this));
            return true;
        case 20002: // shppict: the picture as a reader of shapes takes it; its \pict is read
            return true;
        case 705: // nonshppict: the same picture again for readers without shapes, skipped
            getReader().changeDestination(new Dst_IGNORE(getReader()));
            return true;
        case 203: // chpgn: the page number, as a PAGE field whose result the layout shows as the page's number
            addContent(new FldChar(0));
            addContent(new InstrText(" PAGE "));
            addContent(new FldChar(1));
            handleText("1");
            addContent(new FldChar(2));
            return true;
        default:
            return chp.handleControlWord(controlWord) || brc.handleControlWord(controlWord);
        }
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        runOpen = false;
        switch (controlWord.getKey())
        {
        case 660: // ls
            listId = parameter;
            pPr.setListPr(new W_listPr(listLevel, listId, new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1}));
            return true;
        case 573: // ilvl
            listLevel = parameter;
            if (listId > 0)
            {
                pPr.setListPr(new W_listPr(listLevel, listId, new int[] {1, 1, 1, 1, 1, 1, 1, 1, 1}));
            }
            return true;
        case 173: // cellx
            cellEdges.add(parameter);
            return true;
        case 1009: // s
        {
            Style style = getReader().getStyle(parameter);
            if (style != null)
            {
                pPr.setPStyle(style.getStyleId());
            }
            return true;
        }
        case 618: // li
        case 619: // lin
            pPr.setIndLeft(parameter, 0);
            return true;
        case 990: // ri
            pPr.setIndRight(parameter, 0);
            return true;
        case 445: // fi
            pPr.setIndFirstLine(parameter, 0);
            return true;
        case 1039: // sb
            pPr.setSpacingBefore(Math.max(0, parameter), 0);
            return true;
        case 1011: // sa
            pPr.setSpacingAfter(Math.max(0, parameter), 0);
            return true;
        case 1095: // sl: at least the value, exactly its absolute value when negative; 0 is single
            if (parameter != 0)
            {
                setLineSpacing(Math.abs(parameter), parameter < 0 ? 2 : 1);
            }
            return true;
        case 1096: // slmult: 1 makes a positive sl a multiple of single spacing (240)
            if (parameter == 1 && pPr.getSpacingLine() != null && pPr.getSpacingLine().getRule() == 1)
            {
                setLineSpacing(pPr.getSpacingLine().value, 0);
            }
            return true;
        default:
            return chp.handleControlWord(controlWord, parameter) || brc.handleControlWord(controlWord, parameter);
        }
    }

    /**
     * The old line spacing is dropped first, so the new one starts from the value and rule given.
     */
    private void setLineSpacing(int value, int rule)
    {
        pPr.remove(W_pPr.SPACING_LINE);
        pPr.setLineValue(value);
        pPr.setLineRule(rule);
    }

    @Override
    public void begingroup()
    {
        runOpen = false;
        depth++;
        chp.begingroup();
        pPrStack.push((W_pPr) pPr.clone());
    }

    @Override
    public void endgroup()
    {
        runOpen = false;
        depth--;
        while (!fieldDepths.isEmpty() && depth < fieldDepths.peek())
        {
            fieldDepths.pop();
            fieldNestLevel--;
            addContent(new FldChar(2));
        }
        chp.endgroup();
        if (!pPrStack.isEmpty())
        {
            pPr = pPrStack.pop();
        }
    }

    @Override
    public void close()
    {
        handleRemainParagraph();
    }
}
