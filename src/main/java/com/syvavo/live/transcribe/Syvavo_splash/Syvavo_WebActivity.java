/*
 * Shows the privacy policy page in a full-screen WebView under a toolbar with an up arrow. The
 * WebViewClient is set before loadUrl, so the first page and every link tapped in it go through
 * it: http and https links load inside the WebView, any other scheme is handed to an outside app,
 * and main page load errors appear as a toast. The up arrow is routed to onBackPressed.
 */
package com.syvavo.live.transcribe.Syvavo_splash;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvavo.live.transcribe.R;

public class Syvavo_WebActivity extends AppCompatActivity {
    WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.syvavo_ad_activity_web);
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        // Not null here, because setSupportActionBar has just installed the toolbar as the action
        // bar.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setTitle("Privacy Policy");
        this.webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning false lets the WebView load the web page itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Hand non-web links to another app; with no app for the scheme the link stays unopened.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    Syvavo_WebActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
                // Returning true keeps the WebView from loading the link itself, whether or not
                // another app opened it.
                return true;
            }

            @Override
            public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // This four-argument form reports failures of the main page only.
                Toast.makeText(Syvavo_WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }
        });
        this.webView.loadUrl("https://privacy-policy.example/home");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items, so the toolbar shows only the title and up arrow.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // android.R.id.home is the id the toolbar's up arrow reports, enabled by
        // setDisplayHomeAsUpEnabled.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
