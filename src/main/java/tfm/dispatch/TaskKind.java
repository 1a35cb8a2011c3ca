/*
 * Separates repainting tasks from all other, default tasks.
 */
package tfm.dispatch;

public enum TaskKind
{
   DEFAULT, REPAINTING ;
}
