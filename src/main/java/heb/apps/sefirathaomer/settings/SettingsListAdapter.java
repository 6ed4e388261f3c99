/*
 * Binds settings rows to a two-line layout with an optional checkbox. It keeps its own list of
 * items alongside a parallel list of view holders indexed the same way. getView reuses the holder
 * tagged on a recycled view when one is passed in, fills the texts and enabled state, and shows
 * the checkbox only for ListItemCheckBox items. add, remove and clear change both lists together,
 * so the holder at a position stays aligned with the item at that position.
 */
package heb.apps.sefirathaomer.settings;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import heb.apps.sefirathaomer.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsListAdapter extends ArrayAdapter<ListItem> {

	private Context context;

	/**
	 * Holds one holder per item position. getView replaces the entry at a position with the holder
	 * of the view it last bound there.
	 */
	private ArrayList<ViewHolder> holders = new ArrayList<>();

	private List<ListItem> listItems = new ArrayList<>();

	public SettingsListAdapter(Context context, int textViewResourceId, ArrayList<ListItem> listItems ) {
		super(context, textViewResourceId, listItems);
		this.context = context;
		// Keeps the caller's list itself, so SettingsActivity can edit items in place and then
		// call notifyDataSetChanged.
		this.listItems = listItems;
		this.holders = new ArrayList<>();
		for(int i = 0; i < listItems.size();i++)
			holders.add(new ViewHolder());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_item_settings, null);
			holder = new ViewHolder();
			holder.tv_mainText = (TextView)convertView.findViewById(R.id.textView_mainText);
			holder.tv_subText = (TextView) convertView.findViewById(R.id.textView_subText);
			holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox_settings);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_main);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		ListItem listItem = this.listItems.get(position);
		holder.setEnabled(listItem.isEnabled());

		holder.tv_mainText.setText(listItem.getMainText());
		holder.tv_subText.setText(listItem.getSubText());

		// Records which holder is showing this position so getHolder can reach its views later.
		this.holders.set(position, holder);

		if(ListItemCheckBox.isThisClass(listItem)) {
			holder.cb.setChecked(((ListItemCheckBox)listItem).isSelected());
			// The checkbox only displays state and is not clickable, so the tap goes to the row.
			holder.cb.setClickable(false);
			holder.cb.setVisibility(CheckBox.VISIBLE);
		} else {
			holder.cb.setVisibility(CheckBox.GONE);
		}

		return convertView;
	}

	@Override
	public void add(ListItem li){
		this.holders.add(new ViewHolder());
		this.listItems.add(li);
	}

	@Override
	public ListItem getItem(int position) {
		return this.listItems.get(position);
	}

	public ViewHolder getHolder(int position){
		return this.holders.get(position);
	}

	@Override
	public void remove(ListItem li){
		// Finds the item with equals. An item not in the list leaves both lists unchanged.
		int index = this.listItems.indexOf(li);
		if(index != -1){
			this.holders.remove(index);
			this.listItems.remove(index);
		}
	}

	@Override
	public void clear(){
		this.holders.clear();
		this.listItems.clear();
	}

	@Override
	public int getCount(){
		return this.listItems.size();
	}

	
	public static class ViewHolder{
		
		public TextView tv_mainText, tv_subText;
		public CheckBox cb;
		public RelativeLayout rl;
		
		/**
		 * Needs rl, cb and both text views set, as getView does before calling it. A disabled row
		 * gets the disabled color on both lines.
		 */
		public void setEnabled(boolean enabled){
			Context context = this.rl.getContext();
			this.cb.setEnabled(enabled);
			if(enabled){
				this.rl.setEnabled(true);
				this.tv_mainText.setTextColor(ContextCompat.getColor(context, R.color.setting_main_text));
				this.tv_subText.setTextColor(ContextCompat.getColor(context, R.color.setting_sub_text));
			} else {
				this.tv_mainText.setTextColor(ContextCompat.getColor(context, R.color.setting_text_disable));
				this.tv_subText.setTextColor(ContextCompat.getColor(context, R.color.setting_text_disable));
				this.rl.setEnabled(false);
			}
		}
	}

	
}
