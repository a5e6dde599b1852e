package net.fenvilin.wnos.kpis;

import java.util.Map;

/**
 * 是否是延迟初始化（延迟完毕之后，将调用该接口进行组装),在封装成网格时进行统计。
 * <p>
 * 如当前小区强度的：最大值-最小值（该值在统计当前网格KPI时进行统计，而并不是实时计算）
 * </p>
 * <b>注意：<br/>
 * 该设计仅仅应用在测量数据表格，正常统计数据表格并没有使用该设计，==固也没有进行详细设计==</b>
 * 
 *
 */
public interface ILazyInitKpi extends IDataKpi {

	/**
	 * 创建之后再，进行指标计算
	 * 
	 * @param rowKpis
	 *            单行指标数据
	 */
	void statKpi(Map<String, ? extends IDataKpi> rowKpis);

}
