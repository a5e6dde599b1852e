/*
 * Lets the user rearrange the application's toolbars using two lists: the left holds actions not
 * shown on any bar, and the right holds the current toolbars as one flat sequence of Catalog
 * header rows, each followed by its actions. customComponents reads the live XToolBar, and the
 * buttons and double-clicks move or reorder rows between the two lists. After each change,
 * fireTargetBtnsAvail recomputes which buttons are enabled. OK groups the flat right-hand list
 * back into Catalog-to-actions groups and hands them to buildXToolbar. initComponents must run
 * before customComponents, because it creates the lists and their models.
 */
package net.fenvilin.appframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.fenvilin.appframe.util.AppUIUtils;
import net.fenvilin.commons.GUIUtils;
import net.fenvilin.commons.id.UID;
import net.fenvilin.xswing.util.Catalog;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXList;
import org.jdesktop.swingx.renderer.DefaultListRenderer;
import org.jdesktop.swingx.renderer.IconValue;
import org.jdesktop.swingx.renderer.MappedValue;
import org.jdesktop.swingx.renderer.StringValue;

class XToolBarPanel extends JPanel {

	/**
	 * Fallback icon used by the renderer for rows that are neither an Action nor a Catalog, and
	 * for actions without a SMALL_ICON.
	 */
	public static final ImageIcon SHAD_ICON = GUIUtils
			.loadIcon("/images/icons/shading.png");
	private JPanel panelBottom;
	private JButton btnCancel;
	private JButton btnOk;
	private JPanel panel;
	private JXList listSource;
	private JXList listTarget;
	private JButton btnMoveDown;
	private JButton btnAddBar;
	private JButton btnAddAction;
	private JButton btnDelAction;
	private JButton btnMoveUp;

	/**
	 * modelTarget interleaves Catalog headers and Action rows; modelSource only ever receives
	 * Action objects.
	 */
	private DefaultListModel modelSource, modelTarget;
	/**
	 * Read from AAppFrame.APP when the panel is constructed, so that field must already be set
	 * before any XToolBarPanel is created.
	 */
	private final XToolBar toolbar = AAppFrame.APP.xToolBar;
	private final ResourceMap resources = toolbar.resources;
	private JScrollPane scrollPaneSource;
	private JScrollPane scrollPaneTarget;

	/**
	 * Create the panel.
	 */
	public XToolBarPanel() {
		initComponents();
		customComponents();
	}

	/**
	 * Sets both list renderers, then fills the target list from the toolbars currently showing and
	 * the source list from every remaining action.
	 */
	private void customComponents() {
		// Catalog rows render as a dash prefix plus their text, so a catalog titled "File" shows
		// as "-----File". Actions show SHORT_DESCRIPTION, else NAME, passed through
		// String.valueOf, so a missing value yields "null". Anything else shows the "unknowAction"
		// resource.
		StringValue sv = new StringValue() {
			@Override
			public String getString(Object value) {
				if (value instanceof Icon) {
					return "";
				}
				if (value instanceof Catalog) {
					return new StringBuilder("-----")
							.append(((Catalog) value).getText()).toString();
				}
				if (value instanceof Action) {
					Action act = (Action) value;
					Object text = act.getValue(Action.SHORT_DESCRIPTION);
					if (text == null) {
						text = act.getValue(Action.NAME);
					}
					return String.valueOf(text);
				}
				return resources.getString("unknowAction", new Object[] {});
			}
		};
		// Catalog rows get no icon, which visually separates header rows from action rows.
		IconValue iv = new IconValue() {
			public Icon getIcon(Object value) {
				if (value instanceof Catalog) {
					return null;
				}
				Icon icon = (value instanceof Action ? (Icon) ((Action) value)
						.getValue(Action.SMALL_ICON) : SHAD_ICON);
				return icon == null ? SHAD_ICON : icon;
			}
		};
		// Clearing both models first means calling this again rebuilds both lists rather than
		// appending duplicates.
		modelSource.removeAllElements();
		listSource.setCellRenderer(new DefaultListRenderer(new MappedValue(sv,
				iv)));

		modelTarget.removeAllElements();
		listTarget.setCellRenderer(new DefaultListRenderer(new MappedValue(sv,
				iv)));

		// Collects every action already placed on a bar so the second loop can leave it out of the
		// source list; membership relies on the actions' equals and hashCode.
		Collection<Action> existsActions = new HashSet<Action>(32);
		for (Component compItm : toolbar.getComponents()) {
			// Only nested JToolBar children count as bars; any other component in the toolbar
			// container is ignored.
			if (!(compItm instanceof JToolBar)) {
				continue;
			}
			JToolBar bar = (JToolBar) compItm;
			// Each bar's header row comes from its "Catalog" client property and is added before
			// the bar's own actions, preserving the header-then-actions layout of the target list.
			Catalog barCatalog = (Catalog) bar.getClientProperty("Catalog");
			modelTarget.addElement(barCatalog);
			for (Component btnItm : bar.getComponents()) {
				if (!(btnItm instanceof AbstractButton)) {
					continue;
				}
				// Buttons without an Action have nothing to show and are left out of the target
				// list.
				Action btnAction = ((AbstractButton) btnItm).getAction();
				if (btnAction == null) {
					continue;
				}
				existsActions.add(btnAction);
				modelTarget.addElement(btnAction);
			}
		}

		// Source list = every non-null action from getAllActions, in that order, minus those found
		// on a bar.
		for (Action action : toolbar.getAllActions()) {
			if (action == null) {
				continue;
			}
			if (existsActions.contains(action)) {
				continue;
			}
			modelSource.addElement(action);
		}

		// Reapplies the current look and feel to the whole panel tree after the renderers have
		// been replaced.
		SwingUtilities.updateComponentTreeUI(this);

	}

	/**
	 * Builds the widgets and layout. Every button except Add Bar starts disabled, and the
	 * selection listeners enable them later.
	 */
	private void initComponents() {
		setLayout(new BorderLayout(0, 0));

		panelBottom = new JPanel();
		add(panelBottom, BorderLayout.SOUTH);

		btnOk = new JButton(resources.getString("btnOk", new Object[] {}));
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				do_btnOk_actionPerformed(e);
			}
		});
		panelBottom.add(btnOk);

		btnCancel = new JButton(resources
				.getString("btnCancel", new Object[] {}));
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				do_btnCancel_actionPerformed(e);
			}
		});
		panelBottom.add(btnCancel);

		panel = new JPanel();
		add(panel, BorderLayout.CENTER);

		btnMoveDown = new JButton(resources
				.getString("btnMdl", new Object[] {}));
		btnMoveDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				do_btnMoveDown_actionPerformed(e);
			}
		});
		btnMoveDown.setEnabled(false);

		btnAddBar = new JButton(resources.getString("btnAddBar", new Object[] {}));
		btnAddBar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				do_btnAddBar_actionPerformed(e);
			}
		});

		btnAddAction = new JButton(resources.getString("btnAddAct", new Object[] {}));
		btnAddAction.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				do_btnAddAction_actionPerformed(e);
			}
		});
		btnAddAction.setEnabled(false);

		btnDelAction = new JButton(resources
				.getString("btnDelAct", new Object[] {}));
		btnDelAction.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				do_btnDelAction_actionPerformed(e);
			}
		});
		btnDelAction.setEnabled(false);

		btnMoveUp = new JButton(resources
				.getString("btnMup", new Object[] {}));
		btnMoveUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				do_btnMoveUp_actionPerformed(e);
			}
		});
		btnMoveUp.setEnabled(false);

		scrollPaneSource = new JScrollPane();
		scrollPaneSource.setBorder(new TitledBorder(null, resources
				.getString("listSrcTitle", new Object[] {}),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));

		scrollPaneTarget = new JScrollPane();
		scrollPaneTarget.setBorder(new TitledBorder(null, resources
				.getString("listTgtTitle", new Object[] {}),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Horizontally: source list, a column of equal-width buttons, then the target list. Both
		// lists stretch, and the buttons keep their preferred height.
		GroupLayout gl_panel = new GroupLayout(panel);
		gl_panel.setHorizontalGroup(gl_panel.createParallelGroup(
				Alignment.LEADING).addGroup(
				gl_panel
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(scrollPaneSource, GroupLayout.DEFAULT_SIZE,
								171, Short.MAX_VALUE)
						.addGap(9)
						.addGroup(
								gl_panel.createParallelGroup(Alignment.LEADING,
										false)
										.addComponent(btnAddAction,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(btnDelAction,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(btnMoveUp,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(btnMoveDown,
												Alignment.TRAILING, 0, 0,
												Short.MAX_VALUE)
										.addComponent(btnAddBar, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(scrollPaneTarget, GroupLayout.DEFAULT_SIZE,
								179, Short.MAX_VALUE).addContainerGap()));
		gl_panel
				.setVerticalGroup(gl_panel
						.createParallelGroup(Alignment.TRAILING)
						.addGroup(
								gl_panel
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												gl_panel
														.createParallelGroup(
																Alignment.LEADING)
														.addComponent(
																scrollPaneTarget,
																GroupLayout.DEFAULT_SIZE,
																320,
																Short.MAX_VALUE)
														.addGroup(
																gl_panel
																		.createSequentialGroup()
																		.addGap(17)
																		.addComponent(
																				btnAddBar)
																		.addGap(48)
																		.addComponent(
																				btnAddAction)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				btnDelAction)
																		.addGap(18)
																		.addComponent(
																				btnMoveUp)
																		.addPreferredGap(
																				ComponentPlacement.RELATED)
																		.addComponent(
																				btnMoveDown)
																		.addPreferredGap(
																				ComponentPlacement.RELATED, 98,
																				Short.MAX_VALUE))
														.addComponent(
																scrollPaneSource,
																GroupLayout.DEFAULT_SIZE,
																320,
																Short.MAX_VALUE))
										.addContainerGap()));

		// The models are created inline here, which is why customComponents can only run after
		// this method.
		listTarget = new JXList(modelTarget = new DefaultListModel());
		listTarget.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				do_listTarget_mouseClicked(e);
			}
		});
		listTarget.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPaneTarget.setViewportView(listTarget);
		listTarget.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				do_listTarget_valueChanged(e);
			}
		});
		// Any key press on the target list re-evaluates the buttons, in addition to the selection
		// listener.
		listTarget.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				fireTargetBtnsAvail();
			}
		});

		listSource = new JXList(modelSource = new DefaultListModel());
		listSource.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				do_listSource_mouseClicked(e);
			}
		});
		listSource.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPaneSource.setViewportView(listSource);
		listSource.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				do_listSource_valueChanged(e);
			}
		});
		panel.setLayout(gl_panel);
	}

	/**
	 * Ignores intermediate events while a selection drag is still in progress, so the button state
	 * is only set on the final selection.
	 */
	protected void do_listSource_valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		btnAddAction.setEnabled(listSource.getSelectedValue() != null);
	}

	/**
	 * Disables Delete, Up and Down first, then re-enables them only for a real selection. With 5
	 * rows, index 0 enables Down but not Up, and index 4 enables Up but not Down, since 5 < 5 is
	 * false.
	 */
	private final void fireTargetBtnsAvail() {
		AppUIUtils.enableComponents(false, btnDelAction, btnMoveUp, btnMoveDown);
		Object selObj = listTarget.getSelectedValue();
		if (selObj == null) {
			return;
		}
		btnAddAction.setEnabled(listSource.getSelectedValue() != null);
		btnDelAction.setEnabled(true);
		int selIdx = listTarget.getSelectedIndex();
		btnMoveUp.setEnabled(selIdx > 0);
		btnMoveDown.setEnabled((selIdx + 1) < modelTarget.getSize());
	}

	protected void do_listTarget_valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		fireTargetBtnsAvail();
	}

	/**
	 * Inserts after the selected row. No selection gives -1 + 1 = 0, which appends; selecting row
	 * 2 inserts the new header at index 3.
	 */
	protected void do_btnAddBar_actionPerformed(ActionEvent e) {
		int selIdx = listTarget.getSelectedIndex() + 1;
		// Each new bar gets a fresh UID and a fixed default title.
		Catalog catalog = new Catalog(UID.get(), "工具栏");
		if ((selIdx == 0) || (selIdx > modelTarget.getSize())) {
			modelTarget.addElement(catalog);
		} else {
			modelTarget.add(selIdx, catalog);
		}
		listTarget.setSelectedValue(catalog, true);
		fireTargetBtnsAvail();
	}
	
	/**
	 * Moves the selected source action into the target list, using the same insert-after-selection
	 * rule as Add Bar, and selects it there.
	 */
	protected void do_btnAddAction_actionPerformed(ActionEvent e) {
		int srcIdx = listSource.getSelectedIndex();
		if (srcIdx < 0) {
			return;
		}
		Object item = modelSource.getElementAt(srcIdx);
		modelSource.removeElementAt(srcIdx);

		int tgtIdx = listTarget.getSelectedIndex() + 1;
		if ((tgtIdx == 0) || (tgtIdx > modelTarget.getSize())) {
			modelTarget.addElement(item);
		} else {
			modelTarget.add(tgtIdx, item);
		}

		listTarget.setSelectedValue(item, true);
		fireTargetBtnsAvail();
	}

	/**
	 * Removes the selected target row. Actions return to the end of the source list, while Catalog
	 * headers are simply dropped, leaving their actions under the preceding header.
	 */
	protected void do_btnDelAction_actionPerformed(ActionEvent e) {
		int selIdx = listTarget.getSelectedIndex();
		if (selIdx < 0) {
			return;
		}
		Object item = modelTarget.getElementAt(selIdx);
		modelTarget.removeElementAt(selIdx);

		if (!(item instanceof Catalog)) {
			modelSource.addElement(item);
		}
		
		// Selects the row just above the removed one; when row 0 was removed, no explicit
		// reselection is made.
		int preIdx = selIdx - 1;
		if (preIdx >= 0 && modelTarget.getSize() > 0) {
			listTarget.setSelectedValue(modelTarget.getElementAt(preIdx), true);
			fireTargetBtnsAvail();
		} else {
			fireTargetBtnsAvail();
		}
	}

	/**
	 * Relies on Up being enabled only when the selection index is above 0. For example, index 3 is
	 * removed and reinserted at 2.
	 */
	protected void do_btnMoveUp_actionPerformed(ActionEvent e) {
		int selIdx = listTarget.getSelectedIndex();
		Object item = modelTarget.getElementAt(selIdx);
		modelTarget.removeElementAt(selIdx);

		int tgtIdx = selIdx - 1;
		modelTarget.add(tgtIdx, item);

		listTarget.setSelectedValue(item, true);
		fireTargetBtnsAvail();
	}

	/**
	 * After removal the model is one shorter. With 5 rows and index 3 selected, the size becomes 4
	 * and tgtIdx is 4, so add(4) appends at the end, and index 4 is never reached because Down is
	 * disabled for the last row.
	 */
	protected void do_btnMoveDown_actionPerformed(ActionEvent e) {
		int selIdx = listTarget.getSelectedIndex();
		Object item = modelTarget.getElementAt(selIdx);
		modelTarget.removeElementAt(selIdx);

		int tgtIdx = selIdx + 1;
		if (tgtIdx > modelTarget.getSize()) {
			modelTarget.addElement(item);
		} else {
			modelTarget.add(tgtIdx, item);
		}

		listTarget.setSelectedValue(item, true);
		fireTargetBtnsAvail();
	}

	/**
	 * Walks the target list, starting a new group at each Catalog. Actions appearing before any
	 * Catalog get a freshly created default Catalog. For example, [A, Cat1, B, C] becomes {new:
	 * [A], Cat1: [B, C]}, and a header with no actions maps to an empty list. LinkedHashMap keeps
	 * the bar order.
	 */
	protected void do_btnOk_actionPerformed(ActionEvent e) {
		LinkedHashMap<Catalog, ArrayList<Action>> barActions = new LinkedHashMap<Catalog, ArrayList<Action>>(8);
		ArrayList<Action> catalogActions = null;
		Object item;
		Catalog catalog;
		for (int i = 0; i < modelTarget.getSize(); i++) {
			item = modelTarget.getElementAt(i);
			if (i == 0 && !(item instanceof Catalog)) {
				// Add a default "Catalog" if the first element
				// of target list model is not the instance of "Catalog"
				catalog = new Catalog(UID.get(), "工具栏");
				barActions.put(catalog, catalogActions = new ArrayList<Action>(8));
			} else if (item instanceof Catalog) {
				catalog = (Catalog) item;
				barActions.put(catalog, catalogActions = new ArrayList<Action>(8));
				continue;
			}
			// Reached for every non-Catalog row, including row 0 after the default group is
			// created; target rows are only Catalogs or Actions.
			catalogActions.add((Action) item);
		}

		toolbar.buildXToolbar(barActions);
		
		// Closes through the cancel handler, so the showDialog override also disposes the dialog
		// after OK.
		do_btnCancel_actionPerformed(e);
	}

	/**
	 * The base version only hides the panel; showDialog overrides it to close its dialog.
	 */
	protected void do_btnCancel_actionPerformed(ActionEvent e) {
		setVisible(false);
	}

	/**
	 * Blocks until closed, because the dialog is modal. The name identifies it for the
	 * session-state support attached next.
	 */
	public static final void showDialog(Window parent) {
		final JDialog dlg = new JDialog(parent, "自定义工具栏");
		dlg.setName("customizeToolbars");
		AppUIUtils.attachSessionable(dlg);
		dlg.setModal(true);
		// An anonymous subclass overrides cancel so that both OK and Cancel dispose this dialog.
		dlg.getContentPane().add(new XToolBarPanel() {
			@Override
			protected void do_btnCancel_actionPerformed(ActionEvent e) {
				dlg.setVisible(false);
				dlg.dispose();
			}
		});
		dlg.pack();
		GUIUtils.center(parent, dlg);
		dlg.setVisible(true);
	}
	/**
	 * A left double-click on a source row acts like Add Action.
	 */
	protected void do_listSource_mouseClicked(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1)return;
		if (e.getClickCount() != 2)return;
		
		// The handler ignores its event, so the id and command here only label the synthetic
		// event.
		do_btnAddAction_actionPerformed(new ActionEvent(listSource, 90909, "addAction"));
	}
	/**
	 * A left double-click on a target row acts like Delete, returning actions to the source list.
	 */
	protected void do_listTarget_mouseClicked(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1)return;
		if (e.getClickCount() != 2)return;
		
		do_btnDelAction_actionPerformed(new ActionEvent(listTarget, 90909, "delAction"));
	}
}
