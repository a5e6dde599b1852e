/*
 * Adds a name to the described entity and bases equals and hashCode on that name alone.
 */
package net.fenvilin.commons.bean;

/**
 * 带名称（标识）的实体，以名称判等。
 */
public abstract class AName extends ADescription {
	private static final long serialVersionUID = 1L;

	protected String name;

	public AName() {
	}

	public AName(String name) {
		this.name = name;
	}

	public AName(String name, String description) {
		super(description);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Uses instanceof rather than getClass, so objects of different AName subclasses with the
		// same name are equal; the description is ignored, and two null names count as equal.
		if (!(obj instanceof AName)) {
			return false;
		}
		final AName other = (AName) obj;
		return name == null ? other.name == null : name.equals(other.name);
	}
}
