/*
 * Presents process configuration rows in a table and lets the user start, stop, delete, modify and
 * reorder processes from a popup menu, and reorder them by drag and drop as well. processOperation
 * dispatches on an operation code, reads the selected rows from ProcessTableModel and calls the
 * remote process manager service obtained from TCommHandler. After a successful call it logs
 * through CAP, updates the local TProcessConfData records held by the parent panel's process
 * management, and notifies that object's observers. Before the popup shows, showPopup_ and
 * controlAction enable or disable menu items from the status values of the selected rows.
 * Reordering, by moveAction or by drop, sends the affected rows' full stored configuration with
 * new start-up orders through updateProcessConfiguration.
 */
package com.lorralix.cap.console.application.process;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.MenuClone;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.share.GMTTimeUtility;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.application.table.AbstractTable;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TProcessConfData;
import com.lorralix.cap.console.business.TProcessManagement;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * 此类为进程表的表格视图类，是对JTable的再次封装，使其更适合
 * 应用系统的需要
 * */
public class ProcessTable extends AbstractTable
{
  
  /**
   * Flavor for a reference to an object inside the same JVM. drop only processes transfers that
   * offer it, and dragEnter rejects any drag that lacks it, so drags from other sources never
   * reach the reordering code.
   */
  public static final DataFlavor RES_FLAVOR = new DataFlavor(
          "application/x-java-jvm-local-objectref;class = com.lorralix.cap.console.application.process.ProcessTable",
          "Process Table Data Instance");

  /**
   * Panel that owns this table. Its process management supplies the local configuration records
   * that most operations look up, mark changed and notify through.
   */
  public VProcessPanel m_parentPanel;
  
   /**
    * Shared menu manager. The constructor copies it from TViewRoot before init runs, because init
    * and the popup logic look up and toggle menu items through it.
    */
   public  MenuManager menumanager = null ;
  /**
   * The order matters here: menumanager has to be set before init builds the popup from it. The
   * panel is stored afterwards, which works because init does not use it.
   */
  public ProcessTable(VProcessPanel panel)
  {
      menumanager = TViewRoot.menumanager;
      init();

      m_parentPanel = panel;
   
    
    addMouseListener(new TableListener(this));
     rows = getSelectedRows();

  }

  /**
   * 返回此表的父级面板
   */
  public VProcessPanel getParentPanel()
  {
    return m_parentPanel;
  }




  /**
   * Selected row indexes read by controlAction. The constructor fills it from the selection at
   * that moment, and no code in this class assigns it again.
   */
  public int[] rows = null;
   /**
    * Menu keys for start, stop, delete, modify, move up and move down, in that order. init clones
    * the popup items from these keys, and the popup logic toggles the same keys through
    * menumanager.
    */
   public static String menu0 = "FILEP.STARTUP";
  public static String menu1 = "FILEP.STOP";
  public static String menu2 = "EditP.DELETE";
  public static String menu3 = "EditP.MODIFY";
  public static String menu4 = "VIEWP.UP";
  public static String menu5 = "VIEWP.DOWN";
  /**
   * Builds the popup from clones of the six menus held by menumanager, in the order of the keys
   * above, and registers it with the table through addPopup.
   */
  public void init()
    
  {
      JPopupMenu  popup = new JPopupMenu();
  
      JMenuItem start = MenuClone.createPopupMenueItem(menumanager.getMenu(menu0));
      popup.add(start);
      JMenuItem stop = MenuClone.createPopupMenueItem(menumanager.getMenu(menu1));
     popup.add(stop);
     JMenuItem delete  = MenuClone.createPopupMenueItem(menumanager.getMenu(menu2));
      popup.add(delete);
       JMenuItem modify  = MenuClone.createPopupMenueItem(menumanager.getMenu(menu3));
       popup.add(modify);
         JMenuItem moveup  = MenuClone.createPopupMenueItem(menumanager.getMenu(menu4));
       popup.add(moveup);
         JMenuItem movedown  = MenuClone.createPopupMenueItem(menumanager.getMenu(menu5));
       popup.add(movedown);
         
         this.addPopup(popup);
 
  }
  /**
   * 弹出菜单响应某种操作
   */
  public static int START_PROCESS = 0;
  /**
   * Operation codes 0 to 5 accepted by processOperation. Each value selects one branch, and any
   * other value passes every test and does nothing.
   */
  public static int STOP_PROCESS = 1;
  public static int DELETE_PROCESS = 2;
  public static int MODIFY_PROCESS = 3;
  public static int MOVEUP_PROCESS = 4;
  public static int MOVEDOWN_PROCESS = 5;

  /**
   * Runs one operation on the current selection. The selected indexes are sorted ascending, so the
   * name and address arrays follow table order and the delete loop can walk them from the end.
   */
  public void processOperation(int operationType)
  {
    // This check runs before any branch, so with no service connection even modify and move are
    // refused with a message.
    if (TCommHandler.getInstance().getProcessmanagerService() == null) {
      TUtility.showMessageDialog(this,
          "通讯连接中断,请检查与服务器的连接!");
      return;
    }
    String operation = "";

    ProcessTableModel m_model = (ProcessTableModel) this
        .getModel();
    int[] selectedRows = this.getSelectedRows();
    Arrays.sort(selectedRows);

    // Start: the names and addresses of all selected rows are gathered, and the names go out in
    // one startProcess call with the address argument fixed to 255.255.255.255.
    if (operationType == START_PROCESS)
    {
      String[] processname = new String[selectedRows.length];
      String[] processip = new String[selectedRows.length];
      int selectLen = selectedRows.length;

      for (int i = 0; i < selectedRows.length; i++)
      {
        int selectedRow = selectedRows[i];

        ProcessTableData process_data = (ProcessTableData) m_model.getData(selectedRow);


        processname[i] = process_data.m_process_name;
        processip[i] = process_data.m_ipaddress;

      }
      int rtnCode = 0;

      rtnCode = TCommHandler.getInstance().getProcessmanagerService().startProcess(
          "255.255.255.255", processname);
      // A negative return is an error code. Its decimal text is the key that I18NUtility resolves
      // into the message shown; other branches handle failures the same way.
      if (rtnCode < 0)
      {
        String str = I18NUtility.getI18Resorce( String.valueOf(rtnCode));
        TUtility.showMessageDialog(this,"进程操作返回错误: " + str);

      } else
      {
        // Names are joined with " , " and the last three characters remove the trailing separator.
        // For processes A and B the text ends in "A , B , " and becomes "A , B".
        String msg = "启动进程 ";
        for(int i=0;i<processname.length;i++)
          msg+=processname[i]+" , ";
          msg = msg.substring(0,msg.length()-3);
         // Logged at level 5 under the process management domain, as the stop, delete and move
         // paths also do.
         CAP.log(TProcessManagement.domain,
		        		(short) 5,msg);
        // Each local record that matches an address and name gets state 3, and all of them go to
        // observers in one MODIFY_ACTION notification. Selected rows with no matching record are
        // skipped.
        m_parentPanel.getProcessManagement().markChanged();
        ArrayList vc = new ArrayList();
        TProcessConfData[] notify = new TProcessConfData[selectLen];
        for (int i = 0; i < selectLen; i++)
        {
          notify[i] = m_parentPanel.getProcessManagement().
              getProcessByIPAndName(processip[i],processname[i]);
          if(notify[i]!=null)
          {
            notify[i].setProcessState((short) 3);
            vc.add(notify[i]);
          }
        }
        m_parentPanel.getProcessManagement().notifyObservers(
            new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,
                           NotifyData.MODIFY_ACTION, vc));
        TUtility.showMessageDialog(this,"启动进程操作已发出!");
      }

    }

    // Stop: an empty selection returns here. Filling from the last index down puts each name at
    // the same position as its sorted row, so the arrays match those built by the ascending loop
    // in start.
    if (operationType == STOP_PROCESS)
    {


      String[] processname = new String[selectedRows.length];
      String[] processip = new String[selectedRows.length];
      int selectLen = selectedRows.length;
      if(selectLen<1)
        return;

      for(int i=selectedRows.length;i>0;i--)
      {
        int selectedRow = selectedRows[i-1];

        ProcessTableData process_data = (ProcessTableData) m_model.getData(
            selectedRow);
        processname[i-1] = process_data.m_process_name;
        processip[i-1] = process_data.m_ipaddress;
      }
      int rtnCode = 0;
      for(int j=0;j<selectedRows.length;j++)
	  {
		  operation = operation+"停止进程"+processname[j]+",";
	  }
	  
	  operation = operation.substring(0,operation.length()-1);

    //停止进程操作,先改为停止中的状态
   
      m_parentPanel.getProcessManagement().markChanged();
      ArrayList vc = new ArrayList();
      TProcessConfData[] notify = new TProcessConfData[selectLen];
      // State 5 is set on the matching local records and announced to observers before stopProcess
      // is sent.
      for (int i = 0; i < selectLen; i++) {
        notify[i] = m_parentPanel.getProcessManagement().
            getProcessByIPAndName(processip[i],processname[i]);
        if(notify[i]!=null)
        {
          notify[i].setProcessState((short) 5);
            vc.add(notify[i]);
        }
      }
      m_parentPanel.getProcessManagement().notifyObservers(
          new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,
                         NotifyData.MODIFY_ACTION, vc));

      rtnCode = TCommHandler.getInstance().getProcessmanagerService().stopProcess(
          "255.255.255.255", processname);
      // On failure the same records are set to state 2 and announced again, replacing the state 5
      // set above, and then the error message is shown.
      if (rtnCode < 0)
      {
        m_parentPanel.getProcessManagement().markChanged();
        vc = new ArrayList();
        notify = new TProcessConfData[selectLen];
        for (int i = 0; i < selectLen; i++) {
          notify[i] = m_parentPanel.getProcessManagement().
              getProcessByIPAndName(processip[i],processname[i]);
          if(notify[i]!=null)
          {
            notify[i].setProcessState((short) 2);
            vc.add(notify[i]);
          }
        }
        m_parentPanel.getProcessManagement().notifyObservers(
            new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,
                           NotifyData.MODIFY_ACTION, vc));

        String str = I18NUtility.getI18Resorce( String.valueOf(rtnCode));
        TUtility.showMessageDialog(this,"进程操作返回错误: " + str);
      } else
    
      {
		  
		      String msg = "停止进程 ";
        for(int i=0;i<processname.length;i++)
          msg+=processname[i]+" , ";
          msg = msg.substring(0,msg.length()-3);

		  CAP.log(TProcessManagement.domain,
		  		 (short) 5,msg);
	  	
        TUtility.showMessageDialog(this,"成功发出!");
      }
    }

    // Delete asks once for the whole selection, then sends one deleteProcessConfiguration call per
    // row. A failure on one row shows its message and the loop continues with the remaining rows.
    if (operationType == DELETE_PROCESS)
    {
      if (TUtility.showConfirmMessageDialog(this,
                            "删除",
                            "确定要删除吗?"))
      {
        // From the last row up, so the rows still to delete keep their indexes.
        for (int i = selectedRows.length - 1; i >= 0; i--)
        {
          int selectedRow = selectedRows[i];

          String dateStr = null;
          try
          {
            // The row's status time is set to the current local time before the server call. Any
            // exception from getting or formatting the time, or from the set, is swallowed so the
            // deletion still proceeds.
            String locTime = GMTTimeUtility.getLocTime();
            dateStr = GMTTimeUtility.fromGMTtoMormalFormat(locTime);
            m_model.m_status_time.set(selectedRow, dateStr);
          } catch (Exception e)
          {
            ;
          }
          ProcessTableData process_data = (ProcessTableData) m_model.getData(
            selectedRow);

          String[] processname = new String[1];
          processname[0] = process_data.m_process_name;

          int rtnCode = 0;

          rtnCode = TCommHandler.getInstance().
              getProcessmanagerService().deleteProcessConfiguration(
              processname);
          if (rtnCode < 0)
          {
            String str = I18NUtility.getI18Resorce( String.valueOf(rtnCode));
            TUtility.showMessageDialog(this,"进程操作返回错误: " + str);
            continue;
          } else
          {
            String msg = "删除进程 ";
            for(int j=0;j<processname.length;j++)
              msg+=processname[j]+" , ";
              msg = msg.substring(0,msg.length()-3);
             CAP.log(TProcessManagement.domain,(short) 5,msg);
          
            // After the server accepts, the record is removed locally by name. Observers then get
            // a DELETE_ACTION carrying a new TProcessConfData built from the table row, with the
            // row's address used as both host name and address, because the record has just been
            // deleted.
            this.m_parentPanel.getProcessManagement().deleteProcessData(processname[
                0]);
            m_parentPanel.getProcessManagement().markChanged();
            ArrayList vc = new ArrayList();

            TProcessConfData notify = new TProcessConfData();
            notify.m_hostname = process_data.m_ipaddress;
            notify.m_hostIpAddress = process_data.m_ipaddress;
            notify.m_processName = process_data.m_process_name;


            vc.add(notify);
            m_parentPanel.getProcessManagement().notifyObservers(
                new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,
                               NotifyData.DELETE_ACTION, vc));
          }
        }
      }
    }
    
    
    
    
     // Modify and both moves hand off to their own methods, which act on the single selected row.
     if (operationType == MODIFY_PROCESS)
     {
	  	modifyActionPerformed();
		return;
		  
    }

    if (operationType == MOVEUP_PROCESS)
     {
	  	moveAction(true);
		return;
		  
    }
      if (operationType == MOVEDOWN_PROCESS)
     {
	  	moveAction(false);
		return;
		  
    }
    
  }

  /**
   * 接受Drop事件，执行拖拽的结果
   * */
  public void drop(DropTargetDropEvent event)
  {
    // The row under the drop point is the target and the selected row is the dragged source.
    // Dropping a row onto itself is rejected.
    int row = this.rowAtPoint(event.getLocation());
    int selectedRow = this.getSelectedRow();
    if (event.isDataFlavorSupported(RES_FLAVOR))
    {

      if (row == selectedRow)
      {
        event.rejectDrop();
        return;
      }
      try
      {

        // Accepts with action value 1, which DnDConstants defines as ACTION_COPY. Every later
        // path, including cancel and server error, calls dropComplete, and it passes false only
        // when an exception is caught.
        event.acceptDrop(1);

        Transferable t = event.getTransferable();
        //记得在DragSource.dragGestureRecognized(DragGestureEvent dge)方法中产生ResourceSelection时
        //要用自定义的RES_FLAVOR参数,否则这里取数据就会报告相关错误.
        ProcessTableData sourceObj = (ProcessTableData) (
           (ProcessTableData)
                    t.getTransferData(RES_FLAVOR));
        ProcessTableModel tableModel = (ProcessTableModel) this.getModel();
        ProcessTableData targetObj = (ProcessTableData)
                               tableModel.getData(row);

        String info = "你确定要插入 " + sourceObj.m_process_name
                    + " 在 " + targetObj.m_process_name + " 之前吗？";
        // Cancelling still completes the drop as successful, with nothing changed locally or on
        // the server.
        int rtn = JOptionPane.showConfirmDialog(this,info,"提示",JOptionPane.OK_CANCEL_OPTION);
        if(rtn!=JOptionPane.OK_OPTION)
        {
          event.dropComplete(true);
          return ;
        }

        short sourceOrder = sourceObj.m_start_order.shortValue();
        short targetOrder = targetObj.m_start_order.shortValue();
        //update the Process Order for all impacted data
        ArrayList list = ( (ProcessTableModel) this.getModel()).
            computeProcessOrder(selectedRow, row);

        // list holds the rows that computeProcessOrder returns for a move from selectedRow to row.
        // Each row is saved with its full stored configuration, looked up by address and name, and
        // with the start order now in its table data.
        ProcessConfigurationData[] saveData = new
            ProcessConfigurationData[list.size()];

        for (int i = 0; i < list.size(); i++)
        {
          ProcessTableData impacted = (ProcessTableData) list.get(i);
          TProcessConfData source_data = m_parentPanel.getProcessManagement().
              getProcessByIPAndName(impacted.m_ipaddress,
                                    impacted.m_process_name);
          saveData[i] = new ProcessConfigurationData();
          saveData[i].commandLine = source_data.getCommandLine();
          saveData[i].confFileContents = source_data.getConfFileContents();
          saveData[i].hostIpAddress = source_data.getHostIpAddress();
          saveData[i].hostname = source_data.getHostname();
          saveData[i].processDesc = source_data.m_description;
          saveData[i].processName = source_data.getProcessName();
          saveData[i].processPolicy = source_data.getProcessPolicy();
          saveData[i].startUpOrder = impacted.m_start_order.shortValue();
        }

        // One updateProcessConfiguration call carries every impacted row. A negative code shows
        // the message and still completes the drop as successful.
        int rtnCode = TCommHandler.getInstance().getProcessmanagerService().
        updateProcessConfiguration(saveData);
        if( rtnCode < 0)
        {
          String str = I18NUtility.getI18Resorce( String.valueOf(rtnCode));
          TUtility.showMessageDialog(this,"进程操作返回错误 : " + str);
          event.dropComplete(true);
          return ;
        }

        event.dropComplete(true);
      } catch (Exception e)
      {

        event.dropComplete(false);
      }
    }

  }

  /**
   * 修改进程属性
   */
  public void modifyActionPerformed()
  {
    // Works on the lead selected row only. It returns quietly when nothing is selected or no local
    // record matches, and it takes the record from the application data root rather than from the
    // parent panel.
    int row = this.getSelectedRow();
    if(row==-1)
    {
      return;
    }
    Object obj = ((ProcessTableModel)this.getModel()).getData(row);
    if(obj instanceof ProcessTableData)
    {
      ProcessTableData processObj = (ProcessTableData)obj;
      TProcessConfData processData = (TProcessConfData) LorraLixMain.
          getSingleton().getDataRoot().getProcessManagement().getProcessByIPAndName(processObj.
          m_ipaddress, processObj.m_process_name);
      if (processData == null)
        return;

      // initialize is called first with the owning frame, the title and ModifyProcess mode. The
      // singleton then receives the record and is shown.
      VProcessDlg.initialize(JOptionPane.getFrameForComponent(this),
           "修改进程",
           VProcessDlg.ModifyProcess);
      VProcessDlg.getSingleton().setProcessData(processData);
      VProcessDlg.getSingleton().showDialog();
    }
  }

  /**
   * Before showing the popup, enables menu items from the selection. More than one selected row
   * disables modify and both moves; after that, the rows' status values decide start, stop and
   * delete.
   */
  protected void showPopup_(Component comp, int x, int y)
  {
    //根据被选中行的数量，决定"修改","向上移动","向下移动"菜单的激活状态
    int[] rows = this.getSelectedRows();
    if(rows.length>1)
    {
      menumanager.changeMenuState(menu3,false);
      menumanager.changeMenuState(menu4,false);
      menumanager.changeMenuState(menu5,false);
    }
    else
    {
      menumanager.changeMenuState(menu3,true);
      menumanager.changeMenuState(menu4,true);
      menumanager.changeMenuState(menu5,true);
    }
    //根据所选择各个行数据的状态决定
    boolean flag = true;
    // Each status is compared only with the first row's value. Differing values that all fall in
    // 1, 4 and 6 set tFlag; differing values in 2 and 6 set rFlag; any other mix clears all three
    // flags and stops the loop. A later row can overwrite an earlier result: a first row of 6,
    // then 2, gives rFlag, and a following 1 turns it into tFlag.
    boolean tFlag = false;
    boolean rFlag = false;
    short value = 0;
    short tmpValue = 0;

    for (int i = 0; i < rows.length; i++)
    {
      ProcessTableData data = (ProcessTableData) m_parentPanel.m_process_tablemodel.
                              getData(rows[i]);
      if(i==0)
      {
        value = data.m_process_status.shortValue();
      }
      else
      {
        if(value!=data.m_process_status.shortValue())
        {
          tmpValue = data.m_process_status.shortValue();
          if((value==1 || value==4||value==6)
             && (tmpValue==1 || tmpValue==4||tmpValue==6))
          {
            tFlag = true;
            rFlag = false;
            flag = false;
          }
          else if((value==2 || value==6)
                  && (tmpValue==6 || tmpValue==2))
          {
            tFlag = false;
            rFlag = true;
            flag = false;
          }
          else
          {
            tFlag = false;
            rFlag = false;
            flag = false;
            break;
          }
        }
      }
    }

    // flag stays true when all rows share one value, and each value then sets its own items. Any
    // value outside 1 to 6, such as 0 for an empty selection, only enables delete.
    if(flag)
    {
      if(value==2)
      {
        menumanager.changeMenuState(menu0,false);
        menumanager.changeMenuState(menu1,true);
        menumanager.changeMenuState(menu2,false);
        menumanager.changeMenuState(menu3,false);
      }
      else if(value==3)
      {
        menumanager.changeMenuState(menu0,false);
        menumanager.changeMenuState(menu1,false);
        menumanager.changeMenuState(menu2,false);
        menumanager.changeMenuState(menu3,false);
        menumanager.changeMenuState(menu4,false);
        menumanager.changeMenuState(menu5,false);
      }
      else if(value==1)
      {
        menumanager.changeMenuState(menu0,true);
        menumanager.changeMenuState(menu1,false);
        menumanager.changeMenuState(menu2,true);
      }
      else if(value==4)
      {
        menumanager.changeMenuState(menu0,true);
        menumanager.changeMenuState(menu1,false);
        menumanager.changeMenuState(menu2,true);
      }
      else if(value==5)
      {
        menumanager.changeMenuState(menu0,false);
        menumanager.changeMenuState(menu1,false);
        menumanager.changeMenuState(menu2,false);
        menumanager.changeMenuState(menu3,false);
        menumanager.changeMenuState(menu4,false);
        menumanager.changeMenuState(menu5,false);
      }
      else if(value==6)
      {
        menumanager.changeMenuState(menu0,true);
        menumanager.changeMenuState(menu1,true);
        menumanager.changeMenuState(menu2,true);
      }
      else
        menumanager.changeMenuState(menu2,true);
    }
    else if(tFlag)
    {
      menumanager.changeMenuState(menu0,true);
      menumanager.changeMenuState(menu1,false);
      menumanager.changeMenuState(menu2,true);
    }
    else if(rFlag)
    {
      menumanager.changeMenuState(menu0,false);
      menumanager.changeMenuState(menu1,true);
      menumanager.changeMenuState(menu2,false);
    }else
	    return;
    
    // An incompatible mix has already returned above without showing the popup. Otherwise
    // controlAction applies the same rules again, to the rows field, so its settings are the last
    // ones made before the superclass shows the menu.
    controlAction();
    super.showPopup_(comp,x,y);
  }

/**
 * Repeats the enabling rules of showPopup_ on the indexes held in the rows field rather than on
 * the live selection. Unlike showPopup_, an incompatible mix here leaves the earlier start, stop
 * and delete settings in place and returns normally.
 */
public void controlAction()
{
    	//根据rows中行的数量，决定"修改","向上移动","向下移动"菜单的激活状态
    if(rows.length>1)
    {
      menumanager.changeMenuState(menu3,false);
      menumanager.changeMenuState(menu4,false);
      menumanager.changeMenuState(menu5,false);
    }
    else
    {
      menumanager.changeMenuState(menu3,true);
      menumanager.changeMenuState(menu4,true);
      menumanager.changeMenuState(menu5,true);
    }
    //根据所选择各个行数据的状态决定
    boolean flag = true;
    boolean tFlag = false;
    boolean rFlag = false;
    short value = 0;
    short tmpValue = 0;

    for (int i = 0; i < rows.length; i++)
    {
      ProcessTableData data = (ProcessTableData) m_parentPanel.m_process_tablemodel.
                              getData(rows[i]);
      if(i==0)
      {
        value = data.m_process_status.shortValue();
      }
      else
      {
        if(value!=data.m_process_status.shortValue())
        {
          tmpValue = data.m_process_status.shortValue();
          if((value==1 || value==4||value==6)
             && (tmpValue==1 || tmpValue==4||tmpValue==6))
          {
            tFlag = true;
            rFlag = false;
            flag = false;
          }
          else if((value==2 || value==6)
                  && (tmpValue==6 || tmpValue==2))
          {
            tFlag = false;
            rFlag = true;
            flag = false;
          }
          else
          {
            tFlag = false;
            rFlag = false;
            flag = false;
            break;
          }
        }
      }
    }

    if(flag)
    {
      if(value==2)
      {
        menumanager.changeMenuState(menu0,false);
        menumanager.changeMenuState(menu1,true);
        menumanager.changeMenuState(menu2,false);
        menumanager.changeMenuState(menu3,false);
      }
      else if(value==3)
      {
        menumanager.changeMenuState(menu0,false);
        menumanager.changeMenuState(menu1,false);
        menumanager.changeMenuState(menu2,false);
        menumanager.changeMenuState(menu3,false);
        menumanager.changeMenuState(menu4,false);
        menumanager.changeMenuState(menu5,false);
      }
      else if(value==1)
      {
        menumanager.changeMenuState(menu0,true);
        menumanager.changeMenuState(menu1,false);
        menumanager.changeMenuState(menu2,true);
      }
      else if(value==4)
      {
        menumanager.changeMenuState(menu0,true);
        menumanager.changeMenuState(menu1,false);
        menumanager.changeMenuState(menu2,true);
      }
      else if(value==5)
      {
        menumanager.changeMenuState(menu0,false);
        menumanager.changeMenuState(menu1,false);
        menumanager.changeMenuState(menu2,false);
        menumanager.changeMenuState(menu3,false);
        menumanager.changeMenuState(menu4,false);
        menumanager.changeMenuState(menu5,false);
      }
      else if(value==6)
      {
        menumanager.changeMenuState(menu0,true);
        menumanager.changeMenuState(menu1,true);
        menumanager.changeMenuState(menu2,true);
      }
      else
        menumanager.changeMenuState(menu2,true);
    }
    else if(tFlag)
    {
      menumanager.changeMenuState(menu0,true);
      menumanager.changeMenuState(menu1,false);
      menumanager.changeMenuState(menu2,true);
    }
    else if(rFlag)
    {
      menumanager.changeMenuState(menu0,false);
      menumanager.changeMenuState(menu1,true);
      menumanager.changeMenuState(menu2,false);
    }
}

  /**
   * 接受Drag事件，产生拖拽资源
   * */
  public void dragGestureRecognized(DragGestureEvent event)
  {
    // Only a single selected row can be dragged. The row's ProcessTableData is wrapped in
    // RrocessObjectSelecetion, and drop reads it back through RES_FLAVOR.
    if(this.getSelectedRowCount()>1)
    {
      return;
    }
    int selectedRow = this.getSelectedRow();
    ProcessTableModel process_table_model = (ProcessTableModel) this.
        getModel();

    ProcessTableData processdata = (ProcessTableData)
                              process_table_model.getData(selectedRow);

    event.startDrag(DragSource.DefaultMoveDrop,
                    new RrocessObjectSelecetion(processdata), this);
  }

  /**
   * 接受Drag事件
   */
  public void dragEnter(DropTargetDragEvent event)
  {
    // Drags that offer RES_FLAVOR are left alone and so stay acceptable; any other drag is
    // rejected on entry.
    if (event.isDataFlavorSupported(RES_FLAVOR))
    {
    }
    else
    {
      event.rejectDrag();
    }
  }


  /**
   * Exchanges the start order of the selected row with that of its neighbour above or below. It
   * returns at the first row for up, at the last row for down, and after a cancelled confirmation.
   */
  public void moveAction(boolean up)
  {
    
    int selectedRow = this.getSelectedRow();
    int rows = this.getModel().getRowCount();
    
    if(up)
    {
    if(selectedRow==0)
      return;
    }
    else
    {
     if(selectedRow==rows-1)
      return;
    }
    
    try
    {
      
     
     
      ProcessTableModel tableModel = (ProcessTableModel) this.getModel();
      ProcessTableData sourceObj = (ProcessTableData)
                              tableModel.getData(selectedRow);
      ProcessTableData targetObj = null;
      if(up)                        
      targetObj = (ProcessTableData)
                        tableModel.getData(selectedRow-1);
      else
      targetObj = (ProcessTableData)
                        tableModel.getData(selectedRow+1);
      
      String info = "你确定要移动 " + sourceObj.m_process_name
                   + " 到 " + targetObj.m_process_name +(up?" 之前":" 之后")+" 吗？";
      int rtn = JOptionPane.showConfirmDialog(this, info, "提示",
                             JOptionPane.OK_CANCEL_OPTION);
      if (rtn != JOptionPane.OK_OPTION)
      {
          return;
      }
      
      
      
      short sourceOrder = sourceObj.m_start_order.shortValue();
      short targetOrder = targetObj.m_start_order.shortValue();
  

      // The orders are exchanged: with source order 3 and target order 4, the source is saved
      // with 4 and the target with 3.
      int source_row = selectedRow;
      int target_row = up?(selectedRow-1):(selectedRow+1);
      
      // Both configurations are sent in one update with exchanged orders. Each is filled from its
      // local record, looked up by address and name.
      ProcessConfigurationData[] saveData = new
              ProcessConfigurationData[2];
      TProcessConfData source_data = null;
      source_data = m_parentPanel.getProcessManagement().
                    getProcessByIPAndName(sourceObj.m_ipaddress,
                                          sourceObj.m_process_name);
      saveData[0] = new ProcessConfigurationData();
      saveData[0].commandLine = source_data.getCommandLine();
      saveData[0].confFileContents = source_data.getConfFileContents();
      saveData[0].hostIpAddress = source_data.getHostIpAddress();
      saveData[0].hostname = source_data.getHostname();
      saveData[0].processDesc = source_data.m_description;
      saveData[0].processName = source_data.getProcessName();
      saveData[0].processPolicy = source_data.getProcessPolicy();
      saveData[0].startUpOrder = targetOrder;

      TProcessConfData target_data = null;
      target_data = m_parentPanel.getProcessManagement().
                    getProcessByIPAndName(targetObj.m_ipaddress,
                                           targetObj.m_process_name);
      saveData[1] = new ProcessConfigurationData();
      saveData[1].commandLine = target_data.getCommandLine();
      saveData[1].confFileContents = target_data.getConfFileContents();
      saveData[1].hostIpAddress = target_data.getHostIpAddress();
      saveData[1].hostname = target_data.getHostname();
      saveData[1].processDesc = target_data.m_description;
      saveData[1].processName = target_data.getProcessName();
      saveData[1].processPolicy = target_data.getProcessPolicy();
      saveData[1].startUpOrder = sourceOrder;

      // Local state changes only after the server accepts. A negative code shows the message and
      // returns, leaving the records and the table untouched.
      int rtnCode = TCommHandler.getInstance().getProcessmanagerService().
          updateProcessConfiguration(saveData);
      if (rtnCode < 0)
      {
        String str = I18NUtility.getI18Resorce( String.valueOf(rtnCode));
        TUtility.showMessageDialog(this,"保存进程数据错误，原因是: " + str);
        return;
      }
      // The log entry names both processes, each with the direction it moved.
      if(up)
        CAP.log(TProcessManagement.domain,(short) 5,"向上移动进程 "+source_data.getProcessName()+"向下移动进程 "+target_data.getProcessName());
      else
        CAP.log(TProcessManagement.domain,(short) 5,"向下移动进程 "+source_data.getProcessName()+"向上移动进程 "+target_data.getProcessName());
      
        //local
      source_data.setStartUpOrder(targetOrder);
      // The local records and the table objects also take the exchanged orders, so they agree with
      // what the server saved.
      target_data.setStartUpOrder(sourceOrder);
      sourceObj.m_start_order = new Short(targetOrder);
      targetObj.m_start_order = new Short(sourceOrder);

     
      ( (ProcessTableModel) this.getModel()).updateData(source_row,targetObj);
      ( (ProcessTableModel) this.getModel()).updateData(target_row,sourceObj);
      // The two objects are written into each other's rows, and the selection follows the moved
      // process. With row 2 moved up, row 2 gets the former row 1, row 1 gets the source, and row
      // 1 is selected.
      this.setRowSelectionInterval(target_row,target_row);

    } catch (Exception e)
    {
      // Any exception is passed to CAP.trException. Steps already done, such as the server update,
      // are not undone.
      CAP.trException(e);
    }
  }




}
