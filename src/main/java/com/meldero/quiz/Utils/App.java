package com.meldero.quiz.Utils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.orm.SugarApp;

import java.util.HashMap;

/** The application: Sugar ORM is set up by SugarApp, and the analytics trackers are kept here. */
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
}
