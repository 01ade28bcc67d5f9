/*
 * Builds a bottom-anchored popup list of Tipoff entries with a titled header and a dimming mask,
 * and reports the picked entry's title and id to an OnSelectListener. The constructor inflates the
 * layout and wires the mask, adapter and item listener. show() attaches the window and animates it
 * in. hide() animates it out and posts a DismissTask that closes it 250 ms later.
 * ItemClickListener shares the items, selectedPosition, adapter and listener fields: it records
 * the choice, notifies the listener, refreshes the rows and then calls hide().
 */
package com.dradevia.wknews.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradevia.wknews.R;
import com.dradevia.wknews.ui.bean.Tipoff;

import java.util.List;

public class CategoryPopup implements
        View.OnClickListener, PopupWindow.OnDismissListener {

    private TextView backgroundView;
    private TextView headerView;
    private TextView titleView;
    private LinearLayout container;
    private ListView listView;
    List<Tipoff> items;
    PopupWindow popupWindow;
    CategoryAdapter adapter;
    private Context context;
    private int maxHeight;

    /**
     * Holds the row chosen last, stored one above its list position by ItemClickListener; -1 means
     * nothing has been picked yet.
     */
    int selectedPosition = -1;
    OnSelectListener listener;

    /**
     * The context must be an Activity, because the display height is read through a cast to
     * Activity. The name must be non-null, because equals is called on it.
     */
    public CategoryPopup(Context context, List<Tipoff> items, String name) {
        this.context = context;
        this.items = items;
        View root = LayoutInflater.from(context).inflate(R.layout.pop_select, null);
        titleView = (TextView) root.findViewById(R.id.pop_title);
        // Picks the header label from the name key; any key other than the three listed gets the
        // generic label.
        if (name.equals("type_sex")) {
            titleView.setText("性别");
        } else if (name.equals("type_news")){
            titleView.setText("新闻类别");
        }else if (name.equals("type_country")){
            titleView.setText("国籍");
        } else {
            titleView.setText("类别");
        }
        backgroundView = (TextView) root.findViewById(R.id.pop_chocie_pic_bg);
        headerView = (TextView) root.findViewById(R.id.pop_title);
        container = (LinearLayout) root.findViewById(R.id.pop);
        listView = (ListView) root.findViewById(R.id.pop_select);
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable, here fully transparent, is set so that outside touches can
        // dismiss the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        backgroundView.setOnClickListener(this);
        listView.setOnItemClickListener(this.itemClickListener);
        adapter = new CategoryAdapter(context, items);
        listView.setAdapter(adapter);
        // Two thirds of the display height; for example, 1920 px gives 1280 px.
        maxHeight = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getHeight() * 2 / 3;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);


    /**
     * Shows the popup at the bottom of the window, sliding the list in and fading the mask in.
     */
    public void show(View anchor) {
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
        // The container starts one full height of itself below its place and slides up to a
        // one-pixel offset while the mask fades in, both over 250 ms.
        TranslateAnimation windowIn = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.ABSOLUTE, 1);
        windowIn.setDuration(250);
        AlphaAnimation maskIn = new AlphaAnimation(0, 1);
        maskIn.setDuration(250);
        backgroundView.startAnimation(maskIn);
        container.startAnimation(windowIn);

    }

    /**
     * Slides the list out and dismisses the popup once the animation has run.
     */
    @SuppressLint("NewApi")
    public void hide() {
        // Slides the container down by its current measured height, so it leaves the screen from
        // where it rests.
        TranslateAnimation windowOut = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                0, TranslateAnimation.ABSOLUTE, 0,
                TranslateAnimation.ABSOLUTE, container.getHeight());
        windowOut.setDuration(250);
        // The dismiss is delayed by the same 250 ms as both animations; dismissing at once would
        // remove the window before the slide-out is seen. The Handler binds to the calling
        // thread's looper, so this must run on a looper thread.
        Handler handler = new Handler();
        handler.postDelayed(new DismissTask(this), 250);
        AlphaAnimation maskOut = new AlphaAnimation(1, 0);
        maskOut.setDuration(250);
        backgroundView.startAnimation(maskOut);
        container.startAnimation(windowOut);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only taps on the mask close the popup.
            case R.id.pop_chocie_pic_bg:
                hide();
                break;
        }
    }

    @Override
    public void onDismiss() {
    }

    public interface OnSelectListener {

        public void onSelected(String title, String id);

    }

    public class CategoryAdapter extends BaseAdapter {

        List<Tipoff> items;
        Context context;

        public CategoryAdapter(Context context, List<Tipoff> items) {
            this.context = context;
            this.items = items;
        }

        public int getCount() {
            // A null list shows as empty rather than failing.
            return (items == null) ? 0 : items.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(CategoryPopup.this.context).inflate(R.layout.pop_select_item, null);

            TextView textCategoryName = (TextView) view.findViewById(R.id.item_name);
            textCategoryName.setText(items.get(position).getTitle());
            // selectedPosition is 1-based; only the selected row is enabled
            if (position == selectedPosition - 1) {
                textCategoryName.setEnabled(true);
            } else {
                textCategoryName.setEnabled(false);
            }
            return view;
        }
    }
}
