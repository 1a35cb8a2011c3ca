package com.tf.io.custom;

import com.tf.base.Fragile;
import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.io.PathUtil;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

/**
 * It holds some information about custom file systems.
 */
public class CustomFileSystemInfo implements Fragile {

    /**
     * Read once, when the class loads. Only the system property value "true", in any letter case,
     * turns on logging.
     */
    private static boolean verbose = Boolean.getBoolean("tfo.common.filesystem.info");

    String uri;

    String rootPath;

    String username;

    String password;

    String realProtocol;

    String rootDisplayName;

    boolean isShowFileDialog;

    String userAdditionalData;

    /**
     * Constructor.
     * 
     * @param uri a uri
     * @param rootPath a root path
     * @param username a user name
     * @param password a password
     * @param realProtocol a real protocol
     * @param rootDisplayName a root display name
     */
    private CustomFileSystemInfo(String uri, String rootPath, String username, String password,
            String realProtocol, String rootDisplayName) {
        // Defaults to showing the entry in the file dialog, with empty additional data.
        this(uri, rootPath, username, password, realProtocol, rootDisplayName, true, "");
    }

    /**
     * Constructor.
     * 
     * @param uri a uri
     * @param rootPath a root path
     * @param username a user name
     * @param password a password
     * @param realProtocol a real protocol
     * @param rootDisplayName a root display name
     * @param isShowFileDialog a flag that you specify whether it shows in the file dialog
     *        or not
     * @param userAdditionalData a user-defined additioinal data
     */
    private CustomFileSystemInfo(String uri, String rootPath, String username, String password,
            String realProtocol, String rootDisplayName, boolean isShowFileDialog,
            String userAdditionalData) {
        this.uri = uri;
        this.rootPath = rootPath;
        this.username = username;
        this.password = password;
        this.realProtocol = realProtocol;
        this.rootDisplayName = rootDisplayName;
        this.isShowFileDialog = isShowFileDialog;
        this.userAdditionalData = userAdditionalData;
    }

    /**
     * Adds a CustomFileSystemInfo.
     * 
     * @param uri a uri
     * @param username a user name
     * @param password a password
     * @param realProtocol a real protocol
     */
    public static CustomFileSystemInfo addCustomFileSystemInfo(String uri, String username,
            String password, String realProtocol) {
        // This overload and the five-argument one register the entry hidden from the file dialog.
        // The six-argument overload shows it.
        return addCustomFileSystemInfo(uri, "", username, password, realProtocol, "", false, "");
    }

    /**
     * Adds a CustomFileSystemInfo.
     * 
     * @param uri a uri
     * @param rootPath a root path
     * @param username a user name
     * @param password a password
     * @param realProtocol a real protocol
     */
    public static CustomFileSystemInfo addCustomFileSystemInfo(String uri, String rootPath,
            String username, String password, String realProtocol) {
        return addCustomFileSystemInfo(uri, rootPath, username, password, realProtocol, "",
                false, "");
    }

    /**
     * Adds a CustomFileSystemInfo.
     * 
     * @param uri a uri
     * @param rootPath a root path
     * @param username a user name
     * @param password a password
     * @param realProtocol a real protocol
     * @param rootDisplayName a root display name
     */
    public static CustomFileSystemInfo addCustomFileSystemInfo(String uri, String rootPath,
            String username, String password, String realProtocol, String rootDisplayName) {
        return addCustomFileSystemInfo(uri, rootPath, username, password, realProtocol,
                rootDisplayName, true, "");
    }

    /**
     * Adds a CustomFileSystemInfo. The information for the same the uri and the rootPath
     * is overriden if the information is already put into the CustomFileSystemInfo.
     * 
     * @param uri a uri
     * @param rootPath a root path
     * @param username a user name
     * @param password a password
     * @param realProtocol a real protocol
     * @param rootDisplayName a root display name
     * @param isShowFileDialog a flag that you specify whether it shows in the file dialog
     *        or not
     * @param userAdditionalData a user-defined additioinal data
     */
    public synchronized static CustomFileSystemInfo addCustomFileSystemInfo(String uri,
            String rootPath, String username, String password, String realProtocol,
            String rootDisplayName, boolean isShowFileDialog, String userAdditionalData) {


        // Nulls become empty strings, so the key and every stored field are non-null.
        uri = (uri == null) ? "" : uri;
        rootPath = (rootPath == null) ? "" : rootPath;
        username = (username == null) ? "" : username;
        password = (password == null) ? "" : password;
        realProtocol = (realProtocol == null) ? "" : realProtocol;
        rootDisplayName = (rootDisplayName == null) ? "" : rootDisplayName;
        userAdditionalData = (userAdditionalData == null) ? "" : userAdditionalData;

        CustomFileSystemInfo oldInfo = (CustomFileSystemInfo) FileSystem.getInfoMap().get(
                uri + rootPath);

        CustomFileSystemInfo info = new CustomFileSystemInfo(uri, rootPath, username,
                password, realProtocol, rootDisplayName, isShowFileDialog, userAdditionalData);
        // Entries are keyed by uri + rootPath, so adding the same pair again replaces the earlier
        // entry.
        FileSystem.getInfoMap().put(uri + rootPath, info);

        // realProtocol is stored as both key and value. When none is given, the empty string is
        // registered.
        FileSystem.getProtocolMap().put(realProtocol, realProtocol);

        if (verbose) {
            CategoryLog.log(LogCategory.COMMON, info.toString());
        }
        return info;
    }

    /**
     * Returns the CustomFileSystemInfo which contains the input path as the descendants.
     * 
     * @param path uri or folder
     */
    public static CustomFileSystemInfo getCustomFileSystemInfo(String path) {
        // Each entry's prefix is the first element that PathUtil.splitUri returns for uri +
        // rootPath. An exact match, with or without a "/" appended to path, returns at once.
        // Otherwise the last prefix match in the map's iteration order wins. Matching is by plain
        // string prefix, not by path segment, so prefix "/docs" also matches "/docs2/a". path must
        // not be null.
        Map map = FileSystem.getInfoMap();
        // The keys are walked under the map's lock, so entries cannot be added or removed while
        // iterating.
        synchronized (map) {
            Iterator prefixIter = map.keySet().iterator();

            CustomFileSystemInfo returnInfo = null;
            while (prefixIter.hasNext()) {
                CustomFileSystemInfo infoPre = (CustomFileSystemInfo) FileSystem.getInfoMap()
                        .get(prefixIter.next());
                String uri = infoPre.getUri() + infoPre.getRootPath();
                String prefix = null;
                try {
                    prefix = PathUtil.splitUri(uri)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        CategoryLog.logError(LogCategory.COMMON, e.getMessage(), e);
                    }
                    // One entry that cannot be split ends the whole lookup with null, even if a
                    // later entry would match.
                    return null;
                }

                // Appending "/" lets path "a/b" match prefix "a/b/".
                if (path.equals(prefix) || (path + "/").equals(prefix)) {
                    return infoPre;
                }

                if (path.startsWith(prefix) || (path + "/").startsWith(prefix)) {
                    returnInfo = infoPre;
                }
            }
            return returnInfo;
        }
    }

    /**
     * Returns the password of the CustomFileSystemInfo which contains the input path as
     * the descendants.
     * 
     * @param path uri or folder
     */
    public static String getPassword(String path) {

        // Same prefix matching as getCustomFileSystemInfo(String). When nothing matches or an
        // entry cannot be split, the result is the empty string rather than null.
        Map map = FileSystem.getInfoMap();
        synchronized (map) {
            Iterator prefixIter = map.keySet().iterator();

            String returnPassword = "";
            while (prefixIter.hasNext()) {
                CustomFileSystemInfo infoPre = (CustomFileSystemInfo) FileSystem.getInfoMap()
                        .get(prefixIter.next());
                String uri = infoPre.getUri() + infoPre.getRootPath();
                String prefix = null;
                try {
                    prefix = PathUtil.splitUri(uri)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        CategoryLog.logError(LogCategory.COMMON, e.getMessage(), e);
                    }
                    return "";
                }

                // An exact match ends the search. A prefix match is kept, but a later matching
                // entry overwrites it.
                if (path.equals(prefix)) {
                    returnPassword = infoPre.getPassword();
                    break;
                } else if ((path + "/").equals(prefix)) {
                    returnPassword = infoPre.getPassword();
                    break;
                } else if (path.startsWith(prefix)) {
                    returnPassword = infoPre.getPassword();
                } else if ((path + "/").startsWith(prefix)) {
                    returnPassword = infoPre.getPassword();
                }
            }
            return returnPassword;
        }
    }

    /**
     * Returns the real protocol of the CustomFileSystemInfo which contains the input path
     * as the descendants.
     * 
     * @param path uri or folder
     */
    public static String getRealProtocol(String path) {

        // Same matching and empty-string result as getPassword(String).
        Map map = FileSystem.getInfoMap();
        synchronized (map) {
            Iterator prefixIter = map.keySet().iterator();

            String returnRealProtocol = "";
            while (prefixIter.hasNext()) {
                CustomFileSystemInfo infoPre = (CustomFileSystemInfo) FileSystem.getInfoMap()
                        .get(prefixIter.next());
                String uri = infoPre.getUri() + infoPre.getRootPath();
                String prefix = null;
                try {
                    prefix = PathUtil.splitUri(uri)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        CategoryLog.logError(LogCategory.COMMON, e.getMessage(), e);
                    }
                    return "";
                }

                if (path.equals(prefix)) {
                    returnRealProtocol = infoPre.getRealProtocol();
                    break;
                } else if ((path + "/").equals(prefix)) {
                    returnRealProtocol = infoPre.getRealProtocol();
                    break;
                } else if (path.startsWith(prefix)) {
                    returnRealProtocol = infoPre.getRealProtocol();
                } else if ((path + "/").startsWith(prefix)) {
                    returnRealProtocol = infoPre.getRealProtocol();
                }
            }
            return returnRealProtocol;
        }
    }

    /**
     * Returns the root display name of the CustomFileSystemInfo which contains the input
     * path as the descendants.
     * 
     * @param path uri or folder
     */
    public static String getRootDisplayName(String path) {

        // Same matching and empty-string result as getPassword(String).
        Map map = FileSystem.getInfoMap();
        synchronized (map) {
            Iterator prefixIter = map.keySet().iterator();

            String returnRootDisplayName = "";
            while (prefixIter.hasNext()) {
                CustomFileSystemInfo infoPre = (CustomFileSystemInfo) FileSystem.getInfoMap()
                        .get(prefixIter.next());
                String uri = infoPre.getUri() + infoPre.getRootPath();
                String prefix = null;
                try {
                    prefix = PathUtil.splitUri(uri)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        CategoryLog.logError(LogCategory.COMMON, e.getMessage(), e);
                    }
                    return "";
                }

                if (path.equals(prefix)) {
                    returnRootDisplayName = infoPre.getRootDisplayName();
                    break;
                } else if ((path + "/").equals(prefix)) {
                    returnRootDisplayName = infoPre.getRootDisplayName();
                    break;
                } else if (path.startsWith(prefix)) {
                    returnRootDisplayName = infoPre.getRootDisplayName();
                } else if ((path + "/").startsWith(prefix)) {
                    returnRootDisplayName = infoPre.getRootDisplayName();
                }
            }
            return returnRootDisplayName;
        }
    }

    /**
     * Returns the root path of the CustomFileSystemInfo which contains the input path as
     * the descendants.
     * 
     * @param path uri or folder
     */
    public static String getRootPath(String path) {

        // Same matching and empty-string result as getPassword(String). The value returned is the
        // entry's rootPath, not the combined prefix.
        Map map = FileSystem.getInfoMap();
        synchronized (map) {
            Iterator prefixIter = map.keySet().iterator();

            String returnRootPath = "";
            while (prefixIter.hasNext()) {
                CustomFileSystemInfo infoPre = (CustomFileSystemInfo) FileSystem.getInfoMap()
                        .get(prefixIter.next());
                String uri = infoPre.getUri() + infoPre.getRootPath();
                String prefix = null;
                try {
                    prefix = PathUtil.splitUri(uri)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        CategoryLog.logError(LogCategory.COMMON, e.getMessage(), e);
                    }
                    return "";
                }

                if (path.equals(prefix)) {
                    returnRootPath = infoPre.getRootPath();
                    break;
                } else if ((path + "/").equals(prefix)) {
                    returnRootPath = infoPre.getRootPath();
                    break;
                } else if (path.startsWith(prefix)) {
                    returnRootPath = infoPre.getRootPath();
                } else if ((path + "/").startsWith(prefix)) {
                    returnRootPath = infoPre.getRootPath();
                }
            }
            return returnRootPath;
        }
    }

    /**
     * Returns the uri of the CustomFileSystemInfo which contains the input path as the
     * descendants.
     * 
     * @param path uri or folder
     */
    public static String getUri(String path) {

        // Same matching and empty-string result as getPassword(String). The value returned is the
        // entry's uri without its rootPath.
        Map map = FileSystem.getInfoMap();
        synchronized (map) {
            Iterator prefixIter = map.keySet().iterator();

            String returnUri = "";
            while (prefixIter.hasNext()) {
                CustomFileSystemInfo infoPre = (CustomFileSystemInfo) FileSystem.getInfoMap()
                        .get(prefixIter.next());
                String uri = infoPre.getUri() + infoPre.getRootPath();
                String prefix = null;
                try {
                    prefix = PathUtil.splitUri(uri)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        CategoryLog.logError(LogCategory.COMMON, e.getMessage(), e);
                    }
                    return "";
                }

                if (path.equals(prefix)) {
                    returnUri = infoPre.getUri();
                    break;
                } else if ((path + "/").equals(prefix)) {
                    returnUri = infoPre.getUri();
                    break;
                } else if (path.startsWith(prefix)) {
                    returnUri = infoPre.getUri();
                } else if ((path + "/").startsWith(prefix)) {
                    returnUri = infoPre.getUri();
                }
            }
            return returnUri;
        }
    }

    /**
     * Returns the user additional data of the CustomFileSystemInfo which contains the
     * input path as the descendants.
     * 
     * @param path uri or folder
     */
    public static String getUserAdditionalData(String path) {

        // Same matching and empty-string result as getPassword(String).
        Map map = FileSystem.getInfoMap();
        synchronized (map) {
            Iterator prefixIter = map.keySet().iterator();

            String returnUserAdditionalData = "";
            while (prefixIter.hasNext()) {
                CustomFileSystemInfo infoPre = (CustomFileSystemInfo) FileSystem.getInfoMap()
                        .get(prefixIter.next());
                String uri = infoPre.getUri() + infoPre.getRootPath();
                String prefix = null;
                try {
                    prefix = PathUtil.splitUri(uri)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        CategoryLog.logError(LogCategory.COMMON, e.getMessage(), e);
                    }
                    return "";
                }

                if (path.equals(prefix)) {
                    returnUserAdditionalData = infoPre.getUserAdditionalInfo();
                    break;
                } else if ((path + "/").equals(prefix)) {
                    returnUserAdditionalData = infoPre.getUserAdditionalInfo();
                    break;
                } else if (path.startsWith(prefix)) {
                    returnUserAdditionalData = infoPre.getUserAdditionalInfo();
                } else if ((path + "/").startsWith(prefix)) {
                    returnUserAdditionalData = infoPre.getUserAdditionalInfo();
                }
            }
            return returnUserAdditionalData;
        }

    }

    /**
     * Returns the user name of the CustomFileSystemInfo which contains the input path as
     * the descendants.
     * 
     * @param path uri or folder
     */
    public static String getUserName(String path) {

        // Same matching and empty-string result as getPassword(String).
        Map map = FileSystem.getInfoMap();
        synchronized (map) {
            Iterator prefixIter = map.keySet().iterator();

            String returnUserName = "";
            while (prefixIter.hasNext()) {
                CustomFileSystemInfo infoPre = (CustomFileSystemInfo) FileSystem.getInfoMap()
                        .get(prefixIter.next());
                String uri = infoPre.getUri() + infoPre.getRootPath();
                String prefix = null;
                try {
                    prefix = PathUtil.splitUri(uri)[0];
                } catch (MalformedURLException e) {
                    if (verbose) {
                        CategoryLog.logError(LogCategory.COMMON, e.getMessage(), e);
                    }
                    return "";
                }

                if (path.equals(prefix)) {
                    returnUserName = infoPre.getUsername();
                    break;
                } else if ((path + "/").equals(prefix)) {
                    returnUserName = infoPre.getUsername();
                    break;
                } else if (path.startsWith(prefix)) {
                    returnUserName = infoPre.getUsername();
                } else if ((path + "/").startsWith(prefix)) {
                    returnUserName = infoPre.getUsername();
                }
            }
            return returnUserName;
        }
    }

    /**
     * Removes the CustomFileSyetemInfo
     * 
     * @param path a uri
     */
    public synchronized static void removeCustomFileSystemInfo(String path) {
        // Only a uri removes anything; any other path is ignored. The key looked up is
        // PathUtil.normalizeUri(path), while entries are stored under uri + rootPath, so the two
        // must agree for an entry to be removed.
        if (PathUtil.isUri(path)) {
            String normalizedURL = PathUtil.normalizeUri(path);

            CustomFileSystemInfo info = (CustomFileSystemInfo) FileSystem.getInfoMap().remove(
                    normalizedURL);

            if (verbose) {
                CategoryLog.log(LogCategory.COMMON, "=== remove CustomFileSystemInfo :");
                CategoryLog.log(LogCategory.COMMON, String.valueOf(info));
            }
        }
    }

    /**
     * Entries made by addCustomFileSystemInfo return the empty string rather than null here,
     * unless a setter later stored null.
     */
    public String getPassword() {
        return password;
    }

    public String getRealProtocol() {
        return realProtocol;
    }

    public String getRootDisplayName() {
        return rootDisplayName;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getUri() {
        return uri;
    }

    public String getUserAdditionalInfo() {
        return userAdditionalData;
    }

    public String getUsername() {
        return username;
    }

    public boolean isShowFileDialog() {
        return isShowFileDialog;
    }

    /**
     * Changes only this entry. Its map key, uri + rootPath, stays the same.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setShowFileDialog(boolean isShowFileDialog) {
        this.isShowFileDialog = isShowFileDialog;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String toString() {

        StringBuffer info = new StringBuffer("");
        info.append("uri : " + uri + "\n");
        info.append("rootPath : " + rootPath + "\n");
        info.append("username : " + username + "\n");
        // the password is masked because this text is written to the log
        info.append("password : " + (password == null ? null : "****") + "\n");
        info.append("realProtocol : " + realProtocol + "\n");
        info.append("rootDisplayName : " + rootDisplayName + "\n");
        info.append("isShowFileDialog : " + isShowFileDialog + "\n");
        info.append("userAdditionalData : " + userAdditionalData + "\n");

        return info.toString();
    }
}
