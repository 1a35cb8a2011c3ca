/*
 * Builds empty records for writing the binary presentation format. createRecord takes a numeric
 * record type, gets a header for it from the shapes package's factory, and picks the record class
 * for that type. For fixed-size atoms it presets the record length, and in a few cases the record
 * version. Types without a case of their own become a generic container or atom, according to the
 * header. getInstanceKey and toColor turn a stored 32-bit value into a key, and createHashCodeAtom
 * builds a timing-tree atom through the BinaryRecordType registry.
 */
package tfm.show;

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
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.RTFDateTimeMCAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SlideShowSlideInfoAtom;
import com.tf.show.filter.binary.im.BinaryRecordType;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.MsofbtClientData;
import com.tf.show.filter.binary.record.MsofbtClientTextbox;
import com.tf.show.filter.binary.record.NamedShowSlidesAtom;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.SSlideLayoutAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;

public class RecordFactory {

	/** Gives the "key" value of this instance. */
		public static final long getInstanceKey(long instance) {
	 		// Switches on bits 24 to 31. When that byte is 254 the low 24 bits are the key, so
	 		// 0xFE102030 gives 0x102030. Otherwise the byte is or-ed into 0x8000000, so 0x05000000
	 		// gives 0x8000005. The int results widen to the long return type.
	 		switch((int)((instance >> 24) & 0xFF)) {
	 			case 254								: return (int)(instance & 0xFFFFFF);
	 			default									: return 0x8000000 | (int)((instance >> 24) & 0xFF);
	 		}
	 	}
	
	/**
	 * A colour as the records store it (red, green, blue and an index byte, 0xFE for RGB) in the
	 * form that MSOColor takes: the RGB value, or the scheme index with the scheme flag.
	 */
	public static final long toColor(long stored) {
		// Delegates entirely to getInstanceKey, so both give the same key for the same input.
		return getInstanceKey(stored);
	}

	/** A new, empty hash code atom of the timing tree. */
	public static final BRHashCodeAtom createHashCodeAtom() {
		// The cast assumes the HASH_CODE entry creates a BRHashCodeAtom; any other type would
		// throw ClassCastException here.
		return (BRHashCodeAtom) BinaryRecordType.HASH_CODE.create();
	}

	/**
	 * Unknown type numbers are still accepted, because the default branch classifies them by the
	 * header's container flag rather than rejecting them.
	 */
	public static final MRecord createRecord(int recordType){
		// The fully qualified name is needed because this class is also called RecordFactory.
		// Records whose case sets no length keep whatever length this header starts with.
		MHeader header = tfm.shapes.RecordFactory.createHeader(recordType);
		MRecord atom = null;
		switch (recordType) {
		
			case 1000:
				atom = new Document(header);
				break;
				
			case 1001:
				atom = new DocumentAtom(header);
				// Like the other fixed-size atoms below, DocumentAtom gets its record length when
				// it is created, here 40, instead of leaving it to the header.
				atom.setRecordLength((long)40);
				break;
				
			case 1002:
				// Types 1002, 3035, 4003 and 4013 have no class of their own and get a plain
				// MAtom, whatever the header's container flag says.
				atom = new MAtom(header);
				break;
			case 1007:
				atom = new SlideAtom(header);
				atom.setRecordLength((long)24);
				break;
			case 1009:
				atom = new NotesAtom(header);
				break;
				
			case 1011:
				atom = new SlidePersistAtom(header);
				break;
				
			case 1015:
				atom = new SSlideLayoutAtom(header);
				break;
				
				
			case 1016:
				atom = new MainMaster(header);
				break;
				
			case 1017:
				atom = new SlideShowSlideInfoAtom(header);
				break;
				
			case 1019:
				atom = new GuideAtom(header);
				break;
				
			case 1021:
				atom = new ViewInfoAtom(header);
				break;
				
			case 1022:
				atom = new SlideViewInfoAtom(header);
				break;
				
			case 1025:
				atom = new SSDocInfoAtom(header);
				// The version is set on the header itself; only this case, 61447 and 61449 touch
				// the version.
				atom.getHeader().setRecordVersion(1);
				atom.setRecordLength((long)80);	
				break;
				
			case 1033:
				atom = new ExObjList(header);
				break;
				
			case 1034:
				atom = new ExObjListAtom(header);
				atom.setRecordLength((long)4);
				break;
				
				
			case 1042:
				atom = new NamedShowSlidesAtom(header);
				break;
				
			case 2005:
				atom = new FontCollection(header);
				break;
				
			case 2020:
				// Types 2020, 2022, 4055, 4057, 4101, 4103, 4109 and 5000 are always built as a
				// plain MContainer, without consulting the header's container flag.
				atom = new MContainer(header);
				break;
				
			case 2021:
				atom = new SoundCollAtom(header);
				atom.setRecordLength((long)4);
				break;
				
			case 2022:
				atom = new MContainer(header);
				break;
				
			case 2023:
				atom = new SoundData(header);
				break;
				
				
			
			case 2032:
				atom = new ColorSchemeAtom(header);
				atom.setRecordLength((long)32);
				break;	
				
			case 2041:
				atom = new ImageBulletDataAtom(header);
				break;
				
			case 3009:
				atom = new ExObjRefAtom(header);
				atom.setRecordLength((long)4);
				break;
				
			case 3011:
				atom = new OEPlaceholderAtom(header);
				break;
				
			case 3035:
				atom = new MAtom(header);
				// This is the only plain MAtom given a length, here 1.
				atom.setRecordLength((long)1);
				break;
				
			case 3998:
				atom = new OutlineTextRefAtom(header);
				atom.setRecordLength((long)4);
				break;
				
			case 3999:
				atom = new TextHeaderAtom(header);
				atom.setRecordLength((long)4);
				break;
				
			case 4000:
				atom = new TextCharsAtom(header);
				break;
				
			case 4001:
				atom = new StyleTextPropAtom(header);
				break;
				
				
			case 4002:
				atom = new BaseTextPropAtom(header);
				break;
				
			case 4003:
				atom = new MAtom(header);
				break;	
				
			
			case 4008:
				atom = new TextBytesAtom(header);
				break;	
				
			case 4012:
				atom = new ExBulletInfoAtom(header);
				break;
				
			case 4013:
				atom = new MAtom(header);
				break;
				
			case 4015:
				atom = new OEExInfoAtom(header);
				break;
				
			case 4023:
				atom = new FontEntityAtom(header);
				atom.setRecordLength(68);
				break;
				
			case 4026:
				atom = new CString(header);
				break;
				
			case 4051:
				atom = new ExHyperlinkAtom(header);
				atom.setRecordLength(4);
				break;
				
			case 4055:	
				atom = new MContainer(header);
				break;
				
			case 4056:
				atom = new SlideNumberMCAtom(header);
				atom.setRecordLength((long)4);
				break;
				
			case 4057:
				atom = new MContainer(header);
				break;
				
			case 4058:
				atom = new HeadersFootersAtom(header);
				atom.setRecordLength((long)4);
				break;
				
			case 4063:
				atom = new TxInteractiveInfoAtom(header);
				atom.setRecordLength((long)8);
				break;
				
			case 4080:
				atom = new SlideListWithText(header);
				break;
				
			case 4081:
				atom = new AnimationInfoAtom(header);
				atom.setRecordLength(28);
				break;
				
			case 4083:
				// InteractiveInfoAtom is the record whose action, jump and hyperlinkType fields
				// HyperlinkConverter reads; it is created with length 16.
				atom = new InteractiveInfoAtom(header);
				atom.setRecordLength((long)16);
				break;
				
			case 4085:
				atom = new UserEditAtom(header);
				break;
				
			case 4086:
				atom = new CurrentUserAtom(header);
				break;
				
			case 4087:
				atom = new DateTimeMCAtom(header);
				atom.setRecordLength((long)8);
				break;	
				
			case 4088:
				atom = new GenericDateMCAtom(header);
				atom.setRecordLength((long)4);
				break;
				
			case 4089:
				atom = new HeaderMCAtom(header);
				atom.setRecordLength((long)4);
				break;
				
			case 4090:
				atom = new FooterMCAtom(header);
				atom.setRecordLength((long)4);
				break;
				
			case 4100:
				atom = new ExMediaAtom(header);
				atom.setRecordLength(8);
				break;
				
			case 4101:
				atom = new MContainer(header);
				break;
				
			case 4103:
				atom = new MContainer(header);
				break;
				
			case 4109:
				atom = new MContainer(header);
				break;
				
			case 4115:
				atom = new ExWavAudioEmbeddedAtom(header);
				atom.setRecordLength(8);
				break;
				
			case 4117:
				atom = new RTFDateTimeMCAtom(header);
				atom.setRecordLength((long)132);
				break;
				
			case 4120:
				atom = new ExHyperlinkFlags(header);
				atom.setRecordLength(4);
				break;
				
			case 5000:
				atom = new MContainer(header);
				break;
				
			case 5002:
				atom = new ProgBinaryTag(header);
				break;
			case 5003:
				atom = new BinaryTagData(header);
				break;
			case 6002:
				atom = new PersistPtrIncrementalBlock(header);
				break;
				
			// The drawing records from 61446 to 61460 use the drawing filter's classes, and six of
			// these eleven cases also preset a length.
			case 61446:
				atom = new MsofbtDgg(header);
				break;
				
			case 61447:
				atom = new MsofbtBSE(header);
				// MsofbtBSE gets version 2 but no length, so its length is left to the header.
				atom.getHeader().setRecordVersion(2);
			 	break;
			 	
			case 61448:
				atom = new MsofbtDg(header);
				atom.setRecordLength((long)8);	
				break;
				
			case 61449:
				atom = new MsofbtSpgr(header);
				// MsofbtSpgr is the one case that sets version and instance together, to 1 and 0,
				// before its length of 16.
				atom.setRecordVerInstance(1, 0);
				atom.setRecordLength(16);	
				break;
				
			case 61450:
				atom = new MsofbtSp(header);
				atom.setRecordLength((long)8);	
				break;
				
			case 61453:
				// MsofbtClientTextbox and MsofbtClientData come from the show filter's own record
				// package, not the drawing one.
				atom = new MsofbtClientTextbox(header);
				break;
				
			case 61455:
				atom = new MsofbtChildAnchor(header);
				atom.setRecordLength((long)16);	
				break;	
				
			case 61456:
				atom = new MsofbtClientAnchor(header);
				atom.setRecordLength((long)8);	
				break;	
			case 61457:
				atom = new MsofbtClientData(header);
				break;
				
			case 61458:
				atom = new MsofbtConnectorRule(header);
				atom.setRecordLength((long)24);	
				break;
				
			case 61460:
				atom = new MsofbtArcRule(header);
				atom.setRecordLength((long)8);	
				break;	
				
			default:
				// Any type without a case is classified by the header: a container header yields
				// an MContainer, otherwise an MAtom, with no length preset.
				if (header.isContainer())
					atom = new MContainer(header);
				else 
					atom = new MAtom(header);
		}
	
		// Every branch assigns a newly created object, so the result is never null.
		return atom; 
	}
	
	


}
