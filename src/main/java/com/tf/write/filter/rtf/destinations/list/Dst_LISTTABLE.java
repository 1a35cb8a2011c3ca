package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.wordml.AbstractNum;
import com.tf.write.filter.xmlmodel.wordml.ListLevel;
import com.tf.write.filter.xmlmodel.wordml.W_pPr;

/**
 * The list table: each \list is a list definition of up to nine \listlevel groups (number
 * format, start, alignment, the text after the number, the level text with its number places,
 * indents), known to the list overrides by its \listid.
 */
public class Dst_LISTTABLE extends Destination
{
    private AbstractNum list = null;
    private ListLevel level = null;

    public Dst_LISTTABLE(RTFReader reader)
    {
        super(reader);
    }

    /** A group's text that goes to the current level when the group ends. */
    private final class LevelText extends Destination
    {
        private final StringBuilder text = new StringBuilder();
        private final ListLevel target;

        LevelText(ListLevel target)
        {
            super(Dst_LISTTABLE.this.getReader());
            this.target = target;
        }

        @Override
        public void handleText(String s)
        {
            text.append(s);
        }

        /**
         * The first character is the text's length; characters below 10 in it stand for the
         * number of that level, written "%1" for level 0.
         */
        @Override
        public void close()
        {
            if (text.length() == 0)
            {
                return;
            }
            int length = Math.min(text.charAt(0), text.length() - 1);
            StringBuilder lvlText = new StringBuilder();
            for (int i = 1; i <= length; i++)
            {
                char c = text.charAt(i);
                if (c < 10)
                {
                    lvlText.append('%').append(c + 1);
                }
                else
                {
                    lvlText.append(c);
                }
            }
            target.setText(lvlText.toString());
        }
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        switch (controlWord.getKey())
        {
        case 631: // list
            list = new AbstractNum();
            list.listDefId = getReader().getW_wordDocument().getFontTable().getAbstractNums().size();
            getReader().getW_wordDocument().getFontTable().addAbstractNum(list);
            level = null;
            return true;
        case 634: // listlevel
            if (list == null)
            {
                return false;
            }
            level = new ListLevel();
            level.setIlvl(list.getLevelCount());
            level.paragraphProps = new W_pPr();
            list.addLevel(level);
            return true;
        case 616: // leveltext
            if (level == null)
            {
                return false;
            }
            getReader().changeDestination(new LevelText(level));
            return true;
        default:
            if (controlWord.getType() == ControlWord.TYPE_DESTINATION)
            {
                // the level numbers and the list's name: not needed to number paragraphs
                Destination skip = new Destination(getReader()) { };
                skip.setNeedSkipData(true);
                getReader().changeDestination(skip);
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        if (controlWord.getKey() == 633 && list != null) // listid
        {
            getReader().putListDefinition(parameter, list.listDefId);
            return true;
        }
        if (level == null)
        {
            return false;
        }
        switch (controlWord.getKey())
        {
        case 606: // levelnfc
        case 607: // levelnfcn
            // 255 is "no number", the list of formats' "none"
            level.setNumFmt(parameter == 255 ? 47 : parameter);
            return true;
        case 614: // levelstartat
            level.setStart(parameter);
            return true;
        case 603: // leveljc
        case 604: // leveljcn
            level.setJc(parameter);
            return true;
        case 601: // levelfollow
            level.setSuffix(parameter == 1 ? "space" : parameter == 2 ? "nothing" : "tab");
            return true;
        case 618: // li
        case 619: // lin
            level.paragraphProps.setIndLeft(parameter, 0);
            return true;
        case 445: // fi
            level.paragraphProps.setIndFirstLine(parameter, 0);
            return true;
        default:
            return false;
        }
    }
}
