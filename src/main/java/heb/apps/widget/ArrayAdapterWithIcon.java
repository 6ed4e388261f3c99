/*
 * Shows each string in the platform's dialog item layout, with the drawable at the same index of
 * icons drawn to the left of its text and 12 dp of padding between them.
 */
package heb.apps.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * An adapter of text rows, each with its icon beside the text.
 */
public class ArrayAdapterWithIcon extends ArrayAdapter<String> {

	private Integer[] icons;

	public ArrayAdapterWithIcon(Context context, String[] items, Integer[] icons) {
		super(context, android.R.layout.select_dialog_item, items);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		// icons must be at least as long as items, or this index fails; the three zeros leave no
		// drawable on the other sides.
		textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
		textView.setCompoundDrawablePadding((int) (12 * getContext().getResources().getDisplayMetrics().density));
		return view;
	}
}
