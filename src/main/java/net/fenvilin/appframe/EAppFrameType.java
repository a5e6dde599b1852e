/*
 * Enumerates the frame layout styles. Each constant loads its display text from the preference
 * resources by key when the enum is initialized, and toString returns that text.
 */
package net.fenvilin.appframe;

import net.fenvilin.appframe.syssets.AppFrameTypePreferences;

/**
 * <code>EAppFrameType</code> 应用界面风格类型枚举
 */
public enum EAppFrameType {
	
	/** 默认风格 */
	defaultFrame("eaft.0.n"),
	
	/** 停靠风格 */
	dockFrame("eaft.1.n");
	
	/** 配置项：AppFrameType */
	public static final String EXPERIENCE_KEY = "AF_Type";

	/** 显示名称 */
	public final String text;
	
	private EAppFrameType(String nKey) {
		this.text = AppFrameTypePreferences.resources.getString(nKey);
	}

	@Override
	public String toString() {
		return this.text;
	}

}
