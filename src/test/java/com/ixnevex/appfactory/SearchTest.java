/*
 * Checks SearchActivity against a BackendServer whose articles store gets the store's
 * search_articles entries appended before each test. search types a keyword, fires the keyboard's
 * search action and returns the result list. row binds a fresh view holder for a position, so
 * results can be read whether or not the list has laid them out, and the title overload scans
 * positions until a title matches. text returns null for a hidden label, so tests can assert that
 * a label is absent. highlighted collects the coloured parts of a title and checks their colour
 * along the way. One test swaps the global app config and puts the packaged one back at its end.
 */
package com.ixnevex.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevex.appfactory.activity.search.SearchActivity;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.activity.ImageViewerActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Search: keyword to the backend, results with the keyword highlighted, type and tag labels, a tap opens the item. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = AppRun.startBackend();
        // The search entries are appended to the existing articles, so a search runs over both
        // sets.
        server.store().getJSONArray("articles").addAll(server.store().getJSONArray("search_articles"));
    }

    @After
    public void stop() {
        server.stop();
    }

    private static RecyclerView search(SearchActivity activity, String keyword) throws InterruptedException {
        EditText input = activity.findViewById(R.id.search_input);
        input.setText(keyword);
        // Firing IME_ACTION_SEARCH runs the input's editor-action listener the way the keyboard's
        // search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(1500);
        return activity.findViewById(R.id.search_list);
    }

    private static View row(RecyclerView list, int position) {
        // Creating and binding a holder by hand does not depend on which rows the RecyclerView has
        // laid out. View type 0 is used for every position.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View row(RecyclerView list, String title) {
        // The loop has no end check, so callers must ask for a title that is in the list.
        for (int i = 0; ; i++) {
            View row = row(list, i);
            if (title.equals(text(row, R.id.title))) return row;
        }
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A label that is not VISIBLE reads as null, so assertEquals(null, ...) means the label is
        // hidden, whatever text it holds.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** The highlighted parts of a result's title. */
    private static List<String> highlighted(View row) {
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.title)).getText();
        List<String> parts = new ArrayList<>();
        for (ForegroundColorSpan span : title.getSpans(0, title.length(), ForegroundColorSpan.class)) {
            // Every highlight must use the colour from the app server config. A span in any other
            // colour fails the test inside this helper.
            assertEquals(Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(row.getContext()).getColor()), span.getForegroundColor());
            parts.add(title.subSequence(title.getSpanStart(span), title.getSpanEnd(span)).toString());
        }
        return parts;
    }

    @Test
    public void searchBoxFindsResultsWithKeywordHighlightedInEverySpelling() throws Exception {
        ((ViewGroup) AppRun.homePages(server, 0).get(0).getToolbar().getContainer().getChildAt(4)).getChildAt(0).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        RecyclerView list = search(activity, "river");
        // "river" matches four results.
        assertEquals(4, list.getAdapter().getItemCount());
        View festival = row(list, "RIVER festival in pictures, a river of colour");
        assertEquals("RIVER festival in pictures, a river of colour", text(festival, R.id.title));
        // Case is ignored when matching, but each highlight keeps the title's own spelling, so
        // both "RIVER" and "river" are marked. The parts are sorted because the order of the spans
        // is not what is being checked.
        assertArrayEquals(new String[]{"RIVER", "river"}, highlighted(festival).stream().sorted().toArray());
        assertEquals("2024-05-04 10:00", text(festival, R.id.publishDate));
        assertEquals(List.of("River"), highlighted(row(list, "Kids concert (4+) by the River")));
        // Position 2 is the gallery result. It opens ImageViewerActivity with an ArticleItem whose
        // URL is the server's page/festival.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.url() + "page/festival", ((ArticleItem) opened.getParcelableExtra("data")).getUrl());
    }

    @Test
    public void regexCharactersMatchLiterallyNoResultAndEmptyKeywordListNothing() throws Exception {
        SearchActivity activity = AppRun.open(SearchActivity.class, new Intent(app, SearchActivity.class));
        // "(4+)" holds regex metacharacters. One result, with exactly that text highlighted, shows
        // that the keyword is matched literally.
        RecyclerView list = search(activity, "(4+)");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(List.of("(4+)"), highlighted(row(list, 0)));
        assertEquals(0, search(activity, "volcano").getAdapter().getItemCount());
        // An empty keyword clears the list instead of matching every article.
        assertEquals(0, search(activity, "").getAdapter().getItemCount());
    }

    @Test
    public void typeLabelsCustomTagAndSpecialTypeTint() throws Exception {
        SearchActivity activity = AppRun.open(SearchActivity.class, new Intent(app, SearchActivity.class));
        // The single letter "o" is broad enough to return every row this test inspects.
        RecyclerView list = search(activity, "o");
        int tag = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(app).getTag_color());
        // An ordinary article shows no type label. Gallery and Video labels are drawn in
        // light_black, Live and Exclusive labels take the configured tag colour, and Storm cleanup
        // has no label.
        assertEquals(null, text(row(list, "Night market returns to the old town"), R.id.newstype));
        View gallery = row(list, "RIVER festival in pictures, a river of colour");
        assertEquals("Gallery", text(gallery, R.id.newstype));
        assertEquals(app.getResources().getColor(R.color.light_black_color), ((TextView) gallery.findViewById(R.id.newstype)).getCurrentTextColor());
        View video = row(list, "Kids concert (4+) by the River");
        assertEquals("Video", text(video, R.id.newstype));
        assertEquals(app.getResources().getColor(R.color.light_black_color), ((TextView) video.findViewById(R.id.newstype)).getCurrentTextColor());
        View live = row(list, "Storm watch live");
        assertEquals("Live", text(live, R.id.newstype));
        assertEquals(tag, ((TextView) live.findViewById(R.id.newstype)).getCurrentTextColor());
        View exclusive = row(list, "Storm warning");
        assertEquals("Exclusive", text(exclusive, R.id.newstype));
        assertEquals(tag, ((TextView) exclusive.findViewById(R.id.newstype)).getCurrentTextColor());
        assertEquals(null, text(row(list, "Storm cleanup"), R.id.newstype));
        // The config bundled in the app's assets is read so it can be restored at the end.
        org.json.JSONObject packaged = new org.json.JSONObject(AssetsManager.getTextFromAssetsFile(app, app.getString(R.string.app_global_configpath))).getJSONObject("data");
        // The config is copied through its string form, so setting an empty tag_color does not
        // change packaged, which is needed for the restore.
        AppFactoryGlobalConfig.initServerConfig(new org.json.JSONObject(packaged.toString()).put("tag_color", ""), true, app);
        list = search(activity, "storm");
        // With no tag colour, the Exclusive label is hidden and the Live label falls back to
        // light_black.
        assertEquals(null, text(row(list, "Storm warning"), R.id.newstype));
        assertEquals(app.getResources().getColor(R.color.light_black_color), ((TextView) row(list, "Storm watch live").findViewById(R.id.newstype)).getCurrentTextColor());
        // Puts the packaged config back so the tag colour is normal again.
        AppFactoryGlobalConfig.initServerConfig(packaged, true, app);
    }

    @Test
    @Config(qualifiers = "ug")
    public void specialTypeLabelIsNotTintedInTheJxLanguage() throws Exception {
        SearchActivity activity = AppRun.open(SearchActivity.class, new Intent(app, SearchActivity.class));
        // "watch" matches Storm watch live, which is result 0.
        TextView label = row(search(activity, "watch"), 0).findViewById(R.id.newstype);
        assertEquals(app.getResources().getColor(R.color.light_black_color), label.getCurrentTextColor());
    }
}
