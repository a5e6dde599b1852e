/*
 * Serializable base holding an optional free-text description, which subclasses can also reach
 * through the protected field.
 */
package net.fenvilin.commons.bean;

import java.io.Serializable;

/**
 * 带描述信息的实体。
 */
public abstract class ADescription implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String description;

	public ADescription() {
	}

	public ADescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
