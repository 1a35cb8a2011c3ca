/*
 * Turns the drawing records of a Word binary document into the program's drawing model.
 * convertRecords walks records from a ByteArrayReader. A record handled by convertDggContainer
 * builds an EscherConverter and has its images exported through exportBlips, while each record
 * handled by convertDgContainer becomes a WordDrawing stored in slot 0 or 1 of the shared
 * WordDrawingGroup. Images are exported inline, or as BlipExportTask jobs when the Dispatcher is
 * active, and the measure and skip helpers step over nested record headers to work out how far to
 * advance. convert runs after convertRecords to fill missing bounds in both slots and complete the
 * group.
 */
package app.cyvatia;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.BlipStore;
import com.tf.drawing.DrawingGroup;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeList;
import com.tf.drawing.filter.EscherConverter;
import com.tf.drawing.filter.EscherRecordReader;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.util.UIDUtility;
import com.tf.io.SeekableStream;
import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.ShapeDoc;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.RecordHeader;
import com.tf.write.filter.drawing.WordDrawing;
import com.tf.write.filter.drawing.WordDrawingGroup;
import com.tf.write.model.struct.BinaryReader;
import com.tf.write.model.struct.ByteArrayReader;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import tfm.dispatch.Dispatcher;
import office.docio.ByteArrayBinary;
import office.docio.DocumentSession;
import office.docio.RoBinary;

public class WordDrawingConverter {
	/**
	 * Source document: exportBlips reads image data from its main structure and takes image
	 * indexes from it.
	 */
	private WordDoc document;
	private WordDrawingGroup drawingFilter;
	private String blipDir;

	
	public WordDrawingConverter(WordDoc docx, DocumentSession session) {
		this.document = docx;
		this.drawingFilter = new WordDrawingGroup(session);
		// Ends with a separator so exportBlip can append a blip's UID string to form the file path
		// directly.
		this.blipDir = session.getTransientPath() + File.separatorChar + "blip" + File.separatorChar;
	}
	
	/**
	 * Wraps the copied bytes in a byte-array binary for EscherRecordReader to parse; callers pass
	 * a slice that starts at the record's own 8-byte header.
	 */
	private MContainer readContainer(byte[] mainStruct, DocumentSession session) throws EOFException {
		RoBinary mainBinary = RoBinary.createByteArrayBinary(mainStruct);
		return new EscherRecordReader(mainBinary.createInputStream(), mainBinary, session).getContainer();
	}	
	
	/**
	 * Used by each header walk in this class: a length is accepted only when it is non-negative
	 * and no larger than the bytes left, so a length of 10 with 8 available fails and ends the
	 * walk.
	 */
	private static boolean fitsWithin(long length, int available) {
		return length >= 0 && length <= available;
	}
	
	/**
	 * Reads the image entries under the child container found by type and exports each one, either
	 * by queuing BlipExportTask jobs or by calling exportBlip in turn. Nothing happens when that
	 * child is missing or has no children.
	 */
	private void exportBlips(MContainer mContainer, BlipStore drawing, EscherConverter blipConverter, String blipDir) throws IOException {
		
		// get Data Stream
		WordDoc docx = this.document;
		docx.getDocumentSession();
        // The image bytes come from the document's main structure, and every export of this call
        // shares this one stream, seeking within it.
        ByteArrayBinary dataBinary = new ByteArrayBinary(docx.m_mainStruct.getData());
        InputStream dataInputstream = dataBinary.createInputStream();

        // get MContainer which contains blips.
        MContainer mblipContainer = (MContainer)mContainer.findChild(0xF001);
        if (mblipContainer != null) {
			MRecord mrecords[] = mblipContainer.getChildren();
			
			int count = mblipContainer.getChildCount();
			if(count > 0) {
				
				if (Dispatcher.isActive()) {
					// A StreamCloser for the shared binary and stream is queued ahead of the
					// export tasks, so closing the stream is left to the dispatcher instead of
					// this method.
					Dispatcher.dispatch(new StreamCloser(dataBinary, dataInputstream));
					for (int i = 0; i < count; i++) {
						
						MsofbtBSE mbse = (MsofbtBSE)mrecords[i];
						
						// nextBlipIdx is called once per entry, skipped ones included, so the
						// indexes handed out follow entry positions rather than only the exported
						// entries.
						int blipIndex = docx.nextBlipIdx();
						// An entry is exported only when it is present, its foDelay differs from
						// the all-ones 32-bit value, and its cRef is non-zero.
						if (mbse != null && mbse.foDelay != 0xffffffffL && mbse.cRef != 0) {
							// The owner passed is the document's getDocument() object, which
							// BlipExportTask uses to look up its Tracker.
							Dispatcher.dispatch(new BlipExportTask(this.document.getDocument(), drawing, blipIndex, mbse, dataInputstream, blipConverter, blipDir));
						}
					}
				} else {
					
					for (int i = 0; i < count; i++) {
			
						MsofbtBSE mbse = (MsofbtBSE)mrecords[i];
						
						int blipIndex = docx.nextBlipIdx();
						if (mbse != null && mbse.foDelay != 0xffffffffL && mbse.cRef != 0) {
							exportBlip(drawing, blipIndex, mbse, dataInputstream, blipConverter, blipDir);
		            	}
					}
					// Inline path: the stream is closed here once every entry has been handled.
					dataInputstream.close();
				}
				dataBinary.close();
			}
        }
        
	}
	
	/**
	 * Gives each shape without bounds the anchor that shapeDoc returns for its shape ID. A null
	 * drawing is ignored, so convert can pass either slot whether or not convertRecords filled it.
	 */
	private void applyDefaultBounds(WordDrawing drawing, ShapeDoc shapeDoc) {
		if (drawing != null) {
			ShapeList shapes = drawing.getShapes();
			int childCount = shapes.getShapeCount();
			Shape shape;
			RectangularBounds bounds;
			for (int p = 0; p < childCount; p++) {
				shape = shapes.getShape(p);
				bounds = (RectangularBounds)shape.getBounds();
				// shapes without bounds take their anchor from the shape document
				if ( bounds == null) {
					AnchorShapeConverter.applyAnchorData(shape, shapeDoc.getAnchor(0, (int)shape.getShapeID()));
				}
			}
		}
	}
	
    /**
     * Walks the headers inside a record of size bytes from offset and writes the bytes consumed
     * into skip[0]: 8 per header plus each accepted length. For size 20 with one header of length
     * 12, remain goes 20, 12, 0 and skip[0] is 20; with length 16 the walk stops after the header
     * and skip[0] is 8. Every listed type is consumed the same way as the default.
     */
    private void skipPropertyRecords(BinaryReader dataRd, int size, int offset, int skip[]){        
        int remain = size;
    	RecordHeader maeHeader = new RecordHeader();
		while(remain > 0){
			maeHeader.read(dataRd, offset);
			remain -= 8;
			if (!fitsWithin(maeHeader.getLength(), remain)) {
				break;
			}
			offset += 8;
			switch(maeHeader.getType()){
				case 0xF009:
				case 0xF00A:
				case 0xF00B:
				case 0xF00C:
				case 0xF00D:
				case 0xF00E:
				case 0xF00F:
				case 0xF010:
				case 0xF011:
				case 0xF11D:
				case 0xF11F:
				case 0xF122:
					remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
					break;
				default:
					remain -= maeHeader.getLength();
	                offset += maeHeader.getLength();
					break;
			}
		}
		// Callers add this to both remain and offset, so a walk stopped by a bad length advances
		// them by less than the declared length.
		skip[0] = size - remain;
    }    
    
    /**
     * Same walk as skipPropertyRecords, but over a ByteArrayReader; measureTextChildren and
     * measureTextShapeData use it.
     */
    private void skipTextRecords(ByteArrayReader dataRd, int size, int offset, int skip[]) {
        int remain = size;
    	RecordHeader maeHeader = new RecordHeader();
        while(remain > 0){
            maeHeader.read(dataRd, offset);
            remain -= 8;
            if (!fitsWithin(maeHeader.getLength(), remain)) {
                break;
            }
            offset += 8;
            switch(maeHeader.getType()){
                case 0xF009:
                case 0xF00A:
                case 0xF00B:
                case 0xF00C:
                case 0xF00D:
                case 0xF00E:
                case 0xF00F:
                case 0xF010:
                case 0xF011:
                case 0xF11D:
                case 0xF11F:
                case 0xF122:
                    remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
                    break;
                default:
                    remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
                    break;
            }
        }
        skip[0] = size - remain;
    }

    /**
     * Steps through a record's children, recursing on 0xF003 records and handing 0xF004 records to
     * skipPropertyRecords. It returns size unchanged, so callers subtract and advance by the full
     * length they passed in.
     */
    private int measurePropertyRecords(BinaryReader dataRd, int size, int offset){  
    	int remain = size;
    	int [] skipCount = new int[1];
    	RecordHeader maeHeader = new RecordHeader();
		while(remain > 0){
			maeHeader.read(dataRd, offset);
			remain -= 8;
			if (!fitsWithin(maeHeader.getLength(), remain)) {
				break;
			}
			offset += 8;
			switch(maeHeader.getType()){
				case 0xF003:
					// The nested call returns the length it was given, which keeps remain and
					// offset moving by the same amount.
					remain -= measurePropertyRecords(dataRd, (int)maeHeader.getLength(), offset);
                    offset += (int)maeHeader.getLength();
                    break;
				case 0xF004:
					skipPropertyRecords(dataRd, (int)maeHeader.getLength(), offset, skipCount);
					remain -= skipCount[0];
	                offset += skipCount[0];
					break;
				case 0xF009:
				case 0xF00A:
				case 0xF00B:
				case 0xF00C:
				case 0xF00D:
				case 0xF00E:
				case 0xF00F:
				case 0xF010:
				case 0xF011:
				case 0xF11D:
				case 0xF11F:
					remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
					break;
				default:
					remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
					break;
			}
		}
    	return size;
    }
	
	/**
	 * Used by convertRecords to measure the group record. It returns size as passed, so the caller
	 * advances by the record's full length.
	 */
	private int measureTextRecords(ByteArrayReader dataRd, int size, int offset){
		int remain = size;
        RecordHeader maeHeader = new RecordHeader();
        while(remain > 0){
            maeHeader.read(dataRd, offset);
            remain -= 8;
            if (!fitsWithin(maeHeader.getLength(), remain)) {
                break;
            }
            offset += 8;
            switch(maeHeader.getType()){
                // step into the container's children
                case 0xF001:
                    // Only the 8 header bytes come off remain, and the next pass reads the first
                    // child header right after it.
                    continue;
                case 0xF006:
                case 0xF007:
                case 0xF00B:
                case 0xF016:
                case 0xF018:
                case 0xF11A:
                case 0xF11E:
                case 0xF122:
                    remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
                    break;
                default:
                    remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
                    break;
            }
        }
		return size;
	}
	
	/**
	 * Static so that BlipExportTask can call it from a dispatched task, and exportBlips can call
	 * it inline. It uses the entry's attached image if there is one. Otherwise it seeks in to
	 * foDelay, copies size bytes into a file under blipDir named from rgbUid, and builds the image
	 * from that copy. Any exception is printed and swallowed, so one failing entry does not stop
	 * the others.
	 */
	static void exportBlip(BlipStore drawing, int blipIndex, MsofbtBSE mbse, InputStream in, EscherConverter blipConverter, String blipDir){
		MsofbtBlip mBlip = null;
		try {
			mBlip = mbse.getBlipData();			
			if (mBlip == null){
				// locate media stream pointer to corresponding blip
				((SeekableStream)in).seek(mbse.foDelay);
				
				// read the blip and save in "blip" directory
				String blipName   = UIDUtility.toString(mbse.rgbUid);        		
				File   blipfile = new File( blipDir + blipName);
				RoBinary binary = RoBinary.copyFrom(in, blipfile, (int)mbse.size);
				// convert the MsofbtBlip from the binary
				mBlip = blipConverter.setBlip2Bse(binary, mbse);
			}
			if (mBlip != null) {
				// Stored at blipIndex, the index drawn for this entry in exportBlips.
				drawing.addBlip(blipIndex, mBlip.getTFImageType(), mbse.getTFImageData(), 0);					
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
    /**
     * Checks each header length against size and returns size unchanged; measureShapeData calls it
     * for 0xF005 records.
     */
    private int measureShapeChildren(BinaryReader dataRd, int size, int offset){
        int remain = size;
        RecordHeader maeHeader = new RecordHeader();
        while(remain > 0) {
            maeHeader.read(dataRd, offset);
            remain -= 8;
            if (!fitsWithin(maeHeader.getLength(), remain)) {
                break;
            }
            switch(maeHeader.getType()){
                case 0xF012:
                case 0xF013:
                case 0xF014:
                case 0xF015:
                case 0xF017:
                    remain -= maeHeader.getLength();
                    break;
                default:
                    remain -= maeHeader.getLength();
                    break;
            }
        }
       
        return size;
    }
	
    /**
     * Text-side counterpart of measurePropertyRecords over a ByteArrayReader: it recurses on
     * 0xF003, hands 0xF004 to skipTextRecords and returns size.
     */
    private int measureTextChildren(ByteArrayReader dataRd, int size, int offset) {
        int remain = size;
        int[] skipCnt = new int[1];
        RecordHeader maeHeader = new RecordHeader();
        while(remain > 0) {
            maeHeader.read(dataRd, offset);
            remain -= 8;
            if (!fitsWithin(maeHeader.getLength(), remain)) {
                break;
            }
            offset += 8;
            switch(maeHeader.getType()){
                case 0xF003:
                    remain -= measureTextChildren(dataRd, (int)maeHeader.getLength(), offset);
                    offset += (int)maeHeader.getLength();
                    break;
                case 0xF004:
                    skipTextRecords(dataRd, (int)maeHeader.getLength(), offset, skipCnt);
                    remain -= skipCnt[0];
                    offset += skipCnt[0];
                    break;
                case 0xF009:
                case 0xF00A:
                case 0xF00B:
                case 0xF00C:
                case 0xF00D:
                case 0xF00E:
                case 0xF00F:
                case 0xF010:
                case 0xF011:
                case 0xF11D:
                case 0xF11F:
                    remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
                    break;
                default:
                    remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
                    break;
            }
        }
       
        return size;
    }

    /**
     * Counterpart of measureShapeChildren for a ByteArrayReader; measureTextShapeData calls it for
     * 0xF005 records, and it returns size.
     */
    private int measureTextSubRecords(ByteArrayReader dataRd, int size, int offset){
        int remain = size;
        RecordHeader maeHeader = new RecordHeader();
        while(remain > 0) {
            maeHeader.read(dataRd, offset);
            remain -= 8;
            if (!fitsWithin(maeHeader.getLength(), remain)) {
                break;
            }
            switch(maeHeader.getType()){
                case 0xF012:
                case 0xF013:
                case 0xF014:
                case 0xF015:
                case 0xF017:
                    remain -= maeHeader.getLength();
                    break;
                default:
                    remain -= maeHeader.getLength();
                    break;
            }
        }
       
        return size;
    }

    /**
     * Measures a drawing's shape data, sending nested records by type to measurePropertyRecords,
     * skipPropertyRecords or measureShapeChildren, and returns size.
     */
    public int measureShapeData(BinaryReader dataRd, int size, int offset){
    	int remain = size;
        int[] skipCnt = new int[1];
        RecordHeader maeHeader = new RecordHeader();
        while(remain > 0) {
        	maeHeader.read(dataRd, offset);
            remain -= 8;
            if (!fitsWithin(maeHeader.getLength(), remain)) {
                break;
            }
            offset += 8;
            switch(maeHeader.getType()){
                case 0xF003:
                    remain -= measurePropertyRecords(dataRd, (int)maeHeader.getLength(), offset);
                    offset += (int)maeHeader.getLength();
                    break;
                case 0xF004:
                    // Only the bytes the skip walk consumed move remain and offset, for example 8
                    // when the first inner length is out of range.
                    skipPropertyRecords(dataRd, (int)maeHeader.getLength(), offset, skipCnt);
                    remain -= skipCnt[0];
                    offset += skipCnt[0];
                    break;
                case 0xF005:
                    remain -= measureShapeChildren(dataRd, (int)maeHeader.getLength(), offset);
                    offset += (int)maeHeader.getLength();
                    break;
                case 0xF007:
                case 0xF008:
                case 0xF018:
                case 0xF120:
                    remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
                    break;
                default:
                    remain -= maeHeader.getLength();
                    offset += maeHeader.getLength();
                    break;
            }
        }
        return size;
    }
	
    /**
     * ByteArrayReader version of measureShapeData; convertRecords uses it to advance past each
     * drawing record.
     */
    public int measureTextShapeData(ByteArrayReader dataRd, int size, int offset){
    	int remain = size;
    	int []skipCnt = new int[1];
    	RecordHeader maeHeader = new RecordHeader();
    	while(remain > 0){
    		maeHeader.read(dataRd, offset);
			remain -= 8;
			if (!fitsWithin(maeHeader.getLength(), remain)) {
				break;
			}
			offset += 8;
			switch(maeHeader.getType()){
			case 0xF003:
				remain -= measureTextChildren(dataRd, (int)maeHeader.getLength(), offset);
				offset += (int)maeHeader.getLength();
				break;
			case 0xF004:
				skipTextRecords(dataRd, (int)maeHeader.getLength(), offset, skipCnt);
				remain -= skipCnt[0];
				offset += skipCnt[0];
				break;
			case 0xF005:
				remain -= measureTextSubRecords(dataRd, (int)maeHeader.getLength(), offset);
				offset += (int)maeHeader.getLength();
				break;
			case 0xF007:
			case 0xF008:
			case 0xF018:
			case 0xF120:
				remain -= maeHeader.getLength();
				offset += maeHeader.getLength();
				break;
			default:
				remain -= maeHeader.getLength();
				offset += maeHeader.getLength();
				break;
			}
		}
    	return size;
    }
    
	/**
	 * Gives callers the group that convertRecords fills and convert completes.
	 */
	public WordDrawingGroup getDrawingFilter() {
		return drawingFilter;
	}
	
	/**
	 * Applies default bounds to the shapes of both drawings and completes the drawing group.
	 */
	public void convert(ShapeDoc shapeDoc) {
		applyDefaultBounds(drawingFilter.getDrawing(0), shapeDoc);
		
		applyDefaultBounds(drawingFilter.getDrawing(1), shapeDoc);
		
		// Runs last, after missing bounds have been filled in both drawing slots.
		drawingFilter.complete();
		
	}
		
	/**
	 * data stream로부터 shapes data가 offset위치에서부터 size길이만큼의 데이터를 이용해
	 * record-byte를 Diagram으로 변환한다.
	 */
   public void convertRecords( ByteArrayReader reader, int size, int offset, WordDoc docx) {   	
	   WordDrawingGroup shapeFilter = drawingFilter;
      EscherConverter shapeConverter = null;
      RecordHeader record = new RecordHeader();
      // End of the region; for each record, offset moves toward it by the header and then the
      // body.
      int limSize = offset + size;
      WordDrawing escDgHead =  null;
      
      while (offset < limSize) {
          try {
              record.read(reader, offset);
              // each record starts with an 8-byte header
              offset += 8;
              // Checked after the header is passed, so the length is compared with the bytes left
              // for the body.
              if (!fitsWithin(record.getLength(), limSize - offset)) {
                  break;
              }
              switch(record.getType()){
                  case 0xF000:
                      // A new converter is made for each group record and reused by the drawing
                      // records that follow; its anchors come from the document's shape document.
                      shapeConverter = new EscherConverter(new AnchorShapeConverter(docx.getShapeDoc(), docx.getDocumentSession()));
                      
                      // The slice starts 8 bytes back so that the parser sees the record together
                      // with its own header.
                      MContainer m0 = readContainer(reader.copyRange(offset-8, (int)record.getLength() + 8) ,docx.getDocumentSession());
                      
                      shapeConverter.convertDggContainer(m0, shapeFilter);
                      
                      exportBlips(m0, shapeFilter.getBlipStore(), shapeConverter, blipDir);
                      
                      // the extra byte skips the label in front of the next drawing container
                      offset += measureTextRecords(reader, (int)record.getLength(), offset) + 1;
                      break;
                  case 0xF002:
                      escDgHead = new WordDrawing(shapeFilter);
                      // Converts the record, header included, into the new WordDrawing using the
                      // converter made for the last group record.
                      shapeConverter.convertDgContainer(reader.copyRange(offset-8, (int)record.getLength() + 8), escDgHead, false);
                      
                      // A drawing with a main shape takes slot 0; any other takes slot 1 and is
                      // given a tag.
                      if(escDgHead.getMainShape() != null) {
                          shapeFilter.setDrawing(0, escDgHead);
                      } else {
                          shapeFilter.setDrawing(1, escDgHead);
                          escDgHead.setTag(2049L);
                      }
                      offset += measureTextShapeData(reader, (int)record.getLength(), offset) + 1;
                      break;
                  case 0xF119:
                      // The body is skipped without parsing.
                      offset += record.getLength();
                      break;
                  default:
                      // Unknown types are logged only in debug mode. offset has already moved past
                      // the header, so the next read starts at this record's body.
                      if (DebugLog.DEBUG)
                          DebugLog.log(true, "Invalid Value", true);
                      break;
              }
          } catch (IOException e) {
              // A read failure ends the walk; drawings already set stay in the group.
              CategoryLog.e(LogCategory.WRITE, e.getMessage(), e);
              break;
          }
      }
   }
   
}
