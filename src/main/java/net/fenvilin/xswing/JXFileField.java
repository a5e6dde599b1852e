/*
 * A Swing field that pairs a text field with a button that opens a JFileChooser, and keeps the
 * typed path and the chooser's selection in step. Text flows into the chooser through check(),
 * which runs first in the button action, in both selection getters and after non-file drops. Picks
 * from the dialog and selections set in code flow back through setSelectedFile and
 * setSelectedFiles, which apply the current file filter and rewrite the text. Selection mode,
 * filters and the selection itself live only in the chooser; getAcceptedFiles expands that
 * selection against the filter, descending into folders.
 */
package net.fenvilin.xswing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import net.fenvilin.commons.GUIUtils;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.reflect.ReflectUtils;
import net.fenvilin.xswing.util.SwingFileFilter;

import sun.awt.shell.ShellFolder;

/**
 * 文件域
 */
@SuppressWarnings("restriction")
public class JXFileField extends JComponent {
	static final long serialVersionUID = -3765985417186188911L;
	/**
	 * Holds the selection state, the selection mode and the filters; the text field only mirrors
	 * it, and the two are synchronised only by check() and the two selection setters.
	 */
	final JFileChooser chooser;
	final JTextField textField;
	final JButton button;

	public JXFileField() {
		this(null, 0);
	}

	public JXFileField(int columns) {
		this(null, columns);
	}

	public JXFileField(File initialFile) {
		this(initialFile, 0);
	}

	public JXFileField(File initialFile, int columns) {
		// JFileChooser
		chooser = createFileChooser(initialFile);

		// 界面组件
		textField = new JTextField(columns);
		textField.setName("fileField");
		// The field's existing handler is captured before being replaced, so ordinary text drags
		// and pastes still reach it through the wrapper.
		textField.setTransferHandler(new MyTransferHandler(textField.getTransferHandler()));

		// button
		ImageIcon icon = GUIUtils.loadIcon("/com/rosense/xswing/resources/folder_page.png");
		button = new JButton(icon);
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ev) {
				// Parses whatever was typed into the chooser first, so the dialog opens on the
				// current text rather than on a stale selection.
				check();
				// Save dialogs prefer the single selected file, while open dialogs prefer the
				// array, which is non-empty only when multi-selection produced files.
				if (saveMode) {
					int opt = chooser.showSaveDialog(JXFileField.this);
					if (opt == JFileChooser.APPROVE_OPTION) {
						if (chooser.getSelectedFile() != null) {
							setSelectedFile(chooser.getSelectedFile());
						} else {
							setSelectedFiles(chooser.getSelectedFiles());
						}
					}
				} else {
					int opt = chooser.showOpenDialog(JXFileField.this);
					if (opt == JFileChooser.APPROVE_OPTION) {
						if (chooser.getSelectedFiles().length > 0) {
							setSelectedFiles(chooser.getSelectedFiles());
						} else {
							setSelectedFile(chooser.getSelectedFile());
						}
					}
				}
			}
		});
		if (icon != null) {
			button.setMargin(new Insets(0, 0, 0, 0));
			// Pads the icon so the button hugs it; for example, a 16x16 icon gives a 22x18 button
			// before height(22) at the end of the constructor raises the height to 22.
			Dimension iconSize = new Dimension(icon.getIconWidth() + 6, icon.getIconHeight() + 2);
			//大小相关属性必须一致，否则，发生变形
			button.setPreferredSize(iconSize);
			button.setMaximumSize(iconSize);
			button.setMinimumSize(iconSize);
			button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		button.setRolloverEnabled(false);
		// This margin applies in every case and replaces the zero margin set above when an icon
		// was loaded.
		button.setMargin(new Insets(0, 2, 0, 2));
		button.setFocusable(false);

		// 放置
		setLayout(new BorderLayout());
		add(textField, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);

		//properties
		setSelectedFile(initialFile);
		// Runs after both children are added, because it reads the preferred sizes of the text
		// field and of the button.
		height(22);
	}

	/**
	 * 按下选择按钮
	 */
	public final void clickChooserButton() {
		// Fires the same action listener as a real click, so the dialog opens modally and the
		// selection is updated before this returns.
		button.doClick();
	}


	/**
	 * 创建JFileChooser
	 */
	protected JFileChooser createFileChooser(final File initialFile) {
		// Reflectively replaces the static shell-folder manager with a new instance of the base
		// manager class and turns off shell folders for the chooser. If any step throws, the catch
		// builds an ordinary chooser instead.
		try {
			Field sfmgrFiled = ReflectUtils.findField(ShellFolder.class, "shellFolderManager");
			sfmgrFiled.setAccessible(true);
			Class<?> sfmgrClass = Class.forName("sun.awt.shell.ShellFolderManager");
			Constructor<?> sfmgrConst = sfmgrClass.getDeclaredConstructors()[0];
			sfmgrConst.setAccessible(true);
			sfmgrFiled.set(null, sfmgrConst.newInstance());
			// This branch does not receive initialFile; the constructor's later setSelectedFile
			// call gives the chooser its starting file.
			return new JFileChooser() {
				private static final long serialVersionUID = 1286610967256414398L;
				@Override
				protected void setup(FileSystemView view) {
					putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
					super.setup(view);
				}
				@Override
				protected JDialog createDialog(Component parent) throws HeadlessException {
					JDialog dlg = super.createDialog(parent);
					// Both branches name the dialog the same way, so code that looks the dialog up
					// by name works whichever branch ran.
					dlg.setName("fileFieldDlg");
					return dlg;
				}
			};
		} catch (Throwable e1) {
			return new JFileChooser(initialFile) {
				@Override
				protected JDialog createDialog(Component parent) throws HeadlessException {
					JDialog dlg = super.createDialog(parent);
					dlg.setName("fileFieldDlg");
					return dlg;
				}
			};
		}
	}

	/**
	 * 实时判断文本域中的路径是否定位到文件
	 * 逗号分割路径
	 * 若路径用“”括起来，可包括“,”
	 */
	private void check() {
		// Empty text clears the selection in both the chooser and the text.
		if (textField.getText() == null|| textField.getText().length()<1) {
			setSelectedFile(null);
		} else {
			String[] files = StringsUtils.split(textField.getText(), ",", "\"");
			if (isMultiSelectionEnabled()) {
				Collection<File> coll = new ArrayList<>(files.length);
				for (String file : files) {
					coll.add(new File(file));
				}
				// Each piece goes through setSelectedFiles, so paths that the filter rejects are
				// dropped and the text is rewritten from the accepted canonical paths.
				setSelectedFiles(coll.toArray(new File[0]));
			} else {
				// A rejected path leaves no earlier file selected behind the text.
				if (!setSelectedFile(new File(files[0]))) {
					chooser.setSelectedFile(null);
				}
			}
		}
	}

	/**
	 * Read only when the button is pressed, so a change takes effect at the next click.
	 */
	private boolean saveMode = false;
	public void setSaveMode(boolean saveMode) {
		this.saveMode = saveMode;
		if (saveMode) {
			// Save dialogs work on one file, so switching save mode on also switches
			// multi-selection off.
			setMultiSelectionEnabled(false);
		}
	}

	public boolean isSaveMode() {
		return saveMode;
	}

	@Override
	public void setEnabled(boolean flag) {
		// JComponent does not pass enablement to its children, so both children are switched here
		// as well.
		textField.setEnabled(flag);
		button.setEnabled(flag);
		super.setEnabled(flag);
	}

	public void setEditable(boolean editable) {
		textField.setEditable(editable);
	}

	public boolean isEditable() {
		return textField.isEditable();
	}

	public void setFileSelectionMode(int mode) {
		chooser.setFileSelectionMode(mode);
	}

	public int getFileSelectionMode() {
		return chooser.getFileSelectionMode();
	}

	public void setAcceptAllFileFilterUsed(boolean acceptAll) {
		chooser.setAcceptAllFileFilterUsed(acceptAll);
	}

	public boolean isAcceptAllFileFilterUsed() {
		return chooser.isAcceptAllFileFilterUsed();
	}

	public void setMultiSelectionEnabled(boolean multiSelection) {
		chooser.setMultiSelectionEnabled(multiSelection);
	}

	public boolean isMultiSelectionEnabled() {
		return chooser.isMultiSelectionEnabled();
	}

	public void addChoosableFileFilter(FileFilter filter) {
		chooser.addChoosableFileFilter(filter);
	}

	/**
	 * 校验文件类型
	 */
	public void addChoosableFileFilter(String... filterTypes) {
		if (filterTypes != null && filterTypes.length > 0) {
			for (String type : filterTypes) {
				// Each filter captures the current selection mode, so the mode must be set before
				// these calls.
				addChoosableFileFilter(new SwingFileFilter(getFileSelectionMode(), type));
			}
		} else {
			// With no types and mode FILES_AND_DIRECTORIES, a filter that accepts only directories
			// is added; in any other mode nothing is added.
			if (getFileSelectionMode() == JFileChooser.FILES_AND_DIRECTORIES) {
				addChoosableFileFilter(new FileFilter() {
					public String getDescription() {
						return "文件目录";
					}
					public boolean accept(File f) {
						return f.isDirectory();
					}
				});
			}
		}
	}

	public void setFileFilter(SwingFileFilter filter) {
		// The chooser's mode is taken from the filter before the filter is installed, so the two
		// agree.
		setFileSelectionMode(filter.selMode);
		chooser.setFileFilter(filter);
	}

	public void setFileFilter(FileFilter filter) {
		chooser.setFileFilter(filter);
	}

	public FileFilter getFileFilter() {
		return chooser.getFileFilter();
	}

	public File getSelectedFile() {
		// In single mode a typed path that the filter rejects leaves the chooser empty, so this
		// returns null.
		check();
		return chooser.getSelectedFile();
	}

	public boolean setSelectedFile(File file) {
		// A file the current filter rejects leaves both the chooser and the text unchanged and
		// returns false. Null clears both. A path with a comma is quoted, as check() splits at
		// unquoted commas.
		if (file != null && !chooser.getFileFilter().accept(file)) {
			return false;
		}
		chooser.setSelectedFile(file);
		if (file == null) {
			textField.setText(null);
		} else {
			// For example, the path C:\a,b.txt is written as "C:\a,b.txt" with quotes, which
			// check() then reads back as one path.
			textField.setText(file.getPath().indexOf(',') < 0 ? file.getPath() : "\"" + file.getPath() + "\"");
		}
		return true;
	}

	public File[] getSelectedFiles() {
		check();
		// In single mode this is a one-element array whose element may be null.
		return isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] { chooser.getSelectedFile() };
	}

	/**
	 * 根据过滤器设置选中值
	 * 没有加入到选中项的，视为不符合规则，不加入
	 */
	public boolean setSelectedFiles(File... files) {
		if (files == null) {
			return false;
		}
		if (!isMultiSelectionEnabled()) {
			// Single mode keeps only the first file and returns true whatever setSelectedFile
			// reports.
			setSelectedFile(files.length > 0 ? files[0] : null);
			return true;
		}
		Collection<File> avalFiles = new ArrayList<>(files.length);
		for (File file : files) {
			if (chooser.getFileFilter().accept(file)) {
				avalFiles.add(file);
			}
		}
		// Files the filter rejects are dropped; for example, three files with one rejected leave
		// two in the chooser, and the method returns false.
		chooser.setSelectedFiles(avalFiles.toArray(new File[0]));
		StringBuilder buf = new StringBuilder(16);
		for (File avalFile : avalFiles) {
			String realPath = null;
			try {
				realPath = avalFile.getCanonicalPath();
			} catch (Exception ex) {
			}
			// A file whose canonical path throws stays selected in the chooser but is left out of
			// the text.
			if (realPath == null) {
				continue;
			}
			if (buf.length() > 0) {
				buf.append(',');
			}
			// Every path is quoted, whether or not it contains a comma.
			buf.append("\"").append(realPath).append('\"');
		}
		textField.setText(buf.toString());
		if (avalFiles.size() == files.length) {
			return true;
		}
		return false;
	}

	/**
	 * 获得所有匹配的文件
	 * 如果是文件夹，根据当前的filter获取内部结构
	 */
	public final File[] getAcceptedFiles() {
		Collection<File> result = new ArrayList<>(8);
		File[] files = getSelectedFiles();
		FileFilter filter = getFileFilter();
		for (File file : files) {
			// The results of all selected entries go into one list, in selection order.
			listSubFiles(result, file, filter);
		}
		return result.toArray(new File[result.size()]);
	}

	/**
	 * 获得索引位置文件
	 */
	public final File[] getAcceptedFiles(int index) {
		Collection<File> result = new ArrayList<>(8);
		File[] files = getSelectedFiles();
		FileFilter filter = getFileFilter();
		// The index refers to getSelectedFiles(); an index outside it throws
		// ArrayIndexOutOfBoundsException.
		listSubFiles(result, files[index], filter);
		return result.toArray(new File[result.size()]);
	}

	/**
	 * 获得所有匹配的文件路径
	 */
	public final String[] getAcceptedFPaths() {
		File[] fs = getAcceptedFiles();
		Collection<String> result = new ArrayList<>(fs.length);
		for (File f : fs) {
			result.add(f.getAbsolutePath());
		}
		return result.toArray(new String[0]);
	}

	/**
	 * 递归搜索文件夹结构列表
	 */
	private final void listSubFiles(Collection<File> result, File file, FileFilter filter) {
		// Missing paths, and the null of an empty single selection, are skipped silently.
		if (file == null || !file.exists()) {
			return;
		}
		// In DIRECTORIES_ONLY mode a directory is tested against the filter itself and is not
		// descended into. In other modes directories are never added themselves; only the files
		// below them are tested.
		if (file.isFile() || getFileSelectionMode()==JFileChooser.DIRECTORIES_ONLY) {
			if (filter.accept(file)) {
				result.add(file);
			}
		} else if (file.isDirectory()) {
			File[] subFiles = file.listFiles();
			// listFiles returns null when the directory cannot be read, and that branch is then
			// skipped.
			if (subFiles == null) {
				return;
			}
			for (File subFile : subFiles) {
				listSubFiles(result, subFile, filter);
			}
		}
	}

	public JXFileField height(int height) {
		Dimension size = textField.getPreferredSize();
		Dimension newSize = new Dimension(size.width, height);
		textField.setPreferredSize(newSize);
		//文件区高度增加
		setPreferredSize(new Dimension(size.width + button.getPreferredSize().width, height));
		//按钮高度增加
		Dimension buttonSize= new Dimension(button.getPreferredSize());
		buttonSize.height = height;
		button.setMinimumSize(buttonSize);
		button.setMaximumSize(buttonSize);
		button.setPreferredSize(buttonSize);
		button.setSize(buttonSize);
		return this;
	}

	//-----------------文件拖拽 实现--------------------------------
	class MyTransferHandler extends TransferHandler {
		static final long serialVersionUID = 6082855520319956846L;
		TransferHandler handler;
		public MyTransferHandler(TransferHandler handler) {
			this.handler = handler;
		}
		@Override
		public boolean canImport(JComponent comp, DataFlavor[] df) {
			//如果文件域不可用，则拖入文件不起作用
			if (!textField.isEnabled()) {
				return false;
			}
			// A file list is accepted even if the original handler would refuse it.
			for (DataFlavor element : df) {
				if(element.equals(DataFlavor.javaFileListFlavor))
					return true;
			}
			return handler.canImport(comp, df);
		}

		@Override
		public void exportAsDrag(JComponent comp, InputEvent e, int action) {
			handler.exportAsDrag(comp, e, action);
		}

		@Override
		public void exportToClipboard(JComponent comp, Clipboard clip, int action) {
			handler.exportToClipboard(comp, clip, action);
		}

		@Override
		public int getSourceActions(JComponent c) {
			return handler.getSourceActions(c);
		}

		@Override
		public Icon getVisualRepresentation(Transferable t) {
			return handler.getVisualRepresentation(t);
		}

		@Override
		public boolean importData(JComponent comp, Transferable t) {
			//如果文件域不可用，则拖入文件不起作用
			if (!textField.isEnabled()) {
				return false;
			}
			DataFlavor[] df = t.getTransferDataFlavors();
			try {
				if (df.length == 0) {
					return false;
				}
				// Only the first flavor offered is checked, so a transfer that lists a file list
				// after another flavor goes to the original handler.
				DataFlavor element = df[0];
				if(element.equals(DataFlavor.javaFileListFlavor)) {
					@SuppressWarnings("unchecked")
					List<File> l = (List<File>) t.getTransferData(DataFlavor.javaFileListFlavor);
					if (l.size() > 0) {
						// Only the first dropped file is used, and it passes through the filter;
						// the drop reports success even if the filter rejects the file.
						setSelectedFile(l.get(0));
					}
					return true;
				}
				boolean flag = handler.importData(comp, t);
				if (flag) {
					// Text dropped or pasted by the original handler is parsed into the chooser
					// straight away.
					check();
				}
				return flag;
			} catch (UnsupportedFlavorException | IOException e) {
				return false;
			}
		}
	}

	//-----------------MAIN--------------------------------
	public static void main(String[] args) {
		// A demo frame: a read-only field with multi-selection in DIRECTORIES_ONLY mode, and a
		// filter that accepts directories and names ending in .rdp.
		Locale.setDefault(Locale.CHINA);
		JFrame frame = new JFrame();
		frame.setTitle("Test JXFileField...");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JXFileField fileFiled = new JXFileField();
		fileFiled.setEditable(false);
		fileFiled.setMultiSelectionEnabled(true);
		fileFiled.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileFiled.setAcceptAllFileFilterUsed(false);
		fileFiled.setFileFilter(new FileFilter() {
			public String getDescription() {
				return null;
			}
			public boolean accept(File f) {
				if(!f.isDirectory()&&!f.getName().endsWith(".rdp")) {
					return false;
				}
				return true;
			}
		});
		frame.getContentPane().add(fileFiled);
		frame.pack();
		frame.setVisible(true);
	}
}
