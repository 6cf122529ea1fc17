/*
 * Checks under Robolectric that Privacy_Policy_Activity loads AppConfig.privacyUrl into its
 * WebView while a progress dialog shows, hides that dialog once the WebViewClient reports the page
 * finished, and shows an alert carrying the error description when loading fails. Each test builds
 * a fresh activity and calls the client registered on the WebView directly, because Robolectric's
 * WebView performs no real load.
 */
package com.miretix.pemple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import miretix.pemple.remover.R;
import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    @Test
    public void loadsThePolicyAndClosesTheDialogWhenThePageFinishes() {
        Privacy_Policy_Activity activity = Robolectric.setupActivity(Privacy_Policy_Activity.class);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(AppConfig.privacyUrl, shadowOf(webView).getLastLoadedUrl());
        // getLatestDialog returns the most recently shown dialog, which here is the one opened
        // during setup; the cast requires it to be a ProgressDialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Invoking the registered client by hand stands in for the page finishing, which is the
        // only thing that should dismiss the dialog.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, AppConfig.privacyUrl);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTheErrorAlertWhenTheLoadFails() {
        Privacy_Policy_Activity activity = Robolectric.setupActivity(Privacy_Policy_Activity.class);
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The four-argument onReceivedError is called with a host-lookup failure; its description
        // string is the text the alert must display.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", AppConfig.privacyUrl);

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // android.R.id.message is the framework TextView that holds an AlertDialog's message.
        TextView message = (TextView) alert.findViewById(android.R.id.message);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", message.getText().toString());
    }
}
