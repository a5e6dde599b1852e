package net.fenvilin.xswing;

import java.awt.Component;

import javax.swing.JDialog;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.jdesktop.swingx.tips.TipOfTheDayModel;

public class JTipOfTheDay extends JXTipOfTheDay {
	/**
	 * Read when each dialog is created and again after it is shown. It decides both modality and
	 * whether showDialog disposes the dialog.
	 */
	public boolean dialogModal = true;

	public JTipOfTheDay() {
		super();
	}

	public JTipOfTheDay(TipOfTheDayModel model) {
		super(model);
	}

	/**
	 * Shows the TipDialog window centered on the parent component. If
	 * dialogModal is true, this method does not return until the dialog box
	 * is closed.
	 * 
	 * @param parentComponent
	 *            determines the frame in which the dialog is displayed.
	 * @param choiceModel
	 *            determines the behaviour of the dialog.
	 * @param force
	 *            true if the dialog should be shown always (when user launches
	 *            application), or false if the dialog will be shown only if the
	 *            user wanted it.
	 * @return shows user had set the dialog to display on each startup or not.
	 */
	public boolean showDialog(Component parentComponent, ShowOnStartupChoice choiceModel, boolean force) {
		// Without a choice model the dialog always shows and true is returned.
		if (choiceModel == null) {
			JDialog dialog = createDialog(parentComponent, choiceModel);
			dialog.setVisible(true);
			// Only a modal dialog has closed by now. A non-modal one stays open and is not
			// disposed here.
			if (dialogModal)
				dialog.dispose();
			return true;
		}
		if (!force && !choiceModel.isShowingOnStartup()) {
			return false;
		}
		JDialog dialog = createDialog(parentComponent, choiceModel);
		dialog.setVisible(true);
		if (dialogModal)
			dialog.dispose();
		// For a non-modal dialog this is the choice before the user has answered.
		return choiceModel.isShowingOnStartup();
	}

	@Override
	protected JDialog createDialog(Component parentComponent, ShowOnStartupChoice choiceModel) {
		JDialog dlg = super.createDialog(parentComponent, choiceModel);
		dlg.setModal(dialogModal);
		return dlg;
	}
}
