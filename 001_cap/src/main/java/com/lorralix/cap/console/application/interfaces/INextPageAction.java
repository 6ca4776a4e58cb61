/*
 * Callback for a next-page action; LogTreePanel forwards it to its log view.
 */
package com.lorralix.cap.console.application.interfaces;

public interface INextPageAction {
    public void nextpageActionPerformed(Object source);
}
