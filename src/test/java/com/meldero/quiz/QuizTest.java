package com.meldero.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.quiz.Activities.MainActivity;
import com.meldero.quiz.Activities.splash;
import com.meldero.quiz.Utils.PreferencesManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import quizbackend.Backend;

/**
 * Runs the app against the backend stand-in, started once on a free 127.0.0.1 port, with the base
 * setting pointed at it.
 */
public abstract class QuizTest {

    protected static Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0, Paths.get("stubs/backend/data"));
        }
        System.setProperty("quiz.base", backend.base());
        app = RuntimeEnvironment.getApplication();
    }

    /** A GET to the stand-in, as a second device or the server's own side would make it. */
    protected String call(String query) throws Exception {
        try (InputStream in = new URL(backend.base() + "api/index.php?" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a new user on the stand-in and returns its api code. */
    protected String newUser() throws Exception {
        String id = UUID.randomUUID().toString().substring(0, 8);
        String answer = call("get=registerviaemail&email=" + id + "@test.example&password=pw&username=U" + id + "&android=" + id);
        return answer.replaceAll(".*\"apicode\":\"([^\"]+)\".*", "$1");
    }

    /** A new user signed in: splash has filled the preferences and started home. */
    protected String signIn() throws Exception {
        String apicode = newUser();
        pref("apicode", apicode);
        launchSplash();
        return apicode;
    }

    /** Runs splash to its end and returns the intent it started. */
    protected Intent launchSplash() {
        Robolectric.buildActivity(splash.class).setup();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    protected void pref(String key, String value) {
        PreferencesManager.savePrefData(app, key, value);
    }

    protected String pref(String key) {
        return PreferencesManager.getPrefData(app, key);
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets the main looper run, with short sleeps for the network, until cond holds. */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen started by the app, waiting for it. */
    protected Intent nextStarted() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected void assertStarts(Class<?> screen) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Waits for a toast and returns its text. */
    protected String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Clicks a button of the dialog shown last. */
    protected void clickDialog(int which) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowAlertDialog.reset();
    }

    /** The id of the resource that a view's drawable was made from. */
    protected int drawableOf(android.graphics.drawable.Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void waitForList(ListView list) {
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }
}
