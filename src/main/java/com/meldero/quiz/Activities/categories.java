/*
 * Shows one level of a category tree, fetched from the server by parent id, with "0" used when no
 * id extra is given. Each row is built by item, and exam rows are then given the answer counts
 * stored locally for that exam. Tapping a row either starts exam or opens another categories
 * screen for the row's id, so levels stack as activities. item and listscreen are static and
 * shared by the other list screens, which use the same layout ids. Back from a nested level pops
 * one level, and from the root it goes to MainActivity.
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
import com.meldero.quiz.Dbmodels.examcat;
import com.meldero.quiz.Models.category;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the exam category tree. A "cat" row opens the level under it, an "exam" row starts
 * the exam. Exam rows show the counts of the last run of that exam, kept in examcat.
 */
public class categories extends AppCompatActivity {

    TextView bar_title;
    /**
     * Parent id of this level: the "id" extra, or "0" at the root.
     */
    String id;
    ListView liste;
    /**
     * Rows in server order; clicks index into this list by position, so it must hold exactly what
     * the adapter shows.
     */
    ArrayList<category> listdata;
    categoryadapter listadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konucategories);
        // Sends a screen-view hit under the app name rather than a name for this screen.
        Tracker mTracker = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Must follow setContentView, because listscreen looks up the bar views in the inflated
        // layout.
        listscreen(this);

        bar_title = (TextView) findViewById(R.id.bar_title);
        liste = (ListView) findViewById(R.id.liste);

        Intent intent = getIntent();
        // A root launch has no id extra and keeps the layout's own title; a nested launch without
        // a title falls back to cat_title.
        if (intent.hasExtra("id")) {
            id = intent.getStringExtra("id");
            if (intent.hasExtra("title")) {
                bar_title.setText(intent.getStringExtra("title"));
            } else {
                bar_title.setText(getString(R.string.cat_title));
            }
        } else {
            id = "0";
        }

        listdata = new ArrayList<>();
        RequestQueue queue = App.queue(getApplicationContext());
        // The parent id goes into the URL, so the reply holds only the children of this level.
        StringRequest postReq = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("categories", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), id),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = (new JSONObject(response)).getJSONArray("categories");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                category datam = item(jsonArray.getJSONObject(i));
                                // An exam row shows the true, false and blank counts of its last
                                // run, kept in examcat; with none they stay empty.
                                List<examcat> runs = examcat.find(examcat.class, "tid = ?", datam.getId());
                                // The lookup runs for every row, cat rows too, but only exam rows
                                // use it, and they take the first match the query returns.
                                if (datam.getType().equals("exam") && runs.size() > 0) {
                                    datam.setCtrue(runs.get(0).getDs());
                                    datam.setCfalse(runs.get(0).getYs());
                                    datam.setCna(runs.get(0).getBos());
                                }
                                listdata.add(datam);
                            }
                            // The adapter is set only after the whole array parses; an exception
                            // on any row jumps to the empty catch, and no list is shown.
                            listadapter = new categoryadapter(categories.this, R.layout.item_category, listdata);
                            liste.setAdapter(listadapter);
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The row is read from listdata by position, which holds
                                    // because the adapter was built on this same list.
                                    category row = listdata.get(position);
                                    // Types other than "exam" and "cat" do nothing on click.
                                    if (row.getType().equals("exam")) {
                                        // The question time and point go to exam as the strings
                                        // the server sent.
                                        Intent intent = new Intent(getApplicationContext(), exam.class);
                                        intent.putExtra("id", row.getId());
                                        intent.putExtra("questime", row.getQuestime());
                                        intent.putExtra("point", row.getPoint());
                                        startActivity(intent);
                                    } else if (row.getType().equals("cat")) {
                                        Intent intent = new Intent(getApplicationContext(), categories.class);
                                        intent.putExtra("id", row.getId());
                                        intent.putExtra("title", row.getTitle());
                                        startActivity(intent);
                                    }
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

    /** A list row from the server's item, with no answer counts. */
    static category item(JSONObject item) throws Exception {
        // Every key is read with getString, so a missing key throws and the caller's catch drops
        // the rest of the list.
        category datam = new category();
        datam.setId(item.getString("id"));
        datam.setTitle(item.getString("title"));
        datam.setImg(item.getString("img"));
        datam.setType(item.getString("type"));
        datam.setQuestime(item.getString("questime"));
        datam.setQues(item.getString("ques"));
        datam.setPoint(item.getString("point"));
        datam.setBackground(item.getString("background"));
        // Counts start empty so rows without a stored run show blanks; categories fills them in
        // afterwards for exam rows.
        datam.setCtrue("");
        datam.setCfalse("");
        datam.setCna("");
        return datam;
    }

    /**
     * The bars of the list screens: back, settings, and the bottom bar with home, categories,
     * leaderboard and games.
     */
    static void listscreen(final AppCompatActivity screen) {
        ((TextView) screen.findViewById(R.id.bar_title)).setTypeface(TypefaceManager.SemiBold(screen.getApplicationContext()));
        // Each view is found by id on the given screen, so any layout passed here must contain
        // every one of these ids, or the call fails on a null view.
        screen.findViewById(R.id.bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through the screen's own onBackPressed, so each screen's override
                // decides where it leads.
                screen.onBackPressed();
            }
        });
        screen.findViewById(R.id.bat_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(screen, settings.class);
            }
        });
        screen.findViewById(R.id.bar_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(screen, MainActivity.class);
            }
        });
        screen.findViewById(R.id.bar_categories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(screen, categories.class);
            }
        });
        screen.findViewById(R.id.bar_leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(screen, leaderboard.class);
            }
        });
        // The bar_profile button opens oyunlar, not profil.
        screen.findViewById(R.id.bar_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(screen, oyunlar.class);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A nested level, started with an id extra, returns to its parent level; the root level
        // opens MainActivity.
        if (getIntent().hasExtra("id")) {
            super.onBackPressed();
        } else {
            IntentManager.goActivity(categories.this, MainActivity.class);
        }
    }
}
