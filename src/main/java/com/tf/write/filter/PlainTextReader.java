package com.tf.write.filter;

import com.tf.base.Fragile;
import com.tf.common.util.FileTypeDetector;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.write.constant.TextConstants;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.ModelElement;
import com.tf.write.model.ModelException;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Run;
import com.tf.write.model.TextModel;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.RunPropertyHelper;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableStyle;
import office.docio.DocumentSession;
import office.docio.RoBinary;
import tfm.event.IFastDocumentLoadListener;
import tfm.memory.MemoryManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Reads plain text files. The special characters( TAB and newline ) is imported.
 */
public class PlainTextReader implements Fragile, IWriteImporter, DirectTextImporter,
        PlainTextImporter {
/*
 * Iterates over the element tree in document order, descending into elements that are not leaves.
 * */
    private static class FastElementNextIterator {
        FastElementNextIterator(ModelElement rootElement) {
            count = 0;
            capacity = 4;
            root = rootElement;
        }

        private ModelElement begin() {
            ModelElement first = null;
            if(root != null) {
                array = new ArrayItem[capacity];
                if(root.getChildCount() != 0) {
                    array[count] = new ArrayItem(root);
                    count++;
                }
                first = root;
            }
            return first;
        }

        final ModelElement next() {
            ModelElement element = null;
            if(array != null) {
                if(count != 0) {
                    ArrayItem top = array[count - 1];
                    ModelElement parent = top.element;
                    int i = top.index;
                    if(i + 1 < parent.getChildCount()) {
                        element = parent.getChild(++i);
                        if(element.isLeaf())
                            top.index++;
                        else
                        if(count < capacity) {
                            array[count] = new ArrayItem(element);
                            count++;
                        } else {
                            grow();
                            array[count] = new ArrayItem(element);
                            count++;
                        }
                    } else {
                        count--;
                        if(count > 0) {
                            array[count - 1].index++;
                            element = next();
                        }
                    }
                }
            } else {
                element = begin();
            }
            return element;
        }

        private void grow() {
            capacity *= 2;
            ArrayItem grown[] = new ArrayItem[capacity];
            System.arraycopy(array, 0, grown, 0, count);
            array = grown;
        }

        private ModelElement root;

        private ArrayItem array[] = null;
        private int count;
        private int capacity;

        private class ArrayItem implements Cloneable {

            @Override
            protected Object clone()
                    throws CloneNotSupportedException {
                return super.clone();
            }

            ArrayItem(ModelElement parent
                     ) {
                super();

                element = parent;
                index = -1;
            }

            ModelElement element;
            int index;
        }
    }

    private DocumentSession documentSession;
    private int pPrIndex;
    private final int LINE_SPACING_100 = 240;
    private int rPrIndex;
    private int pBreakIndex ;
    private IFastDocumentLoadListener mFastDocumentLoadListener;


    /**
     * Constructor
     */
    public PlainTextReader(DocumentSession parent) {
        pPrIndex = -1;
        rPrIndex = -1;
        pBreakIndex = -1;

        this.documentSession = parent;
    }

    private String textEncoding;

    @Override
    public void setTextEncoding(String encoding){
        textEncoding = encoding;
    }

    public String getTextEncoding() {

        return textEncoding;
    }

    /**
     * Adds a new <code>Run</code> to the given <code>ModelElement</code>
     */
    private void addRun(ModelElement paragraph, Run run, String s) {
        try {
            TextModel tm = paragraph.getTextModel();
            int startOffset = tm.getLastIndex();
            tm.append(s);
            int endOffset = startOffset + s.length();


            run.setStartOffset(startOffset);
            run.setEndOffset(endOffset);
            if(run.getPropertiesIndex() == -1) {
                int propertiesIndex = getTextRunProperties(run);
                run.setPropertiesIndex(propertiesIndex);
            }

            paragraph.addChild(run);
        } catch(ModelException modelexception) {
            modelexception.printStackTrace();
        }
    }

    @Override
    public void closeImporter() {
    }


    @Override
    public void addIFastLoadingListener(IFastDocumentLoadListener mFastDocumentLoadListener) {
        this.mFastDocumentLoadListener = mFastDocumentLoadListener;
    }


    public void fireLoadedElement(ModelElement paragraph) {
        if(mFastDocumentLoadListener != null) {
            mFastDocumentLoadListener.onElementLoaded(paragraph);
        }
    }

    private void close() {
        if(mFastDocumentLoadListener != null) {
            mFastDocumentLoadListener.onLoadFinished();
        }
    }

    /**
     * Ends a <code>Paragraph</code>, creating it first if none is given.
     */
    private void endParagraph(ModelElement paragraph,
                              ModelElement parent) {
        if(paragraph == null) {
            paragraph = parent.getTextModel().createIterator(
                    DocumentConstants.PARAGRAPH,
                    parent);
            parent.addChild(paragraph);
        }


        Run run = paragraph.getTextModel().createRun(
                DocumentConstants.RUN,
                paragraph);

        int rPrIndex = getPBreakRunProperties(run);
        run.setPropertiesIndex(rPrIndex);

        addRun(paragraph, run, TextConstants.PARAGRAPH_MARK);
        
        fireLoadedElement(paragraph);
    }

    /**
     * Flushes the uncommited text into <code>Paragraph</code><code>head</code> as a <code>Run</code>.
     */
    private ModelElement flush(int startpos, int endpos, char chars[],
                               ModelElement paragraph, ModelElement parent) {
        if(endpos > startpos) {
          TextModel textModel = parent.getTextModel();

            if(paragraph == null) {
                paragraph = textModel.createIterator(
                        DocumentConstants.PARAGRAPH,
                        parent);
                int rPrIndex = getDefaultParagraphProperties(paragraph);
                paragraph.setPropertiesIndex(rPrIndex);
                parent.addChild(paragraph);
            }

            Run run = textModel.createRun(
                    DocumentConstants.RUN,
                    paragraph);

            int len = endpos - startpos;
            char[] filtered = new char[len];
            // Filter out some characters which XML can't contain.
            int k = 0;
            for (int i = startpos; i < endpos; i++) {
                char ch = chars[i];
                boolean shouldWrite;

                shouldWrite = ch == 0x09 // TAB
                        || ch == 0x0a // Line feed
                        || ch == 0x0d // CR
                        || ch >= 0x20 && ch <= 0xd7ff
                        || ch >= 0xd800 && ch <= 0xdfff // surrogate halves of supplementary characters
                        || ch >= 0xe000 && ch <= 0xfffd
                        || ch >= 0x10000 && ch <= 0x10ffff;

                if (shouldWrite)
                    filtered[k++] = ch;
            }
            String s = new String(filtered, 0, k);
            addRun(paragraph, run, s);
        }

        return paragraph;
    }

    private int getDefaultParagraphProperties(ModelElement parent){
        if(pPrIndex == -1){
            ParagraphProperties pProperties = new ParagraphProperties();

            //set line-spacing
            pProperties.setLineSpacing(360);
            pProperties.setLineSpacingRule(0);

            pPrIndex = parent.getPropertiesPool().addProperties(pProperties);
        }

        return pPrIndex;
    }

    private int getPBreakRunProperties(ModelElement parent) {
        if(pBreakIndex == -1) {
            RunProperties props = new RunProperties();
            props.setRunType(5);

            pBreakIndex = parent.getPropertiesPool().addProperties(props);
        }

        return pBreakIndex;
    }

    private int getTextRunProperties(ModelElement parent){
        if(rPrIndex == -1) {
            RunProperties props = new RunProperties();
            props.setRunType(0);
            props.setFontSize(24);
            rPrIndex = parent.getPropertiesPool().addProperties(props);
        }

        return rPrIndex;
    }

    /**
     * Reads the plain text from an input stream, processes it, and creates the document
     */
    private void read(InputStream inputstream, BaseWriteModel baseWordModel
                     )
            throws FilterException {

        baseWordModel.setDisabled(true);

        /*
         * Creates the default ParagraphStyle.
         */
        ParagraphStyle paraStyle = new ParagraphStyle();
        paraStyle.setDefault(true);
        paraStyle.setName("Normal");

        ParagraphProperties pProps = new ParagraphProperties();

        PropertiesPool pPool = baseWordModel.getPropertiesPool();
        paraStyle.setParagraphPropertiesIndex(pPool.addProperties(pProps));
        paraStyle.setRunPropertiesIndex(pPool.addProperties(new RunProperties()));

        pPool.addStyle(paraStyle);

        /*
         * Creates the default CharacterStyle.
         */
        CharacterStyle charStyle = new CharacterStyle();
        charStyle.setDefault(true);
        charStyle.setName("Default Paragraph Font");
        charStyle.setRunPropertiesIndex(pPool.addProperties(new RunProperties()));


        pPool.addStyle(charStyle);

        /*
         * Creates the default TableStyle.
         */
        TableStyle tableStyle = new TableStyle();
        tableStyle.setDefault(true);
        tableStyle.setName("Normal Table");
        pPool.addStyle(tableStyle);

        /*
         * Creates the default ListStyle.
         */
        ListStyle listStyle = new ListStyle();
        listStyle.setDefault(true);
        listStyle.setName("No List");
        pPool.addStyle(listStyle);


        int mainIndex = baseWordModel.createStory(DocumentConstants.MAIN_STORY);

        TextModel textModel = baseWordModel.getStory(mainIndex);
        textModel.onModelChanged();


        ModelElement currentParagraph = null;
        BufferedReader inputreader = null;


        /*
         * Creates the SectionProperties.
         */
        ModelElement docRoot = textModel.getCurrentElement();
        if (docRoot.getPropertiesIndex() == -1) {
            int sPrIndex = docRoot.getPropertiesPool().addProperties(new SectionProperties());
            docRoot.setPropertiesIndex(sPrIndex);
        }


        int lastspace = 0;
        boolean cr_read = false;

        char[] text = new char[0x1000 * 10];

        try {
            inputreader = new BufferedReader(new InputStreamReader(inputstream, textEncoding), text.length);

            for(; (lastspace = inputreader.read(text, 0, text.length)) != -1;) {
                int last = 0;

                for(int i = 0; i < lastspace; i++) {
                    switch(text[i]) {
                    case '\t':
                    case '\u000B':
                    case '\u000C':
                    case '\u000E': {
                        if (cr_read) {
                            endParagraph(currentParagraph, docRoot);
                            currentParagraph = null;
                            cr_read = false;
                        }
                        currentParagraph = flush(last, i, text,
                                currentParagraph, docRoot);
                        if (currentParagraph == null) {
                            currentParagraph = docRoot.getTextModel().createIterator(
                                    DocumentConstants.PARAGRAPH, docRoot);
                            docRoot.addChild(currentParagraph);
                        }
                        Run run = currentParagraph.getTextModel().createRun(
                                DocumentConstants.RUN, currentParagraph);
                        // only a TAB is kept as text, other control characters are dropped
                        if (text[i] == '\t') {
                            addRun(currentParagraph, run, "\t");
                            RunProperties tabProps = new RunProperties();
                            tabProps.setRunType(3);
                            run.setPropertiesIndex(pPool.addProperties(tabProps));
                        }
                        last = i + 1;
                        break;
                    }

                    case '\n': // 10
                        endParagraph(cr_read
                                ? flush(last, i - 1, text, currentParagraph, docRoot)
                                : flush(last, i, text, currentParagraph, docRoot), docRoot);
                        currentParagraph = null;
                        cr_read = false;
                        last = i + 1;
                        break;

                    case '\r': // 13
                        if (cr_read) {
                            endParagraph(currentParagraph, docRoot);
                            endParagraph(null, docRoot);
                            currentParagraph = null;
                            cr_read = false;
                        } else {
                            currentParagraph = flush(last, i, text,
                                    currentParagraph, docRoot);
                            cr_read = true;
                        }
                        last = i + 1;
                        break;

                    default:
                        if (cr_read) {
                            endParagraph(currentParagraph, docRoot);
                            currentParagraph = null;
                            cr_read = false;
                            last = i;
                        }
                        break;
                    }
                }
                currentParagraph = flush(last, lastspace, text, currentParagraph, docRoot);
            }
            if(cr_read) {
                endParagraph(currentParagraph, docRoot);
            } else if(docRoot.getChildCount() == 0) {
                endParagraph(null, docRoot);
            } else if(currentParagraph != null && currentParagraph.getChildCount() > 0) {
                int lastkidx = currentParagraph.getChildCount() - 1;
                ModelElement lastChild = currentParagraph.getChild(lastkidx);
                if(!RunPropertyHelper.isParagraphMark(lastChild))
                    endParagraph(currentParagraph, docRoot);
            }
        } catch(UnsupportedEncodingException unsupportedencodingexception) {
            throw new FilterException(1);
        } catch(IOException ioexception) {
            throw new FilterException(1);
        } finally {
            if(inputreader != null)
                try {
                    inputreader.close();
                } catch(IOException ioexception1) {
                    ioexception1.printStackTrace();
                }
            if(MemoryManager.getInstance().isMemoryAvailable()) {
                updateElementPosition(textModel);
            }
            close();
        }
    }

    private void updateElementPosition(TextModel document) {
        try {
            FastElementNextIterator elementIterator = new FastElementNextIterator(document.getFirstNode());
            ModelElement element = null;
            while(true) {
                if((element = elementIterator.next()) == null) {
                    break;
                }
                if(element instanceof Run) {
                    ((Run) element).updatePosition();
                } else {
                    if(MemoryManager.getInstance().isMemoryAvailable()) {
                        continue;
                    }
                    throw new OutOfMemoryError("Out of memory on updateElementPostion - PlainTextReader");
                }
            }
        } catch(OutOfMemoryError outofmemoryerror) {
            throw outofmemoryerror;
        }
    }

    @Override
    public DocumentSession getDocumentSession() {
        return documentSession;
    }

    @Override
    public DrawingGroupContainer getDrawingGroupContainer() {
        return null;
    }

    @Override
    public InputStream getXmlSource() {
        return null;
    }

    public byte[] getXmlContent() {
        return null;
    }

    public UCSConverter getUCS() {
        return null;
    }

    public void setUCS(UCSConverter wmfConverter) {
    }

    @Override
    public void readContent(FileTypeDetector model, BaseWriteModel documentModel, ImportProperties props
                           ) throws FilterException {

        RoBinary rb = model.getSource();
        InputStream is = rb.createInputStream();
        try {
            read(is, documentModel);
        } finally {
            try {
                is.close();
            } catch (IOException ex) {
                // Ignore
            }
        }
    }

    @Override
    public boolean isDirectConversion() {

        return true;
    }
    @Override
    public Hashtable getDataTable() {
        return null;
    }

    @Override
    public void readContent(InputStream is, BaseWriteModel model, ImportProperties props)
            throws FilterException {
        read(is, model);
    }

    @Override
    public boolean isPasteMode() {
        return false;
    }
    @Override
    public void setPasteMode(boolean isPasteMode) {
    }
}
