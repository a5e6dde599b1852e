/*
 * Preference page with one checkbox per supported confirm operation, grouped under a titled
 * separator for each confirm type in enum order. On the first build it collects and instantiates
 * the confirm operation types and reads each checkbox state from the user experience. It then
 * records, per label, the value shown, the reset value and the experience key. Lost, reset and
 * save walk the panel's checkboxes and look up these maps by each box's text, so labels act as
 * keys and must be distinct.
 */
package net.fenvilin.appframe.syssets;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.commons.reflect.ReflectUtils;
import net.fenvilin.xswing.JTitledSeparator;

import org.jdesktop.swingx.VerticalLayout;

/**
 * 操作确认。
 * 如：
 * 1）关闭程序时是否提示确认。
 */
public class ConfirmPreferences extends JPanel implements IPreferences
{
	public ConfirmPreferences()
	{
		super(new VerticalLayout(3));
	}

	@Override
	public String getPreferencesName()
	{
		return "confirm";
	}

	@Override
	public String getPreferencesTopic()
	{
		return "操作提示管理";
	}

	private boolean	inited	= false;

	@Override
	final public JComponent getPreferencesComponent()
	{
		if (inited == true)
			return this;
		// Set before building so the page is filled only once, even across repeated calls.
		inited = true;

		final Collection<String> confirmTypes = ReflectUtils.listSubClass(IAppConfirmOperation.class, new String[]
		{ "Operation", "Confirm" });
		final Collection<IAppConfirmOperation> confirms = new ArrayList<IAppConfirmOperation>(confirmTypes.size());
		ReflectUtils.initSubTypes(this.getClass(), confirmTypes, confirms);

		// Each type adds its separator before its operations, even when no operation has that
		// type.
		for (final EConfirmType type : EConfirmType.values())
		{
			this.add(new JTitledSeparator(type.operationLabel));
			for (final IAppConfirmOperation confirm : confirms)
			{
				if (confirm.isSupported() == false)
					continue;
				if (confirm.getConfirmType() != type)
					continue;
				final String confirmLabel = confirm.getConfirmLabel();
				final JCheckBox confirmBox = new JCheckBox(confirmLabel);
				// The reset state doubles as the default when no experience value is stored yet.
				final boolean selected = AAppFrame.APP.getUserExperience(confirm.getExperienceKey(), confirm.getResetState()).booleanValue();
				confirmBox.setSelected(selected);
				confirmBox.setToolTipText(confirmLabel);
				this.add(confirmBox);
				initStates.put(confirmLabel, selected);
				resetStates.put(confirmLabel, confirm.getResetState());
				experKeys.put(confirmLabel, confirm.getExperienceKey());
			}
		}
		return this;
	}

	Map<String, Boolean>	initStates	= new HashMap<String, Boolean>(8);

	/**
	 * Reset value per label, read by resetPreferences; reset only changes the boxes, so a save is
	 * needed to keep it.
	 */
	Map<String, Boolean>	resetStates	= new HashMap<String, Boolean>(8);

	Map<String, String>		experKeys	= new HashMap<String, String>(8);

	@Override
	public void lostPreferences()
	{
		for (final Component comp : this.getComponents())
		{
			if (comp instanceof JCheckBox)
			{
				final JCheckBox box = (JCheckBox) comp;
				// This restores the values read when the panel was built or last saved.
				box.setSelected(initStates.get(box.getText()).booleanValue());
			}
		}
	}

	@Override
	public void resetPreferences() throws PreferencesException
	{
		// Before the page is built there are no checkboxes, so this loop does nothing.
		for (final Component comp : this.getComponents())
		{
			if (comp instanceof JCheckBox)
			{
				final JCheckBox box = (JCheckBox) comp;
				box.setSelected(resetStates.get(box.getText()).booleanValue());
			}
		}
	}

	@Override
	public void savePreferences() throws PreferencesException
	{
		for (final Component comp : this.getComponents())
		{
			if (comp instanceof JCheckBox)
			{
				final JCheckBox box = (JCheckBox) comp;
				final String configLabel = box.getText();
				// This only updates the user experience. The dialog writes it out after every
				// panel has saved. The saved state is what closing the dialog restores from now on.
				AAppFrame.APP.setUserExperience(experKeys.get(configLabel), box.isSelected());
				initStates.put(configLabel, box.isSelected());
			}
		}
	}
}
