/*
 * Checks the home view and the workspace handling through the app frame. The test opens the home
 * from the Help menu, saves a workspace and reads the workspaces XML back from local storage. It
 * then makes that workspace current, polls until the frame reports it, and expects a second home
 * view with its own header. Finally it registers two workspace listeners, the first of which
 * removes itself when notified, and exits, expecting the second still to be told of the old
 * workspace.
 */
package appframe.example;

import static appframe.example.FeatureTestSupport.await;
import static appframe.example.FeatureTestSupport.click;
import static appframe.example.FeatureTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.home.AppHome;
import net.fenvilin.appframe.workspace.IWorkspaceListener;
import net.fenvilin.commons.bean.AProject;

import org.jdesktop.swingx.JXHeader;
import org.junit.Test;

/**
 * 帮助 / 首页 opens the home with the example's page; workspaces are kept in the local storage and switching to one
 * makes it current; the exit reaches every workspace listener.
 */
public class ExampleHomeTest {

	@Test
	public void homeShowsThePageAndWorkspacesSwitch() throws Exception {
		final AAppFrame app = ExampleAppTestSupport.start(null);
		click("帮助", "首页");
		final AppHome home = await(AppHome.class, h -> true);
		// The header is matched by its exact title, so a change to the app's title text makes this
		// lookup return null.
		JXHeader page = find(home, JXHeader.class, h -> "Example App 1.0.0 - By Examplesoft, Inc.".equals(h.getTitle()));
		assertNotNull(page);

		app.getWorkspaces().saveOrUpdateProject(new ExampleWorkspaces.Workspace("w1", "工作空间一"));
		String xml = new String(Files.readAllBytes(new File(FeatureTestSupport.localStorage(), "workspaces.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("name=\"w1\"") && xml.contains("工作空间一"));
		AProject w1 = app.getWorkspaces().getProject("w1");
		app.getWorkspaces().setCurrent(w1);
		// Polls every 50 ms for up to 20 seconds because the switch may complete later; on timeout
		// the assertEquals below fails.
		for (long end = System.currentTimeMillis() + 20000; app.getWorkspace() == null && System.currentTimeMillis() < end;) {
			Thread.sleep(50);
		}
		assertEquals(w1, app.getWorkspace());
		// The switch opens 首页 again: the new view has its own page, the first keeps its one.
		assertNotNull(find(await(AppHome.class, h -> h != home), JXHeader.class, h -> h != page));
		// The first header must still sit inside the first home view.
		assertTrue(SwingUtilities.isDescendingFrom(page, home));

		// at the exit every listener hears of it, also when one before it leaves the list meanwhile.
		final List<AProject> told = new ArrayList<AProject>();
		app.getWorkspaces().addWorkspaceListener(new IWorkspaceListener() {
			public void onWorkspaceChanged(AProject oldWork, AProject newWork) {
				// Removes itself while being notified, so the notifier must neither skip nor fail
				// on the listener after it.
				app.getWorkspaces().removeWorkspaceListener(this);
			}
		});
		app.getWorkspaces().addWorkspaceListener((oldWork, newWork) -> told.add(oldWork));
		ExampleAppTestSupport.onEdt(() -> app.exitNoConfirm());
		// A single entry, w1: the exit notifies once, with the current workspace passed as the old
		// one.
		assertEquals(Arrays.asList(w1), told);
	}
}
