/*
 * Maintains a two-level process tree under a root labelled 进程管理: one Server Node per host IP
 * address, each with Process Node children named by process name. Adding looks up the host node
 * and creates it under the root when it is absent. Deleting removes the process from its host node
 * and drops the host node once it has no children left.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.console.business.TProcessConfData;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProcessTreeModel extends ZZTreeModel {
  /**
   * ProcessTreeModel 构造器
   */
  public ProcessTreeModel(ArrayList vc){
    super("进程管理", vc);
  }

  /**
   * 用于在树上增加新的进程节点
   */
  public void addProcess(ArrayList vc) {
    // Each element must be a TProcessConfData, otherwise the cast throws ClassCastException part
    // way through, after earlier items have already been added.
    Iterator iter = vc.iterator();
    while (iter.hasNext()) {
      TProcessConfData data = (TProcessConfData) iter.next();
      addProcecssManagementData(data);
    }
  }

  /**
   * 用于从树上删除被删除的进程节点
   */
  public void deleteProcess(ArrayList vc) {
    Iterator iter = vc.iterator();
    while (iter.hasNext()) {
      TProcessConfData data = (TProcessConfData) iter.next();
      deleteProcessManagementData(data);
    }
  }

  /**
   * 方法描述：树上根据给定的进程数据删除一个进程节点，父节点没有子节点时一并删除
   */
  private void deleteProcessManagementData(TProcessConfData data) {
    // Built from name and type only, with no id set, unlike the object created when adding.
    TObject object = new TObject(data.getProcessName(), "Process Node");
    CAP.trDebug("try to find the parent node" + data.getHostIpAddress());
    DefaultMutableTreeNode userManagementNode = this.getNode(
        data.
        getHostIpAddress(), "Server Node",
        ( (DefaultMutableTreeNode) getRoot()));

    if (userManagementNode != null) {
      //找到了父节点
      this.deleteObject(object, userManagementNode);
      //检查父节点是否还有子节点
      if (userManagementNode.getChildCount() == 0) {
        CAP.trDebug("no child , and try to delete parent node");
        this.removeNodeFromParent(userManagementNode);
      }
    }
    else {
      CAP.trDebug("delete Process have not found the parent node");
    }

  }

  /**
   * 方法描述：树上根据给定的数据增加一个Node的节点
   */
  private void addProcecssManagementData(TProcessConfData data) {
    //查找父节点，看看该节点是否存在；
    String hostipaddr = data.getHostIpAddress();
    TObject obj = new TObject(data.getProcessName(), "Process Node");
    obj.setId(hostipaddr);
    obj.setType("Process Node");
    DefaultMutableTreeNode hostNode = this.getNode(hostipaddr,
        "Server Node",
        ( (DefaultMutableTreeNode) getRoot()));

    if (hostNode != null) {
      // 如果找到指定的节点，则插入新的进程子节点
      this.addObject(obj, hostNode);
    }
    else { //必须先要增加父节点
      CAP.trDebug(hostipaddr +
                  " Can not find it's parent node in process tree, need to create a new node");
      TObject hostObj = new TObject(data.getHostIpAddress(), "Server Node");
      DefaultMutableTreeNode procHostNode = this.addObject(hostObj,
          ( (DefaultMutableTreeNode) getRoot()));
      // If the host node could not be added, the process node is skipped without error.
      if (procHostNode != null) {
        this.addObject(obj, procHostNode);
      }
    }

  }

}
