/*
 * Builds the body of the document being read, one SectionBlock at a time. Paragraphs and tables
 * finished by the shared par helper are appended to the current block. A section-break key hands
 * that block to the reader's word document and opens a new one, telling SEP which block came
 * before. Annotation keys build one CommentParagraph across several sub-destinations before it is
 * attached to a run. Words not claimed here fall through to SEP and then PAR, and close() flushes
 * the last section and, on clipboard import, hides leading content and enables trailing content.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.comment.Dst_ANNOTATION;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATNAUTHOR;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATNID;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATRFEND;
import com.tf.write.filter.rtf.destinations.comment.Dst_ATRFSTART;
import com.tf.write.filter.rtf.destinations.field.Dst_XE;
import com.tf.write.filter.rtf.destinations.ftnedn.Dst_FOOTNOTE;
import com.tf.write.filter.xmlmodel.wordml.Endnote;
import com.tf.write.filter.xmlmodel.wordml.Footnote;
import com.tf.write.filter.xmlmodel.wordml.Paragraph2;
import com.tf.write.filter.xmlmodel.wordml.Run;
import com.tf.write.filter.xmlmodel.wordml.Table;
import com.tf.write.filter.xmlmodel.wordml.W_sectPr;

import tfm.bordersxml.SectionBlock;
import tfm.elements.CommentParagraph;

public class Doc_Body extends ParaAddableDst
{

    /**
     * Section property state, built with par's border object; it is asked about any control word
     * this class does not claim.
     */
    private SEP sep = null;
    private SectionBlock curSect = null;
    /**
     * Block that was current before the latest newSection call (null before the first break);
     * close() uses it as the last section when curSect is still empty.
     */
    private SectionBlock preSection = null;
    /**
     * Incremented by every newSection, including the one in the constructor, so it is at least 1
     * afterwards; close() uses it to tell one section from several on clipboard import.
     */
    private int sectionCount = 0;

    /**
     * Comment filled in by the destinations started from keys 77, 80 and 65; make_comment creates
     * it lazily, and key 65 hands it to a run and clears it so the next annotation starts a new
     * one.
     */
    private CommentParagraph comment = null;
    /**
     * Passed to every footnote destination created here; true until key 200 is seen, after which
     * later footnotes get false.
     */
    private boolean footnoteSuppressRef = true;

    public Doc_Body(RTFReader doc)
    {
        super(doc);
        sep = new SEP(doc, par.getBRC());
        // Opening the first section here means curSect is non-null for every later call.
        newSection();
    }

    private void endSection()
    {
        // Pending table and paragraph are flushed first so they become children of curSect before
        // it is handed to the word document.
        par.handleRemainTable();
        par.handleRemainParagraph();
        getReader().getWordDocument().setSection(curSect);
    }

    private CommentParagraph make_comment()
    {
        if (comment == null)
        {
            comment = new CommentParagraph();
        }

        return comment;
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#addParagraph()
     */
    @Override
    public void addParagraph()
    {
        // Paragraphs inside a table go to par's table handling instead of the section; a null
        // paragraph adds nothing, and the slot is cleared in every case so the next text starts a
        // fresh paragraph.
        if (par.isInTbl())
        {
            par.handleTblPara();
        }
        else if (par.getPARA() != null)
        {
            curSect.addChild(par.getPARA());
        }
        par.setPARA(null);
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#addTable()
     */
    @Override
    public void addTable()
    {
        curSect.addChild(par.get_table());
        par.set_table(null);
    }

    public void add_endnote(Endnote endnote)
    {
        // The note attaches to the last run of the current paragraph; with no run yet it is
        // silently dropped.
        Run lastRun = par.getLastRun();

        if (lastRun != null)
        {
            lastRun.setEndnote(endnote);
        }
    }

    public void add_footnote(Footnote footnote)
    {
        Run lastRun = par.getLastRun();

        if (lastRun != null)
        {
            lastRun.setFootnote(footnote);
        }
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#close()
     */
    @Override
    public void close()
    {
        // On clipboard import, when no paragraph is pending and the section already ends in a
        // paragraph, an empty paragraph is appended after it.
        if (getReader().isClipboardImport() && par.getPARA() == null && curSect.lastChild() instanceof Paragraph2)
        {
            Paragraph2 para = new Paragraph2();
            curSect.addChild(para);
        }

        par.close();

        // An empty current section is not handed over; this is what makes preSection the last
        // section below.
        if (curSect.childCount() > 0)
        {
            endSection();
        }

        // Section 합치기
        SectionBlock firstSect = getReader().getWordDocument().getSettings();
        // Example: after a trailing section break curSect has 0 children and preSection is set, so
        // lastSect is preSection; with content, or when no earlier section exists, it is curSect.
        SectionBlock lastSect = curSect.childCount() > 0 || preSection == null ? curSect : preSection;
        if (getReader().isClipboardImport())
        {
            // Several sections hide the whole block; exactly one hides only its first child, or,
            // when it has a single child, that paragraph's first run or that table; zero fails the
            // assertion and returns.
            if (sectionCount > 1)
            {
                firstSect.setHidden(true);
            }
            else if (sectionCount == 1)
            {
                if (firstSect.childCount() > 1)
                {
                    firstSect.firstChild().setHidden(true);
                }
                else
                {
                    if (firstSect.firstChild() instanceof Paragraph2)
                    {
                        Paragraph2 p = (Paragraph2) firstSect.firstChild();
                        if (p.getRunCount() == 0)
                        {
                            // A lone empty paragraph returns here, so the enabling step for the
                            // last section is skipped as well.
                            return;
                        }
                        Run run = (Run) p.getFirstRun();
                        run.setHidden(true);
                    }
                    else
                    {
                        ((Table) firstSect.firstChild()).setHidden(true);
                    }
                }
            }
            else
            {
                if (Assertions.enabled)
                {
                    Assertions.check(false, "section이 하나 이상 있어야 합니다..", true);
                }
                return;
            }

            // The last paragraph is enabled whole when it has no runs, otherwise only its last
            // run; any other last child is treated as a Table.
            if (lastSect.lastChild() instanceof Paragraph2)
            {
                Paragraph2 p = (Paragraph2) lastSect.lastChild();
                if (p.getRunCount() == 0)
                {
                    p.setEnabled(true);
                }
                else
                {
                    Run run = (Run) p.getLastRun();
                    run.setEnabled(true);
                }
            }
            else
            {
                ((Table) lastSect.lastChild()).setEnabled(true);
            }
        }
    }

    /**
     * @return paragraph
     */
    public PAR getPAR()
    {
        return this.par;
    }

    /**
     * @return sep
     */
    public SEP getSEP()
    {
        return this.sep;
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord)
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        // Keys listed here start sub-destinations or manage sections; any other key, and key 838
        // outside a field, falls through to SEP and then PAR.
        switch (controlWord.getKey())
        {
            case 65:
                Dst_ANNOTATION dst_ANNOTATION = new Dst_ANNOTATION(this.getReader(), make_comment());
                // The last run loses its annotation-ref flag and a new run carrying the comment is
                // added; comment is then nulled so later author or id keys build a fresh
                // CommentParagraph.
                par.getLastRun().setAnnotationRef(false);
                par.makeRUN().setComment(comment);
                par.addCurrentRun();
                comment = null;
                getReader().changeDestination(dst_ANNOTATION);
                return true;

            case 85:
                Dst_ATRFSTART dst_ATRFSTART = new Dst_ATRFSTART(this.getReader());
                par.makePARA(); // start Dst에서는 삽입하지 않고, 대기시켜야 한다. 일단 Para를 선언해야함.
                // The new paragraph becomes the run parent, and the start marker is visited into
                // it before switching.
                par.setRunParent(par.getPARA());
                par.getRunParent().visit(dst_ATRFSTART.get_commentStart());
                getReader().changeDestination(dst_ATRFSTART);
                return true;

            case 84:
                Dst_ATRFEND dst_ATRFEND = new Dst_ATRFEND(this.getReader());
                // Uses whatever run parent is current, such as the one set by key 85, to receive
                // the end marker.
                par.getRunParent().visit(dst_ATRFEND.get_commentEnd());
                getReader().changeDestination(dst_ATRFEND);
                return true;

            case 77:
                Dst_ATNAUTHOR dstATNAUTHOR = new Dst_ATNAUTHOR(this.getReader(), make_comment());
                getReader().changeDestination(dstATNAUTHOR);
                return true;

            case 80:
                Dst_ATNID dst_ATNID = new Dst_ATNID(this.getReader(), make_comment());
                getReader().changeDestination(dst_ATNID);
                return true;

            case 1050:
                // endSection runs before the child check so flushed content is counted; a section
                // with no children still gets an empty paragraph before the next one opens.
                endSection();
                if (curSect.childCount() == 0)
                {
                    Paragraph2 p = new Paragraph2();
                    curSect.addChild(p);
                }
                newSection();
                return true;

            case 838:
                // ignored while nested inside a field, otherwise handled by SEP / PAR
                if (par.getFieldNestLevel() > 0)
                {
                    Dst_IGNORE dstIGNORE = new Dst_IGNORE(this.getReader());
                    getReader().changeDestination(dstIGNORE);
                    return true;
                }
                break;

            case 483:
            {
                Dst_FOOTNOTE dstFootNote = new Dst_FOOTNOTE(this.getReader());
                dstFootNote.set_suppressRef(footnoteSuppressRef);
                getReader().changeDestination(dstFootNote);
            }
                return true;

            case 1051:
                initCurSectionProps();
                return true;

            case 200:
                footnoteSuppressRef = false; // footnote 상수 참조 후에는 옵션을 끈다.
                handleText(null);
                return true;

            case 1382:
                Dst_XE dstXE = new Dst_XE(this.getReader(), par.makePARA());
                getReader().changeDestination(dstXE);
                return true;
        }

        // SEP sees the word first; PAR is asked only when SEP declines.
        return sep.handleControlWord(controlWord) || par.handleControlWord(controlWord);
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord,int)
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        // Parameterized words go to the superclass handler first and reach SEP only if it
        // declines.
        return super.handleControlWord(controlWord, parameter) || sep.handleControlWord(controlWord, parameter);
    }

    public void initCurSectionProps()
    {
        // SEP is reset to defaults and its current properties replace those newSection gave the
        // open section.
        sep.setDefaultProperties();
        curSect.sectPr = sep.getCurSectPr();
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#initParagraph()
     */
    @Override
    public void initParagraph()
    {
    }

    /**
     * @return footnoteSuppressRef
     */
    public boolean isFootnoteSuppressRef()
    {
        return footnoteSuppressRef;
    }

	/* (non-Javadoc)
	 * @see com.tf.write.filter.rtf.destinations.ParaAddableDst#isHdrFtr()
	 */
	@Override
	public boolean isHdrFtr() {
		return false;
	}

    public void newSection()
    {
        // SEP and preSection both receive the outgoing block (null on the first call) before
        // curSect is replaced, so SEP knows the previous section when it builds the new
        // properties.
        SectionBlock pre = curSect == null ? null : curSect;
        sep.setPreSect(pre);
        preSection = pre;
        curSect = new SectionBlock();
        W_sectPr sectPr = sep.newSectionProperties();
        curSect.sectPr = sectPr;
        sectionCount++;
    }

    /**
     * @param suppressFootnoteRef the footnoteSuppressRef to set
     */
    public void setFootnoteSuppressRef(boolean suppressFootnoteRef)
    {
        this.footnoteSuppressRef = suppressFootnoteRef;
    }
}
