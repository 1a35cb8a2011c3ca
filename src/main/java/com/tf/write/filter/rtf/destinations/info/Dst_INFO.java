package com.tf.write.filter.rtf.destinations.info;

import java.util.function.Consumer;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

import tfm.docprops.DocumentProperties;

/**
 * The information group: the title, subject, author, last author and company groups fill the
 * document properties with their text; the other entries are skipped.
 */
public class Dst_INFO extends Destination
{
    /** One text entry of the group; its text goes to the property when the group ends. */
    private static final class Entry extends Destination
    {
        private final StringBuilder text = new StringBuilder();
        private final Consumer<String> target;

        Entry(RTFReader reader, Consumer<String> target)
        {
            super(reader);
            this.target = target;
        }

        @Override
        public void handleText(String s)
        {
            text.append(s);
        }

        @Override
        public void close()
        {
            target.accept(text.toString().trim());
        }
    }

    private final DocumentProperties props;

    public Dst_INFO(RTFReader reader, DocumentProperties props)
    {
        super(reader);
        this.props = props;
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        Consumer<String> target;
        switch (controlWord.getKey())
        {
        case 1190: target = props::setTitle; break;
        case 1149: target = props::setSubject; break;
        case 86: target = props::setAuthor; break;
        case 752: target = props::setLastAuthor; break;
        case 20001: target = props::setCompany; break;
        default:
            if (controlWord.getType() != ControlWord.TYPE_DESTINATION)
            {
                return false;
            }
            Destination skip = new Destination(getReader()) { };
            skip.setNeedSkipData(true);
            getReader().changeDestination(skip);
            return true;
        }
        getReader().changeDestination(new Entry(getReader(), target));
        return true;
    }

    /** The dates, version and counts of the group are skipped with it. */
    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        return false;
    }
}
