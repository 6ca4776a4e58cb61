/*
 * Callback for a create action, given the object that raised it.
 */
package com.lorralix.cap.console.application.interfaces;

public interface ICreateAction {
    public void createActionPerformed(Object source);
}
