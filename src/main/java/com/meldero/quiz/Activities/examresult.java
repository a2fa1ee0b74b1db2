/*
 * Shows the outcome of one quiz attempt and handles what happens after it. onCreate reads counts,
 * elapsed seconds, an id and a per-item value from the launching Intent and fills the result
 * views. For a fresh attempt, where the seconds are not "0", it also reports the answers to the
 * server and records the attempt in the local examcat table. The fields ds, ys, bos, tid, point
 * and toplam are set there and reused by the click handlers and network methods, so those handlers
 * depend on onCreate having found every extra. A rewarded-video path (videopuan click,
 * lladsonclick, ad reward, getadsjoker, sendvideopuan) grants an extra award and then hides its
 * button, while the finish button and the back key lead to categories.
 */
package com.meldero.quiz.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Dbmodels.examcat;
import com.meldero.quiz.Dbmodels.tmpques;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single attempt's result; all of its state lives in the fields below and is filled
 * in onCreate.
 */
public class examresult extends AppCompatActivity {

    /**
     * Views bound in onCreate: saat, dakika and saniye receive the hour, minute and second parts
     * of the elapsed time, puan receives the percentage and tv_point the points.
     */
    TextView tv_title,tv_subtitle,dogru,yanlis,bosum,puan,bitir,timetxt,sorularigor,saniye,saat,dakika,tv_point,txt1,txt2,txt3;
    WebView webview;
    TextView videopuan;
    /**
     * A new instance is created in loadRewardedVideoAd after each close or reward, because a
     * rewarded ad that has been shown cannot be shown again.
     */
    private RewardedAd rewardedAd;
    RewardedAdCallback adCallback;
    RewardedAdLoadCallback adLoadCallback;
    /**
     * Loaded at creation with the "interstitial5" unit id and reloaded after each time it is
     * closed.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Sum of the three counts, computed in onCreate; it is the divisor for the percentage and is
     * sent by loadWebsite, sendpoint and sendvideopuan.
     */
    int toplam;

    String saniyetxt;

    /**
     * Raw string extras kept so the click handlers can forward them or recompute points after
     * onCreate returns; they stay null if any required extra was missing.
     */
    String ds,ys,bos,tid,point;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examresult);
        // One screen-view hit is sent per creation, labelled with the app name.
        final Tracker mTracker = ((App) this.getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Starts loading the rewarded ad early so that it is more likely to be ready when the user
        // accepts the dialog.
        loadRewardedVideoAd();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(),"interstitial5"));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);


        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_subtitle=(TextView) findViewById(R.id.tv_subtitle);
        tv_point=findViewById(R.id.tv_point);
        dogru=(TextView) findViewById(R.id.dogru);
        yanlis=(TextView) findViewById(R.id.yanlis);
        bosum=(TextView) findViewById(R.id.bosum);
        puan=(TextView) findViewById(R.id.puan);
        bitir=(TextView) findViewById(R.id.bitir);
        timetxt=(TextView) findViewById(R.id.timetxt);
        txt1=findViewById(R.id.txt1);
        txt2=findViewById(R.id.txt2);
        txt3=findViewById(R.id.txt3);
        saniye=(TextView) findViewById(R.id.saniye);
        saat=(TextView) findViewById(R.id.saat);
        dakika=(TextView) findViewById(R.id.dakika);
        sorularigor=(TextView) findViewById(R.id.sorularigor);
        videopuan=findViewById(R.id.videopuan);

        tv_title.setTypeface(TypefaceManager.Light(getApplicationContext()));
        tv_subtitle.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_point.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bitir.setTypeface(TypefaceManager.Light(getApplicationContext()), Typeface.BOLD);
        timetxt.setTypeface(TypefaceManager.Light(getApplicationContext()));
        sorularigor.setTypeface(TypefaceManager.Light(getApplicationContext()),Typeface.BOLD);
        videopuan.setTypeface(TypefaceManager.Light(getApplicationContext()),Typeface.BOLD);
        txt1.setTypeface(TypefaceManager.Book(getApplicationContext()));
        txt2.setTypeface(TypefaceManager.Book(getApplicationContext()));
        txt3.setTypeface(TypefaceManager.Book(getApplicationContext()));
        saniye.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        saat.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        dakika.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        dogru.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        yanlis.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        bosum.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        puan.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        // The banner is added only when the "noads" preference is exactly "0"; any other value
        // leaves the adView container empty.
        if(PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")){
            final AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.LARGE_BANNER);
            mAdView.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(),"banner"));
            FrameLayout layout = (FrameLayout)findViewById(R.id.adView);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        Intent intent = getIntent();

        // All six extras must be present; otherwise the result views stay empty, the fields stay
        // null, and nothing is sent or stored. "gizle" is not part of this check.
        if (intent.hasExtra("saniye") && intent.hasExtra("ds")&& intent.hasExtra("ys")&& intent.hasExtra("bos")&& intent.hasExtra("tid")&& intent.hasExtra("point")) {


            ds=intent.getStringExtra("ds");
            ys=intent.getStringExtra("ys");
            bos=intent.getStringExtra("bos");
            tid=intent.getStringExtra("tid");
            point=intent.getStringExtra("point");
            saniyetxt=intent.getStringExtra("saniye");
            String gizle=intent.getStringExtra("gizle");


            // The value "evet" removes the reward button from the layout, so the reward path
            // cannot be started from this screen.
            if(gizle.equals("evet")){
                videopuan.setVisibility(View.GONE);
            }

            // The seconds become a date in UTC so that HH:mm:ss yields a duration rather than a
            // local clock time; for example "3725" gives 3725000 ms, formatted as "01:02:05". Any
            // parse failure leaves the three time views unchanged.
            try{
                final TimeZone tzUTC = TimeZone.getTimeZone("UTC");
                final java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("HH:mm:ss");
                f.setTimeZone(tzUTC);
                String formattedDate = f.format(new java.util.Date(Integer.parseInt(saniyetxt) * 1000));
                final String[] parts = formattedDate.split(":");

                saat.setText(parts[0]);
                dakika.setText(parts[1]);
                saniye.setText(parts[2]);
            } catch(Exception e) {}

            int dogrusay=Integer.parseInt(ds);
            int yanlissay=Integer.parseInt(ys);
            int bossay=Integer.parseInt(bos);
            // Example: ds "7", ys "2" and bos "1" give toplam 10.
            toplam=dogrusay+yanlissay+bossay;
            int pointr=Integer.parseInt(point);
            // Integer division truncates: 7*100/10 = 70, and 2 out of 3 gives 200/3 = 66.
            int puant=((dogrusay*100)/toplam);
            // Points are ds times the per-item value: ds 7 with point "5" gives 35.
            int puanr=dogrusay*pointr;


            puan.setText(String.valueOf(puant));
            tv_point.setText(String.valueOf(puanr));
            dogru.setText(String.valueOf(ds));
            yanlis.setText(String.valueOf(ys));
            bosum.setText(String.valueOf(bos));

            // "0" seconds means the result is only being reviewed, not a fresh attempt
            if(!saniyetxt.equals("0")) {
            // On API 24 and newer the answers are submitted through sendpoint; older devices load
            // a results URL in the web view instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sendpoint();
            } else {
                loadWebsite();
            }

            // The date is stored as day-month-year text formatted in the device locale.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            String tarih = df.format(new Date());

            // If a row for tid exists, its counter is incremented and its last counts and date are
            // overwritten; otherwise a new row is inserted with the counter set to 1. Values are
            // bound through ? placeholders.
            if (examcat.find(examcat.class,"tid = ?",tid).size()>0){
                examcat.executeQuery("UPDATE examcat SET cozulme=cozulme+1 , tarih=? ,ds=?, ys=?, bos=? WHERE tid=? ", tarih, ds, ys, bos, tid);
            }else{
                examcat.executeQuery("INSERT INTO examcat (tid,tarih,ds,ys,bos,cozulme) VALUES (?,?,?,?,?,1);", tid, tarih, ds, ys, bos);
            }}


        }


        bitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")){
                    // When ads are enabled but the interstitial has not finished loading, the user
                    // navigates straight away without waiting.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        // The listener is attached right after show(); on close it requests a
                        // fresh interstitial and then moves to categories.
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                mInterstitialAd.loadAd(adRequest);
                                IntentManager.goActivity(examresult.this, categories.class);
                            }
                        });


                    } else {
                        IntentManager.goActivity(examresult.this, categories.class);
                    }
                }else{
                    IntentManager.goActivity(examresult.this, categories.class);
                }

            }
        });

        // Opens listquestions with the same values and "saniye" set to "0", so if these values
        // return to this screen, onCreate skips submission and storage.
        sorularigor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(examresult.this, listquestions.class);

                intent.putExtra("ds",String.valueOf(ds));
                intent.putExtra("ys",String.valueOf(ys));
                intent.putExtra("bos",String.valueOf(bos));
                intent.putExtra("tid",tid);
                intent.putExtra("point",point);
                intent.putExtra("saniye", "0");

                startActivity(intent);
            }
        });

        // Opens a confirmation dialog; only the positive button continues to lladsonclick, and the
        // negative button just dismisses the dialog.
        videopuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContextThemeWrapper ctw = new ContextThemeWrapper(examresult.this, R.style.AlertDialogCustom);

                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);

                TextView text = new TextView(ctw);

                text.setTextColor(Color.WHITE);
                text.setText(getText(R.string.x2puan));
                text.setTextSize((int) getResources().getDimension(R.dimen.dp8));

                builder.setCustomTitle(text).setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        lladsonclick();
                    }
                })
                        .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                builder.show();
            }
        });


    }

    /**
     * Requests getjokerinfo first and continues only once a response arrives that parses as a JSON
     * object; its fields are never read. A network error or a non-JSON body ends the flow with no
     * message. If the rewarded ad is loaded it is shown; otherwise a toast is displayed.
     */
    void lladsonclick() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("getjokerinfo",PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (rewardedAd.isLoaded()) {

                                final Activity activityContext = examresult.this;
                                // Earning the reward runs getadsjoker and then reloads the ad;
                                // closing without a reward only reloads it; the opened and
                                // failed-to-show callbacks do nothing.
                                adCallback = new RewardedAdCallback() {


                                    @Override
                                    public void onRewardedAdOpened() {

                                    }

                                    @Override
                                    public void onRewardedAdClosed() {

                                        loadRewardedVideoAd();
                                    }

                                    @Override
                                    public void onUserEarnedReward(RewardItem reward) {

                                        getadsjoker();
                                        loadRewardedVideoAd();
                                    }




                                    @Override
                                    public void onRewardedAdFailedToShow(int errorCode) {

                                    }
                                };
                                rewardedAd.show(activityContext, adCallback);
                            } else {
                                SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.earnjoker_adsnotloaded));
                                // The span's scale is the dp0_5 dimension in pixels, so the toast
                                // text size depends on screen density.
                                builder.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsnotloaded).length(), 0);
                                Toast.makeText(examresult.this,builder,Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException ex) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });
        App.queue(getApplicationContext()).add(stringRequest);
    }

    /**
     * Recomputes the base points from ds and point, shows double that amount, and adds the single
     * amount to the stored total. Example: a base of 35 makes tv_point show 70, raises a stored
     * "100" to "135", and shows a toast reading "+35 …". The stored "point" must parse as an int.
     * The method ends by calling sendvideopuan.
     */
    void getadsjoker() {

        int point = Integer.parseInt(ds) * Integer.parseInt(this.point);


        tv_point.setText(String.valueOf(point*2));
        
        int total_point = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "point"));
        total_point += point;
        PreferencesManager.savePrefData(getApplicationContext(), "point", String.valueOf(total_point));
        sendvideopuan();

        SpannableStringBuilder builder = new SpannableStringBuilder("+" + point + " " + getString(R.string.puanekle));
        builder.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, ("+" + point + " " + getString(R.string.puanekle)).length(), 0);
        Toast.makeText(this,builder,Toast.LENGTH_SHORT).show();
    }

    /**
     * The URL is loaded only when a network is connected or connecting; otherwise the web view is
     * hidden. The apicode, counts, point, tid and toplam travel as query parameters.
     */
    private void loadWebsite() {

        webview   = findViewById(R.id.webview);

        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            webview.loadUrl(getString(R.string.puanurl)+"?apicode="+PreferencesManager.getPrefData(getApplicationContext(), "apicode")+"&dogru="+ds+"&yanlis="+ys+"&puan="+point+"&exam="+tid+"&toplam="+toplam);
        } else {
            webview.setVisibility(View.GONE);
        }

    }

    /**
     * Collects every tmpques row into {"answer":[{id,ans,uans,ansval},…]}, Base64-encodes its
     * UTF-8 bytes, and sends it with apicode, toplam and tid in a GET built by
     * URLGenerate.setSendAnsURL. With no rows, an empty array is still sent.
     */
    void sendpoint(){
        try {

            JSONObject obj = new JSONObject();
            JSONArray arr = new JSONArray();
            List<tmpques> posts = tmpques.listAll(tmpques.class);
            if (posts.size()>0){
                for (int i=0;i<posts.size();i++){
                    tmpques item=posts.get(i);
                    JSONObject jo = new JSONObject();
                    jo.put("id", item.getQid());
                    jo.put("ans", item.getAns());
                    jo.put("uans", item.getUans());
                    jo.put("ansval", item.getAnsval());
                    arr.put(jo);
                }}

            obj.put("answer", arr);

            String cevaplar = Base64.encodeToString(obj.toString().getBytes("UTF-8"), Base64.DEFAULT);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setSendAnsURL(PreferencesManager.getPrefData(getApplicationContext(), "apicode"),cevaplar, String.valueOf(toplam),tid),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int  msg= Integer.parseInt(jsonObject.getString("msg"));
                                // Only msg 1 overwrites the six cached preference values with the
                                // server's values; any other msg, a missing key or a failed parse
                                // leaves them as they were.
                                if (msg==1){
                                    PreferencesManager.savePrefData(getApplicationContext(), "point", jsonObject.getString("point"));
                                    PreferencesManager.savePrefData(getApplicationContext(), "joker", jsonObject.getString("joker"));
                                    PreferencesManager.savePrefData(getApplicationContext(), "examcount", jsonObject.getString("examcount"));
                                    PreferencesManager.savePrefData(getApplicationContext(), "examtrue", jsonObject.getString("examtrue"));
                                    PreferencesManager.savePrefData(getApplicationContext(), "examfalse", jsonObject.getString("examfalse"));
                                    PreferencesManager.savePrefData(getApplicationContext(), "rank", jsonObject.getString("rank"));
                                }

                            } catch (Exception e) {}
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

            });
            App.queue(getApplicationContext()).add(stringRequest);
        }  catch (Exception e) {
        }

    }

    /**
     * Builds the same payload as sendpoint but passes the literal "videopuan" in place of tid, and
     * saves only "point" on msg 1. When that response arrives, the server's value replaces the
     * local total that getadsjoker has just written.
     */
    void sendvideopuan(){

        try {

            JSONObject obj = new JSONObject();
            JSONArray arr = new JSONArray();
            List<tmpques> posts = tmpques.listAll(tmpques.class);
            if (posts.size()>0){
                for (int i=0;i<posts.size();i++){
                    tmpques item=posts.get(i);
                    JSONObject jo = new JSONObject();
                    jo.put("id", item.getQid());
                    jo.put("ans", item.getAns());
                    jo.put("uans", item.getUans());
                    jo.put("ansval", item.getAnsval());
                    arr.put(jo);
                }}

            obj.put("answer", arr);

            String cevaplar = Base64.encodeToString(obj.toString().getBytes("UTF-8"), Base64.DEFAULT);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setSendAnsURL(PreferencesManager.getPrefData(getApplicationContext(), "apicode"),cevaplar, String.valueOf(toplam),"videopuan"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int  msg= Integer.parseInt(jsonObject.getString("msg"));
                            if (msg==1){
                                PreferencesManager.savePrefData(getApplicationContext(), "point", jsonObject.getString("point"));


                            }

                        } catch (Exception e) {}
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

            });
            App.queue(getApplicationContext()).add(stringRequest);
        }  catch (Exception e) {
        }
        // The button is hidden whether or not the request was queued, so the reward path can be
        // used once for each time this screen is created.
        videopuan.setVisibility(View.GONE);


    }




    /**
     * Uses the "reward" preference as the unit id and reports the load result to the
     * adLoadCallback field; lladsonclick checks isLoaded on this instance before showing it.
     */
    private void loadRewardedVideoAd() {
        rewardedAd = new RewardedAd(this,PreferencesManager.getPrefData(getApplicationContext(), "reward"));
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    /**
     * The back key goes to categories through IntentManager instead of using the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        IntentManager.goActivity(examresult.this, categories.class);
    }

}
