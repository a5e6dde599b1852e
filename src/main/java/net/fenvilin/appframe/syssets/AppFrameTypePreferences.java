/*
 * Preference page that lets the user choose the application frame type from a combo box and
 * previews the choice with an image. The page is built lazily on the first getPreferencesComponent
 * call. Lost, reset and save do nothing until then, because the combo box does not exist yet. Lost
 * moves the combo back to the type the app uses now. Reset selects the default frame without
 * storing it. Save writes the selection to the app and to the user experience.
 */
package net.fenvilin.appframe.syssets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.resources.EAppFrameType;
import net.fenvilin.commons.GUIUtils;

/**
 * 系统框架
 */
public class AppFrameTypePreferences extends JPanel implements IPreferences
{
	/**
	 * The bundle is named after the resources EAppFrameType, while the combo items are
	 * net.fenvilin.appframe.EAppFrameType.
	 */
	public static final ResourceBundle	resources	= ResourceBundle.getBundle(EAppFrameType.class.getName());

	public AppFrameTypePreferences()
	{
		super(new BorderLayout());
	}

	@Override
	public JComponent getPreferencesComponent()
	{
		// Built once; later calls hand back the same panel with its current selection.
		if (inited == true)
			return this;

		final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JPanel body = new JPanel();
		final JLabel label = new JLabel();

		cBox = new JComboBox();
		for (final net.fenvilin.appframe.EAppFrameType frameType : net.fenvilin.appframe.EAppFrameType.values())
			cBox.addItem(frameType);
		cBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				final net.fenvilin.appframe.EAppFrameType frameType = (net.fenvilin.appframe.EAppFrameType) cBox.getSelectedItem();
				label.setIcon(frameType == net.fenvilin.appframe.EAppFrameType.defaultFrame ? GUIUtils.loadIcon("/images/defaultFrame.jpg")
						: GUIUtils.loadIcon("/images/dockFrame.jpg"));
			}
		});

		body.add(label);

		// Selecting after the listener is attached lets it set the preview image for the app's
		// current type.
		cBox.setSelectedItem(AAppFrame.APP.xFrameType);
		panel.add(cBox);
		this.add(panel, BorderLayout.NORTH);
		this.add(body, BorderLayout.CENTER);

		inited = true;
		return this;
	}

	@Override
	public String getPreferencesName()
	{
		// The dialog sorts its pages by this name.
		return "framework";
	}

	@Override
	public String getPreferencesTopic()
	{
		return resources.getString("eaft.prefTitle");
	}

	@Override
	public void lostPreferences()
	{
		if (inited == false)
			return;
		cBox.setSelectedItem(AAppFrame.APP.xFrameType);
	}

	@Override
	public void resetPreferences() throws PreferencesException
	{
		if (inited == false)
			return;
		cBox.setSelectedItem(net.fenvilin.appframe.EAppFrameType.defaultFrame);
	}

	@Override
	public void savePreferences() throws PreferencesException
	{
		if (inited == false)
			return;
		final net.fenvilin.appframe.EAppFrameType frameType = (net.fenvilin.appframe.EAppFrameType) cBox.getSelectedItem();
		AAppFrame.APP.xFrameType = frameType;
		// Stored as the enum constant name, so defaultFrame is stored as the string
		// "defaultFrame".
		AAppFrame.APP.setUserExperience(net.fenvilin.appframe.EAppFrameType.EXPERIENCE_KEY, frameType.name());
	}

	private boolean		inited = false;

	private JComboBox	cBox;
}
