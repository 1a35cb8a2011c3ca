/*
 * Gives each tracked object a counter and a done flag, and keeps a static map from objects to
 * their trackers. nextValue returns the current counter, then increments it.
 */
package tfm.dispatch;

import java.util.HashMap;

public class Tracker
{
   /**
    * Read when each Tracker is created, so changing it affects only trackers made afterwards.
    */
   public static int initialCounter = 1 ;

   private static HashMap registry = new HashMap();

   private volatile int counter = initialCounter ;
   private volatile boolean done = false ;

   private HashMap values = new HashMap();

   public Tracker()
   {
   }

   public static Tracker lookup(Object a)
   {
      return (Tracker) registry.get(a);
   }

   public static void register(Object a, Tracker t)
   {
      registry.put(a, t);
   }

   public static void unregister(Object a)
   {
      registry.remove(a);
   }

   public boolean isDone()
   {
      return done ;
   }

   public void markDone()
   {
      done = true ;
   }

   public int getCounter()
   {
      return counter ;
   }

   /**
    * Post-increment: with the default start, the first call returns 1 and leaves the counter at 2.
    */
   public int nextValue()
   {
      return counter++ ;
   }
}
