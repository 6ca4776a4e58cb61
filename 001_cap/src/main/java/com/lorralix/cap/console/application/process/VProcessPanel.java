/*
 * Shows the configured processes as a table, with a row-number header and a custom renderer for
 * the state column, backed by a ProcessTableModel. Rows are built from TProcessConfData taken from
 * the process management held by the application singleton's data root. Later add, modify and
 * delete calls map lists of TProcessConfData onto model rows, using the process name as the key.
 * Tree selections arrive as TObjects of type "Process Node" and are matched to rows by name.
 * Toolbar-style operations pass an op code to ProcessTable.processOperation.
 */
package com.lorralix.cap.console.application.process;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.RowNumberHeader;
import com.lorralix.cap.console.application.share.GMTTimeUtility;
import com.lorralix.cap.console.business.TDataRoot;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.console.business.TProcessConfData;
import com.lorralix.cap.console.business.TProcessManagement;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class VProcessPanel extends TAbstractPanel
{
    /**
     * Kept only so getTreePanel can hand it back; nothing else in this class reads it.
     */
    ProcessTreePanel treePanel;
    ProcessTable m_process_table;
    /**
     * Created at field initialisation, so it already exists when jbInit attaches it to the table.
     */
    ProcessTableModel m_process_tablemodel = new ProcessTableModel();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout1 = new BorderLayout();

    public VProcessPanel(ProcessTreePanel panel)
    {
        treePanel = panel;
        try
        {
            // Any failure while building the UI is only printed, which can leave the panel half
            // built.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        setLayout(borderLayout1);
        add(jScrollPane1, BorderLayout.CENTER);
        m_process_table = new ProcessTable(this);
        m_process_table.setModel(m_process_tablemodel);
        // Makes each row 5 pixels taller than the table's default row height.
        m_process_table.setRowHeight(m_process_table.getRowHeight() + 5);
        jScrollPane1.getViewport().add(m_process_table, null);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Queued with invokeLater, so the row-number header is installed after the constructor
        // returns.
        this.refreshTableHeader();

        // JTable looks the column up by identifier, which for a model-built column is its header
        // name; if no column matches, JTable throws IllegalArgumentException and the constructor's
        // catch prints it.
        TableColumn col2 = m_process_table.getColumn("进程状态");

        m_process_table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        ProcessStateCellRenderer processstateRender = new ProcessStateCellRenderer();
        col2.setCellRenderer(processstateRender);
        // With no process management available, the table stays empty.
        if (getProcessManagement() != null)
            init();
    }

    private void init()
    {
        // Fills the model once, building one ProcessTableData per configured process plus a
        // parallel list of status timestamps.
        ArrayList processDataList = this.getProcessManagement().getProcessConfDataList();
        ArrayList processDataList_ = new ArrayList();
        Iterator iter = processDataList.iterator();
        ArrayList status_time = new ArrayList();
        while (iter.hasNext())
        {
            TProcessConfData processData = (TProcessConfData) iter.next();
            ProcessTableData data = new ProcessTableData();
            data.m_cfg_file = processData.getConfFileContents();
            data.m_cmd_line = processData.getCommandLine();
            data.m_description = processData.m_description;
            data.m_process_name = processData.getProcessName();
            data.m_process_status = new Short(processData.getProcessState());
            data.m_start_order = new Short(processData.getStartUpOrder());
            data.m_ipaddress = processData.getHostIpAddress();
            processDataList_.add(data);
            // Each row is stamped with the current local time. If the conversion throws, only that
            // timestamp is skipped; the row itself is already in the list.
            try
            {
                status_time.add(GMTTimeUtility.fromGMTtoMormalFormat(GMTTimeUtility.getLocTime()));
            }
            catch (Exception e)
            {
            }
        }
        m_process_tablemodel.setData(processDataList_, status_time);
    }

    /**
     * Sets each column's preferred width to its header's pixel width plus two widths of the letter
     * "a", and fixes the last column at eight such widths. For example, with "a" 7 px wide and a
     * 56 px header, the column gets 70 px and the last column gets 56 px.
     */
    public void setColumnWidths()
    {
        TableColumnModel colModel = m_process_table.getColumnModel();
        int columnCount = colModel.getColumnCount();
        int cpt;
        TableColumn tc = null;
        FontMetrics fm = getFontMetrics(getFont());
        int charwidth = fm.stringWidth("a");
        // define the column size based on header texts
        for (cpt = 0; cpt < columnCount; cpt++)
        {
            tc = colModel.getColumn(cpt);
            if (cpt == columnCount - 1)
            {
                tc.setPreferredWidth(8 * charwidth);
            }
            else
            {
                String strHeader = (String) tc.getHeaderValue();
                tc.setPreferredWidth(fm.stringWidth(strHeader) + 2 * charwidth);
            }
        }
    }

    /**
     * Fetched fresh from the singleton on every call. The result may be null, which jbInit checks
     * for.
     */
    protected TProcessManagement getProcessManagement()
    {
        TDataRoot dataRoot = LorraLixMain.getSingleton().getDataRoot();
        TProcessManagement processManagement = dataRoot.getProcessManagement();

        return processManagement;
    }

    public void saveModifiedProcessData()
    {
    }

    /**
     * Appends one row per entry without a status timestamp, then rebuilds the row header because
     * the row count has changed.
     */
    public void addProcess(ArrayList processDataList)
    {
        Iterator iter = processDataList.iterator();
        while (iter.hasNext())
        {
            TProcessConfData processData = (TProcessConfData) iter.next();
            ProcessTableData data = new ProcessTableData();
            data.m_cfg_file = processData.getConfFileContents();
            data.m_cmd_line = processData.getCommandLine();
            data.m_description = processData.m_description;
            data.m_process_name = processData.getProcessName();
            data.m_process_status = new Short(processData.getProcessState());
            data.m_start_order = new Short(processData.getStartUpOrder());
            data.m_ipaddress = processData.getHostIpAddress();
            m_process_tablemodel.addData(data);
        }
        refreshTableHeader();
    }

    /**
     * Builds a new RowNumberHeader in a fresh viewport on each call, and does so on the event
     * thread, so the numbering follows the table's current row count.
     */
    private void refreshTableHeader()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JViewport jvp = new JViewport();
                JTable frontTable = new RowNumberHeader(m_process_table);
                jvp.setView(frontTable);
                jScrollPane1.setRowHeader(jvp);
            }
        });
    }

    /**
     * Removes rows by process name alone; any other fields of the passed data are ignored.
     */
    public void deleteProcessData(ArrayList processDataList)
    {
        Iterator iter = processDataList.iterator();
        while (iter.hasNext())
        {
            TProcessConfData processData = (TProcessConfData) iter.next();
            m_process_tablemodel.removeData(processData.getProcessName());
        }
        refreshTableHeader();
    }

    /**
     * Builds a fresh row for each entry and passes it to updateData. Unlike add and delete, this
     * method does not rebuild the row header.
     */
    public void modifyProcessData(ArrayList processDataList)
    {
        CAP.trDebug("VProcesspanel::modifyProcessDara { ");
        Iterator iter = processDataList.iterator();
        while (iter.hasNext())
        {
            TProcessConfData processData = (TProcessConfData) iter.next();
            ProcessTableData data = new ProcessTableData();
            data.m_cfg_file = processData.getConfFileContents();
            data.m_cmd_line = processData.getCommandLine();
            data.m_description = processData.m_description;
            data.m_process_name = processData.getProcessName();
            data.m_process_status = new Short(processData.getProcessState());
            data.m_start_order = new Short(processData.getStartUpOrder());
            data.m_ipaddress = processData.getHostIpAddress();
            m_process_tablemodel.updateData(data);
        }
        CAP.trDebug("VProcesspanel::modifyProcessDara } ");
    }

    /**
     * Each of the operation methods below only forwards its matching ProcessTable op code.
     */
    public void startProcess()
    {
        m_process_table.processOperation(ProcessTable.START_PROCESS);
    }

    public void stopProcess()
    {
        m_process_table.processOperation(ProcessTable.STOP_PROCESS);
    }

    public void deleteProcess()
    {
        m_process_table.processOperation(ProcessTable.DELETE_PROCESS);
    }

    public void modifyProcess()
    {
        m_process_table.processOperation(ProcessTable.MODIFY_PROCESS);
    }

    public void moveupOperation()
    {
        m_process_table.processOperation(ProcessTable.MOVEUP_PROCESS);
    }

    public void movedownOperation()
    {
        m_process_table.processOperation(ProcessTable.MOVEDOWN_PROCESS);
    }

    /**
     * Selects the single row whose process name equals the node's name, replacing any earlier
     * selection. A linear search stops at the first match. Non-process nodes and unmatched names
     * change nothing.
     */
    public void refreshView(TObject obj)
    {
        String selectedtype = obj.getType();
        String selectedName = obj.getName();
        if (selectedtype.equals("Process Node"))
        {
            int index = -1;
            ProcessTableData processData_;
            int i;
            int row = m_process_tablemodel.getRowCount();
            for (i = 0; i < row; i++)
            {
                processData_ = (ProcessTableData) m_process_tablemodel.getData(i);
                if (processData_.m_process_name.equals(selectedName))
                {
                    index = i;
                    break;
                }
            }
            if (index != -1)
            {
                // controlAction is called before the selection changes.
                m_process_table.controlAction();
                m_process_table.setRowSelectionInterval(index, index);
            }
            return;
        }

    }

    /**
     * Clears the selection, then adds each matched process node's row, so several tree nodes give
     * a multi-row selection. Entries that match no row are skipped.
     */
    public void refreshView(ArrayList list)
    {
        ArrayList object_list = list;
        m_process_table.clearSelection();
        Iterator it = object_list.iterator();
        while (it.hasNext())
        {
            TObject obj = (TObject) it.next();
            String selectedtype = obj.getType();
            String selectedName = obj.getName();
            if (selectedtype.equals("Process Node"))
            {
                int index = -1;
                ProcessTableData processData_;

                int i;
                int row = m_process_tablemodel.getRowCount();
                for (i = 0; i < row; i++)
                {
                    processData_ = (ProcessTableData) m_process_tablemodel.getData(i);
                    if (processData_.m_process_name.equals(selectedName))
                    {
                        index = i;
                        break;
                    }
                }

                if (index != -1)
                {
                    m_process_table.controlAction();
                    m_process_table.getSelectionModel().addSelectionInterval(index, index);
                }
            }

        }
    }

    /**
     * Returns the stored state of the first row named like the node, or -1 when the node is not a
     * "Process Node" or no row matches.
     */
    public short getPro_State(TObject obj)
    {
        String selectedtype = obj.getType();
        String selectedName = obj.getName();
        if (selectedtype.equals("Process Node"))
        {
            ProcessTableData processData_;
            int i;
            int row = m_process_tablemodel.getRowCount();
            for (i = 0; i < row; i++)
            {
                processData_ = (ProcessTableData) m_process_tablemodel.getData(i);
                if (processData_.m_process_name.equals(selectedName))
                {
                    return processData_.m_process_status.shortValue();
                }
            }
        }
        return (short) -1;
    }

    public TObject getSelectedObj(int index)
    {
        // An index of -1, JTable's value for no selected row, gives null.
        if (index == -1)
            return null;
        ProcessTableData data = (ProcessTableData) m_process_tablemodel.getData(index);
        String name = data.m_process_name;
        // The process name serves as both name and id of the new TObject.
        TObject obj = new TObject(name, "Process Node");
        obj.setId(name);
        return obj;
    }

    public ProcessTreePanel getTreePanel()
    {
        return treePanel;
    }
}
