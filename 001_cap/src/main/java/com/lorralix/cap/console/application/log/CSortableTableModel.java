/*
 * Each sort reads every row's value in the chosen column once, sorts the row numbers by those
 * values and then either hands the order to the wrapped model's own sort, found by reflection, or
 * keeps it in indexes. Any change event from the wrapped model resets indexes and is passed on,
 * and the selected row is moved to its new place after each sort.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Sorts the rows of another table model when a column header is clicked (again: the other way
 * round). A model with its own sort(int[] order, int selectedRow) and getValueAt_(row, column)
 * (the security table models) reorders its rows itself, so view and model rows stay the same;
 * for any other model the view rows map to model rows through getOrignalIndex.
 */
public class CSortableTableModel extends AbstractTableModel implements TableModelListener {
	private TableModel model;

	/**
	 * indexes[viewRow] is the model row: identity such as {0,1,2} after a reset, a sorted order
	 * such as {2,0,1} after a sort without the hooks.
	 */
	private int[] indexes = new int[0];

	private int sortColumn = -1;

	private boolean ascending = true;

	private Method sortHook = null;

	private Method valueHook = null;

	public CSortableTableModel(TableModel model) {
		this.model = model;
		model.addTableModelListener(this);
		try {
			// Both hooks are set only when both methods exist: if getValueAt_ is missing, the
			// catch also clears sortHook, and valueHook stays null.
			sortHook = model.getClass().getMethod("sort", new Class[] {int[].class, int.class});
			valueHook = model.getClass().getMethod("getValueAt_", new Class[] {int.class, int.class});
		} catch (NoSuchMethodException e) {
			sortHook = null;
		}
		reallocateIndexes();
	}

	public TableModel getModel() {
		return model;
	}

	/**
	 * @return the row of the wrapped model shown at the given view row
	 */
	public int getOrignalIndex(int row) {
		// Rebuilds the identity map when the row count no longer matches, so a model that changed
		// size without firing an event still gets a valid index; any sorted order is dropped then.
		if (indexes.length != model.getRowCount())
			reallocateIndexes();
		return indexes[row];
	}

	private void reallocateIndexes() {
		indexes = new int[model.getRowCount()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = i;
	}

	public void tableChanged(TableModelEvent e) {
		// Any change from the wrapped model drops the sorted order, so view rows equal model rows
		// again until the next sort.
		reallocateIndexes();
		fireTableChanged(e);
	}

	/**
	 * Sorts again by the column last sorted on, keeping the selected row selected.
	 */
	public void sortByFormerColumn(JTable table) {
		if (sortColumn != -1)
			sortByColumn(table, sortColumn);
	}

	public void addMouseListenerToHeaderInTable(final JTable table) {
		table.setColumnSelectionAllowed(false);
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int column = table.convertColumnIndexToModel(
						table.getColumnModel().getColumnIndexAtX(e.getX()));
				// Only single clicks on a real column sort; clicking the same column again flips
				// the direction, and a new column always starts ascending.
				if (e.getClickCount() != 1 || column == -1)
					return;
				ascending = (column == sortColumn) ? !ascending : true;
				sortByColumn(table, column);
			}
		});
	}

	private void sortByColumn(JTable table, final int column) {
		sortColumn = column;
		// The view row selected before sorting; it is moved to its new position afterwards.
		int selected = table.getSelectedRow();
		final Object[] values = new Object[model.getRowCount()];
		Integer[] order = new Integer[values.length];
		for (int i = 0; i < order.length; i++) {
			// Values are read once up front so the comparator does not call into the model on
			// every comparison.
			values[i] = value(i, column);
			order[i] = new Integer(i);
		}
		// Arrays.sort on objects is stable, so rows with equal values keep their model order.
		Arrays.sort(order, new Comparator() {
			public int compare(Object a, Object b) {
				int result = compareValues(values[((Integer) a).intValue()],
						values[((Integer) b).intValue()]);
				return ascending ? result : -result;
			}
		});
		int[] sorted = new int[order.length];
		for (int i = 0; i < order.length; i++)
			sorted[i] = order[i].intValue();

		int newSelected = -1;
		// With the hook the model reorders its own rows and returns the new selected row; indexes
		// stays identity, so view and model rows keep matching.
		if (sortHook != null) {
			try {
				newSelected = ((Integer) sortHook.invoke(model,
						new Object[] {sorted, new Integer(selected)})).intValue();
			} catch (Exception e) {
				CAP.trException(e);
			}
		} else {
			// Without the hook the selection is translated to a model row before indexes is
			// replaced, then found in the new order, e.g. view row 0 showing model row 2 becomes
			// the position where 2 now stands.
			int selectedModelRow = selected == -1 ? -1 : getOrignalIndex(selected);
			indexes = sorted;
			for (int i = 0; i < indexes.length; i++)
				if (indexes[i] == selectedModelRow)
					newSelected = i;
			fireTableDataChanged();
		}
		// -1 means nothing was selected or the hook failed; the selection is then left as it is.
		if (newSelected != -1)
			table.setRowSelectionInterval(newSelected, newSelected);
	}

	private Object value(int row, int column) {
		if (valueHook != null) {
			try {
				// Uses the model's getValueAt_ when present, falling back to getValueAt if the
				// reflective call throws.
				return valueHook.invoke(model, new Object[] {new Integer(row), new Integer(column)});
			} catch (Exception e) {
				CAP.trException(e);
			}
		}
		return model.getValueAt(row, column);
	}

	private static int compareValues(Object a, Object b) {
		// Values of the same Comparable class compare naturally; nulls and mixed types compare by
		// their String.valueOf text, so null sorts as the text "null".
		if (a instanceof Comparable && b != null && a.getClass() == b.getClass())
			return ((Comparable) a).compareTo(b);
		return String.valueOf(a).compareTo(String.valueOf(b));
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		// Row arguments are translated through getOrignalIndex; column indexes pass straight
		// through.
		return model.isCellEditable(getOrignalIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(getOrignalIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		model.setValueAt(value, getOrignalIndex(row), column);
	}
}
