/*
 * Small checks over the commons utilities. runMain captures what code prints to standard output;
 * it serves DateGranular's main program and the progress printers. One test starts a local HTTP
 * server on a free port to receive the file that HttpClientUtils.sendReuqest posts. The rest call
 * small APIs directly with hand-traced inputs.
 */
package net.fenvilin.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

import net.fenvilin.commons.db.EDatabaseType;
import net.fenvilin.commons.math.EMathOperation;
import net.fenvilin.commons.math.EObjectOperation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class CommonsMiscTest {

	/**
	 * A fresh folder for each test, deleted after it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String runMain(Runnable main) {
		// System.out is restored in finally even if main throws, so later tests print normally.
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	@Test
	public void dateGranularProgramPrintsBucketedDates() {
		String[] lines = runMain(new Runnable() {
			public void run() {
				DateGranular.main(new String[0]);
			}
		}).trim().split("\\R");
		assertEquals(3, lines.length);
		assertTrue(lines[0], lines[0].contains("May 20 00:00:00") && lines[0].endsWith("2011"));
		assertTrue(lines[1], lines[1].contains("Jan 01 10:00:00"));
	}

	@Test
	public void shellEvaluatesWithVariables() throws Exception {
		assertEquals(42, ShellUtils.getScriptEngine(Collections.<String, Object> singletonMap("x", 40)).eval("x + 2"));
	}

	@Test
	public void httpClientPostsTheFile() throws Exception {
		// Includes CR, LF, zero and -1 bytes to show the body arrives byte for byte, without
		// line-ending or text conversion.
		final byte[] body = { 1, 13, 10, 0, -1, 'x' };
		final ByteArrayOutputStream received = new ByteArrayOutputStream();
		// Port 0 takes a free port, which is read back later through getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/up", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				InputStream in = ex.getRequestBody();
				for (int b; (b = in.read()) != -1;)
					received.write(b);
				// Appends 0 after the body for POST and 1 otherwise, so the final array check also
				// proves the method.
				received.write(ex.getRequestMethod().equals("POST") ? 0 : 1);
				// A length of -1 sends the response with no body.
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		server.start();
		try {
			File file = tmp.newFile("up.bin");
			Files.write(file.toPath(), body);
			HttpClientUtils.sendReuqest(file.getPath(), "http://127.0.0.1:" + server.getAddress().getPort() + "/up");
		} finally {
			server.stop(0);
		}
		// The body plus the trailing 0 written for POST.
		assertArrayEquals(new byte[] { 1, 13, 10, 0, -1, 'x', 0 }, received.toByteArray());
	}

	@Test
	public void smallApi() {
		assertTrue(AppContext.getAppConfig("db.xml").endsWith("/app-config/db.xml"));
		assertEquals(" DATE_FORMAT(t.d,'%Y-%m')", DateFmtBean.getDateFmtBean("month").getDateFieldToStr(EDatabaseType.MySql, "t.d"));
		assertEquals(" TO_CHAR(t.d, 'yyyy-MM-dd')", DateFmtBean.getDateFmtBean("day").getDateFieldToStr(EDatabaseType.Oracle, "t.d"));

		OrderedMap<String, Integer> map = new OrderedMap<String, Integer>();
		map.put("b", 1);
		map.put("a", 2);
		// Putting b again updates its value to 3 but keeps b first in keys.
		map.put("b", 3);
		assertEquals(java.util.Arrays.asList("b", "a"), map.keys());
		assertEquals(Integer.valueOf(3), map.remove("b"));
		// After b is removed, get1(2) yields a, the key whose value is 2.
		assertEquals("a", map.get1(2));
		map.put(null, null);
		map.put("c", 4);
		assertEquals(null, map.get("d"));
		assertEquals("c", map.get1(4));
		// DBFields named ID with numbers 1 and 12 count as equal in a hash set.
		assertTrue(new java.util.HashSet<DBField>(java.util.Arrays.asList(new DBField("ID", 1))).contains(new DBField("ID", 12)));

		VendorVersion v = VendorVersion.valueOf("abc_10_2");
		// The vendor part is upper-cased: abc becomes ABC.
		assertEquals("ABC", v.vendor);
		// 10_2 ranks above 9_9, so the parts compare as numbers; as text, "10" would sort before
		// "9".
		assertTrue(v.compareTo(VendorVersion.valueOf("abc_9_9")) > 0);

		assertTrue(EMathOperation.eval(2, EMathOperation.greatOrEqual, 2));
		// For add, eval yields false rather than a comparison result.
		assertFalse(EMathOperation.eval(2, EMathOperation.add, 2));
		assertTrue(EObjectOperation.evalByString("报表.csv", EObjectOperation.endsWith, ".csv"));
		assertTrue(EObjectOperation.exists.matched("b", "abc"));
	}

	@Test
	public void progressPrintsJoinedArguments() {
		String out = runMain(new Runnable() {
			public void run() {
				ConsoleProgress.getInstance().process(2, new Object[] { "a", 1 });
				ProgressHelper.oneStepPrint(ConsoleProgress.getInstance(), "b", 2);
				ProgressHelper.oneStep(null, "c");
			}
		});
		// process prints STEP, the step and the joined arguments; oneStepPrint prints its
		// arguments joined; oneStep with null prints nothing. \r is removed so the check ignores
		// the platform's line ending.
		assertEquals("STEP 2:a1\nb2\n", out.replace("\r", ""));
	}
}
