/*
 * Lists entries fetched as JSON from the server for one parent id, and lets the user open or drill
 * into them. onCreate wires the bar buttons to other screens and reads the optional "id" and
 * "title" extras. It then queues a Volley GET whose success callback parses the "konucategories"
 * array into konucat objects, binds them to the ListView through konucatadapter and attaches the
 * click handler. Items typed "cat" open a new instance of this same activity, so nesting depth
 * follows the server data, while items typed "konu" open konudetails. Whether "id" was passed also
 * decides how back navigation behaves.
 */
package com.meldero.quiz.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Adapters.konucatadapter;
import com.meldero.quiz.Models.konucat;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class konucategories extends AppCompatActivity {

    ImageView bar_back,bat_settings;
    TextView bar_title;
    /**
     * Parent id sent with the request; set to "0" when the activity starts without an "id" extra,
     * which is how the top level is requested.
     */
    String id;
    ListView liste;
    /**
     * Filled only inside the network callback; the click handler indexes it by ListView position,
     * so it must keep the same order as the data given to the adapter.
     */
    ArrayList<konucat> listdata;
    konucatadapter listadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_konucategories);
        // A screen view is sent on every creation, using the app name rather than a per-screen
        // name.
        Tracker mTracker = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        ImageView bar_main=(ImageView)findViewById(R.id.bar_main);
        ImageView bar_categories=(ImageView)findViewById(R.id.bar_categories);
        ImageView bar_leaderboard=(ImageView)findViewById(R.id.bar_leaderboard);
        ImageView bar_profile=(ImageView)findViewById(R.id.bar_profile);

        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(konucategories.this,MainActivity.class);
            }
        });

        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(konucategories.this,categories.class);
            }
        });

        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(konucategories.this,leaderboard.class);
            }
        });

        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(konucategories.this,oyunlar.class);
            }
        });
        bar_title=(TextView)findViewById(R.id.bar_title);
        liste=(ListView)findViewById(R.id.liste);
        bar_back=(ImageView)findViewById(R.id.bar_back);
        bat_settings=(ImageView)findViewById(R.id.bat_settings);
        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        bat_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.goActivity(konucategories.this,settings.class);
            }
        });
        Intent intent=getIntent();
        if(intent.hasExtra("id")){
            id=intent.getStringExtra("id");
            // The title extra is read only when an id is present; without an id the bar title
            // keeps the text set by the layout.
            if(intent.hasExtra("title")){
                bar_title.setText(intent.getStringExtra("title"));
            }else{
                bar_title.setText(getString(R.string.cat_title));
            }

        }else{
            id="0";
        }

        listdata=new ArrayList<>();
        RequestQueue queue = App.queue(getApplicationContext());
        // The URL is built from the endpoint name, the stored "apicode" preference and the parent
        // id; the request is asynchronous, so the list stays empty until onResponse runs.
        StringRequest postReq = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("konucategories",PreferencesManager.getPrefData(getApplicationContext(),"apicode"),id),
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must be an object whose "konucategories" key holds an
                            // array, and getString throws if any of the seven keys is missing in
                            // an item. Any exception jumps to the empty catch before the adapter
                            // is set, so the list shows nothing even if earlier items were already
                            // added to listdata.
                            JSONArray jsonArray = (new JSONObject(response)).getJSONArray("konucategories");
                            for(int i = 0; i<jsonArray.length(); i++){
                                JSONObject item = jsonArray.getJSONObject(i);
                                konucat datam=new konucat();
                                String type=new String(item.getString("type").getBytes("UTF-8"),"UTF-8");
                                datam.setId(new String(item.getString("id").getBytes("UTF-8"),"UTF-8"));
                                datam.setTitle(new String(item.getString("title").getBytes("UTF-8"),"UTF-8"));
                                datam.setImg(new String(item.getString("img").getBytes("UTF-8"),"UTF-8"));
                                datam.setType(type);
                                datam.setCat(new String(item.getString("cat").getBytes("UTF-8"),"UTF-8"));
                                datam.setView(new String(item.getString("view").getBytes("UTF-8"),"UTF-8"));
                                datam.setBackground(new String(item.getString("background").getBytes("UTF-8"),"UTF-8"));
                                listdata.add(datam);
                            }
                            // The adapter is created once, after every item has been parsed, so
                            // the list appears in a single step.
                            listadapter = new konucatadapter(getApplicationContext(), R.layout.item_konucat, listdata);
                            liste.setAdapter(listadapter);
                            // The listener is attached only after data exists, so a tap can never
                            // index into an unfilled list.
                            liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The callback parameter named id shadows the field; the ids
                                    // sent on come from the tapped item. Types other than "konu"
                                    // and "cat" are ignored on tap.
                                    if(listdata.get(position).getType().equals("konu")){
                                        Intent intent=new Intent(getApplicationContext(),konudetails.class);
                                        intent.putExtra("id",listdata.get(position).getId());
                                        startActivity(intent);
                                    }else if(listdata.get(position).getType().equals("cat")){
                                        // The child instance receives an "id" extra, so its
                                        // onBackPressed pops back to this list instead of going to
                                        // MainActivity.
                                        Intent intent=new Intent(getApplicationContext(),konucategories.class);
                                        intent.putExtra("id",listdata.get(position).getId());
                                        intent.putExtra("title",listdata.get(position).getTitle());
                                        startActivity(intent);
                                    }
                                    }
                            });

                        }catch (Exception ex){}
                        }
                },
                new Response.ErrorListener()
                {
                    // Network or server errors are ignored, leaving the list empty with no message
                    // shown.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        queue.add(postReq);
    }

    @Override
    public void onBackPressed() {
        // Only the top-level instance, started without "id", replaces back with a jump to
        // MainActivity. Nested instances pop back to their parent list.
        if(getIntent().hasExtra("id")){
            super.onBackPressed();
        }else{
            IntentManager.goActivity(konucategories.this,MainActivity.class);
        }
    }
    /**
     * Inflates menu_banner; returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_banner, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();

        // Finishes every activity in this task, then terminates the process.
        if (id == R.id.action_kapat) {
            finishAffinity();
            System.exit(0);
        }
        if (id == R.id.action_home) {
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
            return true;
        }

        // Shares the app's store page as plain text built from the package name, through a chooser
        // titled in the app's language.
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, "Uygulamayı Paylaş"));
            return true;
        }
        // Opens the store page with ACTION_VIEW. There is no return here, so the result comes from
        // super.onOptionsItemSelected below.
        if(id == R.id.action_rate){
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(myAppLinkToMarket);
        }
        return super.onOptionsItemSelected(item);
    }

}
