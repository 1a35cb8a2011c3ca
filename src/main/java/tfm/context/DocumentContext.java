package tfm.context;

import com.tf.common.api.OfficeType;
import java.util.HashMap;
import office.docio.DocumentSession;

/**
 * Document context
 */
public class DocumentContext extends PropertyStore {

    /**
     * Allows at most one context per office type. The map is static, so it is shared by every
     * caller in the process.
     */
    private static HashMap contexts = new HashMap();


    /**
     *  Creates a document context.
     * @param officeType office type.
     * @param currentSession A DocumentSession to be used by the context.
     * @return The created document context.
     */
    public static DocumentContext create(OfficeType officeType, DocumentSession currentSession) {
        // The duplicate check runs before the null-session check. A second create for a type
        // therefore fails with the duplicate message even when the session is null.
        DocumentContext context = (DocumentContext) contexts.get(officeType);
        if (context != null) {
            throw new IllegalStateException("already created a document context. Office type = " + officeType.getType());
        }

        if (currentSession == null) {
            throw new IllegalStateException("The session argument can't use a null.");
        }
        context = new DocumentContext();

        // The session is started before the context is stored. If start throws, no context is
        // registered for the type and create can be called again.
        context.setDocumentSession(currentSession);
        currentSession.start();
        contexts.put(officeType, context);

        return context;
    }


    /**
     * Calling this for a type with no context does nothing except the remove.
     */
    public static void dispose(OfficeType officeType) {

        DocumentSession documentSession = getSession(officeType);
        if (documentSession != null) {
            documentSession.close();
        }

        // If close throws, the context stays registered, and a later create for that type still
        // fails.
        contexts.remove(officeType);
    }


    public static DocumentContext get(OfficeType officeType) {
        DocumentContext context = (DocumentContext) contexts.get(officeType);

        return context;
    }


    /**
     * Returns null when no context exists for the type or when the stored value is not a
     * DocumentSession.
     */
    public static DocumentSession getSession(OfficeType officeType) {

        DocumentSession session = null;

        DocumentContext context = get(officeType);
        if (context != null) {
            session = context.getDocumentSession();
        }

        return session;
    }


    /**
     * Stored as an Integer, which getImportFilter reads back. It reads -1 while unset.
     */
    public void setImportFilter(int i) {
        Property prop = new Property(Integer.valueOf(i));
        setProperty("importFilter", prop);
    }


    public void setDocumentSession(DocumentSession documentSession) {
        Property prop = new Property(documentSession);
        setProperty("documentSession", prop);
    }


    public void setModified(boolean b) {
        Property prop = new Property(Boolean.valueOf(b));
        setProperty("modified", prop);
    }

    /**
     * Sets if a document is read only or not.
     * @param readOnly <code>true</code> if the document is read only.
     */
    public void setReadOnly(boolean readOnly) {
        Property prop = new Property(Boolean.valueOf(readOnly));
        setProperty("readOnly", prop);
    }

    public void setDocumentName(String documentName) {
        Property prop = new Property(documentName);
        setProperty("documentName", prop);
    }

    /**
     * False while unset.
     */
    public boolean isModified() {
        return getBooleanPropertyOrFalse("modified");
    }

    public String getDocumentName() {
        return getStringProperty("documentName");
    }

    public void setPassword(String password) {
        Property prop = new Property(password);
        setProperty("password", prop);
    }

    public int getImportFilter() {
        return getIntProperty("importFilter");
    }


    public void setFilePath(String filePath) {
        Property prop = new Property(filePath);
        setProperty("filePath", prop);
    }

    public String getFilePath() {
        return getStringProperty("filePath");
    }

    public String getPassword() {
        return getStringProperty("password");
    }

    /**
     * Sets USD data.
     * @param usdData A USD data (FlagSet)
     */
    public void setUsdData(FlagSet usdData) {
        Property prop = new Property(usdData);
        setProperty("USD", prop);
    }

    /**
     * It returns USD data.
     * @return USD data.
     */
    public FlagSet getUsdData() {
        // Null while unset. A value of any other type throws ClassCastException.
        FlagSet usdData = null;
        Property property = this.getProperty("USD");

        if (property != null) {
            usdData = (FlagSet) property.getValue();
        }

        return usdData;
    }

    /**
     * The features that the document uses and the viewer does not show, kept as the USD data:
     * an empty set is made on the first call.
     */
    public FlagSet getFeatureFlags() {
        FlagSet flags = getUsdData();
        if (flags == null) {
            flags = new FlagSet();
            setUsdData(flags);
        }
        return flags;
    }

    /**
     *  Sets if a document is new or not.
     * @param isNew <code>true</code>: the document is newly created. <code>false</code>: otherwise.
     */
    public void setNewFile(boolean isNew) {
        Property prop = new Property(Boolean.valueOf(isNew));
        setProperty("newFile", prop);
    }


    public boolean isNewFile() {
        return getBooleanPropertyOrFalse("newFile");
    }

    /**
     * Sets if a file is DRM file or not.
     * @param drmFile A boolean value. <code>true</code> if a file is DRM file. <code>false</code> otherwise.
     */
    public void setDrmFile(boolean drmFile) {
        Property prop = new Property(Boolean.valueOf(drmFile));
        // The key must stay identical to the one isDrmFile reads.
        setProperty("drm_file", prop);
    }

    /**
     * Returns if it is DRM file.
     * @return If it returns <code>true</code>, it means the file is DRM file. Otherwise it means it is not.
     */
    public boolean isDrmFile() {
        // With a default of false this gives the same result as getBooleanPropertyOrFalse.
        return getBooleanProperty("drm_file", false);
    }

    /**
     * Sets if it has edit permission or not.
     */
    public void setDrmEditPermission(boolean drmEditPermission) {
        Property prop = new Property(Boolean.valueOf(drmEditPermission));
        setProperty("drm_edit_permission", prop);
    }

    /**
     * Returns if it has edit permission or not.
     */
    public boolean isDrmEditPermission() {
        return getBooleanProperty("drm_edit_permission", false);
    }

    /**
     * Sets if it has write permission or not.
     */
    public void setDrmWritePermission(boolean drmWritePermission) {
        Property prop = new Property(Boolean.valueOf(drmWritePermission));
        setProperty("drm_write_permission", prop);
    }

    /**
     * Sets if A context is a template file or not.
     * @param templateFile If it is <code>true</code>, it is template file.
     */
    public void setTemplateFile(boolean templateFile) {
        Property prop = new Property(Boolean.valueOf(templateFile));
        setProperty("TemplateFile", prop);
    }

    /**
     * Returns if it is a template file or not.
     * @return <code>true</code>, if it is a template file. Otherwise <code>false</code>.
     */
    public boolean isTemplateFile() {
        return getBooleanProperty("TemplateFile", false);
    }

    /**
     * Sets if a document is an online file or not.
     * @param onlineFile <code>true</code>, if it is an online file.
     */
    public void setOnlineFile(boolean onlineFile) {
        Property prop = new Property(Boolean.valueOf(onlineFile));
        setProperty("OnlineFile", prop);
    }

    /**
     * Returns a document session.
     * @return A document session.
     */
    public DocumentSession getDocumentSession() {
        // Unlike the other getters, a value of another type gives null instead of throwing.
        DocumentSession documentSession = null;
        Property property = this.getProperty("documentSession");
        if (property != null) {
            Object o = property.getValue();
            if (o instanceof DocumentSession) {
                documentSession = (DocumentSession) o;
            }
        }

        return documentSession;
    }

    /**
     * Sets a status of a clipboard.
     * @param clipboardEnabled <code>true</code>, a clipboard is enabled. <code>false</code>, it is disabled.
     */
    public void setClipboardEnabled(boolean clipboardEnabled) {
        Property prop = new Property(Boolean.valueOf(clipboardEnabled));
        setProperty("clipboardEnabled", prop);
    }

    public void setFileName(String fileName) {
        setProperty("fileName", new Property(fileName));
    }

    public String getFileName() {
        return getStringProperty("fileName");
    }

    /** A restricted document is one opened read-only. */
    public boolean isRestricted() {
        return getBooleanPropertyOrFalse("readOnly");
    }

    /** A temporary document is a copy of an online file. */
    public boolean isTemporary() {
        return getBooleanPropertyOrFalse("OnlineFile");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanProperty(key, defaultValue);
    }

    /** The session the document's bytes come from. */
    public DocumentSession getSource() {
        return getDocumentSession();
    }

    /** The session the document's binaries are kept in. */
    public DocumentSession getBinaryContext() {
        return getDocumentSession();
    }
}
