/*
 * Checks single list rows bound through NewsRows.RowAdapter with the backend's seeded articles,
 * programme rows from NavLiveProgramListAdapter, and the touch handling of the horizontal pull
 * container. setUp starts the backend, applies its config and fetches the articles once per test.
 * Tests change list styles through style, which writes the backend config and applies it again.
 * Lookups go through shown, which finds a view only when it and every view above it, down from the
 * row, are visible, so a hidden label counts as absent.
 */
package com.ixnevex.newsmodule.adaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.AppRun;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.ProgramListItem;
import com.ixnevex.model.utils.DefaultBgUtil;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.topic.TopicHorionalPullContainer;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsViewHolder;
import com.ixnevex.newsmodule.fragment.navlive.NavLiveProgramListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The list rows as the NewsRows example binds them, with the backend's articles and programmes. */
@RunWith(RobolectricTestRunner.class)
public class NewsRowsTest {
    private BackendServer server;
    private Activity activity;
    private List<ArticleItem> articles;
    /**
     * Shared by every row built in one test; topicAdaptorPicksItsStyle changes its catalog style
     * part-way through.
     */
    private final CatalogItem catalog = new CatalogItem();

    @Before
    public void setUp() throws Exception {
        server = AppRun.startBackend();
        activity = Robolectric.setupActivity(Activity.class);
        NewsRows.applyConfig(server, activity);
        articles = NewsRows.fetch(server, "api/news/rows", ArticleItem.class);
    }

    @After
    public void tearDown() throws Exception {
        NewsRows.applyConfig(server, activity);
        server.stop();
    }

    /**
     * Writes one config key and reloads the global config, so rows bound after this call see the
     * new value.
     */
    private void style(String key, String value) throws Exception {
        server.config().put(key, value);
        NewsRows.applyConfig(server, activity);
    }

    /**
     * Picks the article at id minus 2001, which assumes the fetched rows come back in id order;
     * for example, row(2005) binds articles.get(4). It builds a one-item adapter, creates a holder
     * of that item's view type and binds position 0.
     */
    private View row(long id) { // the seed's rows run from 2001
        NewsRows.RowAdapter adapter = new NewsRows.RowAdapter(activity, catalog, Collections.singletonList(articles.get((int) id - 2001)));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * A depth-first search that stops going down at any view that is not VISIBLE. It returns the
     * first visible view with the id, or null; a visible label inside a GONE parent therefore
     * gives null.
     */
    private static View shown(View view, int id) { // with every view from the row down to it visible
        if (view.getVisibility() != View.VISIBLE || view.getId() == id) {
            return view.getVisibility() == View.VISIBLE ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        View view = shown(row, id);
        // The view found is cast to TextView, so the id must belong to one.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    @Test
    public void imageTextRows() throws Exception {
        // Row 2001 is a plain image-text row with a description and a comment count but no type
        // label.
        View plain = row(2001);
        assertEquals("Three routes get new stops.", text(plain, R.id.newsDescription));
        assertEquals("3 comments", text(plain, R.id.newsCommentLabel));
        assertNull(shown(plain, R.id.newsTypeLabel));

        View interact = row(2002);
        assertEquals("Exclusive", text(interact, R.id.newsTypeLabel));
        // With its custom columns cleared, row 2002 falls back from the custom label to
        // "Interact".
        articles.get(1).setCustomColumns(null);
        assertEquals("Interact", text(row(2002), R.id.newsTypeLabel));

        // Image-text style 2 hides the description.
        style("content_list_img_text", "2");
        assertNull(shown(row(2001), R.id.newsDescription));
    }

    @Test
    public void linkRowsFollowTheLinkListStyle() throws Exception {
        View tagged = row(2004);
        assertEquals("Partner", text(tagged, R.id.newsTypeLabel));
        assertEquals("7 comments", text(tagged, R.id.newsCommentLabel));

        // Link style 3 shows the publish date and moves the type and comment row under txtLayout.
        style("content_list_link", "3");
        View info = row(2003);
        assertEquals("2024-05-04 10:00", text(info, R.id.fuckStylePublishDate));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) info.findViewById(R.id.newsTypeCommentNum).getLayoutParams();
        // getRules() is indexed by layout verb; the BELOW entry holds the id of the anchor view.
        assertEquals(R.id.txtLayout, lp.getRules()[RelativeLayout.BELOW]);
    }

    @Test
    public void topicAdaptorPicksItsStyle() throws Exception {
        View plain = row(2005);
        assertEquals("Topic", text(plain, R.id.newsTypeLabel));
        assertNull(shown(plain, R.id.extraTopicStyle));

        // 2006 carries a CMS style, so its row shows the item label, the source name and the hit
        // count.
        View cms = row(2006);
        assertEquals("Paid Topic: election week", text(cms, R.id.itemLable));
        assertEquals("City Desk", text(cms, R.id.newsReferNameLabel));
        assertEquals("512", text(cms, R.id.newsHitCountLabel));

        // Special styles 4 and 5 both render the horizontal strip, with the topic title and two
        // items.
        for (String horizontal : new String[]{"4", "5"}) {
            style("content_list_special", horizontal);
            View strip = row(2005);
            assertEquals("Topic: the new riverside", text(strip, R.id.topicTitle));
            assertEquals(2, ((RecyclerView) strip.findViewById(R.id.topicHorizonalList)).getAdapter().getItemCount());
        }

        // The catalog is shared with the adapter built by row, so catalog style 3 moves the title
        // into the extra style 3 layout.
        catalog.setCatalogStyle(3);
        assertEquals("Topic: the new riverside", text(row(2005), R.id.extraStyle3Title));
    }

    @Test
    public void recycledTopicRowDropsTheLastItemsStrip() throws Exception {
        // Articles 4 and 5 are 2005 and 2006, which are both topic rows, so one holder is created
        // and rebound with each in turn, the way a recycled row is.
        NewsRows.RowAdapter adapter = new NewsRows.RowAdapter(activity, catalog, articles.subList(4, 6));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        for (String special : new String[]{"2", "4"}) {
            style("content_list_special", special);
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1); // 2006 has a CMS style
            // After 2006 is bound over 2005, neither the extra topic style nor the base topic
            // layout may still show, for both special style 2 and 4.
            assertNull(shown(holder.itemView, R.id.extraTopicStyle));
            assertEquals(View.GONE, ((TopicNewsViewHolder) holder.itemView.getTag()).baseTopicStyleLayout.getVisibility());
        }

        // With 2005's special removed, a rebind must leave the strip's adapter empty, not showing
        // the items from the earlier bind.
        articles.get(4).setSpecial(null);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(0, ((RecyclerView) holder.itemView.findViewById(R.id.topicHorizonalList)).getAdapter().getItemCount());
    }

    @Test
    public void microLiveRows() {
        // 2007 has no big CMS style and uses the base layout. 2008 hides that layout and shows the
        // big-image interaction count and publish date.
        View plain = row(2007);
        assertEquals("Live", text(plain, R.id.newsTypeLabel));
        assertEquals("12 comments", text(plain, R.id.newsCommentLabel));

        View big = row(2008);
        assertNull(shown(big, R.id.baseImgTxtLayout));
        assertEquals("48 interactions", text(big, R.id.bigimg_comment));
        assertEquals("2024-05-06 18:00", text(big, R.id.newsPubdateLabel));
    }

    @Test
    public void recommendBigImageRows() {
        View video = row(2009);
        assertEquals("", text(video, R.id.newsTypeLabel)); // type 9: the image label, no text
        assertEquals("96 interactions", text(video, R.id.bigimg_comment));
        assertEquals("2024-05-07 20:00", text(video, R.id.bigimg_tiem_text));

        // The gallery row shows its paid label and comment count; its type label uses the resource
        // colour.
        View gallery = row(2010);
        assertEquals("Paid Gallery: spring flowers", text(gallery, R.id.itemLable));
        assertEquals("4 comments", text(gallery, R.id.bigimg_comment));
        assertEquals(ContextCompat.getColor(activity, R.color.type_label_text_color), ((TextView) shown(gallery, R.id.newsTypeLabel)).getCurrentTextColor());
    }

    @Test
    public void programmeColoursByState() throws Exception {
        // The fetched programmes put the past one at index 0, the live one at 1 and the coming one
        // at 2. With the default choice the live row is tinted.
        NavLiveProgramListAdapter adapter = new NavLiveProgramListAdapter(activity);
        adapter.getData().addAll(NewsRows.fetch(server, "api/live/programs", ProgramListItem.class));
        int tint = DefaultBgUtil.getTintColor(activity);
        int old = ContextCompat.getColor(activity, R.color.fucknavoldproamitemcolor);
        int coming = ContextCompat.getColor(activity, R.color.fucknavlivegray);
        assertEquals(tint, programColour(adapter, 1, true));
        assertEquals(old, programColour(adapter, 0, false));
        assertEquals(coming, programColour(adapter, 2, false));

        // Choosing row 0 moves the tint to it, and the live row then gets the past colour while
        // keeping its live flag.
        adapter.setChooseIndex(0);
        assertEquals(tint, programColour(adapter, 0, false));
        assertEquals(old, programColour(adapter, 1, true));

        // A start time that does not parse as a date gives state NONE.
        ProgramListItem unknown = new ProgramListItem();
        unknown.starttime = "tonight";
        assertEquals(ProgramListItem.GuideItemState.NONE, ProgramListItem.getItemState(unknown));
    }

    /**
     * Creates a fresh holder and binds the position. It checks that the live flag shows only for
     * the live row and that the time label is characters 11 to 16 of starttime; for example, a
     * space after the date followed by "20:30:00" gives "20:30". It returns the colour of the name
     * text.
     */
    private int programColour(NavLiveProgramListAdapter adapter, int position, boolean live) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, position);
        assertEquals(live, shown(holder.itemView, R.id.liveFlag) != null);
        assertEquals(adapter.getItem(position).starttime.substring(11, 16), text(holder.itemView, R.id.fuckTime));
        return ((TextView) holder.itemView.findViewById(R.id.programNameTxt)).getCurrentTextColor();
    }

    @Test
    public void pullContainerClaimsLeftDragOnLastPage() {
        TopicHorionalPullContainer container = (TopicHorionalPullContainer) LayoutInflater.from(activity).inflate(R.layout.topic_horizonal_pull, null);
        container.getViewPager().setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup parent, int position) {
                View page = new View(activity);
                parent.addView(page);
                return page;
            }
        });
        assertFalse(drag(container, -80));
        container.getViewPager().setCurrentItem(1, false);
        assertFalse(drag(container, 80));
        assertTrue(drag(container, -80));
        assertTrue(container.onTouchEvent(motion(MotionEvent.ACTION_MOVE, 20)));
    }

    /**
     * Sends a DOWN at x 100 and then a MOVE at 100 plus dx through onInterceptTouchEvent, and
     * returns the result for the MOVE; a negative dx is a drag to the left.
     */
    private static boolean drag(TopicHorionalPullContainer container, float dx) {
        container.onInterceptTouchEvent(motion(MotionEvent.ACTION_DOWN, 100));
        return container.onInterceptTouchEvent(motion(MotionEvent.ACTION_MOVE, 100 + dx));
    }

    /**
     * Down time and event time are both the current uptime, y is fixed at 50 and the meta state is
     * 0.
     */
    private static MotionEvent motion(int action, float x) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0);
    }
}
