/*
 * Registers Simplified Chinese texts for the preferences dialog under syssets.* keys. The four
 * error and confirm texts each carry one %s slot that the caller fills in.
 */
package net.fenvilin.appframe.syssets.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public final class PreferencesDialog_zh_CN extends AFormatedListResourceBundle {

    public PreferencesDialog_zh_CN() {
	add("syssets.title", "系统配置");
	add("syssets.initError", "初始化配置功能(%s)错误!");
	add("syssets.hints", "未保存的修改在关闭时将丢失,一些设置在下次启动时生效");
	add("syssets.saveAll", "保存");
	add("syssets.reset", "重置当前页");
	add("syssets.close", "关闭");
	add("syssets.saveErr", "保存配置功能(%s)错误!");
	add("syssets.resetErr", "重置配置功能(%s)错误!");
	add("syssets.resetCfm", "确定要重置配置功能(%s)页面?");
    }
}
