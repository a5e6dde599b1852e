package net.fenvilin.commons;

import java.io.IOException;
import java.lang.reflect.Constructor;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileSystemView;

import net.fenvilin.commons.reflect.ReflectUtils;

import sun.awt.shell.ShellFolder;

/**
 * JFileChooser 创建管理<br>
 * 解决了部分机器不能创建JFileChoosers的异常
 * 
 * 
 */
@SuppressWarnings("restriction")
public final class JFileChoosers {

	public static void main(String[] args) {

		JFileChooser jfc = JFileChoosers.create();
		jfc.showDialog(new JFrame(), "ok...");
	}

	private JFileChoosers() {
	}

	public final static JFileChooser create() {
		JFileChooser jfc = null;
		try {
			return new JFileChooser();
		} catch (RuntimeException re) {

			// Only a cause whose class is exactly IOException triggers the fallback. Any other
			// failure, or a failed fallback, throws the original exception.
			if ((re.getCause() != null && re.getCause().getClass() == IOException.class)) {
				try {
					// 用新的 ShellFolderManager 替换 ShellFolder 中的管理器
					java.lang.reflect.Field sfmgrFiled = ReflectUtils.findField(ShellFolder.class, "shellFolderManager");
					sfmgrFiled.setAccessible(true);
					Class<?> sfmgrClass = Class.forName("sun.awt.shell.ShellFolderManager");
					
					// private ShellFolderManager() {}
					Constructor<?> sfmgrConst = sfmgrClass.getDeclaredConstructors()[0]; 
					sfmgrConst.setAccessible(true);
					// Replaces the JVM-wide static manager, so every later ShellFolder use is
					// affected, not just this chooser.
					sfmgrFiled.set(null, sfmgrConst.newInstance());

					// 创建不使用 ShellFolder 的文件选择器
					jfc = new JFileChooser() {
						private static final long serialVersionUID = -5945679315096009001L;

						@Override
						protected void setup(FileSystemView view) {
							// Must be set before super.setup so the UI is built without shell
							// folders.
							putClientProperty("FileChooser.useShellFolder",
									Boolean.FALSE);
							super.setup(view);
						}
					};

				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			if (jfc == null)
				throw re;
		}
		return jfc;
	}

}
