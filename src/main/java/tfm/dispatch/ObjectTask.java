/*
 * A task whose run releases the dispatcher without flushing and then removes the tracker
 * registered for its object.
 */
package tfm.dispatch;

public class ObjectTask implements Task
{
   private Object app ;

   public ObjectTask(Object a)
   {
      app = a ;
   }

   /**
    * Always reports itself greater, so it sorts after any task it is compared with.
    */
   public int compareWith(Task t)
   {
      return Integer.MAX_VALUE ;
   }

   @Override
   public void run()
   {
      Dispatcher.release(false);
      Tracker.unregister(app);
   }

   @Override
   public TaskKind getKind()
   {
      return TaskKind.DEFAULT ;
   }

   @Override
   public long getTimestamp()
   {
      return Long.MAX_VALUE ;
   }

   @Override
   public int compareTo(Object p)
   {
      return compareWith((Task) p);
   }
}
