/*
 * Holds what every KPI shares: name, text, catalog, current value, format, value type,
 * since-version, temporary flag and highlighters. Its setters return this, so a definition can be
 * chained. Equality and hashing rest on the name alone. Subclasses supply createMe, which
 * createByCopy fills with this KPI's catalog and highlighters, and they may use genSql to render
 * their column in a grouped query.
 */
package net.fenvilin.wnos.kpis;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.Version;

/**
 * 通用的指标抽象基类<br/>
 *
 */
public abstract class ADataKpi implements IDataKpi {

	/**
	 * The only input to equals and hashCode, and the starting display text.
	 */
	protected final String name;

	/**
	 * Left null until set; getValueType then reports Number.
	 */
	protected EValueType valueType;
	/**
	 * 显示的指标文本
	 */
	private String text;
	/**
	 * 所属的指标分类
	 */
	private String catalog;
	/**
	 * 当前指标值
	 */
	protected Object value;
	/**
	 * 指标高亮集合
	 */
	private Collection<IKpiHighlighter<?>> highlighters;
	/**
	 * 是否是内部临时指标
	 */
	private boolean temporaryKpi;

	public ADataKpi(String name) {
		super();
		this.name = name;
		this.text = name;
	}

	public String getName() {
		return name;
	}

	public ADataKpi setText(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return text;
	}

	public ADataKpi setCatalog(String catalog) {
		this.catalog = catalog;
		return this;
	}

	@Override
	public String getCatalog() {
		return catalog;
	}

	/**
	 * Built by StringsUtils.u from the catalog, an underscore and the name; equals looks at the
	 * name only and ignores the catalog.
	 */
	public String getKpiID() {
		return StringsUtils.u(catalog, '_', getName());
	}

	public Object getValue() {
		return value;
	}

	/**
	 * Null or empty input keeps any earlier highlighters. Otherwise the collection is replaced,
	 * keeping argument order, which sets precedence in getHighlightColor.
	 */
	public ADataKpi setHighlighters(IKpiHighlighter<?>... highlighters) {
		if (highlighters == null || highlighters.length == 0) {
			return this;
		}
		this.highlighters = new ArrayList<>(highlighters.length);
		for (IKpiHighlighter<?> highlighter : highlighters) {
			this.highlighters.add(highlighter);
		}

		return this;
	}

	/**
	 * Tests highlighters in insertion order and returns the first match's color, so earlier ones
	 * win where they overlap. Returns null when none are set or none match. Each is cast to accept
	 * Object so the boxed double can be passed.
	 */
	public Color getHighlightColor(double kpiValue) {
		if (highlighters == null || highlighters.isEmpty()) {
			return null;
		}
		for (IKpiHighlighter<?> highlighter : highlighters) {
			@SuppressWarnings("unchecked")
			IKpiHighlighter<Object> vhight = (IKpiHighlighter<Object>) highlighter;
			if (vhight.isHighlighted(kpiValue)) {
				return vhight.getColor();
			}
		}

		return null;
	}

	public ADataKpi setTemporaryKpi(boolean temporaryKpi) {
		this.temporaryKpi = temporaryKpi;
		return this;
	}

	@Override
	public boolean isTemporaryKpi() {
		return temporaryKpi;
	}

	private String format = "0";

	private Version sinceVersion;

	public ADataKpi setFormat(String format) {
		this.format = format;

		return this;
	}

	@Override
	public final String getFormat() {
		return format;
	}

	/**
	 * The copy shares this KPI's highlighter collection and catalog. Its text, format, value type,
	 * since-version and temporary flag come only from what createMe sets.
	 */
	@Override
	public ADataKpi createByCopy() {
		ADataKpi kpi = createMe();
		kpi.highlighters = this.highlighters;
		kpi.catalog = this.catalog;

		return kpi;
	}

	/**
	 * Must return a new instance of the concrete subclass for createByCopy to fill.
	 */
	protected abstract ADataKpi createMe();

	/**
	 * 设置该指标所适用的版本号
	 * 
	 * @param sinceVersion
	 * @return
	 */
	public ADataKpi since(Version sinceVersion) {
		this.sinceVersion = sinceVersion;

		return this;
	}

	public ADataKpi since(String sinceVersion) {
		this.sinceVersion = Version.valueOf(sinceVersion);

		return this;
	}

	@Override
	public final Version sinceVersion() {
		return sinceVersion;
	}

	/**
	 * Only a grouped query wraps the column. The pieces given to StringsUtils.u are groupFuncName,
	 * "(", name and ")", plus " AS " and name again when withAlias is set. Otherwise the bare name
	 * is returned.
	 */
	protected static final String genSql(String name, boolean withAlias,
			boolean isGroupedQuery, String groupFuncName) {
		if (isGroupedQuery) {
			return withAlias ? StringsUtils.u(groupFuncName, '(', name,
					") AS ", name) : StringsUtils.u(groupFuncName, '(', name,
					')');
		}

		return name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ADataKpi)) {
			return false;
		}
		ADataKpi other = (ADataKpi) obj;
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}

	@Override
	public EValueType getValueType() {
		return valueType == null ? EValueType.Number : valueType;
	}

	public ADataKpi setValueType(EValueType valueType) {
		this.valueType = valueType;
		return this;
	}

	@Override
	public String toString() {
		return new StringBuilder("ADataKpi [").append("text=").append(text)
				.append(",value=").append(value).toString();
	}

	@Override
	public void release() throws Exception {
		/** do nothing */
	}

	@Override
	public String toSqlCondition() {
		return null;
	}

}
