package net.fenvilin.wnos.resource;

import net.fenvilin.commons.resource.AResourceBackup;
import net.fenvilin.commons.resource.IResource;

/**
 * manages the resources
 */
public abstract class AResourceManager extends AResourceBackup
{
	/**
	 * serialization version id; changing it stops previously serialized managers from
	 * deserializing.
	 */
	private static final long	serialVersionUID	= 1546570405038611514L;

	/**
	 * checks if the resource, respective previous copies exists and does not contain errors
	 * 
	 * @param resource locator of the file
	 * @return true, if the resource/file is available and loads without errors, false otherwise
	 */
	public abstract boolean exists(IResource resource);
}
