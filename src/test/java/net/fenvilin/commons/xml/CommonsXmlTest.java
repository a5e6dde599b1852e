/*
 * Checks that the XML project store keeps saves, overwrites and deletions across manager
 * instances, and that the SAX context routes each named child of the root to its registered part
 * handle. Both tests start from fresh data: a temporary folder for the project file and an
 * in-memory string for the parser.
 */
package net.fenvilin.commons.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import net.fenvilin.commons.bean.AXmlProject;
import net.fenvilin.commons.bean.ProjectsManagerWrapper;
import net.fenvilin.commons.bean.ProjectsXmlManager;
import net.fenvilin.commons.xml.dataparser.SampleSaxDataPartHandle;
import net.fenvilin.commons.xml.dataparser.SaxDataContextHandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class CommonsXmlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Static nested and public with a public no-argument constructor, so the type handed to the
	 * manager as Prj.class can be instantiated without an enclosing test object.
	 */
	public static class Prj extends AXmlProject {
		public Prj() {
		}

		public Prj(String name, String text, String description) {
			super(name, text, description);
		}
	}

	@Test
	public void projectsAreKeptInTheirXmlFile() throws Exception {
		String file = new File(tmp.getRoot(), "projects.xml").getPath();
		ProjectsManagerWrapper<Prj> mgr = new ProjectsManagerWrapper<Prj>(new ProjectsXmlManager<Prj>(file, Prj.class));
		mgr.saveOrUpdateProject(new Prj("p1", "文本", null));
		mgr.saveOrUpdateProject(new Prj("p2", "t2", "d2"));
		// Saving under an existing name replaces p1 instead of adding a second entry, which is why
		// only one project is left once p2 is deleted.
		mgr.saveOrUpdateProject(new Prj("p1", "新文本", "说明"));
		mgr.deleteProject("p2");

		// A second manager on the same path sees only what reached the file, so these checks
		// confirm persistence, including non-ASCII text surviving the round trip.
		ProjectsXmlManager<Prj> reread = new ProjectsXmlManager<Prj>(file, Prj.class);
		assertEquals(1, reread.listProjects().size());
		Prj p1 = reread.getProject("p1");
		assertEquals("新文本", p1.getText());
		assertEquals("说明", p1.getDescription());
		assertNull(reread.getProject("p2"));
	}

	@Test
	public void saxContextHandsEachPartToItsHandle() throws Exception {
		SaxDataContextHandle ctx = new SaxDataContextHandle();
		SampleSaxDataPartHandle a = new SampleSaxDataPartHandle();
		SampleSaxDataPartHandle b = new SampleSaxDataPartHandle();
		ctx.addDataPartHandle("a", a);
		ctx.addDataPartHandle("b", b);
		// The context acts as the SAX handler; elements under a and under b go to their own
		// handles, so both handles see an x element with different text.
		SAXParserFactory.newInstance().newSAXParser().parse(
				new InputSource(new StringReader("<r><a><x>1</x></a><b><x>2</x><y>中</y></b></r>")), ctx);
		assertEquals("1", a.elementText("x"));
		assertEquals("2", b.elementText("x"));
		assertEquals("中", b.elementText("y"));
	}
}
