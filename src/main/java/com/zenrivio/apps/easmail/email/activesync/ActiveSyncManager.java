package com.zenrivio.apps.easmail.email.activesync;

import android.util.Base64;

import com.zenrivio.apps.easmail.Account;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.Preferences;
import com.zenrivio.apps.easmail.email.activesync.protocol.WBXML_XMLUtil;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.AuthenticationFailedException;
import com.zenrivio.apps.easmail.mail.MessagingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Sends an account's ActiveSync commands (MS-ASHTTP): each is a POST to the server's
 * /Microsoft-Server-ActiveSync with the command, user, device id and type in the query, the
 * protocol version and policy key in the headers, and a WBXML body that is written as XML with the
 * code pages as namespaces.
 */
public class ActiveSyncManager {
    /** The time zone of ActiveSync's dates. */
    public static final TimeZone sGmtTimeZone = TimeZone.getTimeZone("GMT");

    public static final String DEVICE_TYPE = "Android";
    private static final String WBXML = "application/vnd.ms-sync.wbxml";

    private final Account mAccount;
    private final String mBaseUrl;
    private final String mUser;
    private final String mPassword;
    private final ActiveSyncHttpClient mClient;

    public ActiveSyncManager(Account account, String storeUri) throws MessagingException {
        mAccount = account;
        try {
            URI uri = new URI(storeUri);
            String scheme = uri.getScheme().endsWith("+ssl") ? "https" : "http";
            int port = uri.getPort();
            String user = "";
            String password = "";
            if (uri.getRawUserInfo() != null) {
                String[] parts = uri.getRawUserInfo().split(":", 2);
                user = URLDecoder.decode(parts[0], "UTF-8");
                password = parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "";
            }
            mUser = user;
            mPassword = password;
            String host = uri.getHost();
            mBaseUrl = scheme + "://" + host + (port > 0 ? ":" + port : "") + "/Microsoft-Server-ActiveSync";
            String auth = "Basic " + Base64.encodeToString((user + ":" + password).getBytes("UTF-8"), Base64.NO_WRAP);
            mClient = new ActiveSyncHttpClient(host, auth);
        } catch (Exception e) {
            throw new MessagingException("Invalid server address " + storeUri, e);
        }
    }

    public String getUser() {
        return mUser;
    }

    public String getPassword() {
        return mPassword;
    }

    public ActiveSyncHttpClient getClient() {
        return mClient;
    }

    String commandUrl(String command, String extra) {
        try {
            return mBaseUrl + "?Cmd=" + command + "&User=" + URLEncoder.encode(mUser, "UTF-8") + "&DeviceId="
                    + URLEncoder.encode(mAccount.getDeviceId(), "UTF-8") + "&DeviceType=" + DEVICE_TYPE
                    + (extra == null ? "" : extra);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    HashMap<String, String> headers(boolean wbxml) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("MS-ASProtocolVersion", mAccount.getProtocolVersion());
        headers.put("X-MS-PolicyKey", mAccount.getPolicyKey());
        headers.put("User-Agent", "EASMail/1.0");
        if (wbxml) {
            headers.put("Content-Type", WBXML);
        }
        return headers;
    }

    static HttpEntity wbxml(String xml) throws IOException {
        ByteArrayEntity entity = new ByteArrayEntity(WBXML_XMLUtil.convertXmlToWbxml(xml));
        entity.setContentType(WBXML);
        return entity;
    }

    /** OPTIONS: the response's headers name the protocol versions and the server. */
    public HttpResponse options() throws MessagingException, IOException {
        HttpResponse response = mClient.executeRequest(mBaseUrl, "OPTIONS", null, headers(false));
        if (response == null) {
            throw new MessagingException("The server does not answer");
        }
        EntityUtils.consumeQuietly(response.getEntity());
        check(response);
        return response;
    }

    /** Sends a command whose response the caller reads from the stream (null if it has no body). */
    public InputStream send(String command, String extra, String xml) throws MessagingException, IOException {
        return post(command, extra, xml == null ? null : wbxml(xml), xml == null ? null : WBXML);
    }

    /** Sends a command with a body of another type (a raw MIME message for 2.5's SendMail). */
    public InputStream sendRaw(String command, String extra, HttpEntity body) throws MessagingException, IOException {
        return post(command, extra, body, "message/rfc822");
    }

    /** POSTs a command with its body of the given content type; the response's body read whole, null if it has none. */
    private InputStream post(final String command, final String extra, final HttpEntity body, final String type)
            throws MessagingException, IOException {
        return provisioned(command, new Call<InputStream>() {
            public InputStream run() throws MessagingException, IOException {
                HashMap<String, String> headers = headers(false);
                if (type != null) {
                    headers.put("Content-Type", type);
                }
                HttpResponse response = mClient.executeRequest(commandUrl(command, extra), "POST", body, headers);
                if (response == null) {
                    throw new MessagingException("The server does not answer");
                }
                HttpEntity entity = response.getEntity();
                byte[] data;
                try {
                    check(response);
                    // read whole, so that the connection goes back to the pool
                    data = entity == null ? null : EntityUtils.toByteArray(entity);
                } finally {
                    EntityUtils.consumeQuietly(entity);
                }
                return data == null || data.length == 0 ? null : new ByteArrayInputStream(data);
            }
        });
    }

    /** Sends a command and reads the response into a data set with records of the given tags. */
    public XMLDataSet process(final String command, final String extra, final String xml, final String[] tags)
            throws MessagingException, IOException {
        return provisioned(command, new Call<XMLDataSet>() {
            public XMLDataSet run() throws MessagingException, IOException {
                return processOnce(command, extra, xml, tags);
            }
        });
    }

    /** Provisions the device again when the server asks for it (HTTP 449). */
    public interface Provisioner {
        void provision() throws MessagingException, IOException;
    }

    private interface Call<T> {
        T run() throws MessagingException, IOException;
    }

    private Provisioner mProvisioner;

    public void setProvisioner(Provisioner provisioner) {
        mProvisioner = provisioner;
    }

    /**
     * Runs a command; when the server answers 449 (its policies or the device's policy key changed), the device
     * is provisioned again and the command sent once more.
     */
    private <T> T provisioned(String command, Call<T> call) throws MessagingException, IOException {
        try {
            return call.run();
        } catch (MessagingException e) {
            if (mProvisioner == null || "Provision".equals(command) || e.getMessage() == null
                    || !e.getMessage().startsWith("449")) {
                throw e;
            }
            EASLogWriter.write(null, "The server asks for provisioning before " + command, "provisioned",
                    "ActiveSyncManager");
            mProvisioner.provision();
            return call.run();
        }
    }

    private XMLDataSet processOnce(String command, String extra, String xml, String[] tags)
            throws MessagingException, IOException {
        try {
            XMLDataSet set = mClient.processRequest(commandUrl(command, extra), "POST", wbxml(xml), headers(true), true,
                    tags);
            if (set == null) {
                throw new MessagingException("The server does not answer");
            }
            return set;
        } catch (org.apache.http.ProtocolException e) {
            throw new MessagingException(e.getMessage(), e);
        }
    }

    private void check(HttpResponse response) throws MessagingException {
        int rc = response.getStatusLine().getStatusCode();
        if (rc == 401 || rc == 403) {
            throw new AuthenticationFailedException(rc + ": " + response.getStatusLine().getReasonPhrase());
        } else if (rc == 449) {
            throw new MessagingException("449: Provisioning required");
        } else if (rc < 200 || rc >= 300) {
            throw new MessagingException(rc + ": " + response.getStatusLine().getReasonPhrase());
        }
    }

    /**
     * Writes the default account's server, protocol and server type into the header of the log file that
     * EASLogWriter is starting (its open writer; a write of its own would start the file again).
     */
    public static void logServerInfo() {
        Account account = Preferences.getPreferences(K9.app).getDefaultAccount();
        if (account != null) {
            String host = "";
            try {
                host = new URI(account.getStoreUri()).getHost();
            } catch (Exception e) {
                Utility.MyLog("ActiveSyncManager", "No server address");
            }
            LogHeader.append("\r\nServer: " + host + ", protocol " + account.getProtocolVersion() + ", type "
                    + account.getServerType());
        }
    }

    /** The log writer's open file, which its subclasses may write to. */
    private static final class LogHeader extends EASLogWriter {
        static void append(String text) {
            try {
                if (aLogWriter != null) {
                    aLogWriter.write(text);
                }
            } catch (IOException e) {
                Utility.MyLog("ActiveSyncManager", "Log header not written");
            }
        }
    }

    /** Escapes text for the XML of a request. */
    public static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
