/*
 * Carries one ProcessTableData through drag and drop, offering it under a single flavor and
 * returning that same object, not a copy.
 */
package com.lorralix.cap.console.application.process;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * The dragged row of the process table, offered under ProcessTable.RES_FLAVOR only.
 */
class RrocessObjectSelecetion implements Transferable {
	private ProcessTableData data;

	RrocessObjectSelecetion(ProcessTableData data) {
		this.data = data;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] {ProcessTable.RES_FLAVOR};
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return ProcessTable.RES_FLAVOR.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		// Any other flavor is rejected with UnsupportedFlavorException, as the Transferable
		// contract requires.
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return data;
	}
}
