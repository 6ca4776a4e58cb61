/*
 * Callback for a log action, given the object that raised it.
 */
package com.lorralix.cap.console.application.interfaces;

public interface ILogAction {
    public void logActionPerformed(Object source);
}
