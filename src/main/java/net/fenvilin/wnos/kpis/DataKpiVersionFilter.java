/*
 * Accepts KPIs by comparing each one's sinceVersion with a base version under one of four ordering
 * operators, with lessOrEqual as the default. Temporary KPIs pass unless
 * setAllowedTemporaryKpi(false) is called. A KPI with no since-version always passes.
 */
package net.fenvilin.wnos.kpis;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import net.fenvilin.commons.Version;
import net.fenvilin.commons.math.EObjectOperation;

/**
 * 基于比较版本号的大小来判断可匹配性<br/>
 *
 */
public class DataKpiVersionFilter implements IDataKpiFilter {

	/**
	 * These are the only operators the constructor accepts; any other, null included, makes it
	 * throw IllegalArgumentException.
	 */
	public static final Collection<EObjectOperation> supportOpers = Collections
			.unmodifiableCollection(new HashSet<EObjectOperation>(Arrays.asList(
					EObjectOperation.great, EObjectOperation.greatOrEqual,
					EObjectOperation.less, EObjectOperation.lessOrEqual)));

	private final EObjectOperation matchOper;
	private final Version baseVersion;

	private boolean allowedTemporaryKpi;

	public DataKpiVersionFilter(String versionStr) {
		this(versionStr, EObjectOperation.lessOrEqual);
	}

	public DataKpiVersionFilter(String versionStr, EObjectOperation matchOper) {
		this(Version.valueOf(versionStr), matchOper);
	}

	public DataKpiVersionFilter(Version baseVersion) {
		this(baseVersion, EObjectOperation.lessOrEqual);
	}

	public DataKpiVersionFilter(Version baseVersion,
			EObjectOperation matchOper) {
		super();

		this.baseVersion = baseVersion;
		this.matchOper = matchOper;

		this.allowedTemporaryKpi = true;

		if (!supportOpers.contains(matchOper)) {
			throw new IllegalArgumentException(new StringBuilder(
					"Not supports matchOper,must be bellow types:").append(
					supportOpers).toString());
		}
	}

	public final DataKpiVersionFilter setAllowedTemporaryKpi(
			boolean allowedTemporaryKpi) {
		this.allowedTemporaryKpi = allowedTemporaryKpi;
		return this;
	}

	public final boolean isAllowedTemporaryKpi() {
		return allowedTemporaryKpi;
	}

	@Override
	public boolean accept(IDataKpi dataKpi) {
		if (dataKpi == null) {
			return false;
		}

		// The temporary check comes first, so a disallowed temporary KPI is rejected whatever its
		// version.
		if (!allowedTemporaryKpi && dataKpi.isTemporaryKpi()) {
			return false;
		}

		final Version kpiVer = dataKpi.sinceVersion();
		if (kpiVer == null) {
			return true;
		}

		// The KPI's version is the receiver and the base version the argument, so with lessOrEqual
		// a KPI passes when kpiVer.lessOrEquals(baseVersion) holds. The default branch is
		// unreachable because the constructor rejects other operators.
		switch (matchOper) {
		case great:
			return kpiVer.great(baseVersion);
		case greatOrEqual:
			return kpiVer.greatOrEquals(baseVersion);
		case less:
			return kpiVer.less(baseVersion);
		case lessOrEqual:
			return kpiVer.lessOrEquals(baseVersion);
		default:
			return false;
		}

	}

}
