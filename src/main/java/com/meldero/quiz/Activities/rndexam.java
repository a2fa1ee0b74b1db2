/*
 * Runs a multiple-choice exam over a server-supplied random question set for one category, one
 * question at a time, while a handler counts elapsed seconds. onCreate clears the temporary answer
 * table and calls inits, which fetches the questions; their arrival calls sorucek, which shows the
 * question at index soruid. Tapping an option writes it to tmpques and to the preference answer
 * map, and refresh recounts correct and wrong answers from that map. The 50/50 and audience jokers
 * spend a shared "joker" balance kept in preferences, only after the server confirms, and a
 * rewarded ad can add one joker. bitir stops the counter and passes the counts and elapsed seconds
 * to the result screen.
 */
package com.meldero.quiz.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.Dbmodels.favqueslog;
import com.meldero.quiz.Dbmodels.tmpques;
import com.meldero.quiz.Models.catquestions;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.github.chrisbanes.photoview.PhotoView;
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

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is held in package-visible fields that the callbacks share. soruid selects the
 * question, and the opt*txt/answertxt/quesid snapshot taken by sorucek is what every click handler
 * and joker reads.
 */
public class rndexam extends AppCompatActivity {
    /**
     * These views only ever show the letters A–E, which sorucek sets. The option wording itself is
     * kept in opt1txt..opt5txt.
     */
    TextView opt1,opt2,opt3,opt4,opt5;
    /**
     * soruid is a zero-based index into questionlist. ds and ys are the correct and wrong counts
     * that refresh rebuilds. maxlimit is the number of removable wrong options found by
     * setJoker5050, which its response callback reads later.
     */
    int soruid=0,ds=0,ys=0,maxlimit;
    /**
     * All three are parsed again from preferences each time a joker is used. jokerint is the
     * balance, and joker5050 and jokerseyirci are the costs subtracted from it on success.
     */
    Integer jokerint,joker5050, jokerseyirci;
    TextView exam_ques_txt,exam_false_txt,exam_true_txt,jokersayisi;

    /**
     * Replaced with a new, empty list by getquestions and filled only when the server response
     * arrives, so it stays empty until then.
     */
    ArrayList<catquestions> questionlist;

    ImageView exam_5050,exam_seyirci,exam_back,exitexam,exam_wrong,exam_ads,exam_next,favimg;
    /**
     * Copy of the current question's fields, refreshed by sorucek on every navigation. questiontxt
     * is used as the image location, not as display text.
     */
    String   questiontxt, opt1txt, opt2txt, opt3txt, opt4txt, opt5txt, answertxt, quesid,adstxt,limit,cat;
    AssetFileDescriptor afd;
    /**
     * Holds only the player created by the latest setSound call. stopsound stops and releases it.
     */
    MediaPlayer mp;
    /**
     * Shuffled list of the wrong, non-empty option texts, built by setJoker5050 and consumed and
     * cleared in its response callback.
     */
    List<String> opts;
    private AdView mAdView;
    CountDownTimer cdt;
    /**
     * Elapsed exam time in whole seconds, incremented once a second by the handler loop started in
     * onCreate.
     */
    int saniye;
    Handler handler;
    InterstitialAd mInterstitialAd;
    LinearLayout ll_ads;
    private RewardedAd rewardedAd;
    RewardedAdCallback adCallback;
    RewardedAdLoadCallback adLoadCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rndexam);
        // Reports a screen view for this activity to the analytics tracker kept by the application
        // object.
        Tracker mTracker = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        mInterstitialAd = new InterstitialAd(rndexam.this);
        // The ad unit id comes from preferences, so it is only as valid as the value stored under
        // "interstitialsuresiz".
        mInterstitialAd.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(),"interstitialsuresiz"));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Wipes answers left from any earlier exam so that the per-question rows written by option
        // taps belong only to this run.
        tmpques.executeQuery("DELETE FROM tmpques");
        inits();
        saniye=0;
        handler=new Handler();
        // A self-reposting Runnable gives a one-second tick. It keeps running until bitir or
        // onDestroy removes the handler's callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saniye++;
                // Reposting from inside run keeps the loop alive. Without this line saniye would
                // reach 1 and stop.
                handler.postDelayed(this, 1000);
            }
        }, 1000);
        // The banner is added only when the "noads" preference is exactly "0". Any other value,
        // such as "1", leaves the adView container empty.
        if (PreferencesManager.getPrefData(getApplicationContext(),"noads").equals("0")) {
            AdView adView = new AdView(rndexam.this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(),"banner"));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
                adView.loadAd(adRequest1);
            }
            ((LinearLayout)findViewById(R.id.adView)).addView(adView);
        }

        // Starts loading the rewarded ad that lladsonclick shows when the user asks to earn a
        // joker.
        loadRewardedVideoAd();
        question=(ImageView)findViewById(R.id.questionImage);
        questionImage=(ImageView)findViewById(R.id.questionImage);
        ll_ads=(LinearLayout)findViewById(R.id.ll_ads);
        // Tapping the ads strip only opens a confirmation dialog. The server check and ad display
        // happen in lladsonclick, and only after the positive button.
        ll_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper cntw = new ContextThemeWrapper(rndexam.this, R.style.AlertDialogCustom);
                AlertDialog.Builder builder = new AlertDialog.Builder(cntw);
                TextView title = new TextView(cntw);
                title.setTextColor(Color.WHITE);
                title.setText(getText(R.string.reklamizle));
                title.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                builder.setCustomTitle(title)
                        .setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                lladsonclick();
                            }
                        })
                        .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                builder.show();
            }
        });
        question = (ImageView) findViewById(R.id.questionImage);
    }

    /**
     * Advances to the next question, or ends the exam when the next button's tag contains "Bitir".
     * sorucek sets that tag on the last question. On question indexes 1, 9, 17, 25, 33 and 41,
     * when ads are enabled and an interstitial is loaded, the move is deferred until the ad
     * closes. In every other case it happens at once.
     */
    public void gonext(View v){
        // An interstitial is shown on certain question indexes before moving on
        if (soruid == 1 || soruid == 9 || soruid == 17|| soruid == 25|| soruid == 33|| soruid == 41) {
            // Both conditions must hold to show the ad. For example, noads "1" with a loaded ad
            // skips to the branch at 183 and advances immediately.
            if ((PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) & (mInterstitialAd.isLoaded())) {
                mInterstitialAd.show();
                // The closed callback does two jobs: it loads the next interstitial for a later
                // checkpoint and performs the move that was held back while the ad was on screen.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        if (exam_next.getTag().toString().contains("Bitir")) {
                            bitir();
                        } else {
                            soruid++;
                            sorucek();
                        }
                    }
                });
            } else if (!mInterstitialAd.isLoaded()) {
                // No ad is ready, so the exam moves on right away rather than waiting for one.
                if (exam_next.getTag().toString().contains("Bitir")) {
                    bitir();
                } else {
                    soruid++;
                    sorucek();
                }
            } else if (mInterstitialAd.isLoaded()) {
                if (exam_next.getTag().toString().contains("Bitir")) {
                    bitir();
                } else {
                    soruid++;
                    sorucek();
                }
            }
        } else {
        // Index is not an ad checkpoint: finish on the last question, otherwise step forward and
        // redraw.
        if (exam_next.getTag().toString().contains("Bitir")) {
            bitir();
        }else {
            soruid++;
            sorucek();
        }
        }
    }

    /**
     * Creates a fresh RewardedAd from the "reward" ad unit preference and starts loading it. It is
     * called again after each ad closes or pays out, so a new ad is ready for the next request.
     */
    private void loadRewardedVideoAd() {
        rewardedAd = new RewardedAd(this,
                PreferencesManager.getPrefData(getApplicationContext(),"reward"));
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Asks the server whether an ad joker can be earned now before showing a rewarded ad. A
     * positive "kalansure" means the user must wait, and the "kalansure1" text is shown with a
     * retry message. Otherwise the loaded ad is shown, or a not-loaded message appears. JSON
     * errors and network failures are silently ignored.
     */
    void lladsonclick(){

        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest showjokerReq = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("getjokerinfo",PreferencesManager.getPrefData(getApplicationContext(),"apicode")), //REQUEST URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jokerinfo = new JSONObject(response);
                            String kalansure1= jokerinfo.getString("kalansure1");
                            // A non-numeric "kalansure" throws NumberFormatException, which the
                            // JSONException catch below does not handle.
                            Integer kalansure = Integer.parseInt(jokerinfo.getString("kalansure"));
                            if (kalansure > 0) {
                                String toast = kalansure1 + " sonra tekrar deneyin!";
                                SpannableStringBuilder biggerText = new SpannableStringBuilder(toast);
                                // The span scales the text by the numeric value of the dp0_5
                                // dimension in pixels, so the toast size changes with screen
                                // density.
                                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, toast.length(), 0);
                                Toast.makeText(rndexam.this, biggerText, Toast.LENGTH_SHORT).show();
                            }else if (rewardedAd.isLoaded()) {
                                Activity activityContext = rndexam.this;
                                adCallback = new RewardedAdCallback() {
                                    @Override
                                    public void onRewardedAdClosed() {
                                        loadRewardedVideoAd();
                                    }

                                    @Override
                                    public void onUserEarnedReward(@NonNull RewardItem reward) {
                                        getadsjoker ();
                                        loadRewardedVideoAd();
                                    }

                                    @Override
                                    public void onRewardedAdOpened() {
                                    }

                                    @Override
                                    public void onRewardedAdFailedToShow(int errorCode) {
                                    }
                                };
                                rewardedAd.show(activityContext, adCallback);
                            } else {
                                String toast = getString(R.string.earnjoker_adsnotloaded);
                                SpannableStringBuilder biggerText = new SpannableStringBuilder(toast);
                                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsnotloaded).length(), 0);
                                Toast.makeText(rndexam.this, biggerText, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        queue.add(showjokerReq); //send req
    }


    /**
     * Asks the server to credit one ad joker. Only when it answers msg 1 is the local "joker"
     * balance raised by one, for example "3" to "4". The label and a confirmation toast are then
     * updated. Other replies, bad JSON and network errors change nothing.
     */
    void getadsjoker() {
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest getadsjokerSR = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("addadsjoker", PreferencesManager.getPrefData(getApplicationContext(), "apicode")), //REQUEST URL
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject getads = new JSONObject(response);
                            Integer msg = Integer.parseInt(getads.getString("msg"));
                            // The current balance is read from preferences at response time, not
                            // cached, so the increment uses the latest stored value.
                            jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                            if (msg == 1) {
                                PreferencesManager.savePrefData(getApplicationContext(), "joker",String.valueOf(jokerint + 1));
                                jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                                String toast = getString(R.string.earnjoker_adsok);
                                SpannableStringBuilder biggerText = new SpannableStringBuilder(toast);
                                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsok).length(), 0);
                                Toast.makeText(rndexam.this, biggerText, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        queue.add(getadsjokerSR); //send req
    }
    /**
     * Plays the asset named fname plus ".mp3", so "s_true" plays "s_true.mp3". It plays only when
     * the "sound" preference is true. A new MediaPlayer is created each time and replaces mp, and
     * any failure is swallowed so the exam continues silently.
     */
    void setSound(String fname){
        if (PreferencesManager.getBoolPrefData(getApplicationContext(),"sound",false)) {
            try {
                afd = getAssets().openFd(fname + ".mp3");
                mp = new MediaPlayer();
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed once setDataSource has taken the offset and length.
                // prepare then runs synchronously before start.
                afd.close();
                mp.prepare();
                mp.start();
            } catch (Exception e) {
            }
        }
    }
    /**
     * Stops and releases the last player, but only while the "sound" preference is on. Exceptions,
     * for example from a player already released, are caught and ignored.
     */
    void stopsound(){
        if (PreferencesManager.getBoolPrefData(getApplicationContext(),"sound",false)) {
            try {
                if (mp != null) {
                    mp.stop();
                    mp.release();
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Rebuilds both counters from the whole preference answer map, not by incrementing. Entries
     * are keyed by question id, so changing an answer replaces its mark. For example {q1:+, q2:-,
     * q3:+} gives ds 2 and ys 1. Values other than "+" or "-" count toward neither.
     */
    void refresh(){
        Map<String, ?> data = PreferencesManager.getAllAnsData(getApplicationContext());
        ds=0;ys=0;
        for(Map.Entry<String, ?> entry : data.entrySet()) {
            if (entry.getValue().toString().equals("+")) {ds = ds + 1;}
            if (entry.getValue().toString().equals("-")) {ys = ys + 1;}
        }
        exam_false_txt.setText(String.valueOf(ys));
        exam_true_txt.setText(String.valueOf(ds));
    }
    void inits(){
        // Clearing stored answers first makes refresh start from zero for this exam.
        PreferencesManager.delAllAnsData(getApplicationContext());
        question=(ImageView)findViewById(R.id.questionImage);
        opt1= (TextView) findViewById(R.id.opt1);
        opt2= (TextView) findViewById(R.id.opt2);
        opt3= (TextView) findViewById(R.id.opt3);
        opt4= (TextView) findViewById(R.id.opt4);
        opt5= (TextView) findViewById(R.id.opt5);
        exam_true_txt=(TextView)findViewById(R.id.exam_true_txt);
        exam_false_txt=(TextView)findViewById(R.id.exam_false_txt);
        exam_ques_txt=(TextView)findViewById(R.id.exam_ques_txt);
        jokersayisi=(TextView)findViewById(R.id.jokersayisi);

        exam_wrong=(ImageView)findViewById(R.id.exam_wrong);
        exam_next=(ImageView)findViewById(R.id.exam_next);
        exam_ads=(ImageView)findViewById(R.id.exam_ads);
        favimg=(ImageView)findViewById(R.id.favimg);
        exam_5050=(ImageView)findViewById(R.id.exam_5050);
        exam_seyirci=(ImageView)findViewById(R.id.exam_seyirci);
        exam_back=(ImageView)findViewById(R.id.exam_back);
        exitexam=(ImageView)findViewById(R.id.exitexam);

        exam_ques_txt.setTypeface(TypefaceManager.BookItalic(getApplicationContext()));
        exam_false_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        exam_true_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        jokersayisi.setTypeface(TypefaceManager.Book(getApplicationContext()));

        // Shows the stored joker balance as saved, without parsing it.
        jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(),"joker"));

        Intent i = getIntent();
        // Both "limit" and "cat" extras are required. Without them the user is sent back to the
        // category list and no listeners are attached.
        if (i.hasExtra("limit")&&i.hasExtra("cat")) {
            limit =i.getStringExtra("limit");
            cat =i.getStringExtra("cat");
            getquestions();
            setclickevents();
            // Each call wires one option view. Each call also reassigns the same two joker button
            // listeners, so the listeners from the last call stay in effect.
            optclick(opt1);
            optclick(opt2);
            optclick(opt3);
            optclick(opt4);
            optclick(opt5);
        }else{
            IntentManager.goActivity(rndexam.this, rndcategories.class);
        }
    }
        /**
         * Ends the exam by stopping the seconds counter and opening the result screen. bos is the
         * unanswered count, for example 10 questions with 6 correct and 3 wrong gives 1. Every
         * extra is passed as a String. finish removes this screen from the back stack.
         */
        void bitir(){
        try {
            handler.removeCallbacksAndMessages(null);
        }catch (Exception e){}
        Intent goresult = new Intent(rndexam.this, rndexamresult.class);
        goresult.putExtra("ds", String.valueOf(ds));
        goresult.putExtra("ys", String.valueOf(ys));
        // Uses the ds and ys from the last refresh, so taps and navigation before this call decide
        // the counts.
        goresult.putExtra("bos", String.valueOf(questionlist.size() - ds - ys));
        goresult.putExtra("point",PreferencesManager.getPrefData(getApplicationContext(),"rndcatpoint"));
        goresult.putExtra("cat", cat);
        goresult.putExtra("saniye", String.valueOf(saniye));
        startActivity(goresult);
        finish();
    }
    /**
     * Converts a dp size to whole pixels for the current display. For example, 15 dp at density
     * 2.0 gives 30.
     */
    public int dptoint(Integer size){
       return  (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics()));
    }
  /**
   * Shows the question at soruid, which must be a valid index into a non-empty questionlist. It
   * updates the "n / total" header and the finish tag, copies the question's fields into the
   * shared snapshot, resets the option views and jokers, sets the favourite icon and stops any
   * playing sound.
   */
  void sorucek(){
      // soruid is zero-based, so the header adds one. For example, index 2 of 10 shows "3 / 10".
      String soruindex=String.valueOf(soruid+1)+" / "+String.valueOf(questionlist.size());
      exam_ques_txt.setText(soruindex);
      // Marks the last question for gonext. With 10 questions, soruid 9 gives 10 >= 10, so the tag
      // becomes "Bitir" and the next tap finishes the exam.
      if ((soruid + 1) >= (questionlist.size())){ exam_next.setTag("Bitir"); }else{ exam_next.setTag("İleri"); }
      questiontxt=questionlist.get(soruid).getQuestion();
      opt1txt=questionlist.get(soruid).getOpt1();
      opt2txt=questionlist.get(soruid).getOpt2();
      opt3txt=questionlist.get(soruid).getOpt3();
      opt4txt=questionlist.get(soruid).getOpt4();
      opt5txt=questionlist.get(soruid).getOpt5();
      answertxt=questionlist.get(soruid).getAnswer();
      quesid=questionlist.get(soruid).getId();
      adstxt=questionlist.get(soruid).getAds();
      // The tap handlers compare answertxt with this visible label after removeval. With these
      // labels, correctness depends on the stored answer matching the letter shown.
      opt1.setText("A");opt2.setText("B");opt3.setText("C");opt4.setText("D");opt5.setText("E");
      PhotoView image = (PhotoView)findViewById(R.id.questionImage);
      // A drawable is set from questiontxt as a local path right away. The background task below
      // then replaces it with the bitmap downloaded from the same string.
      image.setImageDrawable(Drawable.createFromPath(questiontxt));
      new DownloadImageTask((ImageView) findViewById(R.id.questionImage))
              .execute(questiontxt);
      LinearLayout.LayoutParams vgImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      LinearLayout.LayoutParams viewPaddingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Must run after the opt*txt fields are refreshed above, because it hides options by their
      // new text.
      optclear();
      // The favourite icon reflects whether a favqueslog row exists for this question id.
      if (favqueslog.find(favqueslog.class, "soruid = ?",quesid).size() > 0) {
          favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
      }else{
          favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
      }
      stopsound();
  }

    /**
     * Restores a fresh question state: both jokers visible, every option enabled with the default
     * background. An option whose text is the fixed marker string is hidden. Option 1 becomes
     * INVISIBLE and keeps its space, while options 2–5 become GONE and collapse.
     */
    void optclear(){
        exam_5050.setVisibility(View.VISIBLE);
        exam_seyirci.setVisibility(View.VISIBLE);
        opt1.setEnabled(true);opt2.setEnabled(true);opt3.setEnabled(true);opt4.setEnabled(true);opt5.setEnabled(true);
        opt1.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt2.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt3.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt4.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt5.setBackground(getDrawable(R.drawable.oval_exam_opt));
        if (opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opt1.setVisibility(View.INVISIBLE);}else{opt1.setVisibility(View.VISIBLE);}
        if (opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opt2.setVisibility(View.GONE);}else{opt2.setVisibility(View.VISIBLE);}
        if (opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opt3.setVisibility(View.GONE);}else{opt3.setVisibility(View.VISIBLE);}
        if (opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opt4.setVisibility(View.GONE);}else{opt4.setVisibility(View.VISIBLE);}
        if (opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opt5.setVisibility(View.GONE);}else{opt5.setVisibility(View.VISIBLE);}
        setoptpaddings();
    }
    void setoptpaddings(){
        int i2=Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics()));
    }
    /**
     * Removes every occurrence of "A) " through "E) ", not just a leading one. For example "B)
     * Paris" becomes "Paris", and a bare "A" is returned unchanged.
     */
    public String removeval(String optval) {
        return optval.replace("A) ", "").replace("B) ", "").replace("C) ", "").replace("D) ", "").replace("E) ", "");
    }
  /**
   * Requests the random question set for the chosen limit and category and fills questionlist from
   * the "rndquestions" array. It then shows the first question. A parse error, a missing field or
   * a network error sends the user back to the category list.
   */
  void getquestions() {
      questionlist = new ArrayList<>();
      RequestQueue requestQueue = App.queue(getApplicationContext());
      StringRequest request = new StringRequest(Request.Method.GET, URLGenerate.setRndQuesURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode"),limit,cat), //REQUEST URL
              new Response.Listener<String>() {
                  @Override
                  public void onResponse(String response) {
                      try {
                          JSONObject questions = new JSONObject(response);
                          JSONArray quesrows = questions.getJSONArray("rndquestions");
                          for (int i = 0; i < quesrows.length(); i++) {
                              JSONObject quesrow = quesrows.getJSONObject(i);
                              catquestions ques = new catquestions();
                              // Each field is encoded and decoded with the same charset, so the
                              // stored string keeps the text read from the JSON.
                              ques.setId(new String(quesrow.getString("id").getBytes("UTF-8"), "UTF-8"));
                              ques.setQuestion(new String(quesrow.getString("question").getBytes("UTF-8"), "UTF-8"));
                              ques.setAnswer(new String(quesrow.getString("answer").getBytes("UTF-8"), "UTF-8"));
                              ques.setOpt1(new String(quesrow.getString("opt1").getBytes("UTF-8"), "UTF-8"));
                              ques.setOpt2(new String(quesrow.getString("opt2").getBytes("UTF-8"), "UTF-8"));
                              ques.setOpt3(new String(quesrow.getString("opt3").getBytes("UTF-8"), "UTF-8"));
                              ques.setOpt4(new String(quesrow.getString("opt4").getBytes("UTF-8"), "UTF-8"));
                              ques.setOpt5(new String(quesrow.getString("opt5").getBytes("UTF-8"), "UTF-8"));
                              // Every question from this source is stored with ads set to "0".
                              ques.setAds("0");
                              questionlist.add(ques);
                          }
                          // With an empty array, sorucek's get(0) throws inside this try. The
                          // catch below then returns the user to the category list.
                          sorucek();
                      } catch (Exception e) {
                          IntentManager.goActivity(rndexam.this, rndcategories.class);
                      }
                  }
              },
              new Response.ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError error) {
                      IntentManager.goActivity(rndexam.this, rndcategories.class);
                  }
              });
      requestQueue.add(request);
    }

    /**
     * Inclusive on both ends: (1, 5) computes nextInt(5) + 1, which gives 1 to 5.
     */
    private int getRandomNumber(int min,int max) {
        return (new Random()).nextInt((max - min) + 1) + min;
    }
    /**
     * Spends a 50/50 joker when the balance is at least its cost. It gathers the wrong, non-empty
     * options in random order, asks the server to record the use, and on msg 1 hides all but one
     * of them and deducts the cost. With one or no wrong options left it only shows a message.
     * With too small a balance nothing happens. Parse and other exceptions are swallowed.
     */
    void setJoker5050(){
        try{
        jokerint=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
        joker5050=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker5050"));
        if (jokerint>=joker5050) {
            opts =new ArrayList<String>();
            if (!opt1txt.equals(answertxt)&&!opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opts.add(opt1txt);}
            if (!opt2txt.equals(answertxt)&&!opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opts.add(opt2txt);}
            if (!opt3txt.equals(answertxt)&&!opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opts.add(opt3txt);}
            if (!opt4txt.equals(answertxt)&&!opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opts.add(opt4txt);}
            if (!opt5txt.equals(answertxt)&&!opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")){opts.add(opt5txt);}
            // The shuffle decides which wrong option survives. It is whichever one stays past the
            // removal count in the shuffled order.
            Collections.shuffle(opts);
            maxlimit=opts.size();
            // Needs at least two wrong options, so that hiding leaves one wrong option besides the
            // answer. If a previous hide already left only one, the server is not contacted.
            if (maxlimit>1) {
                RequestQueue queue = App.queue(getApplicationContext());
                StringRequest deljokerReq = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURL("deljoker", PreferencesManager.getPrefData(getApplicationContext(), "apicode")), //REQUEST URL
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject del5050 = new JSONObject(response);
                                    Integer msg = Integer.parseInt(del5050.getString("msg"));
                                    if (msg == 1) {
                                        // Hide one wrong option fewer than the number of wrong options left
                                        boolean val1=false,val2=false,val3=false;
                                        if  (maxlimit==2){val1=true;}
                                        if  (maxlimit==3){val1=true;val2=true;}
                                        // maxlimit 4 hides opts[0..2]. For example, wrong options
                                        // B, C, E (maxlimit 3) hide the first two after the
                                        // shuffle, leaving the answer and one of them.
                                        if  (maxlimit==4){val1=true;val2=true;val3=true;}
                                        if (val1){
                                            // Matching is by text, so every option whose text
                                            // equals the chosen wrong text is hidden. Option 1
                                            // keeps its space as INVISIBLE.
                                            if (opt1txt.equals(opts.get(0))){opt1.setVisibility(View.INVISIBLE);}
                                            if (opt2txt.equals(opts.get(0))){opt2.setVisibility(View.GONE);}
                                            if (opt3txt.equals(opts.get(0))){opt3.setVisibility(View.GONE);}
                                            if (opt4txt.equals(opts.get(0))){opt4.setVisibility(View.GONE);}
                                            if (opt5txt.equals(opts.get(0))){opt5.setVisibility(View.GONE);}
                                        }
                                        if (val2){
                                            if (opt1txt.equals(opts.get(1))){opt1.setVisibility(View.INVISIBLE);}
                                            if (opt2txt.equals(opts.get(1))){opt2.setVisibility(View.GONE);}
                                            if (opt3txt.equals(opts.get(1))){opt3.setVisibility(View.GONE);}
                                            if (opt4txt.equals(opts.get(1))){opt4.setVisibility(View.GONE);}
                                            if (opt5txt.equals(opts.get(1))){opt5.setVisibility(View.GONE);}
                                        }
                                        if (val3){
                                            if (opt1txt.equals(opts.get(2))){opt1.setVisibility(View.INVISIBLE);}
                                            if (opt2txt.equals(opts.get(2))){opt2.setVisibility(View.GONE);}
                                            if (opt3txt.equals(opts.get(2))){opt3.setVisibility(View.GONE);}
                                            if (opt4txt.equals(opts.get(2))){opt4.setVisibility(View.GONE);}
                                            if (opt5txt.equals(opts.get(2))){opt5.setVisibility(View.GONE);}
                                        }
                                        // Cleared so a later use rebuilds the list from the
                                        // current question instead of reading stale entries.
                                        opts.clear();
                                        exam_5050.setVisibility(View.INVISIBLE);
                                        // Uses the balance read before the request. For example, a
                                        // balance of 5 and a cost of 2 saves "3".
                                        PreferencesManager.savePrefData(getApplicationContext(), "joker",String.valueOf(jokerint-joker5050));
                                        jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                                    }
                                } catch (JSONException e1) {
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                queue.add(deljokerReq); //send req
            }else{
                String toast = getString(R.string.exam_alert_opts);
                SpannableStringBuilder biggerText = new SpannableStringBuilder(toast);
                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.exam_alert_opts).length(), 0);
                Toast.makeText(this, biggerText, Toast.LENGTH_SHORT).show();
            }
        }
        }catch (Exception e){
        }
    }
    /**
     * Spends an audience joker when the balance is at least its cost. The server returns vote
     * counts c1..c5 for this question id, and on msg 1 they become a percentage dialog. The button
     * is hidden and the cost is deducted. Parse errors and network failures are ignored.
     */
    void setJokerseyirci() {
        try {
            jokerseyirci=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "jokerseyirci"));
            jokerint=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
        if (jokerint>=jokerseyirci) {
            RequestQueue queue = App.queue(getApplicationContext());
            StringRequest showDeljokerseyirciSR = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("deljokerseyirci", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), quesid), //REQUEST URL
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject deljokerseyirci = new JSONObject(response);
                                Integer msg = Integer.parseInt(deljokerseyirci.getString("msg"));
                                if (msg == 1) {
                                    Integer c1 = Integer.parseInt(deljokerseyirci.getString("c1"));
                                    Integer c2 = Integer.parseInt(deljokerseyirci.getString("c2"));
                                    Integer c3 = Integer.parseInt(deljokerseyirci.getString("c3"));
                                    Integer c4 = Integer.parseInt(deljokerseyirci.getString("c4"));
                                    Integer c5 = Integer.parseInt(deljokerseyirci.getString("c5"));
                                    // The option whose visible label, after removeval, equals
                                    // answertxt gets three extra votes, which tilts the shown
                                    // split toward it.
                                    if (answertxt.equals(removeval(opt1.getText().toString()))) {
                                        c1 = c1 + 3;
                                    }
                                    if (answertxt.equals(removeval(opt2.getText().toString()))) {
                                        c2 = c2 + 3;
                                    }
                                    if (answertxt.equals(removeval(opt3.getText().toString()))) {
                                        c3 = c3 + 3;
                                    }
                                    if (answertxt.equals(removeval(opt4.getText().toString()))) {
                                        c4 = c4 + 3;
                                    }
                                    if (answertxt.equals(removeval(opt5.getText().toString()))) {
                                        c5 = c5 + 3;
                                    }
                                    int currentSum = c1 + c2 + c3 + c4 + c5;
                                    // No votes yet: make up a distribution that favours the correct answer
                                    if (currentSum == 0) {
                                        if (opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                            c1 = 0;
                                        } else if (opt1txt.equals(answertxt)) {
                                            c1 = 10;
                                        } else {
                                            c1 = getRandomNumber(1, 5);
                                        }
                                        if (opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                            c2 = 0;
                                        } else if (opt2txt.equals(answertxt)) {
                                            c2 = 10;
                                        } else {
                                            c2 = getRandomNumber(1, 5);
                                        }
                                        if (opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                            c3 = 0;
                                        } else if (opt3txt.equals(answertxt)) {
                                            c3 = 10;
                                        } else {
                                            c3 = getRandomNumber(1, 5);
                                        }
                                        if (opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                            c4 = 0;
                                        } else if (opt4txt.equals(answertxt)) {
                                            c4 = 10;
                                        } else {
                                            c4 = getRandomNumber(1, 5);
                                        }
                                        if (opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                            c5 = 0;
                                        } else if (opt5txt.equals(answertxt)) {
                                            c5 = 10;
                                        } else {
                                            c5 = getRandomNumber(1, 5);
                                        }
                                        currentSum = c1 + c2 + c3 + c4 + c5;
                                    }
                                    // Each share is count times 100/sum. For example, counts 10,
                                    // 2, 3, 0, 5 give a sum of 20 and x of 5, shown as 50.00,
                                    // 10.00, 15.00 and 25.00. String.format uses the default
                                    // locale, so the decimal separator may be a comma.
                                    double x = 100.0 / currentSum;
                                    String text = getString(R.string.seyirci_metin);
                                    // Marker options are left out of the dialog text, but their
                                    // counts still went into the sum.
                                    if (!opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        text = text + "\nA) %" + String.format("%.2f", c1 * x);
                                    }
                                    if (!opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        text = text + "\nB) %" + String.format("%.2f", c2 * x);
                                    }
                                    if (!opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        text = text + "\nC) %" + String.format("%.2f", c3 * x);
                                    }
                                    if (!opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        text = text + "\nD) %" + String.format("%.2f", c4 * x);
                                    }
                                    if (!opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                        text = text + "\nE) %" + String.format("%.2f", c5 * x);
                                    }
                                    exam_seyirci.setVisibility(View.INVISIBLE);
                                    // Deducts the cost from the balance read before the request.
                                    // For example, 4 minus a cost of 2 saves "2".
                                    PreferencesManager.savePrefData(getApplicationContext(), "joker", String.valueOf(jokerint-jokerseyirci));
                                    jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                                    ContextThemeWrapper cntw = new ContextThemeWrapper(rndexam.this, R.style.AlertDialogCustom);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(cntw);
                                    TextView title = new TextView(cntw);
                                    title.setTextColor(Color.WHITE);
                                    title.setText(text);
                                    title.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                                    builder.setCustomTitle(title)
                                            .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                }
                                            });
                                    builder.show();
                                }
                            } catch (JSONException e1) {
                            }
                        }
                    },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
            queue.add(showDeljokerseyirciSR); //send req
        }
        } catch (Exception e) {
        }
    }
  /**
   * Attaches the tap handler to one option view and installs the two joker button listeners. Those
   * listeners are the same on every call. Each joker button first checks for a balance of at least
   * 2, then asks for confirmation with "#" in the alert text replaced by that joker's cost. The
   * chosen joker method checks the actual cost again.
   */
  void optclick(final TextView option){
      exam_5050.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              jokerint=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
              // The threshold 2 is fixed here whatever the joker's cost. A cost above 2 is
              // enforced only inside setJoker5050.
              if (jokerint<2){
                  String toast = getString(R.string.exam_alert_jokererr);
                  SpannableStringBuilder biggerText = new SpannableStringBuilder(toast);
                  biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.exam_alert_jokererr).length(), 0);
                  Toast.makeText(rndexam.this, biggerText, Toast.LENGTH_SHORT).show();
              }else{
                  ContextThemeWrapper cntw = new ContextThemeWrapper(rndexam.this, R.style.AlertDialogCustom);
                  AlertDialog.Builder builder = new AlertDialog.Builder(cntw);
                  TextView title = new TextView(cntw);
                  title.setTextColor(Color.WHITE);
                  title.setText(getString(R.string.examjokeralert).replace("#",PreferencesManager.getPrefData(getApplicationContext(), "joker5050")));
                  title.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                  builder.setCustomTitle(title)
                          .setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                                  setJoker5050();
                              }
                          })
                          .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                              }
                          });
                  builder.show();
              }
          }
      });

      exam_seyirci.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              jokerint=Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
              if (jokerint<2){
                  String toast = getString(R.string.exam_alert_jokererr);
                  SpannableStringBuilder biggerText = new SpannableStringBuilder(toast);
                  biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.exam_alert_jokererr).length(), 0);
                  Toast.makeText(rndexam.this, biggerText, Toast.LENGTH_SHORT).show();
              }else{
                  ContextThemeWrapper cntw = new ContextThemeWrapper(rndexam.this, R.style.AlertDialogCustom);
                  AlertDialog.Builder builder = new AlertDialog.Builder(cntw);
                  TextView title = new TextView(cntw);
                  title.setTextColor(Color.WHITE);
                  title.setText(getString(R.string.examjokeralert).replace("#",PreferencesManager.getPrefData(getApplicationContext(), "jokerseyirci")));
                  title.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                  builder.setCustomTitle(title)
                          .setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                                  setJokerseyirci();
                              }
                          })
                          .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialog, int which) {
                              }
                          }).show();
              }
          }
      });
      // Records and grades one answer. The tapped option's letter goes into y, or "-" when no
      // option text equals it. The answer is inserted or updated in tmpques and marked "+" or "-"
      // in the answer map. Options are then disabled until sorucek runs again.
      option.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  String y;
                  if (opt1txt.equals(removeval(option.getText().toString()))) {
                      y = "A";
                  }else if (opt2txt.equals(removeval(option.getText().toString()))){
                      y="B";
                  } else if (opt3txt.equals(removeval(option.getText().toString()))){
                      y="C";
                  } else if (opt4txt.equals(removeval(option.getText().toString()))){
                      y="D";
                  } else if (opt5txt.equals(removeval(option.getText().toString()))){
                      y="E";
                  } else{ y="-";
                  }
                  // One row per question id. Answering again after going back updates that row
                  // instead of adding one, and both statements store the tapped text in uans, the
                  // answer in ans and the letter in ansval.
                  if (tmpques.find(tmpques.class, "qid = ?",quesid).size() > 0) {
                      tmpques.executeQuery("UPDATE tmpques SET uans=?,ans=?,ansval=? WHERE qid=?", removeval(option.getText().toString()), answertxt, y, quesid);
                  }else{ tmpques.executeQuery("INSERT INTO tmpques (qid,ans,uans,ansval) VALUES (?,?,?,?);", quesid, answertxt, removeval(option.getText().toString()), y);
                  }
                  if (answertxt.equals(removeval(option.getText().toString()))) {
                      option.setBackground(getDrawable(R.drawable.oval_opt_true));
                      setSound("s_true");
                      // Saved under the question id, so refresh counts each question once even if
                      // it is answered again.
                      PreferencesManager.saveAnsData(getApplicationContext(), quesid,"+");
                      refresh();
                  }else{
                      option.setBackground(getDrawable(R.drawable.oval_opt_false));
                      setSound("s_false");
                      PreferencesManager.saveAnsData(getApplicationContext(), quesid,"-");
                      refresh();
                      // On a wrong answer, any option whose label matches the answer is also
                      // coloured as correct, showing the user the right choice.
                      if (answertxt.equals(removeval(opt1.getText().toString()))) {
                          opt1.setBackground(getDrawable(R.drawable.oval_opt_true));
                      }
                      if (answertxt.equals(removeval(opt2.getText().toString()))) {
                          opt2.setBackground(getDrawable(R.drawable.oval_opt_true));
                      }
                      if (answertxt.equals(removeval(opt3.getText().toString()))) {
                          opt3.setBackground(getDrawable(R.drawable.oval_opt_true));
                      }
                      if (answertxt.equals(removeval(opt4.getText().toString()))) {
                          opt4.setBackground(getDrawable(R.drawable.oval_opt_true));
                      }
                      if (answertxt.equals(removeval(opt5.getText().toString()))) {
                          opt5.setBackground(getDrawable(R.drawable.oval_opt_true));
                      }
                  }
                  setoptpaddings();
                  // Locks the question after one answer and hides both jokers. sorucek, through
                  // optclear, re-enables them when the question is shown again.
                  opt1.setEnabled(false);opt2.setEnabled(false);opt3.setEnabled(false);opt4.setEnabled(false);opt5.setEnabled(false);
                  exam_5050.setVisibility(View.INVISIBLE);exam_seyirci.setVisibility(View.INVISIBLE);
              }
          });
  }

  /**
   * Wires the report, back, exit and favourite buttons. Each handler reads the shared quesid or
   * soruid at tap time, so it always acts on the question currently shown.
   */
  void setclickevents(){
        exam_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(rndexam.this);
                alert.setTitle(getString(R.string.exam_alert_wq_title));
                // The three report reasons are localised strings. The chosen text itself is sent
                // to the server with the question id.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(rndexam.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt1));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt2));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt3));
                alert.setNegativeButton(getString(R.string.exam_alert_wq_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alert.setAdapter(arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    final String strName = arrayAdapter.getItem(which);
                                    RequestQueue queue = App.queue(getApplicationContext());
                                    StringRequest setWrongQuesSR = new StringRequest(Request.Method.GET, URLGenerate.setWrongQuesURL(PreferencesManager.getPrefData(getApplicationContext(),"apicode"),quesid,strName), //REQUEST URL
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    try {
                                                        JSONObject setWrongQ = new JSONObject(response);
                                                        Integer msg = Integer.parseInt(setWrongQ.getString("msg"));
                                                        // Only msg 1 shows the thank-you toast. Other
                                                        // replies and network errors give no feedback.
                                                        if (msg == 1) {
                                                            String toast = getString(R.string.exam_wq_ok);
                                                            SpannableStringBuilder biggerText = new SpannableStringBuilder(toast);
                                                            biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.exam_wq_ok).length(), 0);
                                                            Toast.makeText(rndexam.this, biggerText, Toast.LENGTH_SHORT).show();
                                                        }
                                                    } catch (JSONException e1) {}
                                                }
                                            },
                                                new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                    }
                                                });
                                        queue.add(setWrongQuesSR); //send req
                                }catch (SecurityException e){

                                }
                            }
                        });
                alert.show();
            }
        });
        exam_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first question the tap does nothing. Otherwise the previous question is
                // redrawn with its options enabled again.
                if (soruid==0){
                }else{
                    soruid--;
                    sorucek();
                }
            }
        });
        exitexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextThemeWrapper cntw = new ContextThemeWrapper(rndexam.this, R.style.AlertDialogCustom);
                AlertDialog.Builder builder = new AlertDialog.Builder(cntw);
                TextView title = new TextView(cntw);
                title.setTextColor(Color.WHITE);
                title.setText(getString(R.string.exam_alert));
                title.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                // The positive button is labelled with exam_no and does nothing. The negative one,
                // labelled exam_ok, ends the exam through bitir and opens the result screen.
                builder.setCustomTitle(title)
                        .setPositiveButton(getText(R.string.exam_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setNegativeButton(getText(R.string.exam_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                bitir();
                            }
                        })
                        .show();
            }
        });
        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the favourite: an existing row is deleted and the icon becomes "add",
                // otherwise a row is inserted and the icon becomes "remove".
                if (favqueslog.find(favqueslog.class, "soruid = ?",quesid).size() > 0) {
                    favqueslog.executeQuery("DELETE FROM favqueslog WHERE soruid=?;", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
                }else{
                    favqueslog.executeQuery("INSERT INTO favqueslog (soruid) VALUES (?);", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        ContextThemeWrapper cntw = new ContextThemeWrapper(rndexam.this, R.style.AlertDialogCustom);
        AlertDialog.Builder builder = new AlertDialog.Builder(cntw);
        TextView title = new TextView(cntw);
        title.setTextColor(Color.WHITE);
        title.setText(getString(R.string.exam_alert));
        title.setTextSize((int) getResources().getDimension(R.dimen.dp8));
        builder.setCustomTitle(title)
                .setPositiveButton(getText(R.string.exam_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(getText(R.string.exam_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        IntentManager.goActivity(rndexam.this, rndcategories.class);
                    }
                })
                .show();
    }
    /**
     * Removes the repeating counter so its Runnable stops posting after the activity is gone, and
     * releases the last sound player.
     */
    @Override
    public void onDestroy() {
        // Errors while cancelling are ignored so that stopsound and super.onDestroy still run.
        try {
            if (cdt != null) {
                cdt.cancel();
            }
            handler.removeCallbacksAndMessages(null);
        }catch(Exception e){
        }
        stopsound();
        super.onDestroy();
    }
    /**
     * Downloads the question image on a background thread and sets it on the given view on the
     * main thread.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }
        /**
         * Only the first argument is used. On any failure the error is logged and null is
         * returned, so onPostExecute sets a null bitmap and clears the image.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon = null;
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }


    /**
     * Draws the view into a new RGB_565 bitmap, which has no alpha channel. It returns null when
     * the view has not been laid out yet, that is, when its width or height is 0.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        return bitmap;
    }

        /**
         * Both fields are bound to the same questionImage view, the PhotoView that sorucek fills.
         */
        private ImageView question;
        private ImageView questionImage;

    Bitmap bmp;
        /**
         * Saves a capture of the question image to the app-private file "bitmap.png" and opens
         * soruduzenle with that file name. If the capture is null because the view has no size,
         * compress throws, the exception is printed and nothing opens.
         */
        public void goedit(View view) {
            bmp=screenShot(questionImage);
            try (FileOutputStream out = openFileOutput("bitmap.png", Context.MODE_PRIVATE))
            {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                // The bitmap is recycled right after it is written, because only the saved file is
                // passed to the next screen.
                bmp.recycle();
                Intent goedit = new Intent(rndexam.this, soruduzenle.class);
                goedit.putExtra("image", "bitmap.png");
                startActivity(goedit);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
}
