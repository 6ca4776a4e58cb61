/*
 * Status bar laid out left to right in four bevelled cells: a status message, a progress area, the
 * current user and a clock, with all label texts taken from LorraLixMain.resource by key. A Swing
 * timer started in the constructor rewrites the clock every second. startProgress swaps the idle
 * label for a progress bar and starts a second timer that advances it, and stopProgress swaps them
 * back. Call startProgress before stopProgress, since stopProgress stops the timer that
 * startProgress creates.
 */
package com.lorralix.cap.console.application;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class CGUI_StatusPane extends JPanel {
    private JLabel _status;
    private JPanel _progPane;
    private JProgressBar _progBar;
    private JLabel _idle;
    private JLabel _user;
    private JLabel _time;
    
    /**
     * Refreshes the clock cell; it is started in the constructor and never stopped in this class.
     */
    private Timer _timer;
    /**
     * Null until the first startProgress; each later call stops the current one and replaces it.
     */
    private Timer _progBarTimer;
    
    private static final String KEY_READY="StatusPane.Ready";
    private static final String KEY_TIME="StatusPane.Time";
    private static final String KEY_USER="StatusPane.User";
    private static final String KEY_OPERATION="StatusPane.Operation";
    private static final String KEY_IDLE="StatusPane.Idle";
    public CGUI_StatusPane(String user) {
        //设置布局属性
        setBorder(BorderFactory.createEmptyBorder());
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        _status=new JLabel(LorraLixMain.resource.getString(KEY_READY),JLabel.CENTER);
        _status.setBorder(BorderFactory.createLoweredBevelBorder());
        _status.setPreferredSize(new Dimension(600, 22));
        add(_status);

        _progPane =new JPanel();
        _progPane.setBorder(BorderFactory.createLoweredBevelBorder());
        _progPane.setPreferredSize(new Dimension(600, 22));
        _progPane.setLayout(new BorderLayout());
        _progBar =new JProgressBar(0,100);
        _progBar.setStringPainted(true);
        _progBar.setBorderPainted(true);
        _progBar.setForeground(new Color(8,36,107));
        _progBar.setBorder(BorderFactory.createEmptyBorder());
        // While no operation runs, the progress cell holds this empty label; the bar built above
        // is only added by startProgress.
        _idle =new JLabel("",JProgressBar.CENTER);
        _idle.setBorder(BorderFactory.createEmptyBorder());
        _progPane.add(_idle,BorderLayout.CENTER);
        add(_progPane);

        _user =new JLabel(LorraLixMain.resource.getString(KEY_USER)+user+" ", JLabel.CENTER);
        _user.setBorder(BorderFactory.createLoweredBevelBorder());
        _user.setPreferredSize(new Dimension(200, 22));
        add(_user);
        
        // Until the timer's first tick, one second after start, the clock cell shows only the
        // prefix text.
        _time =new JLabel(LorraLixMain.resource.getString(KEY_TIME),JLabel.CENTER);
        
        //每1秒中刷新一次系统时间
        _timer =new Timer(1000,new ActionListener() {
		public void actionPerformed(ActionEvent evt) {			
			long time=System.currentTimeMillis();
			// Long date and medium time styles in the Chinese locale are passed explicitly, so the
			// JVM's default locale does not change the clock format.
			String stime=DateFormat.getDateTimeInstance(DateFormat.LONG, 
					DateFormat.MEDIUM,
					Locale.CHINA).format(new Date(time));
			_time.setText(LorraLixMain.resource.getString(KEY_TIME)+stime+" ");
		}
        });
        _timer.start();
        _time.setBorder(BorderFactory.createLoweredBevelBorder());
        _time.setPreferredSize(new Dimension(300, 22));
        add(_time);
    }

    /**
     * The text is trimmed, and null, empty or whitespace-only input shows the ready message
     * instead; for example "  " trims to "" and falls back.
     */
    public void setStatusText(String text) {
        String s=null;
        if (text!=null) {
            s=text.trim();
        }
        if (s==null) {
            s= LorraLixMain.resource.getString(KEY_READY);
        }
        if (s.length()==0){
            s=LorraLixMain.resource.getString(KEY_READY);
        }
        
        //更新状态条
        _status.setText(s);
    }
    
    public void startProgress() {
        _progPane.remove(_idle);
        _progPane.add(_progBar);
        // Invalidating marks the cell for relayout so the newly added bar gets laid out.
        _progPane.invalidate();
        _progBar.setValue(0);
        _progBar.setString(LorraLixMain.resource.getString(KEY_OPERATION));
        //每秒推进一次进度条，到头后从零重新开始
        if (_progBarTimer!=null) _progBarTimer.stop();
        _progBarTimer =new Timer(1000,new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
		    // The bar steps 10 per tick over 0..100: at 90 it moves to 100, at 100 the test
		    // 110>100 resets it to 0, giving a cycle of 11 ticks.
		    if (_progBar.getValue()+10>_progBar.getMaximum()){
		        _progBar.setValue(0);
		    }
		    else{
		        _progBar.setValue(_progBar.getValue()+10);
		    }
		}
        });
        _progBarTimer.start();
    }
    
    /**
     * The bar is reset, its timer stopped and the idle label put back; invalidate and repaint then
     * make the swap visible.
     */
    public void stopProgress() {
        _progBar.setValue(0);
        _progBar.setString(LorraLixMain.resource.getString(KEY_IDLE));
        _progBarTimer.stop();
        _progPane.remove(_progBar);
        _progPane.add(_idle);
        _progPane.invalidate();
        repaint();
    }
}
