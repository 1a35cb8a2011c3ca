/*
 * Declares the IMAP connection settings: getters for host, port, security, auth type and
 * credentials, setter pairs so the path prefix, delimiter and combined prefix can be written back,
 * and a compression check.
 */
package com.zenrivio.apps.easmail.mail.transport.imap;

import com.zenrivio.apps.easmail.mail.store.ImapStore;

public interface ImapSettings {
    public String getHost();

    public int getPort();

    public int getConnectionSecurity();

    public ImapStore.AuthType getAuthType();

    public String getUsername();

    public String getPassword();

    public String getPathPrefix();

    public void setPathPrefix(String prefix);

    public String getPathDelimeter();

    public void setPathDelimeter(String delimeter);

    public String getCombinedPrefix();

    public void setCombinedPrefix(String prefix);

    boolean useCompression(int type);
}
