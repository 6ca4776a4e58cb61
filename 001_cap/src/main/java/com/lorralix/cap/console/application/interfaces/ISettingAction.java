/*
 * Callback for a settings action; LogTreePanel opens the log parameter dialog here.
 */
package com.lorralix.cap.console.application.interfaces;

public interface ISettingAction {
    public void settingActionPerformed(Object source);
}
