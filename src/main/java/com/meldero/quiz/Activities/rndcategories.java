/*
 * Lists the random exams from a single request, building each row with categories.item and showing
 * it with categoryadapter. Unlike categories there is no tree: every row starts rndexam, passing
 * the row's ques value as limit and its id as cat. The bar buttons come from
 * categories.listscreen, and a screen-view hit is sent under the app name. Back always goes to
 * MainActivity. Parse and network errors leave the list empty.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.meldero.quiz.Adapters.categoryadapter;
import com.meldero.quiz.Models.category;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The random exams: a row starts rndexam with its question count and category. */
public class rndcategories extends AppCompatActivity {

    TextView bar_title;
    ListView liste;
    ArrayList<category> listdata;
    categoryadapter listadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konucategories);
        // The hit uses app_name as the screen name, as categories does, so the two screens are not
        // told apart in analytics.
        Tracker mTracker = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Must follow setContentView, because listscreen looks up the bar views in the layout.
        categories.listscreen(this);

        bar_title = (TextView) findViewById(R.id.bar_title);
        liste = (ListView) findViewById(R.id.liste);
        bar_title.setText(getString(R.string.rnd_title));

        listdata = new ArrayList<>();
        RequestQueue queue = App.queue(getApplicationContext());
        // No parent id is sent; the URL is built from the endpoint name and the api code only.
        StringRequest postReq = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("rndcategories", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = (new JSONObject(response)).getJSONArray("rndcategories");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Rows keep empty answer counts, since no examcat lookup is made
                                // for random exams.
                                listdata.add(categories.item(jsonArray.getJSONObject(i)));
                            }
                            listadapter = new categoryadapter(rndcategories.this, R.layout.item_category, listdata);
                            liste.setAdapter(listadapter);
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Every row starts rndexam, and its type is not checked here.
                                    Intent intent = new Intent(getApplicationContext(), rndexam.class);
                                    // The ques string becomes the limit, so a row with ques "20"
                                    // starts rndexam with limit "20" and cat set to the row's id.
                                    intent.putExtra("limit", listdata.get(position).getQues());
                                    intent.putExtra("cat", listdata.get(position).getId());
                                    startActivity(intent);
                                }
                            });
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
        // Back opens MainActivity rather than returning to the previous screen.
        IntentManager.goActivity(rndcategories.this, MainActivity.class);
    }
}
