/*
 * Callback for a delete action, given the object that raised it.
 */
package com.lorralix.cap.console.application.interfaces;

public interface IDeleteAction {
    public void deleteActionPerformed(Object source);
}
