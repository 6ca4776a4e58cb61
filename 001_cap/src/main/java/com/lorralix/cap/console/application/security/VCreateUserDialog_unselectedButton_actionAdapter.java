/*
 * Listener bound to one dialog at construction; each click calls unselectedButton_actionPerformed,
 * which removes the selected chosen roles and returns any missing ones to the optional list.
 */
package com.lorralix.cap.console.application.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 已选角色添加到可选角色上
 */
class VCreateUserDialog_unselectedButton_actionAdapter
    implements ActionListener {
  VCreateUserDialog adaptee;

  VCreateUserDialog_unselectedButton_actionAdapter(VCreateUserDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.unselectedButton_actionPerformed(e);
  }
}
