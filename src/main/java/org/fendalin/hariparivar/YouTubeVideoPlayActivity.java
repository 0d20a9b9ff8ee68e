package org.fendalin.hariparivar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows a YouTube video: the extra "title" as a heading and the embed page of the extra "videoID"
 * in a WebView.
 */
public class YouTubeVideoPlayActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_play);
        ((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // With no "videoID" extra, string concatenation loads ".../embed/null".
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("videoID"));
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView so the embedded player stops and its native resources are released.
        // This runs before super.onDestroy() and the WebView must not be used afterwards.
        webView.destroy();
        super.onDestroy();
    }
}
