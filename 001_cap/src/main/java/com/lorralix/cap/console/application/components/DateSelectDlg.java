/*
 * Shows a modal dialog for picking a day: a month combo box and a year spinner choose the month, a
 * table shows its days, and a click on a table cell records the day. DateChoicePanel holds the
 * current year, month and day. It rebuilds a 42-slot day array whenever the month or year changes
 * and pushes that array into the table model. On OK the dialog copies those three values into its
 * selection array, writes them as year-month-day text into the parent DatePanel's text field and
 * closes; Cancel closes without writing text. Because the dialog is modal and shown from the
 * constructor, construction returns only after it closes.
 */
package com.lorralix.cap.console.application.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;

/**
 * 本类为弹出对话框用于选取日期
 * 
 * 
 */
public class DateSelectDlg extends JDialog
{
	/**
	 * Selection as {year, month 1-12, day}; the constructor replaces it with the caller's own
	 * array, so setSelectDates writes into that array.
	 */
	private int[] selectDates = new int[3];

	private int[] initDate = new int[3];

	/**
	 * Static, so it is shared by every instance and reassigned by each constructor; the button
	 * listeners and setSelectDates read whichever panel was built last.
	 */
	private static DateChoicePanel dateChoicePanel;

	private static JButton okBtn;

	private static JButton cancelBtn;

	private static JPanel btnPanel;

	private static Container content;

	private DateTimePanel.DatePanel parentDatePanel;

	/**
	 * Indexed 0-11, so combo index i stands for month i+1.
	 */
	public static final String[] monthNames = { "一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月",
			"十二月" };

	public DateSelectDlg(JFrame dialog, boolean modal, int[] initalizeDate, DateTimePanel.DatePanel datePanel)
	{
		// The modal argument is not used; true is always passed, so setVisible in display blocks
		// until dispose.
		super(dialog, true);
		parentDatePanel = datePanel;
		initDate = initalizeDate;
		// Both fields now refer to the same array object as initalizeDate.
		selectDates = initalizeDate;
		// Must be built before display, which adds it to the content pane and borders it.
		dateChoicePanel = new DateChoicePanel(initalizeDate);
		display(dialog);
	}

	public void display(JFrame dialog)
	{
		TitledBorder titleBorderDate=new TitledBorder(BorderFactory.createLineBorder(new Color(27,159,231)), "开始日期(S)");
		titleBorderDate.setTitleColor(new Color(27,159,231));
		dateChoicePanel.setBorder(titleBorderDate);
		// Runs before addListener because the listeners attach to the buttons created here.
		initBtnPanel();
		content=getContentPane();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(dateChoicePanel);
		content.add(btnPanel);
		content.setBackground(Color.WHITE);
		addListener();
		setTitle("日期选择");
		setSize(new Dimension(300, 280));
		setLocationRelativeTo(dialog);
		// Blocks here until OK or Cancel calls dispose.
		setVisible(true);
	}

	private void initBtnPanel()
	{
		btnPanel=new JPanel();
		btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 15));
		okBtn=new JButton();
		okBtn.setText("确定");
		okBtn.setPreferredSize(new Dimension(75, 26));
		okBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		cancelBtn=new JButton();
		cancelBtn.setText("取消");
		cancelBtn.setPreferredSize(new Dimension(75, 26));
		cancelBtn.setBorder(BorderFactory.createRaisedBevelBorder());
		btnPanel.setBackground(Color.WHITE);
		btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
		btnPanel.add(Box.createHorizontalGlue());
		btnPanel.add(okBtn);
		btnPanel.add(Box.createHorizontalStrut(10));
		btnPanel.add(cancelBtn);
	}

	public void addListener()
	{
		// okBtn增加事件响应
		okBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Pulls year, month and day from the panel before formatting.
				setSelectDates();
				StringBuffer strBuf=new StringBuffer();
				strBuf.append(selectDates[0]);
				strBuf.append("-");
				// Month and day are zero-padded to two digits, the year is not: {2024, 3, 5}
				// becomes "2024-03-05".
				if(selectDates[1]<10)
					strBuf.append(0);
				strBuf.append(selectDates[1]);
				strBuf.append("-");
				if(selectDates[2]<10)
					strBuf.append(0);
				strBuf.append(selectDates[2]);
				// The only place the choice is handed back to the parent panel.
				parentDatePanel.getTextFed().setText(strBuf.toString());
				dispose();
			}
		});
		// cancelBtn增加事件响应
		cancelBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				// Reassigns the reference only; no text is written to the parent panel.
				selectDates=initDate;
				dispose();
			}
		});
	}

	/**
	 * Holds the month combo box, the year spinner and the day table, and keeps the chosen year,
	 * month and day in sync with them.
	 */
	class DateChoicePanel extends JPanel
	{
		private JComboBox comMonth;

		private String strMonth;

		private int currentYear;
		private int currentMonth;
		private int currentDate;
		private int days;
		private int startWeek;

		/**
		 * Left pointing at day 1 of the shown month after setup, since the start weekday is read
		 * there.
		 */
		private Calendar calendar;

		private JTable weekTable;
		private TableModelDate tableModel;
		/**
		 * Six weeks of seven slots; slots outside the month hold -1.
		 */
		private int[] data = new int[42];
		
		private JSpinner jSpinner;

		public DateChoicePanel(int[] date)
		{
			calendar=Calendar.getInstance();
			initDatePanel(date);
		}

		public void initDatePanel(int[] initDate)
		{
			// 创建月组件
			DefaultComboBoxModel modelMonth=new DefaultComboBoxModel(monthNames);
			comMonth=new JComboBox(modelMonth);
			comMonth.setMaximumRowCount(12);
			comMonth.setBackground(new Color(27,159,231));
			comMonth.setRenderer(new ComboBoxRender()); 

			jSpinner=new JSpinner();
			jSpinner.setModel(new SpinnerDateModel());
			jSpinner.setEditor(new JSpinner.DateEditor(jSpinner, "yyyy"));
			
			// 建立数据模型
			if (initDate[0] == 0||initDate[1] == 0||initDate[2] == 0)
			{
				// A zero in any part means no starting date, so today's date is used.
				setDate();
			} 
			else 
			{
				setInitDate(initDate);
			} 
			
			// Created only after setDate or setInitDate has filled days and data.
			tableModel = new TableModelDate(days, data);

			// 创建表格组件
			weekTable = new JTable(tableModel);

			// JTable列数
			int colLen = weekTable.getColumnCount();

			// Receives the day known at construction time.
			TableDateRenderer render=new TableDateRenderer(currentDate);
			for (int i = 0; i < colLen; i++)
			{
				TableColumn column = weekTable.getColumnModel().getColumn(i);
				column.setCellRenderer(render);
			}
			weekTable.setCellSelectionEnabled(true);
			weekTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			weekTable.setShowGrid(false);
			// 创建滚动条
			JScrollPane scrollWeek = new JScrollPane(weekTable);
			scrollWeek.setBackground(Color.WHITE);

			JPanel yearmonPanel = new JPanel();
			yearmonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			yearmonPanel.setLayout(new BoxLayout(yearmonPanel, BoxLayout.X_AXIS));
			yearmonPanel.add(comMonth);
			yearmonPanel.add(Box.createHorizontalStrut(30));
			yearmonPanel.add(jSpinner);
			yearmonPanel.setBackground(Color.WHITE);
			
			JPanel weekPanel = new JPanel();
			weekPanel.setLayout(new BoxLayout(weekPanel, BoxLayout.X_AXIS));
			weekPanel.add(Box.createHorizontalStrut(10));
			weekPanel.add(scrollWeek);
			weekPanel.add(Box.createHorizontalStrut(10));
			weekPanel.setBackground(Color.WHITE);
			
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			setBackground(Color.WHITE);
			add(yearmonPanel);
			add(weekPanel);
			
			// Added last, so the setSelectedIndex and setValue calls made during setup do not
			// reach the month-change handlers.
			addDateListener();
		}
		
		// 设置初始时间
		private void setInitDate(int[] initalizeDate)
		{
			currentYear = initalizeDate[0];
			currentMonth = initalizeDate[1];
			currentDate = initalizeDate[2];
			
			calendar.set(Calendar.YEAR, currentYear);
			// The array holds months 1-12 while Calendar months run 0-11.
			calendar.set(Calendar.MONTH, currentMonth - 1);
			calendar.set(Calendar.DATE, currentDate);
			
			// Month length is read before the day is moved to 1 for the weekday lookup.
			days = calendar.getActualMaximum(Calendar.DATE);
			calendar.set(Calendar.DATE, 1);
			// DAY_OF_WEEK is 1 for Sunday, so a Sunday start puts day 1 in slot 0.
			startWeek = calendar.get(Calendar.DAY_OF_WEEK);
			
			initData(startWeek, days);
			Date initDate=calendar.getTime();
			jSpinner.setValue(initDate);
			
			int m = currentMonth; 
			comMonth.setSelectedIndex(m-1);
		}
		
		// 初始化日期，统一为启动时完成
		private void setDate()
		{
			// The calendar still holds the current time here, so these are today's values.
			currentYear = calendar.get(Calendar.YEAR);
			currentMonth = calendar.get(Calendar.MONTH) + 1;
			currentDate = calendar.get(Calendar.DATE);
			days = calendar.getActualMaximum(Calendar.DATE);
			calendar.set(Calendar.DATE, 1);
			startWeek = calendar.get(Calendar.DAY_OF_WEEK);
			
			initData(startWeek, days);
			// Already 0-based, so it is used as the combo index directly.
			int m = calendar.get(Calendar.MONTH);

			comMonth.setSelectedIndex(m);
		}

		// comMonth、jSpinner、weekTable增加监听
		private void addDateListener()
		{
			// comMonth设置监听信息
			comMonth.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					// The selected index is 0-based; the year stays at currentYear.
					int m = comMonth.getSelectedIndex();
					setYearMonth(currentYear, m+1);
				}
			});
			
			// jSpinner设置监听信息
			jSpinner.addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent evt) 
				{
					jSpinnerStateChanged(evt);
				}
			});
			
			// weekTable增加事件响应
			weekTable.addMouseListener(new MouseListener()
			{
				// A click changes only the day; year and month come from the combo box and
				// spinner.
				public void mouseClicked(MouseEvent evt)
				{
					Point pt = evt.getPoint();
					int rowIndex = weekTable.rowAtPoint(pt);
					int columnIndex = weekTable.columnAtPoint(pt);
					// Cells whose model value is null are ignored and leave currentDate unchanged.
					if (weekTable.getModel().getValueAt(rowIndex, columnIndex) == null) return;

					currentDate = ((Integer) weekTable.getModel().getValueAt(rowIndex, columnIndex)).intValue();
				}

				public void mouseEntered(MouseEvent e) {}
				public void mouseExited(MouseEvent e) {}
				public void mousePressed(MouseEvent e) {}
				public void mouseReleased(MouseEvent e) {}
			});
		}

		// 根据初始年月，初始星期和初始天数，初始化界面数据
		public int[] initData(int startInWeek, int maxNum)
		{
			// Example: a 30-day month starting Wednesday (4) gives slots 0-2 = -1, slots 3-32 =
			// 1..30, slots 33-41 = -1.
			startWeek = startInWeek;
			for (int i = 0; i < startWeek - 1; i++)
				data[i] = -1;
			for (int i = 0; i < maxNum; i++)
				data[i + startWeek - 1] = i + 1;
			for (int i = startWeek - 1 + maxNum; i < 42; i++)
				data[i] = -1;
			return data;
		}

		// jSpinner状态改变给出对应的年份
		public void jSpinnerStateChanged(ChangeEvent evt)
		{
			// The spinner's model holds a full Date; only its year is used.
			Date date = (Date)jSpinner.getValue();
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);

			// Years before 1970 are not accepted; the spinner goes back to the current year.
			if (year < 1970)
			{
				calendar.set(Calendar.YEAR, currentYear);
				// Setting the value raises another change event, which then goes down the normal
				// path with the restored year.
				jSpinner.setValue(calendar.getTime());
				return;
			}

			if (currentMonth != -1)
			{
				setYearMonth(year, currentMonth);
			} 
			else
			{
				currentYear = year;
			}
		}

		// 根据输入的参数设置年月
		public void setYearMonth(int year, int month)
		{
			// Skips rebuilding when nothing changed, e.g. when the spinner fires for the year
			// already shown.
			if (currentYear == year && currentMonth == month) return;

			// A fresh local Calendar, separate from the panel's calendar field.
			Calendar calendar = Calendar.getInstance();
			// Day 1 keeps the month from rolling over, e.g. day 31 in February.
			calendar.set(year, month - 1, 1);
			setYearMonth(calendar);
		}

		// 设置年月
		public void setYearMonth(Calendar calendar)
		{
			int y = calendar.get(Calendar.YEAR);
			int m = calendar.get(Calendar.MONTH);

			// Repeats the unchanged check because this overload can be called directly.
			if (currentYear == y && currentMonth == m + 1) return;

			currentYear = y;
			currentMonth = m + 1;
			// Keeps the day valid: day 31 moved to February 2023 becomes 28.
			if (currentDate > calendar.getActualMaximum(Calendar.DATE))
			currentDate = calendar.getActualMaximum(Calendar.DATE);
			calendar.set(Calendar.DATE, 1);

			int max = calendar.getActualMaximum(Calendar.DATE);
			int start = calendar.get(Calendar.DAY_OF_WEEK);
			initData(start, max);
			// Hands the new month length and slot array to the table model.
			tableModel.TableModelChanged(max, data);

			int backupDate = Calendar.getInstance().get(Calendar.DATE);

			// Changes only the Calendar passed in; the table has already been refreshed.
			calendar.set(Calendar.DATE, backupDate);
		}

		public int getCurrentDate()
		{
			return this.currentDate;
		}

		public int getCurrentMonth()
		{
			return this.currentMonth;
		}

		public int getCurrentYear()
		{
			return this.currentYear;
		}
	}

	// 下拉框修改
	private class ComboBoxRender extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(
				JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// Selected rows get the blue background, all others white.
			Component cell = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			if (list.getModel() != null){
				setBackground(Color.WHITE);
				if (isSelected){
					setBackground(new Color(27,159,231));
				}
			}
			return cell;
		}
	}
	
	// 更改鼠标经过JList的效果
		private class JListCellRender extends DefaultListCellRenderer
		{
			public Component getListCellRendererComponent(
					JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// A selected row is drawn with a white background.
				Component cell =
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				if (isSelected)
				{
					setBackground(Color.WHITE);
				}
				return cell;
			}
		}
		
	/**
	 * Returns the array itself, not a copy.
	 */
	public int[] getSelectDates()
	{
		return selectDates;
	}
	/**
	 * Writes into the shared array, which after construction is the caller's initial-date array.
	 */
	public void setSelectDates()
	{
		this.selectDates[0]=dateChoicePanel.getCurrentYear();
		this.selectDates[1]=dateChoicePanel.getCurrentMonth();
		this.selectDates[2]=dateChoicePanel.getCurrentDate();
	}
}
