/*
 * Helpers shared by the feature tests. click queues a main-menu click on the event thread, await
 * polls all windows on the event thread until a showing component matches, and find searches a
 * component tree depth-first. localStorage and storedExperience reach the running app through the
 * static AAppFrame.APP, so they need a started app.
 */
package appframe.example;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import net.fenvilin.appframe.AAppFrame;

/**
 * Menu clicks and component look-ups for the tests of the example's features.
 */
final class FeatureTestSupport {
	/** Clicks menu / item of the main menu bar, later on the event thread (it may open a modal dialog). */
	static void click(final String menu, final String item) {
		// invokeLater rather than a synchronous call, so the caller is not held up by whatever the
		// item opens. An AssertionError here is thrown on the event thread, not in the test.
		EventQueue.invokeLater(() -> {
			JMenuBar bar = AAppFrame.APP.xFrame.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				JMenu m = bar.getMenu(i);
				// Only items of a menu whose text equals menu are scanned, and the first item with
				// matching text is clicked. getItem gives null for entries that are not menu
				// items, such as separators.
				for (int j = 0; menu.equals(m.getText()) && j < m.getItemCount(); j++) {
					JMenuItem it = m.getItem(j);
					if (it != null && item.equals(it.getText())) {
						it.doClick(0);
						return;
					}
				}
			}
			throw new AssertionError("no menu item " + menu + " / " + item);
		});
	}

	/** Waits for a showing component of the type that passes the test, in any window. */
	static <T extends Component> T await(Class<T> type, Predicate<T> test) throws Exception {
		// Polls every 50 ms for up to 20 seconds, running each search on the event thread.
		long deadline = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < deadline) {
			T found = ExampleAppTestSupport.onEdt(() -> {
				for (Window w : Window.getWindows()) {
					T t = find(w, type, test);
					if (t != null) {
						return t;
					}
				}
				return null;
			});
			if (found != null) {
				return found;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no showing " + type.getSimpleName());
	}

	static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
		// A component matches only while showing, so hidden pages and closed windows are skipped.
		// The component is checked before its children, so the first match in pre-order wins.
		if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c))) {
			return type.cast(c);
		}
		// Non-containers have no children to search.
		for (Component k : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T t = find(k, type, test);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static File localStorage() {
		return AAppFrame.APP.context.getLocalStorage().getDirectory();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> storedExperience() throws Exception {
		// The cast is unchecked: whatever load returns for this file is taken to be a map.
		return (Map<String, Object>) AAppFrame.APP.context.getLocalStorage().load("user.Experience.xml");
	}

	private FeatureTestSupport() {
	}
}
