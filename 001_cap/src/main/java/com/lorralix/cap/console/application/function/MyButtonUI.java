package com.lorralix.cap.console.application.function;

import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The UI delegate shared by the flat buttons of TFloatButtonUtility.
 */
public class MyButtonUI extends BasicButtonUI {
}
