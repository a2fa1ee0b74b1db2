/*
 * Shows the result of a random exam. It reads the counts, point value and elapsed seconds from the
 * launching Intent, fills the result views and logs the result to the rndexamlog table. It then
 * reports the answers held in tmpques to the server on Android N and later, or loads a points page
 * in a WebView on older versions. The finish button may show an interstitial before going to
 * rndcategories. The bonus button fetches getjokerinfo, then shows a rewarded ad whose reward runs
 * getadsjoker, which credits the bonus locally and reports it through sendvideopuan. The fields
 * ds, point and toplam set in onCreate are read again by those later methods, so those methods
 * need onCreate to have found all six extras.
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
import android.text.Spannable;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Dbmodels.rndexamlog;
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

public class rndexamresult extends AppCompatActivity {
    /**
     * Views are bound once in onCreate; the click listeners, getadsjoker and sendvideopuan read or
     * change them later, so they must be bound before any of those can run.
     */
    TextView tv_title, tv_subtitle, tv_point,dogru,yanlis,bosum,bitir,puan,timetxt,txt1,txt2,txt3,saniye,dakika,saat,videopuan;
    WebView webview;
    /**
     * Raw Intent extras kept as strings; ds and point are parsed again in getadsjoker to recompute
     * the bonus, so they must stay numeric for the whole life of the screen.
     */
    String ds,ys,bos,cat,point,saniyetxt;
    InterstitialAd mInterstitialAd;
    /**
     * Sum of the three counts, computed in onCreate and sent as the question total by both
     * sendpoint and sendvideopuan.
     */
    int toplam;

    /**
     * Replaced by a new instance on every loadRewardedVideoAd call, so each show uses a freshly
     * loaded ad.
     */
    private RewardedAd rewardedAd;
    RewardedAdLoadCallback adLoadCallback;
    /**
     * Built anew each time an ad is shown in lladsonclick; its reward and close handlers both
     * start loading the next ad.
     */
    RewardedAdCallback adCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rndexamresult);
        // Sends one screen-view hit to the app's analytics tracker each time the activity is
        // created.
        Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        t.setScreenName(getString(R.string.app_name));
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // Starts loading the rewarded ad early, so it may already be loaded when the user taps the
        // bonus button.
        loadRewardedVideoAd();

        tv_title = findViewById(R.id.tv_title);
        tv_subtitle = findViewById(R.id.tv_subtitle);
        tv_point = findViewById(R.id.tv_point);
        dogru = findViewById(R.id.dogru);
        yanlis = findViewById(R.id.yanlis);
        bosum = findViewById(R.id.bosum);
        puan = findViewById(R.id.puan);
        bitir = findViewById(R.id.bitir);
        timetxt = findViewById(R.id.timetxt);
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        saniye = findViewById(R.id.saniye);
        saat = findViewById(R.id.saat);
        dakika = findViewById(R.id.dakika);
        videopuan = findViewById(R.id.videopuan);

        tv_title.setTypeface(TypefaceManager.Light(getApplicationContext()));
        tv_subtitle.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_point.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        bitir.setTypeface(TypefaceManager.Light(getApplicationContext()));
        timetxt.setTypeface(TypefaceManager.Light(getApplicationContext()));
        txt1.setTypeface(TypefaceManager.Book(getApplicationContext()));
        txt2.setTypeface(TypefaceManager.Book(getApplicationContext()));
        txt3.setTypeface(TypefaceManager.Book(getApplicationContext()));
        saniye.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        saat.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        dakika.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        videopuan.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        dogru.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        yanlis.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        bosum.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        puan.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        // Runs after the Medium typeface set above, so the bonus label ends up in the Light face
        // drawn bold.
        videopuan.setTypeface(TypefaceManager.Light(getApplicationContext()), Typeface.BOLD);
        // A large banner is added only when the noads preference is exactly "0"; its ad unit id
        // comes from the banner preference, and it is placed inside the adView FrameLayout.
        if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")){
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.LARGE_BANNER);
            adView.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(), "banner"));
            FrameLayout layout = findViewById(R.id.adView);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        Intent intent = getIntent();



        // All six extras must be present; otherwise the views keep their layout text, and no
        // server report, WebView load or log row is made.
        if(intent.hasExtra("saniye") && intent.hasExtra("ds") && intent.hasExtra("ys") && intent.hasExtra("bos") && intent.hasExtra("cat") && intent.hasExtra("point")){
            ds = intent.getStringExtra("ds");
            ys = intent.getStringExtra("ys");
            bos = intent.getStringExtra("bos");
            cat = intent.getStringExtra("cat");
            point = intent.getStringExtra("point");
            saniyetxt = intent.getStringExtra("saniye");

            //Get saniye from intent start
            try{
                // Formats the elapsed seconds as a UTC time of day, so for example 3725 seconds
                // gives 01:02:05, which is split into hours, minutes and seconds. If parsing
                // fails, the catch leaves those three views unchanged.
                TimeZone tz = TimeZone.getTimeZone("UTC");
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                df.setTimeZone(tz);
                String time = df.format(new Date(Integer.parseInt(saniyetxt)*1000));
                String[] parts = time.split(":");
                saat.setText(parts[0]);
                dakika.setText(parts[1]);
                saniye.setText(parts[2]);
            } catch (Exception e){}
            //Get saniye from intent end
            //Get count start

            int correct = Integer.parseInt(ds);
            int wrong = Integer.parseInt(ys);
            int blank = Integer.parseInt(bos);
            // toplam is the divisor below, so the three counts must not sum to zero.
            toplam = correct + wrong + blank;

            int qpoint = Integer.parseInt(point);
            // The score is the correct count times the per-question point. The percentage uses
            // integer division: 7 correct, 2 wrong and 1 blank give toplam 10 and percent 70, and
            // with point 5 the score is 35.
            int currentpoint = correct*qpoint;
            int percent = correct*100/toplam;
            puan.setText(String.valueOf(percent));
            tv_point.setText(String.valueOf(currentpoint));
            //Get count end

            dogru.setText(String.valueOf(ds));
            yanlis.setText(String.valueOf(ys));
            bosum.setText(String.valueOf(bos));


            // Only one path runs: the JSON answer report on Android N and later, or the WebView
            // points page on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                sendpoint();
            } else {
                loadWebsite();
            }

            // The log row stores the date as day-month-year in the default locale, together with
            // the raw count strings and the computed score.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date now = new Date();
            String tarih = simpledateformat.format(now);

            rndexamlog.executeQuery("INSERT INTO rndexamlog (cat,tarih,ds,ys,bos,puan) VALUES (?,?,?,?,?,?);",
                    cat, tarih, ds, ys, bos, String.valueOf(currentpoint));

        }
        bitir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches end in rndcategories: directly when no interstitial is loaded, or
                // through onAdClosed after the ad is dismissed.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                } else {
                    IntentManager.goActivity(rndexamresult.this, rndcategories.class);
                }
            }
        });
        // Asks for confirmation before the bonus flow; only the positive button calls
        // lladsonclick, and the negative button just closes the dialog.
        videopuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper ctw = new ContextThemeWrapper(rndexamresult.this, R.style.AlertDialogCustom);
                AlertDialog.Builder adb = new AlertDialog.Builder(ctw);
                TextView title = new TextView(ctw);
                title.setTextColor(Color.WHITE);
                title.setText(getText(R.string.x2puan));
                title.setTextSize((int)getResources().getDimension(R.dimen.dp8));
                adb.setCustomTitle(title);
                adb.setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        lladsonclick();
                    }
                }).setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
                adb.show();
            }
        });
        // The interstitial is created and starts loading after the listeners are attached, but
        // still within onCreate, so it exists before any click can reach it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(), "interstitial5"));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClicked() {
            }


            @Override
            public void onAdClosed() {
                IntentManager.goActivity(rndexamresult.this, rndcategories.class);
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    /**
     * Creates a new RewardedAd for the unit id stored in the reward preference and starts loading
     * it with adLoadCallback.
     */
    private void loadRewardedVideoAd() {
        rewardedAd = new RewardedAd(this,
                PreferencesManager.getPrefData(getApplicationContext(), "reward"));


        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Sends a GET for getjokerinfo first; the rewarded ad or the not-loaded toast appears only
     * after a response arrives that parses as a JSON object. A network error or a non-JSON body
     * ends the flow silently.
     */
    void lladsonclick() {

        RequestQueue queue = App.queue(getApplicationContext());

        StringRequest jokerResponseRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("getjokerinfo", PreferencesManager.getPrefData(getApplicationContext(),"apicode")), new Response.Listener<String>() {
            @Override
            public void onResponse(String jokerResponse) {
                try {
                    JSONObject responseobject = new JSONObject(jokerResponse);

                    // When the ad is not loaded yet, a toast tells the user instead, and nothing
                    // is credited.
                    if (rewardedAd.isLoaded()) {
                        Activity activityContext = rndexamresult.this;
                        adCallback = new RewardedAdCallback() {
                            @Override
                            public void onRewardedAdClosed() {
                                // Ad closed.
                                loadRewardedVideoAd();
                            }

                            @Override
                            public void onUserEarnedReward(RewardItem reward) {
                                // User earned reward.
                                getadsjoker();
                                // Reloads right after crediting, so a later tap can find a loaded
                                // ad.
                                loadRewardedVideoAd();
                            }

                            @Override
                            public void onRewardedAdFailedToShow(int errorCode) {
                                // Ad failed to display
                            }

                            @Override
                            public void onRewardedAdOpened() {
                                // Ad opened.
                            }
                        };
                        rewardedAd.show(activityContext, adCallback);
                    } else {
                        Spannable spanRewardNotLoaded = new SpannableStringBuilder(getString(R.string.earnjoker_adsnotloaded));
                        // The span scales the whole toast text by the dp0_5 dimension value.
                        spanRewardNotLoaded.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsnotloaded).length(), 0);
                        Toast.makeText(rndexamresult.this, spanRewardNotLoaded, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(jokerResponseRequest);
    }

    /**
     * The bonus equals the base score again: with ds 7 and point 5, addpoint is 35, the shown
     * total becomes 70, and a stored point of 100 becomes 135. The stored point must parse as an
     * int.
     */
    void getadsjoker() {
        int addpoint = Integer.parseInt(ds) * Integer.parseInt(point);
        // The shown total doubles; the bonus added to the stored points is one more round of the earned points
        tv_point.setText(String.valueOf(addpoint * 2));
        int currentpoint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(),"point"));
        int setpoint = currentpoint + addpoint;
        PreferencesManager.savePrefData(getApplicationContext(),"point",String.valueOf(setpoint));
        // Reports the bonus to the server; if that reply carries msg 1, its point value overwrites
        // the local sum saved just above.
        sendvideopuan();

        String rewardpoint = "+"+addpoint + " " + getString(R.string.puanekle);
        Spannable spanReward = new SpannableStringBuilder(rewardpoint);
        spanReward.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, rewardpoint.length(), 0);

        Toast toast = Toast.makeText(this,spanReward, Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Loads the points page only when an active network is connected or connecting; otherwise the
     * WebView is hidden, so no empty page is left on screen.
     */
    private void loadWebsite() {
        webview=(WebView)findViewById(R.id.webview);
        ConnectivityManager connectivityManager = (ConnectivityManager)getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo!=null && networkInfo.isConnectedOrConnecting()) {
            // The query string carries the apicode preference, the ds and ys counts, the
            // per-question point and a fixed exam value of 5.
            webview.loadUrl(getString(R.string.puanurl)+"?apicode="+PreferencesManager.getPrefData(getApplicationContext(),"apicode")+"&dogru="+ds+"&yanlis="+ys+"&puan="+point+"&exam=5");
        } else {
            webview.setVisibility(View.GONE);
        }
    }
    /**
     * Builds {"answer":[...]} with one object per tmpques row holding its id, ans, uans and
     * ansval, encodes the UTF-8 JSON as Base64, and sends it with toplam and the "random" tag. An
     * empty table yields an empty array.
     */
    void sendpoint() {
        // API send request
        try {
            JSONObject sendans = new JSONObject();
            JSONArray sendans_ques = new JSONArray();
            List<tmpques> tmp_ques = tmpques.listAll(tmpques.class);
            if(tmp_ques.size()>0){
                for(int j=0; j<tmp_ques.size(); j++){
                    tmpques sans = tmp_ques.get(j);
                    JSONObject objqid = new JSONObject();
                    objqid.put("id",sans.getQid());
                    objqid.put("ans",sans.getAns());
                    objqid.put("uans", sans.getUans());
                    objqid.put("ansval", sans.getAnsval());
                    sendans_ques.put(objqid);
                }
            }
            sendans.put("answer",sendans_ques);
            final String postanswer = Base64.encodeToString(sendans.toString().getBytes("UTF-8"), Base64.DEFAULT);
            RequestQueue queue = App.queue(getApplicationContext());
            StringRequest sendPointAnswerRequest = new StringRequest(Request.Method.GET, URLGenerate.setSendAnsURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode"),
                    postanswer,String.valueOf(toplam),"random"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject pointobject = new JSONObject(response);
                        int msg = Integer.parseInt(pointobject.getString("msg"));
                        // Only msg 1 updates the stored profile values, and each of the six keys
                        // is replaced with the server's value. Any other msg, a parse failure or a
                        // network error leaves the preferences as they were.
                        if(msg == 1) {
                            PreferencesManager.savePrefData(getApplicationContext(), "point", pointobject.getString("point"));
                            PreferencesManager.savePrefData(getApplicationContext(), "joker", pointobject.getString("joker"));
                            PreferencesManager.savePrefData(getApplicationContext(), "examcount", pointobject.getString("examcount"));
                            PreferencesManager.savePrefData(getApplicationContext(), "examtrue", pointobject.getString("examtrue"));
                            PreferencesManager.savePrefData(getApplicationContext(), "examfalse", pointobject.getString("examfalse"));
                            PreferencesManager.savePrefData(getApplicationContext(), "rank", pointobject.getString("rank"));
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            queue.add(sendPointAnswerRequest);

        } catch (Exception e){}
        // End of API send request
    }
    /**
     * Sends the same Base64 answer payload as sendpoint but tagged "videopuan", and applies a msg
     * 1 reply to the same six preferences.
     */
    void sendvideopuan() {
        // API send request
        try {
            JSONObject sendans = new JSONObject();
            JSONArray sendans_ques = new JSONArray();
            List<tmpques> tmp_ques = tmpques.listAll(tmpques.class);
            if(tmp_ques.size()>0){
                for(int j=0; j<tmp_ques.size(); j++){
                    tmpques sans = tmp_ques.get(j);
                    JSONObject objqid = new JSONObject();
                    objqid.put("id",sans.getQid());
                    objqid.put("ans",sans.getAns());
                    objqid.put("uans", sans.getUans());
                    objqid.put("ansval", sans.getAnsval());
                    sendans_ques.put(objqid);
                }
            }
            sendans.put("answer",sendans_ques);
            final String postanswer = Base64.encodeToString(sendans.toString().getBytes("UTF-8"), Base64.DEFAULT);
            RequestQueue queue = App.queue(getApplicationContext());
            StringRequest sendPointAnswerRequest = new StringRequest(Request.Method.GET, URLGenerate.setSendAnsURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode"),
                    postanswer,String.valueOf(toplam),"videopuan"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject pointobject = new JSONObject(response);
                        int msg = Integer.parseInt(pointobject.getString("msg"));
                        if(msg == 1) {
                            PreferencesManager.savePrefData(getApplicationContext(), "point", pointobject.getString("point"));
                            PreferencesManager.savePrefData(getApplicationContext(), "joker", pointobject.getString("joker"));
                            PreferencesManager.savePrefData(getApplicationContext(), "examcount", pointobject.getString("examcount"));
                            PreferencesManager.savePrefData(getApplicationContext(), "examtrue", pointobject.getString("examtrue"));
                            PreferencesManager.savePrefData(getApplicationContext(), "examfalse", pointobject.getString("examfalse"));
                            PreferencesManager.savePrefData(getApplicationContext(), "rank", pointobject.getString("rank"));
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            queue.add(sendPointAnswerRequest);

        } catch (Exception e){}
        // Runs after the try block whatever the request outcome, so the bonus button disappears
        // and the bonus can be claimed only once per screen display.
        videopuan.setVisibility(View.GONE);
        // End of API send request
    }

    /**
     * Back always goes to rndcategories; super is not called, so the default back behaviour does
     * not run.
     */
    @Override
    public void onBackPressed() {
        IntentManager.goActivity(rndexamresult.this, rndcategories.class);
    }
}
