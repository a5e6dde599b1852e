/*
 * Builds and owns a docking layout inside an XDockFrame. A split station sits in the centre, four
 * flap stations surround it, and there is also a screen station, all registered with one
 * DockFrontend. The constructor runs startup, which lays everything out and applies a theme;
 * shutdown hides the screen station and kills the controller. add turns a component into a named
 * dockable, records the pair in two maps and drops the dockable on the centre station. Every
 * station's removal override cleans up both maps, so a component and its dockable leave them
 * together.
 */
package net.fenvilin.appframe.dock;

import bibliothek.extension.gui.dock.theme.EclipseTheme;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.FlapDockStation;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockProperty;
import bibliothek.gui.dock.support.lookandfeel.ComponentCollector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**用于停靠框架的核心
 */
public class DockCore implements ComponentCollector {

	public final XDockFrame xFrame;

	public DockFrontend frontend;

	/**为包含此组件的框架架构提供关闭事件
	 */
	public void shutdown() {
		screen.setShowing(false);
        frontend.getController().kill();
	}

	public DockCore(XDockFrame xFrame) {
		this.xFrame = xFrame;
		startup();
	}
	private void buildContent() {
		frontend = new DockFrontend(xFrame);

		// Each station subclass calls clearSwapMap after the library removal, so dockMapping and
		// dockCompMap stay in step whichever station held the dockable.
		FlapDockStation north = new FlapDockStation() {
			public void remove(Dockable dockable) {
				super.remove(dockable);
				clearSwapMap(dockable);
			}
		};
        FlapDockStation south = new FlapDockStation() {
			public void remove(Dockable dockable) {
				super.remove(dockable);
				clearSwapMap(dockable);
			}
        };
    	FlapDockStation east = new FlapDockStation() {
    			public void remove(Dockable dockable) {
    			super.remove(dockable);
    			clearSwapMap(dockable);
    		}
        };
        FlapDockStation west = new FlapDockStation() {
    			public void remove(Dockable dockable) {
    			super.remove(dockable);
    			clearSwapMap(dockable);
    		}
        };
        screen = new ScreenDockStation(xFrame) {
			public void removeDockable(Dockable dockable) {
				super.removeDockable(dockable);
				clearSwapMap(dockable);
			}
		};
    	station = new SplitDockStation() {
    			public void removeDockable(Dockable dockable) {
    			super.removeDockable(dockable);
    			clearSwapMap(dockable);
    		}
        };

		frontend.setDefaultHideable(true);
        
        // The centre station and the screen station are registered as normal areas, with the
        // centre one as the default. The four flap stations below are registered as minimized
        // areas, each tagged with its side.
        Minimizer minimizer = new Minimizer(this, frontend.getController());        
        minimizer.addAreaNormalized( station );
        minimizer.addAreaNormalized(screen);
        minimizer.setDefaultStation(station);
        
        Container content = xFrame.getContentPane();
        content.setLayout(new BorderLayout());

        Container center = new Container();
        content.add(center, BorderLayout.CENTER);
        center.setLayout(new BorderLayout());
        
        center.add(station, BorderLayout.CENTER);
        
        center.add(south.getComponent(), BorderLayout.SOUTH);
        center.add(north.getComponent(), BorderLayout.NORTH);
        center.add(east.getComponent(), BorderLayout.EAST);
        center.add(west.getComponent(), BorderLayout.WEST);
        
        minimizer.addAreaMinimized(north, SplitDockProperty.NORTH);
        minimizer.addAreaMinimized(south, SplitDockProperty.SOUTH);
        minimizer.addAreaMinimized(east, SplitDockProperty.EAST);
        minimizer.addAreaMinimized(west, SplitDockProperty.WEST);
        
        frontend.addRoot(north, "north");
        frontend.addRoot(south, "south");
        frontend.addRoot(east, "east");
        frontend.addRoot(west, "west");
        frontend.addRoot(station, "root");
        frontend.addRoot(screen, "screen");
	}
	
	public void startup() {
		buildContent();
		frontend.getController().setTheme( new EclipseTheme() );

        screen.setShowing(true);
	}
	
	/**
	 * Removes the dockable's entry first, then uses the component found there to remove the
	 * forward entry. A dockable that add never created has no entry, so nothing changes.
	 */
	private final void clearSwapMap(Dockable dockable) {
		Component comp = dockCompMap.remove(dockable);
		if(comp!=null)dockMapping.remove(comp);
	}

	/**
	 * 实际存储数据的地方
	 */
	public final Map<Component,Dockable> dockMapping = new HashMap<Component,Dockable>(8);

	/**
	 * Set中的组件与记录的Dockable的反向查询映射
	 */
	private final Map<Dockable,Component> dockCompMap = new HashMap<Dockable,Component>(8);
	private ScreenDockStation screen;
	private SplitDockStation station;

	/**
	 * 按名称添加组件并放入主停靠区
	 *
	 * @param comp
	 * @param name
	 */
	public void add(Component comp, String name) {
		// The name is the lookup key. When a dockable with that name already exists, the component
		// passed in is not used, and the existing dockable is dropped on the centre station again.
		Dockable dockable = frontend.getDockable(name);
		if(dockable==null) {
			dockable = new DefaultDockable(comp, name);
			frontend.addDockable(name, dockable);
			dockMapping.put(comp, dockable);
			dockCompMap.put(dockable, comp);
		}
		station.drop(dockable);
	}

	/* (non-Javadoc)
	 * @see bibliothek.gui.dock.support.lookandfeel.ComponentCollector#listComponents()
	 *
	 */
	public Collection<Component> listComponents() {
		// Lists the frame itself first, then the component of each dockable that the controller
		// has registered.
		List<Component>  list = new ArrayList<Component>();
		list.add(xFrame);
		for(Dockable d:frontend.getController().getRegister().listDockables()) {
			list.add(d.getComponent());
		}
		return list;
	}

}
