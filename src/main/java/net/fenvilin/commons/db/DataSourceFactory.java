/*
 * Holds one process-wide primary and one secondary DataSource in a single static instance, reached
 * only through static methods. The primary source must be set first, either from dbcp Properties
 * or directly; setting it borrows one test connection and records the database type from the
 * product name. The getters throw IllegalStateException until their source is set. release closes
 * a dbcp primary by reflection and drops it.
 */
package net.fenvilin.commons.db;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import net.fenvilin.commons.IReleaseable;
import net.fenvilin.commons.SQLUtils;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.reflect.ReflectUtils;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 数据源工厂
 */
public final class DataSourceFactory implements Serializable, IReleaseable{
	private static final long serialVersionUID = 8111083384255692751L;
	private static final Log LOG = LogFactory.getLog(DataSourceFactory.class);
	/**
	 * Every static method reads and writes this one object, and release is called on it.
	 */
	public static final DataSourceFactory instance = new DataSourceFactory();
	public  Properties settings; 			// 配置
	private DataSource dataSource;			// 主数据源
	private DataSource remoteDataSource;	// 附属数据源
	String  dataSourceCloseMethod; 			// dataSource的关闭释放方法
	/**
	 * Static rather than per instance; null until setDataSource connects, or when the product name
	 * matches no constant.
	 */
	private static EDatabaseType databaseType;
	// 禁止实例化
	private DataSourceFactory(){
		
	}
	// 设置附属数据源
	public static final void setRemoteDataSource(DataSource remoteDataSource) {
		// An equal source is kept as is, so setting the same pool again does not close it.
		if(instance.remoteDataSource!=null && instance.remoteDataSource.equals(remoteDataSource)){
			return;
		}
		// Only dbcp pools are closed here; any other replaced source is just dropped.
		if(instance.remoteDataSource instanceof BasicDataSource){
			try{((BasicDataSource)instance.remoteDataSource).close();}catch (Exception e) {}
		}
		instance.remoteDataSource = remoteDataSource;
	}
	// 设置主数据源
	public static final void setDataSource(Properties settings) {
		// Stored before the pool is built, so getSettings returns these even when creation fails.
		instance.settings = settings;
		try {
			setDataSource(BasicDataSourceFactory.createDataSource(settings));
		} catch (Exception e) {
			// A pool that cannot be built or connect reaches the caller, as in setDataSource(DataSource).
			if(e instanceof RuntimeException){
				throw (RuntimeException)e;
			}
			throw new RuntimeException(e);
		} 
	}
	public static final Properties getSettings(){
		return instance.settings;
	}
	// 设置主数据源
	public static final void setDataSource(DataSource dataSource) {
		if(instance.dataSource!=null && instance.dataSource.equals(dataSource)){
			return;
		}
		if(instance.dataSource instanceof BasicDataSource){
			try{((BasicDataSource)instance.dataSource).close();}catch (Exception e) {}
		}
		instance.dataSource = dataSource;
		// Only dbcp pools get a close method name; release uses it to close the pool reflectively
		// and merely drops other source types.
		instance.dataSourceCloseMethod = dataSource instanceof BasicDataSource ? "close" : null;
		Connection conn = null;
		try {
			LOG.info("设置数据库连接池DataSourceFactory.dataSource.....");
			// Borrowing one connection proves the source works; the finally block returns it.
			conn = instance.dataSource.getConnection();
			DatabaseMetaData databaseMeta = conn.getMetaData();
			// A product name of "MySQL" matches the shortName "Mysql" ignoring case, giving MySql;
			// an unknown name gives null.
			databaseType = EDatabaseType.whichOne(databaseMeta.getDatabaseProductName());
			LOG.info("测试数据库连接池连接 DataSourceFactory.dataSource.connection 成功[DB="+databaseType+"]...........................................");
		} catch (Exception e) {
			// A source that cannot connect is dropped (a dbcp pool is closed), so getDataSource
			// throws; the replaced source is not restored.
			instance.dataSource = null;
			if(dataSource instanceof BasicDataSource){
				try{((BasicDataSource)dataSource).close();}catch (Exception e1) {}
			}
			if(e instanceof RuntimeException){
				throw (RuntimeException)e;
			}
			throw new RuntimeException(e);
		} finally {
			SQLUtils.closeAll(null, null, conn);
		}
	}
	// 取得主数据源, 若没有则抛出异常
	public static final DataSource getDataSource() {
		if (instance.dataSource == null) {
			throw new IllegalStateException("在调用此方法之前必须先调用setDataSource方法进行初始化.");
		}
		return instance.dataSource;
	}
	// 取得主数据源连接
	public static final Connection getConnection() throws SQLException {
		return getDataSource().getConnection();
	}
	// 取得附属数据源连接
	public static final Connection getRemoteConnection() throws SQLException {
		if (instance.remoteDataSource == null) {
			throw new IllegalStateException("在调用此方法之前必须先调用setRemoteDataSource方法进行初始化.");
		}
		return instance.remoteDataSource.getConnection();
	}
	// 取得附属数据源
	public static final DataSource getRemoteDataSource() throws SQLException {
		if (instance.remoteDataSource == null) {
			throw new IllegalStateException("在调用此方法之前必须先调用setRemoteDataSource方法进行初始化.");
		}
		return instance.remoteDataSource;
	}
	// 返回主数据库的类型
	public static EDatabaseType getDatabaseType() {
		return databaseType;
	}
	// 获取主数据库的元数据信息; 取自新借出的连接, 用完由调用者关闭其 getConnection()
	public static DatabaseMetaData getDatabaseMeta() throws SQLException {
		return getConnection().getMetaData();
	}
	@Override
	public void release(){
		if(dataSource == null){
			return;
		}
		// A blank name marks a non-dbcp source, which is only dereferenced.
		if(StringsUtils.isNotBlank(dataSourceCloseMethod)){
			ReflectUtils.invokeAllMethod(dataSource.getClass(), dataSourceCloseMethod, Void.class, dataSource);
		}
		// The secondary source and databaseType are left unchanged.
		dataSource = null;
	}
	/**
	 * 取得JdbcTemplate
	 */
	public static final JdbcTemplate getJdbcTemplate() {
		// A new template is built on each call, bound to the current primary source.
		return new JdbcTemplate(DataSourceFactory.getDataSource());
	}
}
