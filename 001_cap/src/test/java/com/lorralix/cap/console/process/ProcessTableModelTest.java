/*
 * Builds ProcessTableModel fixtures from a list of start orders and checks the result through a
 * rendered "name=order" list of the rows. Each row is paired with a status time "t"+order, so a
 * test can read column 4 and see which time ended up beside which row after computeProcessOrder
 * renumbers the rows. A further check shows that a blank row added with addRow keeps the last
 * place when addData inserts a row.
 */
package com.lorralix.cap.console.process;

import static org.junit.Assert.assertEquals;

import com.lorralix.cap.console.application.process.ProcessTableData;
import com.lorralix.cap.console.application.process.ProcessTableModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The process table's start-order rules: drag-and-drop orders on consecutive orders, status times kept with their rows. */
public class ProcessTableModelTest {

    /**
     * Each order n becomes a row "p"+n with start order n, cast to short, and a time "t"+n at the
     * same index of the parallel list, so setData receives rows and times aligned.
     */
    private static ProcessTableModel model(int... orders) {
        ArrayList rows = new ArrayList(), times = new ArrayList();
        for (int i = 0; i < orders.length; i++) {
            ProcessTableData d = new ProcessTableData();
            d.m_process_name = "p" + orders[i];
            d.m_start_order = (short) orders[i];
            rows.add(d);
            times.add("t" + orders[i]);
        }
        ProcessTableModel m = new ProcessTableModel();
        m.setData(rows, times);
        return m;
    }

    /** Names in row order with their orders, e.g. "p2=2". */
    private static String rows(ProcessTableModel m) {
        String[] s = new String[m.getRowCount()];
        for (int i = 0; i < s.length; i++) {
            ProcessTableData d = (ProcessTableData) m.getData(i);
            s[i] = d.m_process_name + "=" + d.m_start_order;
        }
        return Arrays.toString(s);
    }

    @Test
    public void dropGivesOrdersThatPlaceTheRowBeforeItsTarget() {
        ProcessTableModel m = model(1, 2, 3, 4);
        // Dropping row 0 (p1) on row 2 (p3) leaves p2 at 2, gives p1 order 3, and pushes p3 and p4
        // up to 4 and 5, so the orders stay consecutive.
        m.computeProcessOrder(0, 2); // p1 before p3
        assertEquals("[p2=2, p1=3, p3=4, p4=5]", rows(m));
        m = model(1, 2, 3, 4);
        m.computeProcessOrder(3, 1); // p4 before p2
        assertEquals("[p1=1, p4=2, p2=3, p3=4]", rows(m));
        m = model(1, 2, 3);
        // A drop on row 0 gives the moved row order 1 and shifts each other row up by one.
        m.computeProcessOrder(2, 0); // p3 to the top
        assertEquals("[p3=1, p1=2, p2=3]", rows(m));
    }

    @Test
    public void statusTimesFollowTheirRowsWhenSorted() {
        ProcessTableModel m = model(1, 3);
        ProcessTableData d = new ProcessTableData();
        d.m_process_name = "p2";
        d.m_start_order = (short) 2;
        m.addData(d);
        // The expected rows show that p2 was placed by its order and not appended after p3, so
        // indexes 0 and 2 here refer to the sorted rows.
        m.computeProcessOrder(0, 2); // p1 to the end
        assertEquals("[p2=2, p3=3, p1=4]", rows(m));
        // Column 4 holds the status time: t3 now sits beside p3 in row 1 and t1 beside p1 in row
        // 2.
        assertEquals("t3", m.getValueAt(1, 4));
        assertEquals("t1", m.getValueAt(2, 4));
    }

    @Test
    public void aBlankRowStaysLastWhenDataIsAdded() {
        ProcessTableModel m = model(1, 3);
        m.addRow();
        ProcessTableData d = new ProcessTableData();
        d.m_process_name = "p2";
        d.m_start_order = (short) 2;
        m.addData(d);
        assertEquals("p2", m.getValueAt(1, 1));
        // Column 1 is the name, so row 3 holds the blank row, which stays below the three data
        // rows.
        assertEquals("", m.getValueAt(3, 1));
    }
}
