/*
 * Checks, with no backend, that home renders whatever is in the preferences. The test saves
 * values, builds MainActivity and reads its views, and it also covers the missing api code case.
 * It does not extend QuizTest, so it carries its own text helper.
 */
package com.meldero.quiz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;



import com.meldero.quiz.Activities.MainActivity;
import com.meldero.quiz.Activities.reglog;
import com.meldero.quiz.Utils.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsStoredUser() {
        Context c = RuntimeEnvironment.getApplication();
        PreferencesManager.savePrefData(c, "apicode", "abc");
        PreferencesManager.savePrefData(c, "username", "Ayşe");
        PreferencesManager.savePrefData(c, "joker", "7");
        PreferencesManager.savePrefData(c, "point", "120");
        PreferencesManager.savePrefData(c, "rank", "3");
        PreferencesManager.savePrefData(c, "dailybonus", "10");
        PreferencesManager.savePrefData(c, "examcount", "4");
        PreferencesManager.savePrefData(c, "examtrue", "15");
        PreferencesManager.savePrefData(c, "examfalse", "5");
        PreferencesManager.savePrefData(c, "notifitxt", "Yeni sorular eklendi.");
        PreferencesManager.savePrefData(c, "konu", "1");
        PreferencesManager.savePrefData(c, "noads", "1");
        // setup runs create, start and resume, so the views are filled before they are read.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ayşe", text(a, R.id.username));
        assertEquals("7", text(a, R.id.tGoldAmount));
        // Points get a " Puan" suffix, and the rank is placed into a sentence.
        assertEquals("120 Puan", text(a, R.id.puanim));
        assertEquals("Sıralamada 3. sıradasınız", text(a, R.id.tv_rank));
        assertEquals(10, ((ProgressBar) a.findViewById(R.id.progressBar1)).getProgress());
        // The bar shows the stored value, and the hours left are 24 minus it: 24 - 10 = 14.
        assertEquals("14 saat sonra alabilirsiniz", text(a, R.id.daily_time_txt));
        assertEquals("4 15 5", text(a, R.id.exam_count) + " " + text(a, R.id.exam_true) + " " + text(a, R.id.exam_false));
        assertEquals("Yeni sorular eklendi.", text(a, R.id.notifi1));

        // A negative value is clamped: the bar shows 0 and the text says 24 hours, not 26.
        PreferencesManager.savePrefData(c, "dailybonus", "-2");
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ProgressBar) b.findViewById(R.id.progressBar1)).getProgress());
        assertEquals("24 saat sonra alabilirsiniz", text(b, R.id.daily_time_txt));
    }

    String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void noApicodeStartsReglog() {
        // With no api code saved, home's first started screen is reglog.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(reglog.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
