/*
 * Screen that offers ways to earn jokers: watching a rewarded video ad, rating the app, or opening
 * the purchase screen. For an ad, lladsonclick first asks the server whether a wait time remains.
 * Only when it reports none and a rewarded ad is loaded is the ad shown, and its reward callback
 * calls getadsjoker, which asks the server to grant the joker and, when msg is 1, adds one to the
 * locally stored "joker" count. Rating opens the store listing and then reports to the server
 * through getrateusjoker. Every network call goes through the app-wide Volley queue from App.queue
 * and gives feedback only through toasts.
 */
package com.meldero.quiz.Activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.meldero.quiz.R;
import com.meldero.quiz.Utils.App;
import com.meldero.quiz.Utils.IntentManager;
import com.meldero.quiz.Utils.PreferencesManager;
import com.meldero.quiz.Utils.TypefaceManager;
import com.meldero.quiz.Utils.URLGenerate;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bottom bar, the toolbar and the option rows are wired in onCreate; the rest of the behaviour
 * lives in the request methods and the menu handler.
 */
public class earnjoker extends AppCompatActivity {

    ImageView bar_back,bat_settings;
    TextView tv_ads,tv_buy,tv_rateus,tv_noads,bar_title;
    LinearLayout ll_ads,ll_buy,ll_rateus,ll_noads;
    /**
     * Set by getadsjoker from the stored "joker" preference just before it writes the incremented
     * value back.
     */
    Integer jokerint;
    /**
     * Each call to loadRewardedVideoAd replaces this instance, so lladsonclick checks isLoaded on
     * whichever ad was requested most recently.
     */
    private RewardedAd rewardedAd;
    /**
     * A new callback is built each time an ad is shown, and it is kept here so it stays reachable
     * while the ad is on screen.
     */
    RewardedAdCallback adCallback;
    RewardedAdLoadCallback adLoadCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnjoker);


        // Reports a screen view to Analytics, using the app name as the screen name rather than a
        // name for this screen.
        Tracker t = ((App) this.getApplication()).getTracker(App.TrackerName.APP_TRACKER);
        t.setScreenName(getString(R.string.app_name));
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // The banner gets an ad request only when the stored "noads" preference is exactly "0";
        // with any other value the layout's AdView stays empty.
        if(PreferencesManager.getPrefData(getApplicationContext(),"noads").equals("0")){
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            // The view that actually receives the request is the AdView from the layout, not the
            // one built two lines above.
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }


        // Loads the ad early so it may be ready by the time the user confirms the dialog; if it is
        // not, lladsonclick shows the not-loaded toast instead.
        loadRewardedVideoAd();


        ImageView bar_main = findViewById(R.id.bar_main);
        ImageView bar_categories = findViewById(R.id.bar_categories);
        ImageView bar_leaderboard = findViewById(R.id.bar_leaderboard);
        ImageView bar_profile = findViewById(R.id.bar_profile);

        bar_main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this, MainActivity.class);
            }
        });

        bar_categories.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this, categories.class);
            }
        });

        bar_leaderboard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this, leaderboard.class);
            }
        });

        // Marks the fourth bottom-bar icon as the active one for this screen; unlike the other
        // three icons, it gets no click listener here.
        bar_profile.setImageResource(R.drawable.bottombar_magaza_active);

        bar_title=findViewById(R.id.bar_title);
        bar_back=findViewById(R.id.bar_back);
        bat_settings=findViewById(R.id.bat_settings);
        tv_ads=findViewById(R.id.tv_ads);
        tv_buy=findViewById(R.id.tv_buy);
        tv_rateus=findViewById(R.id.tv_rateus);
        tv_noads=findViewById(R.id.tv_noads);

        ll_ads=findViewById(R.id.ll_ads);
        ll_buy=findViewById(R.id.ll_buy);
        ll_rateus=findViewById(R.id.ll_rateus);
        ll_noads=findViewById(R.id.ll_noads);

        bar_title.setTypeface(TypefaceManager.SemiBold(getApplicationContext()));
        tv_ads.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_buy.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_rateus.setTypeface(TypefaceManager.Medium(getApplicationContext()));
        tv_noads.setTypeface(TypefaceManager.Medium(getApplicationContext()));

        bat_settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this, settings.class);
            }
        });

        ll_ads.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Wraps the activity in the AlertDialogCustom theme so the dialog and its custom
                // title view are both styled by it.
                ContextThemeWrapper cw = new ContextThemeWrapper( earnjoker.this, R.style.AlertDialogCustom);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(cw);

                TextView myMsg = new TextView(cw);
                myMsg.setTextColor(Color.WHITE);
                myMsg.setText(earnjoker.this.getText(R.string.reklamizle));
                // getDimension returns pixels, but the one-argument setTextSize reads the value as
                // sp. For example, at density 2 the dp8 dimension gives 16, which is then shown as
                // 16sp.
                myMsg.setTextSize((int) getResources().getDimension(R.dimen.dp8));

                alertDialog.setCustomTitle(myMsg)
                        .setPositiveButton(earnjoker.this.getText(R.string.examjokerok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Confirming only starts the server check on the waiting
                                        // time; whether an ad is shown is decided in that
                                        // request's response.
                                        lladsonclick();
                                    }
                                })

                        .setNegativeButton(earnjoker.this.getText(R.string.examjokerno),
                                new DialogInterface.OnClickListener() {
                                    // Cancelling does nothing beyond the dialog's own dismissal.
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                });
                alertDialog.show();
            }
        });

        ll_rateus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The market: scheme targets an installed store app; when no activity can
                    // handle it, ActivityNotFoundException sends control to the web URL below.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                // Runs after either intent has been launched, whether or not the user actually
                // leaves a rating, so it is the server's answer that decides whether this reward
                // is granted.
                getrateusjoker();

            }
        });

        ll_buy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentManager.goActivity(earnjoker.this, buyjoker.class);
            }
        });

    }

    /**
     * Public with a single View parameter so it can be bound from the layout's onClick attribute.
     */
    public void bar_back(View view) {
        finish();
    }

    /**
     * Builds a fresh RewardedAd for the ad unit id stored under "reward" and starts loading it;
     * the previous instance is dropped.
     */
    private void loadRewardedVideoAd() {
        rewardedAd = new RewardedAd(this,
                PreferencesManager.getPrefData(getApplicationContext(),"reward"));
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    /**
     * Sends the device's ANDROID_ID with the stored api code so the server can tell whether this
     * device has already claimed the rating reward. The only feedback is a toast, and no local
     * joker count is changed here.
     */
    void getrateusjoker() {
        RequestQueue requestQueue = App.queue(getApplicationContext());
        String android_id = Settings.Secure.getString(earnjoker.this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.GET,
                URLGenerate.setDefaultURLandroid(
                        "addrateusjoker",
                        PreferencesManager.getPrefData(getApplicationContext(),"apicode"),
                        android_id),
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server returns msg as a string, which is parsed to an int; 1
                            // means the reward was granted.
                            Integer message = Integer.parseInt(jsonObject.getString("msg"));
                            if (message == 1){
                                SpannableStringBuilder SS = new SpannableStringBuilder(earnjoker.this.getString(R.string.earnjoker_adsok));
                                // The span's size factor is the pixel value of dp0_5, so the toast
                                // text scale changes with screen density.
                                SS.setSpan (new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, (earnjoker.this.getString(R.string.earnjoker_adsok)).length(), 0);
                                final Toast toast = Toast.makeText(earnjoker.this, SS, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            else{
                                // Any msg other than 1 lands here and shows this fixed literal
                                // instead of a string resource.
                                SpannableStringBuilder SS = new SpannableStringBuilder("Daha önce bu ödülü aldınız.");
                                SS.setSpan (new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, ("Daha önce bu ödülü aldınız.").length(), 0);
                                final Toast toast = Toast.makeText(earnjoker.this, SS, Toast.LENGTH_SHORT);
                                toast.show();
                            }

                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server for the remaining wait before another ad reward. It shows the ad only when
     * no wait remains, and otherwise explains why through a toast.
     */
    void lladsonclick() {
        RequestQueue requestQueue = App.queue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.GET,
                URLGenerate.setDefaultURL(
                        "getjokerinfo",
                        PreferencesManager.getPrefData(getApplicationContext(),"apicode")),
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // kalansure1 is used only as text placed before the retry message; the
                            // numeric kalansure field decides the branch.
                            String kalansure1 = jsonObject.getString("kalansure1");
                            Integer kalansure = Integer.parseInt(jsonObject.getString("kalansure"));
                            // Any positive kalansure blocks the ad, and zero or a negative value
                            // lets it through. For example, kalansure 30 shows the retry toast and
                            // no ad.
                            if (kalansure > 0){
                                SpannableStringBuilder SS = new SpannableStringBuilder(kalansure1+" sonra tekrar deneyin!");
                                SS.setSpan (new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, (kalansure1+" sonra tekrar deneyin!").length(), 0);
                                final Toast toast = Toast.makeText(earnjoker.this, SS, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            else {
                                if (rewardedAd.isLoaded()) {

                                    adCallback = new RewardedAdCallback() {
                                        @Override
                                        public void onRewardedAdOpened() {
                                        }

                                        @Override
                                        public void onRewardedAdClosed() {
                                            // Closing the ad without earning the reward still
                                            // starts loading the next one, so a later tap can show
                                            // an ad again.
                                            loadRewardedVideoAd();
                                        }

                                        @Override
                                        public void onUserEarnedReward(RewardItem reward) {
                                            // The grant request goes out first, then a new ad is
                                            // loaded; when the ad is then closed,
                                            // onRewardedAdClosed loads again and replaces this
                                            // instance once more.
                                            getadsjoker();
                                            loadRewardedVideoAd();
                                        }

                                        @Override
                                        public void onRewardedAdFailedToShow(int errorCode) {
                                        }
                                    };
                                    // Showing the ad and all its callbacks depend on the instance
                                    // that isLoaded reported ready.
                                    rewardedAd.show(earnjoker.this, adCallback);

                                }
                                else {
                                    // Reached when the server allows an ad but the current
                                    // RewardedAd has not finished loading.
                                    SpannableStringBuilder SS = new SpannableStringBuilder(earnjoker.this.getString(R.string.earnjoker_adsnotloaded));
                                    SS.setSpan(new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, (earnjoker.this.getString(R.string.earnjoker_adsnotloaded)).length(), 0);
                                    final Toast toast = Toast.makeText(earnjoker.this, SS, Toast.LENGTH_SHORT);
                                    toast.show();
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
                });
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the server to record an ad reward. Only when it confirms does the locally stored joker
     * count grow.
     */
    void getadsjoker() {
        RequestQueue requestQueue = App.queue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(
                StringRequest.Method.GET,
                URLGenerate.setDefaultURL(
                        "addadsjoker",
                        PreferencesManager.getPrefData(getApplicationContext(),"apicode")),
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Integer msg = Integer.parseInt(jsonObject.getString("msg"));
                            // The stored count is parsed before msg is checked, so jokerint is
                            // refreshed even when no joker is granted.
                            jokerint = Integer.parseInt(PreferencesManager.getPrefData(getApplicationContext(),"joker"));
                            if (msg == 1){
                                // Adds one to the stored count; for example, "3" is saved as "4".
                                // With any msg other than 1, nothing is saved and no toast
                                // appears.
                                PreferencesManager.savePrefData(getApplicationContext(),"joker",String.valueOf(jokerint + 1));
                                SpannableStringBuilder SS = new SpannableStringBuilder(earnjoker.this.getString(R.string.earnjoker_adsok));
                                SS.setSpan (new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_5)), 0, (earnjoker.this.getString(R.string.earnjoker_adsok)).length(), 0);
                                final Toast toast = Toast.makeText(earnjoker.this, SS, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * Calls the buynoads endpoint with the api code. On any successful response it saves
     * "noadscode" as "1" and shows the purchase toast, without reading the response body.
     */
    void buynoads(final String tokenid) {
        RequestQueue requestQueue = App.queue(getApplicationContext());
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET,
                URLGenerate.setDefaultURL(
                        "buynoads",
                        PreferencesManager.getPrefData(getApplicationContext(),"apicode")),
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            PreferencesManager.savePrefData(getApplicationContext(),"noadscode","1");
                            SpannableStringBuilder SS = new SpannableStringBuilder(earnjoker.this.getString(R.string.buymsg));
                            // Uses the dp0_75 dimension as the span factor, unlike the dp0_5 used
                            // by the other toasts in this screen.
                            SS.setSpan (new RelativeSizeSpan(getResources().getDimension(R.dimen.dp0_75)), 0, (earnjoker.this.getString(R.string.buymsg)).length(), 0);
                            final Toast toast = Toast.makeText(earnjoker.this, SS, Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        catch (Exception e){
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu_banner items handled in onOptionsItemSelected; returning true makes
        // the menu visible.
        getMenuInflater().inflate(R.menu.menu_banner, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Closes every activity in this task and then ends the process, so nothing after this
        // point runs for this item.
        if (id == R.id.action_kapat){
            finishAffinity();
            System.exit(0);
        }

        if (id == R.id.action_home){
            // Starts MainActivity on top of the stack without finishing this screen; returning
            // true marks the item as handled.
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_share){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // Shares a plain-text Play Store web link to this package through the system chooser.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Uygulamayı Paylaş"));
            return true;
        }

        if (id == R.id.action_rate){
            // Opens the web listing directly, with no market: attempt first and no call to
            // getrateusjoker, so this menu item grants no joker.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent intent_rate = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent_rate);
        }

        // The rate and close items, along with any unmatched item, fall through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }


}
