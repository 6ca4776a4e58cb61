/*
 * Single-selection tree for the log view that expands row zero on creation.
 */
package com.lorralix.cap.console.application.tree;

public class LogTree extends AbstractTree{

	public LogTree()
	{
       initGUI();
	}
	
	public void initGUI() {
		expandRow(0);
	}	
}
