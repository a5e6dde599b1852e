/*
 * Stand-in for the vendor's update server, which can't be had. The latest version is read from a
 * local properties file (UTF-8; keys version, date as yyyy-MM-dd, description); an upgrade request
 * is answered step by step through the given progress.
 */
package appframe.example;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Properties;

import net.fenvilin.appframe.upgrade.IAppUpgradeWorker.LatestVerInfo;
import net.fenvilin.commons.IProgress;
import net.fenvilin.commons.Version;

public class UpdateServerStub {
	private final File versionFile;

	public UpdateServerStub(File versionFile) {
		this.versionFile = versionFile;
	}

	/**
	 * @return the latest version, or null when there is no version file or its version is not
	 *         newer than current
	 */
	public LatestVerInfo getLatest(String productName, Version current) {
		if (!versionFile.isFile()) {
			return null;
		}
		Properties props = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(versionFile), StandardCharsets.UTF_8)) {
			props.load(in);
			Version latest = Version.valueOf(props.getProperty("version"));
			if (!latest.great(current)) {
				return null;
			}
			LatestVerInfo info = new LatestVerInfo();
			info.productName = productName;
			info.productVersion = latest;
			info.releaseTime = new SimpleDateFormat("yyyy-MM-dd").parse(props.getProperty("date"));
			info.setDescription(props.getProperty("description"));
			return info;
		} catch (IOException | ParseException e) {
			throw new IllegalStateException(versionFile + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Answers the request to upgrade to the given version: request, transfer and install, each
	 * reported as a step of progress.
	 */
	public void upgrade(LatestVerInfo info, IProgress progress) {
		String[] steps = { "请求更新到 " + info.productVersion, "接收 " + info.productName + " " + info.productVersion, "安装 " + info.productVersion };
		progress.setCount(steps.length);
		for (int i = 0; i < steps.length; i++) {
			progress.process(i + 1, new Object[] { steps[i] });
		}
	}
}
