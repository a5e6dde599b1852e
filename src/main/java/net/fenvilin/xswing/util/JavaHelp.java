package net.fenvilin.xswing.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.holder.StringHolder;
import net.fenvilin.xswing.JMessage;

/**
 * Swing Component 模块加入帮助 <li>
 * 1. 设置组建相关帮助,提供相对路径 <li>
 * 2. 按帮助显示 快捷键显示相关帮助
 */
public final class JavaHelp {
	/** 设置当需要查看{model}对象的帮助时调用此方法 设置处理方法 */
	private static IFireHelpAction fireHelpAction = new IFireHelpAction() {
		// This is the default handler. Null or empty paths do nothing.
		@Override
		public void fireEvent(Component comp, String helpDoc) {
			URI uri = null;
			try {
				if (helpDoc == null || "".equals(helpDoc)) {
					return; // nothing to do
				}
				if (helpDoc.toLowerCase().startsWith("http://") || helpDoc.toLowerCase().startsWith("https://")) {
					try { // if fail try other
						uri = new URL(helpDoc).toURI();
					} catch (Exception e) {
					} // if fail try other
				}
				if (uri == null) {
					uri = new File(helpDoc).toURI();
				}
				// An IOException from browse shows an info message. Any other exception from
				// Desktop propagates to the caller.
				Desktop.getDesktop().browse(uri);
			} catch (IOException ioe) {
				JMessage.showInfoMessage(comp, "抱歉!此功能界面暂时无帮助可用!");
			}
		}
	};

	/**
	 * 查看组件帮助接口 在Swing组件中按 F1 时 应该如何查看帮助
	 */
	public interface IFireHelpAction extends EventListener {
		public void fireEvent(Component comp, String helpDoc);
	}


	static {
		// The listener is registered once, when the class is initialized. From then on it sees
		// every key event in the application.
		AWTEventListener awtEvt = new AWTEventListener() {

			/**
			 * @see java.awt.event.AWTEventListener#eventDispatched(java.awt.AWTEvent)
			 */
			@Override
			public void eventDispatched(AWTEvent event) {
				// 1. 检测类型
				if (!(event instanceof KeyEvent)) {
					return;
				}
				KeyEvent evt = (KeyEvent) event;
				// 2.检测键盘事件
				if (evt.getKeyCode() != KeyEvent.VK_F1) {
					return;
				}
				// 3.
				if (evt.isAltDown() || evt.isControlDown() || evt.isShiftDown()) {
					// F1 combined with Alt, Ctrl or Shift is left to other handlers.
					return; // do nothing
				}
				// 查看是按键释放事件
				if (evt.getID() != KeyEvent.KEY_RELEASED) {
					// A single F1 stroke produces both a press and a release. Acting only on the
					// release opens help once per stroke.
					return;
				}
				// 找到最近一个有helpable的组件
				StringHolder helpDocHold = new StringHolder();
				// The search starts at the component that got the key, so the nearest helpable
				// ancestor wins over outer containers.
				Component comp = findCompWithHelpable(evt.getComponent(), helpDocHold);
				if (comp == null) {
					return; // nothing to do
				}
				if (fireHelpAction != null) {
					fireHelpAction.fireEvent(comp, helpDocHold.value);
				}
			}

			// A JComponent is checked only for its HELPDOC client property, and any other
			// component only in helpSet. This mirrors how setHelp stores the path.
			private final Component findCompWithHelpable(Component comp, StringHolder helpDocHold) {
				if (comp == null) {
					return null; // nothing to do
				}
				// 检测当前组建是否为可帮助对象
				if (comp instanceof JComponent) {
					JComponent jcomp = (JComponent) comp;
					Object helpDocObj = jcomp.getClientProperty("HELPDOC");
					if (helpDocObj != null && !"".equals(helpDocObj)) {
						helpDocHold.value = helpDocObj.toString();
						return jcomp; // find !
					}
				} else {
					String helpDoc = helpSet.get(comp);
					if (helpDoc != null && !"".equals(helpDoc)) {
						helpDocHold.value = helpDoc;
						return comp;
					}
				} // find done

				// 上升到上一级
				Container parentCont = comp.getParent();
				// Container extends Component, so this is false only for a null parent. The search
				// stops at the top of the hierarchy.
				if (parentCont instanceof Component) {
					return findCompWithHelpable(parentCont, helpDocHold);
				} else {
					return null;
				}
			}

		};
		Toolkit.getDefaultToolkit().addAWTEventListener(awtEvt, AWTEvent.KEY_EVENT_MASK);
		helpSet = new HashMap<Component, String>(32);
	}

	/**
	 * This holds help paths for non-JComponent components only. Entries are never removed by this
	 * class.
	 */
	private final static Map<Component, String> helpSet;

	/**
	 * <p>
	 * 设置 用于解理帮助文件的类. <br>
	 * 此类将提供根据帮助路径找到帮助内容的方法
	 * </p>
	 */
	public final static void setFireHelpAction(IFireHelpAction fireHelpAction) {
		// Passing null turns off help display, because both callers check for null before firing.
		JavaHelp.fireHelpAction = fireHelpAction;
	}

	/**
	 * 以默认的根目录定义一个默认的路径
	 *
	 * @param helpDoc 帮助的相对路径 如果以 / 开头 会直接被作为绝对路径 null或""则返回null
	 * @return 完整的帮助路径
	 */
	public final static String defPath(String helpDoc) {
		// The base folder is "helpDoc".
		return defPath("helpDoc", helpDoc);
	}

	public final static String defPath(String basePath, String helpDoc) {
		if (helpDoc == null || "".equals(helpDoc)) {
			return null;
		}
		// A slash is added only when helpDoc does not already start with one. So "a.html" and
		// "/a.html" both end up one slash after basePath, e.g. helpDoc/a.html.
		return StringsUtils.u((helpDoc.charAt(0) == '/' ? basePath : basePath + "/"), helpDoc);
	}

	/**
	 * 设置参数上的帮助内容 <br>
	 * 如果参数是{@code IJavaHelpable}则以{@code helpDoc}为帮助文件路径参数上的帮助 否则什么都不做
	 *
	 * @param comp 构建{control}
	 * @see #defPath(String)
	 */
	public static void setHelp(Component comp) {
		if (!(comp instanceof IJavaHelpable)) {
			return;
		}
		// A null or empty getHelpDoc result is ignored by the overload below.
		setHelp(comp, ((IJavaHelpable) comp).getHelpDoc());
	}

	/**
	 * 设置参数上的帮助内容 以参数{@code helpDoc}为帮助文件路径
	 *
	 * @param comp    构建{control}
	 * @param helpDoc 帮助
	 * @see #defPath(String)
	 */
	public static void setHelp(Component comp, String helpDoc) {
		if (comp == null) {
			return; // nothing to do
		}
		if (helpDoc == null || "".equals(helpDoc)) {
			return;
		}
		// The storage place must match the lookup in findCompWithHelpable. JComponents keep the
		// path on themselves, other components in helpSet.
		if (comp instanceof JComponent) {
			((JComponent) comp).putClientProperty("HELPDOC", helpDoc);
		} else {
			helpSet.put(comp, helpDoc);
		}
	}

	/**
	 * <p>
	 * 设置参数{code button}的事件为显示参数{@code helpDoc}<br>
	 * 调用此方法 不会直接调用 {@code setHelp(Component,String)}<br>
	 * 因为此时参数{@code button}将作为一个活动组件<br>
	 * 而非一个帮助对象<br>
	 * 1. 显示F1帮助时 与参数{@code button}无关<br>
	 * 2. 如果必须要为{@code button}设置帮助<br>
	 * 调用{@link #setHelp(Component, String)}
	 * </p>
	 *
	 * @param button  当{@code button}发生动作行为时显示帮助
	 * @param helpDoc 要显示的帮助
	 */
	public static void setHelpAction(final AbstractButton button, final String helpDoc) {
		if (button == null) {
			return; // nothing to do
		}
		if (helpDoc == null || "".equals(helpDoc)) {
			return; // nothing to do
		}
		// 查看是否已经设置过帮助事件
		ActionListener[] ls = button.getActionListeners();
		// Only listeners of exactly the HelpAction class are removed. Repeated calls replace the
		// help action instead of stacking it, and other listeners stay in place.
		for (ActionListener al : ls) {
			if (al.getClass() == HelpAction.class) {
				button.removeActionListener(al);
			}
		}
		button.addActionListener(new HelpAction(button, helpDoc));
	}

	/**
	 * 当设置按钮快捷帮助时需要设置的类
	 */
	private static class HelpAction implements ActionListener {

		final Component comp;
		final String helpDoc;

		public HelpAction(Component comp, String helpDoc) {
			this.comp = comp;
			this.helpDoc = helpDoc;
		}

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// The button itself is passed as the component, so the default handler shows its
			// message relative to the button.
			if (fireHelpAction != null)
				fireHelpAction.fireEvent(comp, this.helpDoc);
		}

	}
}
