/*
 * Filters file-chooser entries: folders always pass so the user can keep browsing, while files
 * pass only when their canonical path matches the owner's settings, and a path that cannot be
 * resolved is rejected.
 */
package com.brabeza.ui;

import java.io.File;
import java.io.FilenameFilter;

class PathFilter implements FilenameFilter
{
	PathFilter( FileBrowser browser)
	{ owner = browser;
	}
	
	final FileBrowser owner;

	public boolean accept( File dir, String name)
	{	File file = new File( dir, name);
		if (file.isDirectory())
			return true;
		String path;
		try
		{	path = file.getCanonicalPath();
		}
		catch( Exception e)
		{	return false;
		}
		return AppState.settings( owner.state).matches( path);
	}
}
