/*
 * Adds minimize and restore buttons to dockables and moves them between registered normal areas
 * and flap stations. The guards show a button according to which kind of area a dockable's root
 * station is. Minimizing records the dockable's root and position chain, then moves it to the
 * nearest flap. Restoring uses up that record, or falls back to the default station and the flap's
 * default drop. Areas and the default station must be registered before the buttons are used.
 */
package net.fenvilin.appframe.dock;

import bibliothek.gui.DockController;
import bibliothek.gui.DockStation;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.FlapDockStation;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.event.DockRegisterAdapter;
import bibliothek.gui.dock.layout.DockableProperty;
import bibliothek.gui.dock.station.split.SplitDockProperty;
import bibliothek.gui.dock.util.DockUtilities;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**停靠框架的最小化管理：普通区域中的Dockable最小化到最近一侧的Flap，
 * Flap中的Dockable还原到原来的位置，否则还原到默认停靠区
 */
public class Minimizer {

	private final DockController controller;

	/** 普通区域 */
	private final List<DockStation> normals = new ArrayList<DockStation>();

	/** 最小化区域，以及其在默认停靠区中的还原位置 */
	private final Map<FlapDockStation, SplitDockProperty> flaps = new LinkedHashMap<FlapDockStation, SplitDockProperty>();

	/** 最小化之前的根停靠区与位置 */
	private final Map<Dockable, DockStation> roots = new HashMap<Dockable, DockStation>();
	/**
	 * Kept in step with roots: both are filled in minimize, emptied in normalize, and cleared when
	 * the dockable is unregistered.
	 */
	private final Map<Dockable, DockableProperty> places = new HashMap<Dockable, DockableProperty>();

	/**
	 * Serves as the fallback target when restoring and as the reference frame when choosing the
	 * nearest flap, so it must be set before either runs.
	 */
	private DockStation defaultStation;

	public Minimizer(DockCore core, DockController controller) {
		this.controller = controller;
		final SimpleButtonAction minimize = new SimpleButtonAction() {
			public void action(Dockable dockable) {
				minimize(dockable);
			}
		};
		minimize.setText("最小化");
		minimize.setIcon(controller.getIcons().getIcon("flap.south"));
		final SimpleButtonAction normalize = new SimpleButtonAction() {
			public void action(Dockable dockable) {
				normalize(dockable);
			}
		};
		normalize.setText("还原");
		normalize.setIcon(controller.getIcons().getIcon("split.normalize"));
		// Each guard tests the dockable's root station, so a dockable nested deeper inside an area
		// still gets the button.
		controller.addActionGuard(new Guard(minimize) {
			public boolean react(Dockable dockable) {
				return normals.contains(DockUtilities.getRoot(dockable));
			}
		});
		controller.addActionGuard(new Guard(normalize) {
			public boolean react(Dockable dockable) {
				return flaps.containsKey(DockUtilities.getRoot(dockable));
			}
		});
		// Forgets remembered positions of dockables removed from the controller, so the maps do
		// not keep them.
		controller.getRegister().addDockRegisterListener(new DockRegisterAdapter() {
			public void dockableUnregistered(DockController controller, Dockable dockable) {
				roots.remove(dockable);
				places.remove(dockable);
			}
		});
	}

	public void addAreaNormalized(DockStation station) {
		normals.add(station);
	}

	public void addAreaMinimized(FlapDockStation flap, SplitDockProperty defaultDrop) {
		flaps.put(flap, defaultDrop);
	}

	public void setDefaultStation(DockStation station) {
		defaultStation = station;
	}

	/** 记住位置后移到最近一侧的Flap */
	private void minimize(Dockable dockable) {
		// Root and position chain are captured before the move, because afterwards the root is the
		// flap.
		DockStation root = DockUtilities.getRoot(dockable);
		DockableProperty place = DockUtilities.getPropertyChain(root, dockable);
		FlapDockStation flap = nearestFlap(dockable);
		move(dockable, flap, null);
		roots.put(dockable, root);
		places.put(dockable, place);
	}

	/** 回到记住的位置，否则放入默认停靠区 */
	private void normalize(Dockable dockable) {
		DockStation root = roots.remove(dockable);
		DockableProperty place = places.remove(dockable);
		// The default drop is looked up while the root is still the flap, before the dockable is
		// moved out of it.
		DockableProperty defaultDrop = flaps.get(DockUtilities.getRoot(dockable));
		// Falls back when nothing was remembered or when the remembered station rejects the
		// position chain.
		if (root == null || !move(dockable, root, place)) {
			move(dockable, defaultStation, defaultDrop);
		}
	}

	private boolean move(Dockable dockable, DockStation target, DockableProperty place) {
		// The register stays stalled while the dockable is detached and dropped again, and is
		// resumed in finally even if drop throws.
		controller.getRegister().setStalled(true);
		try {
			if (dockable.getDockParent() != null) {
				dockable.getDockParent().drag(dockable);
			}
			// Without a position, the station picks its own spot and the move counts as done; with
			// a position, the station's answer is returned.
			if (place == null) {
				target.drop(dockable);
				return true;
			}
			return target.drop(dockable, place);
		} finally {
			controller.getRegister().setStalled(false);
		}
	}

	/** 按Dockable中心在默认停靠区中的相对位置，找还原位置中心最近的Flap */
	private FlapDockStation nearestFlap(Dockable dockable) {
		Component comp = dockable.getComponent();
		Point p = new Point(comp.getWidth() / 2, comp.getHeight() / 2);
		SwingUtilities.convertPointToScreen(p, comp);
		Rectangle base = defaultStation.getStationBounds();
		// Turns the screen centre into fractions of the default station, 0 to 1 inside it; max(1,
		// ...) avoids dividing by zero. Example: centre at x 450 with the station spanning x 50 to
		// 850 gives 0.5.
		double x = (p.getX() - base.getX()) / Math.max(1, base.getWidth());
		double y = (p.getY() - base.getY()) / Math.max(1, base.getHeight());
		FlapDockStation nearest = null;
		double min = Double.MAX_VALUE;
		for (Map.Entry<FlapDockStation, SplitDockProperty> e : flaps.entrySet()) {
			SplitDockProperty s = e.getValue();
			// Distance is measured to the centre of each flap's restore region in the same
			// fractional frame; a region at x 0, y 0.8, width 1, height 0.2 has centre (0.5, 0.9).
			double dx = x - s.getX() - s.getWidth() / 2, dy = y - s.getY() - s.getHeight() / 2;
			// Strict less-than keeps the earliest registered flap on a tie; with no flaps
			// registered, the result is null.
			if (dx * dx + dy * dy < min) {
				min = dx * dx + dy * dy;
				nearest = e.getKey();
			}
		}
		return nearest;
	}

	/**
	 * Gives one fixed action source, placed right of the guard location, for the button it was
	 * built with; subclasses decide in react which dockables get it.
	 */
	private abstract static class Guard implements ActionGuard {
		private final DockActionSource source;

		Guard(SimpleButtonAction action) {
			source = new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.RIGHT), action);
		}

		public DockActionSource getSource(Dockable dockable) {
			return source;
		}
	}
}
