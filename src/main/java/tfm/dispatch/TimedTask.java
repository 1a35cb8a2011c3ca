/*
 * A repainting task that holds a width, a height and its creation time in milliseconds; running it
 * does nothing.
 */
package tfm.dispatch;

public class TimedTask implements SizedTask
{
   private int width ;
   private int height ;
   private long createdAt ;

   public TimedTask(int w, int h)
   {
      width = w ;
      height = h ;
      createdAt = System.currentTimeMillis();
   }

   /**
    * Sorts before any DEFAULT task. Against other tasks it puts older ones first by timestamp
    * difference: created at 100 against 250 gives -150.
    */
   public int compareWith(Task t)
   {
      return (TaskKind.DEFAULT == t.getKind()) ? -1 : (int) (getTimestamp() - t.getTimestamp());
   }

   @Override
   public void run()
   {
   }

   @Override
   public TaskKind getKind()
   {
      return TaskKind.REPAINTING ;
   }

   @Override
   public long getTimestamp()
   {
      return createdAt ;
   }

   @Override
   public int compareTo(Object p)
   {
      return compareWith((Task) p);
   }

   @Override
   public int getWidth()
   {
      return width ;
   }

   @Override
   public int getHeight()
   {
      return height ;
   }
}
