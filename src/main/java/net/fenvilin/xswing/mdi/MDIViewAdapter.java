/*
 * Implements every MDIViewListener callback with an empty body, so a subclass overrides only the
 * events it cares about; being abstract, it can only be used through a subclass.
 */
package net.fenvilin.xswing.mdi;

public abstract class MDIViewAdapter implements MDIViewListener {
	public void MDIViewActiviated(MDIViewEvent e) {
		;
	}

	public void MDIViewDeactivited(MDIViewEvent e) {
		;
	}

	public void MDIViewOpened(MDIViewEvent e) {
		;
	}

	public void MDIViewClosed(MDIViewEvent e) {
		;
	}

	public void MDIViewIconified(MDIViewEvent e) {
		;
	}

	public void MDIViewRestored(MDIViewEvent e) {
		;
	}

	public void MDIViewMaximized(MDIViewEvent e) {
		;
	}

	public void MDIViewClosing(MDIViewEvent e) {
		;
	}
}
