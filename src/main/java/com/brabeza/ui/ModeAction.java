package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ModeAction extends AbstractAction
{

	ModeAction(PrintService printService, String s)
	{
		super(s);
		owner = printService;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		ModeSelector.select(RelationType.SUCCESSOR_PREDECESSOR);
	}

	final PrintService owner;
}
