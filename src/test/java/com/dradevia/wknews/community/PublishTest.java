/*
 * Drives the capture-and-publish flow end to end under Robolectric. Each test logs in, opens the
 * main screen and taps its publish button to reach the capture screen. It then works the shutter
 * with synthetic touch events, fills in the publish page and checks what the server stored. The
 * setup method runs before every test: it gives the shadow camera a back and a front camera and
 * grants camera and microphone permissions. openCapture has to come before shutter, tapAt or hold,
 * since it fires the preview surface's created callbacks, and tapAt and hold both send their
 * events through touch.
 */
package com.dradevia.wknews.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.activity.PublishActivity;
import com.dradevia.wknews.ui.activity.UploadActivity;
import com.dradevia.wknews.ui.supports.flowlayout.MoreTagFlowLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Job 5: publishing from the capture screen: a photo with text and a topic, or a video sent to Qiniu. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** The device: a back and a front camera, and the camera and microphone allowed. */
    @Before
    public void device() {
        // Camera ids 0 and 1 become the back and the front camera, and each reports an orientation
        // of 90 degrees.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        // The permissions are granted on the shadow application before any activity starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aPhotoWithTextAndATopicIsPublishedAndShownUnderMine() throws Exception {
        String me = Run.login("13811160001");
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PublishActivity publish = openCapture(main);
        View shutter = shutter(publish);
        Community.tap(shutter);                    // a tap takes a photo
        tapAt(shutter, 0.8f);                      // the right choice keeps it
        // The publish page has to be the screen the capture screen started, and the capture screen
        // has to be finishing; after one kept photo the grid's adapter is expected to report 2
        // items.
        UploadActivity upload = (UploadActivity) Run.next(publish);
        assertTrue(publish.isFinishing());
        assertEquals(2, ((RecyclerView) upload.findViewById(R.id.upload_grid_view)).getAdapter().getItemCount());

        MoreTagFlowLayout tags = (MoreTagFlowLayout) upload.findViewById(R.id.upload_tag_flow_layout);
        // Topic tags arrive after the page loads, so the test polls for the tag before clicking
        // it; the click puts the tag into the input and the appended text follows it, giving
        // "#晒晒家乡美#江边的晚霞".
        Community.await(() -> Community.holdsView(tags, "#晒晒家乡美#") != null);
        Community.holdsView(tags, "#晒晒家乡美#").performClick();
        EditText input = (EditText) upload.findViewById(R.id.edit_input);
        input.append("江边的晚霞");
        assertEquals("#晒晒家乡美#江边的晚霞", input.getText().toString());
        // title_right_text sends the post, and the test takes the page finishing as the end of the
        // send.
        upload.findViewById(R.id.title_right_text).performClick();
        Community.await(upload::isFinishing);

        // The stored post is found by author and content. Type "3" with exactly one image is
        // checked, and the topic name is compared with its # signs stripped, so either form of the
        // name passes.
        JsonObject post = DiscoveryTest.post(me, "#晒晒家乡美#江边的晚霞");
        assertEquals("3", post.get("type").getAsString());
        assertEquals(1, post.getAsJsonArray("images").size());
        assertEquals("晒晒家乡美", post.getAsJsonArray("topicData").get(0).getAsJsonObject().get("name").getAsString().replace("#", ""));
        // the publish page's broadcast turns the main screen to discovery, 我的, where the post shows
        Community.await(() -> mine(main) != null && Community.row(mine(main), "#晒晒家乡美#江边的晚霞") != null);
    }

    /** The list of the discovery tab's 我的 page when that page is shown, else null. */
    private static RecyclerView mine(Activity main) {
        // Returns null while the discovery pager is missing or shows any page other than index 3,
        // so the caller's await keeps polling until the broadcast has switched pages.
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) main.findViewById(R.id.fd_view_pager);
        if (pages == null || pages.getCurrentItem() != 3) {
            return null;
        }
        // The fragment's view is null until that fragment is created, and that case yields null as
        // well.
        android.support.v4.app.Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pages.getAdapter()).getItem(3);
        return page.getView() == null ? null : (RecyclerView) page.getView().findViewById(R.id.fds_recycler_view);
    }

    @Test
    public void aRecordedVideoGoesToQiniuAndIsPublished() throws Exception {
        String me = Run.login("13811160002");
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PublishActivity publish = openCapture(main);
        View shutter = shutter(publish);
        hold(shutter, 2000);                       // holding records
        tapAt(shutter, 0.8f);                      // the right choice keeps the video
        // peekNextStartedActivity reads the intent without consuming it, so Run.next below can
        // still open the publish page; the intent's extra gives the path the recording is expected
        // at.
        Intent next = Shadows.shadowOf(publish).peekNextStartedActivity();
        String path = next.getStringExtra("transmit_video_key");
        // what the camera wrote, and the frame the cover is taken from
        byte[] video = new byte[300 * 1024];
        // Byte i is the low 8 bits of i*31 (byte 9 is 279 mod 256 = 23), so the 300 KiB is not
        // uniform and a truncated or reordered upload fails the comparison.
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 31);
        }
        // The file is written before the publish page is created, so the page finds real content
        // at the path.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(video);
        }
        // A 64x48 frame is registered for the path at time 1 so the page can take a cover from it;
        // the single image checked at the end comes from this frame.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        UploadActivity upload = (UploadActivity) Run.next(publish);
        // A visible video_player shows the page took the video branch.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.video_player).getVisibility());

        ((EditText) upload.findViewById(R.id.edit_input)).setText("江上的船");
        upload.findViewById(R.id.title_right_text).performClick();
        Community.await(upload::isFinishing);

        JsonObject post = DiscoveryTest.post(me, "江上的船");
        // Type "2" marks a video post; the first video URL is downloaded and has to match the
        // written bytes exactly.
        assertEquals("2", post.get("type").getAsString());
        String url = post.getAsJsonArray("videos").get(0).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies 8 KiB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                got.write(buf, 0, n);
            }
            assertTrue(java.util.Arrays.equals(video, got.toByteArray()));
        }
        assertEquals(1, post.getAsJsonArray("images").size());
    }

    @Test
    public void anEmptyPostOrOneWithOnlyATopicIsRefused() throws Exception {
        String me = Run.login("13811160003");
        Activity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        PublishActivity publish = openCapture(main);
        publish.findViewById(R.id.tv_album).performLongClick();   // a long press on 相册: text only
        UploadActivity upload = (UploadActivity) Run.next(publish);

        // Sending with nothing entered has to show the toast and leave the send button enabled, so
        // another attempt stays possible.
        upload.findViewById(R.id.title_right_text).performClick();
        Community.await(() -> Community.toasted("需添加文字或图片"));
        assertTrue(upload.findViewById(R.id.title_right_text).isEnabled());

        MoreTagFlowLayout tags = (MoreTagFlowLayout) upload.findViewById(R.id.upload_tag_flow_layout);
        Community.await(() -> Community.holdsView(tags, "#周末去哪儿#") != null);
        Community.holdsView(tags, "#周末去哪儿#").performClick();
        upload.findViewById(R.id.title_right_text).performClick();
        // With only a topic tag in the input, the refusal names the topic case and the page stays
        // open.
        Community.await(() -> Community.toasted("添加话题，需添加文字或图片"));
        assertFalse(upload.isFinishing());
        // The author's own post list being empty confirms that neither refused send reached the
        // server.
        assertEquals(0, Community.call("postapi", "getPostList", "uid", me, "postType", "self").getAsJsonArray("data").size());
    }

    /** From the main screen's publish button to the capture screen, its preview surface ready. */
    private static PublishActivity openCapture(Activity main) throws Exception {
        main.findViewById(R.id.main_upload).performClick();
        PublishActivity publish = (PublishActivity) Run.next(main);
        // The fake surface holder does not report a created surface by itself, so each registered
        // callback gets surfaceCreated by hand; the callbacks are copied into an array first, so a
        // callback that changes the set does not disturb the loop.
        SurfaceHolder holder = ((VideoView) publish.findViewById(R.id.record_video)).getHolder();
        for (SurfaceHolder.Callback callback : Shadows.shadowOf((VideoView) publish.findViewById(R.id.record_video))
                .getFakeSurfaceHolder().getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        return publish;
    }

    private static View shutter(Activity publish) {
        // The shutter is the second child of the btn_capture group, and the tests depend on that
        // child order.
        return ((ViewGroup) publish.findViewById(R.id.btn_capture)).getChildAt(1);
    }

    /** A tap at the fraction of view's width, on its middle line. */
    private static void tapAt(View view, float fraction) {
        // A fraction of 0.8 lands on the right side of the view, which the tests use as the keep
        // choice.
        touch(view, fraction, MotionEvent.ACTION_DOWN);
        touch(view, fraction, MotionEvent.ACTION_UP);
        Run.idleFor(10);
    }

    /** The finger held on view's middle for millis, then lifted. */
    private static void hold(View view, long millis) {
        // Idling the clock between down and up makes the press last millis; the recording test
        // holds for 2000 ms.
        touch(view, 0.5f, MotionEvent.ACTION_DOWN);
        Run.idleFor(millis);
        touch(view, 0.5f, MotionEvent.ACTION_UP);
        Run.idleFor(10);
    }

    private static void touch(View view, float fraction, int action) {
        // The point is in window coordinates: left plus fraction times width, top plus half the
        // height. A 200-wide view at x 40 with 0.8 gives x 200. The event goes to the root view,
        // so hit-testing routes it as a real touch would.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at[0] + view.getWidth() * fraction, at[1] + view.getHeight() / 2f, 0));
    }
}
