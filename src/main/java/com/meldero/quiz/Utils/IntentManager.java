package com.meldero.quiz.Utils;

import android.app.Activity;
import android.content.Intent;

public class IntentManager {

    /** Starts the given screen and finishes the current one. */
    public static void goActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
        activity.finish();
    }

    /** Closes the app: every screen of the task. */
    public static void goExitAPP(Activity activity) {
        activity.finishAffinity();
    }
}
