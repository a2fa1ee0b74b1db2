/*
 * Robolectric tests that drive the home screen, the joker store, settings and avatar upload by
 * clicks, then check started screens, toasts, preferences and the backend's own records. Most
 * tests begin with signIn from QuizTest, which registers a fresh user on the local backend and
 * runs splash so the preferences hold that user's data. nextStarted, assertStarts, toast and
 * clickDialog each consume what they read, so the assertions must follow the order in which the
 * app starts screens and shows messages.
 */
package com.meldero.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.meldero.quiz.Activities.MainActivity;
import com.meldero.quiz.Activities.avatarupload;
import com.meldero.quiz.Activities.buyjoker;
import com.meldero.quiz.Activities.categories;
import com.meldero.quiz.Activities.earnjoker;
import com.meldero.quiz.Activities.favquestions;
import com.meldero.quiz.Activities.konucategories;
import com.meldero.quiz.Activities.leaderboard;
import com.meldero.quiz.Activities.notifications;
import com.meldero.quiz.Activities.oyunlar;
import com.meldero.quiz.Activities.profil;
import com.meldero.quiz.Activities.rndcategories;
import com.meldero.quiz.Activities.settings;
import com.meldero.quiz.Activities.splash;
import com.meldero.quiz.Activities.videocategories;
import com.meldero.quiz.Activities.wvpage;
import com.meldero.quiz.Utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends QuizTest {

    @Test
    public void dailyBonusIsGivenOnceADay() throws Exception {
        signIn();
        MainActivity home = open(MainActivity.class);
        // Splash fills the "dailybonus" preference with "24" (see LaunchTest), and the bar mirrors
        // that value, so a fresh user can claim the bonus at once.
        assertEquals(24, ((ProgressBar) home.findViewById(R.id.progressBar1)).getProgress());
        home.findViewById(R.id.dailybonus).performClick();
        // A successful claim restarts splash, and assertStarts consumes that intent so later waits
        // only see newer screens.
        assertStarts(splash.class);
        assertEquals(app.getString(R.string.main_daily_alert_ok), toast());
        assertEquals(0, ((ProgressBar) home.findViewById(R.id.progressBar1)).getProgress());
        // The "#" in the resource is the number of hours left, which is 24 minus the bar value, so
        // a bar at 0 gives 24.
        assertEquals(app.getString(R.string.main_daily_time).replace("#", "24"), text(home, R.id.daily_time_txt));
        // The stored "0" is what makes the second claim below fail on the same day.
        assertEquals("0", pref("dailybonus"));

        home.findViewById(R.id.dailybonus).performClick();
        assertEquals(app.getString(R.string.main_daily_alert_err), toast());
    }

    @Test
    public void rewardedAdGivesAJokerThenMustWait() throws Exception {
        signIn();
        MainActivity home = open(MainActivity.class);
        // The ads row first asks for confirmation; the positive button runs the reward, which is
        // asynchronous, so the test polls until the count goes from 3 to 4.
        home.findViewById(R.id.ll_ads).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> text(home, R.id.tGoldAmount).equals("4"));
        assertEquals("4", pref("joker"));
        assertEquals(app.getString(R.string.earnjoker_adsok), toast());

        home.findViewById(R.id.ll_ads).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // An immediate retry is refused with the remaining wait, here still the full five minutes.
        assertEquals("5 dk 0 sn sonra tekrar deneyin!", toast());

        // A second fresh user shows that the store screen has its own ads row with the same
        // reward, again taking jokers from 3 to 4.
        signIn();
        earnjoker store = open(earnjoker.class);
        store.findViewById(R.id.ll_ads).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> pref("joker").equals("4"));
    }

    @Test
    public void rateUsOncePerDeviceAndBuyingWithPoints() throws Exception {
        String apicode = signIn();
        // The device id is set to the unique api code, so every run starts with a device that has
        // never claimed the once-per-device rating reward.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, apicode);
        earnjoker store = open(earnjoker.class);
        store.findViewById(R.id.ll_rateus).performClick();
        // Rating opens a view intent and grants the reward; the backend record then shows 5
        // jokers, two more than the 3 a new user has.
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertEquals(app.getString(R.string.earnjoker_adsok), toast());
        assertTrue(call("get=getuserinfo&apicode=" + apicode).contains("\"joker\":\"5\""));
        store.findViewById(R.id.ll_rateus).performClick();
        // The second tap still opens the view intent, which must be consumed before the refusal
        // toast is checked.
        nextStarted();
        assertEquals("Daha önce bu ödülü aldınız.", toast());

        store.findViewById(R.id.ll_buy).performClick();
        assertStarts(buyjoker.class);
        buyjoker buy = open(buyjoker.class);
        // The user has no points yet, so the purchase is refused.
        buy.findViewById(R.id.buy_1).performClick();
        assertEquals(app.getString(R.string.buy_err), toast());

        // Five answers whose user choice equals the key, so all of them count as correct and earn
        // points.
        String answers = "{\"answer\":[{\"id\":\"101\",\"ans\":\"B\",\"uans\":\"B\",\"ansval\":\"B\"},"
                + "{\"id\":\"102\",\"ans\":\"A\",\"uans\":\"A\",\"ansval\":\"A\"},"
                + "{\"id\":\"103\",\"ans\":\"C\",\"uans\":\"C\",\"ansval\":\"C\"},"
                + "{\"id\":\"104\",\"ans\":\"D\",\"uans\":\"D\",\"ansval\":\"D\"},"
                + "{\"id\":\"105\",\"ans\":\"B\",\"uans\":\"B\",\"ansval\":\"B\"}]}";
        // The answers are sent straight to the backend; URL-safe Base64 without line wraps keeps
        // the payload free of '+', '/' and line breaks in the query string.
        call("get=sendans&apicode=" + apicode + "&exam=11&total=5&ans="
                + Base64.encodeToString(answers.getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE));
        buy.findViewById(R.id.buy_1).performClick();
        // The purchase now succeeds. Jokers go from the 5 recorded after rating to 6, and points
        // drop to 0, so buy_1 costs exactly what the five correct answers earned.
        assertEquals(app.getString(R.string.buy_ok), toast());
        assertEquals("6", pref("joker"));
        assertEquals("0", pref("point"));
    }

    @Test
    public void settingsStoreSoundAndOpenAbout() {
        // Settings needs no signed-in user.
        settings screen = open(settings.class);
        ((Switch) screen.findViewById(R.id.sw_sound)).setChecked(true);
        // Toggling the switch writes the "sound" preference at once, with no save step.
        assertTrue(PreferencesManager.getBoolPrefData(app, "sound", false));
        screen.findViewById(R.id.tv_about).performClick();
        // The about row opens wvpage, with the "page" extra choosing its content.
        Intent about = nextStarted();
        assertEquals(wvpage.class.getName(), about.getComponent().getClassName());
        assertEquals("hakkimizda", about.getStringExtra("page"));
    }

    @Test
    public void avatarIsUploadedFromThePicker() throws Exception {
        signIn();
        avatarupload screen = open(avatarupload.class);
        // The upload screen starts a content picker as soon as it opens.
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File image = File.createTempFile("avatar", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // The picked file is fed back as the picker result. The upload then starts home and stores
        // the avatar address under avatar/<apicode>.png on the backend.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertStarts(MainActivity.class);
        assertEquals(backend.base() + "avatar/" + pref("apicode") + ".png", pref("avatar"));

        avatarupload cancelled = open(avatarupload.class);
        // A cancelled pick with no data finishes the screen without uploading.
        shadowOf(cancelled).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void homeNavigationStartsEachScreen() throws Exception {
        signIn();
        // Pairs of tapped view id and expected screen. bar_categories opens settings and
        // bar_profile opens oyunlar, so the ids do not match their targets.
        Object[][] routes = {
                {R.id.mode_cat, categories.class}, {R.id.mode_rnd, rndcategories.class},
                {R.id.mode_fav, favquestions.class}, {R.id.mode_yarisma, wvpage.class},
                {R.id.mode_konu, konucategories.class}, {R.id.mode_video, videocategories.class},
                {R.id.bar_main, MainActivity.class}, {R.id.bar_categories, settings.class},
                {R.id.bar_leaderboard, leaderboard.class}, {R.id.bar_profile, oyunlar.class},
                {R.id.notifi_all, notifications.class}, {R.id.username, profil.class},
                {R.id.avatar, avatarupload.class}, {R.id.tGoldAmount, earnjoker.class}};
        for (Object[] route : routes) {
            // A fresh home for each route, so one click's navigation cannot affect the next.
            MainActivity home = open(MainActivity.class);
            home.findViewById((Integer) route[0]).performClick();
            assertStarts((Class<?>) route[1]);
        }

        MainActivity home = open(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_home);
        assertStarts(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        shadowOf(home).clickMenuItem(R.id.action_rate);
        // The rate item opens the store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=com.meldero.quiz", nextStarted().getDataString());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        pref("konu", "0");
        // A "konu" value of "0" hides the topic mode button as INVISIBLE, so it still takes up its
        // layout space.
        assertEquals(View.INVISIBLE, open(MainActivity.class).findViewById(R.id.mode_konu).getVisibility());
    }
}
