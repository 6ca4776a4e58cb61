/*
 * Callback for a log-export action; LogTreePanel starts a server-side export here.
 */
package com.lorralix.cap.console.application.interfaces;

public interface IExportLogAction {
    public void exportLogActionPerformed(Object source);
}
