/*
 * Builds in a target section-properties object a skeleton that mirrors which properties the source
 * has, filling each with a fixed default rather than the source's value. Each nested object
 * present in the source is replaced in the target by a new instance. Within that instance, only
 * the attributes set in the source get defaults. Properties absent from the source stay as they
 * were in the target, and the source must not be null since it is dereferenced at once.
 */
package tfm.xmlutil;

import com.tf.write.filter.xmlmodel.wordml.W_cols;
import com.tf.write.filter.xmlmodel.wordml.W_lnNumType;
import com.tf.write.filter.xmlmodel.wordml.W_paperSrc;
import com.tf.write.filter.xmlmodel.wordml.W_pgBorders;
import com.tf.write.filter.xmlmodel.wordml.W_pgNumType;
import com.tf.write.filter.xmlmodel.wordml.W_pgSz;
import com.tf.write.filter.xmlmodel.wordml.W_sectPr;
import com.tf.write.filter.xmlmodel.wordml.W_vAlign;

public class SectionPrCopier {

    // For every property the source has, the target gets the same property set to a default value.
    public static final void copySectionProps(W_sectPr target, W_sectPr source) {
        // These locals only shorten access to the source's nested objects; nothing is read from
        // them except whether an attribute is null.
        W_paperSrc paperSrc;
        W_pgBorders borders;
        W_lnNumType lnNum;
        W_pgNumType pgNum;
        W_cols cols;
        if (source.getType() != null) {
            target.setType(0);
        }
        // The page size is recreated only when the source has an orientation, and then only the
        // orientation is set. A source pgSz without an orientation leaves target.pgSz untouched.
        if (source.pgSz != null && source.pgSz.getOrient() != null) {
            target.pgSz = new W_pgSz();
            target.pgSz.setOrient(0);
        }
        if (source.paperSrc != null) {
            paperSrc = source.paperSrc;
            // The new instance is made even when neither attribute is set, in which case the
            // target ends with an empty paper source.
            target.paperSrc = new W_paperSrc();
            if (paperSrc.getFirst() != null) {
                target.paperSrc.setFirst(0);
            }
            if (paperSrc.getOther() != null) {
                target.paperSrc.setOther(0);
            }
        }
        if (source.pgBorders != null) {
            borders = source.pgBorders;
            target.pgBorders = new W_pgBorders();
            if (borders.getDisplay() != null) {
                target.pgBorders.setDisplay(0);
            }
            if (borders.getOffsetFrom() != null) {
                // Unlike the other numeric defaults in this method, offsetFrom is given 1.
                target.pgBorders.setOffsetFrom(1);
            }
            if (borders.getZOrder() != null) {
                target.pgBorders.setZOrder(0);
            }
            // The getters' results are discarded; each call is made only for what it does to the
            // new pgBorders, one call per side present in the source.
            if (borders.top != null) {
                target.pgBorders.getTop();
            }
            if (borders.left != null) {
                target.pgBorders.getLeft();
            }
            if (borders.bottom != null) {
                target.pgBorders.getBottom();
            }
            if (borders.right != null) {
                target.pgBorders.getRight();
            }
        }
        if (source.lnNumType != null) {
            lnNum = source.lnNumType;
            target.lnNumType = new W_lnNumType();
            if (lnNum.getCountBy() != null) {
                target.lnNumType.setCountBy(0);
            }
            if (lnNum.getDistance() != null) {
                target.lnNumType.setDistance(0);
            }
            if (lnNum.getRestart() != null) {
                target.lnNumType.setRestart(0);
            }
            if (lnNum.getStart() != null) {
                target.lnNumType.setStart(0);
            }
        }
        if (source.pgNumType != null) {
            pgNum = source.pgNumType;
            target.pgNumType = new W_pgNumType();
            if (pgNum.getFmt() != null) {
                target.pgNumType.setFmt(0);
            }
            if (pgNum.getStart() != null) {
                target.pgNumType.setStart(0);
            }
            if (pgNum.getChapStyle() != null) {
                target.pgNumType.setChapStyle(0);
            }
            if (pgNum.getChapSep() != null) {
                target.pgNumType.setChapSep(0);
            }
        }
        if (source.cols != null) {
            cols = source.cols;
            target.cols = new W_cols();
            // Column defaults are equal width true, one column and no separator. For example, a
            // source with three unequal columns yields equalWidth true and num 1 in the target.
            if (cols.getEqualWidth() != null) {
                target.cols.setEqualWidth(true);
            }
            if (cols.getNum() != null) {
                target.cols.setNum(1);
            }
            if (cols.getSep() != null) {
                target.cols.setSep(false);
            }
        }
        if (source.vAlign != null) {
            target.vAlign = new W_vAlign();
            target.vAlign.setValue(0);
        }
        if (source.getNoEndnote() != null) {
            target.setNoEndnote(false);
        }
        if (source.getTitlePg() != null) {
            target.setTitlePg(false);
        }
        if (source.getBidi() != null) {
            target.setBidi(false);
        }
        if (source.getRtlGutter() != null) {
            target.setRtlGutter(false);
        }
    }
}
