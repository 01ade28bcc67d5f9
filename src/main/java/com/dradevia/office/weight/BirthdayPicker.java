/*
 * Builds a bottom popup of three NumberPicker wheels for year, month and day, seeded from a Unix
 * time in seconds, and turns the chosen values into one date string. The constructor lays out the
 * views and gives the year and month wheels one shared listener, so the day wheel's range follows
 * the chosen month. show displays the popup. handleClick reads the three wheels, calls the
 * listener from setOnDateSelectListener if one is set, and then posts a DismissRunnable; without a
 * listener the chosen date goes nowhere.
 */
package com.dradevia.office.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup with year, month and day wheels for choosing a birthday. It starts at the date of
 * the given Unix time in seconds; on 确定 the listener gets the date as yyyy年MM月dd日 and the popup
 * closes.
 */
public class BirthdayPicker {

    /**
     * Receives the confirmed date as one string, e.g. 1990年03月07日.
     */
    public interface DatePickListener {
        void onDatePicked(String date);
    }

    /**
     * Lowest year on the year wheel; the highest is the current year, read when the picker is
     * built.
     */
    private static final int FIRST_YEAR = 1900;

    PopupWindow dialog;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Null until setOnDateSelectListener runs; handleClick then skips the callback.
     */
    private DatePickListener listener;

    public BirthdayPicker(Context context, String unixSeconds) {
        Calendar date = Calendar.getInstance();
        // Read before the calendar is moved to the birthday, so the year wheel tops out at this
        // year, not at the birthday's year.
        int currentYear = date.get(Calendar.YEAR);
        // Seconds times 1000 gives milliseconds; e.g. "0" is 1 January 1970 UTC, shown in the
        // device time zone. A string that is not a whole number makes Long.parseLong throw
        // NumberFormatException out of the constructor.
        date.setTimeInMillis(Long.parseLong(unixSeconds) * 1000L);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 12 dp in pixels: at density 2.0 this is 24 px; the cast drops any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView confirmView = new TextView(context);
        confirmView.setText("确定");
        confirmView.setGravity(Gravity.RIGHT);
        confirmView.setPadding(padding, padding, padding, padding);
        confirmView.setOnClickListener(new ItemClickListener(this));
        root.addView(confirmView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = addWheel(context, wheels, FIRST_YEAR, currentYear, date.get(Calendar.YEAR));
        // Calendar months run 0 to 11, so one is added to show 1 to 12.
        monthPicker = addWheel(context, wheels, 1, 12, date.get(Calendar.MONTH) + 1);
        // The first day range comes from the starting date's own month, e.g. 30 for a date in
        // April.
        dayPicker = addWheel(context, wheels, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        root.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The day wheel follows the length of the chosen month.
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar month = Calendar.getInstance();
                month.clear();
                // clear() drops the time and other leftover fields, and day 1 makes
                // getActualMaximum measure only the chosen year and month: 2024 with month 2 gives
                // 29, 2023 with month 2 gives 28.
                month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                // Lowering the maximum below the shown day pulls the day down to it, so 31 becomes
                // 28 when February 2023 is chosen.
                dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        yearPicker.setOnValueChangedListener(monthChange);
        monthPicker.setOnValueChangedListener(monthChange);

        dialog = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A PopupWindow closes on outside taps only when it has a background drawable, so this
        // goes together with setOutsideTouchable.
        dialog.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.setOutsideTouchable(true);
    }

    private static NumberPicker addWheel(Context context, LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Keeps the wheel's inner text field from taking focus, so no keyboard opens and values
        // change only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 makes the three wheels split the row equally.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setOnDateSelectListener(DatePickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the popup along the bottom of the window the anchor is in.
     */
    public void show(View anchor) {
        dialog.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The confirm tap: reports the chosen date, then closes the popup.
     */
    void handleClick() {
        // Locale.CHINA keeps the digits ASCII; %04d and %02d pad, so 1990, 3, 7 give 1990年03月07日.
        String date = String.format(Locale.CHINA, "%04d年%02d月%02d日",
                yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
        if (listener != null) {
            listener.onDatePicked(date);
        }
        // Posting runs the DismissRunnable on a later pass of the view's message queue, after the
        // listener and this click have returned.
        dialog.getContentView().post(new DismissRunnable(this));
    }
}
