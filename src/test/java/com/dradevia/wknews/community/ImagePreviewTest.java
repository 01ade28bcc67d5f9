package com.dradevia.wknews.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.widget.ninegridLayout.NineGridView;
import com.dradevia.wknews.ui.widget.ninegridLayout.preview.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 8: a post's pictures open full screen from the nine-grid; swipe to the next, tap to close. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

    @Test
    public void openSwipeAndClose() throws Exception {
        Activity preview = openPreview("13811140001", "拍照的人", "三张照片", 1, "/img/p1.jpg", "/img/p2.jpg", "/img/p3.jpg");
        TextView pager = (TextView) preview.findViewById(R.id.tv_pager);
        assertEquals("2/3", pager.getText().toString());

        ViewPager photos = (ViewPager) preview.findViewById(R.id.viewPager);
        final int[] scrollState = new int[1];
        photos.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState[0] = state;
            }
        });
        Community.swipeLeft(photos);
        assertEquals(2, photos.getCurrentItem());
        assertEquals("3/3", pager.getText().toString());

        // once the pictures are shown, a tap on the one in view closes the preview (after its fade)
        Community.drawUntil(photos, () -> scrollState[0] == ViewPager.SCROLL_STATE_IDLE);
        Community.await(() -> shown(photos));
        assertFalse(preview.isFinishing());
        Community.tap(photos);
        Community.await(preview::isFinishing);
    }

    @Test
    public void saveFollowsThePictureInViewNotAFailedNeighbour() throws Exception {
        // the third picture is an upload the server does not have: it answers 404
        Activity preview = openPreview("13811140002", "拍照的人二", "一张坏照片", 0, "/img/ok1.jpg", "/img/ok2.jpg", "/uploads/missing.jpg");
        ViewPager photos = (ViewPager) preview.findViewById(R.id.viewPager);
        View save = preview.findViewById(R.id.tv_save);
        Community.await(() -> shown(photos) && save.isEnabled());

        // in view: picture 2, which has loaded; the pager's preload of picture 3 fails behind it
        Community.swipeLeft(photos);
        assertEquals(1, photos.getCurrentItem());
        // the pager settles on it as the screen draws, and only then adds picture 3
        Community.drawUntil(photos, () -> photos.getChildCount() == 3);
        Community.await(() -> shown(photos) && Community.toasted("加载失败"));
        assertTrue(save.isEnabled());
    }

    /**
     * Posts the pictures (paths on the server stand-in) as a new account, opens the 发现 tab and
     * taps the tapped one of the post's nine-grid: the preview it opens.
     */
    private static Activity openPreview(String phone, String name, String content, int tapped, String... pictures) throws Exception {
        StringBuilder img = new StringBuilder();
        for (String picture : pictures) {
            img.append(img.length() == 0 ? "[" : ",").append('"').append(Run.server().baseUrl()).append(picture).append('"');
        }
        Community.call("postapi", "releaseCommon", "uid", Run.account(phone, name), "contentType", "3", "content", content,
                "img", img.append("]").toString());

        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_rb_b).performClick();
        Community.await(() -> main.findViewById(R.id.fds_recycler_view) != null
                && Community.row((RecyclerView) main.findViewById(R.id.fds_recycler_view), content) != null);
        NineGridView grid = (NineGridView) Community.row((RecyclerView) main.findViewById(R.id.fds_recycler_view), content)
                .findViewById(R.id.item_nine_grid_view);
        assertEquals(pictures.length, grid.getChildCount());
        Community.tap(grid.getChildAt(tapped));

        Activity preview = Run.next(main);
        assertTrue(preview instanceof ImagePreviewActivity);
        return preview;
    }

    /** Whether every page the pager holds shows its picture. */
    private static boolean shown(ViewPager photos) {
        for (int i = 0; i < photos.getChildCount(); i++) {
            if (((android.widget.ImageView) ((ViewGroup) photos.getChildAt(i)).getChildAt(0)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
