/*
 * Turns Word picture and drawing data into shapes in one drawing of the document's drawing group,
 * chosen by containerIndex. convertShapeRecords walks a run of OfficeArt records, building shapes
 * from shape containers and loading blips into the blip store. loadBlip does the per-blip work,
 * for this class and for BlipLoadTask. convertInlinePicture and convertPictureData build a picture
 * AutoShape sized by WordShapeConverter and register an image read from a linked file or from the
 * data stream. The shape built last is kept in a field, which getShape returns and which
 * convertPictureFile and loadBlip's duplicate handling read.
 */
package app.cyvatia;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.imageutil.ImageSizeProbe;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.BlipStore;
import com.tf.drawing.DrawingGroupContainer;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.EscherRecordReader;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.ShapeRecordConverter;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.PictureInfo;
import com.tf.write.filter.doc.structure.RecordHeader;
import com.tf.write.filter.drawing.PictureFileReader;
import com.tf.write.filter.drawing.WordBlipStore;
import com.tf.write.filter.drawing.WordDrawingContainer;
import com.tf.write.model.struct.BinaryReader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import office.docio.ByteArrayBinary;
import office.docio.DocumentSession;
import office.docio.PartialBinary;
import office.docio.RoBinary;

public class DrawingConverter {
   private int containerIndex;
   private WordDoc document;
   private Shape shape;
   /**
    * Transient path of the document session with a trailing separator, passed on to loadBlip.
    */
   private String tempDir;
   private static AtomicInteger counter = new AtomicInteger(0);

   public DrawingConverter(WordDoc document, int containerIndex) {
      this.document = document;
      this.containerIndex = containerIndex;
      this.tempDir = document.getDocumentSession().getTransientPath() + File.separatorChar;
   }

   /**
    * Reads one BSE record from source[offset, offset+length). An MD4 match in the store means the
    * image is shared: the slot at blipIndex is left unfilled, and the shape's blip format points
    * at the existing index instead.
    */
   static void loadBlip(BlipStore blipStore, int blipIndex, RoBinary source, int offset, int length, ShapeRecordConverter converter, String tempDir, DocumentSession session, Shape shape) throws IOException {
      RoBinary recordData = new PartialBinary(source, offset, length);
      InputStream stream = null;

      try {
         stream = recordData.createInputStream();
         MsofbtBSE bse = (MsofbtBSE)(new EscherRecordReader(stream, recordData, session)).getRecord();
         MsofbtBlip blip = bse.getBlipData();
         // Without embedded blip data, the blip lies at foDelay within the record's own slice and
         // is bse.size bytes long; the converter reads it from there.
         if(blip == null) {
            recordData = new PartialBinary(recordData, (int)bse.foDelay, (int)bse.size);
            blip = converter.setBlip2Bse(recordData, bse);
         }

         if(blip != null) {
            RoBinary imageData = blip.getTFImageData();
            int existingIndex = WordBlipStore.indexOf(imageData.getMd4(true), blipStore);
            if(existingIndex < 0) {
               blipStore.setBlip(blipIndex, blip.getTFImageType(), imageData, 0);
            } else {
               // The image is already stored: reuse its index
               BlipFormat blipFormat = shape.getBlipFormat();
               // A constant format is swapped for a new one set on the shape before its index
               // changes.
               if(blipFormat == null || blipFormat.isConstant()) {
                  blipFormat = new BlipFormat(false);
                  shape.setBlipFormat(blipFormat);
               }

               blipFormat.setBlipIndex(existingIndex);
            }
         }
      } catch (IOException e) {
         CategoryLog.e(LogCategory.WRITE, e.getMessage(), e);
      } finally {
         if(stream != null) {
            stream.close();
         }

      }

   }

   public Shape getShape() {
      return this.shape;
   }

   /**
    * Each record is an 8-byte header plus header.getLength() bytes, so position moves by 8 and
    * then by the body length. For example, offset 200 and a first body of 40 put the next header
    * at 248. Record types other than the two handled are skipped by length. An IOException is
    * logged and stops the whole walk.
    */
   public void convertShapeRecords(int length, int offset, PictureInfo picture) {
      RecordHeader header = new RecordHeader();
      int position = 0;
      BinaryReader data = this.document.get_DataStruct();
      WordShapeConverter shapeConverter = new WordShapeConverter(picture, this.document.getDocumentSession());
      ShapeRecordConverter recordConverter = new ShapeRecordConverter(shapeConverter);
      DrawingGroupContainer groupContainer = this.document.getDrawingGroupContainer();

      while(position < length) {
         int recordOffset = offset + position;

         try {
            header.read(data, recordOffset);
            position += 8;
            int recordSize;
            WordDrawingContainer drawing;
            BlipStore blipStore;
            RoBinary containerData;
            InputStream stream;
            MContainer container;
            BlipFormat blipFormat;
            FillFormat fillFormat;
            LineFormat lineFormat;
            switch(header.getType()) {
            case 61444:
               // The slice starts at the header, so the reader sees the whole container record.
               recordSize = (int)header.getLength() + 8;
               drawing = (WordDrawingContainer)groupContainer.getDrawing(this.containerIndex);
               containerData = data.slice(recordOffset, recordSize);
               stream = containerData.createInputStream();
               try {
                  container = (new EscherRecordReader(stream, containerData, this.document.getDocumentSession())).getContainer();
               } finally {
                  stream.close();
               }
               this.shape = recordConverter.prepareConvertSpContainer(container, drawing);
               blipFormat = this.shape.getBlipFormat();
               fillFormat = this.shape.getFillFormat();
               lineFormat = this.shape.getLineFormat();
               int currentBlipIndex = this.document.getCurBlipIdx();
               if(blipFormat.getBlipIndex() != 0) {
                  // The constant-copy rule from loadBlip applies to each of the three formats.
                  if(blipFormat.isConstant()) {
                     blipFormat = new BlipFormat();
                     this.shape.setBlipFormat(blipFormat);
                  }

                  blipFormat.setBlipIndex(currentBlipIndex);
               }

               if(fillFormat.getFillBlipIndex() != 0) {
                  if(fillFormat.isConstant()) {
                     fillFormat = new FillFormat();
                     this.shape.setFillFormat(fillFormat);
                  }

                  fillFormat.setFillBlipIndex(currentBlipIndex + 1);
               }

               if(lineFormat.getLineBlipIndex() != 0) {
                  if(lineFormat.isConstant()) {
                     lineFormat = new LineFormat();
                     this.shape.setLineFormat(lineFormat);
                  }

                  lineFormat.setLineBlipIndex(currentBlipIndex + 2);
               }

               drawing.addShape(this.shape);
               break;
            case 61447:
               recordSize = (int)(header.getLength() + 8L);
               blipStore = groupContainer.getBlipStore();
               // offset + position - 8 is the header start, since position has already moved past
               // the header. Duplicate handling in loadBlip acts on the shape built most recently.
               loadBlip(blipStore, this.document.nextBlipIdx(), data.getSource(), offset + position - 8, recordSize, recordConverter, this.tempDir, this.document.getDocumentSession(), this.shape);
               break;
            }

            // Widened to long before the body length is added, then narrowed back.
            position = (int)((long)position + header.getLength());
         } catch (IOException e) {
            CategoryLog.e(LogCategory.WRITE, e.getMessage(), e);
            return;
         }
      }

   }

   /**
    * Needs no record data. Bounds come from the picture's size and scale through
    * WordShapeConverter, and the shape gets type 75 and joins the drawing before its image is
    * loaded from the link path.
    */
   public void convertInlinePicture(PictureInfo picture) {
      if(this.document.getDrawingMgr() == null) {
         this.document.createInLinePictureDrawing();
      }

      this.shape = new AutoShape();
      (new WordShapeConverter(picture, this.document.getDocumentSession())).convertAnchor(null, this.shape);
      this.shape.setShapeType(75);
      WordDrawingContainer drawing = (WordDrawingContainer)this.document.getDrawingGroupContainer().getDrawing(this.containerIndex);
      drawing.addShape(this.shape);
      this.shape.setContainer(drawing);
      this.convertPictureFile(picture);
   }

   /**
    * The blip index is set to the store's count plus one before loading. When probing the image
    * fails, the error is printed and nothing is stored, yet the shape keeps that index.
    */
   public void convertPictureData(int offset, int length, PictureInfo picture) {
      ImageSizeProbe image = null;
      if(this.document.getDrawingMgr() == null) {
         this.document.createInLinePictureDrawing();
      }

      this.shape = new AutoShape();
      (new WordShapeConverter(picture, this.document.getDocumentSession())).convertAnchor(null, this.shape);
      this.shape.setShapeType(75);
      int blipCount = ((WordBlipStore)this.document.getDrawingGroupContainer().getBlipStore()).getBlipCount();
      BlipFormat blipFormat = new BlipFormat();
      blipFormat.setBlipIndex(blipCount + 1);
      this.shape.setBlipFormat(blipFormat);
      WordDrawingContainer drawing = (WordDrawingContainer)this.document.getDrawingGroupContainer().getDrawing(this.containerIndex);
      drawing.addShape(this.shape);
      this.shape.setContainer(drawing);

      try {
         // The image bytes are sliced from the data stream at offset for length bytes, and 2 is
         // passed as the image type.
         RoBinary imageData = this.document.get_DataStruct().slice(offset, length);
         image = new ImageSizeProbe(imageData, 2);
      } catch (Throwable e) {
         e.printStackTrace();
      }

      if(image != null) {
         ((WordBlipStore)this.document.getDrawingGroupContainer().getBlipStore()).putImage(image, blipCount + 1);
      }

   }

   /**
    * Uses this.shape, so a shape must already be built. The type comes from the link's extension,
    * compared case-insensitively: jpg gives 1, gif 0 and png 4, and anything else, or no dot,
    * gives -1. For example, "a.PNG" gives 4. Without a link path, no file is read and nothing is
    * stored, though the blip index is still set.
    */
   public void convertPictureFile(PictureInfo picture) {
      ImageSizeProbe image = null;
      int imageType = -1;
      int blipCount = ((WordBlipStore)this.document.getDrawingGroupContainer().getBlipStore()).getBlipCount();
      BlipFormat blipFormat = new BlipFormat();
      blipFormat.setBlipIndex(blipCount + 1);
      this.shape.setBlipFormat(blipFormat);
      byte[] fileData = null;
      String linkPath = picture.getLinkPath();
      if(linkPath != null) {
         fileData = PictureFileReader.readFile(picture.getLinkPath());
         // 46 is the character '.', so the extension is whatever follows the last dot.
         int dotIndex = linkPath.lastIndexOf(46);
         if(dotIndex != -1) {
            String extension = linkPath.substring(dotIndex + 1);
            if(extension.equalsIgnoreCase("jpg")) {
               imageType = 1;
            } else if(extension.equalsIgnoreCase("gif")) {
               imageType = 0;
            } else if(extension.equalsIgnoreCase("png")) {
               imageType = 4;
            }
         }
      }

      if(fileData != null) {
         try {
            ByteArrayBinary binary = new ByteArrayBinary(fileData);
            image = new ImageSizeProbe(binary, imageType);
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      if(image != null) {
         ((WordBlipStore)this.document.getDrawingGroupContainer().getBlipStore()).putImage(image, blipCount + 1);
      }

   }
}
