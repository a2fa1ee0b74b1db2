/*
 * Shows one entry's content by loading a server-built page for the "id" extra into a WebView, with
 * ads governed by the "noads" preference. onCreate sends an analytics screen view, starts loading
 * an interstitial, wires the home and back buttons and adds a banner when "noads" is "0". It then
 * either loads the page or finishes when no id was passed. Leaving through bar_back may show the
 * interstitial first.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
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
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class konudetails extends AppCompatActivity {

    ImageView bar_back,bar_main;
    String id;
    WebView webview;
    /**
     * Loaded once in onCreate, and loaded again after each close so it is ready next time.
     */
    InterstitialAd mInterstitialAd;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konudetails);
        Tracker mTracker = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(),"interstitial"));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        bar_back=(ImageView)findViewById(R.id.bar_back);
        bar_main=(ImageView)findViewById(R.id.bar_main);
        webview=(WebView)findViewById(R.id.webview);
        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(konudetails.this,MainActivity.class);
            }
        });
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "noads" value of "0" means ads are on; any other value finishes the activity
                // at once.
                if( PreferencesManager.getPrefData(getApplicationContext(),"noads").equals("0")){
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        // The listener is set right after show(), and onAdClosed is what finishes
                        // the activity. While the ad is displayed, the screen stays open until the
                        // user closes it.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }else{
                    finish();
                }

            }
        });

        if(PreferencesManager.getPrefData(getApplicationContext(),"noads").equals("0")){
        // The banner is created in code and placed in the FrameLayout with id adView; when ads are
        // off, that container stays empty.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(),"banner"));

        FrameLayout layout = (FrameLayout) findViewById(R.id.adView);
        layout.addView(adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adView.loadAd(adRequest1);
        }
        Intent intent=getIntent();
        if(intent.hasExtra("id")){
            id=intent.getStringExtra("id");
            // These settings are applied before loadUrl so they take effect on this first load.
            // utf-8 is used when the page declares no encoding.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setDefaultTextEncodingName("utf-8");
            webview.loadUrl(URLGenerate.setDefaultURLwithID("konudetails",PreferencesManager.getPrefData(getApplicationContext(),"apicode"),id));
        }else{
            // Without an id there is nothing to load, so the screen closes right away.
            finish();
        }
    }

    /**
     * The body is empty, so the system back action does nothing here; only bar_back or bar_main
     * leave this screen.
     */
    @Override
    public void onBackPressed() {
    }

}
