package com.lorralix.cap.console.application.function;

import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * The UI delegate shared by the flat toggle buttons of TFloatButtonUtility.
 */
public class MyToggleButtonUI extends BasicToggleButtonUI {
}
