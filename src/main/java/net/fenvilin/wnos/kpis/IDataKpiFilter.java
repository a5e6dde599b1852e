package net.fenvilin.wnos.kpis;

/**
 * KPI过滤器<br/>
 *
 */
public interface IDataKpiFilter {

	/**
	 * 接受当前KPI，即允许有效通过过滤器<br/>
	 * 
	 * @param dataKpi
	 * @return
	 */
	boolean accept(IDataKpi dataKpi);

}
