/*
 * Handles mouse events on the process table: a press selects the tree nodes matching the selected
 * table rows, and a click stores the selected rows on the table and then calls its controlAction.
 */
package com.lorralix.cap.console.application.process;

import com.lorralix.cap.console.business.TObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * TableListener,实现进程表格的事件处理
 */

class TableListener extends MouseAdapter
{

  /**
     * 引用界面列表
     */
  ProcessTable procTabel = null;

  /**
     * 构造函数
     * @param ProcessTable,procTabel
     * @return  nothing
     */
  public TableListener(ProcessTable procTabel)
  {
    this.procTabel = procTabel;

  }

  /**
   * 鼠标按下时在树中定位表格中选中的进程
   * @param e MouseEvent,鼠标事件
   * @return  nothing
   */
  public void mousePressed(MouseEvent e)
  {

    int[] index = procTabel.getSelectedRows();

    TObject[] obj = null;

    if (index != null)
    {
      obj = new TObject[index.length];

      for (int i = 0; i < index.length; i++)
      {
        // The parent panel turns each selected row index into its TObject, and the panel's tree
        // panel then selects those nodes.
        obj[i] = procTabel.getParentPanel().getSelectedObj(index[i]);
      }

      if (obj != null)
      {
        procTabel.getParentPanel().getTreePanel().focusNodeInTree(obj);
      }

    }

  }

  public void mouseClicked(MouseEvent e)
  {
    procTabel.rows = procTabel.getSelectedRows();
    procTabel.controlAction();
  }

}
