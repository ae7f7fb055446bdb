/*
 * Shows a Content item inside a horizontal Box wrapped in a scroll pane; initBox must run first,
 * because getComponent returns null and showContent fails until the box exists.
 */
package com.brabeza.ui;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import com.brabeza.ListItem;

public class BoxPanel implements ContentPanel
{
	private Box box = null;
	private ContentView view = null;
	JScrollPane scrollPane = null;

	public void initBox() {
		box = Box.createHorizontalBox();
	}

	@Override
	public int getKind() {
		return 7;
	}

	@Override
	public JComponent getComponent() {
		return box;
	}

	@Override
	public void onSelect(ListItem track) {
	}

	public void showContent( Content content)
	{
		// A new view is built when none exists, when the current one is hidden, or when its key
		// differs; otherwise the current view just takes the new content.
		if (null==view || !view.isVisible() || !view.getKey().equals( content.getKey()))
		{
			view = new ContentView( content);
			if (Content.mode!=0)
				view.setContent( content);
		}
		else
			view.setContent( content);
		AppState.beginUpdate();
		box.removeAll();
		scrollPane = new JScrollPane( view);
		box.add( scrollPane);
		box.setVisible( true);
		AppState.endUpdate();
	}
}
