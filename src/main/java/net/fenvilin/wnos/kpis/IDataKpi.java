package net.fenvilin.wnos.kpis;

import java.awt.Color;

import net.fenvilin.commons.IReleaseable;
import net.fenvilin.commons.Version;

/**
 * KPI除了支持普通的聚合功能以外，还支持用于动态KPI，如之比，占比，比较等。可能用到的方法有getXXXValue。<br/>
 * 用于动态统计的值也将在在KPI定义聚合对象的时候指定，如：
 * <p>
 * eg:D_KPI,显示文本:下量<br/>
 * 其中该KPI也可以作为其他KPI的统计使用
 * </p>
 * <p>
 * 类型：失败率,显示文本:XXX失败率<br/>
 * 聚合类型：分子/分母<br/>
 * 分子KPI:A_KPI_1(mr)<br/>
 * 分母KPI:A_KPI_2(tk)<br/>
 * </p>
 * 
 *
 */
public interface IDataKpi extends IReleaseable {

	/**
	 * KPI名称
	 * 
	 * @return
	 */
	String getName();

	/**
	 * 显示文本
	 * 
	 * @return
	 */
	String getText();

	/**
	 * 获取该KPI所属的KPI分类自定义KPI肯能不会包含分类信息（由设计者负责讲该信息隐藏再KPI的展示文本中）
	 * 
	 * @return
	 */
	String getCatalog();

	/**
	 * 获取该KPI的唯一ID
	 * 
	 * @return
	 */
	String getKpiID();

	/**
	 * KPI值
	 * 
	 * @return
	 */
	Object getValue();

	/**
	 * 值得类型
	 * 
	 * @return
	 */
	EValueType getValueType();

	/**
	 * 格式化获取KPI值 根据该KPI所定义的格式，将KPI值转换成文本<br/>
	 * 由UI自行定义：ITextKpiRsFormater<br/>
	 * 切记UI获得该值后请进行最大化重用。<br/>
	 * 格式化后的值，增序的比较规则将由调用者自行定义{@link java.util.Comparator}。
	 * 
	 * @return
	 */
	String getFormat();

	/**
	 * 获取KPI的高亮显示颜色<br/>
	 * 高亮显示需要UI的支持，考虑到服务器端性能，对源数据的高亮处理由服务端控制；
	 * 
	 * @return 如果高亮显示，则返回高亮颜色,否则null
	 */
	Color getHighlightColor(double kpiValue);

	/**
	 * 是否是临时指标
	 * 
	 * @return
	 */
	boolean isTemporaryKpi();

	/**
	 * 创建一个影子指标
	 * 
	 * @return
	 */
	IDataKpi createByCopy();

	/**
	 * 转换为SELECT时候的SQL表达式
	 * 
	 * @param withAlias
	 *            是否将KPI名称附加在SELECT表达式之后
	 * @param isGroupedQuery
	 *            是否是用于聚合查询中
	 * @return
	 */
	String toSqlExprForSelect(boolean withAlias, boolean isGroupedQuery);

	/**
	 * 模型（指标）自创建之日起，所归属的版本号， 该特性主要用于既有的数据库版本与该版本较为时，需要动态移除否个Model下的指标
	 * 
	 * @return 如果返回null，则表示由Model自己去定义，不能由模型描述器描述
	 */
	Version sinceVersion();

	/**
	 * 用于过滤条件只用
	 * 
	 * @return
	 */
	String toSqlCondition();
}
