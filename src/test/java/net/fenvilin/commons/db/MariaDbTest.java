/*
 * Integration tests that run against a MySQL-protocol database whose host, port, schema and
 * credentials come from system properties. A class-level setup installs one pool in
 * DataSourceFactory and recreates the two project tables, and every test then reaches the database
 * through that shared pool and those shared tables. Tests that release or replace the pool install
 * a working one again in a finally block, so a failing assertion cannot leave later tests without
 * a data source. The tests cover the factory, date fragments, system variables and caches, project
 * serialisation, a connection-tracking pool, column metadata, validated CSV import and error
 * propagation.
 */
package net.fenvilin.commons.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;

import net.fenvilin.commons.DBField;
import net.fenvilin.commons.DateFmtBean;
import net.fenvilin.commons.bean.ADbXmlMixedProject;
import net.fenvilin.commons.dbimport.EValidate;
import net.fenvilin.commons.dbimport.ImpConfig;
import net.fenvilin.no.caches.SysCacheDefine;
import net.fenvilin.no.caches.SysCacheUtils;
import net.fenvilin.no.sysvars.SysVarDefine;
import net.fenvilin.no.sysvars.SysVarUtils;
import net.fenvilin.plugins.ApacheBasicDataSourceExtend;
import net.fenvilin.plugins.ConnectionInfo;
import net.qualetia.jdbc.MysqlDatabaseUtils;

import org.apache.commons.dbcp.BasicDataSource;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 数据库部分, 针对本机 MariaDB(.ci/mariadb); 连接参数取系统属性 db.host/db.port/db.name/db.user/db.password
 */
public class MariaDbTest {

	/**
	 * The JDBC URL is built from db.host, db.port and db.name, each with a fallback. settings()
	 * and trackedPool both use it, so both pools reach the same database.
	 */
	static final String URL = "jdbc:mysql://" + System.getProperty("db.host", "127.0.0.1") + ":"
			+ System.getProperty("db.port", "3306") + "/" + System.getProperty("db.name", "appframe_test")
			+ "?useSSL=false&characterEncoding=UTF-8";

	/**
	 * A new Properties object is built on each call, so a caller such as unusableSettingsThrow can
	 * change its own copy without touching the settings other tests reinstall.
	 */
	static Properties settings() {
		Properties p = new Properties();
		p.setProperty("driverClassName", "com.mysql.jdbc.Driver");
		p.setProperty("url", URL);
		p.setProperty("username", System.getProperty("db.user", "appframe"));
		p.setProperty("password", System.getProperty("db.password", "appframe"));
		return p;
	}

	/** 建连接池, 按主代码附带的 schema.sql 重建两张表 */
	@BeforeClass
	public static void schema() throws Exception {
		// This must run before any test, because every test gets its connections, templates and
		// metadata through DataSourceFactory.
		DataSourceFactory.setDataSource(settings());
		JdbcTemplate jt = DataSourceFactory.getJdbcTemplate();
		// The tables are dropped first so that rows left by an earlier run cannot change counts
		// such as the single variable that sysVarsJob expects.
		jt.execute("DROP TABLE IF EXISTS TBL_PRJ_SYSVARS, TBL_PRJ_SYSCACHES");
		// The script is split naively: the "\A" delimiter makes next() return the whole stream,
		// split(";") cuts it into statements, and blank pieces such as the text after the last
		// semicolon are skipped. schema.sql must therefore use semicolons only as statement
		// terminators.
		InputStream in = MariaDbTest.class.getResourceAsStream("/net/fenvilin/no/schema.sql");
		for (String sql : new Scanner(in, "UTF-8").useDelimiter("\\A").next().split(";"))
			if (!sql.trim().isEmpty())
				jt.execute(sql);
	}

	/** 连接池由属性建立, 识别库类型, 日期格式片段可在该库上执行, release 关闭连接池 */
	@Test
	public void dataSourceFactoryJob() throws Exception {
		assertEquals(EDatabaseType.MySql, DataSourceFactory.getDatabaseType());
		// The fragment is appended right after "SELECT", and "?" is passed as the field
		// expression, so the date is bound as a parameter. With the "month" format, 2024-03-05
		// comes back as "2024-03".
		String sql = "SELECT" + DateFmtBean.getDateFmtBean("month").getDateFieldToStr(DataSourceFactory.getDatabaseType(), "?");
		assertEquals("2024-03", DataSourceFactory.getJdbcTemplate().queryForObject(sql, String.class, Date.valueOf("2024-03-05")));
		// The pool is captured before release() so that its closed state can still be checked
		// after the factory has let it go.
		BasicDataSource pool = (BasicDataSource) DataSourceFactory.getDataSource();
		try {
			DataSourceFactory.instance.release();
			assertTrue(pool.isClosed());
		} finally {
			// The pool is reinstalled in finally so the tests that follow still have a pool even
			// if the assertion above fails.
			DataSourceFactory.setDataSource(settings());
		}
	}

	@Test
	public void dateFmtOfUnknownDatabaseIsNull() {
		// A null database type gives null for every granularity rather than a fragment for some
		// default database.
		for (String t : new String[] { "year", "month", "week", "day", "hour" })
			assertNull(DateFmtBean.getDateFmtBean(t).getDateFieldToStr(null, "d"));
	}

	@Test
	public void sysVarsJob() throws Exception {
		// Saving the same name twice updates the row instead of inserting a second one, so
		// listVars holds one entry and it carries the second value.
		SysVarDefine v = new SysVarDefine("db.url", "数据库地址", "说明");
		v.value = "jdbc:x";
		SysVarUtils.saveOrUpdateVar(v);
		v.value = "jdbc:y";
		SysVarUtils.saveOrUpdateVar(v);
		assertEquals(1, SysVarUtils.listVars().size());
		// The two-argument getVar returns the stored value while the variable exists; after delVar
		// it falls back to the given default "d".
		assertEquals("jdbc:y", SysVarUtils.getVar("db.url", "d"));
		assertEquals("数据库地址", SysVarUtils.getVar("db.url").getText());
		SysVarUtils.delVar("db.url");
		assertEquals("d", SysVarUtils.getVar("db.url", "d"));
	}

	@Test
	public void sysCachesJob() throws Exception {
		// listCacheDefine is keyed by the cache's text, not its name "c1", and its values are the
		// cacheDefine SQL strings.
		SysCacheDefine c = new SysCacheDefine("c1", "用户缓存");
		c.cacheDefine = "select * from users";
		new net.fenvilin.no.caches.SysCacheManager().saveOrUpdateProject(c);
		assertEquals("select * from users", SysCacheUtils.listCacheDefine().get("用户缓存"));
	}

	/**
	 * This is a minimal concrete subclass so the abstract project type can be created; it adds no
	 * behaviour of its own.
	 */
	static class Prj extends ADbXmlMixedProject {
		private static final long serialVersionUID = 1L;

		Prj(String name, String text, String description) {
			super(name, text, description);
		}
	}

	/** 按 getSerialDbFields 写入, deSerial 读回; 无 ID 列时取 NAME 列 */
	@Test
	public void dbXmlMixedProjectJob() throws Exception {
		// src supplies the values to write, and p starts with every field null so that everything
		// it ends up holding comes from deSerial.
		Prj src = new Prj("p1", "项目", "描述"), p = new Prj(null, null, null);
		Connection conn = DataSourceFactory.getConnection();
		try {
			// The column list comes from getSerialDbFields, but exactly three placeholders are
			// written. The test therefore assumes three fields, bound by doSerial in the same
			// order.
			PreparedStatement pst = conn.prepareStatement("INSERT INTO TBL_PRJ_SYSCACHES ("
					+ String.join(",", src.getSerialDbFields()) + ") VALUES(?,?,?)");
			assertEquals(4, src.doSerial(pst));
			pst.executeUpdate();
			pst = conn.prepareStatement("SELECT * FROM TBL_PRJ_SYSCACHES WHERE ID=?");
			pst.setString(1, "p1");
			ResultSet rs = pst.executeQuery();
			rs.next();
			p.deSerial(rs);
			assertEquals("p1|项目|描述", p.getName() + "|" + p.getText() + "|" + p.getDescription());
			// Aliasing ID as NAME and leaving out the description column exercises the fallback.
			// The name is read from NAME, and the "d" that p already holds survives because the
			// result has no column to overwrite it.
			pst = conn.prepareStatement("SELECT ID AS NAME, CNAME FROM TBL_PRJ_SYSCACHES WHERE ID=?");
			pst.setString(1, "p1");
			rs = pst.executeQuery();
			rs.next();
			p = new Prj(null, null, "d");
			p.deSerial(rs);
			assertEquals("p1|项目|d", p.getName() + "|" + p.getText() + "|" + p.getDescription());
		} finally {
			// Closing in finally hands the borrowed connection back to the factory's pool even
			// when an assertion fails.
			conn.close();
		}
	}

	/** 跟踪取出的连接: 单个关闭与整体关闭 */
	@Test
	public void trackedPool() throws Exception {
		// This pool is built by hand rather than through the factory, so closing it at the end
		// leaves the shared pool untouched.
		ApacheBasicDataSourceExtend ds = new ApacheBasicDataSourceExtend();
		Properties p = settings();
		ds.setDriverClassName(p.getProperty("driverClassName"));
		ds.setUrl(URL);
		ds.setUsername(p.getProperty("username"));
		ds.setPassword(p.getProperty("password"));
		Connection a = ds.getConnection(), b = ds.getConnection(), c = ds.getConnection();
		// All three records carry the same name; the one of c itself goes.
		ApacheBasicDataSourceExtend.closeConnection(c);
		// closeConnection closes the given connection itself as well as removing its tracking
		// record.
		assertTrue(c.isClosed());
		List<Connection> tracked = new ArrayList<Connection>();
		for (ConnectionInfo info : ApacheBasicDataSourceExtend.getClients()) {
			tracked.add(info.conn);
		}
		// getClients is static and keeps borrow order, so after c goes only a and b remain, in
		// that order.
		assertEquals(Arrays.asList(a, b), tracked);
		ds.close();
		// Closing the data source also closes every connection it still tracks and empties the
		// static client list.
		assertTrue(a.isClosed() && b.isClosed() && ds.isClosed() && ApacheBasicDataSourceExtend.getClients().isEmpty());
	}

	@Test
	public void queryColumns() {
		List<String> cols = new ArrayList<String>();
		// For each selected column getQueryColumns reports the real column name, the alias (the
		// column name when none is given), the alias of the table and the real table name.
		for (DBField f : MysqlDatabaseUtils.getQueryColumns(DataSourceFactory.getJdbcTemplate(),
				"SELECT v.VNAME AS n, v.ID FROM TBL_PRJ_SYSVARS v"))
			cols.add(f.name + ":" + f.alias + ":" + f.tableName + ":" + f.originalTableName);
		assertEquals("[VNAME:n:v:TBL_PRJ_SYSVARS, ID:ID:v:TBL_PRJ_SYSVARS]", cols.toString());
	}

	/**
	 * Import mapping: the CSV header aliases id, name and value map to the columns ID, CNAME and
	 * CACHEDEFINE. ID is required and primary, name must pass the string rule with the args
	 * red,blue, and value must pass the number rule.
	 */
	static final String IMP_XML = "<imp table=\"TBL_PRJ_SYSCACHES\"><columns>"
			+ "<column alias=\"id\" column=\"ID\" validate=\"required\" primary=\"true\"/>"
			+ "<column alias=\"name\" column=\"CNAME\" validate=\"string\" args=\"red,blue\"/>"
			+ "<column alias=\"value\" column=\"CACHEDEFINE\" type=\"number\" validate=\"number\"/>"
			+ "</columns></imp>";

	/** 导入: 合格行写库(主键已有的跳过), 不合格行交 wrongData */
	static class Imp extends ImpConfig {
		final JdbcTemplate jt = DataSourceFactory.getJdbcTemplate();
		/**
		 * Holds the primary keys already in the table plus those inserted during this run; a false
		 * return from Set.add marks a duplicate.
		 */
		final Set<String> keys = new HashSet<String>();
		final List<String> wrong = new ArrayList<String>();

		Imp() throws Exception {
			super(new ByteArrayInputStream(IMP_XML.getBytes("UTF-8")));
		}

		@Override
		protected void init() {
			// init runs getSQL and records the key of each existing row. The one-entry map keyed
			// "ID" lets getPrimaryKey build keys the same way it does for imported rows, whose
			// maps are keyed by column name.
			for (Map<String, Object> row : jt.queryForList(getSQL())) {
				Map<String, String> r = new java.util.HashMap<String, String>();
				r.put("ID", (String) row.get("ID"));
				keys.add(getPrimaryKey(r));
			}
		}

		@Override
		protected void rightData(Map<String, String> row) {
			// Only the first row seen for a primary key is inserted. Rows whose key is already in
			// the table, or was already imported in this run, are dropped without being reported
			// as wrong.
			if (keys.add(getPrimaryKey(row)))
				jt.update("INSERT INTO " + table + " (ID,CNAME,CACHEDEFINE) VALUES(?,?,?)", row.get("ID"), row.get("CNAME"), row.get("CACHEDEFINE"));
		}

		@Override
		protected void wrongData(String s) {
			// Rejected rows arrive as their raw CSV line, without the line break.
			wrong.add(s);
		}

		void run(String csv) throws Exception {
			doImport(new ByteArrayInputStream(csv.getBytes("UTF-8")));
		}
	}

	@Test
	public void csvImportJob() throws Exception {
		DataSourceFactory.getJdbcTemplate().update("INSERT INTO TBL_PRJ_SYSCACHES (ID,CNAME) VALUES(?,?)", "k0", "old");
		Imp imp = new Imp();
		// Trace of the rows: k0 is already stored, so it is skipped. k1 RED 12 passes and is
		// inserted. k2 green fails the string rule. The row with an empty id fails the required
		// rule. k3 abc fails the number rule. The second k1 is a duplicate and is skipped. The
		// unmapped note column is ignored.
		imp.run("id,name,value,note\nk0,red,1,x\nk1,RED,12,x\nk2,green,3,x\n,blue,4,x\nk3,blue,abc,x\nk1,red,5,x\n");
		assertEquals("[k2,green,3,x, ,blue,4,x, k3,blue,abc,x]", imp.wrong.toString());
		// k0 still has its original "old" name and a null CACHEDEFINE, which shows that a skipped
		// row never overwrites a stored one.
		assertEquals("[k0:old:null, k1:RED:12]", DataSourceFactory.getJdbcTemplate().query(
				"SELECT * FROM TBL_PRJ_SYSCACHES WHERE ID IN (?,?,?,?) ORDER BY ID",
				(rs, i) -> rs.getString("ID") + ":" + rs.getString("CNAME") + ":" + rs.getString("CACHEDEFINE"),
				"k0", "k1", "k2", "k3").toString());
		// 表头缺少 required 列时每一行都不合格
		imp = new Imp();
		// The header has no id column, so the required ID is missing for every row and the whole
		// line goes to wrongData.
		imp.run("name,value\nred,1\n");
		assertEquals("[red,1]", imp.wrong.toString());
	}

	@Test
	public void validateRules() {
		// A value made only of whitespace fails the required rule.
		assertFalse(EValidate.required.validate(" ", null));
		// The string rule accepts "Ed" against the args red,blue, and the import above accepts
		// "RED", so the match ignores case.
		assertTrue(EValidate.string.validate("Ed", "red,blue"));
		assertTrue(EValidate.number.validate("-1.5e3", null));
		// When args are given, the number rule can reject a well-formed number such as 7.
		assertFalse(EValidate.number.validate("7", "1,2"));
		// The bool rule accepts "TRUE" in any case but rejects other words such as "yes".
		assertTrue(EValidate.bool.validate("TRUE", null));
		assertFalse(EValidate.bool.validate("yes", null));
	}

	/** 连不上的设置报错, 而非只打印 */
	@Test
	public void unusableSettingsThrow() {
		// Only the password differs from the working settings, so the expected RuntimeException
		// must come from the failed connection attempt itself.
		Properties bad = settings();
		bad.setProperty("password", "wrong");
		try {
			DataSourceFactory.setDataSource(bad);
			org.junit.Assert.fail();
		} catch (RuntimeException expected) {
		} finally {
			DataSourceFactory.setDataSource(settings());
		}
	}

	/** 元数据取自调用者自己借出、由其关闭的连接 */
	@Test
	public void databaseMetaHasItsOwnConnection() throws Exception {
		// getDatabaseMeta borrows a new connection for the metadata, and the caller owns that
		// connection and must close it through meta.getConnection().
		java.sql.DatabaseMetaData meta = DataSourceFactory.getDatabaseMeta();
		try {
			assertFalse(meta.getConnection().isClosed());
			assertTrue(meta.getTables(null, null, "TBL_PRJ_SYSVARS", null).next());
		} finally {
			meta.getConnection().close();
		}
	}

	/** 导入中写库失败报到调用者 */
	@Test(expected = org.springframework.dao.DataAccessException.class)
	public void importFailureReachesTheCaller() throws Exception {
		// The id is 300 'x' characters, made by replacing the NUL chars of a new char[300]. The
		// test expects the insert to fail and the DataAccessException to leave doImport instead of
		// being swallowed.
		new Imp().run("id,name\n" + new String(new char[300]).replace('\0', 'x') + ",red\n");
	}
}
