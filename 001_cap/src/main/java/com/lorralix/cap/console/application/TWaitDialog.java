/*
 * Shows a non-modal wait dialog with an animated icon, a message and an optional countdown and
 * Cancel button. The four animation images are loaded once into a static array shared by all
 * instances. Making the dialog visible starts a 200 ms Swing timer that paints the next frame on
 * each tick and, on every fifth tick, refreshes the message, which adds the remaining count and
 * decrements it until it reaches zero. The Cancel button wakes a thread waiting on the monitor of
 * the object the caller passed in.
 */
package com.lorralix.cap.console.application;

import com.lorralix.cap.console.application.function.TUtility;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * 等待对话框
 */


class TWaitDialog extends JDialog {
    /**
     * Index of the next animation frame in s_waitImage, kept within 0..3 by drawMoveObject.
     */
    private int m_order = 0;
    /**
     * Countdown shown after the message; decremented once per text refresh while positive.
     */
    private int m_timeLeft = 0;
    /**
     * Timer ticks since the last text refresh, reset to 0 on the fifth.
     */
    private int m_timeCount = 0;
    private final static String s_waitInfo = "Waiting";
    private static Image[] s_waitImage = null;
    private JPanel m_bottomPanel = null;
    private JLabel m_iconlabel = null;
    private Timer m_timer = null;
    private String m_message = s_waitInfo;
    private JLabel m_msglabel = null;

    private static String s_timeLeftPrefix = "Time Left: ";

    /**
     * Non-modal, so the owner window stays usable while the dialog is shown.
     */
    public TWaitDialog(JDialog dialog) {
        super(dialog, "", false);
        initLabel();
    }

    public TWaitDialog(JFrame frame) {
        super(frame, "", false);
        initLabel();
    }

    public TWaitDialog() {
        initLabel();
    }

    /**
     * Has the same effect as setTimes.
     */
    public void setTimeLeft(int timeleft) {
        m_timeLeft = timeleft;
    }

    /**
     * Each call adds another Cancel button; a click calls notify while holding the object's
     * monitor, waking one thread waiting on it, and does nothing for a null object.
     */
    public void setCancelObject(final Object object) {
        createBottomPanel();
        JButton button = new JButton("Cancel");
        m_bottomPanel.add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (object != null) {
                    synchronized (object) {
                        object.notify();
                    }
                }
            }
        });
        pack();
    }

    /**
     * E.g. with m_timeLeft 3 successive refreshes show "Waiting Time Left: 3", then 2, then 1,
     * then just the message.
     */
    private String getTimeLeftString() {
        if (m_timeLeft > 0) {
            StringBuffer buf = new StringBuffer(m_message);
            buf.append(" ");
            buf.append(s_timeLeftPrefix);
            buf.append(m_timeLeft);
            m_timeLeft--;
            return buf.toString();
        } else {
            return m_message;
        }
    }

    private void createBottomPanel() {
        // Created only once, so repeated setCancelObject calls add their buttons to the same
        // panel.
        if (m_bottomPanel == null) {
            m_bottomPanel = new JPanel();
            FlowLayout layout = new FlowLayout();
            layout.setAlignment(FlowLayout.TRAILING);
            m_bottomPanel.setLayout(layout);
            getContentPane().add(m_bottomPanel, BorderLayout.SOUTH);
        }
    }

    public void setTimes(int times) {
        m_timeLeft = times;
    }

    private void initLabel() {
        // The first instance loads wait_1.gif through wait_4.gif; later instances reuse the static
        // array.
        if (s_waitImage == null) {
            s_waitImage = new Image[4];
            for (int i = 0; i < 4; ++i) {
                StringBuffer buf = new StringBuffer("wait_");
                buf.append(i + 1);
                buf.append(".gif");
                s_waitImage[i] = TUtility.getImage(buf.toString());
            }
        }

        getContentPane().setLayout(new BorderLayout());
        m_iconlabel = new JLabel(new ImageIcon(s_waitImage[0]));
        m_iconlabel.setHorizontalAlignment(JLabel.CENTER);
        getContentPane().add(m_iconlabel, BorderLayout.NORTH);

        m_msglabel = new JLabel();
        // Must follow the creation of m_msglabel, since setMessage writes to it.
        setMessage(s_waitInfo);
        m_msglabel.setHorizontalAlignment(JLabel.CENTER);
        getContentPane().add(m_msglabel, BorderLayout.CENTER);
        pack();
    }

    /**
     * The timer is created once and restarted on each show; m_order is reset so the animation
     * begins at the first frame.
     */
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            if (m_timer == null) {
                int delay = 200;
                ActionListener taskPerformer = new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ++m_timeCount;
                        TWaitDialog.this.drawMoveObject();
                        // Five ticks of 200 ms give one text refresh per second.
                        if (m_timeCount >= 5) {
                            m_timeCount = 0;
                            TWaitDialog.this.drawTimeLeft();
                        }
                    }
                };
                m_timer = new Timer(delay, taskPerformer);
            }
            m_order = 0;
            m_timer.start();
        } else {
            if (m_timer != null) {
                m_timer.stop();
            }
        }
    }

    public void setMessage(String msg) {
        m_message = msg;
        m_msglabel.setText(msg);
    }

    public static String getDefaultMessage() {
        return s_waitInfo;
    }

    protected void drawTimeLeft() {
        m_msglabel.setText(getTimeLeftString());
    }

    /**
     * Paints the frame straight onto the content pane's graphics at the icon label's location,
     * then advances m_order and wraps it back to 0 after the last image.
     */
    protected void drawMoveObject() {
        Graphics g = getContentPane().getGraphics();
        Point point = m_iconlabel.getLocation();
        g.drawImage(s_waitImage[m_order], point.x, point.y, this);
        g.dispose();
        m_order++;
        if (m_order == s_waitImage.length) {
            m_order = 0;
        }
    }


}
