/*
 * Fixed-size toolbar separator that paints two vertical lines, one darker and one brighter than
 * its background, forming a groove.
 */
package com.lorralix.cap.console.application.toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * 工具条分隔条
 * 
 */
public class CGUI_ToolbarSeperator extends JLabel {
	@Override
	public Dimension getPreferredSize() {
		// Minimum and maximum sizes both return this, so layouts keep it at 5 by 28.
		return new Dimension(5, 28);
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * Does not call super, so no label text or background fill is drawn; the dark line is at x=1,
	 * the light one at x=2, both spanning y=2 to height-2.
	 */
	public void paint(final Graphics g) {
		Color bColor = getBackground();
		g.setColor(bColor);
		int h = this.getHeight();
		this.getWidth();
		g.setColor(bColor.darker());
		g.drawLine(1, 2, 1, h - 2);

		g.setColor(bColor.brighter());
		g.drawLine(2, 2, 2, h - 2);
	}

}
