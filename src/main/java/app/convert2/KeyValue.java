/*
 * Pairs a string key with any value and caches the key's hash, so hash-based collections find a
 * pair by its key while equality also compares values.
 */
package app.convert2;

public class KeyValue
{
   String key ;
   Object value ;
   private int hash ;

   public KeyValue(String k, Object v)
   {
      key = k ;
      value = v ;
      // The hash comes from the key alone, so pairs with equal keys but different values share a
      // bucket.
      hash = key.hashCode();
   }

   public Object getValue()
   {
      return value ;
   }

   @Override
   public boolean equals(Object o)
   {
      boolean ret0 = false ;

      // Requires the exact class, so a subclass instance never compares equal.
      if (o.getClass() == KeyValue.class) {
         KeyValue kv2 = (KeyValue) o ;

         if (key.equals(kv2.key)) {
            if (value != null)
               ret0 = value.equals(kv2.value);
            else
               if (kv2.value == null)
               ret0 = true ;
         }
      }
      return ret0 ;
   }

   @Override
   public int hashCode()
   {
      return hash ;
   }

   @Override
   public String toString()
   {
      return key ;
   }
}
