package com.meldero.quiz.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.orm.SugarApp;

import java.util.HashMap;

/**
 * The application: Sugar ORM is set up by SugarApp, and the analytics trackers and the one request
 * queue of every screen are kept here.
 */
public class App extends SugarApp {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return mTrackers.get(trackerId);
    }

    private RequestQueue queue;

    /** The request queue that every screen adds to, so its worker threads start only once. */
    public static synchronized RequestQueue queue(Context context) {
        App app = (App) context.getApplicationContext();
        if (app.queue == null) {
            app.queue = Volley.newRequestQueue(app);
        }
        return app.queue;
    }
}
