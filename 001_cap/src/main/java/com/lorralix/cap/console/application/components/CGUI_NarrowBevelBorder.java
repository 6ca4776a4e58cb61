package com.lorralix.cap.console.application.components;

import com.lorralix.cap.console.application.function.ThinBevelBorder;

/**
 * The narrow (one-pixel) bevel border of the toolbar and date/time buttons.
 */
public class CGUI_NarrowBevelBorder extends ThinBevelBorder {
	public CGUI_NarrowBevelBorder(boolean raised) {
		super(raised);
	}
}
