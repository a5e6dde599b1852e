/*
 * Lists the result columns of a SQL query as DBField objects. The JdbcTemplate runs the query, and
 * the extractor reads each column's name, type and label from the result set metadata. It gets
 * each column's table and original table names by calling the MySQL driver's non-public getField
 * method through reflection.
 */
package net.qualetia.jdbc;

import com.mysql.jdbc.Field;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import net.fenvilin.commons.DBField;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.util.ReflectionUtils;

public class MysqlDatabaseUtils{

    /**
     * Returns one entry per result column, in metadata order.
     */
    public static Vector<DBField> getQueryColumns(JdbcTemplate jt, String query){

        final Vector<DBField> result = new Vector<DBField>();

        jt.query(query, new ResultSetExtractor<Object>(){public Object extractData(ResultSet rs) throws SQLException, DataAccessException{
        	ResultSetMetaData m = rs.getMetaData();
		    // The method is looked up on com.mysql.jdbc.ResultSetMetaData, so m must be an
		    // instance of that driver class for the invocation below to succeed.
		    final Method getField = ReflectionUtils.findMethod(com.mysql.jdbc.ResultSetMetaData.class, "getField", int.class);
		    ReflectionUtils.makeAccessible(getField);
		    for (int i = 0; i < m.getColumnCount(); i++) {
		        // JDBC column indexes start at 1, so loop index i reads column i+1: for three
		        // columns, i=0..2 reads columns 1..3.
		        final Field f = (Field) ReflectionUtils.invokeMethod(getField, m, i + 1);
		        DBField fld = new DBField(m.getColumnName(i+1), m.getColumnType(i +1));
		        fld.alias = m.getColumnLabel(i+1);
		        fld.originalTableName = f.getOriginalTableName();
		        fld.tableName = f.getTableName();
                result.add(fld);
		    }
            // The extractor's return value is discarded; the columns reach the caller through the
            // captured final vector.
            return null;
        }});
        return result;
    }    
}
