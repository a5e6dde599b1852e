/*
 * Checks module loading and the menu bar's menu handling. The test compiles a FilesModule subclass
 * into the test classes directory, starts the app, and deletes the class file right after the
 * start. It expects a licence error and no loaded module. It then feeds a FilesPart to the menu
 * bar and toolbar directly, in start order, and checks where its menus, nested item and tool
 * action land. Later steps move menus relative to one another and check that a menu monitor sees a
 * mouse-opened menu only while registered.
 */
package appframe.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.tools.ToolProvider;

import net.fenvilin.appframe.AAppModule;
import net.fenvilin.appframe.IAppModule;
import net.fenvilin.appframe.XMenuBar;
import net.fenvilin.appframe.XMenuItem;
import net.fenvilin.appframe.XMenuMonitorListener;
import net.fenvilin.xswing.util.Catalog;

import org.junit.Test;

/**
 * Modules of the example: found by name, refused by the licence; module menus in XMenuBar and XToolBar; menu monitors.
 */
public class ExampleModulesTest {
	/**
	 * A module as an application hands it in: menu 文件 with the nested submenu 最近 / 更多, and a tool action. The
	 * class found by its name ("Module") is compiled next to this test's classes for this run only, so the other
	 * tests' starts don't meet the licence refusal.
	 */
	public static class FilesPart extends AAppModule {
		/**
		 * recent holds more as its only item, giving the two-level path recent.more that
		 * getMenuItems uses.
		 */
		final JMenu recent = new JMenu("最近"), more = new JMenu("更多");
		/**
		 * The action does nothing; only its identity is checked where it lands in the menu and in
		 * the toolbar.
		 */
		final Action open = new AbstractAction("打开") {
			public void actionPerformed(ActionEvent e) {
			}
		};

		public FilesPart() {
			super("files");
			recent.setName("recent");
			more.setName("more");
			recent.add(more);
			// The CATALOG value sends the action to a toolbar named 文件栏, which is looked up by
			// that name later.
			open.putValue("CATALOG", new Catalog("files", "文件栏"));
		}

		protected void doInitialize(List<IAppModule> allModules) {
		}

		public List<XMenuItem> getMenuItems() {
			// The first item hangs recent under the root menu fileMenu|文件. The second uses the
			// dotted path .recent.more, matching the names set on the submenus, to place open
			// inside more.
			return Arrays.asList(new XMenuItem("fileMenu|文件", recent), new XMenuItem("fileMenu|文件.recent.more", open));
		}
	}

	@Test
	public void modulesMenusAndMonitors() throws Exception {
		// The directory holding this test's compiled classes; the generated class is written there
		// so the start can find it on the class path.
		File classes = new File(FilesPart.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File source = new File(Files.createTempDirectory("module").toFile(), "FilesModule.java");
		Files.write(source.toPath(), "package appframe.example; public class FilesModule extends ExampleModulesTest.FilesPart {}".getBytes());
		// The surefire class path is used when present, otherwise java.class.path. The classes
		// directory comes first so the compiler resolves FilesPart.
		String path = classes + File.pathSeparator + System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// Any result other than 0 means compilation failed.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), "-cp", path, source.getPath()));
		final ExampleAppFrame app;
		try {
			app = ExampleAppTestSupport.start(null);
		} finally {
			// Deleted in finally, even if the start fails, so later starts in the same run don't
			// find the module.
			new File(classes, "appframe/example/FilesModule.class").delete();
		}
		// the module class is found, the licence stand-in refuses it: error dialog, no module loads.
		String refusal = ExampleAppTestSupport.startupMessages.toString();
		assertTrue(refusal, refusal.contains("验证软件许可证出错") && refusal.contains("no licence"));
		assertTrue(app.getModules().isEmpty());
		final XMenuBar bar = app.xMenuBar;
		// -1 from indexOf means no menu named fileMenu.
		assertEquals(-1, indexOf(bar, "fileMenu"));

		// the menus and tool items a loaded module gets (in the start's order): its root menu first, nested paths resolved.
		final FilesPart module = new FilesPart();
		ExampleAppTestSupport.onEdt(() -> {
			// The order onLoad, onLoaded, then onStarted repeats the order a start uses.
			bar.onLoad(module);
			bar.onLoaded();
			app.xToolBar.onStarted();
		});
		assertEquals(0, indexOf(bar, "fileMenu"));
		// The root menu lands at index 0 with recent as its first item. recent keeps a single
		// item, so open went into more and not into recent.
		assertSame(module.recent, bar.getMenu(0).getItem(0));
		assertEquals(1, module.recent.getItemCount());
		assertSame(module.open, module.more.getItem(0).getAction());
		JToolBar files = (JToolBar) FeatureTestSupport.find(app.xToolBar, JToolBar.class, t -> "文件栏".equals(t.getName()));
		assertSame(module.open, ((javax.swing.AbstractButton) files.getComponent(0)).getAction());

		// a menu of the bar moved right after, or before, a menu behind it lands next to that menu.
		final JMenu edit = new JMenu("编辑");
		edit.setName("editMenu");
		ExampleAppTestSupport.onEdt(() -> {
			// Trace: with file at 0 and tool at 1, edit is inserted at 1 and tool moves to 2.
			// Moving file after edit then gives edit 0, file 1.
			bar.insertJMenuBefore(edit, XMenuBar.id_toolMenu);
			bar.insertJMenuAfter(bar.getMenu(0), "editMenu");
		});
		assertEquals(Arrays.asList(0, 1), Arrays.asList(indexOf(bar, "editMenu"), indexOf(bar, "fileMenu")));
		// edit already sits directly before the tool menu. Re-inserting it must leave it at 1 with
		// tool at 2, not shift it by its own removal.
		ExampleAppTestSupport.onEdt(() -> bar.insertJMenuBefore(edit, XMenuBar.id_toolMenu));
		assertEquals(Arrays.asList(1, 2), Arrays.asList(indexOf(bar, "editMenu"), indexOf(bar, XMenuBar.id_toolMenu)));

		// a monitor added, then removed, after the start is told of the menus, which still open by mouse.
		final List<JMenuItem> seen = new ArrayList<JMenuItem>();
		final XMenuMonitorListener monitor = seen::add;
		final JMenu tools = bar.getToolMenu();
		// Runs once with the monitor added and once after it is removed; the menu must open by
		// mouse both times.
		for (final boolean add : new boolean[] { true, false }) {
			assertTrue(ExampleAppTestSupport.onEdt(() -> {
				if (add) {
					bar.addXMenuMonitorListener(monitor);
				} else {
					bar.removeXMenuMonitorListener(monitor);
				}
				mouse(tools, MouseEvent.MOUSE_ENTERED);
				mouse(tools, MouseEvent.MOUSE_PRESSED);
				boolean opened = tools.isSelected();
				// Closes the opened menu so the second pass starts from a closed state.
				MenuSelectionManager.defaultManager().clearSelectedPath();
				return opened;
			}));
		}
		// Only the first pass reported the tool menu, and only once.
		assertEquals(Arrays.asList(tools), seen);
	}

	private static int indexOf(XMenuBar bar, String name) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (name.equals(bar.getMenu(i).getName())) {
				return i;
			}
		}
		return -1;
	}

	private static void mouse(JMenu menu, int id) {
		// Coordinates 5,5 inside the menu, click count 1, not a popup trigger, left button.
		menu.dispatchEvent(new MouseEvent(menu, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	}
}
