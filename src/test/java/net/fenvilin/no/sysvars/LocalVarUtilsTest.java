/*
 * Checks that variables are read from app-config/xml-vars.xml below the application path, with
 * each dotted name part stepping into a nested Var element.
 */
package net.fenvilin.no.sysvars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.fenvilin.commons.AppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalVarUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsNestedVarsFromTheAppConfigFile() throws Exception {
		File cfg = tmp.newFolder("app-config");
		Files.write(new File(cfg, "xml-vars.xml").toPath(), ("<Vars><Var name=\"db\"><Var name=\"url\">x</Var>"
				+ "<Var name=\"pool\"><Var name=\"max\">8</Var></Var><Var name=\"blank\"> </Var></Var></Vars>")
				.getBytes(StandardCharsets.UTF_8));
		// appPath is static shared state; the trailing separator matters because the config folder
		// name is appended straight after it.
		AppContext.appPath = tmp.getRoot().getPath() + "/";

		assertEquals("x", LocalVarUtils.getVar("db.url"));
		assertEquals("8", LocalVarUtils.getVar("db.pool.max"));
		// Whitespace-only text counts as no value and gives null; with a default, a missing name
		// returns that default instead.
		assertNull(LocalVarUtils.getVar("db.blank"));
		assertEquals("d", LocalVarUtils.getVar("db.none", "d"));
	}
}
