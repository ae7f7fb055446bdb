/*
 * Handles clicks in a playlist table: applyRowAction acts on one column of a row, and
 * dispatchAction routes a cell by the kind of its column.
 */
package com.brabeza.ui;

import java.util.Date;

import com.brabeza.ActionKind;
import com.brabeza.ListItem;

public class TableActions
{
	private static final String lookupKey;

	// decodes the XOR-masked lookup key
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int ctr = 0;
		if (length > 0) do {
			chars[ ctr] ^= ctr%5==0? 'D': ctr%5==1? '{': ctr%5==2? ':': ctr%5==3? 8: 'A';
			ctr++;
		} while (ctr < length);
		lookupKey = new String(chars).intern();
	}
	
	public static boolean applyRowAction( PlaylistTableModel model, HeaderView headerView, int row, int modelCol)
	{
		// Both indexes arrive in view terms and are mapped to the model, so sorting or moving
		// columns does not change which track or column is seen.
		row = model.modelIndex( row);
		modelCol = headerView.convertColumnIndexToModel( modelCol);
		if (1!=modelCol)
			return false;
		ListItem track = model.getTrack( row);
		// Tracks whose field 7 equals the message for lookupKey are left alone, and the click
		// counts as not handled.
		if (track.get( 7).equals( Messages.get( lookupKey)))
			return false;
		if (track.isEditable() && !AppState.isLocked( track))
		{	AppState.library.add( track);
			model.setSelected( track.getId(), true);
			if (Config.DEBUGGING != 0)
				model.indexOf( track.getId());
		}
		else
			model.indexOf( track.getId());
		Notifier.get().fire( track);
		return true;
	}

	public static void dispatchAction( PlaylistTableModel model, int row, int column, PlaylistView table)
	{
		int badCase = Config.DEBUGGING;
		ListItem track = model.getTrack( row);
		// Depending on the column kind, this activates the track, records the artist or the day of
		// the date cell, or opens a web page.
		switch( ActionKind.fromCode( column).getType())
		{
		case CONTENT:
			table.onTrackActivated( track);
			if (badCase == 0)
				return;
		case ARTIST:
			if (((String)track.get( 6)).length() <= 0)
				return;
			AppState.record( 2, track);
			if (badCase == 0)
				return;
		case DATE:
			Date date = (Date)model.getValue( row, column);
			if (null == date)
				return;
			AppState.record( 6, new DateValue( date, DateUnit.DAY));
			if (badCase == 0)
				return;
		case WEB:
			// The web address is built from fields 186 and 187; both must be non-null, the page is
			// appended only when it is non-empty, and nothing opens for an empty result.
			String wwwAddr = (String)track.get( 186);
			String wwwPage = (String)track.get( 187);
			if (null != wwwAddr && null != wwwPage)
			{	String url = wwwAddr;
				if (wwwPage.length() > 0)
					url += "" + wwwPage;
				if (null != url && url.length()>0)
					AppEnvironment.openBrowser( url);
			}
			break;
		default:
			return;
		}
	}
}
