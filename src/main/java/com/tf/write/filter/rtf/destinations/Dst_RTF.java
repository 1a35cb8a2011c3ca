/*
 * Root destination of the document. Its constructor creates the DOP, the Doc_Body and one shared
 * UnknownDestination, installs fresh document and custom property objects on the word document,
 * and pushes the default uc value. Text, bytes, Unicode, group and open/close events are passed to
 * Doc_Body unchanged. Control words are tried against DOP, then Doc_Body, and only then against
 * the keys handled here, which mostly switch the reader to a dedicated table or property
 * destination. Parameterized words follow the same order and set the code page, the charset name
 * and the default font numbers kept here.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.common.i18n.CodePage;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.colortbl.Dst_COLORTBL;
import com.tf.write.filter.rtf.destinations.drawingobject.Dst_BACKGROUND;
import com.tf.write.filter.rtf.destinations.filetbl.Dst_FILETBL;
import com.tf.write.filter.rtf.destinations.fonttbl.Dst_FONTTBL;
import com.tf.write.filter.rtf.destinations.generator.Dst_GENERATOR;
import com.tf.write.filter.rtf.destinations.info.Dst_INFO;
import com.tf.write.filter.rtf.destinations.info.Dst_USERPROPS;
import com.tf.write.filter.rtf.destinations.list.Dst_LISTOVERRIDETABLE;
import com.tf.write.filter.rtf.destinations.list.Dst_LISTTABLE;
import com.tf.write.filter.rtf.destinations.oldprop.Dst_OLDPROP;
import com.tf.write.filter.rtf.destinations.pgptbl.Dst_PGPTBL;
import com.tf.write.filter.rtf.destinations.protusertbl.Dst_PROTUSERTBL;
import com.tf.write.filter.rtf.destinations.revtbl.Dst_REVTBL;
import com.tf.write.filter.rtf.destinations.rsidtbl.Dst_RSIDTBL;
import com.tf.write.filter.rtf.destinations.stylesheet.Dst_LATENTSTYLES;
import com.tf.write.filter.rtf.destinations.stylesheet.Dst_STYLESHEET;

import tfm.docprops.CustomProperties;
import tfm.docprops.DocumentProperties;

public class Dst_RTF extends Destination
{

    /**
     * Pushed by the constructor as the initial uc value.
     */
    public static final int DEFAULT_UC = 1;
    /**
     * Starts at 67, itself one of the keys the charset switch accepts, and becomes the key of
     * whichever of 67, 671, 766 or 767 is read.
     */
    private int charset = 67;
    private int deff = 0;
    /**
     * These four font numbers stay -1 until key 279 or one of keys 1141 to 1144 sets them.
     */
    private int stshfdbch = -1;
    private int stshfloch = -1;
    private int stshfhich = -1;
    private int stshfbi = -1;
    private DOP dop = null;
    private Doc_Body doc_body = null;
    /**
     * One instance reused for every unrecognized type-0 word rather than one per group.
     */
    private UnknownDestination unknownDestination = null;

    private DocumentProperties oDocPr = null;
    private CustomProperties oCustomDocPr = null;

    public Dst_RTF(RTFReader doc)
    {
        super(doc);
        oDocPr = new DocumentProperties();
        // The property objects are kept here as well, so the info, user-property and generator
        // destinations fill the same instances the word document holds.
        getReader().getWordDocument().docSettings = oDocPr;

        oCustomDocPr = new CustomProperties();
        getReader().getWordDocument().docProps = oCustomDocPr;

        this.dop = new DOP(getReader());
        // Doc_Body's constructor opens the first section, so the body is ready before any control
        // word arrives.
        doc_body = new Doc_Body(getReader());
        unknownDestination = new UnknownDestination(getReader());
        pushUC(DEFAULT_UC);
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#begingroup()
     */
    @Override
    public void begingroup()
    {
        // Group, byte, text and Unicode events are not handled at this level at all; each goes
        // straight to the body.
        doc_body.begingroup();
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#close()
     */
    @Override
    public void close()
    {
        // Closing the document closes the body, which flushes its last section.
        doc_body.close();
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#endgroup()
     */
    @Override
    public void endgroup()
    {
        doc_body.endgroup();
    }

    /**
     * @return charset
     */
    public int getCharset()
    {
        return charset;
    }

    /**
     * @return dop
     */
    public DOP getDOP()
    {
        return dop;
    }

    /**
     * @return deff
     */
    public int getDeff()
    {
        return this.deff;
    }

    /**
     * @return stshfbi
     */
    public int getStshfbi()
    {
        return stshfbi;
    }

    /**
     * @return stshfdbch
     */
    public int getStshfdbch()
    {
        return stshfdbch;
    }

    /**
     * @return stshfhich
     */
    public int getStshfhich()
    {
        return stshfhich;
    }

    /**
     * @return stshfloch
     */
    public int getStshfloch()
    {
        return stshfloch;
    }

    /**
     * @return doc_body
     */
    public Doc_Body get_docBody()
    {
        return doc_body;
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#handleBytes(byte[])
     */
    @Override
    public void handleBytes(byte[] data)
    {
        doc_body.handleBytes(data);
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord)
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        // DOP control words.
        if (dop.handleControlWord(controlWord))
        {
            return true;
        }

        // Doc_body control words.
        if (doc_body.handleControlWord(controlWord))
        {
            // When the body accepted the word but SEP still reports no section start, the open
            // section first gets default properties and the word is replayed to SEP so it takes
            // effect on top of those defaults.
            if (doc_body.getSEP().isNotYetSectd())
            {
                this.doc_body.initCurSectionProps();
                doc_body.getSEP().handleControlWord(controlWord);
            }
            return true;
        }

        // Only words neither DOP nor the body claimed reach this switch.
        switch (controlWord.getKey())
        {
        case 67:
        case 671:
        case 766:
        case 767:
            // The key itself serves as the charset value stored here and passed to the reader.
            this.charset = controlWord.getKey();
            getReader().setCharacterSet(this.charset);
            break;

        case 994:
            Dst_RSIDTBL dst_RSIDTBL = new Dst_RSIDTBL(this.getReader());
            getReader().changeDestination(dst_RSIDTBL);
            break;

        // Accepted but ignored: it returns true with no effect.
        case 1001:
            break;

        // INFO beginning.
        case 576:
            Dst_INFO dst_INFO = new Dst_INFO(this.getReader(), oDocPr);
            getReader().changeDestination(dst_INFO);
            break;
        // INFO end.

        // USERPROPS beginning.
        case 1354:
            Dst_USERPROPS dst_USERPROPS = new Dst_USERPROPS(getReader(), oCustomDocPr);
            getReader().changeDestination(dst_USERPROPS);
            break;
        // USERPROPS end.

        // STYLESHEET beginning.
        case 1145:
            Dst_STYLESHEET dst_STYLESHEET = new Dst_STYLESHEET(this.getReader());
            getReader().changeDestination(dst_STYLESHEET);
            break;
        // STYLESHEET end.

        case 748:
        case 749:
        case 750:
        case 751:
            // Four keys share this case, and a new old-property destination is created each time.
            getReader().changeDestination(new Dst_OLDPROP(getReader()));
            return true;

        case 821:
            Dst_PGPTBL dst_PGPTBL = new Dst_PGPTBL(this.getReader());
            getReader().changeDestination(dst_PGPTBL);
            break;

        // PROTUSERTBL beginning.
        case 10016:
            Dst_PROTUSERTBL protUserTbl = new Dst_PROTUSERTBL(getReader());
            getReader().changeDestination(protUserTbl);
            break;
        // PROTUSERTBL end.

        case 94:
            Dst_BACKGROUND dst_BACKGROUND = new Dst_BACKGROUND(this.getReader());
            getReader().changeDestination(dst_BACKGROUND);
            break;

        case 257:
            getReader().changeDestination(new Dst_COLORTBL(getReader()));
            break;

        case 646:
            getReader().changeDestination(new Dst_LISTOVERRIDETABLE(getReader()));
            break;

        case 459:
            getReader().changeDestination(new Dst_FILETBL(getReader()));
            break;

        case 477:
            getReader().changeDestination(new Dst_FONTTBL(getReader()));
            return true;

        case 986:
            getReader().changeDestination(new Dst_REVTBL(getReader()));
            break;

        case 10000:
            getReader().changeDestination(new Dst_LATENTSTYLES(getReader()));
            break;

        case 652:
            getReader().changeDestination(new Dst_LISTTABLE(getReader()));
            break;

        case 543:
            getReader().changeDestination(new Dst_GENERATOR(getReader(), oDocPr));
            break;

        default:
            // remaining words of type 0 go to the unknown destination
            if (controlWord.getType() == 0)
            {
                getReader().changeDestination(this.unknownDestination);
                break;
            }
            // Unrecognized words of any type other than 0 are reported as unhandled.
            return false;
        }

        return true;
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord,int)
     */
    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        // Same precedence and SEP replay as the handler without a parameter.
        if (dop.handleControlWord(controlWord, parameter))
        {
            return true;
        }

        if (doc_body.handleControlWord(controlWord, parameter))
        {
            if (doc_body.getSEP().isNotYetSectd())
            {
                this.doc_body.initCurSectionProps();
                doc_body.getSEP().handleControlWord(controlWord, parameter);
            }
            return true;
        }

        switch (controlWord.getKey())
        {
        case 68:
        {
            // 글 자셋 구하는 소스코드 - 시작
            getReader().setCodePage(parameter);
            // The parameter is both stored as the code page and mapped through CodePage to a Java
            // charset name for the reader.
            String javaCharset = CodePage.toJavaCharsetName(parameter);
            getReader().setCharset(javaCharset);
            // 글 자셋 구하는 소스코드 - 끝

            return true;
        }
        case 279:
            // Key 279 resets all four font numbers, overwriting earlier per-script values; e.g.
            // 279 with 2 and then 1142 with 5 leaves stshfdbch at 5 and the rest at 2, while the
            // reverse order leaves all four at 2.
            this.deff = parameter;
            // To use deff
            this.stshfdbch = this.deff;
            this.stshfloch = this.deff;
            this.stshfhich = this.deff;
            this.stshfbi = this.deff;
            break;

        case 1141:
            this.stshfbi = parameter;
            break;

        case 1142:
            this.stshfdbch = parameter;
            break;

        case 1143:
            this.stshfhich = parameter;
            break;

        case 1144:
            this.stshfloch = parameter;
            break;

        default:
            return false;
        }

        return true;
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#handleText(java.lang.String)
     */
    @Override
    public void handleText(String text)
    {
        doc_body.handleText(text);
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#handleUnicode(int)
     */
    @Override
    public void handleUnicode(int unicodeChar)
    {
        doc_body.handleUnicode(unicodeChar);
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#isUnicodeOccurred()
     */
    @Override
    public boolean isUnicodeOccurred()
    {
        return doc_body.isUnicodeOccurred();
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#open()
     */
    @Override
    public void open()
    {
        doc_body.open();
    }

    /**
     * @see com.tf.write.filter.rtf.destinations.Destination#setUnicodeOccurred(boolean)
     */
    @Override
    public void setUnicodeOccurred(boolean isUnicodeOccurred)
    {
        doc_body.setUnicodeOccurred(isUnicodeOccurred);
    }
}
