/*
 * Posts a video as another account through postapi releaseCommon and records the view count that
 * ArticleTest.views("7", "11") returns. It then opens the main screen. Tapping the post's video
 * frame starts PlayVideoActivity, whose player must hold the posted URL and be preparing or
 * playing, and its back image finishes that screen. Next it pages the channel to the video news
 * row and checks the URL of the player inside the row. Clicking that player must raise the view
 * count above the recorded value.
 */
package com.dradevia.wknews.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.PlayVideoActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 6: a video post plays in PlayVideoActivity; a video news row holds its player and counts a view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class VideoTest {

    @Test
    public void videoPostPlaysFullScreenAndVideoNewsPlaysInTheList() throws Exception {
        String poster = Run.account("13900000705", "读者0705");
        String video = Run.server().baseUrl() + "/media/river.mp4";
        String cover = Run.server().baseUrl() + "/img/river.jpg";
        // The post is made before the main screen opens, so the first page the channel fetches
        // already carries it.
        NewsScreens.call("postapi", "releaseCommon", "uid", poster, "contentType", "2", "content", "江边的视频",
                "videoUrl", video, "img", cover, "isRelease", "1");
        // The count is read before anything plays, giving the baseline that the last wait must
        // exceed.
        int views = ArticleTest.views("7", "11");

        MainActivity main = NewsScreens.openMain();
        ListView list = NewsScreens.list(main);
        NewsScreens.show(list, "江边的视频").findViewById(R.id.item_video_frame).performClick();
        PlayVideoActivity play = (PlayVideoActivity) Run.next(main);
        JCVideoPlayerStandard player = play.findViewById(R.id.videoplayer);
        assertEquals(video, player.url);
        // Either state is accepted because playback may already have moved on from preparing by
        // the time this is checked.
        assertTrue(player.currentState == JCVideoPlayer.CURRENT_STATE_PREPARING
                || player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
        player.tinyBackImageView.performClick();
        assertTrue(play.isFinishing());

        // A later page of the recommend channel holds the video news, with its player in the row.
        NewsScreens.loadUntil(main, "【视频】航拍两江夜景");
        // The video news sits on a later page, so it is only reachable after loadUntil has loaded
        // that page.
        View row = NewsScreens.show(list, "【视频】航拍两江夜景");
        JCVideoPlayerStandard inList = row.findViewById(R.id.videoplayer);
        assertEquals(Run.server().baseUrl() + "/media/night.mp4", inList.url);
        inList.performClick();
        // The view is counted asynchronously, so the test polls until the count exceeds the
        // baseline.
        Run.until(() -> ArticleTest.views("7", "11") > views);
    }
}
