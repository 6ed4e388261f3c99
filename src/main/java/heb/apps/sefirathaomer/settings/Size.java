package heb.apps.sefirathaomer.settings;

/**
 * A text size and the name it is shown by.
 */
public class Size {

	private String name;
	private int size;

	public Size(String name, int size) {
		this.name = name;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}
}
