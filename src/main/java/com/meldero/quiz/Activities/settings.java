/*
 * Shows the settings screen: a sound switch backed by the boolean preference "sound", and a row
 * that opens the about page in wvpage. The switch is set from storage before its listener is
 * attached, and every later change is written back at once. Both the toolbar arrow and the system
 * back key lead to MainActivity through IntentManager, which starts it and finishes this screen.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;

/** The sound switch, which the exams read as "sound", and the about page. */
public class settings extends AppCompatActivity {

    ImageView bar_back;
    TextView bar_title, tv_about;
    Switch sw_sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        bar_back = (ImageView) findViewById(R.id.bar_back);
        bar_title = (TextView) findViewById(R.id.bar_title);
        tv_about = (TextView) findViewById(R.id.tv_about);
        sw_sound = (Switch) findViewById(R.id.sw_sound);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_title.setText(getString(R.string.settings_title));
        tv_about.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        sw_sound.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        // Read before the listener is attached, so setting the stored state here writes nothing
        // back; a value never saved shows as off.
        sw_sound.setChecked(PreferencesManager.getBoolPrefData(getApplicationContext(), "sound", false));
        sw_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every toggle, so there is no separate save step.
                PreferencesManager.saveBoolPrefData(getApplicationContext(), "sound", isChecked);
            }
        });
        tv_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(settings.this, wvpage.class);
                intent.putExtra("page", "hakkimizda");
                startActivity(intent);
                // Finishing here keeps settings off the stack beneath the about page.
                finish();
            }
        });
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Replaces the default stack pop, so back from this screen always lands on a fresh
        // MainActivity, whichever screen opened settings.
        IntentManager.goActivity(settings.this, MainActivity.class);
    }
}
