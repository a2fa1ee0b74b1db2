/*
 * Lists the questions the user stored as favourites. The question ids of all favqueslog rows are
 * joined with commas and sent in one request, and the server returns the questions to show. Each
 * returned item is parsed by listquestions.question and shown by questionadapter without any
 * chosen answers. Parse and network errors leave the list empty, and back goes to MainActivity.
 */
package com.meldero.quiz.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Adapters.questionadapter;
import com.meldero.quiz.Dbmodels.favqueslog;
import com.meldero.quiz.Models.catquestions;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The questions marked as favourites in an exam, with their right letters. */
public class favquestions extends AppCompatActivity {

    TextView bar_title;
    ListView liste;
    ArrayList<catquestions> listdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konucategories);
        categories.listscreen(this);
        bar_title = (TextView) findViewById(R.id.bar_title);
        liste = (ListView) findViewById(R.id.liste);
        bar_title.setText(getString(R.string.fav_title));

        // Collects the ids from the local table; with no favourites the request is still sent,
        // carrying no ids.
        ArrayList<String> ids = new ArrayList<>();
        for (favqueslog fav : favqueslog.listAll(favqueslog.class)) {
            ids.add(fav.getSoruid());
        }
        listdata = new ArrayList<>();
        RequestQueue queue = App.queue(getApplicationContext());
        // Ids are joined in listAll order, so three favourites 12, 40 and 7 go into the URL as
        // "12,40,7".
        StringRequest postReq = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("favquestions", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), TextUtils.join(",", ids)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = (new JSONObject(response)).getJSONArray("favquestions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listdata.add(listquestions.question(jsonArray.getJSONObject(i)));
                            }
                            // Passes null where listquestions passes the user's answers, since
                            // nothing is stored here about what was chosen.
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
