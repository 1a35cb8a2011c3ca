package tfm.model;

/**
 * A bullet character (buChar) as read; its text is the character.
 */
public class TextBody3 extends BulletText
{
}
