package net.fenvilin.wnos.resource;

import net.fenvilin.commons.resource.AResourceBackup;
import net.fenvilin.commons.resource.IResource;
import net.fenvilin.commons.resource.SampleRenameBackup;

/**
 * manages the resources
 */
public class SampleResourceManager extends AResourceManager
{
	private static final long	serialVersionUID	= 3472989441272348993L;
	protected final AResourceBackup resourceBackup;
	/**
	 * when set, every exists check first attempts a restore through the backup implementation, and
	 * the restore result is discarded.
	 */
	public boolean alwaysRestore = false;
	
	/**
	 * creates a resource manager using a rename based backup
	 */
	public SampleResourceManager()
	{
		// the default constructor always wires in a rename based backup, so only the other
		// constructor can leave it null.
		this(new SampleRenameBackup());
	}
	
	/**
	 * creates a resource manager
	 * @param resourceBackup backup implementation, may be null
	 */
	public SampleResourceManager(AResourceBackup resourceBackup)
	{		
		this.resourceBackup = resourceBackup;
	}
	
	@Override
	public boolean exists(IResource resource)
	{	
		if (alwaysRestore)
			restore(resource);
		return false;
	}
	
	/**
	 * backups a resource using the backup implementation
	 * 
	 * @param resource locator of the file to backup
	 * @return true, if the backup succeeded, false otherwise or if there is no backup implementation
	 */
	@Override
	public boolean backup(IResource resource)
	{
		// a null backup implementation makes backup and restore report failure instead of
		// throwing.
		return (resourceBackup == null) ? false : resourceBackup.backup(resource);
	}
	
	/**
	 * restores a resource using the backup implementation
	 * 
	 * @param resource locator of the file to restore
	 * @return true, if the restore succeeded, false otherwise or if there is no backup implementation
	 */
	@Override
	public boolean restore(IResource resource)
	{
		return (resourceBackup == null) ? false : resourceBackup.restore(resource);
	}	
}
