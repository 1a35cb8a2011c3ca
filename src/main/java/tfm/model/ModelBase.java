/*
 * Empty superclass that most model classes here extend; it adds no members.
 */
package tfm.model;

public class ModelBase
{
}
