/*
 * Shows a server page named by the "page" extra in a WebView, with a title and a back target that
 * depend on that name. The URL comes from the page name and the stored API code. For "hakkimizda",
 * both the bar icon and the system back key return to the settings screen; every other name,
 * "yarisma" included, returns to MainActivity. Without a "page" extra, the activity moves to
 * MainActivity instead.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class wvpage extends AppCompatActivity {

    WebView webview;
    TextView bar_title;
    ImageView bar_back;
    /**
     * Set from the "page" extra; the title, the back target and the loaded URL all read it.
     */
    String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wvpage);
        App application = (App) getApplication();
        Tracker mTracker = application.getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        bar_title = (TextView)findViewById(R.id.bar_title);
        bar_back = (ImageView)findViewById(R.id.bar_back);
        webview = (WebView)findViewById(R.id.webview);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        Intent intent = getIntent();
        if(intent.hasExtra("page")){
            page = intent.getStringExtra("page");
        }else{
            IntentManager.goActivity(wvpage.this, MainActivity.class);
            // Returning here skips the listener, the title and the page load, so none of them run
            // with a null page.
            return;
        }
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.equals("hakkimizda")){
                    IntentManager.goActivity(wvpage.this, settings.class);
                }else if (page.equals("yarisma")){
                    IntentManager.goActivity(wvpage.this, MainActivity.class);
                }else{
                    IntentManager.goActivity(wvpage.this, MainActivity.class);
                }
            }
        });
        if (page.equals("hakkimizda")){
            bar_title.setText(getString(R.string.wv_abotume));
        }else if (page.equals("yarisma")){
            bar_title.setText(getString(R.string.wv_yarisma));
        }else{
            // Names other than the two known ones get an empty title but still load their page.
            bar_title.setText("");
        }
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        webview.loadUrl( URLGenerate.setDefaultURL(page,PreferencesManager.getPrefData(getApplicationContext(),"apicode")) );


    }

    /**
     * Does not call super, so back goes through IntentManager.goActivity to the same target as the
     * bar icon instead of only finishing.
     */
    @Override
    public void onBackPressed() {
        if (page.equals("hakkimizda")){
            IntentManager.goActivity(wvpage.this, settings.class);
        }else if (page.equals("yarisma")){
            IntentManager.goActivity(wvpage.this, MainActivity.class);
        }else{
            IntentManager.goActivity(wvpage.this, MainActivity.class);
        }
    }
}
