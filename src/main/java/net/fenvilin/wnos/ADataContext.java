package net.fenvilin.wnos;

/**
 * 本地数据文件的上下文：日期粒度、文件名日期格式和文件头/增长大小。
 */
public abstract class ADataContext {

	/** 日期粒度（分钟） */
	public int dateGranular;

	/** 文件名的日期格式，如 yyyyMMddHH */
	public String dateFormat;

	/** 文件头大小（字节） */
	public int fsDbHeaderSize;

	/** 文件每次增长的大小（字节） */
	public int fsDbIncrementSize;

}
