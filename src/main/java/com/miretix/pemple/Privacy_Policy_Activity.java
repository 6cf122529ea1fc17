/*
 * Shows the page at AppConfig.privacyUrl in a WebView with JavaScript enabled and no window title,
 * behind a progress dialog that closes when a page finishes loading. Links the user taps load in
 * the same WebView. A load error shows an alert with the error description, and onDestroy closes
 * the progress dialog if it is still open.
 */
package com.miretix.pemple;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.AppConfig;

import miretix.pemple.remover.R;

public class Privacy_Policy_Activity extends Activity {
	private ProgressDialog progressDialog;
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.privacy_policy);

		// Initializing the Webview.
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// One dialog is created up front and reused by every error callback; each error overwrites
		// its title and message and shows it again.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		/**
		 * Opening the URL in Webview
		 */
		progressDialog = ProgressDialog.show(Privacy_Policy_Activity.this,
				"Please Wait...", "Loading...");

		// handle the process when user click a link.
		webView.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every tapped link inside this WebView
			// instead of passing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("Main", "Processing webview url click...");
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				Log.i("Main", "Finished loading URL: " + url);
				// onPageFinished runs for every page, including links tapped later, so the dialog
				// is dismissed only while it is still showing.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e("Main", "Error: " + description);
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				// The listener is empty; pressing OK just closes the dialog.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			}
		});

		// Loading URL in the WebView
		webView.loadUrl(AppConfig.privacyUrl);

	}

	@Override
	protected void onDestroy() {
		// Closing the dialog before the activity is destroyed keeps its window from outliving the
		// activity.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
