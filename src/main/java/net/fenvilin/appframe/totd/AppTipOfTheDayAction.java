/*
 * Opens the tip-of-the-day dialog in two ways: by hand through this action, or at startup when the
 * frame reports it is ready and the user setting allows it. The constructor registers the action
 * as a frame listener. It also stores the action as the static instance that
 * ShowAgainConfirmOperation reads, so that option is supported only once an action has been built.
 * The subclass creates the dialog lazily, and both paths reuse it.
 */
package net.fenvilin.appframe.totd;

import java.awt.event.ActionEvent;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.IAppFrameListener;
import net.fenvilin.appframe.action.AppNormalAction;
import net.fenvilin.appframe.syssets.AAppConfirmOperation;
import net.fenvilin.appframe.syssets.EConfirmType;
import net.fenvilin.commons.GUIUtils;
import net.fenvilin.xswing.JTipOfTheDay;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXTipOfTheDay;

/**
 * 应用Tip of the Day Action.
 * 重写 {@link #createAppTipOfTheDay()} 创建 {@link AppTipOfTheDay} 实例.
 */
public abstract class AppTipOfTheDayAction extends AppNormalAction implements IAppFrameListener {
	public static final String EXPERIENCE_KEY = "ShowOnStartup.TipOfTheDay";
	/**
	 * Holds the last constructed instance; each new action replaces it.
	 */
	private static AppTipOfTheDayAction tipOfTheDayAction;

	/** 应用 */
	protected final AAppFrame app;

	/** 应用资源 */
	protected final ResourceMap resources;

	private AppTipOfTheDay appTipOfTheDay;

	public AppTipOfTheDayAction(AAppFrame app) {
		super("");
		this.app = app;
		app.addAppFrameListener(this);
		// Keys are looked up through the runtime subclass and up to AppTipOfTheDayAction, so
		// appTotd resolves even when the subclass has no bundle of its own.
		resources = app.context.getResourceMap(getClass(), AppTipOfTheDayAction.class);
		setName(resources.getString("appTotd", new Object[0]));
		setSmallIcon(GUIUtils.loadIcon("/images/totdX16.png"));
		setLargeIcon(GUIUtils.loadIcon("/images/totdX24.png"));
		tipOfTheDayAction = this;
	}

	public static final AppTipOfTheDayAction getTipOfTheDayAction() {
		return tipOfTheDayAction;
	}

	/**
	 * Creates the dialog only on first use, so the manual path and the startup path share one
	 * instance and its current tip.
	 */
	private AppTipOfTheDay getTipOfTheDay() {
		if (appTipOfTheDay == null) {
			appTipOfTheDay = createAppTipOfTheDay();
		}
		return appTipOfTheDay;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AppTipOfTheDay tipOfTheDay = getTipOfTheDay();
		// Non-modal when opened by hand, so the frame stays usable; the flag lives on the shared
		// instance, so the startup path sets it again.
		tipOfTheDay.dialogModal = false;
		tipOfTheDay.showDialog(app.xFrame);
	}

	@Override
	public void onExit() {}

	@Override
	public void onReady() {
		// A missing setting defaults to true, so tips show on first run.
		Boolean showOnStartup = app.getUserExperience(EXPERIENCE_KEY, Boolean.valueOf(true));
		if (!showOnStartup.booleanValue()) {
			return;
		}

		JXTipOfTheDay.ShowOnStartupChoice sos = new JXTipOfTheDay.ShowOnStartupChoice() {
			// The dialog is reached only when the stored setting is true, so the checkbox always
			// starts checked.
			@Override
			public boolean isShowingOnStartup() {
				return true; // always show again at startup
			}

			@Override
			public void setShowingOnStartup(boolean showOnStartup) {
				// Persists the user's choice; unchecking stops later startup shows.
				app.setUserExperience(EXPERIENCE_KEY, showOnStartup);
			}
		};

		JTipOfTheDay tipOfTheDay = getTipOfTheDay();
		// Set before every startup show, because a manual open may have left the shared instance
		// non-modal.
		tipOfTheDay.dialogModal = true;
		tipOfTheDay.showDialog(AAppFrame.APP.xFrame, sos);
	}

	@Override
	public void onStarted() {}

	/**
	 * @return 返回 {@link AppTipOfTheDay} 实例
	 */
	protected abstract AppTipOfTheDay createAppTipOfTheDay();

	static class ShowAgainConfirmOperation extends AAppConfirmOperation {
		public ShowAgainConfirmOperation() {
			// Falls back to an empty label when no action exists yet, the same case in which
			// isSupported reports false.
			super(tipOfTheDayAction == null ? "" : tipOfTheDayAction.resources.getString("appTotd.showAgain", new Object[0]),
				EConfirmType.showAgainConfirm, EXPERIENCE_KEY);
		}

		@Override
		public boolean isSupported() {
			if (tipOfTheDayAction != null) {
				return true;
			}
			return false;
		}
	}
}
