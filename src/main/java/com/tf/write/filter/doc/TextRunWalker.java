/*
 * Walks the runs of one textbox or header-textbox paragraph range of a WordDoc to pick up a label
 * from a field run, leaving the document's shared character, paragraph and table properties as
 * they were. process saves copies of those properties, then processStory chooses the story by
 * storyType and passes its range to processParagraph. That method sets the paragraph properties
 * and hands the runs to processRuns, which sets each run's properties before processRun looks at
 * its text.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.TAP;

public class TextRunWalker {

    private WordDoc wordDoc = null;

    private int storyType;

    private String listLabel;

    public TextRunWalker(WordDoc wordDoc, int storyType) {
        this.wordDoc = wordDoc;
        this.storyType = storyType;
    }

    private void processParagraph(CpRange curr, CpRange limit) {
        CpRange nextBound = wordDoc.getParagraphBoundTextAndSetNormalProperties(curr, limit);
        wordDoc.setParaPropertiesFastsave(curr, limit);
        processRuns(curr, nextBound);
    }

    private boolean isInRange(CpRange curr, CpRange next, CpRange limit) {
        // next is checked only for null; the walk ends once the run start reaches the limit
        // position.
        return (next != null && curr.getPosition() < limit.getPosition());
    }

    private void processStory(int start) {

        switch (this.storyType) {
        case 0: // textbox
            processParagraph(wordDoc.getTextOfOffset_FC_Textbox(start, 0), 
                    wordDoc.getTextOfOffset_FC_Textbox(start+1, 1));
            break;
        case 1: // header textbox
            processParagraph(wordDoc.getTextOfOffset_FC_HeaderTextbox(start, 0),
                    wordDoc.getTextOfOffset_FC_HeaderTextbox(start+1, 1));
            break;
        // Only story types 0 and 1 are handled; any other value processes nothing.
        default:
            if (DebugLog.enabled) {
                DebugLog.check(false, "Invalid Value", true);
            }
            break;
        }
    }

    private void processRuns(CpRange curr, CpRange limit) {
        CpRange next = nextRun(curr, limit);

        while (isInRange(curr, next, limit)) {
            // Run properties are set first so that getCHP in processRun reflects this run.
            wordDoc.setRunProperties(curr, next);
            processRun(curr, next, limit);
            curr = next;
            next = nextRun(curr, limit);
        }
    }

    
    /**
     * run 각각을 처리하며, paragraph 처리상 필요한 데이터만 모음.
     * 
     * @param run
     * @param next
     * @param limit
     */
    private void processRun(CpRange run, CpRange next, CpRange limit) {
        char[] runChar = wordDoc.getCharArray(run, next);
        // field separator 문자로 시작하는 run 인 경우
        if (runChar.length != 0 && runChar[0] == '\u0014') {

            CharacterProperties c = wordDoc.getCHP();

            if ((c.getFcPic()) != null) {
                // The label becomes "_" plus the picture value, so 1234 gives "_1234". A later
                // matching run overwrites it, and it stays null when no run matches.
                listLabel = "_" + c.getFcPic().intValue();
            }
        }
    }

    private CpRange nextRun(CpRange curr, CpRange limit) {
        int paragraphEnd = wordDoc.getCharBound(curr.getPosition());
        return wordDoc.getTextOfOffset_Run(curr.getIndex(), paragraphEnd, limit);
    }

    public String getListLabel() {
        return listLabel;
    }

    public void process(int start) {
        // 처리 전의 속성을 저장해 두었다가 처리 후 복원한다.
        CharacterProperties parentChpx = (CharacterProperties) wordDoc.getCHP().clone();
        PAP parentPapx = (PAP) wordDoc.getPAP().clone();
        TAP parentTapx = (TAP) wordDoc.getTAP().clone();

        processStory(start);

        // Each saved copy is cloned again, so the saved objects are not shared with wordDoc, and
        // the properties changed while walking the runs are replaced.
        wordDoc.setCHP((CharacterProperties) parentChpx.clone());
        wordDoc.setPAP((PAP) parentPapx.clone());
        wordDoc.setTAP((TAP) parentTapx.clone());

    }
}
