package com.meldero.quiz;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.meldero.quiz.Activities.MainActivity;
import com.meldero.quiz.Activities.reglog;
import com.meldero.quiz.Activities.splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the app from its launcher as a first-time user, against the backend
 * stand-in: splash, home, reglog, guest sign-in, splash, home. Prints what home shows and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends QuizTest {

    @Test
    public void firstLaunch() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a17e2b04d68");
        Robolectric.buildActivity(splash.class).setup();
        Intent home = nextStarted();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        assertStarts(reglog.class);
        open(reglog.class).findViewById(R.id.btn_guest).performClick();
        assertStarts(splash.class);
        home = launchSplash();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, home).setup().visible().get();

        System.out.println("Home screen:");
        for (int id : new int[]{R.id.username, R.id.tGoldAmount, R.id.puanim, R.id.tv_rank, R.id.daily_time_txt,
                R.id.exam_count, R.id.exam_true, R.id.exam_false, R.id.notifi1}) {
            System.out.println("  " + app.getResources().getResourceEntryName(id) + ": " + text(screen, id));
        }
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2200);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2200, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/home.png");
        assertEquals(pref("username"), text(screen, R.id.username));
    }
}
