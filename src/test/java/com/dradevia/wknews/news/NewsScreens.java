package com.dradevia.wknews.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.Run;
import com.dradevia.wknews.ui.activity.MainActivity;
import com.dradevia.wknews.ui.supports.ptrlistview.PtrListView2;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What the news tests share: the main screen as StartActivity opens it, and its channel pages. */
final class NewsScreens {

    private NewsScreens() {
    }

    /** MainActivity started as StartActivity starts it; returns once the first channel shows rows. */
    static MainActivity openMain() {
        Run.server();
        MainActivity main = Run.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Run.until(() -> main.findViewById(R.id.new_viewpager) != null && list(main).getAdapter() != null
                && list(main).getChildCount() > 2);
        return main;
    }

    /** The channel page shown in the news tab's pager. */
    static Fragment page(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.new_viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static PtrListView2 ptr(MainActivity main) {
        return page(main).getView().findViewById(R.id.lv_common);
    }

    static ListView list(MainActivity main) {
        Fragment page = page(main);
        return page.getView() == null ? null : ((PtrListView2) page.getView().findViewById(R.id.lv_common)).getRefreshableView();
    }

    /** The texts of the rows the list shows. */
    static List<String> rows(MainActivity main) {
        Run.idleFor(100);
        return Run.texts(list(main));
    }
}
