/*
 * Walks the circle creation screen step by step, reaching it through the title-bar action of an
 * all-sorts screen opened in upload mode, and then follows the created circle back out. Each
 * step's checks are exercised in turn: an empty and a taken name, an avatar handed back as a
 * picker result, a sort picked from a nested list, and an introduction first too short and then
 * long enough. The create screen's result Intent is fed back to the all-sorts screen, whose own
 * result must carry the same circle id, and the circle is finally looked up in My circles.
 * findShown and collect pick out the one visible copy of ids that several steps repeat.
 */
package com.dradevia.wknews.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.circle.activity.CircleAllSortActivity;
import com.dradevia.wknews.ui.circle.activity.CreateCircleActivity;
import com.dradevia.wknews.ui.circle.activity.MyCircleActivity;
import com.dradevia.wknews.ui.circle.bean.CircleInfo;
import com.yancy.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 3: creating a circle, from the all-sorts screen opened for picking a circle (the Intent
 * CircleAllSortActivity.StartCircleActivityForResult sends), to My circles.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCircleTest {

    @Test
    public void refusesEmptyAndTakenNamesThenCreatesTheCircle() throws Exception {
        Run.server();
        // This circle exists before the screen opens and belongs to another account, so the name
        // step has a name to refuse.
        String taken = CircleFixture.unique("已有圈");
        CircleFixture.circle(CircleFixture.account(CircleFixture.unique("create-other")), "1", taken);
        // The returned id of the logged-in user is compared at the end with the uid the server
        // stores for the new circle.
        String me = CircleFixture.login();

        // With CIRCLE_TYPE_UPLOAD the all-sorts screen acts as a picker: its title-bar action
        // opens creation, and it finishes with a circle as its result.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), CircleAllSortActivity.class)
                .putExtra(CircleAllSortActivity.INTENT_CIRCLE_TYPE, CircleAllSortActivity.CIRCLE_TYPE_UPLOAD);
        Activity all = Run.launch(CircleAllSortActivity.class, pick);
        all.findViewById(R.id.title_right_text).performClick();
        // The for-result Intent is only peeked, not consumed, so Run.next can still take the
        // started activity; createIntent is kept so the result can be delivered back later.
        ShadowActivity.IntentForResult createIntent = Shadows.shadowOf(all).peekNextStartedActivityForResult();
        final Activity create = Run.next(all);
        assertEquals(CreateCircleActivity.class, create.getClass());
        final View root = create.getWindow().getDecorView();

        // name step: an empty name is refused at once, a taken one by the server
        create.findViewById(R.id.tv_go_to_next).performClick();
        Run.idleFor(10);
        assertEquals("圈子名必须在2-12个字之间", CircleFixture.toast());
        ((EditText) create.findViewById(R.id.et_input_circle_name)).setText(taken);
        create.findViewById(R.id.tv_go_to_next).performClick();
        // The taken-name refusal comes back asynchronously, so it is awaited rather than asserted
        // right after the click.
        CircleFixture.await(() -> "该圈子已存在".equals(CircleFixture.toast()));
        // After the refusal the name step stays on screen and also shows the existing circle with
        // a follow label.
        assertTrue(Run.texts(root).containsAll(Arrays.asList("输入圈子名称", taken, "+ 关注")));

        String name = CircleFixture.unique("新圈");
        ((EditText) create.findViewById(R.id.et_input_circle_name)).setText(name);
        create.findViewById(R.id.tv_go_to_next).performClick();
        // The avatar step's heading appearing is the signal that the unique name was accepted.
        CircleFixture.await(() -> Run.texts(root).contains("设置圈子头像"));

        // avatar step: the picker's choice and a sort from the sort step
        findShown(root, R.id.fl_choice_avatar).performClick();
        // The picker is never really started: its result is delivered by hand under the
        // "select_result" extra key.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A real temporary file is written so the path handed back exists on disk.
        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Shadows.shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(avatar.getPath()))));
        findShown(root, R.id.linear_choice_circle_sort).performClick();
        // The sort list opens within the same activity, so its rows are searched on create.
        CircleFixture.await(() -> CircleFixture.row(create, "生活") != null);
        // the list asks for its next page, which holds no sort again
        long asked = System.currentTimeMillis() + 1000;
        // await polls until the wall clock passes one second from now, which gives the next-page
        // request time to return.
        CircleFixture.await(() -> System.currentTimeMillis() > asked);
        // A single "兴趣" proves the empty next page did not append the sorts a second time.
        assertEquals(1, java.util.Collections.frequency(Run.texts(root), "兴趣"));
        CircleFixture.row(create, "生活").performClick();
        Run.idleFor(10);
        // Picking a sort returns to the avatar step, which now shows the chosen sort name.
        assertTrue(Run.texts(root).containsAll(Arrays.asList("设置圈子头像", "生活")));
        // findShown is used because tv_go_to_next exists in several steps, and a plain
        // findViewById could return the first one in the tree, which may be hidden.
        findShown(root, R.id.tv_go_to_next).performClick();

        // introduction step: 15 to 100 characters
        Run.idleFor(10);
        EditText intro = (EditText) create.findViewById(R.id.edit_input_introduce);
        // Five characters is below the 15 minimum, so completion is refused with a toast and the
        // screen stays open.
        intro.setText("太短的介绍");
        create.findViewById(R.id.tv_complete).performClick();
        Run.idleFor(10);
        assertEquals("圈子介绍文字只能在15-100字之间", CircleFixture.toast());
        // This text is 21 characters long, within 15 to 100, so completion goes through and the
        // activity finishes.
        intro.setText("这是一个新建的圈子，欢迎喜欢生活的朋友加入");
        create.findViewById(R.id.tv_complete).performClick();
        CircleFixture.await(() -> create.isFinishing());

        // the new circle goes back to the caller of the all-sorts screen
        Intent result = Shadows.shadowOf(create).getResultIntent();
        // The new circle comes back as a serialized CircleInfo under CIRCLE_INFO, with the typed
        // title and the chosen sort name.
        CircleInfo created = (CircleInfo) result.getSerializableExtra(CircleAllSortActivity.CIRCLE_INFO);
        assertEquals(name, created.getTitle());
        assertEquals("生活", created.getTypeName());
        // Robolectric does not pass results between activities on its own, so the create result is
        // handed to the all-sorts screen by hand. That screen must then finish with the same
        // circle as its own result.
        Shadows.shadowOf(all).receiveResult(createIntent.intent, Activity.RESULT_OK, result);
        assertTrue(all.isFinishing());
        assertEquals(created.getId(), ((CircleInfo) Shadows.shadowOf(all).getResultIntent()
                .getSerializableExtra(CircleAllSortActivity.CIRCLE_INFO)).getId());

        // and it shows in My circles, marked as the user's own
        final Activity mine = Run.launch(MyCircleActivity.class, new Intent(create, MyCircleActivity.class));
        CircleFixture.await(() -> CircleFixture.row(mine, name) != null);
        View row = CircleFixture.row(mine, name);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_is_circle_master).getVisibility());
        assertFalse(Run.texts(mine.getWindow().getDecorView()).contains(taken));
        // The server's record of the circle names the logged-in user as its uid, which matches the
        // owner marker shown on the row.
        assertEquals(me, CircleFixture.info(me, created.getId()).get("uid").getAsString());
    }

    /** The view with this id in the step that is shown (each step has its own next button). */
    private static View findShown(View root, int id) {
        // The search is depth first, so when several shown views match, the first in layout order
        // wins. get(0) throws IndexOutOfBoundsException when none is shown, which fails the test
        // at that step.
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out.get(0);
    }

    /**
     * A view that is not shown ends the walk of its whole subtree, so views inside hidden steps
     * are never collected.
     */
    private static void collect(View view, int id, List<View> out) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
