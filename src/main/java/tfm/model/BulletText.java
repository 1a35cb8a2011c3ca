/*
 * Holds one public text string, null until assigned; BulletHolder.setValue accepts it.
 */
package tfm.model;

public class BulletText extends ModelBase
{
	public String text = null;
}
