/*
 * Static front end that forwards tasks and callbacks to the one handler that setHandler installed;
 * every dispatch or release call needs a handler in place.
 */
package tfm.dispatch;

public class Dispatcher
{
   private static DispatchHandler handler ;

   private Dispatcher()
   {
   }

   public static void setHandler(DispatchHandler h)
   {
      handler = h ;
   }

   public static void dispatch(Task r)
   {
      handler.handle(r);
   }

   public static void dispatch(Callback r)
   {
      handler.handle(r);
   }

   /**
    * Passes the flag to the handler, then removes it, so isActive returns false until setHandler
    * is called again.
    */
   public static void release(boolean t)
   {
      handler.handle(t);
      handler = null ;
   }

   public static boolean isActive()
   {
      return handler != null ;
   }
}
