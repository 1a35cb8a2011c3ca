package tfm.model;

/**
 * A bullet character (buChar) as read; its text is the character.
 */
public class BulletChar extends BulletText
{
}
