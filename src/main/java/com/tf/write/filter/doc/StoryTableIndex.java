package com.tf.write.filter.doc;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.structure.FieldData;
import com.tf.write.model.struct.ByteArrayReader;

import java.util.Vector;

/**
 * 각 story마다 fc 배열과 FieldData 목록을 가지고 있고, 이를 하나의 table로 관리한다.
 */
public class StoryTableIndex {
    
    private Vector mainItems;
    
    private Vector headerItems;
    
    private Vector footnoteItems;
    
    private Vector annotationItems;
    
    private Vector macroItems;
    
    private Vector endnoteItems;
    
    private Vector textboxItems;
    
    private Vector headerTextboxItems;

    private int[] mainFc;

    private int[] headerFc;

    private int[] footnoteFc;

    private int[] annotationFc;

    private int[] macroFc;
    
    private int[] endnoteFc;
    
    private int[] textboxFc;
    
    private int[] headerTextboxFc;
    
    private WordDoc wordDoc = null;
    
    public StoryTableIndex(WordDoc wordDoc){
        this.wordDoc = wordDoc;
    }
    
    /**
     * 
     * @param wholeByte
     * @param startIndex section 시작위치
     * @param elementSize index size, index부터 나열된 map size
     * @param arrayToStore 읽혀진 index를 담아둘 배열
     * @param vectorToStore 읽혀진 FieldData vector
     * @param sectionType section 이름
     */
    private void readSection(ByteArrayReader wholeByte, int startIndex, int elementSize, 
            int[] arrayToStore, Vector vectorToStore, String sectionType){
        
        for (int i = 0; i < elementSize + 1; i++) {
            arrayToStore[i] = (int) wholeByte.readUInt(startIndex);
            startIndex += 4;
        }

        for (int i = 0; i < elementSize; i++) {
            FieldData fd = new FieldData();
            fd.read(wholeByte, startIndex);
            vectorToStore.add(fd);
            startIndex += 2;
        }
    }
    
    /**
     * wordStream에서 fc를 통해 FieldData를 찾아서 반환한다.
     * 
     * @param mainFc
     */
    public FieldData getMainItem(int mainFc) {
        if (this.mainFc == null) {
            return null;
        }
        for (int i = 0; i < mainItems.size(); i++) {
            if (this.mainFc[i] == mainFc) {
                return (FieldData) mainItems.get(i);
            }
        }

        return null;
    }
    
    /**
     * Story을 구분해서 해당하는 범위의 field data를 구한다.
     * 
     * @param currentStartFc
     * @param storyType
     */
    public FieldData getItemByType(int currentStartFc, int storyType) {
        FieldData fd;

        switch (storyType) {
        case 0:
            fd = getMainItem(currentStartFc);
            break;
        case 1:
            fd = getHeaderItem(currentStartFc);
            break;
        case 2:
            fd = getFootnoteItem(currentStartFc);
            break;
        case 3:
            fd = getAnnotationItem(currentStartFc);
            break;
        case 4:
            fd = getMacroItem(currentStartFc);
            break;
        case 5:
            fd = getEndnoteItem(currentStartFc);
            break;
        case 6:
            fd = getTextboxItem(currentStartFc);
            break;
        case 7:
            fd = getHeaderTextboxItem(currentStartFc);
            break;
        default:
            if (DebugLog.enabled) {
                DebugLog.check(false, "Invalid Value - textType: " + storyType, true);
            }
            fd = null;
        }
        
        return fd;
    }
    
    /**
     * Main story의 정보를 읽는다.
     * 
     * @param tableStream
     * @param index
     * @param size
     */
    public void loadMain(ByteArrayReader tableStream, int index, int size) {
        mainFc = new int[size + 1];
        mainItems = new Vector(size);

        readSection(tableStream, index, size, mainFc, mainItems, "Main");
    }
    
    
    /**
     * wordStream에서 fc를 통해 FieldData를 찾아서 반환한다.
     * 
     * @param textboxFc
     */
    public FieldData getHeaderItem(int textboxFc) {
        if (headerFc == null) {
            return null;
        }
        for (int i = 0; i < headerItems.size(); i++) {

            if (wordDoc.get_FC_header(headerFc[i]) == textboxFc) {
                return (FieldData) headerItems.get(i);
            }
        }

        return null;
    }
    
    /**
     * 메모리에 Header의 각 부분(나누어져있는)의 시작 index와 끝 index를 읽는다.
     * 
     * @param tableStream
     * @param index
     * @param size
     */
    public void loadHeader(ByteArrayReader tableStream, int index, int size) {
        headerFc = new int[size + 1];
        headerItems = new Vector(size);

        readSection(tableStream, index, size, headerFc, headerItems, "Header");
    }
    
    /**
     * wordStream에서 fc를 통해 FieldData를 찾아서 반환한다.
     * 
     * @param footnoteFc
     */
    public FieldData getFootnoteItem(int footnoteFc) {
        if (this.footnoteFc == null) {
            return null;
        }
        for (int i = 0; i < footnoteItems.size(); i++) {

            if (wordDoc.get_FC_footnote(this.footnoteFc[i]) == footnoteFc) {
                return (FieldData) footnoteItems.get(i);
            }
        }

        return null;
    }
    
    /**
     * Footnote story의 정보를 읽는다.
     * 
     * @param tableStream
     * @param index
     * @param size
     */
    public void loadFootnote(ByteArrayReader tableStream, int index, int size) {
        footnoteFc = new int[size + 1];
        footnoteItems = new Vector(size);

        readSection(tableStream, index, size, footnoteFc, footnoteItems, "Footnote");
    }
    
    /**
     * wordStream에서 fc를 통해 FieldData를 찾아서 반환한다.
     * 
     * @param macroFc
     */
    public FieldData getMacroItem(int macroFc) {
    	if (this.macroFc == null) {
            return null;
        }
        
        for (int i = 0; i < macroItems.size(); i++) {

            if (wordDoc.get_FC_macro(this.macroFc[i]) == macroFc) {
                return (FieldData) macroItems.get(i);
            }
        }

        return null;
    }
    
    public void loadAnnotation(ByteArrayReader tableStream, int index, int size) {
        this.annotationFc = new int[size + 1];
        this.annotationItems = new Vector(size);

        readSection(tableStream, index, size, this.annotationFc, annotationItems, "Annotation");
    }
    
    /**
     * wordStream에서 메모의 fc를 통해 FieldData를 찾아서 반환한다.
     * 즉, wordStream 에서의 memo의 위치를 찾아서 FieldData를 반환한다.
     * 
     * @param annotationFc
     */
    public FieldData getAnnotationItem(int annotationFc) {
        if (this.annotationFc == null) {
            return null;
        }

        for (int i = 0; i < annotationItems.size(); i++) {
            if ( wordDoc.get_FC_annotation(this.annotationFc[i]) == annotationFc) {
                return (FieldData) annotationItems.get(i);
            }
        }

        return null;
    }
    
    /**
     * Macro story의 정보를 읽는다.
     * 
     * @param tableStream
     * @param index
     * @param size
     */
    public void loadMacro(ByteArrayReader tableStream, int index, int size) {
        this.macroFc = new int[size + 1];
        this.macroItems = new Vector(size);

        readSection(tableStream, index, size, this.macroFc, macroItems, "Macro");
    }
    
    /**
     * wordStream에서 fc를 통해 FieldData를 찾아서 반환한다.
     * 
     * @param endnoteFc
     */
    public FieldData getEndnoteItem(int endnoteFc) {
        if (this.endnoteFc == null) {
            return null;
        }
        for (int i = 0; i < endnoteItems.size(); i++) {

            if (wordDoc.get_FC_endnote(this.endnoteFc[i]) == endnoteFc) {
                return (FieldData) endnoteItems.get(i);
            }
        }

        return null;
    }
    
    public void loadEndnote(ByteArrayReader tableStream, int index, int size) {
        endnoteFc = new int[size + 1];
        endnoteItems = new Vector(size);

        readSection(tableStream, index, size, endnoteFc, endnoteItems, "Endnote");
    }
    
    /**
     * wordStream에서 fc를 통해 FieldData를 찾아서 반환한다.
     * 
     * @param textboxFc
     */
    public FieldData getTextboxItem(int textboxFc) {
        if (this.textboxFc == null) {
            return null;
        }
        for (int i = 0; i < textboxItems.size(); i++) {

            if (wordDoc.get_FC_textbox(this.textboxFc[i]) == textboxFc) {
                return (FieldData) textboxItems.get(i);
            }
        }

        return null;
    }
    
    /**
     * Textbox story의 정보를 읽는다.
     * 
     * @param tableStream
     * @param index
     * @param size
     */
    public void loadTextbox(ByteArrayReader tableStream, int index, int size) {
        textboxFc = new int[size + 1];
        textboxItems = new Vector(size);

        readSection(tableStream, index, size, textboxFc, textboxItems, "Textbox");
    }
    
    /**
     * wordStream에서 fc를 통해 FieldData를 찾아서 반환한다.
     * 
     * @param headerTextboxFc
     */
    public FieldData getHeaderTextboxItem(int headerTextboxFc) {
        if (this.headerTextboxFc == null) {
            return null;
        }
        for (int i = 0; i < headerTextboxItems.size(); i++) {

            if (wordDoc.get_FC_HeaderTextbox(this.headerTextboxFc[i]) == headerTextboxFc) {
                return (FieldData) headerTextboxItems.get(i);
            }
        }
        
        return null;
    }
    
    /**
     * Header textbox story의 정보를 읽는다.
     * 
     * @param tableStream
     * @param index
     * @param size
     */
    public void loadHeaderTextbox(ByteArrayReader tableStream, int index, int size) {
        headerTextboxFc = new int[size + 1];
        headerTextboxItems = new Vector(size);

        readSection(tableStream, index, size, headerTextboxFc, headerTextboxItems, "Header Textbox");
    }
    
}
