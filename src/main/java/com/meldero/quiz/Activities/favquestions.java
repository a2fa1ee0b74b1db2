package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.meldero.quiz.Adapters.questionadapter;
import com.meldero.quiz.Dbmodels.favqueslog;
import com.meldero.quiz.Models.catquestions;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The questions marked as favourites in an exam, with their right letters. */
public class favquestions extends AppCompatActivity {

    ImageView bar_back, bat_settings;
    TextView bar_title;
    ListView liste;
    ArrayList<catquestions> listdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konucategories);
        categories.bottombar(this);
        bar_title = (TextView) findViewById(R.id.bar_title);
        liste = (ListView) findViewById(R.id.liste);
        bar_back = (ImageView) findViewById(R.id.bar_back);
        bat_settings = (ImageView) findViewById(R.id.bat_settings);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_title.setText(getString(R.string.fav_title));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(favquestions.this, settings.class);
            }
        });

        ArrayList<String> ids = new ArrayList<>();
        for (favqueslog fav : favqueslog.listAll(favqueslog.class)) {
            ids.add(fav.getSoruid());
        }
        listdata = new ArrayList<>();
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest postReq = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("favquestions", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), TextUtils.join(",", ids)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = (new JSONObject(response)).getJSONArray("favquestions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listdata.add(listquestions.question(jsonArray.getJSONObject(i)));
                            }
                            liste.setAdapter(new questionadapter(favquestions.this, R.layout.item_question, listdata, null));
                        } catch (Exception ex) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        queue.add(postReq);
    }

    @Override
    public void onBackPressed() {
        IntentManager.goActivity(favquestions.this, MainActivity.class);
    }
}
