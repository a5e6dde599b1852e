/*
 * English default texts for the upgrade panel, registered as key/value pairs through add in the
 * constructor. Keys AAppUpgradePanel.5 and AAppUpgradePanel.6 contain %s placeholders that the
 * caller fills with version strings.
 */
package net.fenvilin.appframe.upgrade.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class AAppUpgradePanel extends AFormatedListResourceBundle {
	public AAppUpgradePanel() {
		this.add("AAppUpgradePanel.0", "Latest Version");
		this.add("AAppUpgradePanel.1", "Release Time");
		this.add("AAppUpgradePanel.10", "Features Description");
		this.add("AAppUpgradePanel.12",
				"You are using the latest version!");
		this.add("AAppUpgradePanel.2", "Cancel");
		this.add("AAppUpgradePanel.3", "Check Update");
		this.add("AAppUpgradePanel.4", "Update to Latest");
		this.add("AAppUpgradePanel.5",
				"Current version is %s.You can check update now!");
		// Takes two %s values in order: the current version first, then the version just
		// installed.
		this.add(
				"AAppUpgradePanel.6",
				"Current version is %s,Updated to new version %s,You must be restart the application to use new verion!");
	}
}
