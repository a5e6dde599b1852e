package net.fenvilin.appframe;

import java.awt.Component;

/**
 * <code>IAppContentComponent</code> App内容视图组件接口定义
 */
public interface IAppContentComponent {

	/** 获取视图组件的Id，用于Content的Row容器标识 */
	public String getContentCompId();

	/**
	 * 获取视图组件的标题title
	 * 
	 * @return title not null
	 */
	public String getContentCompTopic();
	
	/**
	 * 获取Content组件的内容部分
	 * @return content component
	 */
	public Component getContentComp();

}
