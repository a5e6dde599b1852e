/*
 * Provides the upgrade dialog's content in two cards: one states the current version, the other
 * shows a newer release's version, time and description. The check and upgrade buttons run their
 * handlers in the background through the panel's progress support. Each handler pushes its
 * component changes to the event thread with invokeAndWait. Subclasses supply getLatestVerInfo and
 * upgradeToLatest, and AppUpgradeAction calls these and the check handler from its timer task. The
 * upgrade button stays disabled until a check returns a release.
 */
package net.fenvilin.appframe.upgrade;

import java.awt.AWTEvent;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.commons.DateUtils;
import net.fenvilin.commons.GUIUtils;
import net.fenvilin.commons.Version;
import net.fenvilin.xswing.JMessage;
import net.fenvilin.xswing.panel.JXContentPanel;
import net.fenvilin.xswing.progress.XSwingProgressAction;
import net.fenvilin.xswing.progress.XSwingProgressPanel;
import net.fenvilin.xswing.util.XSwingUtils;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXPanel;

/**
 * 检查版本信息和提示升级界面.
 * <br>子类必需重写方法 {@link #getLatestVerInfo()}, {@link #upgradeToLatest()}
 * <br>可选重写 {@link #initExtContentPanel(JPanel, String)}和 {@link #do_btnCancel_actionPerformed(ActionEvent)}.
 */
@SuppressWarnings("serial")
public abstract class AAppUpgradePanel extends XSwingProgressPanel implements IAppUpgradeWorker {

    protected final JLabel lblLatestVersion = new JLabel();
    protected final JTextField fldVer = new JTextField();
    protected final JLabel lblRelTime = new JLabel();
    protected final JTextField fldTime = new JTextField();
    protected final JScrollPane scrollPane = new JScrollPane();
    protected final JTextPane txtDesc = new JTextPane();

    /**
     * Public so that AppUpgradeAction can attach its own listener that closes the dialog.
     */
    public final JButton btnCancel = new JButton();
    protected final JButton btnCheckUpdate = new JButton();
    protected final JButton btnUpdateToLatest = new JButton();
    protected final JLabel lblLblinfo = new JLabel();

    /**
     * Parsed once at construction and returned by getCurrentVersion.
     */
    protected Version currentVersion;

    /** 应用资源 */
    protected final ResourceMap resources = AAppFrame.APP.context.getResourceMap(getClass(), AAppUpgradePanel.class);

    /**
     * Assigned only in initExtContentPanel and read by initComponents and the handlers, so that
     * override must run before initComponents. It has no initializer, so a value set during the
     * superclass constructor is not overwritten afterwards.
     */
    private JXContentPanel contentPanel;

    public AAppUpgradePanel() {
	super(AAppFrame.APP);

	// Reads the application's own version resource, not this panel's bundle.
	currentVersion = Version.valueOf(AAppFrame.APP.resources.getString("Application.version", new Object[0]));
	lblLatestVersion.setText(resources.getString("AAppUpgradePanel.0"));
	lblRelTime.setText(resources.getString("AAppUpgradePanel.1"));
	btnCancel.setText(resources.getString("AAppUpgradePanel.2"));
	btnCheckUpdate.setText(resources.getString("AAppUpgradePanel.3"));
	btnUpdateToLatest.setText(resources.getString("AAppUpgradePanel.4"));
	// The current version fills the format slot of the info label on the first card.
	lblLblinfo.setText(resources.getString("AAppUpgradePanel.5", currentVersion.toString()));

	// Both the check and upgrade listeners hand their handler to the progress action's background
	// work, so the handlers must not touch components directly.
	btnCheckUpdate.addActionListener(new XSwingProgressAction(this) {
	    @Override
	    protected void workInBackground(AWTEvent e) {
		do_btnCheckUpdate_actionPerformed((ActionEvent)e);
	    }
	});

	// Runs alongside any listener a caller adds, such as the one AppUpgradeAction attaches to
	// close the dialog.
	btnCancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		do_btnCancel_actionPerformed(e);
	    }
	});
	setName("AppUpgradePanel");
	btnUpdateToLatest.addActionListener(new XSwingProgressAction(this) {

	    @Override
	    protected void workInBackground(AWTEvent e) {
		do_btnUpdateToLatest_actionPerformed((ActionEvent)e);
	    }
	});
	// Enabled only by a check that finds a release, and disabled again at the start of each check.
	btnUpdateToLatest.setEnabled(false);
	fldTime.setEditable(false);
	fldTime.setColumns(10);
	fldVer.setEditable(false);
	fldVer.setColumns(10);

	initComponents();
    }

    /**
     * 根据cardName创建内容面板并加入容器.
     * 
     * @param containerPanel
     * @param cardName
     * @return 根据cardName创建的面板
     */
    @Override
    protected JPanel initExtContentPanel(JPanel containerPanel, String cardName) {
	// The returned center panel is where the superclass places this card's content; the header and
	// bottom buttons come from the surrounding content panel.
	contentPanel = new JXContentPanel();
	containerPanel.add(contentPanel, cardName);
	return contentPanel.center;
    }

    private void initComponents() {
	/* 取消按钮一直不可用 */
	setProgressCancelable(false);

	contentPanel.top.setTitle("软件更新");
	contentPanel.top.setDescription("检测最新版本并立即更新!");
	contentPanel.top.setIcon(GUIUtils.loadIcon("/images/icons/update.png"));

	contentPanel.addBottomRight(btnCheckUpdate);
	contentPanel.addBottomRight(btnUpdateToLatest);
	contentPanel.addBottomRight(btnCancel);

	// Card "panel1" holds the current-version label, and "panel2" holds the release details;
	// handlers switch cards by these names.
	final CardLayout cardLayout = new CardLayout(0, 0);
	final JXPanel centerPanel = contentPanel.center;
	centerPanel.setLayout(cardLayout);

	JPanel infoPanel = new JPanel();
	FlowLayout flowLayout = (FlowLayout) infoPanel.getLayout();
	flowLayout.setAlignment(FlowLayout.LEFT);
	centerPanel.add(infoPanel, "panel1");

	infoPanel.add(lblLblinfo);

	final JPanel descPanel = new JPanel();
	centerPanel.add(descPanel, "panel2");

	scrollPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
	    resources.getString("AAppUpgradePanel.10"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

	txtDesc.setEditable(false);
	scrollPane.setViewportView(txtDesc);

	// Starts on the current-version card until a check finds a release.
	cardLayout.show(centerPanel, "panel1");
	GroupLayout descLayout = new GroupLayout(descPanel);
	// The description area prefers 410 wide and the version and time fields 115 and 138, with 18
	// between them; all three can stretch without limit.
	descLayout.setHorizontalGroup(
		descLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(descLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(descLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 410, Short.MAX_VALUE)
						.addGroup(descLayout.createSequentialGroup()
								.addComponent(lblLatestVersion)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(fldVer, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
								.addGap(18)
								.addComponent(lblRelTime)
								.addPreferredGap(ComponentPlacement.RELATED)
								.addComponent(fldTime, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)))
				.addContainerGap()));
	// Version and time sit on one baseline row above the description, which prefers 92 high and
	// takes any extra height.
	descLayout.setVerticalGroup(
		descLayout.createParallelGroup(Alignment.LEADING)
			.addGroup(descLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(descLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(lblLatestVersion)
						.addComponent(fldVer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblRelTime)
						.addComponent(fldTime, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
				.addContainerGap()));
	descPanel.setLayout(descLayout);
    }

    /**
     * Returns the version parsed in the constructor; the timer task uses it in its confirmation
     * text.
     */
    @Override
    public Version getCurrentVersion() {
	return currentVersion;
    }

    /* 是否手动检查 */
    private boolean manualChecker;

    /**
     * @param manualChecker 是否手动检查
     */
    public void setManualChecker(boolean manualChecker) {
	this.manualChecker = manualChecker;
    }

    /**
     * @return 是否手动检查
     */
    public boolean isManualChecker() {
	return this.manualChecker;
    }

    /**
     * Runs in a background thread; the check stays there, and the components are changed on the
     * event thread, in this order.
     */
    protected void do_btnCheckUpdate_actionPerformed(ActionEvent e) {
	// The event is not read, so AppUpgradeAction passes null; the button is disabled first so
	// stale release details cannot be acted on while the check runs.
	XSwingUtils.invokeAndWait(new Runnable() {
	    public void run() {
		btnUpdateToLatest.setEnabled(false);
	    }
	});
	setManualChecker(true);
	// Blocks this background thread; the interface's contract is that null means no update is
	// needed.
	final LatestVerInfo info = getLatestVerInfo();
	if (info == null) {
	    // Reports the result and falls back to the current-version card, so an earlier release
	    // view is not left showing.
	    JMessage.showInfoMessage(this, resources.getString("AAppUpgradePanel.12"));
	    XSwingUtils.invokeAndWait(new Runnable() {
		public void run() {
		    ((CardLayout) contentPanel.center.getLayout()).show(contentPanel.center, "panel1");
		}
	    });
	    return;
	}
	XSwingUtils.invokeAndWait(new Runnable() {
	    public void run() {
		fldVer.setText(info.productVersion.toString());
		fldTime.setText(DateUtils.formatDateTime(info.releaseTime));
		// A null description is shown as empty text rather than passed to the text pane.
		txtDesc.setText(info.getDescription() == null ? "" : info.getDescription());

		((CardLayout) contentPanel.center.getLayout()).show(contentPanel.center, "panel2");
		// Enabled last, only after the release details are on screen.
		btnUpdateToLatest.setEnabled(true);
	    }
	});
    }

    /**
     * Shows the details card, on the event thread, before the upgrade starts in this background
     * thread.
     */
    protected void do_btnUpdateToLatest_actionPerformed(ActionEvent e) {
	// Switches to the details card and waits for it before calling upgradeToLatest on this
	// background thread.
	XSwingUtils.invokeAndWait(new Runnable() {
	    public void run() {
		((CardLayout) contentPanel.center.getLayout()).show(contentPanel.center, "panel2");
	    }
	});
	upgradeToLatest();
    }

    /**
     * An empty hook for subclasses; the dialog is closed by AppUpgradeAction's own listener, not
     * here.
     */
    protected void do_btnCancel_actionPerformed(ActionEvent e) {
    }
}
