/*
 * Builds a list dialog with an icon and a label for each of a chosen set of location actions, and
 * reports the tapped action to a listener. The options default to every Options value and can be
 * replaced with setOptions. The list adapter is only built in create(), so setOptions must be
 * called before create() to take effect, while the listener is read at tap time.
 */
package heb.apps.sefirathaomer.locations;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

import heb.apps.sefirathaomer.R;
import heb.apps.widget.ArrayAdapterWithIcon;

public class LocationOptionsDialog extends AlertDialog.Builder {

    private OnOptionClickListener onOptionClickListener = null;
	
	private Options[] options;
	
	public LocationOptionsDialog(Context context, String title) {
		super(context);
		setTitle(title);
		options = Options.values();
	}
	
	/**
	 * Builds matching label and icon arrays from options, so a tapped row index maps straight back
	 * to options[item].
	 */
	protected void invalidate() {
		Context context = getContext();
		String[] items = new String[options.length];
		Integer[] icons = new Integer[options.length];
		for (int i = 0; i < items.length; i++) {
			Options option = options[i];
			items[i] = option.toString(context);
			icons[i] = option.getIconId();
		}
		
		ListAdapter adapter = new ArrayAdapterWithIcon(context, items, icons);
		setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				Options option = options[item];
				// With no listener set, a tap reports nothing.
				if (onOptionClickListener != null)
					onOptionClickListener.onOptionClicked(option);
			}
		});
	}
	
	@Override
	public AlertDialog create() {
		invalidate();
		return super.create();
	}

	public enum Options {
		SET_DEFAULT,
		EDIT,
		DELETE;
		
		/**
		 * Looks the label up through a Context; this is separate from Enum.toString(), which still
		 * returns the constant's name.
		 */
		public String toString(Context context) {
			String result = null;
			switch (this) {
			case SET_DEFAULT:
				result = context.getString(R.string.set_default);
				break;
			case EDIT:
				result = context.getString(R.string.edit);
				break;
			case DELETE:
				result = context.getString(R.string.delete);
				break;
			default:
				break;			
			}
			return result;
		}
		
		public int getIconId() {
			int iconId = 0;
			switch (this) {
			case SET_DEFAULT:
				iconId = R.drawable.ic_action_location;
				break;
			case EDIT:
				iconId = R.drawable.ic_action_edit;
				break;
			case DELETE:
				iconId = R.drawable.ic_action_trash;
				break;
			default:
				break;
			}
			return iconId;
		}
	}
	
	public void setOptions(Options[] options) {
		this.options = options;
	}
	
	public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
		this.onOptionClickListener = onOptionClickListener;
	}
	
	public interface OnOptionClickListener {
		public void onOptionClicked(Options option);
	}
}
