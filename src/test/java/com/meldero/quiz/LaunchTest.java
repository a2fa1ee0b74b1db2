/*
 * Tests for first launch: splash copies the user's server data into preferences, and the reglog
 * screen signs users in as guests, by registration or by login. They also check that a taken
 * email, a wrong password and an unknown api code all leave the user signed out, with reglog as
 * the way back in.
 */
package com.meldero.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.EditText;

import com.meldero.quiz.Activities.MainActivity;
import com.meldero.quiz.Activities.reglog;
import com.meldero.quiz.Activities.splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends QuizTest {

    @Test
    public void launchFillsPreferencesAndHomeShowsThem() throws Exception {
        signIn();
        // Splash stores the joker count, the daily bonus and ad unit ids from the backend as
        // preference strings.
        assertEquals("3", pref("joker"));
        assertEquals("24", pref("dailybonus"));
        assertEquals("interstitial5-unit", pref("interstitial5"));
        MainActivity home = open(MainActivity.class);
        assertEquals(pref("username"), text(home, R.id.username));
        assertEquals("3", text(home, R.id.tGoldAmount));
        assertEquals("0", text(home, R.id.exam_count));
        assertEquals("Haftalık yarışma başladı, en çok puanı toplayan kazanır!", text(home, R.id.notifi1));
    }

    @Test
    public void guestSignInStoresApicodeAndReturnsToSplash() {
        reglog screen = open(reglog.class);
        // The guest button creates an account with no credentials, stores its api code and hands
        // control back to splash.
        screen.findViewById(R.id.btn_guest).performClick();
        assertStarts(splash.class);
        assertNotEquals("", pref("apicode"));
    }

    @Test
    public void registerThenLogIn() {
        reglog screen = open(reglog.class);
        ((EditText) screen.findViewById(R.id.et_email)).setText("deniz@test.example");
        ((EditText) screen.findViewById(R.id.et_password)).setText("gizli");
        ((EditText) screen.findViewById(R.id.et_username)).setText("Deniz");
        screen.findViewById(R.id.btn_register).performClick();
        assertStarts(splash.class);
        String registered = pref("apicode");
        // Clearing the api code forces the login to fill it again. The equality below then shows
        // that login returns the same account that registration made.
        pref("apicode", "");

        reglog again = open(reglog.class);
        ((EditText) again.findViewById(R.id.et_email)).setText("deniz@test.example");
        ((EditText) again.findViewById(R.id.et_password)).setText("gizli");
        again.findViewById(R.id.btn_login).performClick();
        assertStarts(splash.class);
        assertEquals(registered, pref("apicode"));
    }

    @Test
    public void takenEmailAndWrongPasswordAreRefused() throws Exception {
        // The email is registered directly on the backend first, so the app's registration below
        // collides with it.
        call("get=registerviaemail&email=taken@test.example&password=a&username=A&android=x");
        reglog screen = open(reglog.class);
        ((EditText) screen.findViewById(R.id.et_email)).setText("taken@test.example");
        ((EditText) screen.findViewById(R.id.et_password)).setText("b");
        ((EditText) screen.findViewById(R.id.et_username)).setText("B");
        screen.findViewById(R.id.btn_register).performClick();
        assertEquals(app.getString(R.string.reglog_err), toast());
        // Login with password "b" fails against the stored "a". The api code stays empty because
        // Robolectric gives each test fresh preferences.
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(app.getString(R.string.reglog_err), toast());
        assertEquals("", pref("apicode"));
    }

    @Test
    public void unknownApicodeIsClearedAndLeadsToReglog() {
        pref("apicode", "unknown");
        // Splash clears an api code the backend does not know but still starts home.
        Intent home = launchSplash();
        assertEquals("", pref("apicode"));
        open(MainActivity.class, home);
        // Home without an api code sends the user to reglog.
        assertStarts(reglog.class);
    }
}
