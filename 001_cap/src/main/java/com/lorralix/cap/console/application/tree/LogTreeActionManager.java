/*
 * Opens log dialogs from the log tree. A double press over a node with a TObject user object picks
 * a dialog by the node's type string: the filter dialog, the log settings dialog, or the
 * clear-policy dialog. Each dialog's parent is the frame that contains the panel.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.log.VClearPolicyDlg;
import com.lorralix.cap.console.application.log.VFilterDialog;
import com.lorralix.cap.console.application.log.VLogSettingDlg;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.console.business.TObjectType;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class LogTreeActionManager extends TreeActionManager {
	
	TAbstractPanel m_panel = null;
	
	public LogTreeActionManager(AbstractTree tree,TAbstractPanel panel)
	{ 
		super(tree);
		m_panel = panel;
	}

	public void mousePressed(MouseEvent e) {
		CAP.trDebug("LogTreeActionManager::mousePressed {");
		AbstractTree tree = getTreeComponent();
				
		// The tree is made focusable on every press, before the click-count check.
		getTreeComponent().setFocusable(true);
		
		CAP.trDebug("e.getClickCount() == " + e.getClickCount());
		
		// Only the press whose click count is exactly 2 acts; single and triple presses return
		// here without the closing trace.
		if(e.getClickCount() != 2){
			CAP.trDebug("LogTreeActionManager e.getClickCount() != 2");
			return;
	    }
		
		//与鼠标位置相关的行号rows。
	    int row = tree.getRowForLocation(e.getX(), e.getY());
	     
	    // -1 means the press was not over any row.
	    if (row != -1) {
	      TreePath path = tree.getPathForRow(row);
	      // The node must be a DefaultMutableTreeNode or the cast throws.
	      Object node = ((DefaultMutableTreeNode) path.getLastPathComponent())
	              .getUserObject();
	      if(node == null)
	    	return;
	      
	      if (node instanceof TObject) {
	    	TObject obj = (TObject) node;
            String nodeType = obj.getType();
            
            //日志过滤条件
            if("日志过滤条件".equals(nodeType)){
      	    	VFilterDialog dlg = VFilterDialog.getSingletion(JOptionPane.getFrameForComponent(m_panel));
      	    	dlg.show();
      	    }
            
            //日志参数设定
            if("日志参数".equals(nodeType)){
                // The settings and clear-policy dialogs are initialized with frame and title on
                // every double press, before their shared instance is shown.
                VLogSettingDlg.initialize(JOptionPane.getFrameForComponent(m_panel),"日志参数设定");
                VLogSettingDlg.getSingleton().showDialog();
            }
            
            //日志清除策略设定
            if(TObjectType.S_LOG_CLEARPOLICY_SETTING.equals(nodeType)){
                // The title comes from the resource bundle key Log.ClearPolicy.Set.
                VClearPolicyDlg.initialize(JOptionPane.getFrameForComponent(m_panel),LorraLixMain.resource.getString("Log.ClearPolicy.Set"));
                VClearPolicyDlg.getSingleton().showDialog();
            }
	      }
	    }
		
	    // Reached only when the press had count 2 and did not hit the null user-object return.
	    CAP.trDebug("LogTreeActionManager::mousePressed }");
	}
}
