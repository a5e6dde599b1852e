/*
 * Checks data KPIs: plain column KPIs rendered as aggregate SQL, expression KPIs that combine two
 * named KPIs in SQL and in computed values, and the IDs, highlighters, copies and filters every
 * KPI carries. Column KPIs register themselves in the static KPIS map, which the expression KPIs
 * use to resolve their operand names, so operands must exist before the expressions that name them
 * are evaluated.
 */
package net.fenvilin.wnos.kpis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import net.fenvilin.commons.math.EMathOperation;
import net.fenvilin.commons.math.EObjectOperation;

import org.junit.Test;

public class KpisTest {

	/**
	 * Name-to-KPI registry shared by every test in the class; a later Col with the same name
	 * replaces the earlier entry.
	 */
	static final Map<String, ADataKpi> KPIS = new HashMap<String, ADataKpi>();

	static class Col extends ADataKpi {
		Col(String name, Object value) {
			super(name);
			this.value = value;
			// Registration happens in the constructor, so creating a Col is enough to make its
			// name resolvable.
			KPIS.put(name, this);
		}

		protected ADataKpi createMe() {
			// The copy starts with a null value; createByCopy is expected to carry over the
			// catalog and highlighters, as the copy checks below show.
			return new Col(name, null);
		}

		public String toSqlExprForSelect(boolean withAlias, boolean isGroupedQuery) {
			return genSql(name, withAlias, isGroupedQuery, "SUM");
		}
	}

	static class Expr extends AExpressionKpi {
		Expr(String name, String left, EMathOperation oper, String right) {
			super(name, left, oper, right);
		}

		protected ADataKpi createMe() {
			return new Expr(name, leftKpi, mathOper, rightKpi);
		}

		protected IDataKpi getDataKpiByName(String kpiName) {
			return KPIS.get(kpiName);
		}
	}

	@Test
	public void expressionKpisComputeAndRenderSql() {
		new Col("a", 3);
		new Col("b", 4);
		Expr ratio = new Expr("r", "a", EMathOperation.divide, "b");
		// A divide expression defaults to a percent format with two decimals.
		assertEquals("0.00%", ratio.getFormat());
		// Grouped and aliased, a division wraps both sums in SAFEFM; ungrouped it collapses to its
		// alias; an addition wraps each operand sum in parentheses.
		assertEquals("SAFEFM(SUM(a),SUM(b)) AS r", ratio.toSqlExprForSelect(true, true));
		assertEquals("r", ratio.toSqlExprForSelect(true, false));
		assertEquals("(SUM(a))+(SUM(b))", new Expr("s", "a", EMathOperation.add, "b").toSqlExprForSelect(false, true));

		ratio.statKpi(KPIS);
		// statKpi reads the operand values from the map: 3 / 4 = 0.75.
		assertEquals(0.75, ratio.getValue());
		Expr less = new Expr("l", "a", EMathOperation.less, "b");
		less.statKpi(KPIS);
		less.statKpi(KPIS);
		// Each statKpi on a less expression adds to a count, so 3 < 4 twice gives 2L, and its SQL
		// sums the stored column under its own name.
		assertEquals(2L, less.getValue());
		assertEquals("SUM(l) AS l", less.toSqlExprForSelect(true, true));
	}

	@Test
	public void kpisCarryIdsHighlightsAndVersions() {
		ADataKpi kpi = new Col("cnt", 1).setCatalog("cell").setHighlighters(
				new NumberKpiHighlighter(EMathOperation.great, 0.9, Color.red));
		// The ID joins catalog and name with an underscore.
		assertEquals("cell_cnt", kpi.getKpiID());
		assertEquals(Color.red, kpi.getHighlightColor(0.95));
		// The great comparison is strict: 0.95 is highlighted, but 0.9 itself gives no colour.
		assertNull(kpi.getHighlightColor(0.9));
		ADataKpi copy = kpi.createByCopy();
		assertEquals("cell_cnt", copy.getKpiID());
		assertEquals(Color.red, copy.getHighlightColor(1));
		assertTrue(new StringKpiHighlighter(EObjectOperation.equal, "x", Color.blue).isHighlighted("x"));

		// With a 2.0 filter, KPIs with no version or one up to 2.0 pass, later ones are rejected,
		// and temporary KPIs are rejected once they are disallowed.
		DataKpiVersionFilter filter = new DataKpiVersionFilter("2.0");
		assertTrue(filter.accept(kpi));
		assertTrue(filter.accept(new Col("old", 0).since("1.5")));
		assertFalse(filter.accept(new Col("new", 0).since("2.1")));
		assertFalse(filter.setAllowedTemporaryKpi(false).accept(new Col("t", 0).setTemporaryKpi(true)));
		// A name filter accepts a KPI when any of its listed names matches.
		assertTrue(new DataKpiNameFilter("cnt", "x").accept(kpi));
		assertFalse(new DataKpiNameFilter("x").accept(kpi));
	}
}
