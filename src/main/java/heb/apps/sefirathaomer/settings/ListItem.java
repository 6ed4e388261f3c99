package heb.apps.sefirathaomer.settings;

/**
 * One row of a settings list: a main text, a sub-text under it, and whether the row can be used.
 */
public class ListItem {

	private String mainText;
	private String subText;
	private boolean enabled = true;

	public ListItem(String mainText, String subText) {
		this.mainText = mainText;
		this.subText = subText;
	}

	public String getMainText() {
		return mainText;
	}

	public void setMainText(String mainText) {
		this.mainText = mainText;
	}

	public String getSubText() {
		return subText;
	}

	public void setSubText(String subText) {
		this.subText = subText;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
