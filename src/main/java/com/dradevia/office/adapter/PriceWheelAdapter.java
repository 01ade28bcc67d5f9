/*
 * Shows a fixed array of strings as wheel rows, each inflated from price_item with its text set in
 * price_text using the sans-serif typeface; a null array gives an empty wheel.
 */
package com.dradevia.office.adapter;

import android.content.Context;
import android.graphics.Typeface;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import com.dradevia.wknews.R;

public class PriceWheelAdapter extends AbstractWheelTextAdapter{


	private String[] items;
	private Context context;

	public PriceWheelAdapter(Context context,String[] items) {
		super(context);
		setItemResource(R.layout.price_item);
		setItemTextResource(R.id.price_text);
		this.setTextTypeface(Typeface.SANS_SERIF);
		this.context=context;
		this.items=items;
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		return items[index];
	}
	
	@Override
	public int getItemsCount() {
		return items==null?0:items.length;
	}
}
