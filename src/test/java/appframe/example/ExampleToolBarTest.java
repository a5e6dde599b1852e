package appframe.example;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import org.junit.Test;

public class ExampleToolBarTest {

	@Test
	public void explore() throws Exception {
		Map<String, Object> exp = new HashMap<String, Object>();
		final ExampleAppFrame app = ExampleAppTestSupport.start(exp);
		ExampleAppTestSupport.onEdt(() -> {
			for (Component c : app.xToolBar.getComponents()) {
				System.out.println("BAR " + c.getName() + " " + ((JToolBar) c).getClientProperty("Catalog"));
				for (Component b : ((Container) c).getComponents())
					System.out.println("  BTN " + ((AbstractButton) b).getAction().getValue("ACTION_ID") + " " + ((AbstractButton) b).getHideActionText()+ " " + ((AbstractButton) b).getIcon());
			}
			for (javax.swing.Action a : app.xToolBar.getAllActions())
				System.out.println("ACT " + a.getValue("ACTION_ID") + " " + a.getValue(javax.swing.Action.NAME) + " " + a.getValue("CATALOG"));
		});
	}
}
