/*
 * Kinds of action stored in action parameters, looked up by exact constant name.
 */
package tfm.action2;

public enum ActionKind
{
	NOTHING, SLIDE_SHOW_NAVIGATION, 
	FONT_SIZE, SHAPE_STYLE, FONT_STYLE, EDIT_TEXT_DIALOG, EDIT_TEXT_DIALOG_FONT_SIZE;
	

	public static ActionKind fromName(String name)
	{
		// Enum valueOf throws IllegalArgumentException for a name that matches no constant.
		return ActionKind.valueOf(name);
	}
}
