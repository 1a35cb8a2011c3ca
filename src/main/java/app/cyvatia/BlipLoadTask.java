/*
 * Defers one blip load to the dispatcher. run passes the stored arguments to
 * DrawingConverter.loadBlip, then dispatches a TimedTask for the shape ID and sequence. When the
 * owner's Tracker reports done and this task holds the last counted blip index, an ObjectTask for
 * the owner follows. Tasks are ordered by creation time.
 */
package app.cyvatia;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.drawing.BlipStore;
import com.tf.drawing.Shape;
import com.tf.drawing.filter.ShapeRecordConverter;

import java.io.IOException;

import tfm.dispatch.Dispatcher;
import tfm.dispatch.ObjectTask;
import tfm.dispatch.Task;
import tfm.dispatch.TaskKind;
import tfm.dispatch.TimedTask;
import tfm.dispatch.Tracker;
import office.docio.DocumentSession;
import office.docio.RoBinary;

class BlipLoadTask implements Task {
   private BlipStore blipCollection;
   private RoBinary imageData;
   private DocumentSession session;
   private Object owner;
   private String tempPath;
   private ShapeRecordConverter blipFilter;
   private Shape shape;
   private int shapeId;
   private int sequence;
   private int blipIndex;
   private int dataOffset;
   private int dataSize;
   /**
    * Set at construction and used as the timestamp for ordering.
    */
   private long createdTime;

   private BlipLoadTask(Object owner, int shapeId, int sequence, BlipStore blipCollection, int blipIndex, RoBinary imageData, int dataOffset, int dataSize, ShapeRecordConverter blipFilter, String tempPath, DocumentSession session, Shape shape) {
      this.owner = owner;
      this.shapeId = shapeId;
      this.sequence = sequence;
      this.blipCollection = blipCollection;
      this.blipIndex = blipIndex;
      this.imageData = imageData;
      this.dataOffset = dataOffset;
      this.dataSize = dataSize;
      this.blipFilter = blipFilter;
      this.tempPath = tempPath;
      this.session = session;
      this.shape = shape;
      this.createdTime = System.currentTimeMillis();
   }

   /**
    * Earlier tasks sort first: for tasks created at 1000 and 1500 ms, the first gives -500.
    */
   public int compareTime(Task other) {
      return (int)(this.getTimestamp() - other.getTimestamp());
   }

   @Override
   public void run() {
      try {
         DrawingConverter.loadBlip(this.blipCollection, this.blipIndex, this.imageData, this.dataOffset, this.dataSize, this.blipFilter, this.tempPath, this.session, this.shape);
         Dispatcher.dispatch(new TimedTask(this.shapeId, this.sequence));
         Tracker tracker = Tracker.lookup(this.owner);
         // The counter minus one is taken as the last blip index; for example, a counter of 4
         // matches only blipIndex 3.
         if(tracker.isDone() && tracker.getCounter() - 1 == this.blipIndex) {
            Dispatcher.dispatch(new ObjectTask(this.owner));
         }
      } catch (IOException e) {
         CategoryLog.e(LogCategory.WRITE, e.getMessage(), e);
      } finally {
         // Dropping these references releases the image data, and a second run would hand nulls to
         // loadBlip.
         this.imageData = null;
         this.blipCollection = null;
         this.session = null;
      }

   }

   /**
    * Every task reports the DEFAULT kind.
    */
   @Override
   public TaskKind getKind() {
      return TaskKind.DEFAULT;
   }

   @Override
   public long getTimestamp() {
      return this.createdTime;
   }

   @Override
   public int compareTo(Object other) {
      return this.compareTime((Task)other);
   }
}
