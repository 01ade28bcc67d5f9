package com.dradevia.wknews.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.BaseControlActivity;
import com.dradevia.wknews.ui.activity.MyCommendActivity;
import com.dradevia.wknews.ui.activity.MyUploadNewsActivity;
import com.dradevia.wknews.ui.activity.UserActivity;
import com.dradevia.wknews.ui.activity.WebNewsActivity;
import com.dradevia.wknews.ui.fragment.MyNewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: my collections and read history (lists, delete), my comments and my uploads. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    private static BaseControlActivity openFromMine(int entry, int count) throws Exception {
        UserActivity mine = Run.launch(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class));
        mine.findViewById(entry).performClick();
        BaseControlActivity list = (BaseControlActivity) Run.next(mine);
        Run.idleFor(600);
        Run.until(() -> list.adapter.getData().size() == count);
        Run.idleFor(100);
        return list;
    }

    private static View row(BaseControlActivity list, int i) {
        RecyclerView rv = list.recyclerView;
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private static int stored(String c, String a, String uid) {
        return Account.call(c, a, "uid", uid).getAsJsonArray("data").size();
    }

    @Test
    public void collectionsAndHistoryListedAndDeleted() throws Exception {
        String uid = Run.login(Account.newPhone());
        for (String nid : new String[]{"1", "3"}) {
            Account.call("collect", "update_collect", "uid", uid, "jsonstr", "{\"date\":[{\"nid\":\"" + nid + "\"}]}");
        }
        Account.call("index", "getnewsdetail", "uid", uid, "nid", "2");

        BaseControlActivity collect = openFromMine(R.id.mycollect_text, 2);
        assertEquals("我的收藏", Account.text(collect.getWindow().getDecorView(), R.id.title_middle));
        assertEquals("老街改造完成 重现百年风貌", Account.text(row(collect, 0), R.id.title_tv));
        assertEquals("市政府召开常务会议 部署今年民生实事", Account.text(row(collect, 1), R.id.title_tv));
        row(collect, 1).findViewById(R.id.comment_linear).performClick();
        Intent article = org.robolectric.Shadows.shadowOf(collect).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("new_id"));

        collect.findViewById(R.id.title_right_text).performClick();
        Run.idleFor(100);
        assertEquals(View.VISIBLE, row(collect, 0).findViewById(R.id.chcekbox).getVisibility());
        row(collect, 0).findViewById(R.id.chcekbox).performClick();
        collect.findViewById(R.id.delete_tv).performClick();
        Run.until(() -> stored("collect", "index", uid) == 1);
        assertEquals(1, collect.adapter.getData().size());

        BaseControlActivity history = openFromMine(R.id.history_text, 1);
        assertEquals("浏览历史", Account.text(history.getWindow().getDecorView(), R.id.title_middle));
        assertEquals("轨道交通新线路开通 沿线居民出行更方便", Account.text(row(history, 0), R.id.title_tv));
        history.findViewById(R.id.title_right_text).performClick();
        history.findViewById(R.id.title_right_text).performClick();
        assertEquals("取消全选", Account.text(history.getWindow().getDecorView(), R.id.title_right_text));
        history.findViewById(R.id.delete_tv).performClick();
        Run.until(() -> stored("index", "view_history", uid) == 0);
        Run.until(() -> Run.texts(history.getWindow().getDecorView()).contains("暂时还没浏览历史~"));
    }

    @Test
    public void deletingThePinnedCollectionKeepsTheOthers() throws Exception {
        String uid = Run.login(Account.newPhone());
        for (String nid : new String[]{"1", "13"}) {
            Account.call("collect", "update_collect", "uid", uid, "jsonstr", "{\"date\":[{\"nid\":\"" + nid + "\"}]}");
        }
        BaseControlActivity collect = openFromMine(R.id.mycollect_text, 2);
        assertEquals("置顶:防汛期间出行安全提示", Account.text(row(collect, 0), R.id.title_tv));
        collect.findViewById(R.id.title_right_text).performClick();
        Run.idleFor(100);
        row(collect, 0).findViewById(R.id.chcekbox).performClick();
        collect.findViewById(R.id.delete_tv).performClick();
        assertEquals(1, collect.adapter.getData().size());
        Run.until(() -> stored("collect", "index", uid) == 1);
        Run.idleFor(100);
        assertEquals("市政府召开常务会议 部署今年民生实事", Account.text(row(collect, 0), R.id.title_tv));
    }

    @Test
    public void myCommentsListed() throws Exception {
        String uid = Run.login(Account.newPhone());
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
        assertEquals("取消", Account.text(screen, R.id.title_right_text));
    }

    @Test
    public void uploadsListedAndOpenTheirArticle() throws Exception {
        String uid = Run.login(Account.newPhone());
        String post = Account.call("postapi", "releaseCommon", "uid", uid, "contentType", "1", "content", "我的第一篇投稿").toString();
        MyUploadNewsActivity uploads = Run.launch(MyUploadNewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyUploadNewsActivity.class));
        android.widget.ListView list = (android.widget.ListView) uploads.findViewById(R.id.privider_listview);
        Run.until(() -> Run.texts(uploads.getWindow().getDecorView()).contains("我的第一篇投稿"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent article = org.robolectric.Shadows.shadowOf(uploads).getNextStartedActivity();
        assertEquals(WebNewsActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(post, post.contains("\"id\":\"" + article.getStringExtra("new_id") + "\""));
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
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyNewsFragment) {
                news = (MyNewsFragment) f;
            }
        }
        View newsView = news.getView();
        Run.until(() -> Run.texts(newsView).contains("我的第一篇投稿"));
    }
}
