/*
 * Parses list-formatting tables out of a byte buffer into public fields. loadListData reads the
 * list definitions, then the level records after them, then a separate block of Bookmark entries
 * with their ParagraphInfo arrays. loadLevels, loadOverrides and loadListNames each fill one more
 * field from their own offset. The getters only read those fields, so each loader must run first;
 * loadListInfo needs listInfos already loaded.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.ListInfo;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.structure.Bookmark;
import com.tf.write.filter.doc.structure.FieldValueList;
import com.tf.write.filter.doc.structure.ListDefinition;
import com.tf.write.filter.doc.structure.ListLevel;
import com.tf.write.filter.doc.structure.ListOverrideEntry;
import com.tf.write.filter.doc.structure.ParagraphInfo;
import com.tf.write.model.struct.ByteArrayReader;

import java.util.HashMap;
import java.util.Vector;

public class ListTable {

    /**
     * ListLevel records from loadListData, in list order: one for a simple list and nine for any
     * other.
     */
    public Vector overrides;
    
    public ListDefinition[] listInfos;
    
    /**
     * Bookmark entries of 16 bytes each; getFlags of each gives its number of ParagraphInfo
     * records in levelStyles.
     */
    public Bookmark[] levelInfos;

    public Vector levelStyles;

    public Vector listNames;

    /**
     * 각 level의 정보를 담는다.
     */
    public Vector levels;

    public HashMap overrideMap; // integer to lfo

    public FieldValueList getLevel(int nLevel) {
        // nLevel must be below the loaded count, since Vector.get throws for indexes out of range.
        return (levels == null || levels.get(nLevel) == null) ? null : (FieldValueList) levels.get(nLevel);
    }

    public void loadListNames(ByteArrayReader listBuffer, int offset) {
        listNames = SttbfReader.readStrings(listBuffer, offset);
    }

    public void loadListData(ByteArrayReader listBuffer, int levelInfo, int baseInfo, int baseInfo2, int baseInfo3) {
        int listDataCount = listBuffer.readUShort(levelInfo);
        levelInfo += 2;

        // List Data를 위의 갯수만큼 list의 정보를 읽어 온다.
        int overrideCount = 0;
        listInfos = new ListDefinition[listDataCount];
        for (int i = 0; i < listDataCount; i++) {
            listInfos[i] = new ListDefinition();
            listInfos[i].read(listBuffer, levelInfo);
            // Each definition is a fixed 28 bytes. The level count is tallied along the way: one
            // simple list and one non-simple list give 1 + 9 = 10 level records.
            levelInfo += 28;
            if (listInfos[i].isSimpleList()) {
                overrideCount++;
            } else {
                overrideCount += 9;
            }
        }

        overrides = new Vector();

        // level 정보를 블럭으로 읽어들인다.
        for (int i = 0; i < overrideCount; i++) {
            ListLevel lvl = new ListLevel();
            // read returns the offset after its record, so the level records are read back to back
            // right after the definitions.
            levelInfo = lvl.read(listBuffer, levelInfo);
            overrides.add(lvl);
        }

        // baseInfo 위치의 갯수만큼 LevelInfo의 정보를 읽어 온다.
        int levelInfoCount = (int) listBuffer.readUInt(baseInfo);
        baseInfo += 4;
        Vector readInfos = new Vector();
        for (int i = 0; i < levelInfoCount; i++) {
            Bookmark info = new Bookmark();
            info.read(listBuffer, baseInfo);
            readInfos.add(info);
            baseInfo = baseInfo + 16;
        }
        levelInfos = new Bookmark[readInfos.size()];
        readInfos.copyInto(levelInfos);

        // 각 항목은 4바이트(0xFFFFFFFF 예상) 뒤에 ParagraphInfo 들이 이어진다.
        levelStyles = new Vector(levelInfos.length);
        for (int i = 0; i < levelInfos.length; i++) {
            int recentlyUsedStartIndex = levelInfos[i].getFlags();
            // Each entry's block opens with a 4-byte value that is only logged, then its
            // ParagraphInfo records, read one after another.
            long paragraphStyleIndex = listBuffer.readInt(baseInfo);
            if (DebugLog.enabled) {
                DebugLog.warn(paragraphStyleIndex == -1L, "무슨 값이지? " + paragraphStyleIndex);
            }
            baseInfo += 4;
            ParagraphInfo paras[] = null;
            // A count of zero or less stores null for that entry.
            if (recentlyUsedStartIndex > 0) {
                paras = new ParagraphInfo[recentlyUsedStartIndex];
                for (int j = 0; j < recentlyUsedStartIndex; j++) {
                    paras[j] = new ParagraphInfo();
                    baseInfo = paras[j].read(listBuffer, baseInfo);
                }
            }

            levelStyles.add(paras);
        }
    }

    private ListInfo[] listStyles = new ListInfo[0];

    /** Takes the styles that the first count lists link their first level to (none: 4095). */
    public void loadListInfo(int count) {
        // Caps the request at the number of definitions. listStyles only grows, so a repeated or
        // smaller count returns at once and the ListInfo objects already built are kept.
        int n = listInfos == null ? 0 : Math.min(count, listInfos.length);
        if (n <= listStyles.length) {
            return;
        }
        ListInfo[] loaded = new ListInfo[n];
        System.arraycopy(listStyles, 0, loaded, 0, listStyles.length);
        // Only the new tail is built: with 2 cached, count 5 and 4 definitions, n is 4 and indexes
        // 2 and 3 are added.
        for (int i = listStyles.length; i < n; i++) {
            int istd = listInfos[i].getStyleIds()[0];
            loaded[i] = istd == 4095 ? null : new ListInfo(istd, true);
        }
        listStyles = loaded;
    }

    public ListInfo getListInfo(int index) {
        // Indexes outside the loaded prefix, negatives included, give null.
        return index >= 0 && index < listStyles.length ? listStyles[index] : null;
    }

    public ListOverrideEntry getOverride(int baseInfo) {
        return (overrideMap != null) ? (ListOverrideEntry) overrideMap.get(new Integer(baseInfo)) : null;
    }
    
    
    /**
     * level 정보들을 읽는다.
     * 
     * @param listBuffer
     * @param index
     */
    public void loadLevels(ByteArrayReader listBuffer, int index) {
        // 시작의 2바이트(0xffff 예상)는 건너뛴다.
        if (DebugLog.enabled) {
            int marker = listBuffer.readUShort(index);
            DebugLog.warn(marker == 0xffff, "lvl tplc 시작이 0xffff가 이닌경우 : " + marker);
        }

        index = index + 2;
        int listLevelSize = (int) listBuffer.readUInt(index);
        index = index + 4;

        levels = new Vector();

        for (int i = 0; i < listLevelSize; i++) {
            FieldValueList level = new FieldValueList();

            index = level.readValues(listBuffer, index);
            levels.addElement(level);
        }
    }

    public String getListName(int index) {
        // Lookup is shifted by one: index 0 returns the second string.
        return (listNames.size() > (index + 1)) ? (String) listNames.get(index + 1) : null;
    }

    public void loadOverrides(ByteArrayReader listBuffer, int overrides) {
        // Skips 4 bytes, then 4 reserved bytes (checked against 6 only when logging is on), then
        // reads the entry count; entries then sit 4 bytes apart.
        overrides += 4;
        if (DebugLog.enabled) {
            long reserved = listBuffer.readUInt(overrides);
            DebugLog.check(reserved == 6, "reserved가 6이외 값이 나오네요..." + reserved, true);
        }

        overrides += 4;
        int listLevelSize = (int) listBuffer.readUInt(overrides);
        overrides += 4;

        overrideMap = new HashMap();

        for (int i = 0; i < listLevelSize; i++) {
            ListOverrideEntry lfodata = new ListOverrideEntry();

            lfodata.read(listBuffer, overrides);
            overrides += 4;

            // Keyed by each entry's id, so a repeated id replaces the earlier entry.
            overrideMap.put(new Integer(lfodata.getId()), lfodata);
        }
    }
}
