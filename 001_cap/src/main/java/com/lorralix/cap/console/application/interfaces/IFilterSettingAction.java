/*
 * Callback for the filter-setting action; LogTreePanel opens its filter dialog here.
 */
package com.lorralix.cap.console.application.interfaces;

public interface IFilterSettingAction {
    public void filtterSettingPerformed(Object source);
}
