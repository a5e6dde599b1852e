/*
 * A tabbed pane that draws every tab header itself as a transparent panel. The panel holds an
 * optional icon label, a title label and an optional close label, while the base pane receives a
 * null title and icon. Because the title lives in that label, the title methods and stateChanged
 * find it there: the first label, or the second when the first carries an icon. A click on a close
 * label notifies the registered listeners synchronously, then removes the tab if it still exists;
 * stateChanged shows the selected title in bold blue.
 */
package net.fenvilin.xswing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.swingx.JXLabel;

/**
 * TabbedPane多页，增加关闭（按钮）功能
 */
public class JXTabbedPane extends JTabbedPane implements ChangeListener {
	/**
	 * Read inside insertTab, so changing it affects only tabs added afterwards.
	 */
	private boolean newTabWithCloseIcon = true;
	private Collection<JXTabbedPaneCloseListener> closeListeners = new ArrayList<>(4);

	public JXTabbedPane() {
		this(JTabbedPane.TOP);
	}

	public JXTabbedPane(int tabPlacement) {
		this(tabPlacement, JTabbedPane.WRAP_TAB_LAYOUT);
	}

	public JXTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
		addChangeListener(this);
	}

	/**
	 * 添加事件监听
	 */
	public void addTabCloseListener(JXTabbedPaneCloseListener closeListener) {
		// Removing before adding keeps one entry per listener and moves it to the end, so
		// listeners are notified in the order they were last added.
		closeListeners.remove(closeListener);
		closeListeners.add(closeListener);
	}

	/**
	 * 删除事件监听
	 */
	public void removeTabCloseListener(JXTabbedPaneCloseListener closeListener) {
		closeListeners.remove(closeListener);
	}

	/**
	 * 新加的tab是否带关闭符
	 */
	public void setNewTabWithCloseIcon(boolean newTabWithCloseIcon) {
		this.newTabWithCloseIcon = newTabWithCloseIcon;
	}

	public boolean isNewTabWithCloseIcon() {
		return newTabWithCloseIcon;
	}

	/**
	 * 在tab前是否显示ICON
	 */
	protected boolean isAllowedIconInTab() {
		// Returning true lets subclasses show the tab icon in front of the title.
		return false;
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(2, 1, 0, 1));
		panel.setOpaque(false);

		//图标+文本
		if (icon != null && isAllowedIconInTab()) {
			panel.add(new JXLabel(icon));
		}
		panel.add(new JXLabel(title));

		//关闭符
		if (newTabWithCloseIcon) {
			JCloseIconLabel closeLabel = new JCloseIconLabel();
			panel.add(closeLabel);
			closeLabel.addCloseIconListener(closeTabEvent);
		}

		//真实添加Tab
		super.insertTab(null, null, component, tip, index);

		//组件放到tab位置
		setTabComponentAt(index, panel);

		//设置为新加的组件
		if (index == 0) {
			// Inserting the first tab already selects index 0, so selecting 0 again would fire no
			// change event. Passing through -1 forces stateChanged to run now that the header
			// panel exists.
			setSelectedIndex(-1);
		}
		setSelectedIndex(index);
	}

	/**
	 * 改变名称
	 */
	@Override
	public void setTitleAt(int index, String title) {
		JPanel panel = (JPanel) getTabComponentAt(index);
		for (Component comp : panel.getComponents()) {
			if (comp instanceof JXLabel) {
				JXLabel label = (JXLabel) comp;
				// The title is the first label with no icon; a header with no such label is left
				// unchanged.
				if (label.getIcon() == null) {
					label.setText(title);
					return;
				}
			}
		}
	}

	/**
	 * 关闭事件
	 */
	private final JCloseIconLabelListener closeTabEvent = new JCloseIconLabelListener() {
		@Override
		public void onCloseIconEvent(MouseEvent event) {
			// The close label's parent is the header panel, which is how the tab is found.
			Container eventComp = event.getComponent().getParent();
			int index = indexOfTabComponent(eventComp);
			if (-1 == index) {
				return;
			}
			//先关闭前处理
			for (JXTabbedPaneCloseListener closeListener : closeListeners) {
				closeListener.onTabCloseEvent(index);
			}
			//关闭前如果再变更了顺序
			int stillExistsIndex = indexOfTabComponent(eventComp);
			if (-1 == stillExistsIndex) {
				return;
			}
			//关闭
			removeTabAt(stillExistsIndex);
		}
	};

	/**
	 * 前景色修饰：选中加粗
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		int tabCount = getTabCount();
		int tabSelIdx = getSelectedIndex();
		for (int tabIdx = 0; tabIdx < tabCount; tabIdx++) {
			JPanel tabPanel = (JPanel) getTabComponentAt(tabIdx);
			if (tabPanel == null) {
				continue; //some thing wrong
			}
			Component[] tmpComps = tabPanel.getComponents();
			boolean selected = tabSelIdx == tabIdx;
			try {
				JXLabel txtLabel = (JXLabel) tmpComps[0];
				if (txtLabel.getIcon() != null) {
					txtLabel = (JXLabel) tmpComps[1];
				}
				if (txtLabel != null) {
					Font font = txtLabel.getFont();
					if (font != null) {
						font = font.deriveFont(selected ? Font.BOLD : Font.PLAIN);
					}
					txtLabel.setFont(font);
					// A null foreground makes unselected titles inherit their parent's color
					// again.
					txtLabel.setForeground(selected ? Color.BLUE : null);
				}
			} catch (Exception ex) {
				//事件触发获取组件失败忽略
			}
		}
	}

	/*--------------------------------便利方法------------------------------------*/
	/**
	 * 便于自定义选择处理
	 */
	public final void addTab(String title, Component component, boolean activeTab) {
		int oldSelIdx = getSelectedIndex();
		// super.addTab goes through insertTab, which selects the new tab; when activeTab is false
		// the previous selection is restored, or 0 if none existed.
		super.addTab(title, component);
		if (activeTab) {
			return;
		}
		setSelectedIndex(oldSelIdx < 0 ? 0 : oldSelIdx);
	}

	/**
	 * 设置指定索引的tab名称
	 * @param tabIndex tab索引
	 * @param title tab名称
	 */
	public final void setTabTitleAt(int tabIndex, String title) {
		setTitleAt(tabIndex, title);
	}

	/**
	 * 获取指定索引的tab名称
	 * @param tabIndex tab索引
	 * @return tab名称
	 */
	public final String getTabTitleAt(int tabIndex) {
		JPanel tabPanel = (JPanel) getTabComponentAt(tabIndex);
		if (tabPanel == null) {
			return null; //some thing wrong
		}
		Component[] tmpComps = tabPanel.getComponents();
		try {
			JXLabel txtLabel = (JXLabel) tmpComps[0];
			if (txtLabel.getIcon() != null) {
				txtLabel = (JXLabel) tmpComps[1];
			}
			return txtLabel == null ? null : txtLabel.getText();
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取指定tab
	 * @param tabTitle tab名称
	 * @return tab对应组件
	 */
	public final Component getComponent(String tabTitle) {
		int tabCount = getTabCount();
		for (int tabIdx = 0; tabIdx < tabCount; tabIdx++) {
			JPanel tabPanel = (JPanel) getTabComponentAt(tabIdx);
			if (tabPanel == null) {
				continue; //some thing wrong
			}
			Component[] tmpComps = tabPanel.getComponents();
			try {
				JXLabel txtLabel = (JXLabel) tmpComps[0];
				if (txtLabel.getIcon() != null) {
					txtLabel = (JXLabel) tmpComps[1];
				}
				// A title label with null text throws here, and the catch skips that tab.
				if (txtLabel == null || !txtLabel.getText().equals(tabTitle)) {
					continue;
				}
				return getComponentAt(tabIdx);
			}
			catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 根据tab名称设置tab为选中id
	 * @param tabTitle 需要选中的tab名
	 * @param tgtComp 需要设置到tab的组件，在tab不存在动态加入
	 */
	public final void setSelectedComponent(String tabTitle, Component tgtComp) {
		Component existsComp = getComponent(tabTitle);
		//标题有内容情况下，选中
		if (existsComp != null) {
			setSelectedComponent(existsComp);
			return;
		} else {
			// Adding the tab through insertTab also selects it.
			addTab(tabTitle, tgtComp);
		}
	}
}
