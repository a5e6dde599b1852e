/*
 * Adds display text to a named entity; the text plays no part in equality, which still depends
 * only on the name inherited from AName.
 */
package net.fenvilin.commons.bean;

/**
 * 带名称（标识）和显示文本的实体。
 */
public abstract class AText extends AName {
	private static final long serialVersionUID = 1L;

	protected String text;

	public AText() {
	}

	public AText(String name, String text) {
		super(name);
		this.text = text;
	}

	public AText(String name, String text, String description) {
		super(name, description);
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
