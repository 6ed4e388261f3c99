package heb.apps.sefirathaomer.nusah;

/**
 * A prayer rite. Two nusahim are equal when their ids are.
 */
public class Nusah {

	private int id;
	private String name;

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

	@Override
	public boolean equals(Object o) {
		return o instanceof Nusah && ((Nusah) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
