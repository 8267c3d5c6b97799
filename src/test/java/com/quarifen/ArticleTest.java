/*
 * Robolectric tests that drive ArticleActivity, and the ArticleFragments its ViewPager pages,
 * through AppDriver. They check the shown article fields, the saved and history rows in DBHandler,
 * the intents that share, comment, tag and related taps start, text-to-speech, font size and the
 * first-open hint. Helpers build the extras the activity reads and reach the fragment or its view
 * at a pager position. They also find views or popup-menu rows by walking the view tree. Some
 * tests seed DBHandler with a node JSON before starting, so the page shows that copy first.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quarifen.activities.ArticleActivity;
import com.quarifen.activities.CategoryActivity;
import com.quarifen.activities.GalleryArticleActivity;
import com.quarifen.activities.HistoryActivity;
import com.quarifen.activities.SKWebview;
import com.quarifen.activities.SaveArticle;
import com.quarifen.data.Nodes;
import com.quarifen.dbclasess.DBHandler;
import com.quarifen.fragment.ArticleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** ArticleActivity pages ArticleFragments, each reading its article from the DB or the server. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    /**
     * The title expected for node 1001 on the page, in the saved list and in the share text.
     */
    private static final String TITLE_1001 = "హైదరాబాద్‌లో భారీ వర్షం";
    /**
     * The Robolectric application, used as the Context for DBHandler and as the place started
     * activities are read from.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** The extras a list row sends: the list's nodes and the tapped one. */
    static Intent list(int position, int... nids) {
        ArrayList<Nodes> items = new ArrayList<>();
        // Each Nodes gets only a nid and a json_data path. For example, list(0, 1001, 1007) gives
        // two nodes with json/nodes/1001.json and json/nodes/1007.json, and position 0 opens the
        // pager on 1001.
        for (int nid : nids) {
            Nodes node = new Nodes();
            node.setNid(nid);
            node.setJson_data("json/nodes/" + nid + ".json");
            items.add(node);
        }
        // An ArrayList goes in through the Serializable overload of putExtra, which is why tests
        // read itemsList back with getSerializableExtra.
        return new Intent().putExtra("itemsList", items).putExtra("position", position);
    }

    /** Starts an activity as AppDriver.start does, for a test that keeps it while it starts another. */
    static Activity build(Class<? extends Activity> activity, Intent intent) {
        // Going through AppDriver.launch puts the activity in AppDriver's list, so the next test's
        // AppDriver ends it. Unlike start, it neither sets top nor settles.
        return AppDriver.launch(activity, intent.setClass(RuntimeEnvironment.getApplication(), activity));
    }

    static View page(AppDriver app, int position) {
        return fragment(app, position).getView();
    }

    static ArticleFragment fragment(AppDriver app, int position) {
        // Reads the activity's viewPager field and asks its adapter for the item at the position.
        // The cast fails if that page is not an ArticleFragment.
        ViewPager pager = ((ArticleActivity) app.top).viewPager;
        return (ArticleFragment) pager.getAdapter().instantiateItem(pager, position);
    }

    static String text(View page, int id) {
        // A missing id gives null, which casts without error, and the NullPointerException comes
        // from getText.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private List<Integer> history() {
        List<Integer> nids = new ArrayList<>();
        // Nids come in the order getAllHistory returns them, so a test can compare against a list
        // such as [1001].
        for (Nodes node : new DBHandler(context).getAllHistory()) {
            nids.add(node.getNid());
        }
        return nids;
    }

    /** Taps an item of the article's "more" popup menu. */
    private static void menu(View page, int id) {
        // Opens the popup, finds the first ListView in the latest popup window's content, and
        // clicks every row whose MenuItem id matches. There is no break, so duplicates are all
        // clicked.
        page.findViewById(R.id.moreEvent).performClick();
        ListView list = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), v -> v instanceof ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(null, i, 0);
            }
        }
    }

    static View find(View view, Predicate<View> match) {
        // Depth-first, with the parent tested before its children and children taken in index
        // order. The first match wins, and null means none.
        if (match.test(view)) {
            return view;
        }
        // The instanceof test in the loop condition ends the walk at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent tap(View view) {
        view.performClick();
        // getNextStartedActivity takes intents off a queue one at a time. An unread intent from an
        // earlier click would come back before this click's, and a click that started nothing
        // gives null.
        return shadowOf(context).getNextStartedActivity();
    }

    @Test
    public void articleListShowsEachArticleAndRecordsItsHistory() {
        AppDriver app = new AppDriver().start(ArticleActivity.class, list(0, 1001, 1007));
        View page = page(app, 0);

        assertEquals(TITLE_1001, text(page, R.id.articleTitle));
        assertEquals("Staff Reporter", text(page, R.id.articleType));
        assertEquals("2025/01/15 08:10", text(page, R.id.articleDate));
        // The body reaches the WebView through loadDataWithBaseURL, whose last data the shadow
        // keeps.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.articleBody)).getLastLoadDataWithBaseURL().data.contains("11 cm of rain"));
        ImageView image = page.findViewById(R.id.articleImage);
        // The bitmap width matching the ImageView width shows the served image was fitted to the
        // view.
        assertEquals("the served image, cropped to the view", image.getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());
        // Only the shown page is recorded at first, because 1007 has not been paged to yet.
        assertEquals(List.of(1001), history());

        ((ArticleActivity) app.top).viewPager.setCurrentItem(1);
        // settle lets page 1 load before its title is read.
        app.settle();
        assertEquals("Vijayawada to get a new bus depot: have your say", text(page(app, 1), R.id.articleTitle));
        // contains rather than equality leaves the order of history rows unchecked.
        assertTrue(history().contains(1007));
    }

    @Test
    public void notificationArticleSavedIsListedAndReadOfflineFromTheDb() {
        // notification_Data with jsonUrl and nid is the single-article form of the extras, as
        // opposed to the itemsList form that list() builds.
        Intent notification = new Intent().putExtra("notification_Data", true)
                .putExtra("jsonUrl", "json/nodes/1001.json").putExtra("nid", 1001);
        AppDriver app = new AppDriver().start(ArticleActivity.class, notification);
        menu(page(app, 0), R.id.save);
        assertEquals("Article saved", ShadowToast.getTextOfLatestToast());

        // app.start on the same driver makes SaveArticle the top activity.
        app.start(SaveArticle.class, new Intent());
        assertTrue(app.visibleText().contains(TITLE_1001));

        // With no active network info, the reopened article has to come from what the save stored
        // in the DB.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A copy is passed because start sets the class on the intent it is given.
        app.start(ArticleActivity.class, new Intent(notification));
        assertEquals(TITLE_1001, text(page(app, 0), R.id.articleTitle));
    }

    @Test
    public void cachedArticleIsShownUntilReloaded() {
        // Seeds node 1001 with a title that differs from the server's and every other field empty,
        // so the first display can only come from the DB.
        new DBHandler(context).setNode(1001, "{\"nid\": \"1001\", \"title\": \"Old title\", \"image_medium\": \"\", \"image_original\": \"\", \"body\": \"\", \"bullet_points\": \"\", \"mob_liveblog\": \"\", \"liveblog_id\": \"\", \"poll_data\": \"\", \"gallery\": [], \"tags\": [], \"more_news\": [], \"related_manual\": [], \"related_tags_node\": []}");
        AppDriver app = new AppDriver().start(ArticleActivity.class, list(0, 1001));
        assertEquals("Old title", text(page(app, 0), R.id.articleTitle));

        // refresh fetches again, and after settle both the page title and the stored JSON hold the
        // served version.
        page(app, 0).findViewById(R.id.refresh).performClick();
        app.settle();
        assertEquals(TITLE_1001, text(page(app, 0), R.id.articleTitle));
        assertTrue(new DBHandler(context).getNode(1001).contains("11 cm of rain"));
    }

    @Test
    public void tagsScrolledPastANamelessOneShowEachTag() {
        // The first tag has a nid but no name, and 12 named tags follow, from Tag 1 with nid
        // t_3001 to Tag 12 with nid t_3012.
        StringBuilder tags = new StringBuilder("{\"nid\": \"t_3000\"}");
        for (int i = 1; i <= 12; i++) {
            tags.append(", {\"name\": \"Tag ").append(i).append("\", \"nid\": \"t_").append(3000 + i).append("\"}");
        }
        new DBHandler(context).setNode(1001, "{\"nid\": \"1001\", \"title\": \"Tagged\", \"image_medium\": \"\", \"image_original\": \"\", \"body\": \"\", \"bullet_points\": \"\", \"mob_liveblog\": \"\", \"liveblog_id\": \"\", \"poll_data\": \"\", \"gallery\": [], \"tags\": [" + tags + "], \"more_news\": [], \"related_manual\": [], \"related_tags_node\": []}");
        AppDriver app = new AppDriver().start(ArticleActivity.class, list(0, 1001));
        RecyclerView list = page(app, 0).findViewById(R.id.tag_recyclerView);
        // The nameless tag's row, scrolled off, is reused for a tag further on: each row shows its tag.
        for (int i = 0; i < 8; i++) {
            // After each of 8 horizontal scrolls of 100 px, every attached row at adapter position
            // p must have "Tag p" among the visible texts.
            list.scrollBy(100, 0);
            for (int j = 0; j < list.getChildCount(); j++) {
                String tag = "Tag " + list.getChildAdapterPosition(list.getChildAt(j));
                assertTrue(tag, app.visibleText().contains(tag));
            }
        }
    }

    @Test
    public void sharesCommentsTagsAndRelatedOpenTheirTargets() {
        AppDriver app = new AppDriver().start(ArticleActivity.class, list(0, 1001));
        View page = page(app, 0);
        // The article URL that each share target is expected to carry.
        String url = "https://www.news.example/telangana/1001";

        // Facebook gets the sharer address with the article URL appended without encoding.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + url, tap(page.findViewById(R.id.facebook)).getDataString());
        assertTrue(tap(page.findViewById(R.id.twitter)).getDataString().startsWith("https://twitter.com/intent/tweet?text="));
        assertTrue(tap(page.findViewById(R.id.whatsapp)).getDataString().endsWith(url));
        assertTrue(tap(page.findViewById(R.id.pinterest)).getDataString().endsWith(url));
        assertTrue(tap(page.findViewById(R.id.linkedinShare)).getDataString().endsWith(url));
        // androidShare starts a chooser, and the wrapped intent in EXTRA_INTENT carries "title -
        // url" as EXTRA_TEXT.
        Intent chooser = tap(page.findViewById(R.id.androidShare));
        assertEquals(TITLE_1001 + " - " + url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Intent comments = tap(page.findViewById(R.id.commentsButton));
        assertEquals(SKWebview.class.getName(), comments.getComponent().getClassName());
        // The comments page is opened in SKWebview with a url extra that names node_1001.
        assertTrue(comments.getStringExtra("url").contains("articleId=node_1001"));

        // Row 0 of the tag list opens CategoryActivity with categoryUrl "3001" and pagetype
        // "tags".
        Intent tag = tap(((RecyclerView) page.findViewById(R.id.tag_recyclerView)).getChildAt(0).findViewById(R.id.tag));
        assertEquals(CategoryActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("3001", tag.getStringExtra("categoryUrl"));
        assertEquals("tags", tag.getStringExtra("pagetype"));

        // Related: 1003, then the album 3001 and the video 2001; each row opens its own item.
        Intent related = tap(((RecyclerView) page.findViewById(R.id.relatedManual_recyclerView)).getChildAt(1));
        assertEquals(GalleryArticleActivity.class.getName(), related.getComponent().getClassName());
        ArrayList<Nodes> items = (ArrayList<Nodes>) related.getSerializableExtra("itemsList");
        // Indexing itemsList with the position extra checks that row 1 opened its own item, album
        // 3001, and not the list's first.
        assertEquals(3001, items.get(related.getIntExtra("position", -1)).getNid());
        Intent more = tap(((RecyclerView) page.findViewById(R.id.moreNews_recyclerView)).getChildAt(1));
        assertEquals(ArticleActivity.class.getName(), more.getComponent().getClassName());
        // moreNews row 1 opens ArticleActivity on nid 1006.
        assertEquals(1006, ((ArrayList<Nodes>) more.getSerializableExtra("itemsList")).get(more.getIntExtra("position", -1)).getNid());

        menu(page, R.id.History);
        // menu() returns nothing, so the HistoryActivity intent is read from the shadow's queue,
        // which the earlier taps have already emptied.
        assertEquals(HistoryActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listenTextSizeAndTheHintFollowTheReader() {
        AppDriver app = new AppDriver().start(ArticleActivity.class, list(0, 1001));
        View page = page(app, 0);
        // "GOT IT" is on screen only while the hint is shown, and its absence on the second open
        // is checked below.
        assertTrue(app.visibleText().contains("GOT IT"));
        page.findViewById(R.id.fab).performClick();
        // fab speaks through the fragment's textToSpeech field, and the shadow keeps the last text
        // spoken.
        assertEquals("Heavy rain in Hyderabad: roads flooded, schools shut for the day.", shadowOf(fragment(app, 0).textToSpeech).getLastSpokenText());

        menu(page, R.id.font);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checks choice 2 of the font dialog and presses OK. After settle, the body WebView's
        // default font size is 28.
        dialog.getListView().setItemChecked(2, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertEquals(28, ((WebView) page.findViewById(R.id.articleBody)).getSettings().getDefaultFontSize());

        // Opened again: the size is kept and the hint, seen once, is not shown.
        app.start(ArticleActivity.class, list(0, 1001));
        // A fresh ArticleActivity reads back the kept size of 28.
        assertEquals(28, ((WebView) page(app, 0).findViewById(R.id.articleBody)).getSettings().getDefaultFontSize());
        assertFalse(app.visibleText().contains("GOT IT"));
    }

    @Test
    public void listenWorksAfterTheAppComesBackFromTheBackground() {
        AppDriver app = new AppDriver();
        // Built by hand so the test holds the controller and can walk it through pause, stop,
        // restart, start and resume.
        ActivityController<ArticleActivity> reader = Robolectric.buildActivity(ArticleActivity.class, list(0, 1001).setClass(context, ArticleActivity.class)).setup();
        app.top = reader.get();
        // top is set so that page() and fragment() find this activity.
        app.settle();
        reader.pause().stop().restart().start().resume();
        page(app, 0).findViewById(R.id.fab).performClick();
        // After coming back to the foreground, fab must still reach textToSpeech.
        assertEquals("Heavy rain in Hyderabad: roads flooded, schools shut for the day.", shadowOf(fragment(app, 0).textToSpeech).getLastSpokenText());
        // Destroyed here, because this activity never went into AppDriver's list.
        reader.pause().stop().destroy();
    }

    @Test
    public void articleTheServerFailsToSendIsNeitherReadNorSaved() {
        // 9999 is not on the server.
        AppDriver app = new AppDriver().start(ArticleActivity.class, list(0, 9999));
        View page = page(app, 0);
        page.findViewById(R.id.fab).performClick();
        // null means nothing was spoken for an article that never loaded.
        assertEquals(null, shadowOf(fragment(app, 0).textToSpeech).getLastSpokenText());
        menu(page, R.id.save);
        // Not even a toast: saving does nothing when there is no article.
        assertEquals(0, ShadowToast.shownToastCount());
        // getNode gives "" for a nid with no stored row.
        assertEquals("", new DBHandler(context).getNode(9999));
    }

    @Test
    public void pushedYouTubeVideoArticleOpensTheYouTubePlayer() {
        // A pushed node 2002. Tapping its videoView starts an activity with the YouTube id as
        // videoUrl and video set to "youtube".
        Intent notification = new Intent().putExtra("notification_Data", true)
                .putExtra("jsonUrl", "json/nodes/2002.json").putExtra("nid", 2002);
        AppDriver app = new AppDriver().start(ArticleActivity.class, notification);
        Intent video = tap(page(app, 0).findViewById(R.id.videoView));
        assertEquals("Xy7bQ2mK9pL", video.getStringExtra("videoUrl"));
        assertEquals("youtube", video.getStringExtra("video"));
    }
}
