/*
 * Launch screen with no layout of its own: it fetches the user record for the stored api code and
 * copies it into preferences before moving on. A reply with msg "1" has each of its other
 * top-level fields saved as a string preference under its own key; any other msg clears apicode.
 * After a network error, malformed JSON or either reply, the home screen is opened and this screen
 * finished, so startup goes on in each of these cases.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The launcher. It refreshes the stored user and settings from the server, then opens the home
 * screen, which reads them from the preferences.
 */
public class splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the shared queue from App, so this request starts no queue of its own.
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URLGenerate.setDefaultURL("getuserinfo", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // msg 1 carries every field under the name of its preference; msg 0
                            // means the server does not know the stored api code.
                            if (jsonObject.getString("msg").equals("1")) {
                                // Keys come from the reply itself, so a new server field becomes a
                                // preference with no code change, and preferences absent from the
                                // reply keep their old values.
                                Iterator<String> keys = jsonObject.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    if (!key.equals("msg")) {
                                        PreferencesManager.savePrefData(getApplicationContext(), key, jsonObject.getString(key));
                                    }
                                }
                            } else {
                                // Only apicode is cleared; the other stored user fields stay in
                                // place.
                                PreferencesManager.savePrefData(getApplicationContext(), "apicode", "");
                            }
                        } catch (JSONException e) {
                        }
                        // Also reached after a JSONException, since the catch falls through to
                        // this line.
                        IntentManager.goActivity(splash.this, MainActivity.class);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                IntentManager.goActivity(splash.this, MainActivity.class);
            }
        });

        queue.add(stringRequest);
    }
}
