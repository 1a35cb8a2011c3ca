/*
 * Shows an intent's data in a full-screen WebView placed on a RelativeLayout with the back
 * drawable. For file URIs, a content URL is built from AttachmentProvider.CONTENT_URI plus the
 * encoded path, and the intent type is appended as a query. Image types are shown through a
 * one-tag HTML page; other types load the intent URI as given. Links tapped in the page load in
 * the same WebView. Pressing back calls Utility.setValidAccess(true) after the normal handling.
 */
package com.zenrivio.apps.easmail.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zenrivio.apps.easmail.R;
import com.zenrivio.apps.easmail.activity.K9Activity;
import com.zenrivio.apps.easmail.helper.Utility;
import com.zenrivio.apps.easmail.provider.AttachmentProvider;

public class EASWebView extends K9Activity {

	WebView m_web;

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		RelativeLayout global_panel = new RelativeLayout(this);
		// -1 is LayoutParams.MATCH_PARENT, so the panel fills its parent in both directions.
		global_panel.setLayoutParams(new LayoutParams(-1, -1));
		global_panel.setGravity(Gravity.FILL);

		global_panel.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back));

		m_web = new WebView(this);
		
		
		m_web.setLayoutParams(new LayoutParams(-1, -1));

		RelativeLayout.LayoutParams mid_pam = new RelativeLayout.LayoutParams(-1,
				-1);
		global_panel.addView(m_web, mid_pam);

		// Page scripts are disabled, while pinch and button zoom are enabled.
		m_web.getSettings().setJavaScriptEnabled(false);
		m_web.getSettings().setBuiltInZoomControls(true);
		
		m_web.setWebViewClient(new MyWebViewClient());
		
		Uri uri = getIntent().getData();
		String url = null;
		if ("file".equals(uri.getScheme())) {
			url = AttachmentProvider.CONTENT_URI + uri.getEncodedPath();
		} else {
			url = uri.toString();
		}
		
		String intentType = getIntent().getType();
		if (intentType != null) {
			// A type of image/png turns the URL into the content URL followed by "?image/png".
			url += "?" +intentType;
		}
		
		String imageTag = "<img src=\"" + TextUtils.htmlEncode(url) + "\">";
		// Images are shown inside a small HTML page, anything else is loaded directly
		if (intentType != null && intentType.contains("image")) {
			String mimeType = "text/html";
			String encoding = "utf-8";
			// htmlEncode escapes quotes and angle brackets, so the URL cannot end the src
			// attribute early.
			String html = "<img src=\"" + TextUtils.htmlEncode(url) + "\">";
			// The base URL is null and the history URL is empty, so the page is built purely from
			// this string.
			m_web.loadDataWithBaseURL(null, html, mimeType, encoding, "");
		} else {
			// The original intent URI is loaded here, not the rewritten url.
			m_web.loadUrl(uri.toString() );
		}
	
		m_web.addJavascriptInterface(new JavaScriptInterface(), "HTMLOUT");
		
		// The content view is set last, after the WebView is built, added to the panel and given
		// its content.
		setContentView(global_panel);	
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super.onBackPressed(), which normally finishes the activity.
		Utility.setValidAccess(true);
	}
	
	/*================= Receives the page HTML from JavaScript ========================*/
    class JavaScriptInterface {
        public void showHTML(String html) {
        }
    }
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
