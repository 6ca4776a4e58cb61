/*
 * Callback for a lock/unlock action, given the object that raised it.
 */
package com.lorralix.cap.console.application.interfaces;

public interface ILockUnlockAction {
    public void lockUnlockActionPerformed(Object source);
}
