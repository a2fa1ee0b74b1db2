/*
 * Lists one level of the video tree fetched from the server and lets the user walk down it. The
 * level is chosen by the "id" extra, "0" when absent; its rows are parsed into konucat items,
 * shown through konucatadapter, and made clickable only after the whole reply has been read. A tap
 * on a category row starts another instance of this activity for the child id, so each level is
 * its own screen on the back stack, while a video row opens videodetails.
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
import com.meldero.quiz.Adapters.konucatadapter;
import com.meldero.quiz.Models.konucat;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** One level of the video tree: a "video" row opens videodetails, a "cat" row the level under it. */
public class videocategories extends AppCompatActivity {

    TextView bar_title;
    /**
     * Parent id sent to the server; "0" for the root level, which is the only case without an "id"
     * extra.
     */
    String id;
    ListView liste;
    /**
     * Filled once per reply and read by position in the click listener, so its order must match
     * the adapter's.
     */
    ArrayList<konucat> listdata;
    konucatadapter listadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konucategories);
        Tracker mTracker = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        categories.listscreen(this);

        bar_title = (TextView) findViewById(R.id.bar_title);
        liste = (ListView) findViewById(R.id.liste);

        Intent intent = getIntent();
        // A level opened from a row gets that row's title; an id without a title falls back to the
        // generic video title.
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
            bar_title.setText(intent.hasExtra("title") ? intent.getStringExtra("title") : getString(R.string.video_title));
        } else {
            id = "0";
            bar_title.setText(getString(R.string.video_title));
        }

        listdata = new ArrayList<>();
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest postReq = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("videocategories", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), id),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects {"videocategories":[...]} with all seven string keys on each
                            // item; a missing key throws, the catch ends parsing, and no adapter
                            // is set, so the list stays empty.
                            JSONArray jsonArray = (new JSONObject(response)).getJSONArray("videocategories");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                konucat datam = new konucat();
                                datam.setId(item.getString("id"));
                                datam.setTitle(item.getString("title"));
                                datam.setImg(item.getString("img"));
                                datam.setType(item.getString("type"));
                                datam.setCat(item.getString("cat"));
                                datam.setView(item.getString("view"));
                                datam.setBackground(item.getString("background"));
                                listdata.add(datam);
                            }
                            listadapter = new konucatadapter(getApplicationContext(), R.layout.item_konucat, listdata);
                            liste.setAdapter(listadapter);
                            // The listener is set only here, so taps cannot reach listdata before
                            // it is filled.
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A row whose type is neither "video" nor "cat" does nothing
                                    // when tapped.
                                    if (listdata.get(position).getType().equals("video")) {
                                        Intent intent = new Intent(getApplicationContext(), videodetails.class);
                                        intent.putExtra("id", listdata.get(position).getId());
                                        startActivity(intent);
                                    } else if (listdata.get(position).getType().equals("cat")) {
                                        // Example: from the root (id "0") a tap on a cat row with
                                        // id 7 opens a new screen with id 7 and that row's title;
                                        // back from it returns to the root instance, which stays
                                        // on the stack.
                                        Intent intent = new Intent(getApplicationContext(), videocategories.class);
                                        intent.putExtra("id", listdata.get(position).getId());
                                        intent.putExtra("title", listdata.get(position).getTitle());
                                        startActivity(intent);
                                    }
                                }
                            });
                        } catch (Exception ex) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored and the list stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        queue.add(postReq);
    }

    @Override
    public void onBackPressed() {
        // Only nested levels carry an id, so they pop back to their parent, while the root goes to
        // MainActivity and finishes itself.
        if (getIntent().hasExtra("id")) {
            super.onBackPressed();
        } else {
            IntentManager.goActivity(videocategories.this, MainActivity.class);
        }
    }
}
