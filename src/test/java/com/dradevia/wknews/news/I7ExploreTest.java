package com.dradevia.wknews.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class I7ExploreTest {
    static void dump(View v, String ind) {
        System.out.println("V " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    @Test
    public void explore() throws Exception {
        Run.server();
        MainActivity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Run.idleFor(1000);
        Run.until(() -> main.findViewById(R.id.lv_common) != null);
        Run.idleFor(2000);
        PtrListView2 ptr = main.findViewById(R.id.lv_common);
        ListView lv = ptr.getRefreshableView();
        Run.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 3);
        Run.idleFor(1000);
        System.out.println("COUNT " + lv.getAdapter().getCount() + " children " + lv.getChildCount() + " h=" + lv.getHeight());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v; try { v = lv.getAdapter().getView(i, null, lv); } catch (Exception e) { System.out.println("ROWERR " + i + " " + e); continue; }
            System.out.println("ROW " + i + " " + lv.getAdapter().getItemViewType(i) + " " + (v == null ? null : Run.texts(v)));
        }
        dump(main.getWindow().getDecorView(), "");
        System.out.println("SCREEN " + Run.texts(main.getWindow().getDecorView()));
    }
}
