/*
 * Runs one timed exam: the launching intent gives a category id, per-question seconds and a point
 * value, getquestions fetches the questions with Volley, and sorucek shows the one at index
 * soruid. Tapping a lettered option stores the choice in tmpques and a "+" or "-" mark in the
 * answer store, from which refresh rebuilds the ds and ys counters. gonext, the countdown's
 * onFinish and exam_back move soruid and call sorucek again, which reloads the per-question fields
 * and starts the countdown. Two jokers spend a stored joker balance once the server answers msg 1,
 * and bitir passes the counts and elapsed seconds to examresult.
 */
package com.meldero.quiz.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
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
import android.provider.Settings;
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
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields such as questiontxt, opt1txt to opt5txt, answertxt, quesid and adstxt are copies of the
 * current question that sorucek overwrites on each move; the option handlers, both jokers and the
 * favourite and report buttons read them, so they only hold values once getquestions has called
 * sorucek for the first time.
 */
public class exam extends AppCompatActivity {
    AssetFileDescriptor afd;
    String id;
    /**
     * Seconds per question as received in the intent extra; "0" turns the countdown off, hides the
     * time bar and makes timer do nothing, while any other value is parsed with Integer.valueOf
     * when the countdown is built and must be a whole number.
     */
    String questime;
    /**
     * Count of wrong, visible options gathered by joker5050; it is kept in a field because the
     * Volley response callback reads it later to decide how many options to hide.
     */
    int limit;
    TextView opt1;
    TextView opt2;
    TextView opt3;
    TextView opt4;
    TextView opt5;
    ImageView exam_5050;
    ImageView favimg;
    ImageView exam_seyirci;
    /**
     * Correct answer of the current question, compared as text with the displayed option letters
     * after removeval and with opt1txt to opt5txt.
     */
    String answertxt;

    String optnum;

    private ImageView question;
    private ImageView questionImage;

    TextView jokersayisi;
    TextView exam_true_txt;
    TextView exam_false_txt;
    TextView exam_ques_txt;
    TextView exam_time_txt;

    /**
     * Joker balance parsed from the "joker" preference; it is reread before each use, and the
     * jokers write the changed value back to that preference rather than keeping it only here.
     */
    Integer jokerint;
    /**
     * Joker costs read from the "joker5050" and "jokerseyirci" preferences; each joker runs only
     * when the balance is at least its own cost.
     */
    Integer joker5050;
    Integer jokerseyirci;

    ImageView exam_wrong;
    ImageView exam_back;
    ImageView exitexam;
    ImageView exam_next;
    LinearLayout timebar;
    /**
     * Countdown for the current question, built in inits only when questime is not "0"; it stays
     * null otherwise, which is why stoptimer, timer, bitir and onDestroy check for null before
     * using it.
     */
    CountDownTimer cdt;
    /**
     * Player of the most recent sound; each setSound call replaces it with a new player, so
     * stopsound reaches only the last one.
     */
    MediaPlayer mp;
    Handler handler;
    /**
     * Seconds since onCreate, counted by the self-reposting handler runnable and sent to the
     * result screen by bitir; it includes the time spent loading the questions.
     */
    int saniye = 0;
    /**
     * Index into questionlist of the question on screen; sorucek reads it, gonext and onFinish add
     * one, and exam_back subtracts one while it is above 0.
     */
    int soruid = 0;
    /**
     * Counters rebuilt by refresh after each answer; bitir derives the blank count as the list
     * size minus both of them.
     */
    int ds = 0;
    int ys = 0;
    /**
     * Questions of the category in server order, filled once by getquestions; sorucek indexes it
     * with soruid and bitir uses its size as the total.
     */
    ArrayList<catquestions> questionlist;

    /**
     * Question text of the current item; sorucek uses it as an image location, first as a local
     * file path and then as a URL to download.
     */
    String questiontxt;
    String opt1txt;
    String opt2txt;
    String opt3txt;
    String opt4txt;
    String opt5txt;
    String quesid;
    String point;

    private AdView mAdView;
    LinearLayout ll_ads;
    ImageView exam_ads;
    String adstxt;
    InterstitialAd mInterstitialAd;

    private RewardedAd rewardedAd;
    RewardedAdCallback adCallback;
    RewardedAdLoadCallback adLoadCallback;

    /**
     * Creates a new rewarded ad for the unit id stored in the "reward" preference and starts
     * loading it; lladsonclick can only show it once loaded, and both the close and reward
     * callbacks call this again so a fresh ad can be ready for the next request.
     */
    private void loadRewardedVideoAd() {
        rewardedAd = new RewardedAd(this,
                PreferencesManager.getPrefData(getApplicationContext(), "reward"));
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Asks the server, through the getjokerinfo URL, whether a video joker may be earned now. A
     * positive kalansure means a waiting period is running, and the toast shows kalansure1 with
     * the fixed suffix; zero or less lets the loaded rewarded ad play. JSON parse failures and
     * network errors are ignored, so the user then sees nothing.
     */
    void lladsonclick() {
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URLGenerate.setDefaultURL("getjokerinfo", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            String s = jsonObject.getString("kalansure1");
                            // kalansure decides the branch while kalansure1 is only display text;
                            // e.g. kalansure 120 shows the toast, kalansure 0 goes on to the ad.
                            Integer sure = Integer.valueOf(jsonObject.getString("kalansure"));
                            if (sure > 0) {
                                SpannableStringBuilder str = new SpannableStringBuilder(s + " sonra tekrar deneyin!");
                                // RelativeSizeSpan takes a scale factor, and here it is the pixel
                                // size of dp0_5, so the toast text grows with screen density; the
                                // span covers the whole message, as in the other toasts of this
                                // class.
                                str.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, (s + " sonra tekrar deneyin!").length(), 0);
                                Toast.makeText(exam.this, str, Toast.LENGTH_SHORT).show();
                            } else {
                                // If the ad has not finished loading, the user gets a message
                                // instead; nothing is queued, so a later tap must try again.
                                if (rewardedAd.isLoaded()) {
                                    Activity activityContext = exam.this;
                                    adCallback = new RewardedAdCallback() {
                                        @Override
                                        public void onRewardedAdOpened() {

                                        }

                                        @Override
                                        public void onRewardedAdClosed() {
                                            loadRewardedVideoAd();
                                        }

                                        @Override
                                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                                            // Only an earned reward triggers getadsjoker; closing
                                            // the ad early just reloads it through
                                            // onRewardedAdClosed.
                                            getadsjoker();
                                            loadRewardedVideoAd();
                                        }

                                        @Override
                                        public void onRewardedAdFailedToShow(int errorCode) {

                                        }

                                    };
                                    // show hands adCallback to the ad; its callbacks run later,
                                    // after this response handler has returned.
                                    rewardedAd.show(activityContext, adCallback);
                                } else {

                                    SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.earnjoker_adsnotloaded));
                                    str.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsnotloaded).length(), 0);
                                    Toast.makeText(exam.this, str, Toast.LENGTH_SHORT).show();
                                }

                            }

                        } catch (final JSONException e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(stringRequest);
    }

    /**
     * Reports a watched video to the server through the addadsjoker URL and, when it answers msg
     * 1, adds one to the stored "joker" balance and shows the new value in jokersayisi. Any other
     * msg, a JSON parse failure or a network error leaves the balance unchanged.
     */
    void getadsjoker() {
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URLGenerate.setDefaultURL("addadsjoker", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            Integer msg = Integer.parseInt(jsonObject.getString("msg"));
                            // The balance is reread from preferences at response time, so a joker
                            // spent while the request was pending is already subtracted before the
                            // one is added; e.g. 4 stored becomes 5.
                            jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                            if (msg == 1) {
                                PreferencesManager.savePrefData(getApplicationContext(), "joker", String.valueOf(jokerint + 1));
                                jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));

                                SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.earnjoker_adsok));
                                str.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsok).length(), 0);
                                Toast.makeText(exam.this, str, Toast.LENGTH_SHORT).show();
                            }

                        } catch (final JSONException e) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        queue.add(stringRequest);
    }

    /**
     * Cancels the countdown if one exists; option taps call this so the time cannot run out on an
     * answered question.
     */
    void stoptimer() {
        try {
            if (cdt != null) cdt.cancel();
        } catch (Exception e) {
        }
    }

    /**
     * Starts the countdown from the full questime unless timing is off; sorucek calls it for every
     * shown question, including one revisited through exam_back.
     */
    void timer() {
        if (!questime.equals("0")) {
            try {
                if (cdt != null) cdt.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Plays the asset named soundname plus ".mp3" when the "sound" preference is true; e.g.
     * "s_true" opens s_true.mp3. Any failure to open or prepare the file is swallowed, so the
     * answer simply goes silent.
     */
    void setSound(String soundname) {
        if (PreferencesManager.getBoolPrefData(this.getApplicationContext(), "sound", false)) {
            try {
                afd = getAssets().openFd(soundname + ".mp3");
                mp = new MediaPlayer();
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed right after setDataSource, because the player has
                // taken what it needs from the descriptor during that call.
                afd.close();
                mp.prepare();
                mp.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Stops and releases the current player, but only when sound is on; sorucek calls it so the
     * previous answer's sound does not run on into the next question.
     */
    void stopsound() {
        if (PreferencesManager.getBoolPrefData(this.getApplicationContext(), "sound", false)) {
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
     * Resets ds and ys and rebuilds them from every entry in the answer store, then writes them to
     * the two counter labels; the store is keyed by question id, so a question answered again on a
     * revisit keeps a single mark there.
     */
    void refresh() {
        ds = 0;
        ys = 0;
        Map<String, ?> keys = PreferencesManager.getAllAnsData(getApplicationContext());
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            if (entry.getValue().toString() == "+") {
                ds++;
            }

            if (entry.getValue().toString() == "-") {
                ys++;
            }


        }
        exam_false_txt.setText(String.valueOf(ys));
        exam_true_txt.setText(String.valueOf(ds));
    }

    /**
     * tmpques is emptied and inits clears the answer store and may already start the question
     * request before the seconds counter begins; the banner, rewarded ad and ad-button dialog are
     * set up while the questions are still loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        Tracker mTracker = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);

        mTracker.setScreenName(getString(R.string.app_name));
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(), "interstitialsuresiz"));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Removes every stored answer row left from an earlier exam, so the table starts empty for
        // this one.
        tmpques.executeQuery("DELETE FROM tmpques");
        inits();
        saniye = 0;

        // The runnable posts itself again each second, so saniye grows by one per second until
        // bitir or onDestroy removes all callbacks from this handler.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                saniye++;
                handler.postDelayed(this, 1000);
            }
        }, 1000);

        // The banner is added only when the "noads" preference is exactly "0"; any other value
        // skips it, and gonext uses the same test for the interstitial.
        if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {


            AdView adView1 = new AdView(this);
            adView1.setAdSize(AdSize.SMART_BANNER);
            adView1.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(), "banner"));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            if (adView1.getAdSize() != null || adView1.getAdUnitId() != null) {
                adView1.loadAd(adRequest1);
            }
            LinearLayout adContainer = findViewById(R.id.adView);

            adContainer.addView(adView1);



        }
        // Starts loading a rewarded ad now, so one may be ready by the time the user asks for a
        // video joker.
        loadRewardedVideoAd();
        question = findViewById(R.id.questionImage);
        ll_ads = findViewById(R.id.ll_ads);
        // Tapping the ad button first asks for confirmation; only the positive button goes on to
        // the server check in lladsonclick.
        ll_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContextThemeWrapper cw = new ContextThemeWrapper(exam.this, R.style.AlertDialogCustom);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                TextView myMsg = new TextView(cw);
                myMsg.setTextColor(Color.WHITE);
                myMsg.setText(getText(R.string.reklamizle));
                myMsg.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                builder.setCustomTitle(myMsg)
                        .setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener()

                        {
                            @Override
                            public void onClick (DialogInterface dialog,int which){
                            lladsonclick();
                        }
                    })
                            .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener()

                    {
                        @Override
                        public void onClick (DialogInterface dialog,int which){
                    }
                    })
                .

                show();


            }
        })

        ;

    }

    /**
     * Clears the answer store, binds the views and fonts, and reads the intent. With the three
     * required extras it builds the countdown, requests the questions and wires every click
     * handler; without them it returns to the category list and sets none of this up.
     */
    void inits() {
        PreferencesManager.delAllAnsData(getApplicationContext());
        timebar = (LinearLayout) findViewById(R.id.timebar);
        question = findViewById(R.id.questionImage);
        opt1 = findViewById(R.id.opt1);
        opt2 = findViewById(R.id.opt2);
        opt3 = findViewById(R.id.opt3);
        opt4 = findViewById(R.id.opt4);
        opt5 = findViewById(R.id.opt5);
        exam_true_txt = findViewById(R.id.exam_true_txt);
        exam_false_txt = findViewById(R.id.exam_false_txt);
        exam_ques_txt = findViewById(R.id.exam_ques_txt);
        exam_time_txt = findViewById(R.id.exam_time_txt);
        jokersayisi = findViewById(R.id.jokersayisi);
        exam_wrong = findViewById(R.id.exam_wrong);
        exam_back = findViewById(R.id.exam_back);
        exitexam = findViewById(R.id.exitexam);
        exam_next = findViewById(R.id.exam_next);
        exam_ads = (ImageView) findViewById(R.id.exam_ads);
        favimg = findViewById(R.id.favimg);

        exam_5050 = findViewById(R.id.exam_5050);
        exam_seyirci = findViewById(R.id.exam_seyirci);
        questionImage = findViewById(R.id.questionImage);

        exam_ques_txt.setTypeface(TypefaceManager.BookItalic(getApplicationContext()));
        exam_false_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        exam_true_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        exam_time_txt.setTypeface(TypefaceManager.Book(getApplicationContext()));
        jokersayisi.setTypeface(TypefaceManager.Book(getApplicationContext()));

        jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));


        Intent intent = getIntent(); //gelen intenti al

        // optnum is read but not required; a missing id, questime or point sends the user back to
        // categories.
        if (intent.hasExtra("id") && intent.hasExtra("questime") && intent.hasExtra("point")) {
            id = intent.getStringExtra("id");
            questime = intent.getStringExtra("questime");
            optnum = intent.getStringExtra("optnum");
            point = intent.getStringExtra("point");

            // With timing off the bar is hidden and its height set to 0, so it also gives up its
            // space in the layout.
            if (questime.equals("0")) {
                timebar.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams params = timebar.getLayoutParams();
                params.height = 0;
                timebar.setLayoutParams(params);
            } else {
                // Total time is questime seconds with one tick per second; e.g. "30" gives 30000
                // ms.
                cdt = new CountDownTimer(Integer.valueOf(questime) * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // The label shows whole seconds left, truncated and padded to two digits;
                        // e.g. 9500 ms left shows 09 sn.
                        exam_time_txt.setText(String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)) + " sn");
                    }

                    // When time runs out on the last question the exam finishes; otherwise it
                    // moves to the next question without the interstitial check gonext makes and
                    // without recording any answer, so the question counts as blank.
                    public void onFinish() {
                        if (exam_next.getTag().toString().contains("Bitir")) {
                            bitir();
                        } else {
                            soruid++;
                            sorucek();
                        }
                    }
                };
                cdt.start();
                timer();
            }
            // The request is asynchronous, so the click handlers are wired before any question is
            // shown; until sorucek first runs, the per-question fields are still null.
            getquestions();
            setclickevents();
            optclick(opt1);
            optclick(opt2);
            optclick(opt3);
            optclick(opt4);
            optclick(opt5);
        } else {

            // Without the required extras nothing else in this method runs, so cdt and
            // questionlist stay unset.
            IntentManager.goActivity(exam.this, categories.class);
        }
    }

    /**
     * Opens the result screen with the correct, wrong and blank counts, the category id, the point
     * value and the seconds spent, and closes the exam.
     */
    void bitir() {

        try {
            // Stops the seconds counter, so saniye below holds the time up to finishing, and the
            // countdown, so it moves no question on and finishes no second time.
            handler.removeCallbacksAndMessages(null);
            if (cdt != null) cdt.cancel();
        } catch (Exception s) {
        }
        Intent intent = new Intent(exam.this, examresult.class);
        intent.putExtra("gizle", "hayir");
        intent.putExtra("ds", String.valueOf(ds));
        intent.putExtra("ys", String.valueOf(ys));
        // Blank is whatever was marked neither right nor wrong; e.g. 20 questions with ds 12 and
        // ys 5 gives bos 3.
        intent.putExtra("bos", String.valueOf(questionlist.size() - ds - ys));
        intent.putExtra("tid", id);
        intent.putExtra("point", point);
        intent.putExtra("saniye", String.valueOf(saniye));
        startActivity(intent);
        finish();
    }

    /**
     * Converts a dp value to whole pixels for the current screen density, truncating; e.g. 1 dp at
     * density 2.0 gives 2 px and at density 1.5 gives 1 px.
     */
    public int dptoint(Integer value) {
        Resources r = getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, r.getDisplayMetrics());
        return px;
    }

    /**
     * Shows the question at soruid: sets the counter label and the next button's tag, copies the
     * question fields, resets the option buttons and favourite icon, then starts the countdown and
     * stops any sound. Callers must keep soruid inside the list, since get throws for an index
     * outside it.
     */
    void sorucek() {

        exam_ques_txt.setText((soruid + 1) + " / " + questionlist.size());
        // The tag marks the last question; gonext and the countdown's onFinish check it to choose
        // between bitir and moving on. E.g. with 10 questions, soruid 9 shows 10 / 10 and sets
        // Bitir.
        if (soruid + 1 >= questionlist.size()) {

            exam_next.setTag("Bitir");

        } else {

            exam_next.setTag("İleri");

        }

        questiontxt = questionlist.get(soruid).getQuestion();
        opt1txt = questionlist.get(soruid).getOpt1();
        opt2txt = questionlist.get(soruid).getOpt2();
        opt3txt = questionlist.get(soruid).getOpt3();
        opt4txt = questionlist.get(soruid).getOpt4();
        opt5txt = questionlist.get(soruid).getOpt5();
        answertxt = questionlist.get(soruid).getAnswer();
        quesid = questionlist.get(soruid).getId();
        adstxt = questionlist.get(soruid).getAds();
        // The buttons show only letters, so the option texts are not displayed; the answer checks
        // compare these letters with the stored texts.
        opt1.setText("A");
        opt2.setText("B");
        opt3.setText("C");
        opt4.setText("D");
        opt5.setText("E");

        // The image is first set from questiontxt read as a local file path, and then
        // DownloadImageTask fetches the same text as a URL in the background and replaces the
        // image when done.
        PhotoView photoView = (PhotoView) findViewById(R.id.questionImage);
        photoView.setImageDrawable(Drawable.createFromPath(questiontxt));
        new DownloadImageTask((ImageView) findViewById(R.id.questionImage)).execute(questiontxt);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(dptoint(1), dptoint(1), dptoint(1), dptoint(1));

        optclear();
        // The favourite icon reflects whether a favqueslog row exists for this question id, the
        // same check the favourite button toggles on.
        if (favqueslog.find(favqueslog.class, "soruid = ?", quesid).size() > 0) {
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
        } else {
            favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
        }
        timer();
        stopsound();
    }

    /**
     * Returns the question to its unanswered state: both joker buttons visible, all options
     * enabled on the neutral background, and each option hidden when its stored text equals the
     * fixed marker string. It runs on revisits too, so an answered question can be answered again.
     */
    void optclear() {
        exam_seyirci.setVisibility(View.VISIBLE);
        exam_5050.setVisibility(View.VISIBLE);
        opt1.setEnabled(true);
        opt2.setEnabled(true);
        opt3.setEnabled(true);
        opt4.setEnabled(true);
        opt5.setEnabled(true);
        opt1.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt2.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt3.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt4.setBackground(getDrawable(R.drawable.oval_exam_opt));
        opt5.setBackground(getDrawable(R.drawable.oval_exam_opt));
        // Option 1 uses INVISIBLE, which keeps its space in the row, while options 2 to 5 use
        // GONE, which removes theirs.
        if (opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
            opt1.setVisibility(View.INVISIBLE);
        } else {
            opt1.setVisibility(View.VISIBLE);
        }
        if (opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
            opt2.setVisibility(View.GONE);
        } else {
            opt2.setVisibility(View.VISIBLE);
        }
        if (opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
            opt3.setVisibility(View.GONE);
        } else {
            opt3.setVisibility(View.VISIBLE);
        }
        if (opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
            opt4.setVisibility(View.GONE);
        } else {
            opt4.setVisibility(View.VISIBLE);
        }
        if (opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {

            opt5.setVisibility(View.GONE);
        } else {
            opt5.setVisibility(View.VISIBLE);
        }
        setoptpaddings();
    }

    void setoptpaddings() {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics()));

    }

    /**
     * Fetches the category's questions from the catquestions URL for id and fills questionlist in
     * server order, then shows the first question. Each object must have id, question, answer, ads
     * and opt1 to opt5, since getString throws on a missing key; any exception, and any network
     * error, sends the user back to categories.
     */
    void getquestions() {
        questionlist = new ArrayList<>();
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLGenerate.setDefaultURLwithID("catquestions", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), id),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("catquestions");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);

                                catquestions questions = new catquestions();
                                // Encoding ordinary text to UTF-8 bytes and decoding those bytes
                                // as UTF-8 gives back an equal string, so each field is stored as
                                // the server sent it.
                                questions.setId(new String(obj.getString("id").getBytes("UTF-8"), "UTF-8"));
                                questions.setQuestion(new String(obj.getString("question").getBytes("UTF-8"), "UTF-8"));
                                questions.setAnswer(new String(obj.getString("answer").getBytes("UTF-8"), "UTF-8"));
                                questions.setAds(new String(obj.getString("ads").getBytes("UTF-8"), "UTF-8"));
                                questions.setOpt1(new String(obj.getString("opt1").getBytes("UTF-8"), "UTF-8"));
                                questions.setOpt2(new String(obj.getString("opt2").getBytes("UTF-8"), "UTF-8"));
                                questions.setOpt3(new String(obj.getString("opt3").getBytes("UTF-8"), "UTF-8"));
                                questions.setOpt4(new String(obj.getString("opt4").getBytes("UTF-8"), "UTF-8"));
                                questions.setOpt5(new String(obj.getString("opt5").getBytes("UTF-8"), "UTF-8"));
                                questionlist.add(questions);
                            }
                            // sorucek runs inside this try, so an empty array, where get(0)
                            // throws, also ends in the catch and returns the user to categories.
                            sorucek();

                        } catch (final Exception e) {
                            IntentManager.goActivity(exam.this, categories.class);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                IntentManager.goActivity(exam.this, categories.class);
            }
        });

        queue.add(stringRequest);
    }

    /**
     * Handles a tap on one option: it stops the countdown, finds which stored option the tapped
     * letter equals, saves or updates the tmpques row for this question, marks the tap right or
     * wrong, then locks all options and hides both jokers until sorucek shows a question again.
     */
    void optclick(TextView option) {
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stoptimer();
                String ansval = "-";

                // removeval leaves a bare letter unchanged, so each test asks whether that stored
                // option text equals the tapped letter; if none does, ansval stays "-".
                if (opt1txt.equals(removeval(option.getText().toString()))) {
                    ansval = "A";
                } else if (opt2txt.equals(removeval(option.getText().toString()))) {
                    ansval = "B";
                } else if (opt3txt.equals(removeval(option.getText().toString()))) {
                    ansval = "C";
                } else if (opt4txt.equals(removeval(option.getText().toString()))) {
                    ansval = "D";
                } else if (opt5txt.equals(removeval(option.getText().toString()))) {
                    ansval = "E";
                }
                // One row per question id: a second answer on a revisit overwrites uans, ans and
                // ansval instead of adding a row. The two statements list the columns in different
                // orders, each matched by its own parameter order.
                if (tmpques.find(tmpques.class, "qid = ?", quesid).size() > 0) {
                    tmpques.executeQuery("UPDATE tmpques SET uans=?,ans=?,ansval=? WHERE qid=?", removeval(option.getText().toString()), answertxt, ansval, quesid);
                } else {
                    tmpques.executeQuery("INSERT INTO tmpques (qid,ans,uans,ansval) VALUES (?,?,?,?);", quesid, answertxt, removeval(option.getText().toString()), ansval);
                }


                // A match shows the right background and plays s_true, otherwise the wrong
                // background and s_false; the mark is saved under quesid, so answering again
                // replaces the previous mark.
                if (answertxt.equals(removeval(option.getText().toString()))) {
                    option.setBackground(getDrawable(R.drawable.oval_opt_true));
                    setSound("s_true");
                    PreferencesManager.saveAnsData(getApplicationContext(), quesid, "+");
                    refresh();
                } else {
                    option.setBackground(getDrawable(R.drawable.oval_opt_false));
                    setSound("s_false");
                    PreferencesManager.saveAnsData(getApplicationContext(), quesid, "-");
                    refresh();
                    // On a wrong answer each option whose letter equals answertxt is also
                    // highlighted, showing the correct one next to the chosen one.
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
                // Disabling the options blocks a second tap on this visit; optclear in sorucek
                // enables them again.
                opt1.setEnabled(false);
                opt2.setEnabled(false);
                opt3.setEnabled(false);
                opt4.setEnabled(false);
                opt5.setEnabled(false);
                exam_5050.setVisibility(View.INVISIBLE);
                exam_seyirci.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * Returns a uniform value from min to max inclusive; e.g. (1, 5) is nextInt(5) plus 1, giving
     * 1 to 5.
     */
    private int getRandomNumber(int min, int max) {
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * Asks the deljokerseyirci URL for the current question's vote counts c1 to c5 and, on msg 1,
     * turns them into percentages, deducts the joker cost, hides the joker button and shows the
     * result dialog. Nothing happens when the balance is below the cost, and JSON parse failures
     * and network errors are ignored.
     */
    void seyircijoker() {
        try {
            jokerseyirci = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "jokerseyirci"));
            jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
            if (jokerint >= jokerseyirci) {
                RequestQueue queue = App.queue(getApplicationContext());
                StringRequest stringRequest = new StringRequest(Request.Method.GET,
                        URLGenerate.setDefaultURLwithID("deljokerseyirci", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), quesid),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {

                                    JSONObject jsonObject = new JSONObject(response);
                                    Integer msg = Integer.parseInt(jsonObject.getString("msg"));
                                    if (msg == 1) {
                                        Integer s1 = Integer.parseInt(jsonObject.getString("c1"));
                                        Integer s2 = Integer.parseInt(jsonObject.getString("c2"));
                                        Integer s3 = Integer.parseInt(jsonObject.getString("c3"));
                                        Integer s4 = Integer.parseInt(jsonObject.getString("c4"));
                                        Integer s5 = Integer.parseInt(jsonObject.getString("c5"));
                                        // The option whose letter equals answertxt gets 3 extra
                                        // votes, tilting the result toward the correct answer.
                                        if (answertxt.equals(removeval(opt1.getText().toString()))) {
                                            s1 = s1 + 3;
                                        }
                                        if (answertxt.equals(removeval(opt2.getText().toString()))) {
                                            s2 = s2 + 3;
                                        }
                                        if (answertxt.equals(removeval(opt3.getText().toString()))) {
                                            s3 = s3 + 3;
                                        }
                                        if (answertxt.equals(removeval(opt4.getText().toString()))) {
                                            s4 = s4 + 3;
                                        }
                                        if (answertxt.equals(removeval(opt5.getText().toString()))) {
                                            s5 = s5 + 3;
                                        }

                                        // Only when the total is still 0 are synthetic counts
                                        // used: 0 for an option holding the marker string, 10 for
                                        // the one equal to answertxt and a random 1 to 5 for the
                                        // rest, so the division below gets a non-zero total unless
                                        // every option holds the marker.
                                        if ((s1 + s2 + s3 + s4 + s5) == 0) {
                                            if (opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                                s1 = 0;
                                            } else if (opt1txt.equals(answertxt)) {
                                                s1 = 10;
                                            } else {
                                                s1 = getRandomNumber(1, 5);
                                            }

                                            if (opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                                s2 = 0;
                                            } else if (opt2txt.equals(answertxt)) {
                                                s2 = 10;
                                            } else {
                                                s2 = getRandomNumber(1, 5);
                                            }

                                            if (opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                                s3 = 0;
                                            } else if (opt3txt.equals(answertxt)) {
                                                s3 = 10;
                                            } else {
                                                s3 = getRandomNumber(1, 5);
                                            }

                                            if (opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                                s4 = 0;
                                            } else if (opt4txt.equals(answertxt)) {
                                                s4 = 10;
                                            } else {
                                                s4 = getRandomNumber(1, 5);
                                            }

                                            if (opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                                                s5 = 0;
                                            } else if (opt5txt.equals(answertxt)) {
                                                s5 = 10;
                                            } else {
                                                s5 = getRandomNumber(1, 5);
                                            }
                                        }
                                        // kat scales the counts to percentages of their total;
                                        // e.g. counts 2, 1, 0, 0, 0 with A correct become 5, 1, 0,
                                        // 0, 0, so kat is 100/6 and A shows %83.33 and B %16.67.
                                        double kat = 100.0 / (s1 + s2 + s3 + s4 + s5);

                                        String s = getString(R.string.seyirci_metin);
                                        // Only options without the marker are listed, each on its
                                        // own line after the seyirci_metin text.
                                        if (!(opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83"))) {
                                            s += "\nA) %" + String.format("%.2f", (s1 * kat));
                                        }
                                        if (!(opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83"))) {
                                            s += "\nB) %" + String.format("%.2f", (s2 * kat));
                                        }
                                        if (!(opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83"))) {
                                            s += "\nC) %" + String.format("%.2f", (s3 * kat));
                                        }
                                        if (!(opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83"))) {
                                            s += "\nD) %" + String.format("%.2f", (s4 * kat));
                                        }
                                        if (!(opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83"))) {
                                            s += "\nE) %" + String.format("%.2f", (s5 * kat));
                                        }
                                        exam_seyirci.setVisibility(View.INVISIBLE);
                                        // The cost is subtracted from the balance read before the
                                        // request, not from a fresh read; e.g. balance 5 and cost
                                        // 2 stores 3.
                                        PreferencesManager.savePrefData(getApplicationContext(), "joker", String.valueOf(jokerint - jokerseyirci));
                                        jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                                        ContextThemeWrapper cw = new ContextThemeWrapper(exam.this, R.style.AlertDialogCustom);
                                        AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                                        TextView myMsg = new TextView(cw);
                                        myMsg.setTextColor(Color.WHITE);
                                        myMsg.setText(s);
                                        myMsg.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                                        builder.setCustomTitle(myMsg)
                                                .setNegativeButton(getText(R.string.seyirci_kapat), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                })
                                                .show();


                                    }

                                } catch (final JSONException e) {

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

                queue.add(stringRequest);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Collects the visible options that are not the answer, shuffles them and, after the deljoker
     * URL answers msg 1, deducts the cost and hides all but one of them. With fewer than two such
     * options it only shows a message, and with a balance below the cost it does nothing.
     */
    void joker5050() {
        try {
            joker5050 = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker5050"));
            jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
            if (jokerint >= joker5050) {
                opts = new ArrayList<>();
                if (!opt1txt.equals(answertxt) && !opt1txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                    opts.add(opt1txt);
                }
                if (!opt2txt.equals(answertxt) && !opt2txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                    opts.add(opt2txt);
                }
                if (!opt3txt.equals(answertxt) && !opt3txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                    opts.add(opt3txt);
                }
                if (!opt4txt.equals(answertxt) && !opt4txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                    opts.add(opt4txt);
                }
                if (!opt5txt.equals(answertxt) && !opt5txt.equals("bdc6a9d55a26ee383a9b5e7bf8e42c83")) {
                    opts.add(opt5txt);
                }

                // Shuffling makes the kept wrong option random; the callback hides the first z1
                // entries in this order.
                Collections.shuffle(opts);
                limit = opts.size();
                // limit counts the wrong visible options; e.g. 5 shown options with one correct
                // gives 4, while 2 shown options gives 1 and the message instead of a request.
                if (limit > 1) {
                    RequestQueue queue = App.queue(getApplicationContext());
                    @SuppressLint("HardwareIds") String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    StringRequest stringRequest = new StringRequest(Request.Method.GET,
                            URLGenerate.setDefaultURL("deljoker", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        Integer msg = Integer.parseInt(jsonObject.getString("msg"));
                                        if (msg == 1) {
                                            // As with the seyirci joker, the cost is taken from
                                            // the balance read before the request.
                                            PreferencesManager.savePrefData(getApplicationContext(), "joker", String.valueOf(jokerint - joker5050));
                                            jokersayisi.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                                            // number of wrong options to hide: one fewer than the wrong options left
                                            int z1 = 0;
                                            if (limit == 2) z1 = 1;
                                            if (limit == 3) z1 = 2;
                                            if (limit == 4) z1 = 3;
                                            // Hides the first z1 shuffled wrong options; e.g.
                                            // limit 4 hides 3, leaving the answer and one wrong
                                            // option, and limit 2 hides 1. Each entry is matched
                                            // against all five stored texts, so any option with
                                            // the same text is hidden too.
                                            for (int z = 0; z < z1; z++) {
                                                if (opt1txt.equals(opts.get(z))) {
                                                    opt1.setVisibility(View.INVISIBLE);
                                                }
                                                if (opt2txt.equals(opts.get(z))) {
                                                    opt2.setVisibility(View.GONE);
                                                }
                                                if (opt3txt.equals(opts.get(z))) {
                                                    opt3.setVisibility(View.GONE);
                                                }
                                                if (opt4txt.equals(opts.get(z))) {
                                                    opt4.setVisibility(View.GONE);
                                                }
                                                if (opt5txt.equals(opts.get(z))) {
                                                    opt5.setVisibility(View.GONE);
                                                }
                                            }
                                            // Clearing opts and hiding the button ends the joker
                                            // for this visit; optclear shows the button again on
                                            // the next sorucek.
                                            opts.clear();
                                            exam_5050.setVisibility(View.INVISIBLE);

                                        }
                                    } catch (final JSONException e) {

                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });

                    queue.add(stringRequest);
                } else {

                    SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.exam_alert_opts));
                    str.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.exam_alert_opts).length(), 0);
                    Toast.makeText(exam.this, str, Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Wrong options chosen by joker5050, shared with its response callback.
     */
    List<String> opts;

    /**
     * Wires the joker, report, back, exit and favourite buttons once from inits; the handlers read
     * the current question fields at click time, so they follow soruid without being rewired.
     */
    void setclickevents() {
        exam_5050.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This first check only needs a balance of 1; the joker method then compares
                // against the actual cost and does nothing when the balance is still too low.
                jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                if (jokerint < 1) {

                    SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.exam_alert_jokererr));
                    str.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.exam_alert_jokererr).length(), 0);
                    Toast.makeText(exam.this, str, Toast.LENGTH_SHORT).show();
                } else {
                    exam.this.build5050Alert().show();
                }
            }
        });
        exam_seyirci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                if (jokerint < 1) {

                    SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.exam_alert_jokererr));
                    str.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.exam_alert_jokererr).length(), 0);
                    Toast.makeText(exam.this, str, Toast.LENGTH_SHORT).show();

                } else {
                    exam.this.buildSeyirciAlert().show();
                }
            }
        });
        // Lets the user report the current question with one of three reasons; the chosen label
        // text and quesid go to the setWrongQuesURL request, and a msg 1 reply shows the
        // exam_wq_ok toast.
        exam_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builderSingle = new AlertDialog.Builder(exam.this);
                builderSingle.setTitle(getString(R.string.exam_alert_wq_title));

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(exam.this,
                        android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt1));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt2));
                arrayAdapter.add(getString(R.string.exam_alert_wq_opt3));


                builderSingle.setNegativeButton(
                        getString(R.string.exam_alert_wq_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builderSingle.setAdapter(
                        arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // The reason is sent as its displayed string resource text,
                                    // not as an index.
                                    String strName = arrayAdapter.getItem(which);
                                    RequestQueue queue = App.queue(getApplicationContext());
                                    StringRequest stringRequest = new StringRequest(Request.Method.GET,
                                            URLGenerate.setWrongQuesURL(PreferencesManager.getPrefData(getApplicationContext(), "apicode"), quesid, strName),
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        Integer msg = Integer.parseInt(jsonObject.getString("msg"));
                                                        if (msg == 1) {

                                                            SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.exam_wq_ok));
                                                            str.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.exam_wq_ok).length(), 0);
                                                            Toast.makeText(exam.this, str, Toast.LENGTH_SHORT).show();

                                                        }
                                                    } catch (final JSONException e) {

                                                    }
                                                }
                                            }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                        }
                                    });

                                    queue.add(stringRequest);

                                } catch (SecurityException ex) {

                                }
                            }
                        });
                builderSingle.show();
            }
        });
        // Going back stops at the first question; the previous question is shown again with its
        // options enabled, and its earlier answer is not restored on screen.
        exam_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soruid != 0) {
                    soruid--;
                    sorucek();
                }
            }
        });
        // Asks before ending; the button labelled exam_ok is the negative one and calls bitir,
        // while the positive exam_no button only closes the dialog.
        exitexam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ContextThemeWrapper cw = new ContextThemeWrapper(exam.this, R.style.AlertDialogCustom);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                TextView myMsg = new TextView(cw);
                myMsg.setTextColor(Color.WHITE);
                myMsg.setText(getString(R.string.exam_alert));
                myMsg.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                builder.setCustomTitle(myMsg)
                        .setPositiveButton(getText(R.string.exam_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setNegativeButton(getText(R.string.exam_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                bitir();
                            }
                        })
                        .show();
            }
        });

        // Toggles the favourite: an existing favqueslog row for quesid is deleted, otherwise one
        // is inserted, and the icon is switched to match.
        favimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favqueslog.find(favqueslog.class, "soruid = ?", quesid).size() > 0) {
                    favqueslog.executeQuery("DELETE FROM favqueslog WHERE soruid=?;", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_add));
                } else {
                    favqueslog.executeQuery("INSERT INTO favqueslog (soruid) VALUES (?);", quesid);
                    favimg.setImageDrawable(getResources().getDrawable(R.drawable.exam_fav_remove));
                }
            }
        });
    }

    /**
     * Moves on from the current question and takes a View so it can serve as a click handler. For
     * most indexes it goes straight to bitir or the next question; at soruid 1, 9, 17, 25, 33 and
     * 41, every eighth question starting from the second, it first shows the interstitial when ads
     * are on and one has loaded.
     */
    public void gonext(View v) {
        switch (soruid) {
            case 1:
            case 9:
            case 17:
            case 25:
            case 33:
            case 41:
                if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        // While the ad is showing, advancing waits for it to close; the close
                        // handler then requests a new interstitial and takes the same step as the
                        // other branches.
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
                    } else {
                        if (exam_next.getTag().toString().contains("Bitir")) {
                            bitir();
                        } else {
                            soruid++;
                            sorucek();
                        }
                    }
                } else {
                    if (exam_next.getTag().toString().contains("Bitir")) {
                        bitir();
                    } else {
                        soruid++;
                        sorucek();
                    }
                }

                break;

            default:
                if (exam_next.getTag().toString().contains("Bitir")) {
                    bitir();
                } else {
                    soruid++;
                    sorucek();
                }
                break;
        }
    }

    /**
     * Strips each "A) " to "E) " prefix anywhere in the text; e.g. "B) Paris" becomes "Paris", and
     * a bare letter such as "B" is returned unchanged.
     */
    public String removeval(String val) {
        return val.replace("A) ", "").replace("B) ", "").replace("C) ", "").replace("D) ", "").replace("E) ", "");
    }

    /**
     * The back key asks the same question as the exit button, but confirming goes to the category
     * list instead of bitir, so no result screen is shown.
     */
    @Override
    public void onBackPressed() {
        ContextThemeWrapper cw = new ContextThemeWrapper(exam.this, R.style.AlertDialogCustom);
        AlertDialog.Builder builder = new AlertDialog.Builder(cw);
        TextView myMsg = new TextView(cw);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setText(getString(R.string.exam_alert));
        myMsg.setTextSize((int) getResources().getDimension(R.dimen.dp8));
        builder.setCustomTitle(myMsg)
                .setPositiveButton(getText(R.string.exam_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(getText(R.string.exam_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IntentManager.goActivity(exam.this, categories.class);
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        try {
            // Stops the countdown and the seconds counter so neither runs after the activity is
            // gone, and releases the last sound player.
            if (cdt != null) cdt.cancel();
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
        stopsound();
        super.onDestroy();
    }


    /**
     * Builds the confirmation for joker5050; the "#" in examjokeralert is replaced with the cost
     * from the joker5050 preference, and only the positive button runs the joker.
     */
    private AlertDialog build5050Alert() {
        ContextThemeWrapper cw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
        AlertDialog.Builder builder = new AlertDialog.Builder(cw);
        TextView myMsg = new TextView(cw);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setText(getString(R.string.examjokeralert).replace("#", PreferencesManager.getPrefData(getApplicationContext(), "joker5050")));
        myMsg.setTextSize((int) getResources().getDimension(R.dimen.dp8));
        builder.setCustomTitle(myMsg)
                .setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        joker5050();
                    }
                })
                .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }

    /**
     * Same dialog for seyircijoker, with the cost taken from the jokerseyirci preference.
     */
    private AlertDialog buildSeyirciAlert() {
        ContextThemeWrapper cw = new ContextThemeWrapper(this, R.style.AlertDialogCustom);
        AlertDialog.Builder builder = new AlertDialog.Builder(cw);
        TextView myMsg = new TextView(cw);
        myMsg.setTextColor(Color.WHITE);
        myMsg.setText(getString(R.string.examjokeralert).replace("#", PreferencesManager.getPrefData(getApplicationContext(), "jokerseyirci")));
        myMsg.setTextSize((int) getResources().getDimension(R.dimen.dp8));
        builder.setCustomTitle(myMsg)
                .setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        seyircijoker();
                    }
                })
                .setNegativeButton(getText(R.string.examjokerno), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }

    /**
     * Draws the view into a new bitmap of its current size and returns null when width or height
     * is 0, as before layout; RGB_565 stores no alpha channel.
     */
    public Bitmap screenShot(View view) {
        Bitmap bitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        return bitmap;
    }

    Bitmap bmp;

    /**
     * Saves a snapshot of the question image as bitmap.png in app-private storage and opens
     * soruduzenle with that file name. A null snapshot makes compress throw, which the catch only
     * prints, so the editor is not opened.
     */
    public void goedit(View v) {

        bmp = screenShot(questionImage);
        try (FileOutputStream out = openFileOutput("bitmap.png", MODE_PRIVATE)) {

            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

            // The bitmap is recycled once written, since only the file name is passed on.
            bmp.recycle();

            Intent intent = new Intent(this, soruduzenle.class);
            intent.putExtra("image", "bitmap.png");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Loads a bitmap from a URL off the main thread and sets it on the given view when done;
     * sorucek starts a new one for each shown question.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Uses only the first URL; any failure to open or decode is logged and yields null.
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

        /**
         * Runs on the main thread; a null result clears the image.
         */
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }
}
