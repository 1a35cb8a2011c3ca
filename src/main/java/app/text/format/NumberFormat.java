/*
 * Base type for the numbering and text formats: it pairs each name and description accessor,
 * prints as its description, and counts as equal to its own name string.
 */
package app.text.format;

public abstract class NumberFormat {
   // Subclasses override one of each pair: name()/getName() and description()/getSample().
   public String name() { return getName(); }

   public String description() { return getSample(); }

   /**
    * getName and name call each other, as do getSample and description, so a subclass overriding
    * neither member of a pair recurses until StackOverflowError.
    */
   public String getName() { return name(); }

   public String getSample() { return description(); }

   @Override
   public boolean equals(Object object) {
      // Against another NumberFormat this is plain identity. Against a String it compares name()
      // ignoring case, so upper.equals("UPPER") is true.
      return object instanceof NumberFormat ? super.equals(object) : (object instanceof String ? this.name().equalsIgnoreCase((String) object) : false);
   }

   @Override
   public String toString() {
      return this.description();
   }
}
