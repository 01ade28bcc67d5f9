/*
 * Exercises topics across the discovery list, topic pages, the publish page and the topic search
 * screen. Tests seed posts with Run.post before any screen opens and reach the discovery tab
 * through discovery. A topic page is opened either from the list's hot-topic tag flow or by
 * tapping a tag inside a post's text, which topicPage wraps. upload opens the publish page
 * directly in text mode, and moreTopics taps its 更多>> tag and returns the intent started for a
 * result. Tests launch SearchTopicActivity from that intent and pass its result back to the
 * publish page by hand with receiveResult.
 */
package com.dradevia.wknews.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.SearchTopicActivity;
import com.dradevia.wknews.ui.activity.UploadActivity;
import com.dradevia.wknews.ui.activity.TopicDetailActivity;
import com.dradevia.wknews.ui.supports.flowlayout.MoreTagFlowLayout;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Job 3: topics: a hot topic's page, joining it with a post, a topic tag inside a post. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Test
    public void hotTopicOpensItsPageAndAPostThereJoinsIt() throws Exception {
        Run.server();
        String other = Run.account("13811150001", "周末达人");
        Run.post(other, "#周末去哪儿#南山看花");
        Run.login("13811150002");
        Activity main = discovery();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fds_recycler_view);
        // The hot-topic flow layout appears inside the list only after the feed loads, so the test
        // polls for it before tapping.
        Community.await(() -> list.findViewById(R.id.upload_tag_flow_layout) != null);
        MoreTagFlowLayout tags = (MoreTagFlowLayout) list.findViewById(R.id.upload_tag_flow_layout);
        Community.tap(Community.holdsView(tags, "#周末去哪儿#"));

        Activity topic = Run.next(main);
        assertTrue(topic instanceof TopicDetailActivity);
        RecyclerView posts = (RecyclerView) topic.findViewById(R.id.recycler_view);
        Community.await(() -> Community.row(posts, "#周末去哪儿#南山看花") != null);
        // The header shows the topic name without # signs and a participant count: one seeded post
        // gives 1, and the post written on the page raises it to 2.
        assertTrue(Run.texts(posts).contains("周末去哪儿"));
        assertTrue(Run.texts(posts).contains("已有1参与讨论"));

        // the user reads the page a while (the refresh header closes) and writes a post to the topic
        Run.idleFor(2000);
        ((EditText) topic.findViewById(R.id.topic_edit)).setText("我也想去");
        // topic_send posts the edit text to this topic, so the new row carries the topic tag
        // before the text.
        topic.findViewById(R.id.topic_send).performClick();
        Community.await(() -> Community.row(posts, "#周末去哪儿#我也想去") != null);
        assertTrue(Run.texts(posts).contains("已有2参与讨论"));
        assertTrue(DiscoveryTest.post(other, "#周末去哪儿#我也想去") != null);
    }

    @Test
    public void deletingOnesNewestPostOnTheTopicPageKeepsTheList() throws Exception {
        Run.server();
        String other = Run.account("13811150005", "老街摄影");
        // Four posts by another account plus one of the user's own give five posts on the topic.
        // After the newest is deleted, 老街第4张 and 老街第3张 have to remain listed.
        for (int i = 1; i <= 4; i++) {
            Run.post(other, "#晒晒家乡美#老街第" + i + "张");
        }
        String me = Run.login("13811150006");
        Run.post(me, "#晒晒家乡美#我家门前的河");
        Activity main = discovery();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fds_recycler_view);
        Community.await(() -> list.findViewById(R.id.upload_tag_flow_layout) != null);
        Community.tap(Community.holdsView((MoreTagFlowLayout) list.findViewById(R.id.upload_tag_flow_layout), "#晒晒家乡美#"));
        Activity topic = Run.next(main);
        RecyclerView posts = (RecyclerView) topic.findViewById(R.id.recycler_view);
        // Two seconds of idle let the page's refresh header close before rows are looked for.
        Run.idleFor(2000);
        Community.await(() -> Community.row(posts, "#晒晒家乡美#我家门前的河") != null);
        // item_tv_right on the user's own row starts the delete, and Community.confirm answers the
        // dialog that follows.
        Community.tap(Community.row(posts, "#晒晒家乡美#我家门前的河").findViewById(R.id.item_tv_right));
        Community.confirm();
        Community.await(() -> Community.row(posts, "#晒晒家乡美#老街第4张") != null && Community.row(posts, "#晒晒家乡美#我家门前的河") == null);
        assertTrue(Run.texts(posts).contains("晒晒家乡美"));
        assertTrue(Community.row(posts, "#晒晒家乡美#老街第3张") != null);
    }

    @Test
    public void deletingTheOnlyPostOnATopicPageKeepsThePage() throws Exception {
        String me = Run.login("13811150009");
        Run.post(me, "#徒步#第一次徒步");
        RecyclerView posts = topicPage("#徒步#", "第一次徒步");
        Run.idleFor(2000);
        Community.tap(Community.row(posts, "#徒步#第一次徒步").findViewById(R.id.item_tv_right));
        Community.confirm();
        Community.await(() -> Community.row(posts, "#徒步#第一次徒步") == null);
        // Once the only post is gone, the topic name still has to be on the page.
        assertTrue(Run.texts(posts).contains("徒步"));
    }

    @Test
    public void aTopicTagInAPostOpensTheTopic() throws Exception {
        Run.server();
        String other = Run.account("13811150003", "吃货小张");
        Run.post(other, "#美食推荐# 火锅真香推荐给大家");
        Activity main = discovery();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fds_recycler_view);
        Community.await(() -> Community.row(list, "#美食推荐# 火锅真香推荐给大家") != null);
        TextView content = (TextView) Community.row(list, "#美食推荐# 火锅真香推荐给大家").findViewById(R.id.item_tv_content);
        // The content is scrolled into view first, so tapText can hit the laid-out tag.
        Community.scrollIntoView(content);
        Community.tapText(content, "#美食推荐#");

        // getNextStartedActivity takes the intent without launching it; the class and the
        // topic_id_key extra are compared with what the tag tap is expected to request.
        Intent started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3", started.getStringExtra("topic_id_key"));
    }

    @Test
    public void moreTopicsSearchesAndPicksOneForThePost() throws Exception {
        String me = Run.login("13811150004");
        Run.post(me, "#晒晒家乡美#老家的桥");
        UploadActivity upload = upload();
        ShadowActivity.IntentForResult asked = moreTopics(upload);
        // The publish page asks with request code 100; the search screen's result is handed back
        // manually further down.
        assertEquals(100, asked.requestCode);
        SearchTopicActivity search = Run.launch(SearchTopicActivity.class, asked.intent);

        // the topics one took part in, above all topics
        Community.await(() -> Run.texts(search.getWindow().getDecorView()).contains("最近参与")
                && Run.texts(search.getWindow().getDecorView()).contains("#周末去哪儿#"));
        // The user's earlier post puts #晒晒家乡美# on the search screen along with the full topic
        // list.
        assertTrue(Run.texts(search.getWindow().getDecorView()).contains("#晒晒家乡美#"));

        ((EditText) search.findViewById(R.id.clear_edit)).setText("美食");
        search.findViewById(R.id.search).performClick();
        // Search results sit in a separate list view that exists only after a search, and the
        // keyword 美食 has to match exactly one topic.
        Community.await(() -> search.findViewById(R.id.search_listview) != null
                && ((ListView) search.findViewById(R.id.search_listview)).getCount() == 1);
        ListView results = (ListView) search.findViewById(R.id.search_listview);
        // Clicking the only result finishes the search screen with a result. receiveResult hands
        // that result to the publish page as if it were returning, which puts #美食推荐# into the
        // empty input.
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        Shadows.shadowOf(upload).receiveResult(asked.intent, Shadows.shadowOf(search).getResultCode(),
                Shadows.shadowOf(search).getResultIntent());
        assertEquals("#美食推荐#", ((EditText) upload.findViewById(R.id.edit_input)).getText().toString());
    }

    @Test
    public void withNoRecentTopicsATapPicksTheTopicTapped() throws Exception {
        Run.login("13811150007");
        SearchTopicActivity search = Run.launch(SearchTopicActivity.class, moreTopics(upload()).intent);
        // Without recent topics the full list sits inside the pull-to-refresh wrapper; its first
        // row is tapped and its tag comes back under "title".
        ListView all = ((PtrListView2) search.findViewById(R.id.lv_common)).getRefreshableView();
        Community.await(() -> Community.holdsView(all, "#晒晒家乡美#") != null);
        all.performItemClick(all.getChildAt(0), 0, 0);
        assertEquals("#晒晒家乡美#", Shadows.shadowOf(search).getResultIntent().getStringExtra("title"));
    }

    @Test
    public void aNewTopicMadeWhilePublishingIsListedAndItsPageListsThePost() throws Exception {
        String me = Run.login("13811150008");
        UploadActivity upload = upload();
        ShadowActivity.IntentForResult asked = moreTopics(upload);
        SearchTopicActivity search = Run.launch(SearchTopicActivity.class, asked.intent);
        ((EditText) search.findViewById(R.id.clear_edit)).setText("滑雪");
        search.findViewById(R.id.search).performClick();
        // An unknown keyword lists a row offering to create a new topic. Picking it returns the
        // new tag, and the appended text follows that tag.
        Community.await(() -> search.findViewById(R.id.search_listview) != null
                && Run.texts(search.findViewById(R.id.search_listview)).contains("点击创建新话题"));
        ListView results = (ListView) search.findViewById(R.id.search_listview);
        results.performItemClick(results.getChildAt(0), 0, 0);
        Shadows.shadowOf(upload).receiveResult(asked.intent, Shadows.shadowOf(search).getResultCode(),
                Shadows.shadowOf(search).getResultIntent());
        ((EditText) upload.findViewById(R.id.edit_input)).append("第一次滑雪");
        upload.findViewById(R.id.title_right_text).performClick();
        Community.await(upload::isFinishing);
        // The topic search API has to return exactly one 滑雪 topic, which shows the send created
        // it.
        assertEquals(1, Community.call("postapi", "getAndSearchTopicList", "uid", me, "keywords", "滑雪").getAsJsonArray("data").size());

        // the topic tag in the post opens the topic's page, which lists the post
        topicPage("#滑雪#", "第一次滑雪");
    }

    @Test
    public void aLoadMoreOfAllTopicsThatFailedOfflineAsksForTheSamePageAgain() throws Exception {
        Run.server();
        String other = Run.account("13811150010", "话题多多");
        // Ten distinct topics named #分页话题1# to #分页话题10#, added to the existing ones, give the
        // all-topics list more than one page.
        for (int i = 1; i <= 10; i++) {
            Run.post(other, "#分页话题" + i + "#第" + i + "个");
        }
        String me = Run.login("13811150011");
        // The first topic of page 2 is read straight from the API and wrapped in # signs, so the
        // test knows which name appears only once page 2 has loaded.
        String second = "#" + Community.call("postapi", "getAndSearchTopicList", "uid", me, "keywords", "", "page", "2")
                .getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString() + "#";
        SearchTopicActivity search = Run.launch(SearchTopicActivity.class, moreTopics(upload()).intent);
        PtrListView2 ptr = (PtrListView2) search.findViewById(R.id.lv_common);
        ListView all = ptr.getRefreshableView();
        // answered holds once OkHttp has no running or queued calls, meaning every request the
        // screen sent has been answered.
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        java.util.concurrent.Callable<Boolean> answered = () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0;
        // The first page has to be shown, the refresh over and the network quiet before scrolling,
        // so the load-more is the only request made.
        Community.await(() -> Community.holdsView(all, "#晒晒家乡美#") != null && !ptr.isRefreshing() && answered.call());

        // stopping at the end of page 1 offline loads more and fails; the next stop, online, lists page 2
        Run.Step stopAtTheEnd = () -> {
            // Scrolls at most 50 half-heights until the last row is visible, then reports the list
            // idle, which the test uses to trigger the load-more.
            for (int i = 0; i < 50 && all.getLastVisiblePosition() < all.getCount() - 1; i++) {
                all.scrollListBy(all.getHeight() / 2);
            }
            ptr.onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            Community.await(answered);
            Run.idleFor(100);
        };
        // The first stop runs offline and its page 2 load fails. The second stop runs online and
        // has to ask for page 2 again; if it asked for a later page, second would never be listed.
        Run.offline(stopAtTheEnd);
        stopAtTheEnd.run();
        // Scrolling again lays out the rows that page 2 appended before their texts are read.
        for (int i = 0; i < 50 && all.getLastVisiblePosition() < all.getCount() - 1; i++) {
            all.scrollListBy(all.getHeight() / 2);
        }
        // The failure message carries the list's texts.
        assertTrue(Run.texts(all).toString(), Run.texts(all).contains(second));
    }

    /** The posts of the topic page that the tag of the post tag + text opens from the discovery list, once it lists that post. */
    private static RecyclerView topicPage(String tag, String text) throws ClassNotFoundException {
        // Waits for the post in the discovery list, taps the tag inside its text, and waits until
        // the topic page lists the same post.
        Activity main = discovery();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fds_recycler_view);
        Community.await(() -> Community.row(list, tag + text) != null);
        TextView content = (TextView) Community.row(list, tag + text).findViewById(R.id.item_tv_content);
        Community.scrollIntoView(content);
        Community.tapText(content, tag);
        RecyclerView posts = (RecyclerView) Run.next(main).findViewById(R.id.recycler_view);
        Community.await(() -> Community.row(posts, tag + text) != null);
        return posts;
    }

    /** The publish page for text, as the capture screen's long press on 相册 opens it. */
    private static UploadActivity upload() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class);
        // The page is launched directly without the capture screen, so no camera is involved.
        intent.putExtra("transmit_type_key", 0);
        return Run.launch(UploadActivity.class, intent);
    }

    /** Its topics' "更多>>", which asks the topic search for a topic. */
    private static ShadowActivity.IntentForResult moreTopics(UploadActivity upload) {
        MoreTagFlowLayout tags = (MoreTagFlowLayout) upload.findViewById(R.id.upload_tag_flow_layout);
        // 更多>> appears only after the topic tags load, so the test polls for it.
        Community.await(() -> Community.holdsView(tags, "更多>>") != null);
        Community.holdsView(tags, "更多>>").performClick();
        // The request is read rather than run, so the caller decides how the search screen is
        // launched.
        return Shadows.shadowOf(upload).getNextStartedActivityForResult();
    }

    /** The main screen on its discovery tab, its list shown. */
    private static Activity discovery() {
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // tab_rb_b selects the discovery tab; the list view exists only once its fragment's view
        // is created.
        main.findViewById(R.id.tab_rb_b).performClick();
        Community.await(() -> main.findViewById(R.id.fds_recycler_view) != null);
        return main;
    }
}
