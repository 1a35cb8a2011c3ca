/*
 * Immutable record of an operation's outcome: success flag, detail info, severity, code and
 * causing throwable, all fixed at construction.
 */
package tfm.result;

import com.tf.common.api.ResultInfo;

public class OperationResult {
   private final boolean succeeded;
   private final ResultInfo info;
   private final int severity;
   private final int code;
   private final Throwable cause;

   /**
    * Stores every argument as given; info and cause may be null, since nothing checks them.
    */
   public OperationResult(boolean succeeded, ResultInfo info, int severity, int code, Throwable cause) {
      this.succeeded = succeeded;
      this.info = info;
      this.severity = severity;
      this.code = code;
      this.cause = cause;
   }

   public final ResultInfo getInfo() {
      return this.info;
   }

   public final int getSeverity() {
      return this.severity;
   }

   public final int getCode() {
      return this.code;
   }

   public final Throwable getCause() {
      return this.cause;
   }
}
