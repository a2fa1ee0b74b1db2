package com.meldero.quiz.Utils;

import android.content.Context;
import android.graphics.Typeface;

/** The app's type faces. No font file ships with the app, so these are the platform's own faces. */
public class TypefaceManager {

    public static Typeface Book(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface BookItalic(Context context) {
        return Typeface.create("sans-serif", Typeface.ITALIC);
    }

    public static Typeface Light(Context context) {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    public static Typeface Medium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface SemiBold(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
