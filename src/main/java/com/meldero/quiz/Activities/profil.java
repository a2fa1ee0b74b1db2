/*
 * Shows the user's profile as a web page, loaded into a WebView from a URL built with the stored
 * api code. It reuses the wvpage layout but sets its own title, and the back arrow finishes the
 * activity. JavaScript is enabled and UTF-8 is the default text encoding for the loaded page.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

/** The user's profile page from the server. */
public class profil extends AppCompatActivity {

    WebView webview;
    TextView bar_title;
    ImageView bar_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wvpage);
        bar_title = (TextView) findViewById(R.id.bar_title);
        bar_back = (ImageView) findViewById(R.id.bar_back);
        webview = (WebView) findViewById(R.id.webview);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_title.setText(getString(R.string.profil_title));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whichever screen started this one.
                finish();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // The page address depends on the api code, so the server decides which profile to show.
        webview.loadUrl(URLGenerate.setprofilurl(PreferencesManager.getPrefData(getApplicationContext(), "apicode")));
    }
}
