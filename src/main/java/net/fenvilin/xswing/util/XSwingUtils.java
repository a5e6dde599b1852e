package net.fenvilin.xswing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;

import org.jdesktop.swingx.JXTable;

/**
 * Swing 常用工具方法
 */
public final class XSwingUtils {


    /**
     * This is loaded when the class initializes. A missing bundle throws MissingResourceException
     * and fails class initialization.
     */
    public static final ResourceBundle commonResource = ResourceBundle
            .getBundle(net.fenvilin.xswing.resources.XSwingUtils.class.getName());

    /**
     * A class name is mapped to a sibling resources package, e.g. a.b.Foo to a.b.resources.Foo.
     */
    public static final ResourceBundle getResourceBundle(Class<?> refType) {
        String typeName = refType.getName();
        // A class in the default package has no '.', so substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String packageName = typeName.substring(0, typeName.lastIndexOf('.'));
        String simpleName = typeName.substring(typeName.lastIndexOf('.') + 1);
        String resourceName = packageName + ".resources." + simpleName;
        return ResourceBundle.getBundle(resourceName);
    }

    public static final String getString(String key) {
        return commonResource.getString(key);
    }

    public static final String getString(String key, Object... values) {
        // Values are applied with String.format, so bundle texts need %s-style placeholders, not
        // {0}.
        return String.format(commonResource.getString(key), values);
    }

    private XSwingUtils() {

    }

    /**
     * 设置标签样式,使标签实际多行效果
     *
     * @param area
     */
    public static void makeMultilineLabel(JTextComponent area) {
        // The label font, a non-editable component and no background make the text component look
        // like a label. Word wrapping is set only on a JTextArea.
        area.setFont(UIManager.getFont("Label.font"));
        area.setEditable(false);
        area.setOpaque(false);
        if (area instanceof JTextArea) {
            ((JTextArea) area).setWrapStyleWord(true);
            ((JTextArea) area).setLineWrap(true);
        }
    }

    public static final void htmlize(JComponent component) {
        // The default font is the Button.font from the look and feel.
        htmlize(component, UIManager.getFont("Button.font"));
    }

    /**
     * <p>
     * 设置{component}的样式为{html}简单样式
     * </p>
     *
     * @param component 设置{control}
     * @param font      设置字体
     */
    public static final void htmlize(JComponent component, Font font) {
        // add the html sytle sheet for the text components
        final String stylesheet = "body { margin-top: 2; margin-bottom: 2; margin-left: 4; margin-right: 4; font-family: "
                + font.getName() + "; font-size: " + font.getSize() + "pt;" + "\t}"
                + "a, p, li { margin-top: 0; margin-bottom: 0; margin-left: 0; margin-right: 0; font-family: "
                + font.getName() + "; font-size: " + font.getSize() + "pt;" + "\t}";
        // The stylesheet is built before this try, so a null font throws NullPointerException to
        // the caller. The try covers only finding the document and loading the rules.
        try {
            HTMLDocument doc = null;
            if (component instanceof JEditorPane) {
                if (((JEditorPane) component).getDocument() instanceof HTMLDocument) {
                    doc = (HTMLDocument) ((JEditorPane) component).getDocument();
                }
            } else {
                // assume it is a multi-line label
                View v = (View) component.getClientProperty("html");
                // Swing stores the rendered HTML view of label and button text under the "html"
                // client property. Without HTML text there is no view and nothing is changed.
                if (v != null && v.getDocument() instanceof HTMLDocument) {
                    doc = (HTMLDocument) v.getDocument();
                }
            }
            if (doc != null) {
                doc.getStyleSheet().loadRules(new StringReader(stylesheet), null);
            }
        } catch (Exception e) {
            // Failures are only printed, and the component keeps its previous style.
            e.printStackTrace();
        }
    }

    /**
     * Action 为TOOLBAR 绑定时的常量key
     */
    public static final String ACTION_SCOPE = "ACTION_SCOPE";
    public static final String ACTION_SCOPE_TABS = "tabs";
    public static final String ACTION_SCOPE_DESKTOP = "desktop";
    public static final String ACTION_SCOPE_ANY = "any";
    public static final String ACTION_ID = "ACTION_ID";
    /**
     * The cache key is the exact path string, and icons stay cached for the life of the class.
     */
    private static final Map<String, ImageIcon> iconsMap = new HashMap<String, ImageIcon>(8);

    /**
     * 加载ICON 文件
     *
     * @param classPath
     * @return
     */
    public static final ImageIcon loadIcon(String classPath) {
        // The cache is checked before the path. A null path misses the HashMap and is then
        // rejected below.
        ImageIcon icon = iconsMap.get(classPath);
        if (icon != null) {
            return icon; // image found in cache
        }
        try {
            if (classPath == null || classPath.trim().length() == 0) {
                return null; // icon path illegal
            }
            // Class.getResource resolves a path without a leading '/' relative to this class's
            // package.
            URL imgURL = XSwingUtils.class.getResource(classPath);
            if (imgURL == null) {
                return null; // icon resource not found in classpath
            }
            icon = new ImageIcon(imgURL);
            // Only successful loads are cached, so a missing path is looked up again on every
            // call.
            iconsMap.put(classPath, icon);// cache image
        } catch (Exception e) {
        } // ignore
        return icon;
    }

    /**
     * String开拼
     *
     * @param args 任意参数
     * @return null将转换成长度为0的字符串
     * @see String#valueOf(Object)
     */
    public static final String u(Object... args) {
        // Only a null array gives "". Null elements become "null", e.g. u("a", null) returns
        // "anull".
        if (args == null) {
            return "";
        }
        if (args.length == 1) {
            return String.valueOf(args[0]);
        } else {
            StringBuilder buf = new StringBuilder();
            for (Object obj : args) {
                buf.append(String.valueOf(obj));
            }
            return buf.toString();
        }
    }

    /**
     * 如果组件{@code component}具备焦点 则返回组件{@code component}
     * 否则将递归循环查找组件{@code component}的子组件 如果没有 则返回 {@code null}<br>
     * 深度优先
     *
     * @param component
     * @return 获取实际焦点对象
     * @see JComponent#hasFocus()
     */
    public static Component getFocusOwner(Component component) {
        // A null argument throws instead of returning null.
        if (component == null) {
            throw new IllegalArgumentException("The component must not be null!");
        }

        // the given parameter is focused
        if (component.hasFocus()) {
            return component;
        }

        // if we have a container, then dig into it
        if (component instanceof Container) {
            // The search is depth-first in child order, so the first focused descendant found is
            // returned.
            Container container = (Container) component;

            // iterate through all his kids
            for (int i = 0; i < container.getComponents().length; i++) {
                // make the recursive call
                Component focusOwner = XSwingUtils.getFocusOwner(container.getComponents()[i]);
                if (focusOwner != null) {
                    return focusOwner;
                }
            }

            // no focused subcomponent in here
            return null;
        } else {
            // the given parameter is not focused and therfore childless
            return null;
        }
    }

    /**
     * <p>
     * 将参数居中显示
     * </p>
     *
     * @param window 居中显示的窗口
     */
    public static void center(Window window) {
        window.setLocationRelativeTo(null);
    }

    /**
     * Runs the task on the event thread and waits for it; on the event thread it runs at once. An
     * unchecked exception from the task is thrown again here, others come wrapped.
     */
    public static void invokeAndWait(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        }
    }

    /**
     * 清除表格选择 设置{@code rows 表格要选中的行} <br>
     * 自动选中所有的列
     *
     * @param table 表格
     * @param rows
     */
    public static final void selectTableRows(JXTable table, int... rows) {
        // With no rows given, the columns are still selected but no row is selected or scrolled
        // to.
        selectTableRows(table, rows, null);
    }

    /**
     * 清除表格选中项 设置{@code rows 表格要选中的行}
     *
     * @param table 表格
     * @param rows  选中的行
     * @param cols  选中的列 {@code null} 或 {@code L(cols) == 0} 表示所有列都会被选中
     */
    public static final void selectTableRows(JXTable table, int[] rows, int[] cols) {
        // Any earlier selection is cleared, so only the given rows and columns stay selected.
        table.clearSelection();
        // 1. 选中列
        if (cols == null || cols.length == 0) {
            try {
                // With 5 columns this selects 0..4. With no columns, -1 throws, the fallback 0..1
                // is tried, and its failure is ignored.
                table.addColumnSelectionInterval(0, table.getColumnCount() - 1);
            } catch (Exception ex) {
                try {
                    table.addColumnSelectionInterval(0, 1);
                } catch (Exception e) {
                } // ignore
            }
        } else {
            for (int col : cols) {
                try {
                    // An invalid column index is skipped without notice.
                    table.addColumnSelectionInterval(col, col);
                } catch (Exception e) {
                } // ignore
            }
        }
        // 2. 选中行
        int firstRow = -1;
        for (int row : rows) {
            if (-1 == firstRow) {
                firstRow = row;
            }
            // An invalid row index throws, and rows before it stay selected.
            table.addRowSelectionInterval(row, row);
        }
        // 3. 最小行可见
        if (firstRow != -1) {
            // The view scrolls to the first row in the given order, not the smallest index.
            table.scrollRowToVisible(firstRow);
        }
    }

    private static final KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    /**
     * Both install methods bind ESC to this same key, so the one called last decides what ESC
     * does.
     */
    public static final String dispatchWindowClosingActionMapKey = "ESC:WINDOW_CLOSING";

    /**
     * <p>
     * 安装 对话框 ESC 键事件
     * </p>
     *
     * @param dialog 安装此事件的对话框
     */
    public static final void installESCCloseOperation(final JDialog dialog) {
        JRootPane root = dialog.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child has focus, unless the focused
        // component consumes ESC itself.
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeStroke, dispatchWindowClosingActionMapKey);
        root.getActionMap().put(dispatchWindowClosingActionMapKey,
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        // Dispatching WINDOW_CLOSING runs the dialog's default close operation and
                        // its WindowListeners, just like the close button.
                        dialog.dispatchEvent(new WindowEvent(dialog,
                                WindowEvent.WINDOW_CLOSING));
                    }
                });
    }

    public static final void installESCHideOperation(final JDialog dialog) {
        JRootPane root = dialog.getRootPane();
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(escapeStroke, dispatchWindowClosingActionMapKey);
        root.getActionMap().put(dispatchWindowClosingActionMapKey,
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        // The dialog is only hidden, and no windowClosing listeners run. It stays
                        // ready to be shown again.
                        dialog.setVisible(false);
                    }
                });
    }
}
