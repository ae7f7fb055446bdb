/*
 * Swing action created with a display name; when fired it selects the SUCCESSOR_PREDECESSOR
 * relation type in ModeSelector, and it keeps a PrintService reference.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ModeAction extends AbstractAction
{

	ModeAction(PrintService printService, String name)
	{
		super(name);
		owner = printService;
	}

	public void actionPerformed(ActionEvent e)
	{
		ModeSelector.select(RelationType.SUCCESSOR_PREDECESSOR);
	}

	final PrintService owner;
}
