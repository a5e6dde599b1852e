/*
 * Accepts a KPI only when its getName result is among the names given at construction; null KPIs
 * are rejected.
 */
package net.fenvilin.wnos.kpis;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * 基于名称匹配的过滤器<br/>
 *
 */
public class DataKpiNameFilter implements IDataKpiFilter {

	private final Collection<String> kpiNames;

	public DataKpiNameFilter(String... kpiNames) {
		// Copied into a HashSet, so duplicate names collapse into one entry.
		this.kpiNames = new HashSet<String>(Arrays.asList(kpiNames));
	}

	public DataKpiNameFilter(Collection<String> kpiNames) {
		this.kpiNames = new HashSet<String>(kpiNames);
	}

	@Override
	public boolean accept(IDataKpi dataKpi) {
		if (dataKpi == null) {
			return false;
		}

		return kpiNames.contains(dataKpi.getName());
	}

}
