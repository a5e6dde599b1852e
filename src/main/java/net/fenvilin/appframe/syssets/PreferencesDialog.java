/*
 * Modal settings dialog that lists each discovered preference page by topic on the left and shows
 * the selected page's component on the right. The pages are found by reflection, instantiated once
 * and sorted by name into a static list. Every dialog instance therefore shares the same page
 * objects and their built components. Save all asks each page to save in sorted order, stores the
 * user experience and may then close. Reset asks the selected page to reset after confirmation.
 * Closing tells every page its unsaved edits are lost before disposing the dialog.
 */
package net.fenvilin.appframe.syssets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.commons.GUIUtils;
import net.fenvilin.commons.reflect.ReflectUtils;
import net.fenvilin.xswing.JMessage;
import net.fenvilin.xswing.layout.WrappingLayout;

import org.jdesktop.application.ResourceMap;

/**
 * 设置选项
 */
public class PreferencesDialog extends JDialog implements ActionListener, ListSelectionListener
{
	public static final String		AUTO_CLOSE_KEY	= "syssets.closeAfterSave";

	/**
	 * None of these fields has an initializer. The JDialog constructor calls dialogInit before
	 * subclass initializers run, so an initializer would overwrite what initPeferences assigned.
	 */
	private AAppFrame				app;

	private ResourceMap				resources;

	private String					baseTitle;

	/**
	 * Static, so it outlives each disposed dialog and later dialogs reuse the same page instances.
	 */
	private static List<IPreferences>	preferences;

	/**
	 * @see javax.swing.JDialog#JDialog()
	 */
	public PreferencesDialog()
	{
		super();
	}

	/**
	 * @param owner
	 * @see javax.swing.JDialog#JDialog(java.awt.Frame)
	 */
	public PreferencesDialog(Frame owner)
	{
		super(owner);
	}

	/**
	 * @param owner
	 * @see javax.swing.JDialog#JDialog(java.awt.Dialog)
	 */
	public PreferencesDialog(Dialog owner)
	{
		super(owner);
	}

	/**
	 * @param owner
	 * @see javax.swing.JDialog#JDialog(java.awt.Window)
	 */
	public PreferencesDialog(Window owner)
	{
		super(owner);
	}

	@Override
	protected void dialogInit()
	{
		// Every constructor reaches this through JDialog, so all four build the full dialog.
		super.dialogInit();

		initPeferences();
	}

	private void initPeferences()
	{
		this.setModal(true);

		app = AAppFrame.APP;
		resources = app.context.getResourceMap(PreferencesDialog.class);
		baseTitle = resources.getString("syssets.title");
		this.setTitle(baseTitle);
		this.setIconImage(app.getLogoIcon().getImage());
		this.setLayout(new BorderLayout());

		initContentPanel();
		initBottomPanel();

		final Dimension dim = new Dimension(650, 500);
		this.setSize(dim);
		this.setPreferredSize(dim);

		// Closing from the window frame takes the same path as the Close button, so unsaved edits
		// are reverted there too.
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				fireCloseEvent();
			}
		});

		GUIUtils.centerOnScreen(this);
	}

	private final static Comparator<IPreferences>	COMP	= new Comparator<IPreferences>()
																{
																	@Override
																	public int compare(IPreferences o1, IPreferences o2)
																	{
																		// Pages named "confirm" and "framework" sort with
																		// confirm first.
																		return o1.getPreferencesName().compareTo(o2.getPreferencesName());
																	}
																};

	private JList									funcList;

	private DefaultListModel						funcModel;

	private JScrollPane								funcPanel;

	private Component								funcBody;

	private List<IPreferences> getPeferences()
	{
		// Later calls, in this or any other dialog, return the same list.
		if (preferences != null)
			return preferences;

		final Collection<String> peferTypes = ReflectUtils.listSubClass(IPreferences.class, new String[]
		{ "Preference" });
		preferences = new ArrayList<IPreferences>(peferTypes.size());
		ReflectUtils.initSubTypes(this.getClass(), peferTypes, preferences);
		Collections.sort(preferences, COMP);
		return preferences;
	}

	private void initContentPanel()
	{
		final JSplitPane contentPanel = new JSplitPane();

		this.add(contentPanel);
		contentPanel.setDividerLocation(200);
		contentPanel.setDividerSize(1);

		funcModel = new DefaultListModel();
		funcList = new JList(funcModel);
		contentPanel.setLeftComponent(new JScrollPane(funcList));

		// The list model holds topic strings, so selection and reset find their page by comparing
		// topics.
		final List<IPreferences> peferences = getPeferences();
		for (final IPreferences peference : peferences)
			funcModel.addElement(peference.getPreferencesTopic());
		funcList.addListSelectionListener(this);

		funcPanel = new JScrollPane();
		contentPanel.setRightComponent(funcPanel);
	}

	private void initBottomPanel()
	{
		final JPanel bottomPanel = new JPanel(new WrappingLayout(2));
		this.add(bottomPanel, BorderLayout.SOUTH);

		final JLabel changeHints = new JLabel(resources.getString("syssets.hints"));
		changeHints.setForeground(Color.red);
		bottomPanel.add(changeHints);

		final JButton saveAllBtn = new JButton(resources.getString("syssets.saveAll"));
		saveAllBtn.setActionCommand("saveAll");
		saveAllBtn.addActionListener(this);
		bottomPanel.add(saveAllBtn);

		final JButton resetBtn = new JButton(resources.getString("syssets.reset"));
		resetBtn.setActionCommand("reset");
		resetBtn.addActionListener(this);
		bottomPanel.add(resetBtn);

		final JButton closeBtn = new JButton(resources.getString("syssets.close"));
		closeBtn.setActionCommand("close");
		closeBtn.addActionListener(this);
		bottomPanel.add(closeBtn);
	}

	private void fireCloseEvent()
	{
		this.setVisible(false);
		// Reads the static field directly; it is filled during dialogInit, so it is set before the
		// dialog can close.
		for (final IPreferences peference : preferences)
		{
			// Each page restores its last saved state, so the next opening shows no half-made
			// edits.
			peference.lostPreferences();
		}
		this.dispose();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		final String cmd = e.getActionCommand();
		if ("close".equals(cmd))
		{
			fireCloseEvent();
		}
		else if ("saveAll".equals(cmd))
		{
			final List<IPreferences> peferences = getPeferences();
			for (final IPreferences peference : peferences)
			{
				try
				{
					// Pages save in sorted order. The first failure shows an error and returns, so
					// later pages are not saved, the experience is not stored and the dialog stays
					// open.
					peference.savePreferences();
				}
				catch (PreferencesException e1)
				{
					JMessage.showErrorMessage(this, resources.getString("syssets.saveErr", peference.getPreferencesTopic()), e1);
					return;
				}
			}

			// Stored once, after every page has saved.
			AAppFrame.APP.storeUserExperience();

			// Closing after save is opt-in: an absent key reads as false.
			final Boolean closeAfterSave = app.getUserExperience(AUTO_CLOSE_KEY, false);
			if (closeAfterSave.booleanValue())
			{
				this.setVisible(false);
				// Unlike Close, this path skips lostPreferences, since the pages have just saved.
				this.dispose();
			}
		}
		else if ("reset".equals(cmd))
		{
			final Object selPeference = funcList.getSelectedValue();
			// nothing selected, nothing to reset
			if (selPeference == null)
				return;
			final List<IPreferences> peferences = getPeferences();
			for (final IPreferences peference : peferences)
			{
				// Each page whose topic matches is asked separately; answering no skips it without
				// resetting.
				if (selPeference.equals(peference.getPreferencesTopic()) == false)
					continue;
				if (JMessage.showQuestionMessageY(this, resources.getString("syssets.resetCfm", peference.getPreferencesTopic())) == false)
					continue;
				try
				{
					peference.resetPreferences();
				}
				catch (PreferencesException e1)
				{
					JMessage.showErrorMessage(this, resources.getString("syssets.resetErr", peference.getPreferencesTopic()), e1);
					return;
				}
			}
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e)
	{
		// Skips intermediate events while the selection is still changing.
		if (e.getValueIsAdjusting() == true)
			return;
		final Object selPeference = funcList.getSelectedValue();
		// No selection: restore the plain title and clear the right pane.
		if (selPeference == null)
		{
			if (funcBody != null)
			{
				this.setTitle(baseTitle);
				funcPanel.getViewport().remove(funcBody);
				SwingUtilities.updateComponentTreeUI(funcPanel);
			}
			return;
		}
		final List<IPreferences> peferences = getPeferences();
		for (final IPreferences peference : peferences)
		{
			if (selPeference.equals(peference.getPreferencesTopic()) == false)
				continue;

			if (funcBody != null)
				funcPanel.getViewport().remove(funcBody);
			// The title is the base title, then "  -  " with two spaces on each side of the dash,
			// then the topic.
			this.setTitle(baseTitle + "  -  " + peference.getPreferencesTopic());
			// Pages build their component lazily, so the first selection of a page builds it and
			// later selections reuse it.
			funcBody = peference.getPreferencesComponent();
			funcPanel.getViewport().add(funcBody);
			SwingUtilities.updateComponentTreeUI(funcPanel);
			return;
		}
	}
}
