/*
 * Identifies a vendor plus a version. Equality and hashing use a vendor_version id string, while
 * ordering uses the version alone, so two different vendors compare as 0 when their versions
 * match.
 */
package net.fenvilin.commons;

import java.io.Serializable;

/**
 * 应用版本号实现<br>
 * 不可自定义版本号
 * 
 */
public final class VendorVersion implements Serializable,
		Comparable<VendorVersion> {

	private static final long serialVersionUID = -519858040631000276L;

	public final String vendor; // 厂家
	public final Version version; // 版本号实现

	public final String id; // 不可修改

	public VendorVersion(String vendor, Version version) {
		super();
		this.vendor = vendor.toUpperCase();
		this.version = version;
		// The id uses the vendor as passed, not the uppercased field, so new VendorVersion("abc",
		// v) gets a different id than valueOf("abc_...").
		this.id = new StringBuilder(8).append(vendor).append('_').append(
				version.id).toString();
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VendorVersion other = (VendorVersion) obj;

		return id.equals(other.id);

	}

	@Override
	public int compareTo(VendorVersion tgtObj) {
		return version.compareTo(tgtObj.version);
	}

	@Override
	public String toString() {
		return id;
	}

	/**
	 * 格式 target_version
	 * 
	 * @param string
	 * @return
	 */
	public final static VendorVersion valueOf(String string) {
		// "oracle_10_2" splits at the first underscore into "oracle" and "10_2", giving vendor
		// "ORACLE" and Version.valueOf("10.2"); "mysql" alone gets "1.0".
		String[] tmpArr = string.split("_", 2);
		if (tmpArr.length == 1) {
			tmpArr = new String[] { tmpArr[0], "1_0" };
		}
		String vendor = tmpArr[0].toUpperCase();
		return new VendorVersion(vendor, Version.valueOf(tmpArr[1].replace(
				"_", ".")));
	}

}
