/*
 * Maps list override numbers to list definitions: a listid word records the definition the current
 * override uses, and an ls word registers a ListInstance that ties its number to that definition.
 */
package com.tf.write.filter.rtf.destinations.list;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.wordml.ListInstance;

/**
 * The list override table: each \listoverride gives the number (\ls) by which paragraphs use
 * the list definition of its \listid.
 */
public class Dst_LISTOVERRIDETABLE extends Destination
{
    private int listId = -1;

    public Dst_LISTOVERRIDETABLE(RTFReader reader)
    {
        super(reader);
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord)
    {
        if (controlWord.getKey() == 636) // listoverride
        {
            // Resetting here keeps an override without its own listid from reusing the previous
            // override's definition.
            listId = -1;
            return true;
        }
        return false;
    }

    @Override
    public boolean handleControlWord(ControlWord controlWord, int parameter)
    {
        switch (controlWord.getKey())
        {
        case 633: // listid
            listId = parameter;
            return true;
        case 660: // ls
        {
            // The list table registers definitions through putListDefinition, so it has to be read
            // before this table; an unknown or unset listid yields null.
            Integer definition = getReader().getListDefinition(listId);
            // With listid 7 registered as definition 2 and ls 1, an instance with list id 1 and
            // template id 2 is added; ls 0 or below adds nothing, but the word is still consumed.
            if (definition != null && parameter > 0)
            {
                ListInstance instance = new ListInstance();
                instance.setListId(parameter);
                instance.setTemplateId(definition);
                getReader().getW_wordDocument().getFontTable().addListInstance(instance);
            }
            return true;
        }
        default:
            return false;
        }
    }
}
