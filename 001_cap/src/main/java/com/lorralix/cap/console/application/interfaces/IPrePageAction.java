/*
 * Callback for a previous-page action; LogTreePanel forwards it to its log view.
 */
package com.lorralix.cap.console.application.interfaces;

public interface IPrePageAction {
    public void prepageActionPerformed(Object source);
}
