package net.fenvilin.commons.bean;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库兼容的结构体，常用来同时供xml和数据库兼容使用
 */
public abstract class ADbXmlMixedProject extends AXmlProject {

    public ADbXmlMixedProject() {
        super();
    }

    /**
     * 初始化实体.
     * 
     * @param name
     * @param text
     */
    public ADbXmlMixedProject(String name, String text) {
        super(name, text);
    }

    public ADbXmlMixedProject(String name, String text, String description) {
        super(name, text, description);
    }

    public ADbXmlMixedProject(String project) {
        super(project);
    }

    public List<String> getSerialDbFields() {
        // The column order here matches the order in which doSerial binds parameters.
        return new ArrayList<String>(Arrays.asList("ID,CNAME,CDESC".split(",")));
    }

    /**
     * Reads the name from column ID and falls back to column NAME only when ID cannot be read. A
     * missing CNAME or CDESC column leaves that field unchanged, and SQL errors are swallowed.
     */
    public void deSerial(ResultSet rs) {
        try {
            this.name = rs.getString("ID");
        } catch (SQLException sqle) {
            try {
                this.name = rs.getString("NAME");
            } catch (SQLException sqle1) {
            }
        }
        try {
            this.text = rs.getString("CNAME");
        } catch (SQLException sqle) {
        }
        try {
            this.description = rs.getString("CDESC");
        } catch (SQLException sqle) {
        }
    }

    /**
     * Binds name, text and description to parameters 1 to 3 in that order. When all three bind it
     * returns 4, so the caller can keep binding from that index; a failing bind throws.
     */
    public int doSerial(PreparedStatement pst) {
        int pos = 1;
        try {
            pst.setString(pos++, this.name);
            pst.setString(pos++, this.text);
            pst.setString(pos++, this.description);
        } catch (SQLException sqle) {
            throw new RuntimeException(sqle);
        }
        return pos;
    }
}
