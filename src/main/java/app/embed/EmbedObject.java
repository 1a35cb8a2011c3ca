package app.embed;

/** An object embedded in a shape of a document: how it is embedded, what it is, its id. */
public class EmbedObject {
	private String kind;
	private String metaType;
	private String objectId;

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getMetaType() {
		return metaType;
	}

	public void setMetaType(String metaType) {
		this.metaType = metaType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
}
