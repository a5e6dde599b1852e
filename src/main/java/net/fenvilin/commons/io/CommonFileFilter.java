/*
 * Deprecated package-private subclass of SampleFileFilter that only forwards both constructor
 * forms to it.
 */
package net.fenvilin.commons.io;

@Deprecated
class CommonFileFilter extends SampleFileFilter {

	public CommonFileFilter(final String... fileNamesExt) {
		super(fileNamesExt);
	}

	public CommonFileFilter(final boolean filterDirectory, final String... fileNamesExt) {
		super(filterDirectory, fileNamesExt);
	}
}
