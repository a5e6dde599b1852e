/*
 * Wraps a progress status bar and a content area in one panel that can swap the content for a
 * blocking log view while a task runs. The bar sits north or south, and the center is a CardLayout
 * holding a body card and a block card. The add, remove and setLayout overrides send client
 * components into the body card's panel. xProgressStart shows the block card and can tie
 * cancellation to closing the host window. process formats timestamped lines for both the bar and
 * the block view, and stop returns to the body card and can remove the bar;
 * processSwingProgressAction runs an action between start and stop on a SwingWorker.
 */
package net.fenvilin.xswing.progress;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;
import java.awt.MenuComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import net.fenvilin.commons.DateUtils;
import net.fenvilin.commons.IProgress;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.xswing.util.IUserExperience;
import net.fenvilin.xswing.util.XSwingUtils;

public class XSwingProgressPanel extends JPanel implements ISwingProgress,IProgressCancelListener {
	protected final IUserExperience userExperience;
	private final boolean statusBarOnTop;
	private XSwingProgressBar progressStatusBar;
	//--------- for IProgressBlockPanel ----------------
	private JPanel containerPanel;
	private CardLayout containerLayout;
	private JPanel extContentPanel;
	/**
	 * Keys under which the body and block cards are registered in containerPanel;
	 * containerLayout.show switches cards by these strings.
	 */
	private static final String CARD_BODY = "CARD_MAIN" ;
	private static final String CARD_BLOCK = "CARD_BLOCK" ;
	/**
	 * Built by createBlockPanel; while a blocking run is active it is also a component listener on
	 * containerPanel, and it receives the same messages as the bar.
	 */
	private IProgressBlockPanel blockPanel;
	/**
	 * Create the panel.
	 */
	public XSwingProgressPanel(final IUserExperience userExperience ) {
		// The status bar goes at the bottom.
		this(userExperience,false);
	}

	/**
	 * Create the panel.
	 */
	public XSwingProgressPanel(final IUserExperience userExperience , boolean statusBarOnTop) {
		// The JPanel constructor installs this BorderLayout through the overridden setLayout,
		// which passes it to this panel because extContentPanel is still null.
		super(new BorderLayout());
		this.userExperience = userExperience ;
		this.statusBarOnTop = statusBarOnTop ;
	    // Runs after the field initializers, so progressBlockable is already true and both close
	    // adapters exist.
	    initPanel();
	}
	
	private void initPanel() {
		// Order matters: extContentPanel stays null until initExtContentPanel returns, so the adds
		// before then reach this panel itself through addImpl.
		containerPanel = new JPanel( containerLayout = new CardLayout() );
		progressStatusBar = new XSwingProgressBar();
		add(progressStatusBar, statusBarOnTop?BorderLayout.NORTH:BorderLayout.SOUTH);
	    // The panel registers itself with the bar, so the bar's cancel control ends in
	    // stop(canceled) through xProgressCanceled.
	    addProgressCancelListener(this);
		// Must follow the creation of the bar, because the default block panel is given the bar.
		blockPanel = createBlockPanel() ;
		containerPanel.add( blockPanel.getBlockComponent() , CARD_BLOCK );
		// If an override does not add its panel under cardName, show(CARD_BODY) finds no card and
		// the first card added, the block card, stays visible.
		extContentPanel = initExtContentPanel(containerPanel, CARD_BODY);
		add(containerPanel, BorderLayout.CENTER);
		// Without this call, CardLayout would show the block card, because it was added first.
		containerLayout.show(containerPanel, CARD_BODY);
	}
	
	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are
	 * initialized. The returned panel becomes the target of every redirected add, remove and
	 * setLayout.
	 */
	protected JPanel initExtContentPanel(final JPanel containerPanel,final String cardName) {
		JPanel panel = new JPanel(new BorderLayout());
		containerPanel.add(panel ,  cardName);
		return panel;
	}

 	/**
 	 * Holds the components that callers add to this panel.
 	 */
 	public final JPanel getExtContentPanel() {
		return extContentPanel;
	}

	public final XSwingProgressBar getProgressStatusBar() {
		return progressStatusBar;
	}

	/**
	 * After construction, a new layout goes to the content panel, so this panel keeps its
	 * BorderLayout for the bar and the cards.
	 */
	@Override
	public final void setLayout(LayoutManager mgr) {
		if(extContentPanel==null){
			super.setLayout(mgr);
			return;
		}
		extContentPanel.setLayout(mgr);
	}
	/**
	 * Every Container.add variant ends here, so only the bar and containerPanel become direct
	 * children. Anything else lands in extContentPanel with the same constraints and index.
	 */
	@Override
	protected final void addImpl(Component comp, Object constraints, int index) {
		if(comp==progressStatusBar || comp == containerPanel){
			super.addImpl(comp, constraints, index);
			return;
		}
		extContentPanel.add(comp, constraints, index);
	}
	/**
	 * The index is first looked up among this panel's own children. Only when it names neither the
	 * bar nor containerPanel, or lies past them so getComponent throws, is it applied to
	 * extContentPanel's children.
	 */
	@Override
	public final void remove(int index) {
		try{
			Component comp = getComponent(index);
			if(comp==progressStatusBar || comp == containerPanel) {
				super.remove(index);
				return ;
			}
		}catch(ArrayIndexOutOfBoundsException e){ }
		extContentPanel.remove(index);
	}
	/**
	 * Null is ignored. If the popup's parent is the bar or containerPanel, that parent is removed
	 * from this panel. Otherwise, including when the cast fails, the popup is handed to
	 * extContentPanel.
	 */
	@Override
	public final void remove(MenuComponent popup) {
		if( popup == null )
			return;
		try{
			Component comp = (Component) popup.getParent(); 
			if(comp==progressStatusBar || comp == containerPanel) {
				super.remove(comp);
				return ;
			}
		}catch(Exception e ){ }
		extContentPanel.remove(popup);
	}
	/**
	 * Clears only the content panel; the bar and the card container stay.
	 */
	@Override
	public final void removeAll() {
		extContentPanel.removeAll();
	}

	/**
	 * Hook for a different block view. It runs during construction, before extContentPanel exists.
	 */
	protected IProgressBlockPanel createBlockPanel() {
		return new BlockLogPanel(userExperience,progressStatusBar);
	}

	/**
	 * Listeners are held by the bar, which fires them when its cancel control is used.
	 */
	@Override
	public void addProgressCancelListener(final IProgressCancelListener cancelListener) {
		progressStatusBar.addProgressCancelListener(cancelListener);
	}
	@Override
	public void removeProgressCancelListener(final IProgressCancelListener cancelListener) {
		progressStatusBar.removeProgressCancelListener(cancelListener);
	}
	/**
	 * Reached from the bar's cancel control and from both close adapters. Closing a window fires
	 * closing and then closed, so stop can run twice.
	 */
	@Override
	public void xProgressCanceled() {
		this.stop(IProgress.EStopType.canceled);
	}
	
	/**
	 * The stop state lives in the bar.
	 */
	public boolean isProgressCanceled(){
		if( progressStatusBar.stopState() == IProgress.EStopType.canceled )
			return true;
		else 
			return false;
	}
	public void setProgressCancelable(boolean cancelable) {
		progressStatusBar.setProgressCancelable(cancelable);
	}
	public boolean isProgressCancelable() {
		return progressStatusBar.isProgressCancelable();
	}

	
	/**
	 * When false, a run leaves the body card visible, hooks no close listeners, and sends messages
	 * only to the bar.
	 */
	private boolean progressBlockable = true ;
	public void setProgressBlockable(boolean progressBlockable) {
		this.progressBlockable = progressBlockable;
	}
	public boolean isProgressBlockable() {
		return progressBlockable;
	}

	/**
	 * A single instance, so the remove-then-add in xProgressStart never registers it twice across
	 * repeated runs; the same holds for cancelOnIFrmClose.
	 */
	private final WindowAdapter cancelOnWinClose = new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
			xProgressCanceled();
		}
		@Override
		public void windowClosed(WindowEvent e) {
			xProgressCanceled();
		}
	}; 
	private final InternalFrameAdapter cancelOnIFrmClose = new InternalFrameAdapter() {
		@Override
		public void internalFrameClosing(InternalFrameEvent e) {
			xProgressCanceled();
		}
		@Override
		public void internalFrameClosed(InternalFrameEvent e) {
			xProgressCanceled();
		}
	}; 
	/**
	 * Read only when progressBlockable is true; defaults to false.
	 */
	private boolean cancelOnWindowClosing ;
	/**
	 * The component that fired the starting event; stop gives focus back to it after hiding the
	 * bar.
	 */
	private Component oldFocusOwner;
	public void setCancelOnWindowClosing(boolean cancelOnWindowClosing) {
		this.cancelOnWindowClosing = cancelOnWindowClosing;
	}
	public boolean isCancelOnWindowClosing() {
		return cancelOnWindowClosing;
	}
	
	@Override
	public void xProgressStart(final AWTEvent evt) {
		// Called from a worker: the panel is changed on the event thread, and the worker waits.
		if( !SwingUtilities.isEventDispatchThread() ) {
			XSwingUtils.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					xProgressStart(evt);
				}
			});
			return;
		}
		// Removing before adding keeps blockPanel registered once when runs repeat.
		if(progressBlockable) {
			containerPanel.removeComponentListener(blockPanel);
			containerPanel.addComponentListener(blockPanel);
			// The root pane's parent is the top-level Window or the JInternalFrame that hosts this
			// panel.
			Container rootCont = this.getRootPane().getParent(); 
			if( cancelOnWindowClosing ) {
				if( rootCont instanceof Window ){
					Window window = (Window) rootCont; 
					window.removeWindowListener(cancelOnWinClose);
					window.addWindowListener( cancelOnWinClose );
				} else if( rootCont instanceof JInternalFrame ) {
					JInternalFrame interFrame = (JInternalFrame) rootCont ;
					interFrame.removeInternalFrameListener(cancelOnIFrmClose);
					interFrame.addInternalFrameListener(cancelOnIFrmClose);
				}
			}
			containerLayout.show(containerPanel, CARD_BLOCK);
		}
		// This matches the condition under which stop removes the bar, so the bar is put back only
		// when an earlier stop could have taken it out.
		if( userExperience != null && userExperience.getUserExperience("XSwingProgressBar.autoHideOnStop", true)  )
			add(progressStatusBar, statusBarOnTop?BorderLayout.NORTH:BorderLayout.SOUTH);
		progressStatusBar.xProgressStart(evt);
		// Only a Component source can take focus back later.
		if( evt != null && evt.getSource() instanceof Component ){
			this.oldFocusOwner = (Component) evt.getSource();
		}
	}

	/**
	 * The bar stays in the layout and is only hidden.
	 */
	public final void hideXProgressStatusBar() {
		progressStatusBar.setVisible(false);
	}

	@Override
	public void setCount(int maxStep) {
		progressStatusBar.setCount(maxStep);
	}

	@Override
	public synchronized void xProgressIndeterminate(boolean indeterminate) {
		progressStatusBar.xProgressIndeterminate(indeterminate);
	}

	/**
	 * For example, process("copied ", 3) gives "[MM-dd HH:mm:ss] copied 3" plus CRLF, while
	 * process("no_r_n", "a", "b") gives "[HH:mm:ss]ab". A null or empty args yields just the
	 * timestamp and CRLF.
	 */
	@Override
	public void process(final Object... args) {
		StringBuilder buf = new StringBuilder();
		// a leading "no_r_n" marker: short timestamp, marker skipped, no line break
		if( args == null || args.length <=0 || !"no_r_n".equals(args[0]) ){
			buf.append(DateUtils.nowDate("'['MM-dd HH:mm:ss'] '"));
			for( Object arg : args == null ? new Object[0] : args )
				buf.append( String.valueOf( arg ) );
			buf.append("\r\n");
		} else {
			buf.append(DateUtils.nowDate("'['HH:mm:ss']'"));
			for( int i = 1, n=args.length; i < n  ; i++ ){
				buf.append(String.valueOf(args[i]));
			}
		}
		String msg = buf.toString();
		// The same text goes to the bar and, when blocking, to the block log.
		progressStatusBar.process(msg);
		if(progressBlockable)
			blockPanel.process(msg);
	}

	@Override
	public void process(int stepNum ,final Object... args) {
		int maxStep = progressStatusBar.getCount();
		// Both ends are inclusive. With a count of 10, steps 0 to 10 are accepted, and -1 or 11
		// throws.
		if(stepNum >= 0 && stepNum <= maxStep ) {
			String tmpTxt = StringsUtils.u(args);
			StringBuilder buf = new StringBuilder(tmpTxt.length()+30);
			// With a count of 10, step 3 of "copy" becomes "(3/10) [MM-dd HH:mm:ss] copy" plus
			// CRLF; the 30 spare characters leave room for this prefix.
			buf.append('(').append(stepNum).append('/').append(maxStep).append(") ").append(DateUtils.nowDate("'['MM-dd HH:mm:ss'] '"));
			buf.append( tmpTxt ).append("\r\n");
			String msg = buf.toString();
			progressStatusBar.process(stepNum ,new Object[] { msg });
			if(progressBlockable) {
				blockPanel.process(stepNum,new Object[] { msg });
			}
		} else 
			throw new IllegalArgumentException("The giving stepNum:" + stepNum +" is out of range [0~" + maxStep + "]");
	}

	@Override
	public void stop(final EStopType stopType) {
		if( !SwingUtilities.isEventDispatchThread() ) {
			XSwingUtils.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					stop(stopType);
				}
			});
			return;
		}
		// The bar records the stop type first, so stopState already reports it.
		progressStatusBar.stop(stopType);
		if( progressBlockable )
			containerLayout.show(containerPanel, CARD_BODY);
		// Removed even when the run was not blocking; removing an unregistered listener does
		// nothing.
		containerPanel.removeComponentListener(blockPanel);
		if( this.userExperience != null 
			&& this.userExperience.getUserExperience("XSwingProgressBar.autoHideOnStop", true)  
			){
			// The bar is hidden at once, while its removal and the focus return wait for a later
			// event-thread task.
			progressStatusBar.setVisible(false);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					progressStatusBar.setVisible(false);
					remove( progressStatusBar );
					// Gives focus back to the component whose event started the run.
					if(oldFocusOwner!=null)
						oldFocusOwner.requestFocus();
				}
			});
		}
	}

	/**
	 * The bar stores the stop state for this panel.
	 */
	@Override
	public EStopType stopState() {
		return progressStatusBar.stopState();
	}

	/**
	 * The action runs on the SwingWorker thread, not the event thread. An exception from it is
	 * printed, and the finally block marks it finished unless it was canceled.
	 */
	public final void processSwingProgressAction( final ActionEvent event , final ActionListener action ) {
		SwingWorker<Void,Void> swingWorker = new SwingWorker<Void,Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				try {
					// From the worker thread this waits on invokeAndWait, so the block card is
					// showing before the action runs.
					xProgressStart(event);
					action.actionPerformed(event);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// A run canceled while the action ran keeps its canceled state. Every other
					// end, including an exception, is marked finished.
					if( ISwingProgress.EStopType.canceled != stopState() ){
						stop(ISwingProgress.EStopType.finished);
					}
				}
				return null;
			}
		};
		// Returns at once; the worker's result is never read.
		swingWorker.execute();
	}

	/**
	 * The bar shows the confirmation and returns its answer.
	 */
	@Override
	public IProgress.EAskConfirmType askConfirm(boolean forMulti,String confirmMsg) {
		return progressStatusBar.askConfirm(forMulti, confirmMsg);
	}
	
}
