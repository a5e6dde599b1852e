/*
 * Builds a scrollable home view out of page components that are found by reflection. The
 * constructor puts a vertically stacked panel in the viewport and lays out the pages at once. A
 * page that asks for a horizontal row gets a row to itself, and the others are paired two to a
 * grid row. Pages are found, created and sorted by name once per view and then cached, so
 * refreshPages works on the same instances. The nested confirm operation ties the show-again
 * preference key to the static AppHomeAction instance.
 */
package net.fenvilin.appframe.home;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JScrollPane;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.syssets.AAppConfirmOperation;
import net.fenvilin.appframe.syssets.EConfirmType;
import net.fenvilin.commons.reflect.ReflectUtils;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.VerticalLayout;

public class AppHome extends JScrollPane {
	public final static String EXPERIENCE_KEY = "appHome.showAgain";
	
	protected final JXPanel view;
	protected final AAppFrame app;
	protected final ResourceMap resources;
	
	public AppHome(AAppFrame app, ResourceMap resources) {
		this.app = app;
		this.resources = resources;
		
		// A VerticalLayout with a 3-pixel gap stacks the rows from top to bottom.
		view = new JXPanel(new VerticalLayout(3));
		setViewportView(view);
		
		initHomePages();
	}

	protected void initHomePages() {
		List<IAppHomePage> homePages = getHomePages();

		JXPanel rowPanel = null;
		int rowPanelComps = 0;
		for (IAppHomePage homePage : homePages) {
			Component pageComponent = homePage.getPageComponent();
			if (homePage.isUseHorizontalRow()) {
				view.add(pageComponent);
				continue;
			}
			// A full-row page does not reset the count, so a half-width page can join a row placed
			// above it. For example, half A, full B, half C gives row[A, C] followed by B.
			if (rowPanelComps % 2 == 0) {
				rowPanel = new JXPanel(new GridLayout(1, 2, 5, 5));
				view.add(rowPanel);
			}
			rowPanel.add(pageComponent);
			rowPanelComps++;
		}
	}
	
	static class ShowAgainConfirmOperation extends AAppConfirmOperation {

		public ShowAgainConfirmOperation() {
			// The label comes from the action's resources only when an AppHomeAction has already
			// been constructed.
			super(AppHomeAction.getAppHomeAction() != null
					? AppHomeAction.getAppHomeAction().resources.getString(EXPERIENCE_KEY)
					: "", EConfirmType.showAgainConfirm, EXPERIENCE_KEY);
		}
		
		@Override
		public boolean isSupported() {
			// Supported only after an AppHomeAction has been constructed.
			if (AppHomeAction.getAppHomeAction() != null) return true;
			return false;
		}

	}
	
	/**
	 * Orders pages by String.compareTo on their names, which is a plain char-by-char comparison.
	 */
	private static final Comparator<IAppHomePage> COMP = new Comparator<IAppHomePage>() {
		@Override
		public int compare(IAppHomePage o1, IAppHomePage o2) {
			return o1.getPageName().compareTo(o2.getPageName());
		}
	};
	
	/**
	 * This view's own pages, discovered and created once per AppHome (a Swing component has only
	 * one parent, so views cannot share them).
	 */
	private List<IAppHomePage> homePages;
	private List<IAppHomePage> getHomePages() {
		if (homePages != null) return homePages;
		
		// Lists the IAppHomePage types, passing the two name strings to the lister.
		Collection<String> pageTypes = ReflectUtils
				.listSubClass(
						IAppHomePage.class,
						new String[] { "HomePage","Page" });
		homePages = new ArrayList<IAppHomePage>(pageTypes.size());
		// Fills homePages from the listed types, with this class as the context for ReflectUtils.
		ReflectUtils.initSubTypes(getClass(), pageTypes, homePages);
		
		Collections.sort(homePages, COMP);
		return homePages;
	}
	
	/**
	 * Calls pageRefresh on each cached page in name order; the first call also builds the cache if
	 * needed.
	 */
	public void refreshPages() {
		List<IAppHomePage> pages = getHomePages();
		for (IAppHomePage page : pages) {
			page.pageRefresh();
		}
	}

}
