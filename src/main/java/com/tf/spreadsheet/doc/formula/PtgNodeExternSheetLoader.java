/*
 * Resolves the external-sheet data of every 3-D reference and external name in a formula tree,
 * calling the load overloads inherited from ExternSheetLoader with the given context.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ExternSheetContext;

public class PtgNodeExternSheetLoader extends ExternSheetLoader {
    PtgNodeExternSheetLoader (ExternSheetContext context) {
        super (context);
    }

    /**
     * Post-order walk: Area3d and Ref3d nodes pass their xti and range, NameX and RefErr3d nodes
     * pass only their xti, and other node types are skipped.
     */
    void load (PtgNode node) {
        for (int i = 0; i < node.getChildCount(); i++) {
            PtgNode child = node.getChild(i);
            load (child);
        }

        if (node instanceof Area3dPtgNode) {
            Area3dPtgNode aNode = (Area3dPtgNode)node;

            load (aNode.getXti(), aNode.getRange());
        } else if (node instanceof Ref3dPtgNode) {
            Ref3dPtgNode rNode = (Ref3dPtgNode)node;
            load (rNode.getXti(), rNode.getRange());
        } else if (node instanceof NameXPtgNode) {
            NameXPtgNode aNode = (NameXPtgNode)node;
            load (aNode.getXti());
        } else if (node instanceof RefErr3dPtgNode) {
            RefErr3dPtgNode aNode = (RefErr3dPtgNode)node;
            load (aNode.getXti());
        }
    }
}
