package net.fenvilin.appframe.totd;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Random;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.xswing.JTipOfTheDay;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.tips.TipLoader;
import org.jdesktop.swingx.tips.TipOfTheDayModel;

/**
 * 应用Tip of the Day.
 * 重写 {@link #createResourcePath()} 提供 tips*.properties 资源文件路径.
 */
public abstract class AppTipOfTheDay extends JTipOfTheDay {
	/** 应用 */
	protected final AAppFrame app;

	/** 应用资源 */
	protected final ResourceMap resources;

	/**
	 * Runs initTotd, and through it the abstract createResourcePath, before any subclass field is
	 * initialized. Overrides must not depend on subclass state.
	 */
	public AppTipOfTheDay(AAppFrame app, ResourceMap resources) {
		this.app = app;
		this.resources = resources;
		initTotd();
	}

	private static final Random random = new Random();

	/* 初始化TOTD */
	private void initTotd() {
		final String resourcePath = createResourcePath();
		final Properties tips = new Properties();

		// The path is resolved against AppTipOfTheDay.class, so a relative path is read from
		// this class's package. The stream is closed after loading.
		try (InputStream in = AppTipOfTheDay.class.getResourceAsStream(resourcePath)) {
			tips.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}

		TipOfTheDayModel model = TipLoader.load(tips);
		setModel(model);
		// Opens at a random tip. nextInt throws if the model has zero tips, so the properties file
		// must hold at least one.
		setCurrentTip(random.nextInt(model.getTipCount()));
	}

	/**
	 * @return tips*.properties 资源文件路径
	 */
	protected abstract String createResourcePath();
}
