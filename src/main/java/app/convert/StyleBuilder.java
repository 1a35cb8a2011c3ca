/*
 * Converts the document's style table into write-model styles registered in the properties pool.
 * convertStyles walks each style definition and builds a paragraph, character, table or list style
 * according to its style group. It then names the style, copies the base id from any style already
 * at the target id, and stores it with setStyle. Each builder converts the definition's paragraph,
 * run and table properties through the shared converters, stores only non-empty results in the
 * pool and keeps the returned ids on the style. Base-style links that cannot be resolved during
 * the walk are queued on the document and resolved after every style is registered.
 */
package app.convert;

import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.StyleTable;
import com.tf.write.filter.doc.structure.CharacterProperties;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.StyleDefinition;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.TableStyleOverrides;

import com.tf.write.filter.DebugLog;

import tfm.context.DocumentContext;
import tfm.context.Property;
import tfm.context.PropertyStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class StyleBuilder {
    /**
     * The source document and target model are shared by all builders; the constructor is the only
     * place they are set.
     */
    private WordDoc doc = null;
    private BaseWriteModel model = null;

    public StyleBuilder(WordDoc doc, BaseWriteModel model) {
        this.doc = doc;
        this.model = model;
    }

    /**
     * True when index i has a conditional override in any of the paragraph, run or table parts;
     * each check tolerates null at every level of the chain.
     */
    private boolean hasAnyOverride(StyleDefinition oStyleDefinition, int i) {
        return hasParagraphOverride(oStyleDefinition.getParagraphProperties(), i)
                || hasRunOverride(oStyleDefinition.getRunProperties(), i)
                || hasTableOverride(oStyleDefinition.getTableProperties(), i);
    }

    private boolean hasTableOverride(TAP oTAP, int i) {
        return oTAP != null && oTAP.getStylePr() != null && oTAP.getStylePr().getOverride(i) != null;
    }

    private boolean hasRunOverride(CharacterProperties oCharacterProperties, int i) {
        return oCharacterProperties != null && oCharacterProperties.getTblStylePr() != null
                && oCharacterProperties.getTblStylePr().getProperty(i) != null;
    }

    private boolean hasParagraphOverride(PAP oParagraphProperties, int i) {
        return oParagraphProperties != null && oParagraphProperties.getTblStylePr() != null
                && oParagraphProperties.getTblStylePr().getParagraph(i) != null;
    }

    /**
     * Style.create(1) yields the character style; only the definition's run properties are
     * converted into it.
     */
    private Style buildCharacterStyle(StyleDefinition oStyleDefinition, int i) {
        CharacterStyle cStyle = (CharacterStyle) Style.create(1);

        applyCharacterStyle(cStyle, oStyleDefinition);

        return cStyle;
    }

    private void applyListText(ListStyle ls, StyleDefinition oStyleDefinition) {
    }

    /**
     * Run properties are converted with the style definition as context; an empty result adds
     * nothing to the pool or to the style.
     */
    private void applyCharacterStyle(CharacterStyle cStyle, StyleDefinition oStyleDefinition) {
        if (oStyleDefinition.getRunProperties() != null) {
            RunProperties rProp = buildRunPropertiesWithStyle(
                    oStyleDefinition.getRunProperties(),
                    oStyleDefinition);

            if (!rProp.isEmpty()) {
                cStyle.put(CharacterStyle.RUN_PROPERTIES, model.getPropertiesPool().add(rProp));
            }
        }
    }

    /**
     * List styles receive only paragraph properties, and the pool id is stored only when the
     * converted result is non-empty.
     */
    private void applyListStyle(ListStyle ls, StyleDefinition oStyleDefinition) {
        if (oStyleDefinition.getParagraphProperties() != null) {
            ParagraphProperties pProp = buildParagraphProperties(oStyleDefinition.getParagraphProperties());

            if (!pProp.isEmpty()) {
                int pPropId = model.getPropertiesPool().add(pProp);
                ls.put(ListStyle.PARAGRAPH_PROPERTIES, pPropId);
            }
        }
    }

    private void applyTableStyle(
            TableStyle tblStyle,
            StyleDefinition oStyleDefinition) {

        // Table styles keep paragraph properties as paragraph styles do, but without removing
        // property 0.
        if (oStyleDefinition.getParagraphProperties() != null) {
            ParagraphProperties pProp = buildParagraphProperties(
                    oStyleDefinition.getParagraphProperties());

            if (!pProp.isEmpty()) {
                int pPropId = model.getPropertiesPool().add(pProp);
                tblStyle.put(TableStyle.PARAGRAPH_PROPERTIES, pPropId);
            }
        }
    }

    private void applyParagraphStyle(
            ParagraphStyle pStyle,
            StyleDefinition oStyleDefinition) {

        if (oStyleDefinition.getParagraphProperties() != null) {

            ParagraphProperties pProp = buildParagraphProperties(
                    oStyleDefinition.getParagraphProperties());
            if (!pProp.isEmpty()) {
                // property 0 is not kept in the paragraph style
                pProp.remove(0);
                int pPropId = model.getPropertiesPool().add(pProp);
                pStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, pPropId);
            }
        }

    }

    /**
     * Fills a fresh ParagraphProperties through DocToWriteConverter using the shared document and
     * model.
     */
    private ParagraphProperties buildParagraphProperties(PAP oParagraphProperties) {
        ParagraphProperties pProp = new ParagraphProperties();
        DocToWriteConverter.applyParagraphProperties(doc, model, oParagraphProperties, pProp);
        return pProp;
    }

    private Style buildParagraphStyle(StyleDefinition oStyleDefinition, int i) {
        ParagraphStyle pStyle = (ParagraphStyle) Style.create(0);

        // A next style is recorded only when it differs for this index and the style table
        // resolves it to a name; a null name leaves it unset.
        if (oStyleDefinition.isNextStyleDifferent(i)) {
            String nextStyleId = doc.getStyles().getStyleName(oStyleDefinition.getNextStyle());
            if (nextStyleId != null)
                pStyle.setNextStyle(nextStyleId);
        }

        // Paragraph properties are applied first, then run properties; they are stored under
        // separate keys of the same style.
        applyParagraphStyle(pStyle, oStyleDefinition);
        applyParagraphRun(pStyle, oStyleDefinition);

        return pStyle;
    }

    /**
     * Converts without a style definition as context; used for table override runs, where the
     * override's own character properties are the source.
     */
    private RunProperties buildRunProperties(CharacterProperties chp) {
        RunProperties rProp = new RunProperties();
        RunPropertyWriter.applyCharacterProperties(doc, null, null, chp, rProp, model);
        return rProp;
    }

    /**
     * Same conversion, but passes the style definition; used for the base run properties of
     * character, paragraph and table styles.
     */
    private RunProperties buildRunPropertiesWithStyle(
            CharacterProperties chp,
            StyleDefinition oStyleDefinition) {
        RunProperties rProp = new RunProperties();
        RunPropertyWriter.applyCharacterProperties(doc, oStyleDefinition, null, chp, rProp, model);
        return rProp;
    }

    private void applyParagraphRun(
            ParagraphStyle pStyle,
            StyleDefinition oStyleDefinition) {
        if (oStyleDefinition.getRunProperties() != null) {
            RunProperties rProp = buildRunPropertiesWithStyle(
                    oStyleDefinition.getRunProperties(),
                    oStyleDefinition);
            if (!rProp.isEmpty()) {
                pStyle.put(ParagraphStyle.RUN_PROPERTIES, model.getPropertiesPool().add(rProp));
            }
        }
    }

    private void applyTableRun(
            TableStyle tblStyle,
            StyleDefinition oStyleDefinition) {
        if (oStyleDefinition.getRunProperties() != null) {
            RunProperties rProp = buildRunPropertiesWithStyle(
                    oStyleDefinition.getRunProperties(),
                    oStyleDefinition);
            if (!rProp.isEmpty()) {
                tblStyle.put(TableStyle.RUN_PROPERTIES, model.getPropertiesPool().add(rProp));
            }
        }
    }

    private void applyTableStyleProperties(
            TableStyle tblStyle,
            StyleDefinition oStyleDefinition) {

        // One TAP yields three pool entries, for the table, the row and the cell, and each is
        // stored only if non-empty.
        if (oStyleDefinition.getTableProperties() != null) {
            PropertiesPool pPool = model.getPropertiesPool();
            TableProperties tProp = buildTableProperties(oStyleDefinition.getTableProperties());

            if (!tProp.isEmpty()) {
                tblStyle.put(TableStyle.TABLE_PROPERTIES, pPool.add(tProp));
            }

            TableRowProperties rProp = buildTableRowProperties(oStyleDefinition.getTableProperties());

            if (!rProp.isEmpty()) {
                tblStyle.put(TableStyle.ROW_PROPERTIES, pPool.add(rProp));
            }

            TableCellProperties cProp = buildTableCellProperties(oStyleDefinition.getTableProperties());

            if (!cProp.isEmpty()) {
                tblStyle.put(TableStyle.CELL_PROPERTIES, pPool.add(cProp));
            }
        }
    }

    /**
     * Each call creates a new TableConverter, so no converter state is carried between the table,
     * row and cell builds.
     */
    private TableProperties buildTableProperties(TAP oTAP) {
        TableProperties tProp = new TableProperties();
        new TableConverter(doc, model).fillTableProperties(oTAP, tProp);
        return tProp;
    }

    private TableRowProperties buildTableRowProperties(TAP oTAP) {
        TableRowProperties rProp = new TableRowProperties();
        new TableConverter(doc, model).fillRowProperties(oTAP, rProp);
        return rProp;
    }

    private TableCellProperties buildTableCellProperties(TAP oTAP) {
        TableCellProperties cProp = new TableCellProperties();
        new TableConverter(doc, model).fillCellProperties(oTAP, cProp, 0);
        return cProp;
    }

    /**
     * Builds the base table style first, then scans the conditional override indices 1 through 12.
     */
    private Style buildTableStyle(StyleDefinition oStyleDefinition, int i) {
        TableStyle tblStyle = (TableStyle) Style.create(2);

        applyTableStyle(tblStyle, oStyleDefinition);
        applyTableRun(tblStyle, oStyleDefinition);
        applyTableStyleProperties(tblStyle, oStyleDefinition);

        PropertiesPool pPool = model.getPropertiesPool();
        for (int j = 1; j < 13; j++) {
            // An override slot is created only where some part has data. The override container is
            // created on first need, so a table style without overrides keeps null overrides.
            if (hasAnyOverride(oStyleDefinition, j)) {

                TableStyleOverride tblStyleOverride = new TableStyleOverride();
                TableStyleOverrides overrides = tblStyle.getOverrides();

                if (overrides == null) {
                    overrides = new TableStyleOverrides();
                    tblStyle.setOverrides(overrides);
                }

                if (hasParagraphOverride(oStyleDefinition.getParagraphProperties(), j)) {
                    ParagraphProperties pProp = buildParagraphProperties(
                            oStyleDefinition.getParagraphProperties().getTblStylePr().getParagraph(j));

                    if (!pProp.isEmpty()) {
                        tblStyleOverride.setParagraphPropertiesId(pPool.add(pProp));
                    }
                }

                // Override runs use buildRunProperties without the style definition, unlike the
                // base run properties of the style.
                if (hasRunOverride(oStyleDefinition.getRunProperties(), j)) {
                    RunProperties rProp = buildRunProperties(
                            oStyleDefinition.getRunProperties().getTblStylePr().getProperty(j));

                    if (!rProp.isEmpty()) {
                        tblStyleOverride.setRunPropertiesId(pPool.add(rProp));
                    }
                }

                if (hasTableOverride(oStyleDefinition.getTableProperties(), j)) {
                    TAP tap = oStyleDefinition.getTableProperties().getStylePr().getOverride(j);

                    TableProperties tProp = buildTableProperties(tap);

                    if (!tProp.isEmpty()) {
                        tblStyleOverride.setTablePropertiesId(pPool.add(tProp));
                    }

                    TableRowProperties rProp = buildTableRowProperties(tap);

                    if (!rProp.isEmpty()) {
                        tblStyleOverride.setTableRowPropertiesId(pPool.add(rProp));
                    }

                    TableCellProperties cProp = buildTableCellProperties(tap);

                    if (!cProp.isEmpty()) {
                        tblStyleOverride.setTableCellPropertiesId(pPool.add(cProp));
                    }
                }
                // The override is stored even if every converted part came out empty, as long as
                // at least one part had an override present.
                overrides.setOverride(j, tblStyleOverride);
            }
        }

        return tblStyle;
    }

    /**
     * Registers every convertible style in the pool and then resolves deferred base links; the
     * document's post-processing map and changed-id stack are both read here.
     */
    public void convertStyles() {

        StyleTable styleTable = doc.getStyles();

        Style oStyle = null;
        Style otherStyle = null;

        int styleId = -1;

        DocumentContext context = DocumentContext.get(
                model);
        ArrayList availStyleIds = null;

        // The available-style list lives in the document context under "availableStyle". It is
        // created as an empty list on first use, so later calls add to the same list.
        if (context != null) {
            Property prop = ((PropertyStore) context).getProperty("availableStyle");
            if (null == prop) {
                prop = new Property(
                        new ArrayList());
                context.setProperty("availableStyle", prop);
            }
            availStyleIds = (ArrayList) prop.getValue();
        }

        Vector styles = styleTable.getStyles();

        HashMap duplecatedStyles = doc.getDuplecatedStyles();

        for (int i = 0; i < styles.size(); i++) {

            StyleDefinition oStyleDefinition = (StyleDefinition) styles.get(i);

            if (oStyleDefinition == null)
                continue;

            String styleName = oStyleDefinition.getXmlName();

            // Entries without an XML name, and names already recorded as duplicates, are skipped;
            // base links to duplicates are resolved through the duplicate map instead.
            if (styleName == null || duplecatedStyles.containsKey(styleName))
                continue;
            int styleGroup = oStyleDefinition.getStyleGroup();
            // Style groups 1 to 4 map to model kinds 0 to 3, in both
            // changeSTDIdToWriteModelStyleId and Style.create: paragraph, character, table and
            // list. For example, group 3 gets its id with kind 2 and is built as a TableStyle.
            // Each handled group assigns styleId and oStyle before they are used below.
            switch (styleGroup) {
                case 1: {
                    styleId = doc.changeSTDIdToWriteModelStyleId(
                            oStyleDefinition, 0,
                            model);
                    oStyle = buildParagraphStyle(oStyleDefinition, i);
                    break;
                }
                case 2: {
                    styleId = doc.changeSTDIdToWriteModelStyleId(
                            oStyleDefinition, 1,
                            model);
                    oStyle = buildCharacterStyle(oStyleDefinition, i);
                    break;
                }
                case 3: {
                    styleId = doc.changeSTDIdToWriteModelStyleId(oStyleDefinition,
                            2, model);
                    oStyle = buildTableStyle(oStyleDefinition, i);

                    break;
                }
                case 4: {
                    styleId = doc.changeSTDIdToWriteModelStyleId(oStyleDefinition,
                            3, model);
                    oStyle = buildListStyle(oStyleDefinition, i);
                    break;
                }
                // Unknown groups are reported only when checks are enabled, but they are skipped
                // either way.
                default: {
                    if (DebugLog.checkEnabled) {
                        DebugLog.check(
                                    false,
                                    "Invalid Value : " + oStyleDefinition.getStyleGroup(),
                                    true);
                    }
                    continue;
                }
            }
            if (DebugLog.dumpEnabled) {
                oStyleDefinition.printDebug(i);
            }

            // When the document's changed-id stack is non-empty, its top entry names this style
            // instead of the XML name; popping it keeps that entry from naming a later style.
            if (!doc.getChangedStyleIdStack().isEmpty()) {
                String changedId = (String) doc.getChangedStyleIdStack().pop();
                oStyle.setName(changedId);
            } else {
                oStyle.setName(styleName);
            }

            // Only a true default flag is written; a false flag leaves the style's default
            // untouched.
            if (oStyleDefinition.isDefaultStyle()) {
                oStyle.setDefault(oStyleDefinition.isDefaultStyle());
            }

            if (oStyleDefinition.getBuiltinName() != null) {

                oStyle.setBuiltinName(oStyleDefinition.getBuiltinName());

            }
            // If a style is already registered under this id, its base id is carried over before
            // setStyle replaces it.
            otherStyle = model.getPropertiesPool().getStyle(styleId);

            if (otherStyle != null) {
                int baseId = otherStyle.getBaseId();
                /**
                 * copy the baseId from the style already registered under this id
                 */
                oStyle.setBaseId(baseId);
            }

            model.getPropertiesPool().setStyle(styleId, oStyle);

            // The base is resolved by name: a duplicate name gives its stored id directly,
            // otherwise the pool is searched. A result of -1, for example a base defined later in
            // the table, queues the style for the pass after the loop.
            if (oStyleDefinition.hasBaseStyle()) {
                String baseStyleId = styleTable.getStyleName(oStyleDefinition.getBaseStyle());
                if (baseStyleId != null) {
                    int baseStyle;

                    if (duplecatedStyles.containsKey(baseStyleId)) {
                        baseStyle = ((Integer) duplecatedStyles.get(baseStyleId)).intValue();
                    } else {
                        baseStyle = model.getPropertiesPool().findStyleId(
                                baseStyleId);
                    }

                    if (baseStyle == -1) {
                        doc.getPostProcessingStyles().put(oStyle, baseStyleId);
                    } else {
                        oStyle.setReferenceId(baseStyle);
                    }
                }
            }

            String newStyleId = oStyle.getName();
            // A name already in the list keeps its position; a new name is appended at the end.
            if ((null != availStyleIds) && (null != newStyleId)) {
                int indexof = availStyleIds.indexOf(newStyleId);
                if (-1 != indexof) {
                    availStyleIds.set(indexof, newStyleId);
                } else {
                    availStyleIds.add(newStyleId);
                }

            }
        }

        // Deferred bases are resolved here by name through the duplicate map or the pool.
        for (Style style : (Set<Style>) doc.getPostProcessingStyles().keySet()) {
            // Every style from the table has now been registered, so bases defined later in the
            // table can be found; the lookup result is set as returned.
            String baseName = (String) doc.getPostProcessingStyles().get(style);
            int baseStyle = duplecatedStyles.containsKey(baseName)
                    ? ((Integer) duplecatedStyles.get(baseName)).intValue()
                    : model.getPropertiesPool().findStyleId(baseName);
            style.setReferenceId(baseStyle);
        }

    }

    /* ListStyle built from paragraph properties */
    private Style buildListStyle(StyleDefinition oStyleDefinition, int i) {
        // Style.create(3) yields the list style, which takes only paragraph properties.
        ListStyle listStyle = (ListStyle) Style.create(3);
        applyListStyle(listStyle, oStyleDefinition);
        applyListText(listStyle, oStyleDefinition);
        return listStyle;
    }


}
