/*
 * Derives one KPI from two others, named by leftKpi and rightKpi, under an EMathOperation. The
 * result is built either in memory per row through statKpi or as SQL through toSqlExprForSelect.
 * Arithmetic operators overwrite value with each result, while comparison operators count the rows
 * where the comparison holds. Subclasses resolve operand names to KPI objects through
 * getDataKpiByName, which only the SQL path calls.
 */
package net.fenvilin.wnos.kpis;

import java.util.Map;

import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.math.EMathOperation;

/**
 * 数学表达式指标抽象<br/>
 *
 */
public abstract class AExpressionKpi extends ADataKpi implements
		ILazyInitKpi {

	/**
	 * 左操作成员
	 */
	public final String leftKpi;

	/**
	 * 右操作成员
	 */
	public final String rightKpi;

	/**
	 * 数学运算符
	 */
	public final EMathOperation mathOper;

	public AExpressionKpi(String name, String leftKpi, EMathOperation mathOper,
			String rightKpi) {
		this(name, leftKpi, mathOper, rightKpi, true);
	}

	public AExpressionKpi(String name, String leftKpi, EMathOperation mathOper,
			String rightKpi, boolean setFormat) {
		super(name);

		this.leftKpi = leftKpi;
		this.mathOper = mathOper;
		this.rightKpi = rightKpi;

		// Starting at zero gives the comparison operators a counter to increment.
		this.value = 0;

		if (setFormat) {
			// Ratios show as percentages with two decimals; every other operator shows a plain
			// integer, the same as the base default.
			setFormat(mathOper == EMathOperation.divide ? "0.00%" : "0");
		}
	}

	/**
	 * Both names must be present in rowKpis and hold Number values. Example with left 6 and right
	 * 4: add sets 10.0 and divide sets 1.5, while great adds 1 to the count, so three such rows
	 * leave 3. Dividing by a zero right operand gives Infinity or NaN, as double arithmetic does.
	 */
	@Override
	public void statKpi(final Map<String, ? extends IDataKpi> rowKpis) {
		// 左值
		Object leftKpiObj = rowKpis.get(leftKpi).getValue();
		if (!(leftKpiObj instanceof Number)) {
			throw new IllegalArgumentException(
					"The left exprKpi must be type of Number.");
		}
		double leftVal = ((Number) leftKpiObj).doubleValue();

		// 右值
		Object rightKpiObj = rowKpis.get(rightKpi).getValue();
		if (!(rightKpiObj instanceof Number)) {
			throw new IllegalArgumentException(
					"The right exprKpi must be type of Number.");
		}
		double rightVal = ((Number) rightKpiObj).doubleValue();

		// The labelled breaks leave the switch just as plain breaks would.
		before: switch (mathOper) {

		case add:
			value = leftVal + rightVal;
			break before;
		case minus:
			value = leftVal - rightVal;
			break before;
		case multiply:
			value = leftVal * rightVal;
			break before;
		case divide:
			value = leftVal / rightVal;
			break before;
		case equal:
			if (leftVal == rightVal) {
				value = ((Number) value).longValue() + 1;
			}
			break before;
		case notEqual:
			if (leftVal != rightVal) {
				value = ((Number) value).longValue() + 1;
			}
			break before;
		case great:
			if (leftVal > rightVal) {
				value = ((Number) value).longValue() + 1;
			}
			break before;
		case greatOrEqual:
			if (leftVal >= rightVal) {
				value = ((Number) value).longValue() + 1;
			}
			break before;
		case less:
			if (leftVal < rightVal) {
				value = ((Number) value).longValue() + 1;
			}
			break before;
		case lessOrEqual:
			if (leftVal <= rightVal) {
				value = ((Number) value).longValue() + 1;
			}
			break before;

		}
	}

	@Override
	public String toSqlExprForSelect(final boolean withAlias,
			boolean isGroupedQuery) {
		// Outside a grouped query only the KPI's own column name is selected.
		if (!isGroupedQuery) {
			return name;
		}

		switch (mathOper) {
		case add:
		case minus:
		case multiply:
		case divide: {
			if (!isGroupedQuery) {
				return name;
			}

			IDataKpi leftDataKpi = getDataKpiByName(leftKpi);
			IDataKpi rightDataKpi = getDataKpiByName(rightKpi);

			if (leftDataKpi == null) {
				throw new IllegalArgumentException(StringsUtils.u(
						"The specified left expr[", leftKpi,
						"] cannot be found!"));
			}

			if (rightDataKpi == null) {
				throw new IllegalArgumentException(StringsUtils.u(
						"The specified right expr[", rightKpi,
						"] cannot be found!"));
			}

			// Operands render without aliases so they can nest in this expression. Division goes
			// through SAFEFM; the other operators put each operand in parentheses around
			// mathOper.shortOper.
			String leftSql = leftDataKpi.toSqlExprForSelect(false,
					isGroupedQuery);
			String rightSql = rightDataKpi.toSqlExprForSelect(false,
					isGroupedQuery);
			String rsStr = null;
			if (mathOper == EMathOperation.divide) {
				rsStr = StringsUtils.u("SAFEFM(", leftSql, ",", rightSql, ")");
			} else {
				rsStr = StringsUtils.u('(', leftSql, ')', mathOper.shortOper,
						'(', rightSql, ')');
			}

			return withAlias ? StringsUtils.u(rsStr, " AS ", name) : rsStr;
		}
		case equal:
		case notEqual:
		case great:
		case greatOrEqual:
		case less:
		case lessOrEqual: {
			// Comparison counts are summed across each group through genSql with SUM.
			return genSql(name, withAlias, isGroupedQuery, "SUM");
		}

		}

		return null;
	}

	/**
	 * 达至KPI对象，该方法能够能够在何时执行，但是当前由于仅需要根据指标名称在SQL构建时需要。<br/>
	 * 如果需要用到{@link ILazyInitKpi#statKpi(Map)}时需要启用。
	 * 
	 * @param kpiName
	 * @return
	 */
	protected abstract IDataKpi getDataKpiByName(String kpiName);
}
