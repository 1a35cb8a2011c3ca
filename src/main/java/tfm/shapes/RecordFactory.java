/*
 * Builds empty binary records by numeric record type. createRecord first asks createHeader for a
 * header, whose record version is set to 15 or 0 for the types in its two groups. It then picks
 * the record class by type and presets a fixed record length for some types. Types without their
 * own case fall back to MContainer or MAtom, based on the header's isContainer(). Both methods are
 * static and keep no state, so each call returns new objects.
 */
package tfm.shapes;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtArcRule;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;

/**
 * A factory for creating empty binary records and their headers by record type.
 */
public class RecordFactory {

    /**
     * Create a new record for the given record type.
     * 
     * @param recType
     *            the record type
     * @return created new record
     */
    public static final MRecord createRecord(int recType) {

        // The header is built first so that its record version is already in place when the record
        // is made; the default branch below also reads isContainer() from it.
        MHeader hd = createHeader(recType);
        MRecord newRec;

        // Each case creates the record class for its type; cases that call setRecordLength give
        // the record a fixed length, and the others keep whatever length the header carries.
        switch (recType) {

        case 1002:
            newRec = new MAtom(hd);
            break;

        case 1017:
            newRec = new com.tf.show.doc.binaryrecord.SlideShowSlideInfoAtom(hd);
            break;

        // e.g. createRecord(1025): createHeader leaves the header as constructed, since 1025 is in
        // neither group, and an SSDocInfoAtom with length 0x50 (80) is returned.
        case 1025:
            newRec = new SSDocInfoAtom(hd);
            newRec.setRecordLength(0x00000050L);
            break;

        case 2005:
            newRec = new FontCollection(hd);
            break;

        // Several version-15 types from createHeader (2020, 2022, 4055, 4057, 4101, 4103, 4109 and
        // 5000) are made MContainer directly instead of going through isContainer().
        case 2020:
            newRec = new MContainer(hd);
            break;

        case 2022:
            newRec = new MContainer(hd);
            break;

        case 3009:
            newRec = new ExObjRefAtom(hd);
            newRec.setRecordLength(0x00000004L);
            break;

        case 4003:
            newRec = new MAtom(hd);
            break;

        case 4012:
            newRec = new ExBulletInfoAtom(hd);
            break;

        case 4013:
            newRec = new MAtom(hd);
            break;

        case 4015:
            newRec = new OEExInfoAtom(hd);
            break;

        case 4023:
            newRec = new FontEntityAtom(hd);
            newRec.setRecordLength(0x00000044L);
            break;

        case 4026:
            newRec = new CString(hd);
            break;

        case 4055:
            newRec = new MContainer(hd);
            break;

        case 4057:
            newRec = new MContainer(hd);
            break;

        // e.g. createRecord(4058): createHeader sets version 0, then a HeadersFootersAtom with
        // length 4 is built.
        case 4058:
            newRec = new com.tf.show.doc.binaryrecord.HeadersFootersAtom(hd);
            newRec.setRecordLength(0x00000004L);
            break;

        case 4081:
            newRec = new AnimationInfoAtom(hd);
            newRec.setRecordLength(0x0000001CL);
            break;

        case 4083:
            newRec = new com.tf.show.doc.binaryrecord.InteractiveInfoAtom(hd);
            newRec.setRecordLength(0x00000010L);
            break;

        case 4087:
            newRec = new DateTimeMCAtom(hd);
            newRec.setRecordLength(0x00000008L);
            break;

        case 4101:
            newRec = new MContainer(hd);
            break;

        case 4103:
            newRec = new MContainer(hd);
            break;

        case 4109:
            newRec = new MContainer(hd);
            break;

        case 5000:
            newRec = new MContainer(hd);
            break;

        case 5002:
            newRec = new ProgBinaryTag(hd);
            break;

        case 5003:
            newRec = new BinaryTagData(hd);
            break;

        // Types from 61446 on use the Msofbt record classes; every one of them except 61446 and
        // 61447 gets a fixed length here.
        case 61446:
            newRec = new MsofbtDgg(hd);
            break;

        case 61447:
            newRec = new MsofbtBSE(hd);
            // 61447 is in neither of createHeader's groups, so setRecordVersion(2) here is the only such setting
            // its header gets.
            newRec.getHeader().setRecordVersion(2);
            break;

        case 61448:
            newRec = new MsofbtDg(hd);
            newRec.setRecordLength(0x00000008L);
            break;

        case 61449:
            newRec = new MsofbtSpgr(hd);
            newRec.setRecordLength(0x00000010L);
            break;

        case 61450:
            newRec = new MsofbtSp(hd);
            newRec.setRecordLength(0x00000008L);
            break;

        case 61455:
            newRec = new MsofbtChildAnchor(hd);
            newRec.setRecordLength(0x00000010L);
            break;

        case 61456:
            newRec = new MsofbtClientAnchor(hd);
            newRec.setRecordLength(0x00000008L);
            break;

        case 61458:
            newRec = new MsofbtConnectorRule(hd);
            newRec.setRecordLength(0x00000018L);
            break;

        case 61460:
            newRec = new MsofbtArcRule(hd);
            newRec.setRecordLength(0x00000008L);
            break;

        default:
            // For unlisted types the header's isContainer() result chooses MContainer over MAtom; types from
            // createHeader's first group such as 1000 arrive here.
            if (hd.isContainer()) {
                newRec = new MContainer(hd);
            } else {
                newRec = new MAtom(hd);
            }
        }

        // No input throws: every int ends in some record, and unknown types are handled by the
        // default branch.
        return newRec;
    }

    /**
     * Create a new record header instance.
     * 
     * @param recType
     *            the record type
     * @return created new record header
     */
    public static final MHeader createHeader(int recType) {

        // Every header starts from the same constructor arguments, with only the type varying; the
        // switch below may then overwrite its record version.
        MHeader retVal = new MHeader(0, recType, 0L);

        // A type missing from both groups keeps the header as constructed, and createRecord then
        // relies on isContainer() for it.
        switch (recType) {

        // First group: each of these types gets record version 15.
        case 1000:
        case 1004:
        case 1006:
        case 1008:
        case 1010:
        case 1014:
        case 1016:
        case 1018:
        case 1020:
        case 1023:
        case 1028:
        case 1031:
        case 1032:
        case 1033:
        case 1035:
        case 1036:
        case 1040:
        case 1041:
        case 1043:
        case 1044:
        case 2000:
        case 2005:
        case 2020:
        case 2022:
        case 2026:
        case 2028:
        case 2040:
        case 4014:
        case 4040:
        case 4041:
        case 4044:
        case 4046:
        case 4055:
        case 4057:
        case 4068:
        case 4080:
        case 4082:
        case 4084:
        case 4101:
        case 4103:
        case 4109:
        case 4111:
        case 4116:
        case 5000:
        case 5002:
        case 6000:
        case 61440:
        case 61441:
        case 61442:
        case 61443:
        case 61444:
        case 61445:
        case 61452:
        case 61453:
        case 61457:
            retVal.setRecordVersion(15);
            break;
        // Second group: each of these types gets record version 0 explicitly.
        case 1034:
        case 1042:
        case 2021:
        case 2023:
        case 3009:
        case 4051:
        case 4056:
        case 4058:
        case 4063:
        case 4083:
        case 4088:
        case 4089:
        case 4090:
        case 4100:
        case 4115:
        case 4120:
        case 5003:
            retVal.setRecordVersion(0);
            break;
        // Anything else, such as 1002 or 61446, keeps the header unchanged.
        default:
            break;
        }

        return retVal;
    }

}
