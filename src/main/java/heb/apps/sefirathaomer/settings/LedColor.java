package heb.apps.sefirathaomer.settings;

/**
 * A notification LED colour: its id, its name and its ARGB colour.
 */
public class LedColor {

	private int id;
	private String name;
	private int color;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
