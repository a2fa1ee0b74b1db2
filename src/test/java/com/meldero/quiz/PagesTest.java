/*
 * Tests for the list and WebView screens. Topic and video lists lead from category rows to deeper
 * lists or to detail pages, and every WebView page loads a backend address built from a page name
 * and the signed-in api code. Back navigation depends on the screen and on the page being shown.
 */
package com.meldero.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;

import com.meldero.quiz.Activities.MainActivity;
import com.meldero.quiz.Activities.konucategories;
import com.meldero.quiz.Activities.konudetails;
import com.meldero.quiz.Activities.leaderboard;
import com.meldero.quiz.Activities.notifications;
import com.meldero.quiz.Activities.oyunlar;
import com.meldero.quiz.Activities.profil;
import com.meldero.quiz.Activities.settings;
import com.meldero.quiz.Activities.videocategories;
import com.meldero.quiz.Activities.videodetails;
import com.meldero.quiz.Activities.wvpage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest extends QuizTest {

    /**
     * Reads the address last given to the screen's WebView, which is how every page test checks
     * what was loaded.
     */
    String loaded(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * For example, name "leaderboard" gives <base>api/index.php?get=leaderboard&apicode=<code>;
     * detail pages append "&id=".
     */
    String page(String name, String apicode) {
        return backend.base() + "api/index.php?get=" + name + "&apicode=" + apicode;
    }

    /** Opens the list, taps the row at position and returns the intent it started. */
    Intent tap(Activity list, int position) {
        ListView rows = list.findViewById(R.id.liste);
        // Waits for the adapter and forces a layout; without it the list has no child rows and
        // getChildAt returns null.
        waitForList(rows);
        rows.performItemClick(rows.getChildAt(position), position, position);
        return nextStarted();
    }

    @Test
    public void topicTreeOpensDeeperListsAndPages() throws Exception {
        String apicode = signIn();
        konucategories top = open(konucategories.class);
        // The first top-level row has sub-topics, so it opens another konucategories rather than a
        // detail page.
        Intent deeper = tap(top, 0);
        assertEquals(konucategories.class.getName(), deeper.getComponent().getClassName());
        konucategories level = open(konucategories.class, deeper);
        assertEquals("Tarih Konuları", text(level, R.id.bar_title));
        // The second row at this level is a leaf topic, opening konudetails for id 12.
        Intent topic = tap(level, 1);
        assertEquals(konudetails.class.getName(), topic.getComponent().getClassName());
        assertEquals(page("konudetails", apicode) + "&id=12", loaded(open(konudetails.class, topic)));
        // Back from the top level starts home rather than only finishing.
        top.onBackPressed();
        assertStarts(MainActivity.class);
    }

    @Test
    public void videoTreeOpensVideosWhichGoFullscreen() throws Exception {
        String apicode = signIn();
        videocategories top = open(videocategories.class);
        // The video tree has the same shape: the first top-level row opens a sub-level, and its
        // first row is video id 11.
        videocategories level = open(videocategories.class, tap(top, 0));
        assertEquals("Matematik Videoları", text(level, R.id.bar_title));
        Intent video = tap(level, 0);
        assertEquals(videodetails.class.getName(), video.getComponent().getClassName());
        videodetails screen = open(videodetails.class, video);
        assertEquals(page("videodetails", apicode) + "&id=11", loaded(screen));

        // The chrome client handles the video player's full-screen mode.
        WebChromeClient chrome = shadowOf((WebView) screen.findViewById(R.id.webview)).getWebChromeClient();
        assertNull(chrome.getDefaultVideoPoster());
        View player = new View(screen);
        boolean[] hidden = {false};
        // The callback records that hiding the player notifies the page.
        chrome.onShowCustomView(player, () -> hidden[0] = true);
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // The player view is attached straight to the window's decor view.
        assertSame(decor, player.getParent());
        // The full-screen player must set exactly these system UI visibility flags.
        assertEquals(3846, decor.getSystemUiVisibility());
        assertTrue(chrome.getDefaultVideoPoster() != null);
        // Hiding detaches the player and invokes the saved callback.
        chrome.onHideCustomView();
        assertNull(player.getParent());
        assertTrue(hidden[0]);
        top.onBackPressed();
        assertStarts(MainActivity.class);
    }

    @Test
    public void wvpageShowsItsPageAndGoesBackByName() throws Exception {
        String apicode = signIn();
        // The "page" extra picks both the title and the address.
        Intent contest = new Intent(app, wvpage.class).putExtra("page", "yarisma");
        wvpage yarisma = open(wvpage.class, contest);
        assertEquals(app.getString(R.string.wv_yarisma), text(yarisma, R.id.bar_title));
        assertEquals(page("yarisma", apicode), loaded(yarisma));
        // Back from the contest page starts home.
        yarisma.onBackPressed();
        assertStarts(MainActivity.class);

        wvpage about = open(wvpage.class, new Intent(app, wvpage.class).putExtra("page", "hakkimizda"));
        assertEquals(app.getString(R.string.wv_abotume), text(about, R.id.bar_title));
        // From the about page, the back bar returns to settings instead, so the target depends on
        // the page name.
        about.findViewById(R.id.bar_back).performClick();
        assertStarts(settings.class);

        // With no "page" extra, the screen starts home.
        open(wvpage.class);
        assertStarts(MainActivity.class);
    }

    @Test
    public void serverPagesAndProfileLoadTheirAddresses() throws Exception {
        String apicode = signIn();
        assertEquals(page("leaderboard", apicode), loaded(open(leaderboard.class)));
        assertEquals(page("notifications", apicode), loaded(open(notifications.class)));
        assertEquals(page("oyunlar", apicode), loaded(open(oyunlar.class)));
        profil profile = open(profil.class);
        // The profile uses a different script, with the api code itself as the "get" value.
        assertEquals(backend.base() + "api/profil1.php?get=" + apicode, loaded(profile));
        // The profile's back bar finishes the screen instead of starting another.
        profile.findViewById(R.id.bar_back).performClick();
        assertTrue(profile.isFinishing());
    }
}
