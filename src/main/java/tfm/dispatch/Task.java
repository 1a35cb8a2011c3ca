/*
 * A comparable unit of work with a kind and a timestamp.
 */
package tfm.dispatch;

public interface Task extends Comparable
{
   public void run();
   public TaskKind getKind();
   public long getTimestamp();
}
