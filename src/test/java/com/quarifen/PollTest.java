/*
 * Checks polls under Robolectric: a vote from the home list reaches the server, is stored by poll
 * id and is replaced by percentages; an article poll demands a choice and shows results when
 * reopened; and a PollAdapter list of two polls keeps each poll's answers apart. rows() reads what
 * a poll's answer list shows, and served() asks the server directly for an answer's count so a
 * vote can be checked on the server side.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.SplashScreen;
import com.quarifen.adapter.HomeFragmentRecyclerViewAdapter;
import com.quarifen.adapter.PollAdapter;
import com.quarifen.data.Nodes;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.helper.HttpHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A vote in a poll reaches the server, is remembered and shows the results. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {

    /** The rows' texts of a poll's answer list: options, or options and percentages. */
    private static List<String> rows(View poll) {
        // Only rows currently laid out are read; a row has a percentage view only once results
        // show, so before voting the text is the option alone.
        List<String> rows = new ArrayList<>();
        RecyclerView answers = poll.findViewById(R.id.answer_recyclerView);
        for (int i = 0; i < answers.getChildCount(); i++) {
            View row = answers.getChildAt(i);
            TextView percentage = row.findViewById(R.id.percentage);
            rows.add(((TextView) row.findViewById(R.id.option)).getText() + (percentage == null ? "" : " " + percentage.getText()));
        }
        return rows;
    }

    /** The votes the server gives an answer of the home poll. */
    private static int served(int answer) throws Exception {
        // The count is fetched afresh on each call, so calls before and after a vote show the
        // vote's effect.
        JSONObject poll = new JSONObject(new HttpHandler().makeServiceCall("https://apps.newsportal.example/json/blocks/poll.json")).getJSONObject("nodes");
        return poll.getJSONArray("app_answers").getJSONObject(answer).getInt("count");
    }

    @Test
    public void homePollVoteIsCountedRememberedAndShown() throws Exception {
        AppDriver app = new AppDriver().start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        RecyclerView home = (RecyclerView) ArticleTest.find(app.top.getWindow().getDecorView(),
                v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof HomeFragmentRecyclerViewAdapter);
        View poll = null;
        // Each home position is scrolled to and given 100 ms to bind until a submit button
        // appears, whose parent is taken as the poll; if none appears poll stays null and the next
        // line fails.
        for (int i = 0; poll == null && i < home.getAdapter().getItemCount(); i++) {
            home.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            poll = app.top.findViewById(R.id.submit) == null ? null : (View) app.top.findViewById(R.id.submit).getParent();
        }
        assertEquals("Should schools stay closed on heavy rain days?", ((TextView) poll.findViewById(R.id.question)).getText());
        int before = served(1);

        ((RecyclerView) poll.findViewById(R.id.answer_recyclerView)).getChildAt(1).findViewById(R.id.option).performClick();
        poll.findViewById(R.id.submit).performClick();
        app.settle();
        assertEquals(before + 1, served(1));
        assertEquals("1", new DBHandler(RuntimeEnvironment.getApplication()).getPoll(7001));
        // 12, 5 + 1 and 3 votes of 21.
        assertEquals(List.of("Yes 57%", "No 28%", "Can't say 14%"), rows(poll));
        // Submit is hidden once the vote is in, so this view cannot vote twice.
        assertEquals(View.GONE, poll.findViewById(R.id.submit).getVisibility());
    }

    @Test
    public void articlePollAsksForAChoiceThenKeepsTheVote() {
        AppDriver app = new AppDriver().start(ArticleActivity.class, ArticleTest.list(0, 1007));
        View poll = ((RecyclerView) ArticleTest.page(app, 0).findViewById(R.id.poll_recyclerView)).getChildAt(0);
        assertEquals(List.of("Benz Circle", "Gollapudi"), rows(poll));
        poll.findViewById(R.id.submit).performClick();
        assertEquals(" Please select Your voting Option ", ShadowToast.getTextOfLatestToast());

        ((RecyclerView) poll.findViewById(R.id.answer_recyclerView)).getChildAt(0).findViewById(R.id.radio).performClick();
        poll.findViewById(R.id.submit).performClick();
        app.settle();
        assertEquals(List.of("Benz Circle 45%", "Gollapudi 54%"), rows(poll));

        // Opened again, the poll shows its results.
        app.start(ArticleActivity.class, ArticleTest.list(0, 1007));
        poll = ((RecyclerView) ArticleTest.page(app, 0).findViewById(R.id.poll_recyclerView)).getChildAt(0);
        assertEquals(View.GONE, poll.findViewById(R.id.submit).getVisibility());
        // The reopened poll hides submit and shows results, so the earlier vote is recognised.
        assertEquals(List.of("Benz Circle 40%", "Gollapudi 60%"), rows(poll));
    }

    @Test
    public void eachPollOfAListShowsAndCountsItsOwnAnswers() throws Exception {
        // Two polls in one list, each made as ArticleFragment makes its poll.
        ArrayList<Nodes> polls = new ArrayList<>();
        // total and the counts are strings, as setTotal and the adapter read them.
        for (String json : new String[]{
                "{\"id\": \"7101\", \"question\": \"Bridge or flyover?\", \"total\": \"4\", \"app_answers\": [{\"chid\": \"1\", \"text\": \"Bridge\", \"count\": \"3\"}, {\"chid\": \"2\", \"text\": \"Flyover\", \"count\": \"1\"}]}",
                "{\"id\": \"7102\", \"question\": \"Which game?\", \"total\": \"10\", \"app_answers\": [{\"chid\": \"1\", \"text\": \"Cricket\", \"count\": \"5\"}, {\"chid\": \"2\", \"text\": \"Kabaddi\", \"count\": \"5\"}]}"}) {
            JSONObject poll = new JSONObject(json);
            Nodes nodes = new Nodes();
            nodes.setPollAnswer(poll.getJSONArray("app_answers"));
            nodes.setTotal(poll.getString("total"));
            nodes.setId(poll.getString("id"));
            nodes.setQuestion(poll.getString("question"));
            polls.add(nodes);
        }
        // A bare activity hosts the list; idling after setContentView lays out both polls so their
        // rows can be read.
        Activity activity = AppDriver.launch(Activity.class, new Intent());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(new PollAdapter(activity, polls));
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.getChildAt(0);
        assertEquals(List.of("Bridge", "Flyover"), rows(first));
        assertEquals(List.of("Cricket", "Kabaddi"), rows(list.getChildAt(1)));

        // The first poll's vote, the second poll bound after it: 3 and 1 + 1 votes of 5.
        ((RecyclerView) first.findViewById(R.id.answer_recyclerView)).getChildAt(1).findViewById(R.id.radio).performClick();
        first.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Bridge 60%", "Flyover 40%"), rows(first));
    }
}
