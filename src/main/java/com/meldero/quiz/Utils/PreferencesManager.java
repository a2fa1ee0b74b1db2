/*
 * Thin static wrapper over two private SharedPreferences files, one for user data and settings and
 * one for answer marks; each call looks the file up again rather than caching it.
 */
package com.meldero.quiz.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's stored values: string preferences that read "" when unset, boolean ones, and the
 * per-question answer marks of the running exam in a store of their own.
 */
public class PreferencesManager {

    private static final String PREFS = "quizprefs";
    /**
     * A separate file, so delAllAnsData can clear it whole without touching apicode or any other
     * user value.
     */
    private static final String ANSWERS = "quizanswers";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SharedPreferences answers(Context context) {
        return context.getSharedPreferences(ANSWERS, Context.MODE_PRIVATE);
    }

    public static String getPrefData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void savePrefData(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so a getPrefData
        // right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolPrefData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveBoolPrefData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveAnsData(Context context, String key, String value) {
        answers(context).edit().putString(key, value).apply();
    }

    /**
     * Returns every entry of the answers file; the values are Strings, since saveAnsData is the
     * only writer in this class.
     */
    public static Map<String, ?> getAllAnsData(Context context) {
        return answers(context).getAll();
    }

    public static void delAllAnsData(Context context) {
        answers(context).edit().clear().apply();
    }
}
