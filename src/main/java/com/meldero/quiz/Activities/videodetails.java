/*
 * Shows one video page in a WebView, chosen by an "id" extra, and can show an interstitial ad when
 * the user leaves through the back bar icon. onCreate sets up the WebView, sends an analytics
 * screen hit and loads the ad, then wires the two bar icons. Last, it loads a URL built from the
 * id and the stored API code, or finishes at once when no id is given. MyChrome lets embedded
 * video go fullscreen by laying its view over the whole window, and puts back the earlier UI flags
 * and orientation when it closes. The system back key is ignored, so the bar icons are the only
 * way off this screen.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class videodetails extends AppCompatActivity {

    ImageView bar_back,bar_main;
    WebView webview;
    /**
     * Loaded once in onCreate and again after each close, so a later back tap can show it without
     * waiting for a load.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Value of the "id" extra; it stays null when the activity finishes for lack of one.
     */
    String id;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetails);
        webview = (WebView) findViewById(R.id.webview);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webview.setWebViewClient(new Browser_home());
        // Without a WebChromeClient that handles custom views, the page's fullscreen video request
        // has nowhere to show its view.
        webview.setWebChromeClient(new MyChrome());
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        App application = (App) getApplication();
        // Sends one screen-view hit each time the activity is created, named with the app name
        // rather than a name for this screen.
        Tracker mTracker = application.getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mInterstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(),"interstitial"));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        bar_back = (ImageView)findViewById(R.id.bar_back);
        bar_main = (ImageView)findViewById(R.id.bar_main);
        webview = (WebView) findViewById(R.id.webview);

        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.goActivity(videodetails.this, MainActivity.class);
            }
        });

        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad is shown only when the "noads" preference is exactly "0"; any other value
                // leaves at once.
                if (PreferencesManager.getPrefData(getApplicationContext(),"noads").equals("0")){
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                        // The listener is set right after show(), so finishing waits until the
                        // user dismisses the ad; a fresh ad is requested before finishing.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                videodetails.this.finish();
                            }
                        });
                    }else{
                        videodetails.this.finish();
                    }
                }else{
                    videodetails.this.finish();
                }
            }
        });

        Intent intent = getIntent();
        // Without an "id" extra there is nothing to load, so the screen closes without loading a
        // page.
        if (intent.hasExtra("id")){
            id = intent.getStringExtra("id");
            webview.loadUrl(URLGenerate.setDefaultURLwithID("videodetails",PreferencesManager.getPrefData(getApplicationContext(),"apicode"),id));
        }else{
            finish();
        }

    }

    /**
     * Left empty so the system back key neither finishes the activity nor goes back in the WebView
     * history.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Handles the WebView's fullscreen requests by putting the page's video view on top of the
     * window's decor view.
     */
    private class MyChrome extends WebChromeClient {

        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        /**
         * Saved when a view is shown, so onHideCustomView can restore exactly what was there
         * before.
         */
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        MyChrome() {}

        /**
         * Returns null while no fullscreen view is shown. Otherwise it returns the bundled video
         * poster.
         */
        public Bitmap getDefaultVideoPoster()
        {
            if (mCustomView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(videodetails.this.getApplicationContext().getResources(), R.drawable.video_poster);
        }

        /**
         * Expects a view shown by onShowCustomView, since it uses the callback stored there; the
         * decor view is cast to FrameLayout, the same container that onShowCustomView added the
         * view to.
         */
        public void onHideCustomView()
        {
            ((FrameLayout)videodetails.this.getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            videodetails.this.getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            videodetails.this.setRequestedOrientation(this.mOriginalOrientation);
            // The WebView is told last, after the window has its old flags and orientation back,
            // so it can return the video to inline play.
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
        {
            // A second request while a view is already shown closes the current one and does not
            // show the new one.
            if (this.mCustomView != null)
            {
                onHideCustomView();
                return;
            }
            this.mCustomView = view;
            this.mOriginalSystemUiVisibility = videodetails.this.getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = videodetails.this.getRequestedOrientation();
            // The view is then added to the decor view at MATCH_PARENT both ways, so it covers the
            // whole window.
            this.mCustomViewCallback = callback;
            ((FrameLayout)videodetails.this.getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Hides both the status and navigation bars and lays the view out under them; the
            // immersive flag keeps them hidden until the user swipes from an edge.
            videodetails.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Both overrides only call super, so pages load with the default behaviour; setting this
     * client is what keeps navigation inside the WebView.
     */
    class Browser_home extends WebViewClient {
        Browser_home() {
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
