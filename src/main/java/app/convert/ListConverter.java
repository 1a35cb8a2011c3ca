/*
 * Turns the list table of a parsed Word binary document into the list definitions and list
 * instances of the write model. convertLists walks the list data in order and builds one ListDef
 * for each valid list. Each ListDef gets nine levels, or one for a simple list, and each level's
 * PAPX and CHPX sprm bytes are decoded into pooled paragraph and run properties. It then builds
 * one List for each override entry, with that entry's level overrides. Numbering style links found
 * along the way go into the document's link map, and resolveListStyleLinks must complete them once
 * all styles are converted.
 */
package app.convert;

import com.tf.write.filter.Assertions;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.ListTable;
import com.tf.write.filter.doc.StyleTable;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.Bookmark;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.FieldValueList;
import com.tf.write.filter.doc.structure.ListData;
import com.tf.write.filter.doc.structure.ListInfo;
import com.tf.write.filter.doc.structure.ListLevel;
import com.tf.write.filter.doc.structure.ParagraphInfo;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.StyleDefinition;
import com.tf.write.filter.xmlmodel.wordml.AbstractNum;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.ByteArrayReader;
import com.tf.write.model.struct.Tentative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import app.text.format.StyleUtil;
import tfm.numbering.ListUtils;

public class ListConverter {

    /**
     * Source document and target model, both set by the constructor and shared by every conversion
     * step below.
     */
    WordDoc doc = null;
    BaseWriteModel model = null;

    public ListConverter(WordDoc doc, BaseWriteModel model) {
        this.doc = doc;
        this.model = model;
    }


    /**
     * Linear search for the position of the list whose list id equals id. The first match wins,
     * and when nothing matches the result is 0, so the caller falls back to the first list.
     */
    private int findListIndex(ListData[] listInfos, int id) {
        int index = 0;
        for (int i = 0; i < listInfos.length; i++) {
            if (listInfos[i].getListId() == id) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * Applies the paragraph sprms of a level's PAPX bytes; each sprm is a 2-byte opcode followed
     * by its operand. Only type 1 sprms reach the pap; other types are stepped over by the operand
     * size their spra gives.
     */
    private void parsePapSprms(PAP pap, byte[] sprms) {
        ByteArrayReader sprmReader = new ByteArrayReader(sprms);
        int length = sprms.length;
        int sprm, sprmType, operandSize;

        if (DebugLog.debugEnabled) {
            System.out.println("-----------------------------");
        }

        // sprmOffset moves forward over the sprms while length counts the bytes still unread; the
        // loop runs only while more than two bytes remain.
        for (int sprmOffset = 0; length > 2; ) {
            sprm = sprmReader.readUShort(sprmOffset);
            sprmOffset += 2;

            if (DebugLog.debugEnabled) {
                System.out.println("\t\t****************sprms(list PAP): " + Integer.toHexString(sprm));
            }

            // Bits 10 to 12 of the opcode give the sprm type; for example 0x2403 masks to 0x0400
            // and shifts down to 1, so that sprm is applied to the pap.
            sprmType = (sprm & 0x1C00) >> 10;
            if (1 == sprmType) {
                operandSize = pap.applySprm(sprm, sprmReader, sprmOffset);
            }
            else {
                // The top three bits are the spra, which fixes the operand size; spra 6 marks a
                // variable operand whose first byte is its length, so a length byte of 4 gives an
                // operand size of 5.
                int spra = (sprm & 0xE000) >> 13;
                operandSize = (spra != 6) ? WordDoc.getSpraOperandSize(spra) : sprmReader.readUByte(sprmOffset) + 1;
            }

            // The opcode's two bytes are always consumed, but the operand is stepped over only
            // when its size is positive, so a size of 0 advances past the opcode alone.
            length -= 2;
            if (operandSize > 0) {
                length -= operandSize;
                sprmOffset += operandSize;
            }
        }
    }

    /**
     * Same walk as parsePapSprms, but only type 2 sprms are handed to the chp, and applySprm
     * returns how many operand bytes it consumed.
     */
    private void parseChpSprms(CharacterProperties chp, byte[] sprms) {
        ByteArrayReader sprmReader = new ByteArrayReader(sprms);
        int length = sprms.length;
        int sprm, sprmType, operandSize;
        int operand;

        if (DebugLog.debugEnabled) {
            System.out.println("");
        }

        for (int sprmOffset = 0; length > 2; ) {
            sprm = sprmReader.readUShort(sprmOffset);
            sprmOffset += 2;

            // only character sprms are applied; the others are skipped by their operand size.
            sprmType = (sprm & 0x1C00) >> 10;
            if (2 == sprmType) {
                if (DebugLog.debugEnabled) {
                    System.out.println("\t\t****************sprms(list CHP): " + Integer.toHexString(sprm));
                }
                operandSize = chp.applySprm(sprm, sprmReader, sprmOffset);
            }
            else {
                if (DebugLog.debugEnabled) {
                    System.out.println("\t\t****************sprms(list none): " + Integer.toHexString(sprm));
                }
                int spra = (sprm & 0xE000) >> 13;
                if (spra != 6) {
                    operandSize = WordDoc.getSpraOperandSize(spra);
                }
                else {
                    // The leading byte counts the bytes after it, so the operand size adds one for
                    // that byte itself.
                    operand = sprmReader.readUByte(sprmOffset);
                    operandSize = operand + 1;
                }
            }
            length -= 2;
            if (operandSize > 0) {
                length -= operandSize;
                sprmOffset += operandSize;
            }
        }
    }

    /**
     * Fills list with one LvlOverride for each ParagraphInfo stored in levelStyles at override
     * position styleId, each keyed by that entry's own level index.
     */
    private void addLevelOverrides(List list, Bookmark bookmark, Vector levelStyles, int styleId) {
        LvlOverride levelOverride;
        short levelIndex;
        ParagraphInfo[] levels;
        Integer startAt;
        ParagraphInfo level;

        // A null entry means this override changes no levels, and the list keeps only its
        // definition reference.
        levels = (ParagraphInfo[]) levelStyles.get(styleId);
        if (levels != null) {
            for (int i = 0; i < levels.length; i++) {
                levelOverride = new LvlOverride();
                level = levels[i];
                levelIndex = level.getLevel();
                levelOverride.setLevelIndex(levelIndex);
                setOverrideLevel(levelOverride, level.getExtension(), levelIndex);
                // Only a tentative entry carries a start-at value, read from its id; a null id
                // leaves the start unset.
                if (level.isTentative()) {
                    startAt = level.getId();
                    if (startAt != null) {
                        levelOverride.setStartOverride(startAt.intValue());
                    }
                }

                list.setLevelOverride(levelIndex, levelOverride);
            }
        }
    }


    /**
     * Copies identity fields from the list data. id is the list's position in the list table,
     * which List instances later use as their definition reference, while the list id and template
     * id are written through AbstractNum.formatHex8.
     */
    private void setListDefFields(ListDef listDef, ListData listData, int id) {
        // id
        listDef.setId(id);

        // nsid
        Integer nsid = new Integer(listData.getListId());
        if (nsid != null) {
            listDef.setNsid(AbstractNum.formatHex8(nsid.intValue()));
        }

        // name
        String name = listData.getName();
        if (name != null) {
            listDef.setName(name);
        }

        // tmpl
        Integer tmplId = new Integer(listData.getTemplateId());
        if (tmplId != null) {
            listDef.setTmpl(AbstractNum.formatHex8(tmplId.intValue()));
        }

        // loadListInfo is called with id + 1 before getListInfo(id) reads the entry, so the load
        // has to stay ahead of the read.
        doc.getListDoc().loadListInfo(id + 1);
        ListInfo listInfo = doc.getListDoc().getListInfo(id);
        if (listInfo != null) {
            StyleDefinition styleDef = doc.getStyles().getStyle(listInfo.getStyleIndex());
            if (styleDef != null) {
                if (listInfo.isStyleDefinition()) {
                    if (styleDef.getStyleId() != 107) {
                    }
                }
                else {
                    // A list that is not itself the style definition, and whose style id is not
                    // 107, links to the style by its XML name; this link is what
                    // resolveListStyleLinks later completes.
                    if (styleDef.getStyleId() != 107) {
                        String styleLinkName = styleDef.getXmlName();
                        listDef.setNumStyleLink(styleLinkName);

                        // the list style ids are known only after all styles are converted,
                        // so the link is resolved later in resolveListStyleLinks().
                        doc.getListStyleLinkMap().put(listDef, styleLinkName);
                    }
                }
            }
        }

    }


    /**
     * Builds one Lvl for levelIndex and appends it to listDef; a null level adds nothing, so the
     * definition then holds fewer levels.
     */
    private void setLevel(ListDef listDef, ListData listData, ListLevel level, int levelIndex, FieldValueList levelOverride) {
        Lvl lvl;
        Integer tmpl;

        if (level != null) {
            lvl = new Lvl();

            lvl.setLevelIndex(levelIndex);

            // tplc
            if (levelOverride != null && levelOverride.getValues() != null) {
                // The template code is taken from the override value list at the same level index;
                // without a value list the level gets no tplc.
                tmpl = new Integer(levelOverride.getValue(levelIndex));
                if (tmpl != null) {
                    lvl.setTplc(com.tf.write.filter.xmlmodel.wordml.ListLevel.formatHex8(tmpl.intValue()));
                }
            }

            if (new Boolean(level.isSpecialIndent()) != null) {
            }

            // additional level fields
            setLevelFields(lvl, listData, level, levelIndex);

            listDef.addLevel(lvl);
        }
    }


    /**
     * The levels of all lists lie end to end in listLevels, and offset is where this list's levels
     * begin. A simple list, passed in as nilStyleLink, takes one entry as level 0; any other list
     * takes nine consecutive entries as levels 0 to 8. For example, a simple list at offset 0
     * followed by a full list puts the full list's levels at entries 1 to 9.
     */
    private void setLevels(ListDef listDef, ListData listData, Vector listLevels, FieldValueList levelOverrides, int offset, boolean nilStyleLink) {
        ListLevel level;

        if (nilStyleLink) {

            level = (ListLevel) listLevels.get(offset);
            setLevel(listDef, listData, level, 0, levelOverrides);
        }
        else {
            for (int i = 0; i < 9; i++) {
                level = (ListLevel) listLevels.get(i + offset);
                setLevel(listDef, listData, level, i, levelOverrides);
            }
        }
    }

    /**
     * Maps one Word list level onto lvl. Start and number format values of 0 and null texts are
     * left unset. listData is null for override levels, which therefore get no paragraph style.
     */
    private void setLevelFields(Lvl lvl, ListData listData, ListLevel listLevel, int levelIndex) {
        Integer intObject;
        StyleTable styles;
        String styleName;
        String followText;

        // start
        if (listLevel.getStartAt() != 0) {
            intObject = new Integer(listLevel.getStartAt());
            if (intObject != null) {
                lvl.setStart(intObject.intValue());
            }
        }

        // numFmt
        if (listLevel.getNfc() != 0) {
            intObject = new Integer(listLevel.getNfc());
            if (intObject != null) {
                lvl.setNumFmt(intObject.intValue());
            }
        }

        // pStyle
        if (listData != null && listData.getStyleIds()[levelIndex] != 4095) {
            // A style index of 4095 is skipped, as is any index outside the style table. A found
            // name is mapped to a write-model style id, and that id is referenced only when the
            // style has type 0.
            styles = doc.getStyles();
            if ((styles.getStyles().size() > listData.getStyleIds()[levelIndex]) && (listData.getStyleIds()[levelIndex] >= 0)) {
                styleName = styles.getStyleName(listData.getStyleIds()[levelIndex]);

                if (styleName != null) {
                    int id = doc.changeSTDIdToWriteModelStyleId(styleName, 0, model);
                    if (id != -1) {
                        Style style = model.getPropertiesPool().getStyle(id);
                        if (style != null && style.getType() == 0) {
                            lvl.setParagraphStyleRef(id);
                        }
                    }
                }
            }
        }

        // suff
        if (listLevel.getFollow() != 0) {
            // there is a follow
            followText = listLevel.getFollowText();
            if (followText != null) {
                lvl.setSuff(followText);
            }
        }

        // lvlText
        if (listLevel.getNumberText() != null) {
            String numberText = listLevel.getNumberText();
            // A number text made of a single NUL character sets no lvlText.
            if (!numberText.equals(Character.toString((char) 0))) {
                lvl.setLvlText(numberText);
            }
        }

        // tentative
        if (listLevel.isTentative()) {
            // Tab and indent are taken from the level's dxaSpace and dxaIndent only when the level
            // is tentative.
            Tentative tentative = new Tentative();

            tentative.setTentative(listLevel.isTentative());
            tentative.setTab(listLevel.getDxaSpace());
            tentative.setIndent(listLevel.getDxaIndent());

            lvl.setTentative(tentative);
        }

        // jc
        if (Integer.valueOf(listLevel.getAlignment()) != null) {
            short param = listLevel.getAlignment();

            // Only alignments 0, 1 and 2 pass the assertion; with assertions off any value is
            // copied.
            if (Assertions.enabled) {
                switch (param) {
                    case 0:
                    case 1:
                    case 2:
                        break;
                    default:
                        Assertions.require(false);
                }
            }

            lvl.setJc(param);
        }

        // Paragraph properties come before run properties; both are decoded from the level's own
        // sprm bytes and stored in the pool, with only their ids kept on the Lvl.
        setLevelParagraphProps(lvl, listLevel.getPapxBytes());
        setLevelRunProps(lvl, listLevel.getChpxBytes());
    }

    /**
     * A fresh PAP is filled by parsePapSprms. An empty result adds nothing to the pool and leaves
     * lvl without a paragraph properties id.
     */
    private void setLevelParagraphProps(Lvl lvl, byte[] papxBytes) {
        PAP pap = new PAP(null);
        ParagraphProperties paragraphProps;

        parsePapSprms(pap, papxBytes);
        if (!pap.isEmpty()) {
            paragraphProps = new ParagraphProperties();
            convertParagraphProps(paragraphProps, pap);
            lvl.setParagraphPropertiesId(model.getPropertiesPool().addParagraphProp(paragraphProps));
        }
    }

    /**
     * Builds the replacement level of an override. setLevelFields gets no list data and level
     * index 0, so no paragraph style is looked up, and the Lvl is attached only when it is not
     * empty.
     */
    private void setOverrideLevel(LvlOverride override, ListLevel level, int levelIndex) {
        Lvl lvl;

        if (level != null) {

            lvl = new Lvl();

            lvl.setLevelIndex(levelIndex);

            setLevelFields(lvl, null, level, 0);

            if (!lvl.isEmpty()) {
                override.setLevel(lvl);
            }
        }
    }


    /**
     * List levels go through the same DocToWriteConverter.applyParagraphProperties mapping, with
     * this converter's document and model.
     */
    private void convertParagraphProps(ParagraphProperties paragraphProps, PAP pap) {
        DocToWriteConverter.applyParagraphProperties(doc, model, pap, paragraphProps);
        if (DebugLog.debugEnabled) {
            DebugLog.log(0, "\n~~List Paragraph Property~~~~~~~~~~~~~~~~~~~~~");
            DebugLog.log(0, "--PAP");
        }
    }


    /**
     * Returns the parsed chp even when it is empty. The level always gets run properties (the
     * defaults for an empty chp): the viewer draws the level's label with them.
     */
    private CharacterProperties setLevelRunProps(Lvl lvl, byte[] chpxBytes) {
        CharacterProperties chp;
        RunProperties run;

        chp = new CharacterProperties();
        parseChpSprms(chp, chpxBytes);

        run = new RunProperties();
        if (!chp.isEmpty()) {
            RunPropertyWriter.applyCharacterProperties(doc, null, null, chp, run, model);
        }
        lvl.setRunPropertiesId(model.getPropertiesPool().addRunProp(run));

        return chp;
    }

    /**
     * Works in two passes: first one ListDef for each valid list data entry, then one List for
     * each override entry, which points at its ListDef by list table position. Call it before
     * resolveListStyleLinks, which reads the ListDefs and the link map that this pass fills. It
     * returns without setting lists when there is no list table or no list data.
     */
    public void convertLists() {
        ListData[] listInfos;
        ListTable listDoc;
        Bookmark[] levelInfos;
        Vector listLevels, levelOverrides;
        ListDef listDef;
        List list;
        Lists lists;
        int listInfoIndex, overrideId;
        int offset = 0;

        listDoc = doc.getListDoc();
        if (listDoc == null)
            return;

        // the list table keeps the levels of the lists in overrides and the overrides' levels in levelStyles
        levelOverrides = listDoc.levelStyles;

        levelInfos = listDoc.levelInfos;
        listInfos = listDoc.listInfos;
        listLevels = listDoc.overrides;

        if (listInfos == null)
            return;

        lists = new Lists();

        // offset advances for every entry, valid or not, so later lists still find their own
        // levels in listLevels.
        for (int i = 0; i < listInfos.length; i++) {
            if (listInfos[i].isValid()) {
                listDef = new ListDef();
                setListDefFields(listDef, listInfos[i], i);
                // The FieldValueList from getLevel(i) supplies the template codes for list i.
                setLevels(listDef, listInfos[i], listLevels, listDoc.getLevel(i), offset, listInfos[i].isSimpleList());
                lists.putListDef(listDef);
            }

            // a simple list has one level, otherwise nine
            if (listInfos[i].isSimpleList()) {
                offset += 1;
            }
            else {
                offset += 9;
            }
        }

        if (levelInfos != null) {
            for (int i = 0; i < levelInfos.length; i++) {

                // The override names its list by list id, and findListIndex turns that into the
                // list table position, falling back to 0 when there is no match.
                listInfoIndex = findListIndex(listInfos, levelInfos[i].getBookmarkId());

                if (listInfos[listInfoIndex].isValid()) {
                    list = new List();

                    // Override ids are 1-based, so the first override entry gets id 1.
                    overrideId = i + 1;

                    if (Assertions.enabled) {
                        Assertions.check(i >= 0, true);
                    }

                    list.setListOverrideId(overrideId);
                    list.setListDefRef(listInfoIndex);

                    lists.putList(list);

                    // The level overrides for entry i are read from levelStyles at the same
                    // position i.
                    addLevelOverrides(list, levelInfos[i], levelOverrides, i);
                }
            }
        }

        model.getPropertiesPool().setLists(lists);
    }


    // Resolves the numbering style links of the listDefs once all styles have been converted:
    // levels missing from a linked listDef are taken from the listDef of the referenced list style.
    public void resolveListStyleLinks() {
        PropertiesPool props;
        ListStyle listStyleInstance;
        ListDef listDef;
        String styleName;
        Iterator keys;
        int listId;

        props = model.getPropertiesPool();
        keys = doc.getListStyleLinkMap().keySet().iterator();
        ArrayList listDefList;
        int listDefListSize;

        ArrayList linkedLevels;

        while (keys.hasNext()) {
            listDef = (ListDef) keys.next();
            styleName = (String) doc.getListStyleLinkMap().get(listDef);
            // The name stored in the link map is looked up as a ListStyle in the pool; a list id
            // of -1 means the style has no list, and the listDef stays as it is.
            listStyleInstance = (ListStyle) StyleUtil.findStyleByName(props, styleName);
            listId = listStyleInstance.getListId();
            if (listId != -1) {
                // The linked style's list is followed to its ListDef, whose levels are the source
                // for the missing ones.
                listDefList = ListUtils.getListDef(props, props.getList(listId).getListDefId()).getLevels();
                listDefListSize = listDefList.size();
                linkedLevels = listDef.getLevels();
                // With no levels of its own, the listDef takes every level of the style's
                // definition. Otherwise only positions holding null are filled, each with the
                // level at the same position.
                if (linkedLevels == null) {
                    for (int i = 0; i < listDefListSize; i++) {
                        listDef.addLevel((Lvl) listDefList.get(i));
                    }
                }
                else {
                    for (int i = 0; i < listDefListSize; i++) {
                        if (linkedLevels.get(i) == null) {
                            listDef.addLevel((Lvl) listDefList.get(i));
                        }
                    }
                }
            }
        }
    }
}
