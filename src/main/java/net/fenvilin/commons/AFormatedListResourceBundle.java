/*
 * Subclasses register key-value pairs with add, and getContents hands them to ListResourceBundle
 * as an array in registration order.
 */
package net.fenvilin.commons;

import java.util.ArrayList;
import java.util.List;
import java.util.ListResourceBundle;

/**
 * 以 {@link #add(String, String)} 逐条登记内容的资源捆绑。<br>
 * 值按原样保存：其中的 ${key} 由 BSAF 的 ResourceMap 展开，%s 等由调用者格式化。
 */
public abstract class AFormatedListResourceBundle extends ListResourceBundle {

	private final List<Object[]> contents = new ArrayList<Object[]>();

	public AFormatedListResourceBundle() {
	}

	protected void add(String key, String value) {
		contents.add(new Object[] { key, value });
	}

	@Override
	protected Object[][] getContents() {
		// ListResourceBundle reads the contents once, on its first lookup, so pairs added after
		// that are not seen.
		return contents.toArray(new Object[contents.size()][]);
	}
}
