/*
 * Highlights a numeric KPI by passing its value as a double, mathOper and targetVal to
 * EMathOperation.eval. The color is fixed at construction, and a null value throws
 * NullPointerException.
 */
package net.fenvilin.wnos.kpis;

import java.awt.Color;

import net.fenvilin.commons.math.EMathOperation;

/**
 * 数值型KPI高亮<br/>
 *
 */
public class NumberKpiHighlighter implements IKpiHighlighter<Number> {

	private final EMathOperation mathOper;
	private final double targetVal;
	private final Color color;

	public NumberKpiHighlighter(EMathOperation mathOper, double targetVal,
			Color color) {
		this.mathOper = mathOper;
		this.targetVal = targetVal;
		this.color = color;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public boolean isHighlighted(Number kpiVal) {
		return EMathOperation.eval(kpiVal.doubleValue(), mathOper, targetVal);
	}

}
