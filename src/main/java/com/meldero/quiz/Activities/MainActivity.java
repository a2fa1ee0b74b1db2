/*
 * Home screen of the quiz app. On creation it sends an analytics screen view, starts loading an
 * interstitial and a rewarded ad, binds the views and their typefaces, and then branches on the
 * stored "apicode": if it is empty the user is sent to reglog; otherwise the header, daily-bonus
 * bar and statistics are filled from saved preferences, and the mode tiles and bottom bar are
 * wired. Most navigation clicks pass through the same ad gate: when preference "noads" is "0" and
 * the interstitial is loaded, the ad is shown and navigation happens only in onAdClosed; otherwise
 * navigation is immediate. The server calls lladsonclick, getadsjoker and getbonus are Volley GET
 * requests built with URLGenerate and the apicode, and their JSON replies drive preference
 * updates, view changes and toasts. The rewarded flow is a chain: the ll_ads dialog calls
 * lladsonclick, which may show the rewarded ad, whose reward callback calls getadsjoker.
 */
package com.meldero.quiz.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import guy4444.smartrate.SmartRate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view fields and both ad objects are fields rather than locals because the anonymous
 * listeners created in onCreate, bottombar and the request callbacks read and update them after
 * onCreate has returned.
 */
public class MainActivity extends AppCompatActivity {

    TextView daily_title, daily_time_txt, daily_txt, tv_rank;
    TextView mode_cat_txt, mode_fav_txt, mode_yarisma_txt, mode_rnd_txt, mode_konu_txt, mode_video_txt;
    LinearLayout mode_cat, mode_fav, mode_yarisma, mode_rnd, mode_konu, mode_video;
    TextView exam_false_txt, exam_true_txt, exam_count_txt;
    TextView exam_true, exam_false, exam_count;
    TextView main_notifi, notifi_all, notifi1;
    ImageView avatar;
    TextView username, tGoldAmount, puanim;
    ProgressBar progressBar1;
    /**
     * One interstitial instance is shared by every gated click handler. Each handler installs a
     * fresh AdListener, replacing the previous one, so the destination of the last gated tap is
     * the one that runs when the ad closes.
     */
    InterstitialAd mInterstitialAd;
    FrameLayout dailybonus;
    /**
     * Filled in getadsjoker from the stored "joker" preference just before it is incremented.
     */
    Integer jokerint;
    LinearLayout ll_ads;

    /**
     * Replaced by a new instance on each loadRewardedVideoAd call; lladsonclick checks its
     * isLoaded before showing it.
     */
    private RewardedAd rewardedAd;
    RewardedAdLoadCallback adLoadCallback;
    /**
     * Assigned in lladsonclick right before show, so it always belongs to the ad currently being
     * shown.
     */
    RewardedAdCallback adCallback;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_main);

        // Sets up the SmartRate rating prompt on every creation of this screen, passing its
        // Turkish dialog texts, a red accent color and three numeric settings that are interpreted
        // by that library.
        SmartRate.Rate(this, "Puan Verin", "Bize destek olmak için uygulamaya oy verip yorum yazabilirsiniz :)", "Devam Et", "Lütfen bir dakikanızı ayırarak bizi Google Play de oylayın", "Buraya Tıkla", "Tekrar Hatırlat", "Bir Daha Sorma", "İptal", "Teşekkür Ederiz", Color.parseColor("#ff0000"), 4, 240, 12);

        /******************************
         ************GA****************
         ******************************/
        Tracker t = ((App) getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        // The screen name sent to analytics is the app name, not the class name, so every hit from
        // this screen is reported under that label.
        t.setScreenName(getString(R.string.app_name));
        t.send(new HitBuilders.ScreenViewBuilder().build());
        //inter
        mInterstitialAd = new InterstitialAd(this);
        // The ad unit id is read from the "interstitial5" preference, so it has to be stored
        // before this screen opens.
        mInterstitialAd.setAdUnitId(PreferencesManager.getPrefData(getApplicationContext(), "interstitial5"));
        // Loading starts here so an ad may be ready by the first tap; the gated handlers fall back
        // to direct navigation while isLoaded is still false.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The rewarded ad is loaded up front so it can be ready when the user confirms the ll_ads
        // dialog.
        loadRewardedVideoAd();
        ll_ads = findViewById(R.id.ll_ads);
        // Asks for confirmation before the rewarded-ad flow. Only the positive button continues,
        // to lladsonclick, which first checks the server-side waiting time.
        ll_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrapping the context with AlertDialogCustom makes both the dialog and the
                // hand-built title TextView use that style.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(MainActivity.this, R.style.AlertDialogCustom);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextThemeWrapper);
                TextView title = new TextView(contextThemeWrapper);
                title.setTextColor(Color.WHITE);
                title.setText(getText(R.string.reklamizle));
                // getDimension returns the dimension already converted to pixels; it is truncated
                // to int and passed to setTextSize.
                title.setTextSize((int) getResources().getDimension(R.dimen.dp8));
                alertDialogBuilder.setCustomTitle(title).setPositiveButton(getText(R.string.examjokerok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        lladsonclick();
                    }
                }).setNegativeButton(getText(R.string.examjokerno),
                        new DialogInterface.OnClickListener() {
                            // Empty handler: the button only dismisses the dialog.
                            public void onClick(DialogInterface arg0, int arg1) {

                            }
                        });
                alertDialogBuilder.show();
            }
        });

        // Views are looked up on every path, before the login check, so the typeface calls below
        // never see a missing reference even when the user is about to be redirected.
        dailybonus = (FrameLayout) findViewById(R.id.dailybonus);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        avatar = (ImageView) findViewById(R.id.avatar);
        username = (TextView) findViewById(R.id.username);
        tGoldAmount = (TextView) findViewById(R.id.tGoldAmount);
        puanim = (TextView) findViewById(R.id.puanim);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        daily_title = (TextView) findViewById(R.id.daily_title);
        daily_time_txt = (TextView) findViewById(R.id.daily_time_txt);
        daily_txt = (TextView) findViewById(R.id.daily_txt);

        mode_cat_txt = (TextView) findViewById(R.id.mode_cat_txt);
        mode_fav_txt = (TextView) findViewById(R.id.mode_fav_txt);
        mode_yarisma_txt = (TextView) findViewById(R.id.mode_yarisma_txt);
        mode_rnd_txt = (TextView) findViewById(R.id.mode_rnd_txt);
        mode_konu_txt = (TextView) findViewById(R.id.mode_konu_txt);
        mode_video_txt = (TextView) findViewById(R.id.mode_video_txt);

        main_notifi = (TextView) findViewById(R.id.main_notifi);
        notifi_all = (TextView) findViewById(R.id.notifi_all);
        notifi1 = (TextView) findViewById(R.id.notifi1);

        mode_cat = (LinearLayout) findViewById(R.id.mode_cat);
        mode_rnd = (LinearLayout) findViewById(R.id.mode_rnd);
        mode_fav = (LinearLayout) findViewById(R.id.mode_fav);
        mode_yarisma = (LinearLayout) findViewById(R.id.mode_yarisma);
        mode_konu = (LinearLayout) findViewById(R.id.mode_konu);
        mode_video = (LinearLayout) findViewById(R.id.mode_video);

        exam_false_txt = (TextView) findViewById(R.id.exam_false_txt);
        exam_true_txt = (TextView) findViewById(R.id.exam_true_txt);
        exam_count_txt = (TextView) findViewById(R.id.exam_count_txt);

        exam_false = (TextView) findViewById(R.id.exam_false);
        exam_true = (TextView) findViewById(R.id.exam_true);
        exam_count = (TextView) findViewById(R.id.exam_count);


        // Typefaces come from TypefaceManager by weight. The statistic numbers and mode labels use
        // Medium, the header SemiBold, and the daily-bonus texts Book and Light.
        exam_false.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        exam_true.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        exam_count.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        username.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        tGoldAmount.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        puanim.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        tv_rank.setTypeface(TypefaceManager.BookItalic(getApplicationContext()));
        daily_title.setTypeface(TypefaceManager.Book(getApplicationContext()));
        daily_time_txt.setTypeface(TypefaceManager.Light(getApplicationContext()));
        daily_txt.setTypeface(TypefaceManager.Light(getApplicationContext()));

        mode_cat_txt.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        mode_fav_txt.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        mode_yarisma_txt.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        mode_rnd_txt.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        mode_konu_txt.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        mode_video_txt.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        main_notifi.setTypeface(TypefaceManager.Book(getApplicationContext()));
        notifi_all.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        notifi1.setTypeface(TypefaceManager.Book(getApplicationContext()));

        // An empty apicode means there is no logged-in user, so only the redirect to reglog
        // happens. None of the listeners below are wired and the header keeps its layout defaults.
        if (PreferencesManager.getPrefData(getApplicationContext(), "apicode").equals("")) {
            IntentManager.goActivity(this, reglog.class);
        } else {

            // The konu tile shows only when preference "konu" is exactly "1". INVISIBLE hides it
            // but keeps its space in the layout, so the other tiles do not move.
            if (!PreferencesManager.getPrefData(getApplicationContext(), "konu").equals("1")) {
                mode_konu.setVisibility(View.INVISIBLE);
            }

            /******************************
             ************BOTTOM BAR BAŞLA*************
             ******************************/
            bottombar();
            /******************************
             ************BOTTOM BAR BİTTİ*************
             ******************************/
            Glide.with(getApplicationContext()).load(PreferencesManager.getPrefData(getApplicationContext(), "avatar")).apply(RequestOptions.circleCropTransform()).into(avatar);
            // The header values are shown exactly as stored strings; points get the suffix " Puan"
            // appended.
            username.setText(PreferencesManager.getPrefData(getApplicationContext(), "username"));
            tGoldAmount.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
            puanim.setText(PreferencesManager.getPrefData(getApplicationContext(), "point") + " Puan");
            // The "#" placeholder in main_leader is replaced with the stored rank, and the result
            // is parsed as HTML so markup in the resource renders.
            tv_rank.setText(Html.fromHtml(getString(R.string.main_leader).replace("#", PreferencesManager.getPrefData(getApplicationContext(), "rank"))));

            // Defaults to 0 so that a missing or non-numeric "dailybonus" value is treated as a
            // fresh 24-hour wait; the catch swallows the parse failure.
            int dailybonusse = 0;
            try {
                dailybonusse = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "dailybonus"));
            } catch (Exception e) {

            }
            // The hour count is clamped into three cases. At 24 or more the bar is full and the
            // "time end" text shows. A negative value shows 24 hours left with an empty bar.
            // Otherwise, for example with 10, the bar is set to 10 and "#" becomes 24 - 10 = 14.
            if (dailybonusse >= 24) {
                daily_time_txt.setText(getString(R.string.main_daily_time_end));
                progressBar1.setProgress(24);
            } else if (dailybonusse < 0) {
                daily_time_txt.setText(getString(R.string.main_daily_time).replace("#", "24"));
                progressBar1.setProgress(0);
            } else {
                progressBar1.setProgress(dailybonusse);
                daily_time_txt.setText(getString(R.string.main_daily_time).replace("#", String.valueOf(24 - dailybonusse)));
            }

            // Exam counts are shown as raw preference strings, with no parsing or formatting.
            exam_false.setText(PreferencesManager.getPrefData(getApplicationContext(), "examfalse"));
            exam_true.setText(PreferencesManager.getPrefData(getApplicationContext(), "examtrue"));
            exam_count.setText(PreferencesManager.getPrefData(getApplicationContext(), "examcount"));

            // Only the latest notification text is shown inline; notifi_all opens the full list.
            notifi1.setText(PreferencesManager.getPrefData(getApplicationContext(), "notifitxt"));

            notifi_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentManager.goActivity(MainActivity.this, notifications.class);
                }
            });

            // Shows the gate used by every gated tile. If "noads" is "0" and the ad is loaded, the
            // ad shows and categories opens only after it closes. If "noads" is "0" but no ad is
            // ready, or "noads" holds anything else, categories opens at once.
            mode_cat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //noads
                    if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {

                        // Not waiting for a load keeps the tap responsive; the ad simply gets
                        // skipped this time.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            // The listener is the only route to navigation once the ad has been
                            // shown, so the user stays on this screen until the ad is closed.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // Requesting the next ad before leaving means a later gated
                                    // tap, on this instance, may find one ready.
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    IntentManager.goActivity(MainActivity.this, categories.class);

                                }
                            });
                        } else {
                            IntentManager.goActivity(MainActivity.this, categories.class);
                        }

                    } else {
                        IntentManager.goActivity(MainActivity.this, categories.class);
                    }


                }
            });

            // The same ad gate as mode_cat, leading to rndcategories.
            mode_rnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //noads
                    if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    IntentManager.goActivity(MainActivity.this, rndcategories.class);
                                }
                            });
                        } else {
                            IntentManager.goActivity(MainActivity.this, rndcategories.class);
                        }

                    } else {
                        IntentManager.goActivity(MainActivity.this, rndcategories.class);
                    }


                }
            });

            // The same ad gate, leading to favquestions.
            mode_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //noads
                    if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    IntentManager.goActivity(MainActivity.this, favquestions.class);
                                }
                            });
                        } else {
                            IntentManager.goActivity(MainActivity.this, favquestions.class);
                        }

                    } else {
                        IntentManager.goActivity(MainActivity.this, favquestions.class);
                    }


                }
            });

            // This tile skips the ad gate entirely. It opens wvpage with the extra "page" set to
            // "yarisma", which selects what that activity shows.
            mode_yarisma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this, wvpage.class);
                    i.putExtra("page", "yarisma");
                    startActivity(i);
                }
            });

            // The ad gate runs before the bonus request, so with ads on the server call is made
            // only after the interstitial closes.
            dailybonus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //noads
                    if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    getbonus();
                                }
                            });
                        } else {
                            getbonus();
                        }

                    } else {
                        getbonus();
                    }


                }
            });

            // The same ad gate, leading to konucategories.
            mode_konu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //noads
                    if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    IntentManager.goActivity(MainActivity.this, konucategories.class);
                                }
                            });
                        } else {
                            IntentManager.goActivity(MainActivity.this, konucategories.class);
                        }

                    } else {
                        IntentManager.goActivity(MainActivity.this, konucategories.class);
                    }


                }
            });

            // The same ad gate, leading to videocategories.
            mode_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //noads
                    if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                            IntentManager.goActivity(MainActivity.this, videocategories.class);
                                        }
                                    }

                            );
                        } else {
                            IntentManager.goActivity(MainActivity.this, videocategories.class);
                        }

                    } else {
                        IntentManager.goActivity(MainActivity.this, videocategories.class);
                    }


                }
            });


        }
    }


    /**
     * Public with a single View parameter, which is the handler signature used by onClick
     * attributes in layout XML; opens profil without any ad gate.
     */
    public void username(View view) {
        startActivity(new Intent(this, profil.class));
    }

    /**
     * The same handler signature; tapping the avatar opens avatarupload with no ad gate.
     */
    public void avatar(View view) {
        startActivity(new Intent(this, avatarupload.class));
    }

    //odüllü

    private void loadRewardedVideoAd() {
        // A new RewardedAd is built on each call, using the ad unit id stored under "reward". It
        // is called from onCreate and again from the callbacks after each close or reward, so a
        // fresh ad is loading for the next attempt.
        rewardedAd = new RewardedAd(this, PreferencesManager.getPrefData(getApplicationContext(), "reward"));
        AdRequest adRequest = new AdRequest.Builder().build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    /**
     * First asks the server (getjokerinfo) whether the user must still wait. A positive
     * "kalansure" shows the readable "kalansure1" in a toast; otherwise the rewarded ad is shown
     * if loaded, or a not-loaded toast appears. JSON errors and network errors are ignored without
     * telling the user.
     */
    void lladsonclick() {
        // Every request goes to the application's one Volley queue.
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest jsObjRequest = new StringRequest(
                Request.Method.GET,
                URLGenerate.setDefaultURL("getjokerinfo", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jSONObject = new JSONObject(response);
                            String kalansure1 = jSONObject.getString("kalansure1");
                            String kalansure = jSONObject.getString("kalansure");
                            // "kalansure" is parsed as an int and only its sign matters. "0" goes
                            // on to the ad, "120" shows the toast, and "kalansure1" is displayed
                            // exactly as received.
                            if (Integer.parseInt(kalansure) > 0) {
                                SpannableStringBuilder biggerText = new SpannableStringBuilder(kalansure1 + " sonra tekrar deneyin!");
                                // The span covers the whole message. Its size factor is the dp0_5
                                // dimension converted to pixels, so how much the text is enlarged
                                // depends on screen density.
                                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, (kalansure1 + " sonra tekrar deneyin!").length(), 0);
                                Toast.makeText(MainActivity.this, biggerText, Toast.LENGTH_SHORT).show();
                            } else {


                                    // isLoaded guards against showing an ad that has not finished
                                    // loading, or that was not reloaded after its last show.
                                    if (rewardedAd.isLoaded()) {
                                        final Activity activityContext = MainActivity.this;

                                        // Both closing and earning a reward trigger
                                        // loadRewardedVideoAd, so a new ad starts loading whether
                                        // or not the user watched to the end. Opening and a
                                        // failure to show do nothing.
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
                                                // The joker is credited by the server first; the
                                                // local count changes only after getadsjoker
                                                // receives msg 1.
                                                getadsjoker();
                                                loadRewardedVideoAd();
                                            }

                                            @Override
                                            public void onRewardedAdFailedToShow(int errorCode) {
                                            }
                                        };
                                        // The ad is shown from this activity, and the callback
                                        // built above receives its events.
                                        rewardedAd.show(activityContext, adCallback);
                                    } else {
                                        // Reached when the server allows an ad but none has loaded
                                        // yet, for example right after a previous ad closed and
                                        // its replacement is still loading.
                                        SpannableStringBuilder biggerText = new SpannableStringBuilder(getString(R.string.earnjoker_adsnotloaded));
                                        biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsnotloaded).length(), 0);
                                        Toast.makeText(MainActivity.this, biggerText, Toast.LENGTH_SHORT).show();
                                    }


                            }
                        } catch (JSONException e) {
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        // Volley delivers the listener callbacks on the main thread, which is why they can touch
        // views and show toasts directly.
        queue.add(jsObjRequest);

    }

    /**
     * Reports a watched rewarded ad to the server (addadsjoker). On msg 1 the locally stored joker
     * count goes up by one and the header is refreshed; any other msg shows a fixed Turkish
     * message. Network errors are silently dropped.
     */
    void getadsjoker() {
        RequestQueue queue = App.queue(getApplicationContext());
        StringRequest jsObjRequest = new StringRequest(
                Request.Method.GET,
                URLGenerate.setDefaultURL("addadsjoker", PreferencesManager.getPrefData(getApplicationContext(), "apicode")),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jSONObject = new JSONObject(response);
                            // The "msg" field arrives as a string and is parsed before comparison,
                            // so both "1" and a numeric 1 in the JSON work with getString.
                            Integer msg = Integer.parseInt(jSONObject.getString("msg"));
                            jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                            if (msg == 1) {
                                // Worked example: stored "joker" is "7" and msg is 1, so "8" is
                                // saved and then read back into tGoldAmount.
                                PreferencesManager.savePrefData(getApplicationContext(), "joker", String.valueOf(jokerint + 1));
                                tGoldAmount.setText(PreferencesManager.getPrefData(getApplicationContext(), "joker"));
                                SpannableStringBuilder biggerText = new SpannableStringBuilder(getString(R.string.earnjoker_adsok));
                                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.earnjoker_adsok).length(), 0);
                                Toast.makeText(MainActivity.this, biggerText, Toast.LENGTH_SHORT).show();
                            } else {
                                // Any reply other than 1, including 0 or 2, ends here, so the user
                                // sees the same waiting message whatever the server's reason.
                                SpannableStringBuilder biggerText = new SpannableStringBuilder("5 dk da bir reklam izleyebilirsiniz. Daha sonra tekrar deneyin.");
                                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, "5 dk da bir reklam izleyebilirsiniz. Daha sonra tekrar deneyin.".length(), 0);
                                Toast.makeText(MainActivity.this, biggerText, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        queue.add(jsObjRequest);
    }


    /**
     * Wires the four bottom-bar icons and marks the main icon active. Main and the second icon
     * both pass through the ad gate: main targets MainActivity itself, and bar_categories opens
     * settings despite its name. The leaderboard opens directly, and the profile icon, also gated,
     * opens oyunlar.
     */
    void bottombar() {
        ImageView bar_main = (ImageView) findViewById(R.id.bar_main);
        ImageView bar_categories = (ImageView) findViewById(R.id.bar_categories);
        ImageView bar_leaderboard = (ImageView) findViewById(R.id.bar_leaderboard);
        ImageView bar_profile = (ImageView) findViewById(R.id.bar_profile);

        // Only the main icon is switched to its active image here; the others keep their layout
        // images.
        bar_main.setImageResource(R.drawable.bottombar_main_active);

        bar_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                // Targets this same activity, so a fresh MainActivity runs
                                // onCreate again, reloading ads and re-reading preferences.
                                IntentManager.goActivity(MainActivity.this, MainActivity.class);
                            }
                        });
                    } else {
                        IntentManager.goActivity(MainActivity.this, MainActivity.class);
                    }
                } else {
                    IntentManager.goActivity(MainActivity.this, MainActivity.class);
                }


            }
        });
        bar_categories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                // Goes by the code: this icon leads to settings, not to a
                                // categories screen.
                                IntentManager.goActivity(MainActivity.this, settings.class);
                            }
                        });
                    } else {
                        IntentManager.goActivity(MainActivity.this, settings.class);
                    }
                } else {
                    IntentManager.goActivity(MainActivity.this, settings.class);
                }
            }
        });


        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The leaderboard is the only bottom-bar target without an ad gate.
                IntentManager.goActivity(MainActivity.this, leaderboard.class);


            }
        });


        bar_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PreferencesManager.getPrefData(getApplicationContext(), "noads").equals("0")) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                // The profile icon opens oyunlar, the same screen as gooyunlar.
                                IntentManager.goActivity(MainActivity.this, oyunlar.class);
                            }
                        });
                    } else {
                        IntentManager.goActivity(MainActivity.this, oyunlar.class);
                    }
                } else {
                    IntentManager.goActivity(MainActivity.this, oyunlar.class);
                }
            }
        });
    }

    /**
     * Claims the daily bonus. The request carries the apicode and the device's ANDROID_ID through
     * setDefaultURLandroid, so the server can tie the claim to this device. On msg 1 the app goes
     * to splash, shows a success toast and resets the local bonus timer; on msg 2 it shows an
     * error toast; other replies and failures do nothing.
     */
    void getbonus() {
        RequestQueue queue = App.queue(getApplicationContext());
        // ANDROID_ID is a per-device value from the system settings provider; it is read fresh on
        // each claim rather than stored.
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        StringRequest jsObjRequest = new StringRequest(
                Request.Method.GET,
                URLGenerate.setDefaultURLandroid("getdailybonus", PreferencesManager.getPrefData(getApplicationContext(), "apicode"), android_id),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jSONObject = new JSONObject(response);
                            Integer msg = Integer.parseInt(jSONObject.getString("msg"));
                            if (msg == 1) {
                                // splash is started before the local reset, but the lines below
                                // still run on this instance, so the saved "dailybonus" is already
                                // "0" when the next screen reads preferences.
                                IntentManager.goActivity(MainActivity.this, splash.class);
                                SpannableStringBuilder biggerText = new SpannableStringBuilder(getString(R.string.main_daily_alert_ok));
                                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.main_daily_alert_ok).length(), 0);
                                Toast.makeText(MainActivity.this, biggerText, Toast.LENGTH_SHORT).show();
                                // After a successful claim the countdown starts over: the bar is
                                // empty and the text shows 24 hours.
                                progressBar1.setProgress(0);
                                daily_time_txt.setText(getString(R.string.main_daily_time).replace("#", "24"));
                                // Saving "0" makes the next onCreate take the middle branch, so
                                // the bar shows 0 and the text shows 24 - 0 = 24.
                                PreferencesManager.savePrefData(getApplicationContext(), "dailybonus", "0");
                            } else if (msg == 2) {
                                SpannableStringBuilder biggerText = new SpannableStringBuilder(getString(R.string.main_daily_alert_err));
                                biggerText.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, getString(R.string.main_daily_alert_err).length(), 0);
                                Toast.makeText(MainActivity.this, biggerText, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        queue.add(jsObjRequest);
    }


    /**
     * Another View handler; it opens oyunlar with no ad gate.
     */
    public void gooyunlar(View view) {
        IntentManager.goActivity(this, oyunlar.class);
    }

    public void goelmas(View view) {
        // Opens earnjoker with a plain startActivity instead of IntentManager.
        startActivity(new Intent(this, earnjoker.class));
    }

    public void gomore(View view) {
        // The target address comes from the developer string resource, so it can be changed
        // without touching code; any app that handles ACTION_VIEW for it opens it.
        String url = getString(R.string.developer);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void gopuanver(View view) {
        // The store page is built from getPackageName(), so it follows the installed package id
        // rather than a hard-coded value.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName());
        Intent goplay = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goplay);
    }


    @Override
    public void onBackPressed() {
        // Back is handed to IntentManager.goExitAPP instead of the default behavior of finishing
        // this activity.
        IntentManager.goExitAPP(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the menu_banner items appear.
        getMenuInflater().inflate(R.menu.menu_banner, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // finishAffinity closes every activity in this task, and System.exit(0) then ends the
        // process, so no return statement is reached after it.
        if (id == R.id.action_kapat) {
            finishAffinity();
            System.exit(0);
        }
        // Starts a new MainActivity on top of the current one, with no flags and no ad gate,
        // unlike the bottom-bar main icon.
        if (id == R.id.action_home) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            return true;
        }

        // Shares the store page as plain text through a system chooser whose title is "Uygulamayı
        // Paylaş".
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+getPackageName());
            sendIntent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(sendIntent, "Uygulamayı Paylaş");
            startActivity(shareIntent);
            return true;
        }

        // After opening the store page this branch does not return true, so control falls through
        // to the super call below.
        if (id == R.id.action_rate) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+getPackageName());
            Intent goplay = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goplay);
        }
        // Ids not handled above, and the rate branch, go to the superclass, which returns false
        // for items it does not handle.
        return super.onOptionsItemSelected(item);
    }

}
