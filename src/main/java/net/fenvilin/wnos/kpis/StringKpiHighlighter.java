/*
 * Highlights a string KPI by passing the value, objOper and targetVal to
 * EObjectOperation.evalByString. When the test holds, the caller takes the color fixed at
 * construction.
 */
package net.fenvilin.wnos.kpis;

import java.awt.Color;

import net.fenvilin.commons.math.EObjectOperation;

/**
 * 字符串型KPI高亮<br/>
 *
 */
public class StringKpiHighlighter implements IKpiHighlighter<String> {

	private final EObjectOperation objOper;
	private final String targetVal;
	private final Color color;

	public StringKpiHighlighter(EObjectOperation objOper, String targetVal,
			Color color) {
		this.objOper = objOper;
		this.targetVal = targetVal;
		this.color = color;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public boolean isHighlighted(String kpiVal) {
		return EObjectOperation.evalByString(kpiVal, objOper, targetVal);
	}

}
