package net.fenvilin.apache.dbcp;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * 可扩展的DBCP连接池
 */
public class ExtBasicDataSource extends BasicDataSource {
}
