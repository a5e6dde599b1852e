/*
 * Specializes the content panel with a properties body in the center, whose addRow calls lay out
 * label-and-field rows. The main method builds a sample window: it fills the header, adds rows of
 * several shapes to the body, puts one button in each bottom holder, and shows the result in a 300
 * by 300 frame.
 */
package net.fenvilin.xswing.panel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.fenvilin.xswing.layout.WrappingLayout;

import org.jdesktop.swingx.JXButton;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTitledSeparator;

/**
 * 属性面板.
 */
public class JXPropertiesPanel extends AXContentPanel<JXPropertiesBody> {

	@Override
	protected JXPropertiesBody createBodyComponent() {
		// The no-argument body uses four field columns and left-aligned labels, and that setting
		// is fixed here.
		return new JXPropertiesBody();
	}

	/**
	 * TEST.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			// If the look and feel cannot be set, the stack trace is printed and the demo
			// continues with the current look and feel.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		final JFrame jf = new JFrame();
		final JXPropertiesPanel pp = new JXPropertiesPanel();
		pp.top.add(new JXLabel("test JXPropertiesPanel..."));
		// The single-label addRow places a label and then the component, and the component ends
		// the row.
		pp.center.addRow("Adafdafadfafd", new JScrollPane(new JTable(5, 5)));
		final JXPanel p = new JXPanel(new WrappingLayout(FlowLayout.LEFT, 1, 1));
		p.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		p.add(new JButton("AAAA"));
		p.add(new JButton("AAAA"));
		p.add(new JButton("AAAA"));
		p.add(new JButton("AAAA"));
		p.add(new JButton("AAAA"));
		pp.center.addRow("Adafdafadfafd", p);

		pp.center.addRow("A2", new JCheckBox("A2 box"));
		// A separator added alone occupies its own row.
		pp.center.addRow(new JXTitledSeparator("JXTitledSeparator"));
		// The four-argument addRow places two label and field pairs on a single row, which fills
		// the body's four columns.
		pp.center.addRow("Adafdafadafdasfdafasfdasfdfafd", new JTextField("A field"), "A2", new JTextField("A2 field"));
		pp.center.addRow("Bdfadfasf", new JTextField("B field"), "Bdafdsafda2", new JTextField("B2 field"));
		pp.center.addRow("Cdafds", new JTextField("C field"), "C2", new JTextField("C2 field"));

		// Each bottom holder receives one button, so this shows left, center and right alignment
		// together.
		pp.addBottomLeft(new JXButton("Ok"));
		pp.addBottomCenter(new JXButton("Nothing"));
		pp.addBottomRight(new JXButton("Cancel"));
		jf.getContentPane().setLayout(new BorderLayout());
		jf.getContentPane().add(pp);
		jf.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		jf.setSize(300, 300);
		jf.setVisible(true);
	}
}
