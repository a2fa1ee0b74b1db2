/*
 * Signs the user in through one of three GET requests built from the form. Login sends the e-mail
 * and password. Register sends the e-mail, password, username and the device's ANDROID_ID, and the
 * guest button sends the ANDROID_ID alone. All three go through signin, which on msg "1" saves the
 * returned apicode and opens splash, while any other msg shows an error toast. Malformed replies
 * and network errors give no feedback.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: log in or register with e-mail, or go on as the device's guest. A granted api code is
 * stored and splash loads the user.
 */
public class reglog extends AppCompatActivity {

    EditText et_email, et_password, et_username;
    Button btn_login, btn_register, btn_guest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reglog);

        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        et_username = findViewById(R.id.et_username);
        btn_login = findViewById(R.id.btn_login);
        btn_register = findViewById(R.id.btn_register);
        btn_guest = findViewById(R.id.btn_guest);

        btn_login.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        btn_register.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        btn_guest.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        // Read once and captured by the register and guest listeners, which send it as the device
        // id.
        final String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time and passed on as typed, with no check for
                // empty input here.
                signin(URLGenerate.setLoginURL(et_email.getText().toString(), et_password.getText().toString()));
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signin(URLGenerate.setRegisterURL(et_email.getText().toString(), et_password.getText().toString(),
                        et_username.getText().toString(), android_id));
            }
        });

        btn_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signin(URLGenerate.setRegisterGuestURL(android_id));
            }
        });
    }

    /**
     * Shared by all three buttons; only the URL differs, and each reply is read the same way.
     */
    void signin(String url) {
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("msg").equals("1")) {
                                // The saved apicode is what the other screens read from
                                // preferences to build their request URLs.
                                PreferencesManager.savePrefData(getApplicationContext(), "apicode", jsonObject.getString("apicode"));
                                IntentManager.goActivity(reglog.this, splash.class);
                            } else {
                                SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.reglog_err));
                                // The span covers the whole message, its length taken from the
                                // same string resource.
                                str.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.reglog_err).length(), 0);
                                Toast.makeText(reglog.this, str, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        queue.add(stringRequest);
    }
}
