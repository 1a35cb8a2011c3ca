/*
 * Parse mode; frames check for PICTURE to collect extra picture data.
 */
package xml.core;

public enum ContextType 
{
	ELEMENT_HOLDER, PICTURE, THEME
}
