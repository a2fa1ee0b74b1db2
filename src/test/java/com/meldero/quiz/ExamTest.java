/*
 * Robolectric tests that walk the exam flow against the server: category lists, answering and
 * counting, the timer, both jokers, favourites, wrong-question reports, exiting, the result screen
 * with its reward, and the question list. Each test signs in first; started activities are only
 * recorded, so a test takes the intent with nextStarted and opens the next screen itself. Time is
 * moved on by idling the main looper, and results are checked in views, Sugar tables, preferences
 * and the server's getuserinfo reply. Exam 12 is run with questime 0 and point 5, exam 11 with 30
 * and 10.
 */
package com.meldero.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldero.quiz.Activities.categories;
import com.meldero.quiz.Activities.exam;
import com.meldero.quiz.Activities.examresult;
import com.meldero.quiz.Activities.favquestions;
import com.meldero.quiz.Activities.listquestions;
import com.meldero.quiz.Activities.soruduzenle;
import com.meldero.quiz.Dbmodels.examcat;
import com.meldero.quiz.Dbmodels.favqueslog;
import com.meldero.quiz.Dbmodels.tmpques;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamTest extends QuizTest {

    /**
     * Passes the same three extras the category list sends, then waits until the counter reads "1
     * /", so callers start from a loaded first question.
     */
    exam startExam(String id, String questime, String point) {
        Intent i = new Intent(app, exam.class);
        i.putExtra("id", id);
        i.putExtra("questime", questime);
        i.putExtra("point", point);
        exam screen = open(exam.class, i);
        waitFor(() -> text(screen, R.id.exam_ques_txt).startsWith("1 /"));
        return screen;
    }

    void click(exam screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Answers every question of the open exam with A and finishes it; returns the result intent. */
    Intent runExam(exam screen) {
        // Exam 12 has five questions; each pass waits for its own "n / 5" counter, so the click
        // lands on the question just shown.
        for (int n = 1; n <= 5; n++) {
            final String position = n + " / 5";
            waitFor(() -> text(screen, R.id.exam_ques_txt).equals(position));
            click(screen, R.id.opt1);
            // 15 seconds per question makes a full run span 75 seconds of clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            screen.gonext(null);
        }
        Intent result = nextStarted();
        assertEquals(examresult.class.getName(), result.getComponent().getClassName());
        return result;
    }

    @Test
    public void browsingListsCategoriesAndStartsAnExam() throws Exception {
        signIn();
        categories top = open(categories.class);
        ListView list = top.findViewById(R.id.liste);
        waitForList(list);
        // The top level has two rows; row 0 is the Genel Kültür category.
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent deeper = nextStarted();
        assertEquals("Genel Kültür", deeper.getStringExtra("title"));

        // The recorded intent is opened as it is, so the deeper level gets the tapped row's id and
        // title.
        categories level = open(categories.class, deeper);
        assertEquals("Genel Kültür", text(level, R.id.bar_title));
        ListView exams = level.findViewById(R.id.liste);
        waitForList(exams);
        View tarih = exams.getChildAt(0);
        assertEquals("5", ((TextView) tarih.findViewById(R.id.tv_ques)).getText().toString());
        // 5 questions at 30 seconds each make 150 seconds, shown as 02:30.
        assertEquals("02:30", ((TextView) tarih.findViewById(R.id.tv_time)).getText().toString());
        // yeniden is hidden on an exam with no recorded run; once exam 12 has been run, its row
        // shows it.
        assertEquals(View.INVISIBLE, tarih.findViewById(R.id.yeniden).getVisibility());
        // A row recycled from an untimed category shows the exam's timer and counts again.
        View recycled = exams.getAdapter().getView(0, list.getChildAt(1), exams);
        for (int id : new int[]{R.id.tv_time, R.id.img_time, R.id.tv_ques, R.id.tv_trueans_txt}) {
            assertEquals(View.VISIBLE, recycled.findViewById(id).getVisibility());
        }
        // Tapping exam 11 records an exam intent carrying its id, questime and point as strings.
        exams.performItemClick(tarih, 0, 0);
        Intent started = nextStarted();
        assertEquals(exam.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getStringExtra("id"));
        assertEquals("30", started.getStringExtra("questime"));
        assertEquals("10", started.getStringExtra("point"));

        // Answering A to all five questions of exam 12 gives 2 right and 3 wrong, which its row
        // then shows.
        open(examresult.class, runExam(startExam("12", "0", "5")));
        categories after = open(categories.class, deeper);
        ListView again = after.findViewById(R.id.liste);
        waitForList(again);
        View cografya = again.getChildAt(1);
        assertEquals("2", ((TextView) cografya.findViewById(R.id.tv_trueans)).getText().toString());
        assertEquals("3", ((TextView) cografya.findViewById(R.id.tv_false_ans)).getText().toString());
        assertEquals("0", ((TextView) cografya.findViewById(R.id.tv_not_ans)).getText().toString());
        assertEquals(View.VISIBLE, cografya.findViewById(R.id.yeniden).getVisibility());
    }

    @Test
    public void answersAreMarkedCountedAndStored() throws Exception {
        signIn();
        exam screen = startExam("12", "0", "5");
        assertEquals("1 / 5", text(screen, R.id.exam_ques_txt));
        // With questime 0 there is no countdown, so the bar is hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.timebar).getVisibility());

        // opt1 is the right answer to question 1, so it gets the true drawable, the true count
        // becomes 1 and the other options lock.
        click(screen, R.id.opt1);
        assertEquals(R.drawable.oval_opt_true, drawableOf(screen.findViewById(R.id.opt1).getBackground()));
        assertEquals("1", text(screen, R.id.exam_true_txt));
        assertTrue(!screen.findViewById(R.id.opt2).isEnabled());

        screen.gonext(null);
        waitFor(() -> text(screen, R.id.exam_ques_txt).equals("2 / 5"));
        // Question 2 has only four options and its right answer is opt3, which is marked when opt1
        // is chosen wrongly.
        assertEquals(View.GONE, screen.findViewById(R.id.opt5).getVisibility());
        click(screen, R.id.opt1);
        assertEquals(R.drawable.oval_opt_false, drawableOf(screen.findViewById(R.id.opt1).getBackground()));
        assertEquals(R.drawable.oval_opt_true, drawableOf(screen.findViewById(R.id.opt3).getBackground()));
        assertEquals("1", text(screen, R.id.exam_false_txt));
        assertEquals(2, tmpques.count(tmpques.class));

        // Going back reopens question 1 with its options unlocked for a new answer.
        click(screen, R.id.exam_back);
        assertEquals("1 / 5", text(screen, R.id.exam_ques_txt));
        assertTrue(screen.findViewById(R.id.opt2).isEnabled());
        click(screen, R.id.opt2);
        // Changing A to B turns a right answer into a wrong one: true goes from 1 to 0 and false
        // from 1 to 2, so a re-answer takes back its earlier count.
        assertEquals("0", text(screen, R.id.exam_true_txt));
        assertEquals("2", text(screen, R.id.exam_false_txt));
        // Re-answering keeps one row for question 201, now with uans B beside the right answer A.
        List<tmpques> rows = tmpques.find(tmpques.class, "qid = ?", "201");
        assertEquals(1, rows.size());
        assertEquals("B", rows.get(0).getUans());
        assertEquals("A", rows.get(0).getAns());
    }

    @Test
    public void timedExamMovesOnByItself() throws Exception {
        signIn();
        exam screen = startExam("11", "30", "10");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timebar).getVisibility());
        // After 10 of the 30 seconds the timer text is still counting in seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(text(screen, R.id.exam_time_txt).endsWith(" sn"));
        // 31 seconds in total passes the 30-second limit, so question 2 is shown without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("2 / 5", text(screen, R.id.exam_ques_txt));

        // Leaving early ends the exam: the countdown opens no second result later.
        click(screen, R.id.exitexam);
        // The negative button of the exit dialog is the one that ends the exam.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertStarts(examresult.class);
        assertTrue(screen.isFinishing());
        // 150 seconds covers the countdown of all five questions; no screen may start in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void fiftyFiftyHidesWrongOptionsAndIsRefusedWithoutJokers() throws Exception {
        signIn();
        exam screen = startExam("12", "0", "5");
        click(screen, R.id.exam_5050);
        // Confirming spends one joker, so the counter and the "joker" preference both read 2.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> text(screen, R.id.jokersayisi).equals("2"));
        assertEquals("2", pref("joker"));
        int shown = 0;
        // Of the four wrong options exactly one stays visible, beside the right opt1.
        for (int id : new int[]{R.id.opt2, R.id.opt3, R.id.opt4, R.id.opt5}) {
            shown += screen.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.opt1).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.exam_5050).getVisibility());

        // The joker count is read from preferences, so setting it to 0 here makes the next 50/50
        // tap fail with a toast.
        pref("joker", "0");
        screen.gonext(null);
        waitFor(() -> text(screen, R.id.exam_ques_txt).equals("2 / 5"));
        click(screen, R.id.exam_5050);
        assertEquals(app.getString(R.string.exam_alert_jokererr), toast());
    }

    @Test
    public void audienceShowsTheShareOfEachOption() throws Exception {
        signIn();
        exam screen = startExam("12", "0", "5");
        click(screen, R.id.exam_seyirci);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shares = ShadowAlertDialog.getLatestAlertDialog();
        // Its text sits in the custom title view: the intro string, then one line per option from
        // A to E with a percent sign.
        String body = ((TextView) shadowOf(shares).getCustomTitleView()).getText().toString();
        assertTrue(body, body.startsWith(app.getString(R.string.seyirci_metin)));
        assertTrue(body, body.contains("\nA) %") && body.contains("\nE) %"));
        // The audience joker takes from the same count as 50/50.
        assertEquals("2", pref("joker"));
    }

    @Test
    public void favouriteTogglesAndIsListed() throws Exception {
        signIn();
        exam screen = startExam("12", "0", "5");
        // One tap stores a favqueslog row and switches the icon to the remove image.
        click(screen, R.id.favimg);
        assertEquals(1, favqueslog.count(favqueslog.class));
        assertEquals(R.drawable.exam_fav_remove, drawableOf(((ImageView) screen.findViewById(R.id.favimg)).getDrawable()));
        favquestions favs = open(favquestions.class);
        ListView list = favs.findViewById(R.id.liste);
        waitForList(list);
        assertEquals(1, list.getCount());
        // Question 1's right answer, A, shows through questionadapter's answer template.
        assertEquals(app.getString(R.string.list_answer).replace("#", "A"),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_answer)).getText().toString());

        click(screen, R.id.favimg);
        assertEquals(0, favqueslog.count(favqueslog.class));
        assertEquals(R.drawable.exam_fav_add, drawableOf(((ImageView) screen.findViewById(R.id.favimg)).getDrawable()));
    }

    @Test
    public void wrongQuestionReportIsSent() throws Exception {
        signIn();
        exam screen = startExam("12", "0", "5");
        click(screen, R.id.exam_wrong);
        // Picking item 1 of the report list sends the report and toasts exam_wq_ok.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(app.getString(R.string.exam_wq_ok), toast());
    }

    @Test
    public void exitShowsTheResultAndItIsSentAndRecorded() throws Exception {
        signIn();
        exam screen = startExam("12", "0", "5");
        click(screen, R.id.opt1);
        // 75 seconds pass after one right answer, so the result must show 00:01:15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        click(screen, R.id.exitexam);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        Intent result = nextStarted();
        // With one question answered out of five, ds is 1 and bos 4.
        assertEquals("1", result.getStringExtra("ds"));
        assertEquals("4", result.getStringExtra("bos"));

        examresult shown = open(examresult.class, result);
        // puan is 20 for 1 right of 5 here and 40 for 2 of 5 in the list test; tv_point shows exam
        // 12's point of 5.
        assertEquals("20", text(shown, R.id.puan));
        assertEquals("5", text(shown, R.id.tv_point));
        assertEquals("00:01:15", text(shown, R.id.saat) + ":" + text(shown, R.id.dakika) + ":" + text(shown, R.id.saniye));
        // The result is sent in the background; once examcount reads 1, point holds 5 and examtrue
        // 1.
        waitFor(() -> pref("examcount").equals("1"));
        assertEquals("5", pref("point"));
        assertEquals("1", pref("examtrue"));
        // The first run stores an examcat row for tid 12 with cozulme 1.
        assertEquals(1, examcat.find(examcat.class, "tid = ? and cozulme = 1", "12").size());

        open(examresult.class, runExam(startExam("12", "0", "5")));
        waitFor(() -> pref("examcount").equals("2"));
        // A second full run brings the tid 12 row to cozulme 2, with ds 2 and ys 3 from the all-A
        // answers.
        assertEquals(1, examcat.find(examcat.class, "tid = ? and cozulme = 2 and ds = 2 and ys = 3", "12").size());
    }

    @Test
    public void rewardedAdDoublesThePoints() throws Exception {
        signIn();
        exam screen = startExam("12", "0", "5");
        click(screen, R.id.opt1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        click(screen, R.id.exitexam);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        examresult shown = open(examresult.class, nextStarted());
        // Waiting for the normal 5 points first keeps the reward apart from the result upload.
        waitFor(() -> pref("point").equals("5"));
        // Zeroing the preference means the later wait for 10 can only pass once the reward is
        // stored.
        pref("point", "0");
        shown.findViewById(R.id.videopuan).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The reward doubles 5 to 10 on screen and hides the ad button.
        waitFor(() -> text(shown, R.id.tv_point).equals("10"));
        assertEquals(View.GONE, shown.findViewById(R.id.videopuan).getVisibility());
        waitFor(() -> pref("point").equals("10"));
        // The server's user record must report the doubled point too.
        assertTrue(call("get=getuserinfo&apicode=" + pref("apicode")).contains("\"point\":\"10\""));
    }

    @Test
    public void questionListShowsAnswersAndBackShowsTheResultUnsent() throws Exception {
        signIn();
        examresult shown = open(examresult.class, runExam(startExam("12", "0", "5")));
        waitFor(() -> pref("examcount").equals("1"));
        shown.findViewById(R.id.sorularigor).performClick();
        Intent listIntent = nextStarted();
        assertEquals(listquestions.class.getName(), listIntent.getComponent().getClassName());
        listquestions list = open(listquestions.class, listIntent);
        ListView rows = list.findViewById(R.id.liste);
        waitForList(rows);
        View second = rows.getChildAt(1);
        // Row index 1 is question 2: right answer C, chosen A.
        assertEquals(app.getString(R.string.list_answer).replace("#", "C"),
                ((TextView) second.findViewById(R.id.tv_answer)).getText().toString());
        assertEquals(app.getString(R.string.list_uanswer).replace("#", "A"),
                ((TextView) second.findViewById(R.id.tv_uanswer)).getText().toString());

        // Back from the list rebuilds the result intent, with gizle "evet" and saniye "0".
        list.onBackPressed();
        Intent back = nextStarted();
        assertEquals("evet", back.getStringExtra("gizle"));
        assertEquals("0", back.getStringExtra("saniye"));
        examresult again = open(examresult.class, back);
        // That intent hides the reward button and still shows 40 for 2 right of 5.
        assertEquals(View.GONE, again.findViewById(R.id.videopuan).getVisibility());
        assertEquals("40", text(again, R.id.puan));
        // After a second of idling the server still counts one exam, so the reopened result is not
        // sent again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call("get=getuserinfo&apicode=" + pref("apicode")).contains("\"examcount\":\"1\""));
    }

    @Test
    public void goeditOpensTheSavedQuestionImage() throws Exception {
        signIn();
        exam screen = startExam("12", "0", "5");
        View image = screen.findViewById(R.id.questionImage);
        // Measures and lays the image out at 600×400 by hand, so goedit acts on a view with a
        // known, nonzero size.
        image.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 600, 400);
        screen.goedit(image);
        Intent editor = nextStarted();
        assertEquals(soruduzenle.class.getName(), editor.getComponent().getClassName());
        soruduzenle shown = open(soruduzenle.class, editor);
        // A drawable means soruduzenle found and decoded the file that goedit saved.
        assertNotNull(((ImageView) shown.findViewById(R.id.questionImage)).getDrawable());
    }
}
