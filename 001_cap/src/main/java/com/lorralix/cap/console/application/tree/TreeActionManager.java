/*
 * Routes a tree's selection and mouse events to hooks for subclasses. The constructor registers
 * the manager both as selection listener and as mouse listener. Each selection change gathers the
 * TObject behind every selected node and hands the list to showDetails, which subclasses override.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.business.TObject;

import java.awt.event.MouseAdapter;
import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class TreeActionManager extends MouseAdapter implements TreeSelectionListener
{

    AbstractTree m_tree = null;

    /**
     * Registration runs during construction, so the tree must be non-null; a null tree makes the
     * first call on getTreeComponent throw NullPointerException.
     */
    public TreeActionManager(AbstractTree tree)
    {
        m_tree = tree;

        TreeSelectionModel treeSelectionModel = getTreeComponent().getSelectionModel();
        treeSelectionModel.addTreeSelectionListener(this);

        getTreeComponent().addMouseListener(this);
    }

    public AbstractTree getTreeComponent()
    {
        return m_tree;
    }

    /**
     * Collects the user object of the last component of every selected path. One selected node
     * with a null or non-TObject user object ends the whole event, so showDetails is not called
     * even for the valid nodes.
     */
    public void valueChanged(TreeSelectionEvent e)
    {
        ArrayList list = new ArrayList();
        Object obj = (Object) e.getSource();
        if (!(obj instanceof TreeSelectionModel))
            return;

        TreeSelectionModel selectionModel = (TreeSelectionModel) e.getSource();
        TreePath[] paths = selectionModel.getSelectionPaths();

        // Nothing is selected (null, or an empty array on newer JDKs): showDetails is not called.
        if (paths == null || paths.length == 0)
            return;

        for (int i = 0; i < paths.length; i++)
        {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) paths[i]
                .getLastPathComponent();
            if (treeNode.getUserObject() == null)
            {
                CAP.trDebug("Selected Node " + treeNode.toString()
                    + "'s user data object is null point");
                return;
            }

            if (treeNode.getUserObject() == null)
                return;
            if (!(treeNode.getUserObject() instanceof TObject))
                return;

            TObject object = (TObject) treeNode.getUserObject();

            list.add(object);
        }

        showDetails(list);
    }

    protected boolean check(Object object)
    {
        return false;
    }

    /**
     * Receives an ArrayList of TObject in selection-path order; the default does nothing.
     */
    public void showDetails(Object obj)
    {}

}
