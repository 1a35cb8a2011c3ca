package tfm.context;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import java.util.HashMap;
import java.util.Iterator;
import app.visit.ItemProcessor;

/**
 * Properties live in the instance registered under this user's name in the static users map, not
 * necessarily in this object.
 */
public class UserContext extends PropertyStore {
    private static final String DEFAULT_USER = "DEFAULT_USER";
    private static ItemProcessor moduleListener;

    /**
     * Keyed by user name and accessed only under the class lock.
     */
    private static HashMap users = new HashMap();
    private static final int DOC_MODULE = 11;
    private static final int SHEET_MODULE = 101;
    private static final int PRESENTATION_MODULE = 501;
    private static final int DOCUMENT_BROWSER_MODULE = 102;
    private static final int ONLINE_STORAGE_MODULE = 103;

    private HashMap modules;
    private String userName;


    /**
     * Construct a UserContext.
     *
     * @param userName A user name.
     */
    public UserContext(String userName) {
        modules = new HashMap();
        this.userName = userName;
    }


    /**
     * Returns a default user. First, it looks for default user is created. If the user has been created, it is returned. Otherwise, creates a default user.
     *
     * @return Return the default user instance.
     */
    /** The context of the user the viewers run for: the default user. */
    public static UserContext getInstance() {
        return getDefaultUser();
    }

    public static synchronized UserContext getDefaultUser() {
        // This is synchronized on the class, so two threads cannot both create the default user.
        UserContext user = getUser(DEFAULT_USER);

        if (user == null) {
            users.put(DEFAULT_USER, new UserContext(DEFAULT_USER));
            user = (UserContext) users.get(DEFAULT_USER);

            // Default modules are added only on first creation. Later calls return the same
            // instance unchanged.
            user.addDefaultModules();
        }

        return user;
    }

    private void addDefaultModules() {
        addModule(DOC_MODULE);
        addModule(SHEET_MODULE);
        addModule(PRESENTATION_MODULE);
        addModule(DOCUMENT_BROWSER_MODULE);
        addModule(ONLINE_STORAGE_MODULE);
    }

    /**
     * Return a user by user name.
     *
     * @param userName A user name.
     * @return Returns user. It may be <code>null</code>.
     */
    public static synchronized UserContext getUser(String userName) {
        return (UserContext) users.get(userName);
    }


    /**
     * It returns a property iterator of this user context.
     *
     * @return An iterator of property name.
     */
    @Override
    public synchronized Iterator getPropertyNames() {
        // Reads through the registered instance for this name. If none is registered, getUser
        // returns null and this throws NullPointerException.
        return getUser(userName).properties.keySet().iterator();
    }


    /**
     * Get a property from a user context.
     *
     * @param key A key of property.
     * @return A property.
     */
    @Override
    public synchronized Property getProperty(String key) {
        Property value = (Property) getUser(userName).properties.get(key);

        return value;
    }


    /**
     * Add module context in a user context.
     *
     * @param module An office module.
     */
    public synchronized void addModule(int module) {
        // The int is boxed to Integer, which is the same key removeModule builds with
        // Integer.valueOf.
        ModuleContext moduleContext = (ModuleContext) modules.get(module);

        // A duplicate is only logged. The existing context is kept and the listener is not called.
        if (moduleContext != null) {
            CategoryLog.d(LogCategory.WRITE, "already created a module context. Office type = " + module);
        }
        else {
            ModuleContext doc = new ModuleContext(module);
            // The listener sees the new context before it is stored in modules.
            if (moduleListener != null) {
                moduleListener.process(doc);
            }

            modules.put(module, doc);
        }
    }


    /**
     * It sets a property about a user context.
     *
     * @param key A key of a property.
     * @param property A property.
     */
    @Override
    public synchronized void setProperty(String key, Property property) {
        // Unlike PropertyStore.setProperty, this fires no PropertyChangeEvent.
        getUser(userName).properties.put(key, property);
    }


    /**
     * Removes a module from a user context.
     *
     * @param module An office module.
     */
    public synchronized void removeModule(int module) {
        // When no module of that type exists, the listener is still called, with null.
        ModuleContext doc = (ModuleContext) modules.remove(Integer.valueOf(module));
        if (moduleListener != null) {
            moduleListener.collectEntries(doc);
        }
    }



    /**
     * This notifies to interested classes, that a module has been changed.
     *
     * @param module An office module.
     */
    public synchronized void notifyModuleChanged(int module) {

        // An absent module also reaches the listener as null.
        ModuleContext doc = (ModuleContext) modules.get(module);
        if (moduleListener != null) {
            moduleListener.collectEntries(doc);
        }
    }


    /**
     * Get a module context by module type. If you want to get module context for specifying module, use this method.
     *
     * @param module An office module type.
     * @return A module context.
     */
    public synchronized ModuleContext getModule(int module) {
        ModuleContext doc = (ModuleContext) modules.get(module);

        return doc;
    }

}
