/*
 * Callback for a save action; LogTreePanel opens a save dialog over the table model.
 */
package com.lorralix.cap.console.application.interfaces;

public interface ISaveAction {
    public void saveActionPerformed(Object source);
}
