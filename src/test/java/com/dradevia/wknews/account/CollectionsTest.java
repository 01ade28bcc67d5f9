package com.dradevia.wknews.account;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.BaseControlActivity;
import com.dradevia.wknews.ui.activity.MyCommendActivity;
import com.dradevia.wknews.ui.activity.MyUploadNewsActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.ui.fragment.MyNewsFragment;
import com.dradevia.wknews.ui.supports.xListview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: my collections and read history (lists, delete), my comments and my uploads. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    /**
     * Clicks entry on a new UserActivity and builds the activity it started. The cast means entry
     * must start a BaseControlActivity. Run.next gives null when nothing was started, and
     * list.adapter would then throw.
     */
    private static BaseControlActivity openFromMine(int entry, int count) throws Exception {
        UserActivity mine = Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        mine.findViewById(entry).performClick();
        BaseControlActivity list = (BaseControlActivity) Run.next(mine);
        // Moves the clock 600 ms on so delayed tasks run; Run.until alone only runs tasks already
        // due.
        Run.idleFor(600);
        Run.until(() -> list.adapter.getData().size() == count);
        // Lets what the new data posts in the next 100 ms run, so rows read through row() show the
        // loaded items.
        Run.idleFor(100);
        return list;
    }

    /** Lays out and draws the window of view frame after frame (16 ms apart), as the screen does, until condition holds after a layout. */
    private static void drawUntil(View view, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Drawing the root rather than the list runs layout and drawing for the whole window.
        View root = view.getRootView();
        // Bitmap.createBitmap throws on a zero width or height, so the view must already be laid
        // out.
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 600 frames of 16 ms give about 9.6 s of looper time before the test fails.
        for (int frame = 0; frame < 600; frame++) {
            Run.idleFor(16);
            // The condition runs before each draw, including the first, so assertions inside it
            // fail at the first bad frame.
            if (condition.call()) {
                return;
            }
            root.draw(canvas);
            // Robolectric's clock is simulated; the real sleep gives HTTP threads time to answer
            // between frames.
            Thread.sleep(5);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * findViewByPosition is null for a position not laid out, so this only serves rows on screen.
     */
    private static View row(BaseControlActivity list, int i) {
        RecyclerView rv = list.recyclerView;
        return rv.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Counts the server's data array for uid, so a delete is checked where it lands and not only
     * in the adapter.
     */
    private static int stored(String c, String a, String uid) {
        return Account.call(c, a, "uid", uid).getAsJsonArray("data").size();
    }

    @Test
    public void collectionsAndHistoryListedAndDeleted() throws Exception {
        String uid = Run.login(Account.newPhone());
        for (String nid : new String[]{"1", "3"}) {
            // One nid per call, wrapped in a "date" array of objects as the server reads it.
            Account.call("collect", "update_collect", "uid", uid, "jsonstr", "{\"date\":[{\"nid\":\"" + nid + "\"}]}");
        }
        // Opening news 2's detail as this uid records it in read history, which later shows
        // exactly one row.
        Account.call("index", "getnewsdetail", "uid", uid, "nid", "2");

        BaseControlActivity collect = openFromMine(R.id.mycollect_text, 2);
        assertEquals("我的收藏", Account.text(collect.getWindow().getDecorView(), R.id.title_middle));
        assertEquals("老街改造完成 重现百年风貌", Account.text(row(collect, 0), R.id.title_tv));
        assertEquals("市政府召开常务会议 部署今年民生实事", Account.text(row(collect, 1), R.id.title_tv));
        // Row 1 opens new_id "1", so the list shows nid 3, collected last, first.
        row(collect, 1).findViewById(R.id.comment_linear).performClick();
        Intent article = org.robolectric.Shadows.shadowOf(collect).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("new_id"));

        // Enters edit mode, which shows a checkbox on each row.
        collect.findViewById(R.id.title_right_text).performClick();
        Run.idleFor(100);
        assertEquals(View.VISIBLE, row(collect, 0).findViewById(R.id.chcekbox).getVisibility());
        row(collect, 0).findViewById(R.id.chcekbox).performClick();
        collect.findViewById(R.id.delete_tv).performClick();
        // The delete goes over HTTP; the adapter count is checked once the server holds one item.
        Run.until(() -> stored("collect", "index", uid) == 1);
        assertEquals(1, collect.adapter.getData().size());

        BaseControlActivity history = openFromMine(R.id.history_text, 1);
        assertEquals("浏览历史", Account.text(history.getWindow().getDecorView(), R.id.title_middle));
        assertEquals("轨道交通新线路开通 沿线居民出行更方便", Account.text(row(history, 0), R.id.title_tv));
        // First click enters edit mode, second selects all, so the label then reads 取消全选.
        history.findViewById(R.id.title_right_text).performClick();
        history.findViewById(R.id.title_right_text).performClick();
        assertEquals("取消全选", Account.text(history.getWindow().getDecorView(), R.id.title_right_text));
        history.findViewById(R.id.delete_tv).performClick();
        Run.until(() -> stored("index", "view_history", uid) == 0);
        // Once everything is deleted, the screen falls back to its empty-history text.
        Run.until(() -> Run.texts(history.getWindow().getDecorView()).contains("暂时还没浏览历史~"));
    }

    @Test
    public void deletingThePinnedCollectionKeepsTheOthers() throws Exception {
        String uid = Run.login(Account.newPhone());
        for (String nid : new String[]{"1", "13"}) {
            Account.call("collect", "update_collect", "uid", uid, "jsonstr", "{\"date\":[{\"nid\":\"" + nid + "\"}]}");
        }
        BaseControlActivity collect = openFromMine(R.id.mycollect_text, 2);
        // nid 13 is the pinned item and sorts first even though it was collected last.
        assertEquals("置顶:防汛期间出行安全提示", Account.text(row(collect, 0), R.id.title_tv));
        collect.findViewById(R.id.title_right_text).performClick();
        Run.idleFor(100);
        row(collect, 0).findViewById(R.id.chcekbox).performClick();
        collect.findViewById(R.id.delete_tv).performClick();
        // Checked straight after the click, before the server answers, so the adapter drops the
        // row at once.
        assertEquals(1, collect.adapter.getData().size());
        Run.until(() -> stored("collect", "index", uid) == 1);
        Run.idleFor(100);
        // After the delete, position 0 is bound to nid 1.
        assertEquals("市政府召开常务会议 部署今年民生实事", Account.text(row(collect, 0), R.id.title_tv));
    }

    @Test
    public void myCommentsListed() throws Exception {
        String uid = Run.login(Account.newPhone());
        // A comment posted directly on news 4, so only the list screen is under test.
        Account.call("comment", "index", "uid", uid, "nid", "4", "content", "说得好");

        UserActivity mine = Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        mine.findViewById(R.id.mycommend_text).performClick();
        MyCommendActivity comments = (MyCommendActivity) Run.next(mine);
        View screen = comments.getWindow().getDecorView();
        assertTrue(Run.texts(screen).containsAll(java.util.Arrays.asList("我的评论", "帖子评论", "新闻评论", "编辑")));
        ((android.support.v4.view.ViewPager) comments.findViewById(R.id.user_home_viewpager)).setCurrentItem(1);
        Run.idleFor(600);
        Run.until(() -> Run.texts(screen).contains("说得好"));
        comments.findViewById(R.id.title_right_text).performClick();
        // In edit mode the right title button reads 取消.
        assertEquals("取消", Account.text(screen, R.id.title_right_text));
    }

    @Test
    public void uploadsListedAndOpenTheirArticle() throws Exception {
        String uid = Run.login(Account.newPhone());
        // The publish answer is kept whole so the id the screen opens can be matched in it.
        String post = Account.call("postapi", "releaseCommon", "uid", uid, "contentType", "1", "content", "我的第一篇投稿").toString();
        MyUploadNewsActivity uploads = Run.launch(MyUploadNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyUploadNewsActivity.class));
        android.widget.ListView list = (android.widget.ListView) uploads.findViewById(R.id.privider_listview);
        Run.until(() -> Run.texts(uploads.getWindow().getDecorView()).contains("我的第一篇投稿"));
        // Position 0 is the list's header (see the refresh test), so position 1 is the first post.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent article = org.robolectric.Shadows.shadowOf(uploads).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(post, post.contains("\"id\":\"" + article.getStringExtra("new_id") + "\""));
    }

    /** A pull-to-refresh of my uploads with the network down leaves no stale rows in the list. */
    @Test
    public void uploadsRefreshedOfflineShowNoStaleRows() throws Exception {
        Run.post(Run.login(Account.newPhone()), "我的第一篇投稿");
        MyUploadNewsActivity uploads = Run.launch(MyUploadNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyUploadNewsActivity.class));
        XListView list = (XListView) uploads.findViewById(R.id.privider_listview);
        Run.until(() -> Run.texts(list).contains("我的第一篇投稿"));
        // Requests now go to a closed port, so the refresh started below fails.
        Run.offline(() -> {
            long t = SystemClock.uptimeMillis();
            // A 400 px downward drag at 20 px per move, with event times over 500 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
            for (int y = 40; y <= 420; y += 20) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
            // frame after frame until the header closes as the refresh fails, the list never shows the row it cleared
            View header = list.getChildAt(0);
            drawUntil(list, () -> {
                // Checked on every frame, so a single frame that still shows the cleared row
                // fails.
                assertFalse(Run.texts(list).toString(), Run.texts(list).contains("我的第一篇投稿"));
                return header.getLayoutParams().height == 0;
            });
        });
    }

    /** A load-more of my uploads that failed offline brings the next page when tapped again online. */
    @Test
    public void uploadsLoadMoreAfterAFailedOneBringsTheNextPage() throws Exception {
        String uid = Run.login(Account.newPhone());
        // 11 posts, one more than the 10 the first page shows.
        for (int i = 1; i <= 11; i++) {
            Run.post(uid, "投稿" + i);
        }
        MyUploadNewsActivity uploads = Run.launch(MyUploadNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyUploadNewsActivity.class));
        XListView list = (XListView) uploads.findViewById(R.id.privider_listview);
        // 12 entries: the adapter also counts the header and the load-more footer.
        Run.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        // The footer at position 11 is kept so its text can be watched across both loads.
        View footer = list.getAdapter().getView(11, null, list);
        Run.offline(() -> {
            footer.performClick();
            // The footer's label returns to 查看更多 once the failed load ends.
            Run.until(() -> Run.texts(footer).contains("查看更多"));
        });
        footer.performClick();
        Run.until(() -> Run.texts(footer).contains("查看更多"));
        // One more entry: the oldest post, 投稿1, now sits before the footer.
        assertEquals(13, list.getAdapter().getCount());
        assertTrue(Run.texts(list.getAdapter().getView(11, null, list)).contains("投稿1"));
    }

    @Test
    public void ownPostsListedOnTheHomePage() throws Exception {
        String uid = Run.login(Account.newPhone());
        Run.post(uid, "我的第一篇投稿");
        UserActivity mine = Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        mine.findViewById(R.id.user_home_rel).performClick();
        Activity home = Run.next(mine);
        Run.idleFor(600);
        MyNewsFragment news = null;
        // Finds the fragment among those attached; if none is present, news stays null and getView
        // throws.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyNewsFragment) {
                news = (MyNewsFragment) f;
            }
        }
        View newsView = news.getView();
        Run.until(() -> Run.texts(newsView).contains("我的第一篇投稿"));
    }
}
