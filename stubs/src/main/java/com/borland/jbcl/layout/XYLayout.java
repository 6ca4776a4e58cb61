package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for JBuilder's XYLayout (com.borland.jbcl.layout), which no registry serves.
 * Places each component at its XYConstraints, inside the container's insets. The preferred and
 * minimum size is the width and height set here, or where one is not set, the box holding all
 * components.
 */
public class XYLayout implements LayoutManager2
{
	private int width;
	private int height;
	private final Map<Component, XYConstraints> constraints = new HashMap<Component, XYConstraints>();

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void addLayoutComponent(Component comp, Object constr)
	{
		if (constr instanceof XYConstraints)
			constraints.put(comp, (XYConstraints) constr);
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}

	public void removeLayoutComponent(Component comp)
	{
		constraints.remove(comp);
	}

	/** The bounds of a component: its constraints (none: 0, 0), preferred size where <= 0. */
	private java.awt.Rectangle bounds(Component comp)
	{
		XYConstraints c = constraints.get(comp);
		if (c == null)
			c = new XYConstraints(0, 0, -1, -1);
		Dimension pref = (c.width <= 0 || c.height <= 0) ? comp.getPreferredSize() : null;
		return new java.awt.Rectangle(c.x, c.y, c.width > 0 ? c.width : pref.width,
				c.height > 0 ? c.height : pref.height);
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			int w = 0, h = 0;
			for (Component comp : parent.getComponents())
			{
				if (!comp.isVisible())
					continue;
				java.awt.Rectangle r = bounds(comp);
				w = Math.max(w, r.x + r.width);
				h = Math.max(h, r.y + r.height);
			}
			Insets in = parent.getInsets();
			return new Dimension((width > 0 ? width : w) + in.left + in.right,
					(height > 0 ? height : h) + in.top + in.bottom);
		}
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent)
	{
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container parent)
	{
		return 0.5f;
	}

	public float getLayoutAlignmentY(Container parent)
	{
		return 0.5f;
	}

	public void invalidateLayout(Container parent)
	{
	}

	public void layoutContainer(Container parent)
	{
		synchronized (parent.getTreeLock())
		{
			Insets in = parent.getInsets();
			for (Component comp : parent.getComponents())
			{
				java.awt.Rectangle r = bounds(comp);
				comp.setBounds(in.left + r.x, in.top + r.y, r.width, r.height);
			}
		}
	}
}
