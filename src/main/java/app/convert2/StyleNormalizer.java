/*
 * Provides one lazily created, process-wide instance whose normalize methods return the given
 * paragraph and run properties unchanged.
 */
package app.convert2;

import com.tf.write.filter.xmlmodel.wordml.W_pPr;
import com.tf.write.filter.xmlmodel.wordml.W_rPr;

public class StyleNormalizer
{
   private static volatile StyleNormalizer instance = null ;
   private WeakInterner paragraphCache = new WeakInterner();
   private WeakInterner runCache = new WeakInterner();

   /**
    * The volatile field allows a fast unsynchronized read, and createInstance checks again under
    * the class lock, so only one instance is ever created.
    */
   public static StyleNormalizer getInstance()
   {
      if (instance == null)
         createInstance();
      return instance ;
   }

   private static synchronized void createInstance()
   {
      if (instance == null)
         instance = new StyleNormalizer();
   }

   public W_pPr normalize(W_pPr e)
   {
      return e ;
   }

   public W_rPr normalize(W_rPr e)
   {
      return e ;
   }
}
