package com.tf.show.filter.xml.importer;

import java.net.URI;
import java.net.URISyntaxException;

import com.tf.common.openxml.types.CT_Relationship;
import com.tf.drawing.IClientData;
import com.tf.drawing.Shape;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.ParagraphUtils;
import com.tf.show.doc.text.SimpleAttributeSet;

import app.action.HyperlinkAction;
import tfm.model.HyperlinkInfo;

/**
 * Makes the hyperlink actions of a presentation's links: a link to a web address keeps the
 * address; a link to another slide of the presentation becomes a jump to it
 * ("ppaction://hlinksldjump" with "presentation://slide?id=" and the slide's index). The action is
 * kept in the document under an id, which the shape's client data or the run's attributes carry.
 */
public final class HyperlinkImporter {

    private HyperlinkImporter() {
    }

    /**
     * The action of a link being read; nothing is done until the link's target is known, at its
     * end.
     */
    public static void processAction(ShapeImportHandler context, String action) {
    }

    /** The link of the shape being read: its client data carries the action's id. */
    public static void applyToShape(ShapeImportHandler context, HyperlinkInfo info, boolean hover) {
        if (hover || info == null) {
            return;
        }
        Shape shape = context.getCurrentShape();
        if (shape == null) {
            return;
        }
        int id = createAction(context, info);
        if (id < 0) {
            return;
        }
        IClientData data = shape.getClientData();
        ShowClientData clientData;
        if (data instanceof ShowClientData) {
            clientData = (ShowClientData) data;
        } else {
            clientData = new ShowClientData();
            shape.setClientData(clientData);
        }
        clientData.setStartValue(Integer.valueOf(id));
        clientData.setHasAction(true);
    }

    /** The link of the run being read: its attributes carry the action's id. */
    public static void applyToText(ShapeImportHandler context, SimpleAttributeSet attributes, HyperlinkInfo info,
            boolean hover) {
        if (hover || info == null || attributes == null) {
            return;
        }
        int id = createAction(context, info);
        if (id >= 0) {
            attributes.addAttribute(ParagraphUtils.HYPERLINK, Integer.valueOf(id));
        }
    }

    /** Keeps the link's action in the document; -1 when the link leads nowhere. */
    static int createAction(ShapeImportHandler context, HyperlinkInfo info) {
        CTHyperlink link = new CTHyperlink("hlinkClick");
        String action = info.action;
        String relationId = info.r_id != null ? info.r_id.getText() : null;
        Object target = null;
        try {
            if (relationId != null && relationId.length() > 0) {
                CT_Relationship relation = context.getPptxHandler().getCurrentStreamRelationships().getByID(relationId);
                if (relation != null) {
                    if (relation.isExternal()) {
                        target = relation.getTarget();
                    } else {
                        URI part = relation.toPartName(context.getPptxHandler().getCurrentStreamRelationships());
                        int index = context.getSlideIndexOf(part);
                        if (index >= 0) {
                            target = new URI("presentation://slide?id=" + index);
                            if (action == null || action.length() == 0) {
                                action = "ppaction://hlinksldjump";
                            }
                        } else {
                            target = part;
                        }
                    }
                }
            }
        } catch (URISyntaxException e) {
            target = null;
        }
        if (target == null && (action == null || action.length() == 0)) {
            return -1;
        }
        link.setAction(action);
        link.setCustomObject(target);
        return context.getShowDoc().addAction(new HyperlinkAction(link));
    }
}
