/*
 * Callback for an access-point import action, given the object that raised it.
 */
package com.lorralix.cap.console.application.interfaces;

public interface IImportAccesspointAction {
    public void importAccessActionPerformed(Object source);
}
