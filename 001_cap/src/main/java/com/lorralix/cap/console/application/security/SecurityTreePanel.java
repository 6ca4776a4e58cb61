/*
 * Builds the security-management side panel: a tree with four fixed category nodes (users, roles,
 * access points, sessions) filled from the shared TSecurityManagement model, plus a VSecurityPanel
 * detail view that becomes the right-hand panel when this panel is selected. The panel registers
 * as an observer of that model, and update routes each NotifyData to matching add, delete or
 * modify calls on both the tree model and the view, so changes reach the screen through
 * notifications. User, role and access-point actions either open singleton dialogs or call the
 * security manager service through TCommHandler, then update the local model and notify observers.
 * Access points can also be bulk-imported from a key=value file whose values hold object,
 * operation and an optional description.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.TAbstractPanel;
import com.lorralix.cap.console.application.TLeftPanelArea;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.application.function.TResource;
import com.lorralix.cap.console.application.function.TUtility;
import com.lorralix.cap.console.application.interfaces.ICreateAction;
import com.lorralix.cap.console.application.interfaces.IDeleteAction;
import com.lorralix.cap.console.application.interfaces.IImportAccesspointAction;
import com.lorralix.cap.console.application.interfaces.ISaveAction;
import com.lorralix.cap.console.application.interfaces.ISettingAction;
import com.lorralix.cap.console.application.share.I18NUtility;
import com.lorralix.cap.console.application.tree.SecurityTree;
import com.lorralix.cap.console.application.tree.SecurityTreeActionManager;
import com.lorralix.cap.console.application.tree.SecurityTreeModel;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TAccessPoint;
import com.lorralix.cap.console.business.TDataRoot;
import com.lorralix.cap.console.business.TObject;
import com.lorralix.cap.console.business.TRole;
import com.lorralix.cap.console.business.TSecurityManagement;
import com.lorralix.cap.console.business.TUserData;
import com.lorralix.cap.console.communication.TCommHandler;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Security management panel: a tree of users, roles, access points and
 * sessions, with the actions to manage them.
 */

public class SecurityTreePanel extends TAbstractPanel implements
        ICreateAction, ISettingAction, IImportAccesspointAction,
        IDeleteAction, ISaveAction {

    /**
     * Tree widget for the four categories; it stays null when the constructor finds no security
     * management, and its first registered selection listener is the SecurityTreeActionManager
     * that the select methods below look up by index.
     */
    SecurityTree m_tree = null;

    /**
     * Model behind m_tree; every refresh and every observer update adds, removes or changes nodes
     * here, and node lookups search it by name and type.
     */
    SecurityTreeModel m_treemodel = null;

    /**
     * Detail view shown in the right area; update keeps it in step with m_treemodel, and its user
     * and role tables are the selection source when the action methods receive isOK as false.
     */
    public VSecurityPanel m_security_view;

    /**
     * Public, non-final mode values 0 and 1; the user dialogs opened in this class pass
     * VCreateUserDialog's own mode constants instead.
     */
    public static int CreateUser = 0;

    public static int ModifyUser = 1;

    /**
     * Builds the GUI and subscribes to model notifications only when the data root has a security
     * management object; otherwise the panel stays empty and its tree, model and view fields stay
     * null.
     */
    public SecurityTreePanel() {
        if (getSecurityManagement() != null) {
            initGUI();
            // Registration comes after initGUI, so update cannot run before the tree model and the
            // view it writes to exist.
            getSecurityManagement().addObserver(this);
        }
    }

    /**
     * This method is called when the selection changes.
     */
    public void changeSelectionActionPerformed(Object selectionObj) {
        // Only a TLeftPanelArea selection is handled: the menu and toolbar are customized and this
        // panel's detail view becomes the active right-hand panel; any other object is ignored.
        if (selectionObj instanceof TLeftPanelArea) {
            TLeftPanelArea leftArea = (TLeftPanelArea) selectionObj;
            leftArea.getViewRoot().customizeMenuAndToolbar("1");
            leftArea.getViewRoot().m_rightArea.setActivePanel(m_security_view);
        }
    }

    /**
     * Initialize the GUI
     */
    private void initGUI() {
        setLayout(new java.awt.BorderLayout());

        // The view is created before the tree's selection listener because
        // SecurityTreeActionManager is given both the tree and this view.
        m_security_view = new VSecurityPanel(this);

        m_tree = new SecurityTree(this);
        m_tree.addTreeSelectionListener(new SecurityTreeActionManager(m_tree,
                m_security_view));

        // Four category objects, in order users, roles, access points and sessions, form the fixed
        // top level of the model; each type string set here must match exactly the type used by
        // the getNode lookups in the select and focus methods, or those lookups find nothing.
        ArrayList vc = new ArrayList();
        TObject obj = new TObject();
        obj.setType("User Node Management");
        obj.setName(SecurityTree.s_userManagementName);
        vc.add(obj);
        TObject obj2 = new TObject();
        obj2.setType("Role Node Management");
        obj2.setName(SecurityTree.s_roleManagementName);
        vc.add(obj2);
        TObject obj1 = new TObject();
        obj1.setType("\u63a7\u5236\u70b9\u7ba1\u7406");
        obj1.setName(SecurityTree.s_accessPointManagementName);
        vc.add(obj1);
        TObject obj3 = new TObject();
        obj3.setType("\u4f1a\u8bdd\u7ba1\u7406");
        obj3.setName(SecurityTree.s_sessionManagementName);
        vc.add(obj3);

        // The model is built from the category list and installed before any data is loaded, since
        // the refresh methods add into m_treemodel.
        m_treemodel = new SecurityTreeModel(vc);
        m_tree.setModel(m_treemodel);

        this.add(new JScrollPane(m_tree), java.awt.BorderLayout.CENTER);

        // Runs last because it needs both the installed model and the tree's selection listener to
        // fill the categories and select the user node.
        initSecurityTree();
    }

    /**
     * Get the security management model
     */
    protected TSecurityManagement getSecurityManagement() {
        // Reads through the application singleton on every call, so it returns the data root's
        // current security management object, which may be null; the constructor checks for that
        // before building anything.
        TDataRoot dataRoot = LorraLixMain.getSingleton()
                .getDataRoot();
        return dataRoot.getSecurityManagement();
    }

    /**
     * Fill the security tree
     */
    private void initSecurityTree() {

        TSecurityManagement srvmmgr = getSecurityManagement();

        // Each category is filled from the matching list of the security model, in the same order
        // as the category nodes; the user category is selected only after all four are filled.
        refreshUserInfo(srvmmgr.getUserDataList());
        refreshRoleInfo(srvmmgr.getRoleList());
        refreshAccesspointInfo(srvmmgr.getAccessPointsList());
        refreshSessionInfo(srvmmgr.getSessionList());
        setUserManagenmentNodeSelected();
    }

    /**
     * set the Usermanagent tree node selected
     */
    public void setUserManagenmentNodeSelected() {
        // Finds the user category directly under the root by its name and type, selects it, and
        // then asks the tree's first selection listener to refresh which actions are enabled; if
        // no such node exists nothing changes.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m_treemodel
                .getRoot();
        DefaultMutableTreeNode userNode = m_treemodel.getNode(
                SecurityTree.s_userManagementName,
                "User Node Management", rootNode);
        if (userNode != null) {
            TreePath selectedPath = new TreePath(userNode.getPath());
            m_tree.setSelectionPath(selectedPath);
            // Calling setEnableByNode directly keeps the enabled actions correct even when the
            // node was already selected, because JTree fires no selection event when the selection
            // does not change.
            TreeSelectionListener listener = m_tree.getTreeSelectionListeners()[0];
            if (listener instanceof SecurityTreeActionManager)
                ((SecurityTreeActionManager) listener).setEnableByNode();
        }
    }

    /**
     * set the Rolemanagent tree node selected
     */
    public void setRoleManagenmentNodeSelected() {
        // Same steps as the user version, for the role category node.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m_treemodel
                .getRoot();
        DefaultMutableTreeNode userNode = m_treemodel.getNode(
                SecurityTree.s_roleManagementName,
                "Role Node Management", rootNode);
        if (userNode != null) {
            TreePath selectedPath = new TreePath(userNode.getPath());
            m_tree.setSelectionPath(selectedPath);
            TreeSelectionListener listener = m_tree.getTreeSelectionListeners()[0];
            if (listener instanceof SecurityTreeActionManager)
                ((SecurityTreeActionManager) listener).setEnableByNode();
        }
    }

    /**
     * set the Accesspointmanagent tree node selected
     */
    public void setAccesspointManagenmentNodeSelected() {

        // Same steps as the user version, for the access point category node, found with its
        // category type string.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m_treemodel
                .getRoot();
        DefaultMutableTreeNode userNode = m_treemodel.getNode(
                SecurityTree.s_accessPointManagementName,
                "\u63a7\u5236\u70b9\u7ba1\u7406", rootNode);
        if (userNode != null) {
            TreePath selectedPath = new TreePath(userNode.getPath());
            m_tree.setSelectionPath(selectedPath);
            TreeSelectionListener listener = m_tree.getTreeSelectionListeners()[0];
            if (listener instanceof SecurityTreeActionManager)
                ((SecurityTreeActionManager) listener).setEnableByNode();
        }

    }

    /**
     * set the Sessionmanagent tree node selected
     */
    public void setSessionManagenmentNodeSelected() {

        // Same steps as the user version, for the session category node.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) m_treemodel
                .getRoot();
        DefaultMutableTreeNode userNode = m_treemodel.getNode(
                SecurityTree.s_sessionManagementName,
                "\u4f1a\u8bdd\u7ba1\u7406", rootNode);
        if (userNode != null) {
            TreePath selectedPath = new TreePath(userNode.getPath());
            m_tree.setSelectionPath(selectedPath);
            TreeSelectionListener listener = m_tree.getTreeSelectionListeners()[0];
            if (listener instanceof SecurityTreeActionManager)
                ((SecurityTreeActionManager) listener).setEnableByNode();
        }
    }

    /**
     * Add the users to the tree model
     */
    public void refreshUserInfo(ArrayList userDataList) {
        // The model's addUser is also what update calls for added users, so the initial fill and
        // later additions go through the same code.
        m_treemodel.addUser(userDataList);
    }

    /**
     * Add the roles to the tree model
     */
    public void refreshRoleInfo(ArrayList roleList) {
        // Forwards to the model's addRole, the same call update makes for added roles.
        m_treemodel.addRole(roleList);
    }

    /**
     * Add the access points to the tree model
     */
    public void refreshAccesspointInfo(ArrayList acesspointList) {
        // Forwards to the model's addAccesspoint, the same call update makes for added access
        // points.
        m_treemodel.addAccesspoint(acesspointList);
    }

    /**
     * Add the sessions to the tree model
     */
    public void refreshSessionInfo(ArrayList sessionList) {
        // Forwards to the model's addSession, the same call update makes for added sessions.
        m_treemodel.addSession(sessionList);
    }

    /**
     * Select the tree node of the given object
     */
    public void focusNodeInTree(TObject obj) {
        // Chooses the category by the object's type, then searches only that category's children
        // for a node with the object's name and type, clears the selection and selects that node;
        // an object of any other type, or a missing category, changes nothing.
        TObject selectedObj = obj;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_treemodel
                .getRoot();
        if ("User Node".equals(obj.getType())) {
            DefaultMutableTreeNode usermanagerNode = m_treemodel.getNode(
                    SecurityTree.s_userManagementName, "User Node Management",
                    root);
            if (usermanagerNode != null) {
                // The search is limited to the user category, so a role or access point that
                // shares the user's name cannot be picked.
                DefaultMutableTreeNode focusNode = m_treemodel.getNode(selectedObj.getName(), selectedObj.getType(), usermanagerNode);
                // Clearing first leaves exactly one selected path, the focused node.
                m_tree.clearSelection();
                TreePath path = new TreePath(focusNode.getPath());
                m_tree.setSelectionPath(path);
            }
        } else if ("Role Node".equals(obj.getType())) {
            DefaultMutableTreeNode rolemanagerNode = m_treemodel.getNode(
                    SecurityTree.s_roleManagementName, "Role Node Management",
                    root);
            if (rolemanagerNode != null) {
                DefaultMutableTreeNode focusNode = m_treemodel.getNode(selectedObj.getName(), selectedObj.getType(), rolemanagerNode);
                m_tree.clearSelection();
                TreePath path = new TreePath(focusNode.getPath());
                m_tree.setSelectionPath(path);
            }
        } else if ("Control point Node".equals(obj.getType())) {
            DefaultMutableTreeNode accesspointmanagerNode = m_treemodel.getNode(
                    SecurityTree.s_accessPointManagementName,
                    "\u63a7\u5236\u70b9\u7ba1\u7406", root);
            if (accesspointmanagerNode != null) {
                DefaultMutableTreeNode focusNode = m_treemodel.getNode(
                        selectedObj.getName(), selectedObj.getType(),
                        accesspointmanagerNode);
                m_tree.clearSelection();
                TreePath path = new TreePath(focusNode.getPath());
                m_tree.setSelectionPath(path);
            }
        } else if ("SESSION Node".equals(obj.getType())) {
            DefaultMutableTreeNode sessionmanagerNode = m_treemodel.getNode(
                    SecurityTree.s_sessionManagementName,
                    "\u4f1a\u8bdd\u7ba1\u7406", root);
            if (sessionmanagerNode != null) {
                DefaultMutableTreeNode focusNode = m_treemodel.getNode(
                        selectedObj.getName(), selectedObj.getType(),
                        sessionmanagerNode);
                m_tree.clearSelection();
                TreePath path = new TreePath(focusNode.getPath());
                m_tree.setSelectionPath(path);
            }
        }
    }

    /**
     * Observer callback for the security model: the argument must be a NotifyData, whose type
     * picks the category and whose action type picks add, delete or modify; each match updates the
     * tree model first and then the detail view with the same changed collection.
     */
    public void update(Observable o, Object arg) {
        NotifyData data = (NotifyData) arg;
        // Both lines trace the notification type and changed collection, one to standard output
        // and one to the CAP debug trace.
        System.out.println("data   " + data.getType()
                + data.getChangedObjCollection());
        CAP.trDebug(data.getType() + data.getChangedObjCollection());
        // Refresh the tree model and the view for the changed objects

        if (data.getType().equals(NotifyData.USER_TYPE_CHANGE)) {
            // The three action checks are separate if statements, so only the one equal to the
            // notification's action type runs.
            if (data.getActionType().equals(NotifyData.ADD_ACTION)) {
                m_treemodel.addUser(data.getChangedObjCollection());
                m_security_view.addUser(data.getChangedObjCollection());
            }
            if (data.getActionType().equals(NotifyData.DELETE_ACTION)) {
                m_treemodel.deleteUser(data.getChangedObjCollection());
                m_security_view.deleteUser(data.getChangedObjCollection());
            }
            if (data.getActionType().equals(NotifyData.MODIFY_ACTION)) {
                m_treemodel.modifyUser(data.getChangedObjCollection());
                m_security_view.modifyUser(data.getChangedObjCollection());
            }
        }

        // Roles follow the same pattern; deleteActionPerformed sends a role modify notification
        // here after deleting users, so roles that lost members are refreshed in both tree and
        // view.
        if (data.getType().equals(NotifyData.ROLE_TYPE_CHANGE)) {
            if (data.getActionType().equals(NotifyData.ADD_ACTION)) {
                m_treemodel.addRole(data.getChangedObjCollection());
                m_security_view.addRole(data.getChangedObjCollection());
            }
            if (data.getActionType().equals(NotifyData.DELETE_ACTION)) {
                m_treemodel.deleteRole(data.getChangedObjCollection());
                m_security_view.deleteRole(data.getChangedObjCollection());
            }
            if (data.getActionType().equals(NotifyData.MODIFY_ACTION)) {
                m_treemodel.modifyRole(data.getChangedObjCollection());
                m_security_view.modifyRole(data.getChangedObjCollection());
            }
        }
        // The import in this panel sends an add and deleteActionPerformed a delete for access
        // points; the delete path also traces the removed collection.
        if (data.getType().equals(NotifyData.ACCESSPOINT_TYPE_CHANGE)) {
            if (data.getActionType().equals(NotifyData.ADD_ACTION)) {
                m_treemodel.addAccesspoint(data.getChangedObjCollection());
                m_security_view.addAccesspoint(data.getChangedObjCollection());
            }
            if (data.getActionType().equals(NotifyData.DELETE_ACTION)) {
                CAP.trDebug("Delete accesspoints "
                        + data.getChangedObjCollection());
                m_treemodel.deleteAccesspoint(data.getChangedObjCollection());
                m_security_view
                        .deleteAccesspoint(data.getChangedObjCollection());
            }
            if (data.getActionType().equals(NotifyData.MODIFY_ACTION)) {
                m_treemodel.modifyAccesspoint(data.getChangedObjCollection());
                m_security_view
                        .modifyAccesspoint(data.getChangedObjCollection());
            }
        }

        // Session changes are handled the same way; no method in this panel sends them.
        if (data.getType().equals(NotifyData.SESSION_TYPE_CHANGE)) {
            if (data.getActionType().equals(NotifyData.ADD_ACTION)) {
                m_treemodel.addSession(data.getChangedObjCollection());
                m_security_view.addSession(data.getChangedObjCollection());
            }
            if (data.getActionType().equals(NotifyData.DELETE_ACTION)) {
                m_treemodel.deleteSession(data.getChangedObjCollection());
                m_security_view.deleteSession(data.getChangedObjCollection());
            }
            if (data.getActionType().equals(NotifyData.MODIFY_ACTION)) {
                m_treemodel.modifySession(data.getChangedObjCollection());
                m_security_view.modifySession(data.getChangedObjCollection());
            }
        }
    }

    /**
     * Does nothing; this panel refreshes through update instead.
     */
    public void refreshView(TObject obj) {
    }

    /**
     * Set when the import file holds no unicode escapes; its keys and values
     * are then converted from ISO-8859-1 to GBK.
     */
    private boolean flag = true;

    /**
     * Validates an import file before anything is sent: it first sets flag, then checks that every
     * entry's value has two or three comma-separated parts and that no access point name repeats.
     * It shows a message and returns false at the first bad entry, and returns true for a file
     * with no entries at all.
     */
    private boolean checkImportFile(File file) {
        // Reset on every check, because importAccessActionPerformed reads the flag left by the
        // last call to decide whether to convert keys and values.
        flag = true;
        try {
            BufferedReader in = new BufferedReader(
                    new FileReader(file.getPath()));
            String mssg = "";
            for (mssg = in.readLine(); mssg != null; mssg = in.readLine()) {
                // Any line containing a backslash followed by u counts, comment lines included,
                // and one such line switches conversion off for the whole file.
                if (mssg.indexOf("\\u") != -1) {
                    flag = false;
                    break;
                }
            }
            in.close();
        } catch (Exception e) {
            // A read failure is only printed; flag keeps whatever value it had reached and
            // validation goes on with the properties loaded below.
            e.printStackTrace();
        }
        // The file is loaded a second time as properties for the entry checks; the line scan above
        // only decides the flag.
        TResource resource = new TResource(file.getPath());
        Enumeration keys = resource.propertyNames();
        String accesspoint = "";
        String value = "";
        String errorMessage = "";
        Vector apVC = new Vector();
        while (keys.hasMoreElements()) {
            accesspoint = (String) keys.nextElement();
            value = resource.getProperty(accesspoint);
            // When the file had no escapes, each key and value is re-encoded to ISO-8859-1 bytes
            // and decoded as GBK, recovering text that was read as one character per byte; a
            // failed conversion is printed and the unconverted string is kept.
            if (flag == true) {
                try {
                    accesspoint = new String(accesspoint.getBytes("iso-8859-1"),
                            "GBK");
                    value = new String(value.getBytes("iso-8859-1"), "GBK");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Trace: a value of obj,act,desc splits into three parts and passes; obj,act gives two
            // and passes; obj alone gives one and a,b,c,d gives four, and both fail. Trailing
            // empty parts are dropped by split, so obj,, counts as one part.
            String[] values = value.split(",");
            if (values.length < 2 || values.length > 3) {
                errorMessage = "\u8bbf\u95ee\u63a7\u5236\u70b9"
                        + accesspoint
                        + "\u7684\u5b9a\u4e49\u6709\u9519\u8bef,\u8bf7\u68c0\u67e5\u6587\u4ef6"
                        + file.getPath();
                TUtility.showMessageDialog(JOptionPane
                        .getFrameForComponent(this), errorMessage);
                return false;
            }
            // Names are compared after the GBK conversion, so the check uses the same names that
            // the import will create.
            if (apVC.contains(accesspoint)) {
                errorMessage = "\u5bfc\u5165\u6587\u4ef6"
                        + file.getPath()
                        + "\u4e2d\u5305\u542b\u91cd\u590d\u7684\u8bbf\u95ee\u63a7\u5236\u70b9"
                        + accesspoint;
                TUtility.showMessageDialog(JOptionPane
                        .getFrameForComponent(this), errorMessage);
                return false;
            }
            // An empty file leaves the loop at once and is reported as valid.
            apVC.add(accesspoint);
        }

        return true;
    }

    /**
     * Shows a file chooser limited to access point files and repeats it: each approved and
     * confirmed file is validated, turned into AccessPoint records and sent to the server in three
     * steps, operation names, then operation objects, then the access points, before the local
     * model is updated and observers are notified. A failed check or server call returns from the
     * whole method.
     */
    public void importAccessActionPerformed(Object obj) {
        CAP.trDebug("Import Access point{");
        JFileChooser fc = new JFileChooser();
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);
        fc.setFileFilter(new AccesspointFileFilter());
        fc.setDialogTitle("\u5bfc\u5165\u8bbf\u95ee\u63a7\u5236\u70b9");
        // Each pass handles one file; apart from cancel, the loop ends only through the early
        // returns on an invalid file, a declined existing name, an empty result or a failed server
        // call, and a finished import shows the chooser again.
        while (true) {
            int returnVal = fc.showDialog(JOptionPane
                    .getFrameForComponent(this), "\u5bfc\u5165");
            // Any chooser result other than approve ends the loop.
            if (returnVal != JFileChooser.APPROVE_OPTION)
                break;
            File files = fc.getSelectedFile();
            if (files != null) {
                // Declining the confirmation goes back to the chooser without reading the file.
                boolean rc = TUtility
                        .showConfirmMessageDialog(
                                JOptionPane.getFrameForComponent(this), "信息",
                                "您确定导入 " + files.getPath() + " 吗？");
                if (rc) {
                    if (files != null) {
                        CAP.trDebug("File name: " + files.getPath());
                        // checkImportFile both validates the file and sets flag for the conversion
                        // below, so it must run before the entries are read again.
                        if (!checkImportFile(files)) {
                            return;
                        }
                        String filename = files.getPath();
                        TResource resource = new TResource(filename);
                        Enumeration keys = resource.propertyNames();
                        String accesspoint = "";
                        String value = "";
                        Vector apVC = new Vector();
                        Vector apObjVC = new Vector();
                        Vector apActionVC = new Vector();

                        // Refreshes operations and objects first so the existing lists read next
                        // are current when deciding which names are new.
                        getSecurityManagement().refreshOperationAndObject();
                        ArrayList apObjectList = getSecurityManagement()
                                .getAccessObjectList();
                        ArrayList apOperationList = getSecurityManagement()
                                .getAccessNameList();
                        ArrayList apCurrList = getSecurityManagement()
                                .getAccessPointsList();

                        Vector ap_existObjVC = new Vector();
                        Vector ap_existActVC = new Vector();
                        Vector ap_VC = new Vector();

                        // The existing objects, operation names and access point names are copied
                        // into vectors for contains lookups during the entry loop.
                        for (int m = 0; m < apObjectList.size(); m++) {
                            ap_existObjVC.add(apObjectList.get(m));
                        }
                        for (int n = 0; n < apOperationList.size(); n++) {
                            ap_existActVC.add(apOperationList.get(n));
                        }

                        for (int j = 0; j < apCurrList.size(); j++) {
                            ap_VC.add(((TAccessPoint) apCurrList.get(j))
                                    .getAccessPointName());
                        }
                        AccessPoint ap;
                        // Each entry becomes one AccessPoint: the key is its name, and the value's
                        // parts give object, operation and description.
                        while (keys.hasMoreElements()) {
                            accesspoint = (String) keys.nextElement();
                            value = resource.getProperty(accesspoint);
                            // Uses the flag set by checkImportFile, so keys and values are
                            // converted exactly as they were when validated.
                            if (flag == true) {
                                try {
                                    accesspoint = new String(accesspoint
                                            .getBytes("iso-8859-1"), "GBK");
                                    value = new String(value
                                            .getBytes("iso-8859-1"), "GBK");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The check already guaranteed two or three parts, so values[1]
                            // exists. Trace for key ap1 with value door,open: object door,
                            // operation open, and a description of a single space because there is
                            // no third part.
                            String[] values = value.split(",");
                            String ap_obj = values[0];
                            String ap_action = values[1];
                            String ap_desc = " ";
                            if (values.length == 3) {
                                ap_desc = values[2];
                            }

                            ap = new AccessPoint();
                            ap.accessPointDescription = ap_desc;
                            ap.accessPointName = accesspoint;
                            ap.operationName = ap_action;
                            ap.operationObject = ap_obj;

                            // Check the accesspint name if exist an accesspoint
                            // with the same name
                            if (ap_VC.contains(ap.accessPointName)) {
                                // A name already on the server stops that entry: confirming skips
                                // it and continues with the rest, declining returns before
                                // anything from this file is sent.
                                boolean aprc = TUtility
                                        .showConfirmMessageDialog(
                                                JOptionPane
                                                        .getFrameForComponent(this),
                                                "导入控制点",
                                                "控制点已经存在，请修改该控制点名称，要继续导入其他的吗？");
                                if (aprc) {
                                    continue;
                                } else {
                                    return;
                                }
                            }

                            if (!apVC.contains(ap)) {
                                apVC.add(ap);
                            }
                            // An object is queued only if it is new to both this file and the
                            // server's list; the same rule applies to operation names, so each is
                            // sent at most once.
                            if (!apObjVC.contains(ap_obj)
                                    && (!ap_existObjVC.contains(ap_obj))) {
                                apObjVC.add(ap_obj);
                            }
                            if (!apActionVC.contains(ap_action)
                                    && (!ap_existActVC.contains(ap_action))) {
                                apActionVC.add(ap_action);
                            }
                        }
                        // When every entry was skipped as existing, nothing is sent and the method
                        // returns without notifying.
                        if (apVC.size() == 0) {
                            return;
                        }
                        // The queued records, new objects and new operation names are copied into
                        // arrays because the service calls take arrays.
                        int size = apVC.size();
                        AccessPoint[] aps = new AccessPoint[size];
                        apVC.toArray(aps);
                        
                        String[] ap_objs = new String[apObjVC.size()];
                        apObjVC.toArray(ap_objs);
                        String[] ap_actions = new String[apActionVC.size()];
                        apActionVC.toArray(ap_actions);

                        getSecurityManagement()
                                .getCurrentSession().getSessionName();
                        // make sure communicate with gateway
                        if (TCommHandler
                                .getInstance().getSecuritymanagerService() == null) {
                            TUtility
                                    .showMessageDialog(this,
                                            "\u901a\u8baf\u8fde\u63a5\u4e2d\u65ad,\u8bf7\u68c0\u67e5\u4e0e\u670d\u52a1\u5668\u7684\u8fde\u63a5!");
                            return;
                        }
                        // Operation names are sent first; a negative return code stops the import
                        // with the translated error, before objects or access points are sent.
                        int rtnCode1 = TCommHandler
                                .getInstance()
                                .getSecuritymanagerService()
                                .addOperationName(ap_actions);
                        if (rtnCode1 < 0) {
                            TUtility
                                    .showMessageDialog(
                                            JOptionPane
                                                    .getFrameForComponent(this),
                                            "导入访问控制点错误，错误原因为: "
                                                    + I18NUtility
                                                            .getI18Resorce(String
                                                                    .valueOf(rtnCode1)));
                            return;
                        }
                        // The local model records each new operation name only after the server
                        // accepted them; if the objects call below then fails, these names stay
                        // recorded locally.
                        for (int i = 0; i < ap_actions.length; i++) {
                            getSecurityManagement().addApOperationActionName(
                                    ap_actions[i]);
                        }
                       
                        // Objects are sent second, with the same stop-on-negative rule, and
                        // recorded locally in the loop after the call succeeds.
                        int rtnCode2= TCommHandler
                        .getInstance()
                        .getSecuritymanagerService()
                        .addOperationObj(ap_objs);
                      
                        if (rtnCode2 < 0) {
                            TUtility
                                    .showMessageDialog(
                                            JOptionPane
                                                    .getFrameForComponent(this),
                                            "导入访问控制点错误，错误原因为: "
                                                    + I18NUtility
                                                            .getI18Resorce(String
                                                                    .valueOf(rtnCode2)));
                            return;
                        }
                        
                        for (int i = 0; i < ap_objs.length; i++) {
                            getSecurityManagement().addApOperationObj(
                                    ap_objs[i]);
                        }
                        
                        // Access points are sent last, as one array; only after this succeeds is
                        // the local access point list changed.
                        int rtnCode = TCommHandler
                                .getInstance()
                                .getSecuritymanagerService()
                                .createAccessPoints(aps);
                        if (rtnCode < 0) {
                            TUtility
                                    .showMessageDialog(
                                            JOptionPane
                                                    .getFrameForComponent(this),
                                            "导入访问控制点错误，错误原因为: "
                                                    + I18NUtility
                                                            .getI18Resorce(String
                                                                    .valueOf(rtnCode)));
                            return;
                        }
                        // Builds the log message: with names ap1 and ap2 the loop yields the
                        // prefix then ap1 , ap2 , and cutting the last three characters removes
                        // the trailing space-comma-space; size is at least one here, so the cut
                        // stays in range.
                        String msg = "导入访问控制点 ";
                        for (int i = 0; i < size; i++) {
                            msg += aps[i].accessPointName + " , ";
                        }
                        msg = msg.substring(0, msg.length() - 3);
                        CAP.log(TSecurityManagement.domain, (short) 5,
                                msg);
                        // Wraps each sent AccessPoint in a TAccessPoint, adds them to the model
                        // and marks it changed so that notifyObservers delivers the add
                        // notification; this panel's update then adds them to the tree and view.
                        ArrayList apList = new ArrayList();
                        for (int i = 0; i < size; i++) {
                            TAccessPoint apObj = new TAccessPoint(aps[i]);
                            apList.add(apObj);
                        }
                        getSecurityManagement().addAccesspoints(apList);
                        getSecurityManagement().markChanged();
                        getSecurityManagement().notifyObservers(
                                new NotifyData(
                                        NotifyData.ACCESSPOINT_TYPE_CHANGE,
                                        NotifyData.ADD_ACTION, apList));
                    } else {
                        JOptionPane.showMessageDialog(JOptionPane
                                .getFrameForComponent(this),
                                "请选择访问控制点文件");
                    }
                }
            }
        }
        // Reached only when the chooser loop ends by cancel; the early returns skip this trace.
        CAP.trDebug("Import Access point }");
    }

    /**
     * Open the security policy settings dialog
     */
    public void settingActionPerformed(Object obj) {
        // Initializes the settings dialog singleton with this panel's frame, gives it the current
        // session, then shows it; initialize runs before getSingleton, as in every dialog method
        // here.
        VSettingDlg.initialize(JOptionPane.getFrameForComponent(this),
                "系统安全策略管理");

        VSettingDlg.getSingleton().setSession(
                getSecurityManagement().getCurrentSession());

        VSettingDlg.getSingleton().showDialog();
    }

    /**
     * Create a user
     */
    public void createUser() {
        // Opens the user dialog in create mode, giving it the current session and the full role
        // list to choose from.
        VCreateUserDialog.initialize(JOptionPane.getFrameForComponent(this),
                "创建用户", VCreateUserDialog.CreateUser);
        VCreateUserDialog.getSingleton().setSession(
                getSecurityManagement().getCurrentSession());
        VCreateUserDialog.getSingleton().setRoles(
                getSecurityManagement().getRoleList());
        VCreateUserDialog.getSingleton().showDialog();
    }

    /**
     * lock or unlock user; lock state 1 is locked, 2 is unlocked
     */
    public void lockUnlockUser(boolean isOK) {
        // Finds the target user from the first selected tree object, which must be a User Node,
        // when isOK is true, or from the selected row of the view's user table otherwise; then
        // toggles the lock. A user in state 1 is unlocked by sending state 2, any other state is
        // locked by sending state 1, each after a confirmation and a gateway check.
        String userName = null;
        if (isOK) {
            ArrayList list = m_tree.getSelectedObject();
            if (list.size() <= 0)
                return;
            TObject userNode = (TObject) list.get(0);
            if (!userNode.getType().equals("User Node"))
                return;
            userName = userNode.getName();
        } else {
            // A row of -1 means no table selection, so nothing happens; a row whose data is not
            // UserTableData leaves userName null and is caught below.
            int selectedRow = m_security_view.m_userTable.getSelectedRow();
            if (selectedRow < 0)
                return;
            Object obj = m_security_view.m_user_tableModel.getData(selectedRow);
            if (obj instanceof UserTableData) {
                UserTableData data = (UserTableData) obj;
                userName = data.m_user_name;
            }
        }
        // Null here means the table row held no UserTableData; the tree path either returns
        // earlier or sets a name.
        if (userName == null) {
            CAP
                    .trDebug("SecurityTreePanel can not find the user name ");
            return;
        }
        // The model object is fetched by name so its lock state can be read and, after success,
        // updated in place.
        TUserData data = getSecurityManagement().getUserData(userName);

        String[] users = new String[1];
        users[0] = userName;

        // Trace: state 1 takes this branch and sends 2 to the server; state 2, or any other value,
        // takes the else branch and sends 1.
        if (data.getUserLockState() == 1) {

            boolean rtn = TUtility
                    .showConfirmMessageDialog(
                            JOptionPane.getFrameForComponent(this), "确认", "确定将用户"
                                    + userName + "解锁吗?");
            if (rtn == false)
                return;
            // make sure communicate with gateway
            if (TCommHandler.getInstance().getSecuritymanagerService() == null) {
                TUtility
                        .showMessageDialog(this,
                                "\u901a\u8baf\u8fde\u63a5\u4e2d\u65ad,\u8bf7\u68c0\u67e5\u4e0e\u670d\u52a1\u5668\u7684\u8fde\u63a5!");
                return;
            }
            // The service takes an array, so the single name is wrapped in users.
            int rtnCode = TCommHandler
                    .getInstance()
                    .getSecuritymanagerService()
                    .lockOrUnlockUser((short) 2,
                            users);

            if (rtnCode < 0) {
                TUtility.showMessageDialog(JOptionPane
                        .getFrameForComponent(this),
                        "解锁用户失败,返回错误为: "
                                + I18NUtility.getI18Resorce(String.valueOf(rtnCode)));
                return;
            }
            TUtility.showMessageDialog(JOptionPane
                    .getFrameForComponent(this),
                    "解锁用户操作成功!");

            // The local state changes only after a successful server call, and the view is
            // refreshed with a one-element list; no observer notification is sent, so only the
            // detail view is updated.
            data.setUserLockState((short) 2);
            ArrayList userList = new ArrayList();
            userList.add(data);
            m_security_view.lockUnlockUser(userList);
            CAP.log(TSecurityManagement.domain, (short) 5, "解锁用户" + " "
                    + data.getUserName());
        } else {
            boolean rtn = TUtility
                    .showConfirmMessageDialog(
                            JOptionPane.getFrameForComponent(this), "确认", "确定将用户"
                                    + userName + "锁定吗?");
            if (rtn == false)
                return;
            if (TCommHandler.getInstance().getSecuritymanagerService() == null) {
                TUtility
                        .showMessageDialog(this,
                                "\u901a\u8baf\u8fde\u63a5\u4e2d\u65ad,\u8bf7\u68c0\u67e5\u4e0e\u670d\u52a1\u5668\u7684\u8fde\u63a5!");
                return;
            }

            // Locking mirrors unlocking, with state 1 sent to the server and then stored.
            int rtnCode = TCommHandler.getInstance().getSecuritymanagerService().lockOrUnlockUser(
                            (short) 1,
                            users);
            if (rtnCode < 0) {
                TUtility.showMessageDialog(JOptionPane
                        .getFrameForComponent(this),
                        "锁定用户失败,返回错误为: "
                                + I18NUtility.getI18Resorce(String.valueOf(rtnCode)));
                return;
            }
            TUtility.showMessageDialog(JOptionPane
                    .getFrameForComponent(this),
                    "锁定用户操作成功!");
            data.setUserLockState((short) 1);
            ArrayList userList = new ArrayList();
            userList.add(data);
            m_security_view.lockUnlockUser(userList);
            CAP.log(TSecurityManagement.domain, (short) 5, "锁定用户" + " "
                    + data.getUserName());
        }
    }

    /**
     * modify user parameters
     */
    public void modifyUser(boolean isOK) {
        // Resolves the user the same way as lockUnlockUser, then opens the user dialog in modify
        // mode filled with that user's data, the role list and the current session.
        String userName = null;
        if (isOK) {
            ArrayList list = m_tree.getSelectedObject();
            if (list.size() <= 0)
                return;
            TObject userNode = (TObject) list.get(0);
            if (!userNode.getType().equals("User Node"))
                return;
            userName = userNode.getName();
        } else {
            int selectedRow = m_security_view.m_userTable.getSelectedRow();
            if (selectedRow < 0)
                return;
            Object obj = m_security_view.m_user_tableModel.getData(selectedRow);
            if (obj instanceof UserTableData) {
                UserTableData data = (UserTableData) obj;
                userName = data.m_user_name;
            }
        }
        if (userName == null) {
            CAP
                    .trDebug("SecurityTreePanel can not find the user name ");
            return;
        }

        TUserData data = getSecurityManagement().getUserData(userName);
        VCreateUserDialog.initialize(JOptionPane.getFrameForComponent(this),
                "修改用户", VCreateUserDialog.ModifyUser);
        // make sure communicate with gateway
        if (getSecurityManagement() == null) {
            TUtility
                    .showMessageDialog(
                            JOptionPane.getFrameForComponent(this),
                            "\u901a\u8baf\u8fde\u63a5\u4e2d\u65ad,\u8bf7\u68c0\u67e5\u4e0e\u670d\u52a1\u5668\u7684\u8fde\u63a5!");
            return;
        }
        // Dialog contents are set only after initialize has run in modify mode, since initialize
        // comes before every getSingleton call in this class.
        VCreateUserDialog.getSingleton().setUserData(data);
        VCreateUserDialog.getSingleton().setRoles(
                getSecurityManagement().getRoleList());
        VCreateUserDialog.getSingleton().setSession(
                getSecurityManagement().getCurrentSession());
        VCreateUserDialog.getSingleton().showDialog();
    }

    /**
     * Reset the user password
     */
    public void resetUserPWD(boolean isOK) {

        // Resolves the user like the other user actions, then opens a reset password window built
        // by TResetPWD for that name on this panel's frame.
        String userName = null;
        if (isOK) {
            ArrayList list = m_tree.getSelectedObject();
            if (list.size() <= 0)
                return;
            TObject userNode = (TObject) list.get(0);
            if (!userNode.getType().equals("User Node"))
                return;
            userName = userNode.getName();
        } else {
            int selectedRow = m_security_view.m_userTable.getSelectedRow();
            if (selectedRow < 0)
                return;
            Object obj = m_security_view.m_user_tableModel.getData(selectedRow);
            if (obj instanceof UserTableData) {
                UserTableData data = (UserTableData) obj;
                userName = data.m_user_name;
            }
        }
        if (userName == null) {
            CAP
                    .trDebug("SecurityTreePanel can not find the user name ");
            return;
        }

        Frame frame = JOptionPane.getFrameForComponent(this);
        TResetPWD resetModule = new TResetPWD(userName);
        ResetPWDWin resetWin = resetModule.createView(frame,
                " 重置用户密码");
        int rtnCode = resetWin.showDialog();
        // The window is disposed here only when showDialog returns -1; for other return codes it
        // is left as showDialog leaves it.
        if (rtnCode == -1)
            resetWin.dispose();

    }

    /**
     * create role
     */
    public void createRole() {

        // Opens the role dialog in create mode with the current session and the full access point
        // list to grant.
        VRoleDialog.initialize(JOptionPane.getFrameForComponent(this), "创建角色",
                VRoleDialog.CreateRole);
        VRoleDialog.getSingleton().setSession(
                getSecurityManagement().getCurrentSession());
        VRoleDialog.getSingleton().setAccesspoints(
                getSecurityManagement().getAccessPointsList());

        VRoleDialog.getSingleton().showDialog();

    }

    /**
     * modify role
     */
    public void modifyRole(boolean isOK) {
        // Finds the role from the first selected tree object, which must be a Role Node, when isOK
        // is true, or from the selected row of the view's role table otherwise; then opens the
        // role dialog in modify mode with that role, the access point list and the session.
        String roleName = null;
        if (isOK) {
            ArrayList list = m_tree.getSelectedObject();
            if (list.size() < 1)
                return;
            TObject roleNode = (TObject) list.get(0);
            if (!roleNode.getType().equals("Role Node"))
                return;
            roleName = roleNode.getName();
        } else {
            int selectedRow = m_security_view.m_roleTable.getSelectedRow();
            if (selectedRow < 0)
                return;
            Object obj = m_security_view.m_role_tableModel.getData(selectedRow);
            if (obj instanceof RoleTableData) {
                RoleTableData data = (RoleTableData) obj;
                roleName = data.m_role_name;
            }
        }
        if (roleName == null) {
            CAP
                    .trDebug("SecurityTreePanel can not find the user name ");
            return;
        }
        TRole data = getSecurityManagement().getRoleData(roleName);

        VRoleDialog.initialize(JOptionPane.getFrameForComponent(this), "修改角色",
                VRoleDialog.ModifyRole);
        VRoleDialog.getSingleton().setRoleData(data);
        VRoleDialog.getSingleton().setAccesspoints(
                getSecurityManagement().getAccessPointsList());
        VRoleDialog.getSingleton().setSession(
                getSecurityManagement().getCurrentSession());

        VRoleDialog.getSingleton().showDialog();
    }

    /**
     * create accesspoint
     */
    public void createAccesspoint() {
        // Refreshes operations and objects in the model before handing both lists to the create
        // dialog, so it offers the current lists, including names added by an earlier import.
        VCreateAccesspointDlg.initialize(JOptionPane
                .getFrameForComponent(this), "创建访问控制点");
        VCreateAccesspointDlg.getSingleton().setSession(
                getSecurityManagement().getCurrentSession());

        getSecurityManagement().refreshOperationAndObject();
        VCreateAccesspointDlg.getSingleton().setApObj_ApAction(
                getSecurityManagement().getAccessObjectList(),
                getSecurityManagement().getAccessNameList());

        VCreateAccesspointDlg.getSingleton().showDialog();
    }

    /**
     * create popup Menu
     */
    public JPopupMenu createPopupMenu() {
        // Builds a new menu on every call with three items that call createUser, createRole and
        // createAccesspoint; each caller gets its own menu instance.
        JPopupMenu popup = new JPopupMenu();
        popup.removeAll();
        JMenuItem createUser = new JMenuItem("创建用户");
        createUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createUser();
            }
        });
        JMenuItem createRole = new JMenuItem("创建角色");
        createRole.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createRole();
            }
        });
        JMenuItem createAccesoint = new JMenuItem("创建控制点");
        createAccesoint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                createAccesspoint();
            }
        });
        popup.add(createUser);
        popup.add(createRole);
        popup.add(createAccesoint);
        return popup;
    }

    private boolean showPopupMenu = true;

    /**
     * Separate from the menus that createPopupMenu returns; that method never touches this field.
     */
    JPopupMenu popup = new JPopupMenu();

    /**
     * Create and save actions do nothing here; users, roles and access points are created through
     * the dialogs and the popup menu instead.
     */
    public void createActionPerformed(Object object) {
    }

    /**
     * Deletes every selected tree object when the first one's type equals the argument, which is
     * compared with equals against a type string such as User Node. After a confirmation and a
     * gateway check it builds the name array and the notification list, calls the server delete
     * for that type, updates the model only on success, and then notifies observers.
     */
    public void deleteActionPerformed(Object object) {
        TSecurityManagement securitymanage = LorraLixMain
                .getSingleton().getDataRoot().getSecurityManagement();
        ArrayList list = m_tree.getSelectedObject();
        if (list.size() <= 0)
            return;
        // One name slot per selected object; every object is treated as having the first object's
        // type, and the server receives all names in one call.
        String[] name = new String[list.size()];
        TObject obj_ = (TObject) list.get(0);
        // A first object of another type, or an argument that differs from it, returns before any
        // dialog.
        if (!obj_.getType().equals(object))
            return;
        // Nothing is sent or changed when the confirmation is declined.
        if (!TUtility.showConfirmMessageDialog(JOptionPane
                .getFrameForComponent(this), "删除", "确定要删除吗?"))
            return;

        // make sure communicate with gateway
        if (TCommHandler.getInstance().getSecuritymanagerService() == null) {
            TUtility
                    .showMessageDialog(this,
                            "\u901a\u8baf\u8fde\u63a5\u4e2d\u65ad,\u8bf7\u68c0\u67e5\u4e0e\u670d\u52a1\u5668\u7684\u8fde\u63a5!");
            return;
        }
        ArrayList notifyList = new ArrayList();
        ArrayList impactedList = new ArrayList();
        NotifyData impactedNotifyData = null;
        int rtnCode;
        Iterator iter_ = list.iterator();
        int index = 0;
        // The model objects are collected before the server call and before any local deletion; a
        // name with no model object still goes to the server but is left out of the notification.
        while (iter_.hasNext()) {
            TObject obj = (TObject) iter_.next();
            Object temp = null;
            if (obj_.getType().equals("User Node"))
                temp = securitymanage.getUserData(obj.getName());
            if (obj_.getType().equals("Role Node"))
                temp = securitymanage.getRoleData(obj.getName());
            if (obj_.getType().equals("Control point Node"))
                temp = securitymanage.getAccesspointData(obj.getName());
            if (temp != null)
                notifyList.add(temp);
            name[index] = obj.getName();
            index++;
        }
        NotifyData notifyData = null;

        if (obj_.getType().equals("User Node")) {

            rtnCode = TCommHandler.getInstance()
                    .getSecuritymanagerService().deleteUser(name);
            if (rtnCode < 0) {
                TUtility
                        .showMessageDialog(JOptionPane
                                .getFrameForComponent(this), "无法删除用户");
                return;
            }
            // Only the first name is written to the log, even when several are deleted.
            CAP.log(TSecurityManagement.domain, (short) 5, "删除用户" + " "
                    + name[0]);
            // For each deleted user, every role it belonged to drops it and is recorded as
            // impacted before the user itself leaves the model. Trace: deleting two users that
            // both hold role r adds r to impactedList twice.
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                String tmpUserName = ((TObject) iter.next()).getName();
                TUserData userData = getSecurityManagement().getUserData(tmpUserName);
                if (userData != null) {
                    // getRoleName gives the user's role names; each role object is then fetched
                    // from the model by name.
                    int count_ = userData.getRoleName().length;
                    for (int i = 0; i < count_; i++) {
                        String roleName = userData.getRoleName()[i];
                        TRole role = getSecurityManagement().getRoleData(roleName);
                        role.removeUser(userData);
                        impactedList.add(role);
                    }
                }
                // The user leaves the model after its roles are updated, because the loop above
                // reads the user's role names from that entry.
                securitymanage.deleteUserData(tmpUserName);
            }
            // The user delete notification uses the list built before deletion; the impacted roles
            // go out separately as a role modify notification.
            notifyData = new NotifyData(NotifyData.USER_TYPE_CHANGE,
                    NotifyData.DELETE_ACTION, notifyList);
            impactedNotifyData = new NotifyData(NotifyData.ROLE_TYPE_CHANGE,
                    NotifyData.MODIFY_ACTION, impactedList);
        }
        // Roles are removed from the model by name after the server accepts; no user data is
        // changed here.
        if (obj_.getType().equals("Role Node")) {
            rtnCode = TCommHandler.getInstance()
                    .getSecuritymanagerService().deleteRole(name);
            if (rtnCode < 0) {
                TUtility.showMessageDialog(
                        JOptionPane.getFrameForComponent(this),
                        "删除角色错误，原因是: "
                                + I18NUtility.getI18Resorce(String
                                        .valueOf(rtnCode)));
                return;
            }
            CAP.log(TSecurityManagement.domain, (short) 5, "删除角色" + " "
                    + name[0]);
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                securitymanage.deleteRoleData(((TObject) iter.next()).getName());
            }
            notifyData = new NotifyData(NotifyData.ROLE_TYPE_CHANGE,
                    NotifyData.DELETE_ACTION, notifyList);
        }
        // Access points follow the role pattern, with deleteAccessPoints on the server and
        // deleteAccesspointData in the model.
        if (obj_.getType().equals("Control point Node")) {
            rtnCode = TCommHandler.getInstance()
                    .getSecuritymanagerService().deleteAccessPoints(name);
            if (rtnCode < 0) {
                TUtility
                        .showMessageDialog(
                                JOptionPane.getFrameForComponent(this),
                                "删除访问控制点错误，错误原因是: "
                                        + I18NUtility.getI18Resorce(String
                                                .valueOf(rtnCode)));
                return;
            }
            CAP.log(TSecurityManagement.domain, (short) 5, "删除访问控制点"
                    + " " + name[0]);
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                securitymanage
                        .deleteAccesspointData(((TObject) iter.next()).getName());
            }
            notifyData = new NotifyData(NotifyData.ACCESSPOINT_TYPE_CHANGE,
                    NotifyData.DELETE_ACTION, notifyList);
        }
        // Users are deleted first and the role changes follow, so views drop the users before
        // their roles are modified. Each notification needs its own markChanged.
        securitymanage.markChanged();
        securitymanage.notifyObservers(notifyData);
        if (impactedNotifyData != null) {
            securitymanage.markChanged();
            securitymanage.notifyObservers(impactedNotifyData);
        }
    }

    /**
     * Saving does nothing in this panel; changes reach the server as each action runs.
     */
    public void saveActionPerformed(Object object) {
    }

}
