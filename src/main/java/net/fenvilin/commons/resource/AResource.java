/*
 * Base for named resources whose identity is the full path name: equals requires the same runtime
 * class and equal full names, and hashCode follows the full name.
 */
package net.fenvilin.commons.resource;

/**
 * 资源抽象类(以全路径名区分)
 */
public abstract class AResource implements IResource {

	private static final long serialVersionUID = 1L;

	/** 资源名称 */
	private final String name;
	/** 全路径名称 */
	private final String fullName;

	protected AResource(String name, String fullName) {
		this.name = name;
		this.fullName = fullName;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Uses getClass rather than instanceof, so two different subclasses with the same full
		// name are not equal; the short name is ignored.
		if (obj == null || getClass() != obj.getClass())
			return false;
		String other = ((AResource) obj).fullName;
		return fullName == null ? other == null : fullName.equals(other);
	}

	@Override
	public int hashCode() {
		return fullName == null ? 0 : fullName.hashCode();
	}
}
