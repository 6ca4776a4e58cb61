/*
 * Shows log records in a paged, sortable table above a read-only description pane, and lets the
 * user page through, refresh and delete them. Page data comes from the TLogManagement held by the
 * LorraLixMain singleton's data root. Each page load turns TLogData records into LogTableData
 * rows, fills the table model, re-sorts, clears the description and pushes the current and total
 * page numbers to the PagePane. m_log_page and m_total_page are the paging state that every
 * navigation method reads and updates, while the PagePane calls back through the PageListener
 * methods. The first panel built starts one shared RefreshLog thread.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.components.CGUI_Utils;
import com.lorralix.cap.console.application.components.PageListener;
import com.lorralix.cap.console.application.components.PagePane;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.business.TDataRoot;
import com.lorralix.cap.console.business.TLogData;
import com.lorralix.cap.console.business.TLogManagement;
import com.lorralix.cap.console.business.TLogUserSetting;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.idl.logmanagement.logWriting.Logger;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class VLogPanel
    extends TAbstractPanel implements PageListener {
  /**
   * Vertical split: the upper side holds the table and the pager, the lower side the labelled
   * description pane.
   */
  JSplitPane m_splitPane = null;
  private JPanel up_panel = new JPanel();
  private ShowPanel down_panel;
  /**
   * Current page number, 1-based once a page is shown; stays 0 when init finds no records or
   * refreshLog gets an empty page.
   */
  private int m_log_page = 0;
  /**
   * Read from getCurrentPageSize; 0 makes the first, previous, next and last page actions return
   * at once.
   */
  private int m_total_page = 0;//总共的页数

  /**
   * Static, so every panel instance shares it; set from the user setting's m_pageSize in init and
   * only passed on to the PagePane here.
   */
  public static int m_sizePerPage = 0; //纪录每页显示日志条数
  private JTextField
      m_log_info_label = new JTextField();
  /**
   * Underlying model holding rows in load order; the table shows it through a CSortableTableModel
   * wrapper, so table row indexes can differ from indexes in this model.
   */
  LogTableModel m_log_tablemodel = new LogTableModel();
  LogTable m_log_table;
  private JScrollPane jScrollPane1 = new JScrollPane();
  private BorderLayout borderLayout1 = new BorderLayout();
  private PagePane pagePanel;
  /**
   * Static so the null check in autoRefreshLog lets only one refresh thread start, however many
   * panels are built.
   */
  public static RefreshLog refreshlog = null;

  /**
   * The UI and first page must exist before the refresh thread starts, since that thread is handed
   * this panel.
   */
  public VLogPanel() {
    initUI();
    autoRefreshLog();
  }

   private void initUI() {
    // init runs before m_log_table and down_panel are created, so the null checks in resort skip
    // sorting and clearing during this first load.
    if (getProcessManagement() != null) {
      init();
    }

    this.setLayout(borderLayout1);
    up_panel.setLayout(new BorderLayout());
    pagePanel = new PagePane(this);
    up_panel.add(pagePanel, BorderLayout.SOUTH);
    up_panel.add(jScrollPane1, BorderLayout.CENTER);
    m_log_table = new LogTable();
    m_log_info_label.setBackground(this.getBackground());
    m_log_info_label.setEditable(false);
    down_panel = new ShowPanel(m_log_table);
    down_panel.setEditable(false);
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(new JLabel("事件描述:"), BorderLayout.NORTH);
    JScrollPane scroll = new JScrollPane();
    scroll.getViewport().add(down_panel);
    panel.add(scroll, BorderLayout.CENTER);
    m_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                  up_panel, panel);
    m_splitPane.setOneTouchExpandable(true);
    // The divider starts 400 pixels from the top, giving the table most of the height.
    m_splitPane.setDividerLocation(400);
    m_splitPane.setDividerSize(8);
    this.add(m_splitPane, BorderLayout.CENTER);

    // The sortable wrapper sits between the table and m_log_tablemodel, and a listener is
    // registered on the table header of m_log_table.
    CSortableTableModel sortablemodel = new CSortableTableModel(m_log_tablemodel);
    m_log_table.setModel(sortablemodel);
    sortablemodel.addMouseListenerToHeaderInTable(m_log_table);
    jScrollPane1.getViewport().add(m_log_table, null);
    // Rows are made 5 pixels taller than the table's default.
    m_log_table.setRowHeight(m_log_table.getRowHeight()+5);
    m_log_table.getSelectionModel().setSelectionMode(ListSelectionModel.
        SINGLE_SELECTION);
    // The description pane receives every selection change of the table; single selection means at
    // most one row is involved.
    m_log_table.getSelectionModel().addListSelectionListener(down_panel);
    m_log_table.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e){
        if (SwingUtilities.isRightMouseButton(e)){
        }
      }
    });
    // Delete removes the selected entry only while LorraLixMain.isLogDelOff() is false.
    m_log_table.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent e){
        if (e.getKeyCode() == KeyEvent.VK_DELETE){
            if(!LorraLixMain.isLogDelOff()){
                deleteLog();
            }
        }
      }
    });

    // Uses the page values left by init: 1 after a non-empty first load, 0 otherwise.
    m_log_info_label.setText("日志显示: 第" + m_log_page + "页 总共" + m_total_page +
                             "页");
    pagePanel.setPageNumber(m_log_page, m_total_page, m_sizePerPage);

  }

   /**
    * Does nothing when a refresh thread already exists.
    */
   private void autoRefreshLog(){
     if (refreshlog == null) {
       // Fallback interval used when there is no log management or no user setting; its unit is
       // whatever RefreshLog applies.
       int refreshInterval = 10;
       if(getProcessManagement()!=null){
           TLogUserSetting setting = getProcessManagement().getUserSetting();
           if(setting!=null)
              refreshInterval = setting.m_refreshTime;
       }
       refreshlog = new RefreshLog(this,refreshInterval);
       refreshlog.start();
     }


   }

   /**
    * Loads page 1 and records the total page count and page size, with the log management expected
    * to be non-null.
    */
   private void init(){
     ArrayList logList = getProcessManagement().getLogDataByPages(1);//第一页
     m_total_page = getProcessManagement().getCurrentPageSize();//总页数
     if(getProcessManagement().getUserSetting()!=null){
         m_sizePerPage = getProcessManagement().getUserSetting().m_pageSize;
     }
     CAP.trDebug("size = " + logList.size() + "totla log pages = " +
                 m_total_page);
     // An empty result leaves m_log_page at 0 and the table empty.
     if (logList.size() == 0){
       m_log_page = 0;
       return;
     }else{
         loadFirstPageData(logList);
     }
   }

  /**
   * Appends the rows, re-sorts and advances m_log_page by one, so a caller that reset it to 0 ends
   * at page 1; callers that need another page number set it afterwards.
   */
  private void loadFirstPageData(ArrayList loglist){
   Iterator iter = loglist.iterator();

    //将截取到的数据放到表格数据当中
    while (iter.hasNext()) {
      TLogData log = (TLogData) iter.next();
      LogTableData logData = new LogTableData();
      logData.m_domain = log.getDomain();
      logData.m_log_information = log.getInformation();
      logData.m_event_severity = log.getType();
      logData.m_event_time = log.getTime();
      logData.m_functionPoint = log.getFunction();
      logData.m_operator = log.getOperator();
      logData.m_terminal = log.getTerminal();
      logData.id = log.getId();
      m_log_tablemodel.addData(logData);
    }
    resort();
    m_log_page++;
  }

  /**
   * Same conversion as loadFirstPageData, but only appends rows, with no re-sort and no page
   * change.
   */
  private void loadData(ArrayList list){
    Iterator iter = list.iterator();

     //将截取到的数据放到表格数据当中
     while (iter.hasNext()) {
       TLogData log = (TLogData) iter.next();
       LogTableData logData = new LogTableData();
       logData.m_domain = log.getDomain();
       logData.m_log_information = log.getInformation();
       logData.m_event_severity = log.getType();
       logData.m_event_time = log.getTime();
       logData.m_functionPoint = log.getFunction();
       logData.m_operator = log.getOperator();
       logData.m_terminal = log.getTerminal();
       logData.id = log.getId();
       m_log_tablemodel.addData(logData);
     }
  }

  /**
   * Clears the table and page counter, refreshes the log management, then reloads page 1 through
   * init; a failed refresh is only traced and loading continues.
   */
  public void refresh(){
    m_log_tablemodel.removeAllData();
    m_log_page = 0;
    boolean rtn = getLogManagement().refresh();
    if (!rtn) {
      CAP.trDebug("get current total page error!");
    }
    // init reads getCurrentPageSize again after clearLog and overwrites this value.
    m_total_page = getLogManagement().getCurrentPageSize();
    getLogManagement().clearLog();
    init();

    m_log_info_label.setText("日志显示: 第" + m_log_page + "页 总共" + m_total_page +
                             "页");
    pagePanel.setPageNumber(m_log_page, m_total_page, m_sizePerPage);
  }

  /**
   * Fetches on a worker thread and updates the table on the Swing event thread; a manual refresh
   * (auto false) returns to page 1, an automatic one reloads the current page.
   */
  public void refreshLog(final boolean auto){
    Thread thread = new Thread("RefrehLog"){
      public void run(){
        if (!auto) {
          m_log_page = 1;
        }
        // Without log management the thread ends and the table is left untouched.
        if (getLogManagement()==null)
          return;
        boolean rtn = getLogManagement().refresh();
        if (!rtn) {
          CAP.trDebug("get current total page error!");
        }
        m_total_page = getProcessManagement().getCurrentPageSize();
        getLogManagement().clearLog();
        // final so the event-thread Runnable below can use the fetched list.
        final ArrayList logList = getProcessManagement().getLogDataByPages(m_log_page);
       CAP.trDebug("size = " + logList.size() + "totla log pages = " +
                       m_total_page);
        SwingUtilities.invokeLater(new Runnable(){
          public void run(){
            m_log_tablemodel.removeAllData();
           if (logList.size() > 0) {
              loadFirstPageData(logList);
            }else{
              m_log_page = 1;
            }
            // Undoes the increment made by loadFirstPageData: with rows, page 3 becomes 4 then 3
            // again; with no rows, m_log_page is set to 1 and ends at 0.
            m_log_page--;
            m_log_info_label.setText("日志显示: 第" + m_log_page + "页 总共" + m_total_page +
                             "页");
            pagePanel.setPageNumber(m_log_page, m_total_page, m_sizePerPage);
          }
        });
      }
    };
    thread.start();
  }

  /**
   * Loads page m_total_page; it returns without work when already there or when there are no
   * pages.
   */
  public void finalPage(){
    CAP.trDebug("VLogPanel::finalPage {");
    if (m_log_page == m_total_page || m_total_page == 0) {
      return;
    }
    else m_log_page = m_total_page;
    int pageNumber = m_total_page;
    TLogManagement logManager = this.getLogManagement();
    ArrayList logdata = logManager.getLogDataByPages(m_total_page);
    // An empty last page shows an error dialog asking for a refresh and leaves the table rows
    // unchanged.
    if (logdata.size() == 0){
      TUtility.showMessageDialog(this,"获取最后一页日志出错，请刷新数据！");
      return;
    }
    ArrayList logTableDataList = new ArrayList();
    Iterator iter = logdata.iterator();
    //将截取到的数据放到表格数据当中
    while (iter.hasNext()) {
      TLogData logData = (TLogData) iter.next();
      LogTableData data = new LogTableData();
      data.m_domain = logData.getDomain();
      data.m_event_severity = logData.getType();
      data.m_event_time = logData.getTime();
      data.m_functionPoint = logData.getFunction();
      data.m_log_information = logData.getInformation();
      data.m_operator = logData.getOperator();
      data.m_terminal = logData.getTerminal();
      data.id = logData.getId();
      logTableDataList.add(data);
    }
    // Replaces the whole model contents instead of appending, so rows from the previous page
    // disappear.
    m_log_tablemodel.setData(logTableDataList);
    resort();
    //更改页相关信息
    m_log_info_label.setText("日志显示: 第" + m_log_page + "页 总共" + m_total_page +
                             "页");
    pagePanel.setPageNumber(m_log_page, m_total_page, m_sizePerPage);
    CAP.trDebug("VLogPanel::nexpge }");
  }

  /**
   * Reloads page 1 unless there are no pages or page 1 is already shown; an empty result simply
   * empties the table.
   */
  public void firstPage(){
    if (m_total_page == 0 ||  m_log_page == 1) {
      return;
    }
    //获取第一页面 修改m_log_page
    int pages = 1;
    m_log_page = 1;
    System.out.print("VLogPanel::firstPage { pages = " + pages);
    CAP.trDebug("VLogPanel::firstPage {");
    CAP.trDebug("get page --> " + pages);
    ArrayList logTableDataList = new ArrayList();
    ArrayList logdata = this.getLogManagement().getLogDataByPages(1);
    Iterator iter = logdata.iterator();
    //将截取到的数据放到表格数据当中
    while (iter.hasNext()) {
      TLogData logData = (TLogData) iter.next();
      LogTableData data = new LogTableData();
      data.m_domain = logData.getDomain();
      data.m_event_severity = logData.getType();
      data.m_event_time = logData.getTime();
      data.m_functionPoint = logData.getFunction();
      data.m_log_information = logData.getInformation();
      data.m_operator = logData.getOperator();
      data.m_terminal = logData.getTerminal();
      data.id = logData.getId();
      logTableDataList.add(data);
    }
    m_log_tablemodel.setData(logTableDataList);
    resort();
    //更改页相关信息
    m_log_info_label.setText("日志显示: 第" + m_log_page + "页 总共" + m_total_page +
                             "页");
    pagePanel.setPageNumber(m_log_page, m_total_page, m_sizePerPage);
    CAP.trDebug("VLogPanel::firstPage }");

  }

  /**
   * The counter is decremented before the fetch, for example page 3 of 5 becomes 2 and page 2 is
   * requested; page 1 returns early, so the counter never drops below 1 here.
   */
  public void prepage(){
    if (m_total_page == 0 ||  m_log_page == 1) {
      return;
    }
    //获取前一页面 修改m_log_page
    int pages = --m_log_page;
    System.out.print("VLogPanel::prepage { pages = " + pages);
    CAP.trDebug("VogPanel::prepage {");
    CAP.trDebug("get page --> " + pages);
    ArrayList logTableDataList = new ArrayList();
    ArrayList logdata = this.getLogManagement().getLogDataByPages(pages);
    Iterator iter = logdata.iterator();
    //将截取到的数据放到表格数据当中
    while (iter.hasNext()) {
      TLogData logData = (TLogData) iter.next();
      LogTableData data = new LogTableData();
      data.m_domain = logData.getDomain();
      data.m_event_severity = logData.getType();
      data.m_event_time = logData.getTime();
      data.m_functionPoint = logData.getFunction();
      data.m_log_information = logData.getInformation();
      data.m_operator = logData.getOperator();
      data.m_terminal = logData.getTerminal();
      data.id = logData.getId();
      logTableDataList.add(data);
    }
    m_log_tablemodel.setData(logTableDataList);
    resort();
    //更改页相关信息
    m_log_info_label.setText("日志显示: 第" + m_log_page + "页 总共" + m_total_page +
                             "页");
    pagePanel.setPageNumber(m_log_page, m_total_page, m_sizePerPage);
    CAP.trDebug("VLogPanel::prepage }");
  }

  /**
   * The counter is incremented before the fetch, for example page 2 of 5 becomes 3; on page 5 the
   * method returns without loading.
   */
  public void nextpage() {
    CAP.trDebug("VLogPanel::nexpge {");
    if (m_log_page == m_total_page || m_total_page == 0) {
      return;
    }
    int pageNumber = ++m_log_page;
    System.out.println("VLogPanel::nexpge { "+pageNumber);
    TLogManagement logManager = this.getLogManagement();
    ArrayList logdata = logManager.getLogDataByPages(pageNumber);
    // An empty result shows an error dialog and keeps the old rows even though m_log_page has
    // already advanced.
    if (logdata.size() == 0){
      TUtility.showMessageDialog(this,"获取下一页日志出错,请刷新数据！");
      return;
    }
    ArrayList logTableDataList = new ArrayList();
    Iterator iter = logdata.iterator();
    //将截取到的数据放到表格数据当中
    while (iter.hasNext()) {
      TLogData logData = (TLogData) iter.next();
      LogTableData data = new LogTableData();
      data.m_domain = logData.getDomain();
      data.m_event_severity = logData.getType();
      data.m_event_time = logData.getTime();
      data.m_functionPoint = logData.getFunction();
      data.m_log_information = logData.getInformation();
      data.m_operator = logData.getOperator();
      data.m_terminal = logData.getTerminal();
      data.id = logData.getId();
      logTableDataList.add(data);
    }
    m_log_tablemodel.setData(logTableDataList);
    resort();
    //更改页相关信息
    m_log_info_label.setText("日志显示: 第" + m_log_page + "页 总共" + m_total_page +
                             "页");
    pagePanel.setPageNumber(m_log_page, m_total_page, m_sizePerPage);
    CAP.trDebug("VLogPanel::nexpge }");

  }

  /**
   * getLogManagement and getProcessManagement return the same object from the data root, so either
   * can be used for paging calls.
   */
  private TLogManagement getLogManagement(){
    TDataRoot dataRoot = LorraLixMain.getSingleton().
        getDataRoot();
    TLogManagement management = dataRoot.getLogManagement();
    return management;
  }

  private TLogManagement getProcessManagement(){
    TDataRoot dataRoot = LorraLixMain.getSingleton().
        getDataRoot();
    TLogManagement logManagement = dataRoot.getLogManagement();
    return logManagement;
  }

  /**
   * 调整列宽
   */
  public void setColumnWidths(){
    TableColumnModel colModel = m_log_table.getColumnModel();
    int columnCount = colModel.getColumnCount();
    FontMetrics fm = getFontMetrics(getFont());
    int charwidth = fm.stringWidth("a");
    for(int cpt = 0; cpt < columnCount; cpt++){
      TableColumn tc = colModel.getColumn(cpt);
      if(cpt == (columnCount - 1)){
        tc.setPreferredWidth(8*charwidth);
      }else{
        // Assumes every header value is a String; another type would fail the cast.
        String strHeader = (String)tc.getHeaderValue();
        tc.setPreferredWidth(fm.stringWidth(strHeader) + 2*charwidth);
      }
    }
  }

  /**
   * Shows the panel alone in a 300 by 400 frame at screen position 200, 200.
   */
  public static void main(String[] args) {
    JFrame frame = new JFrame();
    VLogPanel log = new VLogPanel();
    frame.getContentPane().add(log);
    frame.setLocation(200,200);
    frame.setSize(300,400);
    frame.setVisible(true);
  }

  public void refreshView(TObject o) {
  }

  public int getCurrentpage(){
    return this.m_log_page;
  }

  /**
   * Re-applies the sort column to fresh rows and clears the description, since the previously
   * shown row may no longer be present.
   */
  private void resort(){
    if (this.m_log_table!=null){
      ((CSortableTableModel)m_log_table.getModel()).sortByFormerColumn(m_log_table);
    }
    if (down_panel != null){
      down_panel.setText("");
    }
  }
  /**
   * The PageListener callbacks from the PagePane delegate to the lower-case navigation methods.
   */
  public void lastPage() {
    finalPage();
  }

  public void nextPage() {
    this.nextpage();
  }

  public void prePage() {
    this.prepage();
  }

  /**
   * Clamps only from above, for example page 8 with 5 pages loads page 5; the page label is not
   * updated here, only the PagePane.
   */
  public void jumpPage(int page) {
    if (page > m_total_page)
      page = m_total_page;
    ArrayList logList = getProcessManagement().getLogDataByPages(page);
    m_log_tablemodel.removeAllData();
    if (logList.size() > 0) {
      loadFirstPageData(logList);
    }
    // Overrides the increment done by loadFirstPageData so the counter matches the requested page.
    m_log_page = page;
    pagePanel.setPageNumber(m_log_page, m_total_page, m_sizePerPage);
  }
  /*
   * 删除行数据响应函数
   */
  public void deleteLog(){
    // Needs a log writer and a selected row, then asks for confirmation before deleting anything.
    Logger logWriter = CAP.getLogWriter();
    int row = m_log_table.getSelectedRow();
    if(logWriter == null || row == -1)
        return;

    int ret = CGUI_Utils.showConfirmDlg(this,
                                        CGUI_Utils.getResource().
                                        getString("Confirm.Title"),
                                        CGUI_Utils.getResource().
                                        getString("Log.Delete.Confirm"));
     if (ret != JOptionPane.YES_OPTION) {
       return;
     }
     CSortableTableModel model = (CSortableTableModel)m_log_table.getModel();
     // The selected index is a table row, so it is mapped back through the sortable wrapper to the
     // row in the underlying model.
     int origRow = model.getOrignalIndex(row);
     // Column 5 of the underlying model holds the record id as a Long.
     Object value = model.getModel().getValueAt(origRow,5);
     long logId = ((Long)value).longValue();
     ret = logWriter.deleteLog(new long[]{logId});
     // Only a return of 0 removes the row locally; any other result leaves the table as it was.
     if( 0 == ret){
         m_log_tablemodel.removeData(origRow);
         resort();
     }
  }
}
