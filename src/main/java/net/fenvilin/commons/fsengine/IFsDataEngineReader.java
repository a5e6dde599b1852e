/*
 * Read side of an engine: its size context and handler-driven scans over slot indexes or structs.
 */
package net.fenvilin.commons.fsengine;

import net.fenvilin.commons.IReleaseable;

public interface IFsDataEngineReader extends IReleaseable {

	public IFsDataContext getFsDataContext();

	public void handleIndex(IFsDataIndexHandle indexHandle);

	public void handleStruct(IFsDataStructHandle dataHandle);

}
