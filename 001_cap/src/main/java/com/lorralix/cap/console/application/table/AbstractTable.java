/*
 * Makes each table built on it, from its constructor on, a drop target and a drag gesture source
 * for itself, both routed to its own listener methods. It also shows one replaceable popup menu at
 * the point where the popup trigger happened. A subclass changes drag-and-drop behaviour by
 * overriding the handlers and popup behaviour by overriding showPopup_.
 */
package com.lorralix.cap.console.application.table;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Base of the console tables: one popup menu, shown through showPopup_ on the popup trigger, and
 * empty drag-and-drop handlers that a subclass overrides to take part in drag and drop.
 */
public abstract class AbstractTable extends JTable implements DragGestureListener,
		DragSourceListener, DropTargetListener {

	/**
	 * Package-visible so classes in this package can read it directly; while it is null,
	 * showPopup_ does nothing.
	 */
	JPopupMenu popup_ = null;

	public AbstractTable() {
		// Both press and release are checked because isPopupTrigger is true on press on some
		// platforms and on release on others.
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger())
					showPopup_(e.getComponent(), e.getX(), e.getY());
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					showPopup_(e.getComponent(), e.getX(), e.getY());
			}
		});
		// The drop target and the gesture recognizer are registered here, so a subclass only
		// overrides the handlers; with the empty ones below, drags and drops do nothing.
		new DropTarget(this, this);
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this,
				DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	public JPopupMenu getPopup() {
		return popup_;
	}

	public void addPopup(JPopupMenu popup) {
		// Replaces any earlier menu; passing null turns the popup off.
		popup_ = popup;
	}

	protected void showPopup_(Component comp, int x, int y) {
		if (popup_ != null)
			popup_.show(comp, x, y);
	}

	/**
	 * Without an override no drag ever starts, since nothing here calls startDrag.
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
	}

	public void dragEnter(DragSourceDragEvent dsde) {
	}

	public void dragOver(DragSourceDragEvent dsde) {
	}

	public void dropActionChanged(DragSourceDragEvent dsde) {
	}

	public void dragExit(DragSourceEvent dse) {
	}

	public void dragDropEnd(DragSourceDropEvent dsde) {
	}

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void drop(DropTargetDropEvent dtde) {
	}
}
