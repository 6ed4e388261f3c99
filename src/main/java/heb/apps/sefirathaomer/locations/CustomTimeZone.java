package heb.apps.sefirathaomer.locations;

/**
 * Represents a custom time zone
 * 
 */
public class CustomTimeZone {

	private String id;
	private String hebrewName;

	/**
	 * Creates an empty custom time zone
	 */
	public CustomTimeZone() {
		this.id = null;
		this.hebrewName = null;
	}

	public CustomTimeZone(String id, String hebrewName) {
		this.id = id;
		this.hebrewName = hebrewName;
	}

	/**
	 * @return the value of id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the value of hebrewName
	 */
	public String getHebrewName() {
		return hebrewName;
	}

	/**
	 * @param hebrewName
	 *            the hebrewName to set
	 */
	public void setHebrewName(String hebrewName) {
		this.hebrewName = hebrewName;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Both fields may be null and are then printed as "null".
		return "CustomTimeZone [id=" + id + ", hebrewName=" + hebrewName + "]";
	}

}
