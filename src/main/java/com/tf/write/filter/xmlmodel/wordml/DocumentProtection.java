package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.filter.Assertions;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * Document protection settings, written as a w:documentProtection element.
 */
public class DocumentProtection implements Renderable {

    private int editType = 1;

	private boolean formatting = false;

	private boolean enforcement = false;

    private String editValueText = "";

	public HexId password;

	public DocumentProtection() {
		password = null;
	}

	/**
	 * Maps the edit type to its attribute value; returns null for an unknown type.
	 */
	private String editValueName() {
		// Besides returning the name, this caches it in editValueText, so getEditValueText returns
		// "" until writeProps has run and then the last name written.
		switch (getEditType()) {
			case 0 :
				editValueText = "none";
				break;
			case 1 :
				editValueText = "read-only";
				break;
			case 2 :
				editValueText = "comments";
				break;
			case 3 :
				editValueText = "tracked-changes";
				break;
			case 4 :
				editValueText = "forms";
				break;
			default :
				return null;
		}
		return editValueText;
	}

    /**
	 * @return the editType
	 */
	public int getEditType() {
		return editType;
	}

	/**
	 * @param editType the editType to set
	 */
	public void setEditType(int editType) {
		// Only 0 to 4 are stored; any other value leaves editType unchanged, whether or not
		// assertions are enabled.
		switch (editType) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				this.editType = editType;
				break;
			default:
				if(Assertions.enabled)
					Assertions.check(false, "illegal argument : " + editType, true);
		}
	}

	@Override
	public void writeProps(WordDocumentWriter context, XmlWriter writer) {
		writer.startElement("w:documentProtection");
		// setEditType keeps editType within 0 to 4, so w:edit is normally always written.
		if (editValueName() != null)
			writer.writeAttribute("w:edit", editValueName());
		if (formatting)
			writer.writeAttribute("w:formatting", "on");
		// Enforcement is always written, as "off" when unset, while formatting appears only when
		// on.
		if (enforcement)
			writer.writeAttribute("w:enforcement", "on");
		else
			writer.writeAttribute("w:enforcement", "off");
		// The password is written only when set, in upper-case hex.
		if (password != null)
			writer.writeAttribute("w:unprotectPassword", password.toPaddedHex().toUpperCase());
		writer.endElement();
	}

	/**
	 * @param formatting
	 *            The formatting to set.
	 */
	public void setFormatting(boolean formatting) {
		this.formatting = formatting;
	}

	/**
	 * @param enforcement
	 *            The enforcement to set.
	 */
	public void setEnforcement(boolean enforcement) {
		this.enforcement = enforcement;
	}

	/**
	 * @return Returns the formatting.
	 */
	public boolean getFormatting() {
		return formatting;
	}

	/**
	 * @return Returns the enforcement.
	 */
	public boolean getEnforcement() {
		return enforcement;
	}
	/**
	 * @return Returns the editValueText.
	 */
	public String getEditValueText() {
		return editValueText;
	}

}
