/*
 * Tree model whose nodes wrap TObject values under a root that carries a label string. The
 * constructor places every object of the given list directly under that root. addObject,
 * deleteObject and getNode then add, remove and find nodes by TObject name and type while firing
 * the standard model events. Each added node is a TMutableTreeBooleanNode whose flag and use state
 * drive editability, text colour and getSelectedObjects; setNodeUseState changes them and
 * refreshOneNode notifies listeners.
 */
package com.lorralix.cap.console.application.tree;

import com.lorralix.cap.console.business.TObject;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ZZTreeModel extends DefaultTreeModel
{
    /**
     * Holds the list given to the constructor by reference; it is not copied.
     */
    private ArrayList m_objList = new ArrayList();

    /**
     * Node with a flag m_value, TRUE by default, and a state m_nState, COMMON by default; children
     * are allowed.
     */
    public class TMutableTreeBooleanNode extends DefaultMutableTreeNode
    {
        public TMutableTreeBooleanNode(Object aUserObject)
        {
            super(aUserObject);
            setAllowsChildren(true);
        }

        public Boolean m_value = Boolean.TRUE;
        public int m_nState = 1;

        public static final int COMMON = 1;
        public static final int IN_USE = 2;
        public static final int DULL = 3;

        /**
         * Editable only in the COMMON state, whose value is 1.
         */
        public boolean isEditable()
        {
            if (m_nState == 1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }

        /**
         * COMMON draws black, IN_USE pink and DULL gray; any other state value yields null.
         */
        public Color getForeground()
        {
            switch (m_nState)
            {
                case COMMON:
                    return Color.BLACK;
                case IN_USE:
                    return Color.PINK;
                case DULL:
                    return Color.GRAY;
                default:
                    return null;
            }
        }
    }

    public class TMutableTreeLoadOnDemandNode extends DefaultMutableTreeNode
    {
        public boolean m_loaded = false;

        public TMutableTreeLoadOnDemandNode(Object aUserObject)
        {
            super(aUserObject);
            setAllowsChildren(true);
        }
    }

    /**
     * The root's user object is the type string, not a TObject; getNode never tests the root
     * itself and starts from its children.
     */
    public ZZTreeModel(String type, ArrayList objList)
    {
        super(new DefaultMutableTreeNode(type));

        setObjList(objList);
    }

    /**
     * With a null list the tree stays root-only and m_objList keeps its empty default.
     */
    private void setObjList(ArrayList objList)
    {
        if (objList != null)
        {
            m_objList = objList;
            initTree();
        }
    }

    /**
     * Each entry must be a TObject. Entries are appended under the root in list order through a
     * null parent, which skips the duplicate-name check, so repeated names all appear.
     */
    private void initTree()
    {
        for (int i = 0; i < m_objList.size(); i++)
        {
            addObject((TObject) m_objList.get(i), null);
        }
    }

    private boolean isTypeSuitable(String type)
    {
        return true;
    }

    /**
     * Returns the inserted node, or null when the parent disallows children, when a direct child
     * already has the same name (type is ignored) or when object is null. The index equals the
     * child count, so the node is appended last, and insertNodeInto fires the insertion event.
     */
    public DefaultMutableTreeNode addObject(TObject object, DefaultMutableTreeNode parentNode)
    {
        if (null != parentNode && parentNode.getAllowsChildren() == false)
        {
            return null;
        }

        // A null object makes the scan throw NullPointerException, which is swallowed here, and
        // the method then returns null.
        try
        {
            if (parentNode != null)
            {
                Enumeration e = parentNode.children();
                while (e.hasMoreElements())
                {
                    DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) e.nextElement();
                    TObject obj = (TObject) tempNode.getUserObject();
                    if (obj.getName().equals(object.getName()))
                    {
                        return null;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // a failed duplicate check does not prevent adding the node
        }

        DefaultMutableTreeNode node = null;
        if (object != null)
        {
            // isTypeSuitable returns true for every type, so each node is created as a
            // TMutableTreeBooleanNode.
            if (isTypeSuitable(object.getType()))
            {
                node = new TMutableTreeBooleanNode(object);
            }
            else
            {
                node = new TMutableTreeLoadOnDemandNode(object);
            }
            if (parentNode != null)
                insertNodeInto(node, parentNode, parentNode.getChildCount());
            else
            {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
                insertNodeInto(node, root, root.getChildCount());
            }
        }
        return node;
    }

    /**
     * Removes the first node below parentNode, at any depth, that matches both name and type. A
     * null parentNode makes getNode return null, so nothing is removed. removeNodeFromParent fires
     * the removal event.
     */
    public void deleteObject(TObject object, DefaultMutableTreeNode parentNode)
    {
        if (null != parentNode && parentNode.getAllowsChildren() == false)
        {
            return;
        }

        if (object != null)
        {
            DefaultMutableTreeNode node = getNode(object.getName(), object.getType(), parentNode);
            if (node != null)
            {
                removeNodeFromParent(node);
            }
        }
    }

    /**
     * Depth-first pre-order search over the descendants of parentNode, excluding parentNode
     * itself; name and type must be non-null and match exactly. A child with a null user object is
     * skipped together with its subtree. Example: for root, category(A,t1), item(B,t2),
     * getNode("B","t2",root) tests the category, recurses into it and returns the item.
     */
    public DefaultMutableTreeNode getNode(String name, String type, DefaultMutableTreeNode parentNode)
    {
        if (null != parentNode)
        {
            int nChildCount = parentNode.getChildCount();
            for (int i = 0; i < nChildCount; i++)
            {
                DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);

                TObject tobj = (TObject) tempNode.getUserObject();
                if (tobj != null)
                {
                    if (tobj.getName().compareTo(name) == 0
                        && tobj.getType().compareTo(type) == 0)
                    {
                        return tempNode;
                    }
                    else
                    {
                        DefaultMutableTreeNode returnNode = getNode(name, type, tempNode);
                        if (returnNode != null)
                            return returnNode;
                    }
                }
            }
        }
        return null;
    }

    public ArrayList getSelectedObjects()
    {
        ArrayList array = new ArrayList();
        getSelectedObjects(getRoot(), array);
        return array;
    }

    /**
     * A TMutableTreeBooleanNode is collected when m_value is true, and its own children are not
     * visited; other nodes are descended into. Only the topmost flagged nodes on each branch
     * count, which with default nodes are the root's direct children.
     */
    private void getSelectedObjects(Object parent, ArrayList array)
    {
        for (int i = 0; i < getChildCount(parent); i++)
        {
            Object child = getChild(parent, i);
            if (child instanceof TMutableTreeBooleanNode)
            {
                TMutableTreeBooleanNode node = (TMutableTreeBooleanNode) child;
                if (node.m_value)
                    array.add(node.getUserObject());
            }
            else
                getSelectedObjects(child, array);
        }
    }

    /**
     * Fires a nodes-changed event for a single node so listeners redraw it; the root has no
     * parent, so it produces no event.
     */
    public void refreshOneNode(DefaultMutableTreeNode node)
    {

        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (parent != null)
        {
            int indices[] = new int[1];
            indices[0] = parent.getIndex(node);
            Object children[] = new Object[1];
            children[0] = node;
            fireTreeNodesChanged(node, parent.getPath(), indices, children);
        }
    }

    /**
     * Marking a node in use sets IN_USE and clears m_value, which makes it non-editable, pink and
     * left out of getSelectedObjects. Clearing the state returns it to COMMON but leaves m_value
     * false. Nodes of other classes are ignored and fire no event.
     */
    public void setNodeUseState(DefaultMutableTreeNode node, boolean useState)
    {

        if (node instanceof TMutableTreeBooleanNode)
        {
            if (useState)
            {
                ((TMutableTreeBooleanNode) node).m_nState = TMutableTreeBooleanNode.IN_USE;
                ((TMutableTreeBooleanNode) node).m_value = new Boolean(false);
            }
            else
            {
                ((TMutableTreeBooleanNode) node).m_nState = TMutableTreeBooleanNode.COMMON;
            }

            refreshOneNode(node);
        }
    }
}
