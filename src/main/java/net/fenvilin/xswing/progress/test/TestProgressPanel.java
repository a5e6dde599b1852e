/*
 * Demo entry point that shows a progress panel in a frame. Clicking its Test button runs a
 * 1000-step task that reports each step number with a message and sleeps 100 ms between steps, so
 * a run that is not canceled takes about 100 seconds.
 */
package net.fenvilin.xswing.progress.test;

import java.awt.AWTEvent;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;

import net.fenvilin.xswing.progress.XSwingProgressAction;
import net.fenvilin.xswing.progress.XSwingProgressPanel;

public class TestProgressPanel {
	static class MyTestPanel extends XSwingProgressPanel{
		public MyTestPanel(boolean isModal) {
			super(null,isModal);
			this.initBodyPanel();
		}

		protected void initBodyPanel() {
			this.setLayout(new FlowLayout());
			JButton btn = new JButton("Test");
			btn.addActionListener(new XSwingProgressAction(this) {
				@Override
				protected void workInBackground(AWTEvent e) {
					MyTestPanel.this.setCount(1000);
					// The cancel flag is checked before each step, so canceling stops the task
					// before the next process call; the count set above matches this 1000-step
					// bound.
					for (int i = 0; i < 1000 && !MyTestPanel.this.isProgressCanceled(); i++) {
						this.process(i + 1, new Object[] { "process step " + (i + 1) });
						try {
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
			
			this.add(btn);
		}
		
	}
	
	public static void main(String[] args) {
		JFrame jf = new JFrame();
		jf.add(new MyTestPanel(true));
		
		jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		jf.setSize(300,300);
		jf.setVisible(true);
	}

}
