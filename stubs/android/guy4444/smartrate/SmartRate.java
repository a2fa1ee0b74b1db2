// Stand-in for the SmartRate rating dialog (not served here): see README, "Stand-ins".
// Once the given hours have passed since the app first called it, and again every given number of
// hours, it shows a dialog from the caller's texts with a star bar; enough stars open the store.
package guy4444.smartrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class SmartRate {

    private static final long HOUR = 60L * 60L * 1000L;

    public static void Rate(final Activity activity, String title, String content, String continueText,
                            final String googlePlayText, final String clickHere, String laterText,
                            String stopShowText, String cancelText, final String thanksText, int mainColor,
                            final int openStoreFromStars, int hoursBetweenCalls, int hoursDelayToActivate) {
        final SharedPreferences sp = activity.getSharedPreferences("smartrate", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (!sp.contains("first")) {
            sp.edit().putLong("first", now).apply();
        }
        if (sp.getBoolean("never", false)
                || now < sp.getLong("first", now) + hoursDelayToActivate * HOUR
                || now < sp.getLong("last", 0) + hoursBetweenCalls * HOUR) {
            return;
        }
        sp.edit().putLong("last", now).apply();

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(content);
        text.setTextColor(mainColor);
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        body.addView(text);
        body.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(body)
                .setPositiveButton(continueText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (stars.getRating() >= openStoreFromStars) {
                            sp.edit().putBoolean("never", true).apply();
                            new AlertDialog.Builder(activity)
                                    .setMessage(googlePlayText)
                                    .setPositiveButton(clickHere, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface d, int w) {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                                        }
                                    })
                                    .show();
                        } else if (stars.getRating() > 0) {
                            Toast.makeText(activity, thanksText, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNeutralButton(laterText, null)
                .setNegativeButton(stopShowText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sp.edit().putBoolean("never", true).apply();
                    }
                })
                .show();
    }
}
