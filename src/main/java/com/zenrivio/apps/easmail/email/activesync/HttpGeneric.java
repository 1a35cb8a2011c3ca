package com.zenrivio.apps.easmail.email.activesync;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

/**
 * An HTTP request whose method is set by name (POST, OPTIONS, GET...), as ActiveSync sends its
 * commands and the OPTIONS probe through one request type.
 */
public class HttpGeneric extends HttpEntityEnclosingRequestBase {

	private String method = "POST";

	public HttpGeneric(String uri) {
		setURI(URI.create(uri));
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public String getMethod() {
		return method;
	}
}
