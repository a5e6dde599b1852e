package net.fenvilin.commons.history;

import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Thread-safe in-memory set of names; nothing persists, and duplicate names collapse into one.
 */
public class MemoryHistoryManager implements IHistoryManager {

	protected final Collection<String> histories;
	/**
	 * Reads share this lock; add, remove and clear take it exclusively.
	 */
	final ReentrantReadWriteLock lockRw = new ReentrantReadWriteLock();
	protected final Lock lockW = this.lockRw.writeLock();
	protected final Lock lockR = this.lockRw.readLock();

	public MemoryHistoryManager() {
		this.histories = new HashSet<String>(32);
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#addHistory(java.lang.String)
	 */
	@Override
	public void addHistory(final String name) {
		this.lockW.lock();
		try {
			this.histories.add(name);
		} finally {
			this.lockW.unlock();
		}
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#hasHistory(java.lang.String)
	 */
	@Override
	public boolean hasHistory(final String name) {
		this.lockR.lock();
		try {
			return this.histories.contains(name);
		} finally {
			this.lockR.unlock();
		}
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#listHistories()
	 */
	@Override
	public Collection<String> listHistories() {
		// A copy taken under the read lock, so it can be iterated while other threads add or
		// remove names; later changes do not show up in it.
		this.lockR.lock();
		try {
			return new HashSet<String>(this.histories);
		} finally {
			this.lockR.unlock();
		}
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#removeAll()
	 */
	@Override
	public void removeAll() {
		this.lockW.lock();
		try {
			this.histories.clear();
		} finally {
			this.lockW.unlock();
		}
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#removeHistory(java.lang.String)
	 */
	@Override
	public void removeHistory(final String name) {
		this.lockW.lock();
		try {
			this.histories.remove(name);
		} finally {
			this.lockW.unlock();
		}
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#isFullName()
	 */
	@Override
	public boolean isFullName() {
		return false;
	}

	/**
	 * @see net.fenvilin.commons.history.IHistoryManager#release()
	 */
	@Override
	public void release() {
		// Releasing only empties the set; the instance stays usable afterwards.
		this.removeAll();
	}

}
