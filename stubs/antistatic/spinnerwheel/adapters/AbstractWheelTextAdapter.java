/*
 * Stand-in for antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter (wheel picker library),
 * written from the app's callers (com.dradevia.office.adapter.PriceWheelAdapter): an adapter whose
 * items are texts, each shown in a view inflated from the item layout (or a plain TextView when
 * none is set), in the TextView of the item text id, with the set typeface.
 */
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {
    protected Context context;
    private int itemResourceId;
    private int itemTextResourceId;
    private Typeface textTypeface;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** Layout of one item. */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /** Id of the TextView within the item layout that shows the text. */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextTypeface(Typeface typeface) {
        this.textTypeface = typeface;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getItemsCount();

    /** The view of item index, for the wheel to show; convertView is reused when given. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            if (itemResourceId != 0) {
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            } else {
                TextView plain = new TextView(context);
                plain.setGravity(Gravity.CENTER);
                view = plain;
            }
        }
        TextView textView = itemTextResourceId != 0 ? (TextView) view.findViewById(itemTextResourceId) : (TextView) view;
        textView.setText(getItemText(index));
        if (textTypeface != null) {
            textView.setTypeface(textTypeface);
        }
        return view;
    }
}
