/*
 * A settings row that adds a checked state to ListItem. isThisClass is an instanceof test that
 * tells these rows apart from plain rows.
 */
package heb.apps.sefirathaomer.settings;

/**
 * A settings row that also shows a check box.
 */
public class ListItemCheckBox extends ListItem {

	private boolean selected;

	public ListItemCheckBox(String mainText, String subText, boolean selected) {
		super(mainText, subText);
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public static boolean isThisClass(Object o) {
		return o instanceof ListItemCheckBox;
	}
}
