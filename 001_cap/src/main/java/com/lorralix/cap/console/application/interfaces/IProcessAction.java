/*
 * Callback for a process action, given the object that raised it.
 */
package com.lorralix.cap.console.application.interfaces;

public interface IProcessAction {
    public void processActionPerformed(Object source);
}
