package net.fenvilin.appframe;

import java.awt.Component;
import java.util.Collection;

/**
 * <code>IAppContentContainer</code> App内容容器接口定义
 */
public interface IAppContentContainer extends IAppFrameListener {
	
	/**
	 * 根据预设的规则显示新的Compoent组件
	 * 
	 * @param cmp
	 *            需要显示的组件
	 */
	public void showComponent(IAppContentComponent cmp);

	/**
	 * 获取Content容器当前所有显示的组件
	 * 
	 * @return the displayed Components
	 */
	public Collection<? extends Component> getContentComponents();
	
	/**
	 * 获取内容容器当前处于活动的组件
	 * 
	 * @return current actived Component
	 */
	public Component getSelectedComponent();
	
	/**
	 * 移除Content容器中的内容组件对象，同时这些组件也不再显示
	 * 
	 * @param compArr
	 *            需要被移除的组件
	 */
	public void removeComponents(Component... compArr);

}
