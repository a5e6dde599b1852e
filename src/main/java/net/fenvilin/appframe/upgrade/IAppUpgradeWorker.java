/*
 * Defines the update contract that the upgrade panel implements and AppUpgradeAction calls: read
 * the current version, look up a newer release (null when none), and upgrade to it.
 */
package net.fenvilin.appframe.upgrade;

import java.util.Date;

import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.Version;
import net.fenvilin.commons.bean.ADescription;

/**
 * 软件更新基础接口.
 */
public interface IAppUpgradeWorker {
	/**
	 * @return 当前版本
	 */
	public Version getCurrentVersion();

	/**
	 * 检查软件更新.
	 * 
	 * @return 返回更新版本信息, 如果不需要更新返回<code>null</code>, 最好在后台线程中运行
	 */
	public LatestVerInfo getLatestVerInfo();

	/**
	 * 把软件更新至最新版本.
	 * 最好在后台线程中运行
	 */
	public void upgradeToLatest();

	/**
	 * 最新的版本信息.
	 */
	static class LatestVerInfo extends ADescription {
		/** 应用名称 */
		public String productName;

		/** 版本 */
		public Version productVersion;

		/** 发布日期 */
		public Date releaseTime;

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// Joins the name and version with " --- "; productVersion must be set, or the toString
			// call throws NullPointerException.
			return StringsUtils.u(productName, " --- ", productVersion.toString());
		}
	}
}
