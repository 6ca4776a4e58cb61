/*
 * Builds a one-row paging bar and forwards each button press to a PageListener. The bar holds
 * three info labels, four navigation buttons, a digits-only page field and a jump button. init
 * creates the icons, tips, buttons and labels, and layoutView then places them. Callers use
 * setPageNumber to show the current state: it refreshes the labels and the field, and enables only
 * the buttons that fit that page. Each press passes through an inner Action to a private method,
 * which calls the listener only when one is set, so a pane without a listener ignores presses.
 */
package com.lorralix.cap.console.application.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PagePane extends JPanel{


	/**
	 * 构造方法 生成一个分页控件
	 */
    public PagePane()
    {
    	// init must run before layoutView, because layoutView adds the components init creates and
    	// adding a null component throws.
    	init();
        layoutView();
        setSize(600, 30);
    }
	/**
	 * 构造方法 生成一个分页控件
	 * 
	 * @param listener 处理分页事件的实体类
	 */
    public PagePane(PageListener listener)
    {
        // The listener may be null here; every forwarding method checks for that.
        pageView = listener;
        
        init();
        layoutView();
        setSize(600, 30);
    }

    /**
     * 初始化界面按钮及标签
     */
    private void init()
    {
        // The icons are loaded before the actions below are built, because each action constructor
        // passes its icon field to AbstractAction. Built any earlier, the actions would get null
        // icons.
        String iconName = CGUI_Utils.getString("Page.FirstPage.Icon");
        firstIcon = CGUI_Utils.getImageIcon(iconName);
        
        iconName = CGUI_Utils.getString("Page.LastPage.Icon");
        lastIcon = CGUI_Utils.getImageIcon(iconName);
        
        iconName = CGUI_Utils.getString("Page.NextPage.Icon");
        nextIcon = CGUI_Utils.getImageIcon(iconName);
        
        iconName = CGUI_Utils.getString("Page.BackPage.Icon");
        preIcon = CGUI_Utils.getImageIcon(iconName);
        
        iconName = CGUI_Utils.getString("Page.JumpPage.Icon");
        jumpIcon = CGUI_Utils.getImageIcon(iconName);
        
        firtTips = CGUI_Utils.getString("Page.FirstTip");
        lastTips = CGUI_Utils.getString("Page.LastTip");
        nextTips = CGUI_Utils.getString("Page.NextTip");
        preTips = CGUI_Utils.getString("Page.BackTip");
        jumpTips = CGUI_Utils.getString("Page.JumpTip");
        
        firstPageButton = new CGUI_ToolbarButton(new FisrtPageAction(), firtTips);
		lastPageButton = new CGUI_ToolbarButton(new LastPageAction(), lastTips);
		nextPageButton = new CGUI_ToolbarButton(new NextPageAction(), nextTips);
		prePageButton = new CGUI_ToolbarButton(new PrePageAction(), preTips);
		jumpButton = new CGUI_ToolbarButton(new JumpPageAction(), jumpTips);
		
    	firstPageButton.setPreferredSize(new Dimension(18, 18));
    	lastPageButton.setPreferredSize(new Dimension(18, 18));
    	nextPageButton.setPreferredSize(new Dimension(18, 18));
    	prePageButton.setPreferredSize(new Dimension(18, 18));
    	jumpButton.setPreferredSize(new Dimension(18, 18));
    	
    	currentPageLabel = new JLabel();
    	totalPageLabel = new JLabel();
    	pageSizeLabel = new JLabel();
    	
    	jumpField = new JTextField();
    	// The digits-only document keeps non-digits out as the user types; jumpPage still checks
    	// the text again.
    	jumpField.setDocument(new IntegerOnlyDocument());
    }
    
    /**
     * 生成分页控件
     *
     */
    private void layoutView()
    {
		// The leading glue takes up spare width and pushes everything, after a fixed 200-pixel
		// gap, to the right.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		add(Box.createHorizontalGlue());
		add(Box.createHorizontalStrut(200));
		add(totalPageLabel);
		add(Box.createHorizontalStrut(10));
		add(currentPageLabel);
		add(Box.createHorizontalStrut(10));
		add(pageSizeLabel);
		add(Box.createHorizontalStrut(10));
		
		add(firstPageButton);
		add(Box.createHorizontalStrut(10));
		add(prePageButton);
		add(Box.createHorizontalStrut(10));
		add(nextPageButton);
		add(Box.createHorizontalStrut(10));
		add(lastPageButton);
		add(Box.createHorizontalStrut(10));
		
		// The field sits in a panel pinned at 70x18 for its minimum, preferred and maximum size.
		// Without it, BoxLayout would stretch the JTextField to its very large maximum width.
		JPanel fieldPanel = new JPanel();
		fieldPanel.setMaximumSize(new Dimension(70, 18));
		fieldPanel.setPreferredSize(new Dimension(70, 18));
		fieldPanel.setMinimumSize(new Dimension(70, 18));
		
		fieldPanel.setLayout(new BorderLayout());
		fieldPanel.add(jumpField, BorderLayout.CENTER);
		
		add(fieldPanel);
		add(Box.createHorizontalStrut(2));
		add(jumpButton);
		add(Box.createHorizontalStrut(15));
    }
    
    /**
     * 设置分页控件按钮的可用标志
     * 
     * @param b 为true时按钮可用
     */
    public void setButtonEnable(boolean b)
    {
    	// Switches all five buttons together, including jump; setPageNumber then turns single
    	// navigation buttons back off.
    	firstPageButton.setEnabled(b);
    	lastPageButton.setEnabled(b);
    	nextPageButton.setEnabled(b);
    	prePageButton.setEnabled(b);
    	jumpButton.setEnabled(b);
    }
    
    /**
     * 设置分页事件处理实体类
     * 
     * @param view 处理分页事件的实体类
     */
    public void setPageListenerView(PageListener view)
    {
    	// Replaces any earlier listener; passing null makes every button press do nothing.
    	pageView = view;
    }
    
    /**
     * 设置当前控件显示的分页信息
     * 
     * @param current 当前页
     * @param total 总页数
     * @param size 总记录条数
     */
    public void setPageNumber(int current, int total, int size)
    {
    	currentPage = current;
    	totalPage = total;
    	pageSize = size;
    	
		// Each value is placed into a text looked up by key through CGUI_Utils.
		String totalPageInfo = CGUI_Utils.getString("Page.TotalPageInfo", new String[]{""+totalPage});
		String currentPageInfo = CGUI_Utils.getString("Page.CurrentPageInfo", new String[]{""+currentPage});
		String rowNumberInfo = CGUI_Utils.getString("Page.RowNumberInfo", new String[]{""+pageSize});
    	
    	currentPageLabel.setText(currentPageInfo);
    	totalPageLabel.setText(totalPageInfo);
    	pageSizeLabel.setText(rowNumberInfo);
    	
    	// The field is reset to the current page and fully selected, so typing a new number
    	// replaces it.
    	jumpField.setText("" + currentPage);
    	jumpField.selectAll();
    	
    	// Worked cases: a total of 0 disables all five buttons. Page 1 of 5 disables first and
    	// previous. Page 5 of 5 disables next and last. Page 1 of 1 leaves only jump enabled.
    	if(totalPage <= 0)
    	{
    		setButtonEnable(false);
    	}
    	else
    	{
    		setButtonEnable(true);
    		if(currentPage <= 1)
    		{
    	    	firstPageButton.setEnabled(false);
    	    	prePageButton.setEnabled(false);
    		}
    		if(currentPage >= totalPage)
    		{
    	    	lastPageButton.setEnabled(false);
    	    	nextPageButton.setEnabled(false);
    		}
    	}
    }
    
    /**
     * 第一页事件处理
     *
     */
	private class FisrtPageAction extends AbstractAction
    {
		public FisrtPageAction()
		{
			// The empty name and the icon read in init are all the action carries, so firstIcon
			// must already be set when this runs.
			super("", firstIcon);
		}
		
        public void actionPerformed(ActionEvent e)
        {
			firstPage();
        }
    }

    /**
     * 最后一页事件处理
     *
     */
	private class LastPageAction extends AbstractAction
	{
		public LastPageAction()
		{
			super("", lastIcon);
		}
		
        public void actionPerformed(ActionEvent e)
        {
			lastPage();
        }
	}
	
    /**
     * 下一页事件处理
     *
     */
	private class NextPageAction extends AbstractAction
	{
		public NextPageAction()
		{
			super("", nextIcon);
		}
		
        public void actionPerformed(ActionEvent e)
        {
			nextPage();
        }
	}

    /**
     * 上一页事件处理
     *
     */
	private class PrePageAction extends AbstractAction
	{
		public PrePageAction()
		{
			super("", preIcon);
		}
		
        public void actionPerformed(ActionEvent e)
        {
			prePage();
        }
	}
	
    /**
     * 跳转事件处理
     *
     */
	private class JumpPageAction extends AbstractAction
	{
		public JumpPageAction()
		{
			super("", jumpIcon);
		}
		
        public void actionPerformed(ActionEvent e)
        {
			jumpPage();
        }
	}
	
	/**
	 * 首页操作的具体步骤
	 */
    private void firstPage()
    {
    	// With no listener the press is ignored; the other four forwarders use the same check.
    	if(pageView != null)
    	{
    		pageView.firstPage();
    	}
    }

	/**
	 * 末页操作的具体步骤
	 */
    private void lastPage()
    {
    	if(pageView != null)
    	{
    		pageView.lastPage();
    	}
    }
	
	/**
	 * 下页操作的具体步骤
	 */
    private void nextPage()
    {
    	if(pageView != null)
    	{
    		pageView.nextPage();
    	}
    }
	
	/**
	 * 上页操作的具体步骤
	 */
    private void prePage()
    {
    	if(pageView != null)
    	{
    		pageView.prePage();
    	}
    }

	/**
	 * 跳转操作的具体步骤
	 */
    private void jumpPage()
    {
    	// The text is trimmed, checked for digits and parsed; an empty field or any non-digit
    	// returns without calling the listener.
    	String text = jumpField.getText().trim();
    	
    	if((text != null) && (text.length() != 0))
    	{
    		char[] chars = text.toCharArray();
    		for(int i=0; i<chars.length; i++)
    		{
    			if((chars[i] < '0') || (chars[i] > '9'))
    			{
    				return;
    			}
    		}
    		
    		try
    		{
    			// Digit strings too long for an int, such as "99999999999", make parseInt throw;
    			// the catch swallows that, so the press does nothing.
    			int page = Integer.parseInt(text);
    			if(pageView != null)
    			{
    				// Zero passes this test, and the page is never compared with totalPage here,
    				// so range handling is left to the listener.
    				if(page >= 0)
    				{
    	    			pageView.jumpPage(page);
    				}
    			}
    		}
    		catch(Exception e)
    		{
    		}
    	}
    }
    
    /**
     * Target of all forwarded presses; null until given through the second constructor or
     * setPageListenerView.
     */
    private PageListener pageView;
    
	private JButton firstPageButton;
	private JButton lastPageButton;
	
	private JButton nextPageButton;
	private JButton prePageButton;

	private JButton jumpButton;
	
	private Icon firstIcon;
	private Icon lastIcon;
	private Icon nextIcon;
	private Icon preIcon;
	private Icon jumpIcon;
	
	private JLabel currentPageLabel;
	private JLabel totalPageLabel;
	private JLabel pageSizeLabel;
	
	private JTextField jumpField;
	
	private String firtTips;
	private String lastTips;
	private String nextTips;
	private String preTips;
	private String jumpTips;
	
	/**
	 * The last values given to setPageNumber. pageSize holds its third argument, the count shown
	 * by the RowNumberInfo label.
	 */
	private int currentPage;
	private int totalPage;
	private int pageSize;

}
