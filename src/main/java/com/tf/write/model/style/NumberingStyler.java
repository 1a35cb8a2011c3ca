package com.tf.write.model.style;

import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.Lvl;

import java.util.ArrayList;

/**
 * Gives the list definitions of a model the levels they lack: each level a decimal number
 * followed by a period, starting at 1.
 */
public final class NumberingStyler {
    private NumberingStyler() {
    }

    /** Fills every list definition up to nine levels; the kind 1 is the only one there is. */
    public static void apply(int kind, BaseWriteModel model) {
        ArrayList defs = model.getPropertiesPool().getListTable().getListDefs();
        for (int i = 0; i < defs.size(); i++) {
            ListDef def = (ListDef) defs.get(i);
            for (int level = def.getLevels().size(); level < 9; level++) {
                Lvl lvl = new Lvl();
                lvl.setLevelIndex(level);
                lvl.setStart(1);
                lvl.setNumberStyle(0);
                lvl.setLevelText("%" + (level + 1) + ".");
                def.addLevel(lvl);
            }
        }
    }
}
