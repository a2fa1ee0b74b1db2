package com.meldero.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.meldero.quiz.Activities.rndcategories;
import com.meldero.quiz.Activities.rndexam;
import com.meldero.quiz.Activities.rndexamresult;
import com.meldero.quiz.Dbmodels.favqueslog;
import com.meldero.quiz.Dbmodels.rndexamlog;
import com.meldero.quiz.Dbmodels.tmpques;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RndExamTest extends QuizTest {

    rndexam startExam(String limit, String cat) {
        Intent i = new Intent(app, rndexam.class);
        i.putExtra("limit", limit);
        i.putExtra("cat", cat);
        rndexam screen = open(rndexam.class, i);
        waitFor(() -> text(screen, R.id.exam_ques_txt).startsWith("1 /"));
        return screen;
    }

    @Test
    public void listStartsARandomExamOfItsSize() throws Exception {
        signIn();
        rndcategories list = open(rndcategories.class);
        ListView rows = list.findViewById(R.id.liste);
        waitForList(rows);
        assertEquals(3, rows.getCount());
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent started = nextStarted();
        assertEquals(rndexam.class.getName(), started.getComponent().getClassName());
        assertEquals("6", started.getStringExtra("limit"));
        assertEquals("2", started.getStringExtra("cat"));

        rndexam screen = open(rndexam.class, started);
        waitFor(() -> text(screen, R.id.exam_ques_txt).equals("1 / 6"));
    }

    @Test
    public void answersJokersFavouriteAndReport() throws Exception {
        signIn();
        rndexam screen = startExam("5", "1");
        screen.findViewById(R.id.opt1).performClick();
        assertEquals(1, tmpques.count(tmpques.class));
        String id = tmpques.listAll(tmpques.class).get(0).getQid();
        assertTrue(id, id.startsWith("1") || id.startsWith("2"));
        String answer = tmpques.listAll(tmpques.class).get(0).getAns();
        assertEquals(answer.equals("A") ? "1" : "0", text(screen, R.id.exam_true_txt));
        assertEquals(answer.equals("A") ? "0" : "1", text(screen, R.id.exam_false_txt));

        screen.gonext(null);
        waitFor(() -> text(screen, R.id.exam_ques_txt).equals("2 / 5"));
        screen.findViewById(R.id.exam_back).performClick();
        assertEquals("1 / 5", text(screen, R.id.exam_ques_txt));

        pref("joker", "1");
        screen.findViewById(R.id.exam_5050).performClick();
        assertEquals(app.getString(R.string.exam_alert_jokererr), toast());
        screen.findViewById(R.id.exam_seyirci).performClick();
        assertEquals(app.getString(R.string.exam_alert_jokererr), toast());

        screen.findViewById(R.id.favimg).performClick();
        assertEquals(1, favqueslog.find(favqueslog.class, "soruid = ?", id).size());

        screen.findViewById(R.id.exam_wrong).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(app.getString(R.string.exam_wq_ok), toast());
    }

    @Test
    public void resultIsSentAsRandomLoggedAndDoubled() throws Exception {
        signIn();
        rndexam screen = startExam("5", "1");
        for (int n = 1; n <= 5; n++) {
            final String position = n + " / 5";
            waitFor(() -> text(screen, R.id.exam_ques_txt).equals(position));
            screen.findViewById(R.id.opt1).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
            screen.gonext(null);
        }
        Intent result = nextStarted();
        assertEquals(rndexamresult.class.getName(), result.getComponent().getClassName());
        assertEquals("5", result.getStringExtra("point"));
        int right = Integer.parseInt(result.getStringExtra("ds"));
        assertEquals(5 - right, Integer.parseInt(result.getStringExtra("ys")));

        rndexamresult shown = open(rndexamresult.class, result);
        assertEquals(String.valueOf(right * 20), text(shown, R.id.puan));
        assertEquals(String.valueOf(right * 5), text(shown, R.id.tv_point));
        assertEquals("01", text(shown, R.id.dakika));
        assertEquals("05", text(shown, R.id.saniye));
        waitFor(() -> pref("examcount").equals("1"));
        assertEquals(String.valueOf(right * 5), pref("point"));
        assertEquals(String.valueOf(right), pref("examtrue"));
        assertEquals(1, rndexamlog.find(rndexamlog.class, "cat = ? and puan = ?", "1", String.valueOf(right * 5)).size());

        shown.findViewById(R.id.videopuan).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> text(shown, R.id.tv_point).equals(String.valueOf(right * 10)));
        waitFor(() -> pref("point").equals(String.valueOf(right * 10)));
        assertEquals(View.GONE, shown.findViewById(R.id.videopuan).getVisibility());

        shown.findViewById(R.id.bitir).performClick();
        assertStarts(rndcategories.class);
    }
}
