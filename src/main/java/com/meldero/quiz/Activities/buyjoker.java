/*
 * Shows a buy screen whose three buttons each ask the server for a fixed number of jokers: 1, 5 or
 * 10. When the reply's msg is "1", the joker and point totals sent by the server replace the
 * stored ones and a success toast appears. Any other msg shows an error toast. Malformed replies
 * and network errors are dropped with no feedback. Back, from the bar arrow or the system, leads
 * to earnjoker and not to the previous screen.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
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

/** Buys jokers with points: each button buys a fixed number. */
public class buyjoker extends AppCompatActivity {

    ImageView bar_back;
    TextView bar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyjoker);
        bar_back = (ImageView) findViewById(R.id.bar_back);
        bar_title = (TextView) findViewById(R.id.bar_title);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_title.setText(getString(R.string.buy_title));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        buybutton(R.id.buy_1, "1");
        buybutton(R.id.buy_5, "5");
        buybutton(R.id.buy_10, "10");
    }

    /**
     * Binds one button: sets its font and makes a click call buy with the count captured for that
     * button, so each button always sends its own count.
     */
    void buybutton(int id, final String count) {
        Button button = (Button) findViewById(id);
        button.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(count);
            }
        });
    }

    /**
     * Sends the purchase as a GET with the api code and count in the URL; each click queues its
     * own request.
     */
    void buy(String count) {
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URLGenerate.setBuyURL(PreferencesManager.getPrefData(getApplicationContext(), "apicode"), count),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message;
                            if (jsonObject.getString("msg").equals("1")) {
                                // The totals come from the server's reply and overwrite the stored
                                // values rather than being added to them.
                                PreferencesManager.savePrefData(getApplicationContext(), "joker", jsonObject.getString("joker"));
                                PreferencesManager.savePrefData(getApplicationContext(), "point", jsonObject.getString("point"));
                                message = getString(R.string.buy_ok);
                            } else {
                                message = getString(R.string.buy_err);
                            }
                            SpannableStringBuilder str = new SpannableStringBuilder(message);
                            // Scales the whole toast text by the pixel value of the dp0_5
                            // dimension, so the factor changes with screen density.
                            str.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, message.length(), 0);
                            Toast.makeText(buyjoker.this, str, Toast.LENGTH_SHORT).show();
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

    @Override
    public void onBackPressed() {
        // Back always opens earnjoker through IntentManager instead of popping the stack, and the
        // bar arrow routes here too.
        IntentManager.goActivity(buyjoker.this, earnjoker.class);
    }
}
