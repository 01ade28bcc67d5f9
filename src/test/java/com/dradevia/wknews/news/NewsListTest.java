/*
 * Three tests on the first channel the main screen shows. The first checks the ad row on page one
 * and pages forward through NewsScreens.loadUntil until the video row and then the end marker
 * appear. It then checks every row kind and the player in the video row, removes one row through
 * the dislike dialog, and opens the ad row's web page. The second opens the reading mode's help
 * dialog and dismisses it. The third checks that a long post cut to 100 characters keeps one
 * clickable topic span. rowWithTitle and count are view-tree helpers that other tests reuse.
 */
package com.dradevia.wknews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.TopicDetailActivity;
import com.dradevia.wknews.ui.activity.WebEventActivity;
import com.dradevia.wknews.util.AppUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 1: a channel's list from index&a=newslist, its row kinds, load more and "not interested". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class NewsListTest {

    @Test
    public void recommendChannelShowsEachKindLoadsMoreAndDropsADislikedItem() throws Exception {
        MainActivity main = NewsScreens.openMain();
        // The channel's ad, with its label, comes on the first page.
        List<String> rows = NewsScreens.rows(main);
        assertTrue(rows.toString(), rows.contains("本地生活节 好店五折起") && rows.contains("广告"));
        // The video row is absent from page one, so the loadUntil below has to fetch later pages
        // to find it.
        assertFalse(rows.contains("【视频】航拍两江夜景"));

        // Stopping at the end of the list loads the next page, down to the last one.
        NewsScreens.loadUntil(main, "【视频】航拍两江夜景");
        rows = NewsScreens.rows(main);
        // one picture, large picture, three pictures, text only, video, special report
        for (String title : new String[]{"市政府召开常务会议 部署今年民生实事", "轨道交通新线路开通 沿线居民出行更方便",
                "老街改造完成 重现百年风貌", "一季度经济数据发布 消费市场稳中向好", "【视频】航拍两江夜景", "专题:城市更新进行时"}) {
            assertTrue(title + " in " + rows, rows.contains(title));
        }
        ListView list = NewsScreens.list(main);
        // count walks the row's whole subtree, so exactly one player means the video row holds a
        // single JCVideoPlayerStandard.
        assertEquals(1, count(NewsScreens.show(list, "【视频】航拍两江夜景"), JCVideoPlayerStandard.class));
        NewsScreens.loadUntil(main, "已经全部加载完毕");
        assertTrue(NewsScreens.rows(main).contains("已经全部加载完毕"));
        // Reaching the end shows this toast; ShadowToast reads the latest toast's plain text.
        assertEquals("没有更多内容", ShadowToast.getTextOfLatestToast());

        // "不感兴趣" on a row, confirmed with 删除, takes the row out once its animation ends.
        NewsScreens.show(list, "老街改造完成 重现百年风貌").findViewById(R.id.new_delete).performClick();
        // The dialog opened by the delete button is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Run.texts(dialog.getWindow().getDecorView()).contains("不感兴趣"));
        dialog.findViewById(R.id.dialog_ok).performClick();
        // The removal happens when the row's animation ends, so 1000 ms passes before the rows are
        // read again.
        Run.idleFor(1000);
        rows = NewsScreens.rows(main);
        assertFalse(rows.contains("老街改造完成 重现百年风貌"));
        assertTrue(rows.contains("一季度经济数据发布 消费市场稳中向好"));
        // The default "3" is returned when the key is missing, so reading "1" proves the app wrote
        // this preference on the dislike.
        assertEquals("1", AppUtils.getPreference(main, "new_nulike_name", "3"));

        // The ad row opens its page, as the start screen's ad does.
        View ad = NewsScreens.show(list, "本地生活节 好店五折起");
        // A click on the ad row with id 0 must start WebEventActivity; Run.next returns the
        // activity that main started.
        list.performItemClick(ad, list.getPositionForView(ad), 0);
        WebEventActivity page = (WebEventActivity) Run.next(main);
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.simple_webview)).getLastLoadedUrl();
        // The loaded URL is fetched again through ArticleTest.fetch and its body is checked for
        // the ad's page title.
        assertTrue(url, ArticleTest.fetch(url).contains("本地生活节:好店五折起"));
    }

    @Test
    public void theReadersHelpShowsAndATapPutsItAway() {
        View page = NewsScreens.page(NewsScreens.openMain()).getView();
        page.findViewById(R.id.fragment_read).performClick();
        page.findViewById(R.id.iv_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // A 50 ms idle lets the dialog lay out, so the close image has a nonzero size when checked
        // below.
        Run.idleFor(50);
        ImageView dismiss = help.findViewById(R.id.iv_dismiss);
        assertTrue(dismiss.getDrawable() != null && dismiss.getWidth() > 0 && dismiss.getHeight() > 0);
        dismiss.performClick();
        assertFalse(help.isShowing());
    }

    /** A recommended post longer than 100 characters, cut to 100 and "...", keeps its topic as a link. */
    @Test
    public void aCutPostKeepsItsTopicLink() throws Exception {
        StringBuilder content = new StringBuilder("#晒晒家乡美#");
        // The loop runs while the length is 100 or less, so the content ends up longer than 100
        // characters and is sure to be cut.
        while (content.length() <= 100) {
            content.append("江边的晚霞把整座山城染成了金色。");
        }
        String uid = Run.account("13800007101", "江边看晚霞");
        String post = Run.post(uid, content.toString());
        try {
            MainActivity main = NewsScreens.openMain();
            // Expected row text: characters 0 to 99 of the content followed by "...". Because the
            // content starts with the tag, the cut text still contains it.
            String cut = content.substring(0, 100) + "...";
            TextView text = (TextView) NewsScreens.show(NewsScreens.list(main), cut).findViewById(R.id.item_tv);
            assertEquals(cut, text.getText().toString());
            assertTrue(text.getText().getClass().getName(), text.getText() instanceof Spanned);
            Spanned shown = (Spanned) text.getText();
            ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
            // Exactly one ClickableSpan, and it must cover the tag exactly, from its first # to
            // its closing #.
            assertEquals(1, links.length);
            assertEquals("#晒晒家乡美#", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
            // Clicking the span directly starts TopicDetailActivity, which the shadow records as
            // the next started activity.
            links[0].onClick(text);
            Intent topic = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
            assertEquals("1", topic.getStringExtra("topic_id_key"));
        } finally {
            // The reading mode reads the first row as news: the post leaves the channel again.
            Run.call("postapi", "delPost", "uid", uid, "nid", post);
        }
    }

    /**
     * Looks only at the list's current children, so rows scrolled out of view are not found.
     * Throws AssertionError when no child's texts contain the title.
     */
    static View rowWithTitle(ViewGroup list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Run.texts(list.getChildAt(i)).contains(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Counts the view itself when it is an instance of type, then adds the counts of every
     * descendant, recursively.
     */
    static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }
}
