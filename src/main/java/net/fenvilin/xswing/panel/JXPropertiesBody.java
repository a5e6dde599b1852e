package net.fenvilin.xswing.panel;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import net.fenvilin.xswing.layout.FieldLayout;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.ScrollableSizeHint;

/**
 * PropertiesPanel的中间内容的部件.
 */
public class JXPropertiesBody extends JXPanel {

	public final FieldLayout layout;
	/*- ------------------
	 * 字段区. 
	 --------------------*/
	/** 固定内边框- 10像素. */
	private static final Insets INSETS = new Insets(10, 10, 10, 10);

	private final int horizontalPosition;
	private final int fieldColumns;

	/**
	 * Four columns fit the two label/field pairs of addRow(String, Component, String, Component).
	 */
	public JXPropertiesBody() {
		this(4);
	}

	public JXPropertiesBody(int fieldColumns, int horizontalPosition) {
		// Stretch hints make the panel fill a JScrollPane viewport that is larger than its
		// preferred size.
		setScrollableWidthHint(ScrollableSizeHint.HORIZONTAL_STRETCH);
		setScrollableHeightHint(ScrollableSizeHint.VERTICAL_STRETCH);
		this.fieldColumns = fieldColumns;
		this.layout = new FieldLayout(fieldColumns);
		layout.setRowSpacing(3);
		layout.setColumnSpacing(10);
		this.horizontalPosition = horizontalPosition;
		setLayout(layout);
	}

	public JXPropertiesBody(int fieldColumns) {
		this(fieldColumns, SwingConstants.LEFT);
	}

	/**
	 * Padding is always 10 pixels and ignores any border set on this panel.
	 */
	@Override
	public final Insets getInsets() {
		return INSETS;
	}

	/**
	 * 增加一个输入行. 只有一个部件, 末尾自动加入换行符.
	 * 
	 * @param comp
	 * @return
	 */
	public JXPropertiesBody addRow(Component comp) {
		// The "wrap" constraint is passed to FieldLayout as this component's constraint and ends
		// the row after it.
		add("wrap", comp);
		return this;
	}

	/**
	 * 增加一个输入行. 只有一个部件, 末尾自动加入换行符.
	 * 
	 * @param infoLabel
	 *            The text of info label. 创建一个JXLabel.
	 * @param comp
	 * @return
	 */
	public JXPropertiesBody addRow(String infoLabel, Component comp) {
		JXLabel label = new JXLabel(infoLabel, horizontalPosition);
		label.setLabelFor(comp);
		add(label);
		add("wrap", comp);
		return this;
	}

	/**
	 * 增加一个输入行. 只有一个部件, 末尾自动加入换行符.
	 * 
	 * @param infoLabel
	 *            使用给定的JLabel作为说明标签.
	 * @param comp
	 * @return
	 */
	public JXPropertiesBody addRow(JLabel infoLabel, Component comp) {
		infoLabel.setHorizontalAlignment(horizontalPosition);
		infoLabel.setLabelFor(comp);
		add(infoLabel);
		add("wrap", comp);
		return this;
	}

	/**
	 * 一次性增加多个部件. 末尾增加换行符.
	 * 
	 * @param comps
	 * @return
	 */
	public JXPropertiesBody addRows(Component... comps) {
		// At most fieldColumns components are added and the rest are dropped without notice. With
		// 4 columns and 6 components, the first 4 are added and the 4th carries "wrap". An empty
		// array adds nothing.
		for (int i = 0; i < comps.length && i < fieldColumns; i++) {
			if (i == comps.length - 1 || i == fieldColumns - 1)
				add("wrap", comps[i]);
			else
				add(comps[i]);
		}
		return this;
	}

	/**
	 * 增加一个包含两组部件的输入行. 末尾自动加入换行符.
	 * 
	 * @param infoLabel1
	 *            The text of first info label. 创建一个JXLabel.
	 * @param comp1
	 * @param infoLabel2
	 *            The text of second info label. 创建一个JXLabel.
	 * @param comp2
	 * @return
	 */
	public JXPropertiesBody addRow(String infoLabel1, Component comp1, String infoLabel2, Component comp2) {
		JXLabel label = new JXLabel(infoLabel1, horizontalPosition);
		label.setLabelFor(comp1);
		add(label);
		add(comp1);
		label = new JXLabel(infoLabel2, horizontalPosition);
		add(label);
		label.setLabelFor(comp2);
		add("wrap", comp2);
		return this;
	}
}
