/*
 * Remaps the picture references in one slide's shapes from blip store entry numbers in the PPT
 * document to indices in the document's BlipStore, reading each picture's bytes from the picture
 * stream on demand. initShowDrawingList walks the top-level shapes and the slide background,
 * delegating groups recursively and tables cell by cell. Every path ends in resolveBlip, which
 * parses a blip record once per entry, caches it on that entry and registers it with the store.
 * Media shapes also get an audio or video type from their action.
 */
package com.tf.show.filter.binary.partial;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.BlipStore;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.EscherRecordReader;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideBase;
import com.tf.show.doc.drawingmodel.MediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.filter.binary.im.DocumentRecordConverter;
import com.tf.show.filter.binary.im.PPTParser;
import com.tf.show.filter.binary.im.PersistDirectory;
import com.tf.show.filter.binary.record.Document;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import app.action.Action;
import app.action.IntegerPair;
import app.action.NameAction;
import app.action.TextAction;
import office.crypt.Decryptor;
import office.crypt.OleDocumentDecryptor;
import office.docio.IoUtils;
import office.docio.OpaquePartialBinary;
import office.docio.RoBinary;
import app.table.FillType;
import app.sound.MediaType;

/**
 * PartialSlideParser installs this as its record converter, and the private helpers share
 * initShowDrawingList's document, store and stream arguments.
 */
public class PictureBlipConverter extends DocumentRecordConverter {

    public PictureBlipConverter(PPTParser parser) {
        super(parser);
    }


    /**
     * Resolve a Blip to the index in the BlipStore.
     * @param blipStore BlipStore
     * @param msofbtBse MsofbtBSE data
     * @param pictureStream binary that holds the blip data
     * @return blip index in the BlipStore
     */
    private int resolveBlip(BlipStore blipStore, MsofbtBSE msofbtBse, RoBinary pictureStream) {
        // Zero is the fallback result when there is no stream, the entry has no data, the data
        // would run past the stream's end, or reading fails. Callers then write 0 into the shape's
        // index.
        int blipIndex = 0;

        if (pictureStream != null && msofbtBse.size != 0) {
            try {
                // Example: foDelay 1000 and size 500 need 1500 bytes, so a 1400-byte stream
                // returns 0 without reading anything.
                if (pictureStream.getSize() < msofbtBse.foDelay + msofbtBse.size)
                    return blipIndex;

                // A blip already parsed on an earlier call is reused from the entry, which skips
                // the stream read.
                MsofbtBlip escherBlip = msofbtBse.getBlipData();
                if(escherBlip == null) {
                  // The window starts at the entry's foDelay offset and spans size bytes of the
                  // picture stream, so the reader sees only this entry's record.
                  final OpaquePartialBinary blipData = new OpaquePartialBinary(pictureStream, (int) msofbtBse.foDelay, (int) msofbtBse.size);
                  InputStream blip = blipData.createInputStream();
                  try {
                  EscherRecordReader rdr = new EscherRecordReader(blip, blipData, _parser.getDocumentSession());

                  final Decryptor decryptor = OleDocumentDecryptor.getInstance();
                  MRecord val = null;
                  // The decryptor's isEnabled(2) result picks which getRecord overload reads the
                  // record.
                  if (decryptor != null && decryptor.isEnabled(2)) {
                      val = (MRecord) rdr.getRecord(0);
                  } else {
                      val = (MRecord) rdr.getRecord();
                  }

                  // Any record other than an MsofbtBlip is ignored, which leaves escherBlip null
                  // and the result 0.
                  if(val instanceof MsofbtBlip) {
                      escherBlip = (MsofbtBlip)val;
                      // Because the parsed blip is cached on the entry, shapes that share the
                      // entry parse its bytes only once.
                      msofbtBse.setBlipData(escherBlip);
                  }
                  } finally {
                  // Closed once the record has been read, and also when reading it throws, before
                  // the catch below is reached.
                  IoUtils.closeQuietly(blip);
                  }
                }
                if(escherBlip != null) {
                final ImageSizeProbe probe = new ImageSizeProbe(msofbtBse.getTFImageData(), escherBlip.getTFImageType());

                // The result is whatever addBlip returns, and callers write it back. Each
                // successful call adds a probe, even when the blip came from the cache.
                blipIndex = blipStore.addBlip(probe);
                }
            }
            catch (Exception e) {
                // Failures are logged and swallowed, so one unreadable picture does not stop the
                // remaining shapes from being processed.
                CategoryLog.d(LogCategory.SHOW, e.getMessage(), e);
            }
        }
        return blipIndex;
    }
    
    /**
     * Resolve image blips as a group.
     */
    private void resolveGroupBlips(GroupShape groupShape, BlipStore blipStore, Document document, 
                                        RoBinary pictureStream) {
        // Recurses into nested groups and remaps each leaf shape's picture, fill and line indices
        // as for top-level shapes. Groups get no table, line-fill-reset or media handling here.
        int shape_count = groupShape.getShapeList().getShapeCount();
        
        for (int j = 0; j < shape_count; j++) {
            Shape sub = groupShape.getShapeList().getShape(j);
            if (sub instanceof GroupShape) {
                resolveGroupBlips((GroupShape)sub, blipStore, document, pictureStream);
            } else {
                //Blip Fill
                final BlipFormat blipFmt = sub.getBlipFormat();
                int blipIndex = blipFmt.getBlipIndex();
                // Only positive indices are looked up, and zero or negative ones are left
                // untouched.
                if (blipIndex > 0) {
                    MsofbtBSE bse = document.getBlipStoreEntry(blipIndex);
                    if (bse != null) {
                        // search BSE with blip index
                        // obtain blip data
                        int newPicIndex = resolveBlip(blipStore, bse, pictureStream);
                        // only file id value is different, resolve the blip index
                        // on MsofbtBse.
                        if (blipIndex != newPicIndex) {
                            //Format should be obtained with getOwnObjectProperty.
                            BlipFormat blip = (BlipFormat)sub.getOwnObjectProperty(Shape.BLIP_FORMAT);
                            blip.setBlipIndex(newPicIndex);
                        }
                    }
                }
                
                //Background
                final FillFormat fillFmt = sub.getFillFormat();
                int fillBlipIndex = fillFmt.getBlipIndex();
                if(fillBlipIndex > 0) {
                    MsofbtBSE bse = document.getBlipStoreEntry(fillBlipIndex);
                    if(bse != null) {
                        int newPicIndex = resolveBlip(blipStore, bse, pictureStream);
                        if(fillBlipIndex != newPicIndex) {
                            //Format should be obtained with getOwnObjectProperty.
                            com.tf.drawing.FillFormat fill = (com.tf.drawing.FillFormat)sub.getOwnObjectProperty(Shape.FILL_FORMAT);
                            fill.setBlipIndex(newPicIndex);
                        }
                    }
                }
                
                //Border
                final LineFormat lineFmt = sub.getLineFormat();
                int lineBlipIndex = lineFmt.getBlipIndex();
                if(lineBlipIndex > 0) {
                    MsofbtBSE bse = document.getBlipStoreEntry(lineBlipIndex);
                    if(bse != null) {
                        int newPicIndex = resolveBlip(blipStore, bse, pictureStream);
                        if(lineBlipIndex != newPicIndex) {
                            //Format should be obtained with getOwnObjectProperty.
                            LineFormat line = (LineFormat)sub.getOwnObjectProperty(Shape.LINE_FORMAT);
                            line.setBlipIndex(newPicIndex);
                        }
                    }
                }
            }
        }
    }
    
    
    /**To make the texture of a table cell visible, etc..*/
    private void resolveTableBlips(ShowTableShape tableShape, BlipStore blipStore, Document document, RoBinary pictureStream){
        // Only picture, texture and pattern cell fills carry a texture index to remap, and other
        // fill types are skipped.
        List<TableRow> rowList = tableShape.getTableRowList();
        for(Iterator<TableRow> iter = rowList.iterator(); iter.hasNext();){
            TableRow row = iter.next();
            for(TableCell cell : row.getTableCellList()){
                app.table.FillFormat fill = cell.getTableCellProperties().getFillContext();
                if(fill.getFillType() == FillType.PictureFill 
                    || fill.getFillType() == FillType.TextureFill
                    || fill.getFillType() == FillType.PatternFill) {
                    
                    int texIndex = fill.getTextureIndex();
                    
                    if(texIndex > 0){
                        MsofbtBSE bse = document.getBlipStoreEntry(texIndex);
                        if(bse != null){
                            int newPicIndex = resolveBlip(blipStore, bse, pictureStream);
                            if(texIndex != newPicIndex) {
                                // The cell's fill context is updated directly rather than through
                                // getOwnObjectProperty.
                                fill.setTextureIndex(newPicIndex);
                            }
                        }
                    }
                }
            }
        }
    }
    
    
    @Override
    public void initShowDrawingList(ShowDoc document, SlideBase slide, PersistDirectory pptDoc) {
        // Each non-group, non-table shape must return non-null blip, fill and line formats,
        // because their indices are read without checks.
        Document doc = pptDoc.getDocument();
        RoBinary pictureStream = pptDoc.getPictureBinary();
        BlipStore blipStore = document.getBlipStore();

        Shape sh;
        // The shape count is read once, so the loop covers the shapes present when the method
        // starts.
        int shape_count = slide.getShapeList().getShapeCount();
        
        for (int i = 0; i < shape_count; i++)
        {
            sh = slide.getShapeList().getShape(i);
            if (sh instanceof GroupShape) {
                resolveGroupBlips((GroupShape)sh, blipStore, doc, pictureStream);
            } else if (sh instanceof ShowTableShape) {
                resolveTableBlips((ShowTableShape)sh, blipStore, doc, pictureStream);
            } else {
                //Blip Fill
                final BlipFormat blipFmt = sh.getBlipFormat();
                int blipIndex = blipFmt.getBlipIndex();
                if (blipIndex > 0) {
                    MsofbtBSE bse = doc.getBlipStoreEntry(blipIndex);
                    if (bse != null) {
                        // search BSE with blip index

                        // obtain blip data
                        int newPicIndex = resolveBlip(blipStore, bse, pictureStream);
                        // only file id value is different, resolve the blip index
                        // on MsofbtBse.
                        if (blipIndex != newPicIndex) {
                            //Format should be obtained with getOwnObjectProperty.
                            BlipFormat blip = (BlipFormat)sh.getOwnObjectProperty(Shape.BLIP_FORMAT);
                            blip.setBlipIndex(newPicIndex);
                        }
                    }
                }
                
                //Background
                final FillFormat fillFmt = sh.getFillFormat();
                int fillBlipIndex = fillFmt.getBlipIndex();
                if(fillBlipIndex > 0) {
                    MsofbtBSE bse = doc.getBlipStoreEntry(fillBlipIndex);
                    if(bse != null) {
                        int newPicIndex = resolveBlip(blipStore, bse, pictureStream);
                        if(fillBlipIndex != newPicIndex) {
                            //Format should be obtained with getOwnObjectProperty.
                            com.tf.drawing.FillFormat fill = (com.tf.drawing.FillFormat)sh.getOwnObjectProperty(Shape.FILL_FORMAT);
                            fill.setBlipIndex(newPicIndex);
                        }
                    }
                }
                
                //Border
                final LineFormat lineFmt = sh.getLineFormat();
                int lineBlipIndex = lineFmt.getBlipIndex();
                if(lineBlipIndex > 0) {
                    MsofbtBSE bse = doc.getBlipStoreEntry(lineBlipIndex);
                    if(bse != null) {
                        int newPicIndex = resolveBlip(blipStore, bse, pictureStream);
                        if(lineBlipIndex != newPicIndex) {
                            //Format should be obtained with getOwnObjectProperty.
                            LineFormat line = (LineFormat)sh.getOwnObjectProperty(Shape.LINE_FORMAT);
                            line.setBlipIndex(newPicIndex);
                        }
                    }
                }
                else{
                    // When the line has no positive picture index, its fill type is reset to 0 if
                    // it is not already 0. This happens for every non-group, non-table shape.
                    if(sh.getLineFormat().getFillType() != 0){
                        sh.getLineFormat().setFillType(0);
                    }
                }
            }
            
            // For MediaShape.
            if(sh instanceof MediaShape) {
                MediaShape ms = (MediaShape)sh;
                int actionId = ms.getActionId();
                Action obj = document.getAction(Integer.valueOf(actionId));
                // NameAction or IntegerPair marks the shape as audio and TextAction marks it as
                // video. Any other action, or none, leaves the media type unchanged.
                if((obj instanceof NameAction) || (obj instanceof IntegerPair)) {
                    ms.setMediaType(MediaType.Audio);
                } else if(obj instanceof TextAction) {
                    ms.setMediaType(MediaType.Video);
                }
            }
        }

        // Setting shape's background to a background.
        if(slide.getBackground() != null) {
            Shape backgroundShape = slide.getBackground();
            // The background is considered only when its own fill format is defined.
            if (backgroundShape.isDefined(Shape.FILL_FORMAT)) { // check background graphic
                int blipIndex = backgroundShape.getFillFormat().getBlipIndex();
                if(blipIndex > 0) {
                    MsofbtBSE bse = doc.getBlipStoreEntry(blipIndex);
                    if(bse != null) {
                      // Skipping keeps the original index. With index 4 and an empty entry on an
                      // overriding background, the index stays 4, whereas resolving would return 0
                      // and write 0.
                      if(bse.size == 0 && slide.isBackgroundOverridden()) {
                        // 이미지 데이터가 없는 항목은 건너뛴다.
                      }
                      else {
                        int newPicIndex = resolveBlip(blipStore, bse, pictureStream);
                        if(blipIndex != newPicIndex) {
                            //Format should be obtained with getOwnObjectProperty.
                            com.tf.drawing.FillFormat fillformat = (com.tf.drawing.FillFormat)backgroundShape.getOwnObjectProperty(Shape.FILL_FORMAT);
                            fillformat.setBlipIndex(newPicIndex);
                        }
                      }
                    }
                }
            }
        }
    }
}
