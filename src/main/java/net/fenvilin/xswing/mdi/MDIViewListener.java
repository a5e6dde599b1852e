/*
 * Declares eight callbacks, each taking an MDIViewEvent; implementers must define all of them or
 * extend MDIViewAdapter, which leaves each one empty.
 */
package net.fenvilin.xswing.mdi;

public interface MDIViewListener {
	public void MDIViewActiviated(MDIViewEvent e);

	public void MDIViewDeactivited(MDIViewEvent e);

	public void MDIViewOpened(MDIViewEvent e);

	public void MDIViewClosed(MDIViewEvent e);

	public void MDIViewIconified(MDIViewEvent e);

	public void MDIViewRestored(MDIViewEvent e);

	public void MDIViewMaximized(MDIViewEvent e);

	public void MDIViewClosing(MDIViewEvent e);
}
