/*
 * Callback for a refresh action; LogTreePanel calls refreshLog(false) on its view.
 */
package com.lorralix.cap.console.application.interfaces;

public interface IRefreshAction {
    public void refreshActionPerformed(Object source);
}
