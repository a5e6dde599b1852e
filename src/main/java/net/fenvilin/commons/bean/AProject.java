/*
 * Abstract base for project entities that adds a public creation time and makes toString return
 * the display text.
 */
package net.fenvilin.commons.bean;

import java.util.Date;

/**
 * 数据实体操作类：简单的MVC模型的VO部分约束
 * 实现数据库，XML可能中的通用方法
 */
public abstract class AProject extends AText {
    private static final long serialVersionUID = -8449451356753836730L;

    /**
     * Date pattern of year down to seconds with no separators.
     */
    public static final String TIME_FMT = "yyyyMMddHHmmss";

    public Date createTime;

    public AProject() {
        super();
    }

    public AProject(String name, String text, String description) {
        super(name, text,description);
    }

    /**
     * Passes the name as both arguments of the two-argument superclass constructor.
     */
    public AProject(String name) {
        super(name, name);
    }

    public AProject(String name, String text) {
        super(name, text);
    }

    /**
     * Returns text as is, so it may be null.
     */
    public String toString() {
        return text;
    }

}
