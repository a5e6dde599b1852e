package net.fenvilin.wnos.kpis;

import java.awt.Color;

/**
 * KPI高亮接口<br/>
 *
 */
public interface IKpiHighlighter<T> {

	/**
	 * 是否高亮处理
	 * 
	 * @param kpiVal
	 * @return
	 */
	boolean isHighlighted(T kpiVal);

	/**
	 * 高亮颜色
	 * 
	 * @return
	 */
	Color getColor();
}
