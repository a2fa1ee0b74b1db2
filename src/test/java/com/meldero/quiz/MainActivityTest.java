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
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Ayşe", ((TextView) a.findViewById(R.id.username)).getText().toString());
        assertEquals("120 Puan", ((TextView) a.findViewById(R.id.puanim)).getText().toString());
        assertEquals(10, ((ProgressBar) a.findViewById(R.id.progressBar1)).getProgress());
    }

    @Test
    public void noApicodeStartsReglog() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(reglog.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
