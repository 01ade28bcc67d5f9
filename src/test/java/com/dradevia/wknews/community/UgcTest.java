/*
 * Covers following accounts across several screens and the userugc API. The first test adds the 入驻
 * channel in the channel editor, then goes through the all-accounts screen and its type filter, a
 * name search and one account's page, and back to the channel. On the way it checks the buttons'
 * text and what the API reports. The second test points the app at an unreachable address through
 * the wknews.server property and lets the first load and a load-more fail. It then restores the
 * real address and expects the next stop at the end of the list to load. openTab and checkIn find
 * a channel page inside the news pager, row finds a list row by text, and awaitNetwork waits on
 * OkHttp's dispatcher.
 */
package com.dradevia.wknews.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.ControlNewsHobbyActivity;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.MainUGCActivity;
import com.dradevia.wknews.ui.activity.SearchUgcActivity;
import com.dradevia.wknews.ui.activity.UGCAllActivity;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: accounts to follow: the 入驻 channel, all accounts by type, searching, an account's page; follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class UgcTest {

    @Test
    public void checkInChannelListsFollowsAndUnfollowsAccounts() throws Exception {
        String me = Run.login("13811180001");
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The channel editor button exists only after the main screen has loaded.
        Community.await(() -> main.findViewById(R.id.add_new_type) != null);

        // the user adds the 入驻 channel and opens it: nothing followed yet
        main.findViewById(R.id.add_new_type).performClick();
        ControlNewsHobbyActivity hobby = (ControlNewsHobbyActivity) Run.next(main);
        GridView other = (GridView) hobby.findViewById(R.id.otherGridView);
        Community.await(() -> Run.texts(other).contains("入驻"));
        // The cell is picked by the index of 入驻 among the grid's texts.
        View cell = other.getChildAt(Run.texts(other).indexOf("入驻"));
        other.performItemClick(cell, other.getPositionForView(cell), 0);
        hobby.findViewById(R.id.hobby_close).performClick();
        openTab(main, "入驻");
        // A shown check_in_norel view means the channel has nothing followed yet.
        Community.await(() -> checkIn(main) != null && checkIn(main).findViewById(R.id.check_in_norel).isShown());

        // all accounts, by type; one type's list, and following an account there
        Community.tap(checkIn(main).findViewById(R.id.check_in_norel));
        UGCAllActivity all = (UGCAllActivity) Community.next(main);
        Community.await(() -> all.findViewById(R.id.lv_common) != null
                && Run.texts(all.findViewById(R.id.lv_common)).containsAll(java.util.Arrays.asList("山城新能源", "城市交通发布", "城市日报")));
        ListView types = (ListView) all.findViewById(R.id.check_all_listview);
        // The type list reads 全部, 政务, 企业, 媒体 in order. Position 2 is 企业, and after picking it
        // 山城新能源 stays while 城市日报 leaves.
        assertEquals(java.util.Arrays.asList("全部", "政务", "企业", "媒体"), Run.texts(types));
        types.performItemClick(types.getChildAt(2), 2, 0);
        Community.await(() -> all.findViewById(R.id.lv_common) != null
                && Run.texts(all.findViewById(R.id.lv_common)).contains("山城新能源")
                && !Run.texts(all.findViewById(R.id.lv_common)).contains("城市日报"));
        ListView accounts = ((PtrListView2) all.findViewById(R.id.lv_common)).getRefreshableView();
        TextView follow = (TextView) row(accounts, "山城新能源").findViewById(R.id.item_checkin_attention);
        // The follow button reads 关注 before the click and 取消 after it; the API's company list then
        // holds the account as its first entry.
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        Community.await(() -> "取消".equals(follow.getText().toString()));
        assertEquals("山城新能源", Community.call("userugc", "my_ugc", "uid", me).getAsJsonArray("company")
                .get(0).getAsJsonObject().get("name").getAsString());

        // searching by name
        all.findViewById(R.id.title_right).performClick();
        SearchUgcActivity search = (SearchUgcActivity) Run.next(all);
        ((EditText) search.findViewById(R.id.clear_edit)).setText("新能源");
        search.findViewById(R.id.search).performClick();
        Community.await(() -> search.findViewById(R.id.lv_common) != null
                && Run.texts(search.findViewById(R.id.lv_common)).contains("山城新能源"));
        assertTrue(!Run.texts(search.findViewById(R.id.lv_common)).contains("城市日报"));

        // the account's page: its news; unfollowing and following again there
        ListView found = ((PtrListView2) search.findViewById(R.id.lv_common)).getRefreshableView();
        // The position is taken from the row view itself, so the click reports the row that was
        // found.
        int at = found.getPositionForView(row(found, "山城新能源"));
        found.performItemClick(row(found, "山城新能源"), at, 0);
        MainUGCActivity page = (MainUGCActivity) Run.next(search);
        Community.await(() -> Run.texts(page.findViewById(R.id.lv_common)).contains("新能源汽车产销两旺 本地企业加快布局"));
        TextView subscribe = (TextView) page.findViewById(R.id.ugc_subscribe);
        // The account was followed earlier, so its page opens showing 取消.
        assertEquals("取消", subscribe.getText().toString());
        subscribe.performClick();
        Community.await(() -> "订阅".equals(subscribe.getText().toString()));
        // Unsubscribing sets istuijian to "1" and subscribing again sets it back to "0", compared
        // as the API returns them.
        assertEquals("1", Community.call("userugc", "my_ugc", "uid", me).get("istuijian").getAsString());
        subscribe.performClick();
        Community.await(() -> "取消".equals(subscribe.getText().toString()));
        assertEquals("0", Community.call("userugc", "my_ugc", "uid", me).get("istuijian").getAsString());

        // back on the channel, the account followed is listed
        all.findViewById(R.id.title_left).performClick();
        // Back on the main screen, the channel shows its list instead of the empty view, and the
        // followed account is in it.
        Community.await(() -> checkIn(main) != null && checkIn(main).findViewById(R.id.lv_common).isShown()
                && Run.texts(checkIn(main).findViewById(R.id.lv_common)).contains("山城新能源"));
    }

    /** On an account's page opened offline, a load-more that failed fires again once the network is back. */
    @Test
    public void accountPageLoadsMoreAgainAfterAFailedLoadMore() throws Exception {
        Run.login("13811180002");
        // The page is opened for id 201, with value giving the account's name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainUGCActivity.class)
                .putExtra("id", "201").putExtra("value", "山城新能源");
        // The real base URL is saved so that the finally block can restore it even when a step
        // throws.
        String server = Run.server().baseUrl();
        PtrListView2 ptr;
        // Port 1 on the loopback address is expected to refuse connections, so each request fails
        // quickly.
        System.setProperty("wknews.server", "http://127.0.0.1:1");
        try {
            MainUGCActivity page = Run.launch(MainUGCActivity.class, intent);
            ptr = (PtrListView2) page.findViewById(R.id.lv_common);
            // the first load (500 ms after the page opens) fails, then stopping at the end of the empty list fails too
            Run.idleFor(600);
            awaitNetwork();
            Community.await(() -> !ptr.isRefreshing());
            // A scroll-idle callback at the end of the empty list fires a load-more, which also
            // fails while the address is unreachable.
            ptr.onScrollStateChanged(ptr.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            awaitNetwork();
        } finally {
            System.setProperty("wknews.server", server);
        }
        // With the address restored, the same callback has to load again, and the account's name
        // has to appear in the list.
        ptr.onScrollStateChanged(ptr.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        awaitNetwork();
        assertTrue(Run.texts(ptr).toString(), Run.texts(ptr).contains("山城新能源"));
    }

    /** Waits until the app's requests have all been answered and their answers handled. */
    private static void awaitNetwork() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        Community.await(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        // The trailing 100 ms idle lets the main looper run the answers' callbacks after the calls
        // end.
        Run.idleFor(100);
    }

    private static void openTab(Activity main, String title) {
        // The strip's first child holds the tab views, and the title's index among their texts
        // picks the tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.category_strip)).getChildAt(0);
        Community.await(() -> Run.texts(tabs).contains(title));
        tabs.getChildAt(Run.texts(tabs).indexOf(title)).performClick();
        ViewPager pager = (ViewPager) main.findViewById(R.id.new_viewpager);
        // Draws until scrollX equals the current item times the pager width, which means the page
        // switch has settled; item 3 on a 480-wide pager needs scrollX 1440.
        Community.drawUntil(pager, () -> pager.getScrollX() == pager.getCurrentItem() * pager.getWidth());
    }

    /** The view of the news tab's shown channel page. */
    private static View checkIn(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.new_viewpager);
        if (pager == null || pager.getAdapter() == null) {
            return null;
        }
        // Returns the shown page's view only when it contains check_in_norel; otherwise it returns
        // null so callers keep waiting.
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView() != null && page.getView().findViewById(R.id.check_in_norel) != null ? page.getView() : null;
    }

    private static View row(ListView list, String text) {
        // Only laid-out child rows are searched, and the failure message lists the texts that were
        // seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Community.holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + Run.texts(list));
    }
}
