/*
 * Parses the binary records of a presentation stream into typed record objects, adding
 * presentation-specific types to the drawing-record reader it extends. createRecord is the entry
 * point: it switches on the header's type, and each private reader consumes that record's body
 * from the shared _stream in field order and fills a new record object. Container records are
 * created empty and then filled by the base class's createContainer, which calls back into
 * createRecord for every child, so parsing is recursive. Most readers catch and log read failures
 * and return a partly filled record. A few large bodies are not copied but referenced as
 * PartialBinary ranges over streamSrc, which relies on _stream being a SeekableInputStream whose
 * position matches offsets in streamSrc.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.DebugLog;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.filter.EscherRecordReader;
import com.tf.drawing.filter.EscherUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtExOPT;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtOPT;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.io.SeekableInputStream;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.AnimationSettingsAtom;
import com.tf.show.doc.binaryrecord.AnimationTimingAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.RTFDateTimeMCAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SlideIdAtom;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.DocumentInfoAtom;
import com.tf.show.filter.binary.record.ExEmbedAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMasterStyleAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.FontAtom;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GScalingAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.IntegerListAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.MsofbtClientData;
import com.tf.show.filter.binary.record.MsofbtClientTextbox;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.PointAtom;
import com.tf.show.filter.binary.record.RatioAtom;
import com.tf.show.filter.binary.record.SSlideLayoutAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideTimeAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.TxMasterStyleAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.DocumentFilterException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import office.docio.DocumentSession;
import office.docio.PartialBinary;
import office.docio.RoBinary;
import tfm.show.RecordFactory;

/**
 * Reading is stateful because every method advances the one shared _stream, so each reader must be
 * called right after the matching header has been consumed and must leave the stream at the end of
 * that record's body.
 */
public class ShowRecordReader extends EscherRecordReader {
   /**
    * All three arguments go to the base reader unchanged; nothing else is set up here.
    */
   public ShowRecordReader(InputStream stream, RoBinary source, DocumentSession documentSession) {
      super(stream, source, documentSession);
   }

   /**
    * Reads a position and a format index from two consecutive 4-byte signed fields; as in most
    * readers here, an exception is logged under the SHOW category and the atom is returned with
    * only the fields set before the failure.
    */
   private DateTimeMCAtom readDateTimeMCAtom(MHeader header) {
      DateTimeMCAtom atom = new DateTimeMCAtom(header);
      try {
         atom.setPosition(this.readSInt4());
         // The mask keeps only the low byte of the second field, so a stored value of 259 (0x103)
         // becomes a format index of 3.
         atom.setFormatIndex(this.readSInt4() & 255);
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads a 4-byte position followed by a fixed field of 64 two-byte characters, 132 bytes in
    * all.
    */
   private RTFDateTimeMCAtom readRTFDateTimeMCAtom(MHeader header) {
      RTFDateTimeMCAtom atom = new RTFDateTimeMCAtom(header);
      try {
         atom.setPosition(this.readSInt4());
         StringBuffer buffer = new StringBuffer(32);
         // The loop count is fixed and does not depend on the record length; every one of the 64
         // units is kept, so any padding characters after the text stay in the resulting string.
         for (int i = 0; i < 64; ++i) {
            buffer.append((char) this.readUInt2());
         }
         atom.setFormat(buffer.toString());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Fills the show-settings atom field by field in stream order: a colour converted by
    * RecordFactory.toColor, a restart time, start and end slide numbers, a 32-character name,
    * flags and a reserved word.
    */
   private SSDocInfoAtom readSSDocInfoAtom(MHeader header) {
      SSDocInfoAtom atom = new SSDocInfoAtom(header);
      try {
         atom.penColor = RecordFactory.toColor(this.readUInt4());
         atom.restartTime = this.readSInt4();
         atom.startSlide = this.readSInt2();
         atom.endSlide = this.readSInt2();
         StringBuffer buffer = new StringBuffer(16);
         for (int i = 0; i < 32; ++i) {
            buffer.append((char) this.readUInt2());
         }
         atom.showName = buffer.toString();
         atom.flags = this.readUInt2();
         atom.reserved = this.readUInt2();
         // Reached only when every read above succeeded, so callers can use the valid flag to tell
         // a complete atom from one cut short by a failed read.
         atom.setValid(true);
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * The ten values are read left to right because Java evaluates arguments in order: two signed
    * 4-byte values, then eight unsigned bytes. If any read throws, set is never called and the
    * atom keeps its defaults.
    */
   private AnimationSettingsAtom readAnimationSettingsAtom(MHeader header) {
      AnimationSettingsAtom atom = new AnimationSettingsAtom(header);
      try {
         atom.set(this.readSInt4(), this.readSInt4(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Argument evaluation order fixes the layout: three unsigned 4-byte values, one signed 4-byte
    * value, two unsigned 2-byte values, six single bytes and a final unsigned 2-byte value. A
    * failure skips the set call entirely.
    */
   private AnimationInfoAtom readAnimationInfoAtom(MHeader header) {
      AnimationInfoAtom atom = new AnimationInfoAtom(header);
      try {
         atom.set(this.readUInt4(), this.readUInt4(), this.readUInt4(), this.readSInt4(), this.readUInt2(), this.readUInt2(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUInt2());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads an unsigned 4-byte position, two single-byte fields for placeholder type and size, and
    * a trailing 2-byte word, eight bytes in total.
    */
   private OEPlaceholderAtom readOEPlaceholderAtom(MHeader header) {
      OEPlaceholderAtom atom = new OEPlaceholderAtom(header);
      try {
         atom.position = this.readUInt4();
         atom.placeholderType = this.readUByte();
         atom.placeholderSize = this.readUByte();
         atom.unused = this.readUInt2();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Same layout as the animation settings reader: two signed 4-byte values then eight unsigned
    * bytes, passed to set only if all ten reads succeed.
    */
   private AnimationTimingAtom readAnimationTimingAtom(MHeader header) {
      AnimationTimingAtom atom = new AnimationTimingAtom(header);
      try {
         atom.set(this.readSInt4(), this.readSInt4(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte(), this.readUByte());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads a start and end offset as signed 4-byte values; only IOException is caught here, so any
    * other exception from the reads leaves this method.
    */
   private TxInteractiveInfoAtom readTxInteractiveInfoAtom(MHeader header) {
      TxInteractiveInfoAtom atom = new TxInteractiveInfoAtom(header);
      try {
         atom.start = this.readSInt4();
         atom.end = this.readSInt4();
      } catch (IOException e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads one signed 4-byte value and two signed 2-byte values and hands all three to set only
    * when every read succeeded.
    */
   private NotesAtom readNotesAtom(MHeader header) {
      NotesAtom atom = new NotesAtom(header);
      try {
         atom.set(this.readSInt4(), this.readSInt2(), this.readSInt2());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads an object id and a type as two signed 4-byte values.
    */
   private OEExInfoAtom readOEExInfoAtom(MHeader header) {
      OEExInfoAtom atom = new OEExInfoAtom(header);
      try {
         atom.objectId = this.readSInt4();
         atom.type = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads the blip type and flags bytes. For any record whose declared length is not exactly 4,
    * it then parses a nested record that follows in the same stream.
    */
   private ImageBulletDataAtom readImageBulletDataAtom(MHeader header) {
      ImageBulletDataAtom atom = new ImageBulletDataAtom(header);
      try {
         atom.blipType = this.readUByte();
         atom.flags = this.readUByte();
         if (header.getLength() != 4L) {
            // The nested record's header is read first; blip types 2, 3 and 4 build it through
            // createMsofbtBlipMeta and every other value through createMsofbtBlip, both inherited
            // from the base reader.
            switch (atom.blipType) {
            case 2:
            case 3:
            case 4:
               atom.setBlip(this.createMsofbtBlipMeta(this.readHeader()));
               break;
            default:
               atom.setBlip(this.createMsofbtBlip(this.readHeader()));
               break;
            }
         }
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Copies the whole body as unsigned bytes, one per int element, without interpreting it; a
    * record length of 12 gives a 12-element array.
    */
   private ExBulletInfoAtom readExBulletInfoAtom(MHeader header) {
      ExBulletInfoAtom atom = new ExBulletInfoAtom(header);
      try {
         atom.data = new int[(int) atom.getRecordLength()];
         for (int i = 0; i < atom.getRecordLength(); ++i) {
            atom.data[i] = this.readUByte();
         }
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads the hyperlink's id as a single signed 4-byte value.
    */
   private ExHyperlinkAtom readExHyperlinkAtom(MHeader header) {
      ExHyperlinkAtom atom = new ExHyperlinkAtom(header);
      try {
         atom.id = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads the seed id as a single signed 4-byte value.
    */
   private ExObjListAtom readExObjListAtom(MHeader header) {
      ExObjListAtom atom = new ExObjListAtom(header);
      try {
         atom.seedId = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads a signed 4-byte colour-scheme field followed by four single-byte fields, eight bytes in
    * total.
    */
   private ExEmbedAtom readExEmbedAtom(MHeader header) {
      ExEmbedAtom atom = new ExEmbedAtom(header);
      try {
         atom.followColorScheme = this.readSInt4();
         atom.cantLockServer = this.readUByte();
         atom.noSizeToServer = this.readUByte();
         atom.isTable = this.readUByte();
         atom.unused = this.readUByte();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads five 4-byte fields (the first unsigned) and two signed 2-byte fields, 24 bytes in
    * total, in the order the assignments appear.
    */
   private ExOleObjAtom readExOleObjAtom(MHeader header) {
      ExOleObjAtom atom = new ExOleObjAtom(header);
      try {
         atom.drawAspect = this.readUInt4();
         atom.type = this.readSInt4();
         atom.objectId = this.readSInt4();
         atom.subType = this.readSInt4();
         atom.persistId = this.readSInt4();
         atom.flags = this.readSInt2();
         atom.reserved = this.readSInt2();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads the referenced object id as a single signed 4-byte value.
    */
   private ExObjRefAtom readExObjRefAtom(MHeader header) {
      ExObjRefAtom atom = new ExObjRefAtom(header);
      try {
         atom.objectId = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads the 4-byte decompressed size. Instead of copying the rest of the body, it records it as
    * a PartialBinary range over streamSrc and skips the stream past it.
    */
   private ExOleObjStg readSlideDataStg(MHeader header) {
      ExOleObjStg stg = new ExOleObjStg(header);
      try {
         int decompressedSize = this.readSInt4();
         // The 4 bytes already taken by the size are subtracted, so a record length of 1000 gives
         // a 996-byte range starting at the current position.
         int length = (int) stg.getRecordLength() - 4;
         PartialBinary binary;
         try {
            // The cast requires _stream to be seekable. A ClassCastException, like the
            // RuntimeException that wraps an IOException below, reaches the outer catch, which
            // logs it and returns the storage record without data.
            SeekableInputStream stream = (SeekableInputStream) this._stream;
            int offset = (int) stream.getPosition();
            binary = new PartialBinary(this.streamSrc, offset, length);
            // Seeking past the range leaves the stream at the next record header, as it would be
            // after reading the bytes.
            stream.seek(offset + length);
            // The message is built only when debug logging is on.
            if (DebugLog.isEnabled()) {
               DebugLog.log("[ShowRecordReader] create ExOleObjStg - " + this.streamSrc.getClass().getSimpleName() + "(offset:" + offset + ",size:" + length + ")");
            }
         } catch (IOException e) {
            throw new RuntimeException(e);
         }
         stg.setData(decompressedSize, binary);
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return stg;
   }

   /**
    * Reads an unsigned 4-byte value and two unsigned 2-byte version fields; only IOException is
    * caught.
    */
   private DocumentInfoAtom readDocumentInfoAtom(MHeader header) {
      DocumentInfoAtom atom = new DocumentInfoAtom(header);
      try {
         atom.value = this.readUInt4();
         atom.major = this.readUInt2();
         atom.minor = this.readUInt2();
      } catch (IOException e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads the low and high halves of the time as two signed 4-byte values; only IOException is
    * caught.
    */
   private SlideTimeAtom readSlideTimeAtom(MHeader header) {
      SlideTimeAtom atom = new SlideTimeAtom(header);
      try {
         atom.lowTime = this.readSInt4();
         atom.highTime = this.readSInt4();
      } catch (IOException e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads the children of a tag-data record by hand rather than through createContainer, stopping
    * once the bytes counted reach the declared record length.
    */
   private BinaryTagData readBinaryTagData(MHeader header) throws EOFException {
      BinaryTagData data = new BinaryTagData(header);
      long readLength = 0L;
      // readLength counts each child's header plus its body. For the three animation types it uses
      // the parsed record's own length; for any other child it uses the record length reported by
      // createRecord.
      while (readLength < data.getRecordLength()) {
         MHeader childHeader = this.readHeader();
         // readHeader has already consumed the child's 8-byte header, so that size is counted
         // before the body.
         readLength += 8L;
         // childStart marks where the body begins so a failed parse can be skipped precisely; this
         // call sits outside any try, so a failure to get the position leaves the method as a
         // RuntimeException.
         int childStart = this.streamPosition();
         int type = childHeader.getType();
         // Hash code, time node and build list children are parsed by BinaryRecordReader. On
         // failure each branch logs, counts the declared child length and seeks to childStart plus
         // that length, so the loop stays aligned on the next child header.
         if (BinaryRecordType.HASH_CODE.getValue() == type) {
            try {
               BRHashCodeAtom hashCode = (BRHashCodeAtom) this.readBinaryRecord(childHeader);
               data.setHashCode(hashCode);
               readLength += hashCode.getLength();
            } catch (Exception e) {
               CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
               readLength += childHeader.getLength();
               // Example: a child whose body starts at offset 200 with a declared length of 30 is
               // skipped to offset 230, however much the reader consumed before failing.
               this.seekStream(childStart + (int) childHeader.getLength());
            }
            continue;
         }
         if (BinaryRecordType.TIME_NODE.getValue() == type) {
            try {
               BRTimeNode node = (BRTimeNode) this.readBinaryRecord(childHeader);
               BRHashCodeAtom hashCode = null;
               try {
                  // The time node gets a newly created hash code atom from RecordFactory rather
                  // than one read from the stream.
                  hashCode = RecordFactory.createHashCodeAtom();
               } catch (Exception e) {
                  CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
               } finally {
                  // the time node is added even when its hash code could not be created
                  data.addTimeNode(node, hashCode);
               }
               // The node's parsed length, not the declared child length, is added on success.
               readLength += node.getLength();
            } catch (Exception e) {
               CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
               readLength += childHeader.getLength();
               this.seekStream(childStart + (int) childHeader.getLength());
            }
            continue;
         }
         if (BinaryRecordType.BUILD_LIST.getValue() == type) {
            try {
               BRBuildList buildList = (BRBuildList) this.readBinaryRecord(childHeader);
               data.setBuildList(buildList);
               readLength += buildList.getLength();
            } catch (Exception e) {
               CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
               readLength += childHeader.getLength();
               this.seekStream(childStart + (int) childHeader.getLength());
            }
            continue;
         }
         // Any other child goes through the full dispatch in createRecord, so nested containers
         // are parsed recursively and an EOFException propagates from here.
         MRecord record = this.createRecord(childHeader);
         readLength += record.getRecordLength();
         data.addRecord(record);
         // Called after each added child so the record's derived state follows its growing child
         // list.
         data.onChildrenChanged();
      }
      return data;
   }

   /**
    * Returns the current position of _stream as an int. It needs a SeekableInputStream and turns
    * any exception, including a failed cast, into a RuntimeException.
    */
   private int streamPosition() {
      try {
         return (int) ((SeekableInputStream) this._stream).getPosition();
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Moves _stream to an absolute position, wrapping any failure in a RuntimeException; used to
    * skip a child whose parse failed.
    */
   private void seekStream(int position) {
      try {
         ((SeekableInputStream) this._stream).seek(position);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Copies version, instance, type and length from the drawing header into the header type
    * BinaryRecordReader expects. The body is read from the current stream position, which must be
    * just after the header.
    */
   private BinaryRecord readBinaryRecord(MHeader header) throws DocumentFilterException, IOException {
      BinaryRecordHeader recordHeader = new BinaryRecordHeader(header.getVersion(), header.getInstance(), header.getType(), header.getLength());
      return BinaryRecordReader.read(this._stream, recordHeader);
   }

   /**
    * Reads the sound id seed with no try block, so an EOFException from the read goes up through
    * createRecord to its caller.
    */
   private SoundCollAtom readSoundCollAtom(MHeader header) throws EOFException {
      SoundCollAtom atom = new SoundCollAtom(header);
      atom.soundIdSeed = this.readSInt4();
      return atom;
   }

   /**
    * References the whole body as a PartialBinary range over streamSrc and seeks past it, like the
    * slide storage reader, without copying the sound bytes.
    */
   private SoundData readSoundData(MHeader header) {
      SoundData data = new SoundData(header);
      int length = (int) data.getRecordLength();
      PartialBinary binary;
      try {
         SeekableInputStream stream = (SeekableInputStream) this._stream;
         int offset = (int) stream.getPosition();
         binary = new PartialBinary(this.streamSrc, offset, length);
         stream.seek(offset + length);
         if (DebugLog.isEnabled()) {
            DebugLog.log("[ShowRecordReader] create SoundData - " + this.streamSrc.getClass().getSimpleName() + "(offset:" + offset + ",size:" + length + ")");
         }
      } catch (IOException e) {
         // Unlike the storage reader there is no outer catch here, so a wrapped IOException leaves
         // createRecord as an unchecked exception.
         throw new RuntimeException(e);
      }
      data.setData(binary);
      return data;
   }

   /**
    * Reads two points (slide and notes size) and a ratio through helpers that each catch their own
    * failures, so a failure in one still lets the later parts be attempted; the scalar fields
    * follow in one try block.
    */
   private DocumentAtom readDocumentAtom(MHeader header) {
      DocumentAtom atom = new DocumentAtom(header);
      atom.slideSize = this.readPointAtom();
      atom.notesSize = this.readPointAtom();
      atom.serverZoom = this.readRatioAtom();
      try {
         atom.notesMasterPersistId = this.readUInt4();
         atom.handoutMasterPersistId = this.readUInt4();
         atom.firstSlideNumber = this.readUInt2();
         atom.slideSizeType = this.readSInt2();
         // Four one-byte booleans end the atom; a failure in any scalar read leaves it and every
         // later field at its default.
         atom.saveWithFonts = this.readBool1();
         atom.omitTitlePlace = this.readBool1();
         atom.rightToLeft = this.readBool1();
         atom.showComments = this.readBool1();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads x and y as signed 4-byte values into a new point atom with no header; it is used inside
    * larger atoms rather than dispatched by createRecord.
    */
   private PointAtom readPointAtom() {
      PointAtom atom = new PointAtom();
      try {
         atom.x = this.readSInt4();
         atom.y = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Keeps a raw copy of the body, then decodes the face name from its leading two-byte units up
    * to the first unit whose two bytes are both zero.
    */
   private FontEntityAtom readFontEntityAtom(MHeader header) {
      FontEntityAtom atom = new FontEntityAtom(header);
      try {
         StringWriter writer = new StringWriter();
         atom.data = new int[(int) atom.getRecordLength()];
         for (int i = 0; i < (int) atom.getRecordLength(); ++i) {
            atom.data[i] = this.readUByte();
         }

         // An odd trailing byte belongs to no unit; a 64-byte body gives 32 units to scan.
         int charCount = (int) atom.getRecordLength() / 2;
         int nameLength = 0;
         while (true) {
            // without a terminating null character the name is left empty
            if (nameLength >= charCount) {
               nameLength = 0;
               break;
            }
            if (atom.data[nameLength * 2] == 0 && atom.data[nameLength * 2 + 1] == 0) {
               break;
            }
            ++nameLength;
         }

         // Each name unit is rebuilt from its byte pair with EscherUtil.packShort; if the first
         // zero pair is unit 5, units 0 to 4 make a five-character name.
         for (int i = 0; i < nameLength; ++i) {
            writer.write(EscherUtil.packShort(atom.data[i * 2], atom.data[i * 2 + 1]));
         }
         atom.faceName = writer.toString();
         return atom;
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads numerator and denominator as signed 4-byte values; no division happens here, so a zero
    * denominator is stored as read.
    */
   private RatioAtom readRatioAtom() {
      RatioAtom atom = new RatioAtom();
      try {
         atom.numerator = this.readSInt4();
         atom.denominator = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads separate x and y scaling ratios, each as a signed 4-byte numerator and denominator, 16
    * bytes in total.
    */
   private GScalingAtom readGScalingAtom() {
      GScalingAtom atom = new GScalingAtom();
      try {
         atom.xNumerator = this.readSInt4();
         atom.xDenominator = this.readSInt4();
         atom.yNumerator = this.readSInt4();
         atom.yDenominator = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads two scaling atoms and two points through helpers with their own error handling, then
    * two bytes and a 2-byte word in a final try block.
    */
   private ViewInfoAtom readViewInfoAtom(MHeader header) {
      ViewInfoAtom atom = new ViewInfoAtom(header);
      atom.currentScale = this.readGScalingAtom();
      atom.previousScale = this.readGScalingAtom();
      atom.viewSize = this.readPointAtom();
      atom.origin = this.readPointAtom();
      try {
         atom.varScale = this.readUByte();
         atom.draftMode = this.readUByte();
         atom.unused = this.readUInt2();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads a guide's type and position as two signed 4-byte values.
    */
   private GuideAtom readGuideAtom(MHeader header) {
      GuideAtom atom = new GuideAtom(header);
      try {
         atom.type = this.readSInt4();
         atom.position = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads the flags as one unsigned 4-byte value.
    */
   private ExHyperlinkFlags readExHyperlinkFlags(MHeader header) {
      ExHyperlinkFlags flags = new ExHyperlinkFlags(header);
      try {
         flags.flags = this.readUInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return flags;
   }

   /**
    * Reads three single-byte view settings in stream order.
    */
   private SlideViewInfoAtom readSlideViewInfoAtom(MHeader header) {
      SlideViewInfoAtom atom = new SlideViewInfoAtom(header);
      try {
         atom.showGuides = this.readUByte();
         atom.snapToGrid = this.readUByte();
         atom.snapToShape = this.readUByte();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Decodes the body as two-byte characters, using the record length halved and rounded down, and
    * stores them as the text; a zero-length record gives an empty string.
    */
   private CString readCString(MHeader header) {
      CString string = new CString(header);
      try {
         int length = (int) string.getRecordLength() / 2;
         char[] chars = new char[length];
         for (int i = 0; i < length; ++i) {
            chars[i] = (char) this.readUInt2();
         }
         string.text = new String(chars);
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return string;
   }

   /**
    * Reads the font's fields in stream order: id, four unsigned 2-byte fields, the panose bytes,
    * then ascent and descent.
    */
   private FontAtom readFontAtom(MHeader header) {
      FontAtom atom = new FontAtom(header);
      try {
         atom.id = this.readSInt4();
         atom.charset = this.readUInt2();
         atom.weight = this.readUInt2();
         atom.style = this.readUInt2();
         atom.family = this.readUInt2();
         // Reads as many bytes as atom.panose holds, so the array must already be allocated by
         // FontAtom with the right size before this call.
         this.readByteArray(atom.panose);
         atom.ascent = this.readSInt4();
         atom.descent = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Splits the body into length / 4 unsigned 4-byte values; a 10-byte record gives two entries.
    */
   private IntegerListAtom readIntegerListAtom(MHeader header) {
      IntegerListAtom atom = new IntegerListAtom(header);
      int length = (int) header.getLength();
      atom.values = new Integer[length / 4];
      for (int i = 0; i < length / 4; ++i) {
         try {
            Long value = this.readUInt4();
            // intValue wraps values above Integer.MAX_VALUE to negatives, so 4294967295 is stored
            // as -1.
            atom.values[i] = value.intValue();
         } catch (IOException e) {
            // A failed read leaves that entry null, and the loop goes on trying the next one.
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
         }
      }
      return atom;
   }

   /**
    * Reads a signed 4-byte layout and eight placeholder id bytes, then master id, notes id and
    * flags as signed 4-byte values, 24 bytes in total.
    */
   private SlideAtom readSlideAtom(MHeader header) {
      SlideAtom atom = new SlideAtom(header);
      atom.placeholderIds = new short[8];
      try {
         atom.layout = this.readSInt4();
         for (int i = 0; i < 8; ++i) {
            // Each byte is stored unsigned in a short, so values stay in 0 to 255.
            atom.placeholderIds[i] = (short) this.readUByte();
         }
         atom.masterId = this.readSInt4();
         atom.notesId = this.readSInt4();
         atom.flags = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads five 4-byte fields in order: persist id, flags, text count, slide id and a reserved
    * value.
    */
   private SlidePersistAtom readSlidePersistAtom(MHeader header) {
      SlidePersistAtom atom = new SlidePersistAtom(header);
      try {
         atom.persistId = this.readUInt4();
         atom.flags = this.readUInt4();
         atom.textCount = this.readSInt4();
         atom.slideId = this.readSInt4();
         atom.reserved = this.readUInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Same leading layout as the slide atom: a signed 4-byte layout followed by eight unsigned
    * placeholder bytes.
    */
   private SSlideLayoutAtom readSSlideLayoutAtom(MHeader header) {
      SSlideLayoutAtom atom = new SSlideLayoutAtom(header);
      atom.placeholderIds = new short[8];
      try {
         atom.layout = this.readSInt4();
         for (int i = 0; i < 8; ++i) {
            atom.placeholderIds[i] = (short) this.readUByte();
         }
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads up to eight unsigned 4-byte colours into slots 0 to 7; the first failed read ends the
    * loop, leaving later slots unset.
    */
   private ColorSchemeAtom readColorSchemeAtom(MHeader header) {
      ColorSchemeAtom atom = new ColorSchemeAtom(header);
      for (int i = 0; i < 8; ++i) {
         try {
            atom.setColor(i, this.readUInt4());
         } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            break;
         }
      }
      return atom;
   }

   /**
    * Reads the text type as a single signed 4-byte value.
    */
   private TextHeaderAtom readTextHeaderAtom(MHeader header) {
      TextHeaderAtom atom = new TextHeaderAtom(header);
      try {
         atom.textType = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads one character per byte, so a record length of 20 gives 20 characters. The first failed
    * read ends the loop, and later slots keep the char default of zero.
    */
   private TextBytesAtom readTextBytesAtom(MHeader header) {
      TextBytesAtom atom = new TextBytesAtom(header);
      int length = (int) atom.getRecordLength();
      atom.chars = new char[length];
      for (int i = 0; i < length; ++i) {
         try {
            atom.chars[i] = (char) this.readUByte();
            // A carriage return (13) becomes a line feed (10), so text from this atom uses one
            // line-break character.
            if (atom.chars[i] == 13) {
               atom.chars[i] = 10;
            } else if (atom.chars[i] != 8216 && atom.chars[i] != 8217) {
               if (atom.chars[i] == 8220 || atom.chars[i] == 8221) {
                  atom.chars[i] = 34;
               }
            } else {
               atom.chars[i] = 39;
            }
         } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            break;
         }
      }
      return atom;
   }

   /**
    * Reads two-byte units, record length halved, so 20 bytes give 10 characters. A failed read
    * stops the loop, with the remaining slots left as zero chars.
    */
   private TextCharsAtom readTextCharsAtom(MHeader header) {
      TextCharsAtom atom = new TextCharsAtom(header);
      int length = (int) atom.getRecordLength() / 2;
      atom.chars = new char[length];
      for (int i = 0; i < length; ++i) {
         try {
            atom.chars[i] = (char) this.readUInt2();
            // Carriage returns (13) become line feeds (10). The curly single quotes U+2018 and
            // U+2019 become an apostrophe (39), and the curly double quotes U+201C and U+201D
            // become a plain double quote (34).
            if (atom.chars[i] == 13) {
               atom.chars[i] = 10;
            } else if (atom.chars[i] != 8216 && atom.chars[i] != 8217) {
               if (atom.chars[i] == 8220 || atom.chars[i] == 8221) {
                  atom.chars[i] = 34;
               }
            } else {
               atom.chars[i] = 39;
            }
         } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            break;
         }
      }
      return atom;
   }

   /**
    * Keeps the style data as raw unsigned bytes for later interpretation; a failed read stops the
    * copy, with the rest of the array left at zero.
    */
   private StyleTextPropAtom readStyleTextPropAtom(MHeader header) {
      StyleTextPropAtom atom = new StyleTextPropAtom(header);
      int length = (int) atom.getRecordLength();
      atom.data = new int[length];
      for (int i = 0; i < length; ++i) {
         try {
            atom.data[i] = this.readUByte();
         } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            break;
         }
      }
      return atom;
   }

   /**
    * Reads the outline text index as a single signed 4-byte value.
    */
   private OutlineTextRefAtom readOutlineTextRefAtom(MHeader header) {
      OutlineTextRefAtom atom = new OutlineTextRefAtom(header);
      try {
         atom.index = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Copies the body as raw unsigned bytes in the same way as the style text reader.
    */
   private BaseTextPropAtom readBaseTextPropAtom(MHeader header) {
      BaseTextPropAtom atom = new BaseTextPropAtom(header);
      int length = (int) atom.getRecordLength();
      atom.data = new int[length];
      for (int i = 0; i < length; ++i) {
         try {
            atom.data[i] = this.readUByte();
         } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            break;
         }
      }
      return atom;
   }

   /**
    * Copies the master style body as raw unsigned bytes, stopping at the first failed read.
    */
   private TxMasterStyleAtom readTxMasterStyleAtom(MHeader header) {
      TxMasterStyleAtom atom = new TxMasterStyleAtom(header);
      int length = (int) atom.getRecordLength();
      atom.data = new int[length];
      for (int i = 0; i < length; ++i) {
         try {
            atom.data[i] = this.readUByte();
         } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            break;
         }
      }
      return atom;
   }

   /**
    * Copies the extended master style body as raw unsigned bytes, stopping at the first failed
    * read.
    */
   private ExMasterStyleAtom readExMasterStyleAtom(MHeader header) {
      ExMasterStyleAtom atom = new ExMasterStyleAtom(header);
      int length = (int) atom.getRecordLength();
      atom.data = new int[length];
      for (int i = 0; i < length; ++i) {
         try {
            atom.data[i] = this.readUByte();
         } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            break;
         }
      }
      return atom;
   }

   /**
    * Reads two signed 2-byte values and passes them to set only when both reads succeed.
    */
   private SlideIdAtom readSlideIdAtom(MHeader header) {
      SlideIdAtom atom = new SlideIdAtom(header);
      try {
         atom.set(this.readSInt2(), this.readSInt2());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads only a signed 4-byte position.
    */
   private HeaderMCAtom readHeaderMCAtom(MHeader header) {
      HeaderMCAtom atom = new HeaderMCAtom(header);
      try {
         atom.setPosition(this.readSInt4());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads only a signed 4-byte position, as the header reader does.
    */
   private FooterMCAtom readFooterMCAtom(MHeader header) {
      FooterMCAtom atom = new FooterMCAtom(header);
      try {
         atom.setPosition(this.readSInt4());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads only a signed 4-byte position.
    */
   private GenericDateMCAtom readGenericDateMCAtom(MHeader header) {
      GenericDateMCAtom atom = new GenericDateMCAtom(header);
      try {
         atom.setPosition(this.readSInt4());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads only a signed 4-byte position.
    */
   private SlideNumberMCAtom readSlideNumberMCAtom(MHeader header) {
      SlideNumberMCAtom atom = new SlideNumberMCAtom(header);
      try {
         atom.setPosition(this.readSInt4());
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Reads the fields in stream order: size, header token, offset of the current edit, user name
    * length, file version, major and minor version bytes and a 2-byte unused field. The user name
    * itself is not read here.
    */
   public CurrentUserAtom createCurrentUserAtom(MHeader header) {
      CurrentUserAtom atom = new CurrentUserAtom(header);
      try {
         atom.size = this.readUInt4();
         atom.headerToken = this.readSInt4();
         atom.offsetToCurrentEdit = this.readUInt4();
         atom.userNameLength = this.readUInt2();
         atom.docFileVersion = this.readUInt2();
         atom.majorVersion = this.readUByte();
         atom.minorVersion = this.readUByte();
         atom.unused = this.readSInt2();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }

   /**
    * Copies the option body into a byte array straight from streamSrc at the current position and
    * seeks past it, so the byte-based option record works from that copy.
    */
   @Override
   protected MsofbtExOPT createMsofbtExOPT(MHeader header) {
      ByteBasedMsofbtExOPT opt = new ByteBasedMsofbtExOPT(header, this.session);
      int length = (int) opt.getRecordLength();
      try {
         SeekableInputStream stream = (SeekableInputStream) this._stream;
         int offset = (int) stream.getPosition();
         byte[] bytes = this.streamSrc.copyToBytes(offset, length);
         stream.seek(length + offset);
         opt.setData(bytes);
      } catch (Exception e) {
         // A failure is logged under the DRAWING category; if it happened before the seek, the
         // stream has not moved past the body.
         CategoryLog.d(LogCategory.DRAWING, e.getMessage(), e);
      }
      // Runs even when the copy failed, so the record is built from whatever data was set.
      opt.setChildren();
      return opt;
   }

   /**
    * Same copy-and-seek scheme as the extended options reader, producing a byte-based option
    * record.
    */
   @Override
   protected MsofbtOPT createMsofbtOPT(MHeader header) {
      ByteBasedMsofbtOPT opt = new ByteBasedMsofbtOPT(header, this.session);
      int length = (int) opt.getRecordLength();
      try {
         SeekableInputStream stream = (SeekableInputStream) this._stream;
         int offset = (int) stream.getPosition();
         byte[] bytes = this.streamSrc.copyToBytes(offset, length);
         stream.seek(length + offset);
         opt.setData(bytes);
      } catch (Exception e) {
         CategoryLog.d(LogCategory.DRAWING, e.getMessage(), e);
      }
      opt.setChildren();
      return opt;
   }

   /**
    * Keeps the persist pointer block as raw unsigned bytes, one per int element; the first failed
    * read ends the copy, with later entries left at zero.
    */
   public PersistPtrIncrementalBlock createPersistPtrIncrementalBlock(MHeader header) {
      PersistPtrIncrementalBlock block = new PersistPtrIncrementalBlock(header);
      int length = (int) block.getRecordLength();
      block.data = new int[length];
      for (int i = 0; i < length; ++i) {
         try {
            block.data[i] = this.readUByte();
         } catch (Exception e) {
            CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            break;
         }
      }
      return block;
   }

   /**
    * Dispatches on the header's type: atom types read their body right away, and container types
    * are created empty and filled below. Types with no case fall back on the header's container
    * flag.
    */
   @Override
   protected MRecord createRecord(MHeader header) throws EOFException {
      MRecord record;
      switch (header.getType()) {
      case 1000:
         record = new Document(header);
         break;
      case 1001:
         record = this.readDocumentAtom(header);
         break;
      case 1006:
         record = new PContainer(header);
         break;
      case 1007:
         record = this.readSlideAtom(header);
         break;
      case 1009:
         record = this.readNotesAtom(header);
         break;
      case 1011:
         record = this.readSlidePersistAtom(header);
         break;
      case 1015:
         record = this.readSSlideLayoutAtom(header);
         break;
      case 1016:
         record = new MainMaster(header);
         break;
      case 1017:
         record = this.readAnimationSettingsAtom(header);
         break;
      case 1019:
         record = this.readGuideAtom(header);
         break;
      case 1021:
         record = this.readViewInfoAtom(header);
         break;
      case 1022:
         record = this.readSlideViewInfoAtom(header);
         break;
      case 1025:
         record = this.readSSDocInfoAtom(header);
         break;
      case 1033:
         record = new ExObjList(header);
         break;
      case 1034:
         record = this.readExObjListAtom(header);
         break;
      // These four types get no dedicated reader and are built as generic atoms by the base class.
      case 1038:
      case 1039:
      case 1063:
      case 1064:
         record = this.createAtom(header);
         break;
      case 1042:
         record = this.readIntegerListAtom(header);
         break;
      case 2005:
         record = new FontCollection(header);
         break;
      case 2021:
         record = this.readSoundCollAtom(header);
         break;
      case 2022:
         record = new MContainer(header);
         break;
      case 2023:
         record = this.readSoundData(header);
         break;
      case 2032:
         record = this.readColorSchemeAtom(header);
         break;
      case 2041:
         record = this.readImageBulletDataAtom(header);
         break;
      case 3009:
         record = this.readExObjRefAtom(header);
         break;
      case 3011:
         record = this.readOEPlaceholderAtom(header);
         break;
      case 3998:
         record = this.readOutlineTextRefAtom(header);
         break;
      case 3999:
         record = this.readTextHeaderAtom(header);
         break;
      case 4000:
         record = this.readTextCharsAtom(header);
         break;
      case 4001:
         record = this.readStyleTextPropAtom(header);
         break;
      case 4002:
         record = this.readBaseTextPropAtom(header);
         break;
      case 4003:
         record = this.readTxMasterStyleAtom(header);
         break;
      case 4008:
         record = this.readTextBytesAtom(header);
         break;
      case 4012:
         record = this.readExBulletInfoAtom(header);
         break;
      case 4013:
         record = this.readExMasterStyleAtom(header);
         break;
      case 4015:
         record = this.readOEExInfoAtom(header);
         break;
      case 4023:
         record = this.readFontEntityAtom(header);
         break;
      case 4026:
         record = this.readCString(header);
         break;
      case 4035:
         record = this.readExOleObjAtom(header);
         break;
      case 4045:
         record = this.readExEmbedAtom(header);
         break;
      case 4051:
         record = this.readExHyperlinkAtom(header);
         break;
      case 4056:
         record = this.readSlideNumberMCAtom(header);
         break;
      case 4058:
         record = this.readSlideIdAtom(header);
         break;
      case 4063:
         record = this.readTxInteractiveInfoAtom(header);
         break;
      case 4080:
         record = new SlideListWithText(header);
         break;
      case 4081:
         record = this.readAnimationInfoAtom(header);
         break;
      case 4083:
         record = this.readAnimationTimingAtom(header);
         break;
      case 4085:
         record = this.createUserEditAtom(header);
         break;
      case 4086:
         record = this.createCurrentUserAtom(header);
         break;
      case 4087:
         record = this.readDateTimeMCAtom(header);
         break;
      case 4088:
         record = this.readGenericDateMCAtom(header);
         break;
      case 4089:
         record = this.readHeaderMCAtom(header);
         break;
      case 4090:
         record = this.readFooterMCAtom(header);
         break;
      case 4100:
         record = this.readDocumentInfoAtom(header);
         break;
      case 4113:
         record = this.readSlideDataStg(header);
         break;
      case 4115:
         record = this.readSlideTimeAtom(header);
         break;
      case 4117:
         record = this.readRTFDateTimeMCAtom(header);
         break;
      case 4120:
         record = this.readExHyperlinkFlags(header);
         break;
      case 5000:
         record = new MContainer(header);
         break;
      case 5002:
         record = new ProgBinaryTag(header);
         break;
      // Returned at once so the container step below is skipped; readBinaryTagData has already
      // consumed all of its children.
      case 5003:
         return this.readBinaryTagData(header);
      case 6002:
         record = this.createPersistPtrIncrementalBlock(header);
         break;
      case 12001:
         record = this.readFontAtom(header);
         break;
      case 61446:
         record = this.createMsofbtDgg(header);
         break;
      case 61447:
         record = this.createMsofbtBSE(header);
         break;
      case 61448:
         record = this.createMsofbtDg(header);
         break;
      case 61449:
         record = this.createMsofbtSpgr(header);
         break;
      case 61450:
         record = this.createMsofbtSp(header);
         break;
      case 61451:
         record = this.createMsofbtOPT(header);
         break;
      case 61453:
         record = new MsofbtClientTextbox(header);
         break;
      case 61455:
         record = this.createMsofbtChildAnchor(header);
         break;
      case 61456:
         record = this.createMsofbtClientAnchor(header);
         break;
      case 61457:
         record = new MsofbtClientData(header);
         break;
      case 61458:
         record = this.createMsofbtConnectorRule(header);
         break;
      case 61726:
         record = this.createSplitMenuColors(header);
         break;
      case 61730:
         record = this.createMsofbtExOPT(header);
         break;
      // A type not listed is still parsed: a container header becomes a plain MContainer whose
      // children are read below, and anything else becomes a generic atom, so the walk goes on
      // past records with no dedicated case.
      default:
         if (header.isContainer()) {
            record = new MContainer(header);
         } else {
            record = this.createAtom(header);
         }
      }

      // Any record that is an MContainer, from an explicit case or the default branch, has its
      // children read by the base class's createContainer, which calls back into createRecord for
      // each. onChildrenChanged then runs once on the full list.
      if (record instanceof MContainer) {
         this.createContainer((MContainer) record);
         ((MContainer) record).onChildrenChanged();
      }

      return record;
   }

   /**
    * Reads seven 4-byte fields in stream order: last slide id, version, offsets of the last edit
    * and the persist directory, document persist id, persist id seed and last view.
    */
   public UserEditAtom createUserEditAtom(MHeader header) {
      UserEditAtom atom = new UserEditAtom(header);
      try {
         atom.lastSlideId = this.readSInt4();
         atom.version = this.readUInt4();
         atom.offsetLastEdit = this.readUInt4();
         atom.offsetPersistDirectory = this.readUInt4();
         atom.docPersistId = this.readUInt4();
         atom.persistIdSeed = this.readUInt4();
         atom.lastView = this.readSInt4();
      } catch (Exception e) {
         CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
      }
      return atom;
   }
}
