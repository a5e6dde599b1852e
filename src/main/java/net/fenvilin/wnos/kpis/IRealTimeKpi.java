package net.fenvilin.wnos.kpis;

import java.util.Map;

/**
 * 实时聚合统计的指标<br/>
 *
 */
public interface IRealTimeKpi<T> extends IDataKpi {

	/**
	 * 数据出来统计
	 * 
	 * @param data
	 *            数据元
	 * @param rowKpis
	 *            单行索引指标数据
	 */
	void statKpi(T data, Map<String, ? extends IDataKpi> rowKpis);
}
