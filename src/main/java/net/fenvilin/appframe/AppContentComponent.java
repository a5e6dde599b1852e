/*
 * Holds a Swing component together with the id and display topic under which a module offers it to
 * a content container.
 */
package net.fenvilin.appframe;

import java.awt.Component;

/**
 * 内容容器组件。
 */
public class AppContentComponent implements IAppContentComponent {

	/**
	 * All three are final and set only in the constructor, so an instance always reports the same
	 * values.
	 */
	protected final String compId;
	protected final String compTopic;
	protected final Component comp;

	/**
	 * 创建子内容容器组件。
	 * 
	 * @param component
	 *            <=> 组件实体
	 * @param componentName
	 *            <=> 组件名称
	 * @param componentTopic
	 *            <=> 组件显示名
	 */
	public AppContentComponent(Component component, String componentName, String componentTopic) {
		// The values are stored as given, without null checks.
		this.comp = component;
		this.compId = componentName;
		this.compTopic = componentTopic;
	}

	/**
	 * 获得容器内容组件。
	 * 
	 * @return 容器内容组件
	 */
	@Override
	public Component getContentComp() {
		return comp;
	}

	/**
	 * 根据<code>AAppModule</code>规范，该容器内容组件是由模块提供的。<br>
	 * 请确保在同一个容器组件内，模块提供的容器内容组件唯一 <i>id</i>
	 * 
	 * @see AAppModule
	 * @see #compTopic
	 * @return 当前支持的结构菜单唯一<i>id定义</i>
	 */
	@Override
	public String getContentCompId() {
		return compId;
	}

	/**
	 * 根据<code>AAppModule</code>规范，该容器内容组件是由模块提供的。
	 * 
	 * @see #compId
	 * @see AAppModule
	 * @return 当前支持的结构菜单顶级“<i>显示名</i>”。
	 */
	@Override
	public String getContentCompTopic() {
		return compTopic;
	}
}
