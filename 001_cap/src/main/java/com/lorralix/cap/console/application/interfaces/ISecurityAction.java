/*
 * Callback for a security action, given the object that raised it.
 */
package com.lorralix.cap.console.application.interfaces;

public interface ISecurityAction {
    public void securityActionPerformed(Object source);
}
