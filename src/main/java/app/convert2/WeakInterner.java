/*
 * Returns one canonical instance for each group of equal objects and holds entries weakly, so
 * unused ones can be collected. Each map value is a weak reference to its own key, so the value
 * does not keep the key alive.
 */
package app.convert2;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakInterner
{
   private Map pool ;

   public WeakInterner()
   {
      pool = Collections.synchronizedMap(new WeakHashMap());
   }

   public Object intern(Object e)
   {
      WeakReference wr = null ;
      Object zp = e ;

      synchronized (pool) {
         wr = (WeakReference) pool.get(e);

         if (wr != null) {
            zp = wr.get();
            // If the canonical object was collected but its entry remains, the argument becomes
            // the new canonical instance.
            if (zp != null)
               e = zp ;
              else {
               pool.put(e, new WeakReference(e));
            }
         } else {
            pool.put(e, new WeakReference(e));
         }
      }
      return e ;
   }
}
