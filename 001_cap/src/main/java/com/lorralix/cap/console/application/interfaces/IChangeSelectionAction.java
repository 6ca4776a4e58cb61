/*
 * Callback for a change-selection action, given the object that raised it.
 */
package com.lorralix.cap.console.application.interfaces;

public interface IChangeSelectionAction {
    public void changeSelectionActionPerformed(Object source);
}
