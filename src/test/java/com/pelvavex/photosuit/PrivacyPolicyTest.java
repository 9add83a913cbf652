/*
 * Opens the privacy policy screen and checks that its WebView was asked to load the policy URL
 * while a progress dialog shows. It then finishes the page by hand and checks that the dialog is
 * dismissed.
 */
package com.pelvavex.photosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.smartmob.simple.mehndi.design.image.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyTest {

    @Test
    public void policyPageLoadsWithProgressShownUntilFinished() {
        PrivacyPolicy screen = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        WebView webView = screen.findViewById(R.id.webView);
        assertEquals("https://policy.example/privacy-policy.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(screen.materialProgressDialog.isShowing());

        // Robolectric's WebView loads nothing, so the screen's own WebViewClient is called
        // directly with the last loaded URL.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertFalse(screen.materialProgressDialog.isShowing());
    }
}
