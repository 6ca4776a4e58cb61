/*
 * Paints a border of four one-pixel lines whose colours are derived from the component's current
 * background on each paint, so the bevel follows whatever background the component has.
 */
package com.lorralix.cap.console.application.function;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

/**
 * A one-pixel bevel border: light top and left, dark bottom and right when raised, the other way
 * round when lowered.
 */
public class ThinBevelBorder extends AbstractBorder {
	/**
	 * Shared instances; the border holds only the raised flag, so one instance can serve many
	 * components.
	 */
	public static final Border raisedInstance = new ThinBevelBorder(true);
	public static final Border loweredInstance = new ThinBevelBorder(false);

	private boolean raised;

	public ThinBevelBorder(boolean raised) {
		this.raised = raised;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color light = c.getBackground().brighter();
		Color dark = c.getBackground().darker();
		g.setColor(raised ? light : dark);
		// The last pixel is at width - 1 and height - 1, e.g. a 10-pixel wide button gets its
		// right edge at x + 9.
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(raised ? dark : light);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}

	public Insets getBorderInsets(Component c) {
		// One pixel on every side, matching the single line painted per edge.
		return new Insets(1, 1, 1, 1);
	}
}
