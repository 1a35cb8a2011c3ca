/*
 * Sends ActiveSync HTTP requests through Apache HttpClient and turns the responses into XMLDataSet
 * results. All instances share one static ThreadSafeClientConnManager, which is built lazily with
 * an https scheme chosen by the current certificate status in K9. It is torn down before each
 * OPTIONS request and on every SSL failure, so the next request rebuilds it. Each request gets a
 * new client with timeouts picked from its URL. On SSL failure the certificate source moves device
 * → app → downloaded URL before the request is retried. processRequest maps HTTP status codes to
 * exceptions and parses WBXML bodies.
 */
package com.zenrivio.apps.easmail.email.activesync;

import android.content.Context;
import android.util.Log;

import com.zenrivio.apps.easmail.CustomHttpClient;
import com.zenrivio.apps.easmail.DownloadCertificate;
import com.zenrivio.apps.easmail.K9;
import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.email.activesync.protocol.WBXML_XMLUtil;
import com.zenrivio.apps.easmail.helper.EASLogWriter;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.mail.AuthenticationFailedException;
import com.zenrivio.apps.easmail.mail.CertificateValidationException;
import com.zenrivio.apps.easmail.mail.MessagingException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * It has methods to process any type of XML request by actually sending the
 * request and getting the response to the same
 * 
 */
public class ActiveSyncHttpClient {
	/**
	 * CONNECTION_TIMEOUT is the connect timeout for normal and GAL requests; autodiscover also
	 * passes it as the socket timeout, so those reads give up after 5 s.
	 */
	private static final int CONNECTION_TIMEOUT = 5000;
	private static final int COMMAND_TIMEOUT = 60000;
	private static final int GAL_COMMAND_TIMEOUT = 30000;
	/**
	 * ping request is having different timeout, because it is open connection
	 * by design of ActiveSync in order to receive instant notifications
	 */
	private static final int PING_CONNECTION_TIMEOUT = 1000 * 60 * 2;

	/**
	 * Shared by all instances and guarded by the synchronized static methods; null means the next
	 * getClientConnectionManager call builds a fresh one.
	 */
	private static ClientConnectionManager clientConnectionManager = null;

	/**
	 * Captured once at class load, before any constructor installs its own handler, so each new
	 * instance's handler delegates to this original rather than chaining onto earlier instances'
	 * handlers.
	 */
	private static final Thread.UncaughtExceptionHandler defaultUncaughtHandler = Thread.getDefaultUncaughtExceptionHandler();

	private static String   TAG = "ActiveSyncHttpClient";
	/**
	 * Allows 50 pooled connections per route, under the overall limit of 200 set in
	 * getClientConnectionManager.
	 */
	private  static ConnPerRoute connPerRoute = new ConnPerRoute() {
		@Override
		public int getMaxForRoute(HttpRoute route) {
			return 50;
		}
	};

	/**
	 * Sent as the Authorization header on every request.
	 */
	private String mAuthString;
	private String mHost;
	/**
	 * Holds the most recent ping request from executeRequest so that abortPingRequest can cancel
	 * it; it is never cleared.
	 */
	private HttpGeneric pingHttpPost = null;
	/**
	 * Application context, used for error strings and for downloading certificates.
	 */
	private Context mContext = K9.app.getApplicationContext();

	/**
	 * The declared order matches the fallback sequence in the private executeRequest: device, then
	 * app, then a certificate downloaded from a URL.
	 */
	public static enum CertificatesUsed {
		DEVICE_KEYSTORE_CERTIFICATES, APP_KEYSTORE_CERTIFICATES, URL_KEYSTORE_CERTIFICATES
	}

	/**
	 * Instantiating attributes
	 * 
	 * @param authString
	 */
	public ActiveSyncHttpClient(String authString) {
		this.mAuthString = authString;
		// Replaces the process-wide default handler with one that logs the crashed thread and the
		// exception, then hands off to the handler captured at class load.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {

				EASLogWriter.writeWithTag("ActiveSync:", null, "Thread Crashed: " + thread.getName(), "ActiveSyncHttpClient", "ActiveSyncHttpClient");
				EASLogWriter.writeWithTag("ActiveSync:", null, "Exception Caught:" + ex.toString(), "ActiveSyncHttpClient", "ActiveSyncHttpClient");
				if (defaultUncaughtHandler != null) {
					defaultUncaughtHandler.uncaughtException(thread, ex);
				}
			}
		});
	}

	/**
	 * Instantiating attributes
	 * 
	 * @param incomingHost
	 * @param authString
	 */
	public ActiveSyncHttpClient(String incomingHost, String authString) {
		this.mHost = incomingHost;
		this.mAuthString = authString;
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable ex) {

				EASLogWriter.writeWithTag("ActiveSync:", null, "Thread Crashed: " + thread.getName(), "ActiveSyncHttpClient", "ActiveSyncHttpClient");
				EASLogWriter.writeWithTag("ActiveSync:", null, "Exception Caught:" + ex.toString(), "ActiveSyncHttpClient", "ActiveSyncHttpClient");
				if (defaultUncaughtHandler != null) {
					defaultUncaughtHandler.uncaughtException(thread, ex);
				}
			}
		});
	}

	/**
	 * This method should be called initially only Before creating
	 * HTTPClientObjet .
	 * 
	 * @return creates singleton object of ClientConnectionManager using
	 *         HttpParams
	 * @throws ProtocolException 
	 * @throws SSLException 
	 */
	private synchronized static ClientConnectionManager getClientConnectionManager(String hostServer) throws ProtocolException, SSLException {
		// The scheme registry is fixed when the manager is built, so a change in certificate
		// status only takes effect after stopConnectionManager clears this field.
		if (clientConnectionManager != null)
			return clientConnectionManager;

		EASLogWriter.writeWithTag( "", null, "getClientConnectionManager", "", "" );
		HttpParams params = new BasicHttpParams();
		SSLSocketFactory sslSocketFactory = null;

		params.setIntParameter("http.conn-manager.max-total", 200);

		params.setParameter("http.conn-manager.max-per-route", connPerRoute);

		// Milliseconds to wait for a free pooled connection.
		params.setParameter("http.conn-manager.timeout", 2000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();

		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		// Device keystore uses the platform's default SSL factory; the other statuses use the
		// custom factory. A null custom factory raises SSLException, which the private
		// executeRequest treats like a handshake failure and uses to advance the certificate
		// fallback.
		if (K9.getCertificateUsedStatus() == CertificatesUsed.DEVICE_KEYSTORE_CERTIFICATES) {
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		} else {
			sslSocketFactory = CustomHttpClient.newSslSocketFactory();

			if (sslSocketFactory == null) {
				throw new SSLException("Exception in creating SocketFactory");
			}
			schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
		}

		clientConnectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

		return clientConnectionManager;

	}

	/**
	 * any network error scnearios , close all connections and create new
	 * instance of client manager for all other http samrt connections will use
	 * new instance
	 */
	private synchronized static void stopConnectionManager() {
		EASLogWriter.writeWithTag( "", null, "stopConnectionManager", "", "" );
		// Shutting down closes every pooled connection that any client built on this manager is
		// using.
		if (clientConnectionManager != null) {
			clientConnectionManager.shutdown();
			clientConnectionManager = null;
		}

	}

	/**
	 * The method creates a new HTTP client with the timeouts chosen by the
	 * given value: positive for a normal command, 0 for ping, -1 for GAL.
	 * 
	 * @param connTimeout
	 * @return a new HTTP client
	 * @throws SSLException 
	 * @throws ProtocolException 
	 */
	private HttpClient createHttpClient( int connTimeout ) throws ProtocolException, SSLException {
		EASLogWriter.writeWithTag( "", null, "createHttpClient", "", "" );
		HttpParams httpParams = new BasicHttpParams();

		// Timeout table: a positive value gives a 5 s connect and that value as the socket timeout
		// (60000 for commands); 0 gives a 2 min connect and an 8 min socket timeout; -1 gives a 5
		// s connect and a 30 s socket timeout. Other negative values set no timeouts here.
		if ( connTimeout > 0 ) {
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, connTimeout);
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
		} else if (connTimeout == 0) {
			HttpConnectionParams.setConnectionTimeout(httpParams, PING_CONNECTION_TIMEOUT);
			/*
			 * Ping response is held open by the server, so the socket
			 * timeout is set to 8 mins
			 */
			HttpConnectionParams.setSoTimeout(httpParams, (PING_CONNECTION_TIMEOUT * 4));
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
		} else if(connTimeout==-1) {
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, GAL_COMMAND_TIMEOUT);
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, true);
		}

		return getHttpClientObject( getClientConnectionManager( this.mHost ), httpParams );

	}

	/**
	 * The method create a new Httpclient using the clientConManger and HttpParams
	 * @param clientConnectionManager
	 * @param httpParams
	 * @return
	 * @throws SSLException
	 */
	public static HttpClient getHttpClientObject( ClientConnectionManager clientConnectionManager, HttpParams httpParams )
			throws SSLException {
		EASLogWriter.writeWithTag( "", null, "getHttpClientObject", "", "" );
		HttpClient httpClient = null;

		// Returns null when the status matches none of the three enum values.
		if (K9.getCertificateUsedStatus() == CertificatesUsed.DEVICE_KEYSTORE_CERTIFICATES) {
			httpClient = new DefaultHttpClient(clientConnectionManager, httpParams);
			EASLogWriter.writeWithTag("getHttpClientObject", null, "-- using DEVICE_KEYSTORE_CERTIFICATES --", TAG, TAG);
		} else if (K9.getCertificateUsedStatus() == CertificatesUsed.APP_KEYSTORE_CERTIFICATES) {
			httpClient = new CustomHttpClient(clientConnectionManager, httpParams);
			EASLogWriter.writeWithTag("getHttpClientObject", null, "-- using APP_KEYSTORE_CERTIFICATES --", TAG, TAG);
		} else if (K9.getCertificateUsedStatus() == CertificatesUsed.URL_KEYSTORE_CERTIFICATES) {
			EASLogWriter.writeWithTag("getHttpClientObject", null, "-- using URL_KEYSTORE_CERTIFICATES --", TAG, TAG);
			httpClient = new CustomHttpClient(clientConnectionManager, httpParams);
		} else {
			/* If there is no certificate forces to close */
			EASLogWriter.writeWithTag("getHttpClientObject", null, "Time to BAIL!", TAG, TAG);
		}
		return httpClient;
	}

	public HttpResponse executeRequest( String serverUrl,
			 String cmd,
			HttpEntity entity,
			HashMap<String,String> headerMap
		) throws IOException {
		int connectionTimeOut = -1;
		
		// An OPTIONS request always starts on a newly built connection manager.
		if( cmd.equalsIgnoreCase("OPTIONS") ){
			stopConnectionManager();
		}

		HttpResponse httpResponse = null;
		HttpGeneric httpmethod = new HttpGeneric(serverUrl);
        // The first matching branch wins. A URL containing "Cmd=Ping" matches after lower-casing
        // and gets 0, the ping timeouts. The GAL test is case-sensitive and accepts only "GAL" or
        // "gal". Anything else gets 60000 ms.
        if(serverUrl.toLowerCase().contains("cmd=ping")){
        	connectionTimeOut = 0;
	    	pingHttpPost = httpmethod;
		} else if ( serverUrl.toLowerCase().contains( "autodiscover" ) ) {
            // Smaller timeout for autodiscover
            connectionTimeOut = CONNECTION_TIMEOUT;
        } else if(serverUrl.contains("GAL") || serverUrl.contains("gal")) {
    		connectionTimeOut = -1;
    	} else {
            connectionTimeOut = COMMAND_TIMEOUT;
        }
		if( entity != null){
			httpmethod.setEntity(entity);
		}
		// The Authorization header is set before the headerMap entries, which are then applied in
		// the map's iteration order.
		httpmethod.setHeader("Authorization", mAuthString);
		for ( String key : headerMap.keySet() ) {
			httpmethod.setHeader( key, headerMap.get(key) );
        }
		httpmethod.setMethod(cmd);
		try {
			httpResponse = executeRequest(httpmethod, connectionTimeOut);
		} catch (IOException e) {
			EASLogWriter.writeWithTag( "ActiveSync:", e, "I/O Exception Inside executeRequest: " + e.getMessage(), "executeRequest",
					"ActiveSyncHttpClient" );
			throw e;
		} catch (Exception ee) {
			EASLogWriter.write( null,"Exception Inside executeRequest: " + ee.getMessage(), "","" );

		}

		return httpResponse;
	}

	/**
	 * This method retries the request after three seconds when there is a IOException
	 * @param serverUrl
	 * @param cmd
	 * @param entity
	 * @param headerMap
	 * @return
	 * @throws IOException
	 */
	public HttpResponse executeRequestForAuth( String serverUrl,
			 String cmd,
			HttpEntity entity,
			HashMap<String,String> headerMap
		) throws IOException {
		int connectionTimeOut = -1;
		
		if( cmd.equalsIgnoreCase("OPTIONS") ){
			stopConnectionManager();
		}

		HttpResponse httpResponse = null;
		HttpGeneric httpmethod = new HttpGeneric(serverUrl);
        // Every request other than autodiscover uses timeout 0, the ping settings: a 2 min connect
        // and an 8 min socket timeout.
        if ( serverUrl.toLowerCase().contains( "autodiscover" ) ) {
            // Smaller timeout for autodiscover
            connectionTimeOut = CONNECTION_TIMEOUT;
        } else {
            connectionTimeOut = 0;
        }
		if( entity != null){
			httpmethod.setEntity(entity);
		}
		httpmethod.setHeader("Authorization", mAuthString);
		for ( String key : headerMap.keySet() ) {
			httpmethod.setHeader( key, headerMap.get(key) );
        }
		httpmethod.setMethod(cmd);
		try {
			httpResponse = executeRequest(httpmethod, connectionTimeOut);
		} catch (IOException e) {
			// After an IOException the request waits 3 s and retries once; a second IOException
			// propagates. If the thread was interrupted during the wait, the original exception is
			// rethrown instead. Other exceptions are not caught here.
			EASLogWriter.writeWithTag( "ActiveSync:", e, "Retrying url:" + serverUrl, "executeRequestForAuth", "ActiveSyncHttpClient" );
			/* On an I/O error, retry execute one more time after 3 secs */
			waitForSeconds(3);
			if (Thread.currentThread().isInterrupted()) {
				throw e;
			}
			httpResponse = executeRequest(httpmethod, connectionTimeOut);
		}
		return httpResponse;
	}

	
	/**
	 * Wrapping the sleep call in a try catch statement.
	 */
	private void waitForSeconds(int timeout){
		try{ 
			Thread.sleep(timeout*1000);
		} catch(InterruptedException ie){
			// Restores the interrupt flag so that executeRequestForAuth can see it through
			// isInterrupted.
			Thread.currentThread().interrupt();
			
		}
	}
	
	/**
	 * The method processes the get and post requests
	 * 
	 * @param httpmethod
	 * @param timeout
	 * @return
	 * @throws IOException
	 */
	private HttpResponse executeRequest( HttpGeneric httpmethod, int timeout ) throws IOException {
		HttpResponse resp = null;
		try {
			/* Make the Post method to execute */
			resp = execute( httpmethod, timeout );
		} catch ( SSLException ssl ) {
			Log.d("SSLException", "--  " + ssl.getMessage() + " --");
			EASLogWriter.writeWithTag( "", null, "SSL exception:" + ssl.getMessage(), "", "" );
			// The pool is cleared before any retry so that the retry rebuilds the https scheme
			// with the factory for the new certificate status.
			stopConnectionManager();
			// Messages containing "ead error" (covers "Read error" and "read error") or a hostname
			// mismatch become IOException and leave the certificate status unchanged.
			if ( ssl.getMessage() != null && ssl.getMessage().contains( "ead error" ) ) {
				EASLogWriter.writeWithTag( "", null, "Read error::::" + ssl.getMessage(), "", "" );
				throw new IOException(ssl.getMessage());
			} else if ( ssl.getMessage() != null && ssl.getMessage().contains( "hostname in certificate didn't match" ) ) {
				EASLogWriter.writeWithTag( "", null, "hostname in certificate didn't match::::" + ssl.getMessage(), "", "" );
				throw new IOException(ssl.getMessage());
			}

			// Fallback trace: a failure under DEVICE switches to APP and retries. A failure under
			// APP downloads a certificate: if the download fails, the status stays APP and an
			// IOException is thrown; if it succeeds, the status becomes URL and the request is
			// retried. A failure under URL resets the status to DEVICE and rethrows. Because each
			// retry runs inside this catch, an exception from a nested call is not caught here
			// again, so there are at most three attempts.
			if (K9.getCertificateUsedStatus() == CertificatesUsed.DEVICE_KEYSTORE_CERTIFICATES) {
				EASLogWriter.writeWithTag(TAG, null, "Exception in Device KeyStore", "executeRequest", TAG);
				K9.setCertificateUsedStatus(CertificatesUsed.APP_KEYSTORE_CERTIFICATES);
				resp = executeRequest( httpmethod, timeout );
			} else if (K9.getCertificateUsedStatus() == CertificatesUsed.APP_KEYSTORE_CERTIFICATES) {
				EASLogWriter.writeWithTag(TAG, null, "Exception in APP KeyStore", "executeRequest", TAG);
				
				DownloadCertificate downloadCertificate = new DownloadCertificate(mContext);
				if (!downloadCertificate.download()) {
			    	EASLogWriter.writeWithTag(TAG, null, "URL key download Failed", "executeRequest", TAG);
					K9.setCertificateUsedStatus(CertificatesUsed.APP_KEYSTORE_CERTIFICATES);
					throw new IOException("Secure Connection Fial, Download Certificate Error");
				} else {
					K9.setCertificateUsedStatus(CertificatesUsed.URL_KEYSTORE_CERTIFICATES);				
					resp = executeRequest( httpmethod, timeout );
				}
			} else if ( K9.getCertificateUsedStatus() == CertificatesUsed.URL_KEYSTORE_CERTIFICATES ) {
				EASLogWriter.writeWithTag(TAG, null, "Exception in URL KeyStore", "executeRequest", TAG);
				K9.setCertificateUsedStatus(CertificatesUsed.DEVICE_KEYSTORE_CERTIFICATES);					
				throw ssl;	
			}
		}
		return resp;
	}
	
	/**
	 * Post method actually sends the request and obtains the response
	 * 
	 * @param httpmethod
	 * @param timeout
	 * @return HTTP post resonse
	 * @throws IOException
	 * @throws SSLException
	 */
	private HttpResponse execute( HttpGeneric httpmethod, int timeout ) throws IOException, SSLException {

		HttpClient client = null;

		try {
			// A new client is built over the shared pool for each request. An SSLException raised
			// while building the socket factory propagates to executeRequest's fallback.
			client = createHttpClient( timeout );
		} catch ( ProtocolException ex ) {
			EASLogWriter.writeWithTag( "ActiveSync:", ex, "Http protocol violations", "execute", "ActiveSyncHttpClient" );
		}

		return client.execute( httpmethod );
	}

	/**
	 * @param serverUrl
	 * @param cmd
	 * @param entity
	 * @param headerMap
	 * @param tag
	 * @return DataSet 
	 * @throws IOException 
	 * @throws MessagingException 
	 * @throws ProtocolException 
	 */
	public XMLDataSet processRequest(String serverUrl,
									String cmd,
									HttpEntity entity,
			                        HashMap<String,String> headerMap,
			                        boolean bParseWbxmlResp,
			                        String tag) throws ProtocolException, MessagingException, IOException{
		// Wraps the single tag in an array and delegates to the array overload.
		return processRequest(serverUrl, cmd, entity, headerMap, bParseWbxmlResp, new String[]{tag});
	}

	public XMLDataSet processRequest( String serverUrl,
									String cmd,
									HttpEntity entity,
		                            HashMap<String,String> headerMap,
		                            boolean bParseWbxmlResp,
		                            String[] tag
		) throws ProtocolException, MessagingException, IOException, AuthenticationFailedException {

		XMLDataSet dataSet = null;
		WBXML_XMLUtil result = new WBXML_XMLUtil();

		if (serverUrl == null || cmd == null) {
			throw new ProtocolException("Invalid url or method supplied to process request");
		}

		HttpResponse httprsp = null;
		try {
		    // A null response comes only from the exceptions that the public executeRequest
		    // swallows.
		    httprsp = executeRequest( serverUrl, cmd, entity, headerMap );

		    if ( httprsp == null ) {
		        return null;
		    }

			int rc = httprsp.getStatusLine().getStatusCode();
			HttpEntity entityResponse = httprsp.getEntity();

			// 401 and 403 become AuthenticationFailedException; 409, 449, 500, 503 and 507 become
			// MessagingException. Any other code outside 200–299 becomes an IOException that
			// includes both bodies, so 302 throws while 204 goes on to parsing.
			if ( rc == 401 ) {
				throw new AuthenticationFailedException( "401:" + mContext.getString(R.string.authentication_error_string) );
			} else if ( rc == 403 ) {
				throw new AuthenticationFailedException( "403:" + mContext.getString(R.string.access_error_string) );
			} else if ( rc == 409 ){
				throw new MessagingException( "409: Conflict", false);
			} else if ( rc == 449 ) {
				throw new MessagingException ( "449:" + mContext.getString(R.string.provision_error_string) );
			} else if ( rc == 500 ) {
				throw new MessagingException( "500:" + mContext.getString( R.string.internal_server_error_string ) );
			} else if ( rc == 503 ) {
				throw new MessagingException( "503:" + mContext.getString( R.string.service_unavailable_error_string ) );
			} else if ( rc == 507 ) {
				throw new MessagingException( "507:" + mContext.getString( R.string.insufficient_space_error_string ) );
			} else if ( rc < 200 || rc > 299 ) {
				throw new IOException( "Error during request processing: " + httprsp.getStatusLine().toString() + "\n\n" + getHttpRequestResponse( entity, entityResponse ) );
			}

			// code for parsing response
			if ( entityResponse != null && bParseWbxmlResp ) {

				// A missing Content-Type is treated as empty, so no conversion happens.
				String responseType = httprsp.getFirstHeader( "Content-Type" ) != null ? httprsp.getFirstHeader( "Content-Type" ).getValue() : "";

				InputStream is = entityResponse.getContent();

				// Only bodies starting with the ActiveSync WBXML type are converted; for anything
				// else, getDataSet is still called on a result that did no conversion.
				if ( responseType.startsWith( "application/vnd.ms-sync" ) ) {

					result.convertWbxmlToXml( is, tag );

				}
				dataSet = result.getDataSet();
			}
		} catch (SSLException se) {
			// Read errors stay IOException; any other SSLException reaching this point is wrapped
			// in CertificateValidationException.
			if (se.getMessage() != null && se.getMessage().contains( "ead error" ) ) {
				throw new IOException(se.getMessage());
			}
			throw new CertificateValidationException(se.getMessage(), se);
		} finally {
			// the rest of the response read, so that its connection goes back to the pool
			if (httprsp != null) {
				EntityUtils.consumeQuietly(httprsp.getEntity());
			}
		}
		return dataSet;
	}

	public static String getHttpRequestResponse(HttpEntity request, HttpEntity response) throws IllegalStateException, IOException{
		String responseText = "";
		String requestText = "";

		if (response != null) {
			// The response is read before the request. Lines are concatenated with no separator.
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getContent()), 8192);
			String tempText = reader.readLine();
			while(tempText!=null) {
				responseText+=tempText;
				tempText = reader.readLine();
			}
		}

		if (request != null) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(request.getContent()), 8192);
			String tempText = reader.readLine();
			while(tempText!=null) {
				requestText += tempText;
				tempText = reader.readLine();
			}
			// Because the lines were joined without newlines, everything from the first "Basic "
			// to the end of the text is replaced. For example, "Auth: Basic abc rest" becomes
			// "Auth: Basic (omitted)&".
			requestText = requestText.replaceAll("Basic .*", "Basic (omitted)&");
		}

		return "Request: " + requestText + "\n\nResponse: " + responseText;
	}

	public void abortPingRequest() {
		// Aborts the last ping sent through executeRequest. Pings sent through
		// executeRequestForAuth are not tracked.
		if (pingHttpPost != null) {
			pingHttpPost.abort();
			Utility.MyLog(TAG, "Ping aborted..");
		}
	}
}
