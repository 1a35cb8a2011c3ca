package tfm.model;

import xml.elements.TextHolder;

/**
 * A hyperlink of a shape or text run (hlinkClick, hlinkHover). Unset fields are null.
 */
public class HyperlinkInfo extends ModelBase
{
	public TextHolder r_id = null;
	public TextHolder relationId = null;
	public String invalidUrl = null;
	public String action = null;
	public String targetFrame = null;
	public String tooltip = null;
	public Boolean history = null;
	public Boolean highlightClick = null;
	public Boolean endSnd = null;
	public Boolean endSound = null;
	public FlaggedRef sound = null;
	public FlaggedRef flaggedRef = null;
	public ReferenceRecord extensions = null;
}
