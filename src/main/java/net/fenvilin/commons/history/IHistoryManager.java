/*
 * Contract for a set of recorded names: check one, add, list, remove one or all, plus release from
 * IReleaseable.
 */
package net.fenvilin.commons.history;

import java.util.Collection;

import net.fenvilin.commons.IReleaseable;

public interface IHistoryManager extends IReleaseable {

	public boolean hasHistory(final String name);

	public void addHistory(final String name);

	public Collection<String> listHistories();

	public void removeHistory(final String name);

	public void removeAll();

	public boolean isFullName();

}
