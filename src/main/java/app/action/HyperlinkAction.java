package app.action;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.show.doc.anim.CTHyperlink;

import java.net.URI;
import java.net.URISyntaxException;

/** This class is a class to handle hyperlink action. */
public class HyperlinkAction extends Action {
	
	private CTHyperlink hyperlink;
	
	/**
	 * @param hyperlinkAction The model class of the hyperlink action.
	 */
	public HyperlinkAction(CTHyperlink hyperlinkAction) {
		this.hyperlink = hyperlinkAction;
	}
	
	/**
	 * returns the action specified by url-string.
	 */
	public URI getUri() {
		URI uri = null;
		String action = hyperlink.getAction();
		if (action != null) {
			try {
				uri = new URI(action);
			} catch (URISyntaxException e) {
				CategoryLog.log(LogCategory.SHOW, e.getMessage(), e);
			}
		}
		return uri;
	}
	
	/**
	 * returns the custom uri object of the hyperlink, or null if there is none.
	 */
	public URI getCustomUri() {
		Object objURI = hyperlink.getCustomObject();
		if (objURI instanceof URI) {
			return (URI) objURI;
		}
		return null;
	}

	@Override
	public Object clone() {
		// Clones the model as well, so the copy does not share a hyperlink with this action. This
		// relies on CTHyperlink.clone returning a CTHyperlink.
		return new HyperlinkAction((CTHyperlink) hyperlink.clone());
	}
	
	public boolean isMediaLink() {
		URI uri = getUri();
		if (uri != null) {
			return "ppaction".equals(uri.getScheme()) && "media".equals(uri.getHost());
		}
		return false;
	}
	
	/**
	 * Returns the hyperlink model object.
	 */
	public CTHyperlink getHyperlink() {
		return hyperlink;
	}

	@Override
	public boolean equals(Object o) {
		// Equality is delegated to the model, so hyperlink must be non-null.
		return o instanceof HyperlinkAction? hyperlink.equals(((HyperlinkAction) o).hyperlink) : false;
	}
}
