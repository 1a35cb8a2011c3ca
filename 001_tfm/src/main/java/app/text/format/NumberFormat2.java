package app.text.format;

public abstract class NumberFormat2 {
   public abstract String name();

   public abstract String description();

   @Override
   public boolean equals(Object object) {
      // Another format is equal only when it is the same instance. A String is equal when it
      // matches name() ignoring case.
      return object instanceof NumberFormat2 ? super.equals(object) : (object instanceof String ? this.name().equalsIgnoreCase((String) object) : false);
   }

   @Override
   public String toString() {
      return this.description();
   }
}
