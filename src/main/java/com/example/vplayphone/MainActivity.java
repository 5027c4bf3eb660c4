/*
 * Shows one web page in a WebView and hands links the page navigates to over to other apps as view
 * intents instead of loading them in place. onCreate enables JavaScript and storage, installs the
 * custom client and loads the start page. The client reads each URL to choose a MIME type. Back
 * presses walk the WebView history before leaving.
 */
package com.example.vplayphone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {

    WebView webView=null;

    @Override
    public void onBackPressed() {
        // Back steps through page history first; the activity closes only when none is left.
        if(webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new MyCustomWebViewClient());
        webView.loadUrl("https://portal.example/");
    }

    private class MyCustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            view.stopLoading();
            // Links of the form "mimeType:::::url" are opened with the given MIME type
            String[] typeAndUrl=url.split(":::::");
            Log.i("mCurrentUrl", url);
            Intent intent=null;

            // For example, "video/mp4:::::X" splits into ["video/mp4", "X"], so X becomes the data
            // and video/mp4 its type.
            if(typeAndUrl.length>1){
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(typeAndUrl[1]));
                intent.setDataAndType(Uri.parse(typeAndUrl[1]), typeAndUrl[0]);
            } else {
                // URLs shorter than seven characters are compared whole, which avoids an
                // out-of-range substring.
                String prefix=url.length()>=7 ? url.substring(0,7) : url;
                if(prefix.equals("magnet:")){
                    intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setData(Uri.parse(url));
                } else  {
                    // Any other URL is sent with the Matroska video type.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setDataAndType(Uri.parse(url), "video/x-matroska");
                }
            }

            // Starts the intent only when some app can handle it; otherwise the tap does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }

            // Returning true stops the WebView from loading the URL itself, even when no app took
            // it.
            return true;
        }
    }
}
