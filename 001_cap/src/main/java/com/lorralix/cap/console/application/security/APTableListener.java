/*
 * Ties mouse events on an access point table to the rest of the console. A press moves the tree's
 * focus to the object of the selected row. A click turns the create item on and the delete item
 * off when no row is selected, and the reverse when one is.
 */
package com.lorralix.cap.console.application.security;

import com.lorralix.cap.api.MenuManager;
import com.lorralix.cap.console.application.TViewRoot;
import com.lorralix.cap.console.business.TObject;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class APTableListener extends MouseAdapter
{

    AccesspointTable apTabel = null;

    MenuManager menumanager = null;

    public APTableListener(AccesspointTable apTabel)
    {
        this.apTabel = apTabel;
        // Read once here, so TViewRoot.menumanager must be set before the table is built.
        menumanager = TViewRoot.menumanager;
    }

    public void mousePressed(MouseEvent e)
    {

        int index = apTabel.getSelectedRow();

        if(index != -1)
        {
            TObject obj = apTabel.getParentPanel().getSelectedObj(index);
            if(obj != null)
            {
                this.apTabel.getParentPanel().getTreePanel().focusNodeInTree(obj);
            }
        }
    }

    public void mouseClicked(MouseEvent e)
    {
        if(this.apTabel.getSelectedRow() == -1)
        {
            menumanager.changeMenuState(AccesspointTable.menu0, true);
            menumanager.changeMenuState(AccesspointTable.menu1, false);
        } else
        {
            menumanager.changeMenuState(AccesspointTable.menu0, false);
            menumanager.changeMenuState(AccesspointTable.menu1, true);
        }
    }
}
