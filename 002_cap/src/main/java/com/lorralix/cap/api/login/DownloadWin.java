/*
 * Shows a modal progress dialog while a background thread downloads a list of patch items from a
 * DownloadManager in chunks, then records the last item's patch name in a properties file. display
 * asks for confirmation, starts a DLThread running startDL and then blocks in setVisible(true)
 * until startDL or a cancel hides the dialog. The download thread and the event thread share the
 * state field under this object's lock. cancelAction pauses the download, asks the user and either
 * resumes or stops it, waking the thread with notifyAll. getDownloadedPatch returns the recorded
 * patch after success and null otherwise.
 */
package com.lorralix.cap.api.login;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.guiDownload.ByteStreamHolder;
import com.lorralix.cap.idl.guiDownload.DownloadItem;
import com.lorralix.cap.idl.guiDownload.DownloadManager;
import com.lorralix.cap.idl.guiDownload.DownloadRequest;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * <p>Title: 补丁文件下载窗口</p>
 * <p>Description: CM Patch client</p>
 */
public class DownloadWin extends JDialog
{

    /**
     * KEY_DL_TITLE: StringTable Key
     */
    public static final String KEY_DL_TITLE = "DownloadWin.Title";

    /**
     * KEY_DL_CANCEL: StringTable Key
     */
    public static final String KEY_DL_CANCEL = "DownloadWin.Btn.Cancel";


    /**
     * KEY_DL_CONFIRM: StringTable Key
     */
    public static final String KEY_DL_CONFIRM = "DownloadWin.Confirm";

    /**
     * KEY_DL_CANCEL_CONFIRM: StringTable Key
     */
    public static final String KEY_DL_CANCEL_CONFIRM = "DownloadWin.Cancel.Confirm";

    /**
     * KEY_DL_INFO: StringTable Key
     */
    public static final String KEY_DL_INFO = "DownloadWin.Info";

    /**
     * KEY_DL_OK: StringTable Key
     */
    public static final String KEY_DL_OK = "DownloadWin.Ok";

    /**
     * KEY_DL_ERROR: StringTable Key
     */
    public static final String KEY_DL_ERROR = "DownloadWin.Error";


    /**
     * Progress bar
     */
    JProgressBar bar;

    /**
     * Progress bar label
     */
    JLabel Note;

    /**
     * Download state
     */
	private int state;

    /**
     * latest patch downloaded
     */
	private String latestPatch;


    /**
     * Constructor
     */
	public DownloadWin()
	{
		// Modal, so the setVisible(true) call in display blocks its caller until the dialog is
		// hidden or disposed.
		setModal(true);
		setTitle(LoginWin.m_i18NResouce.getString(KEY_DL_TITLE));

		Note = new JLabel(LoginWin.m_i18NResouce.getString(KEY_DL_INFO));
		Note.setAlignmentX(Component.CENTER_ALIGNMENT);
		bar = new JProgressBar(0,0,100);
		bar.setPreferredSize(new Dimension(200,20));
		bar.setStringPainted(true);

		JButton cancel = new JButton(LoginWin.m_i18NResouce.getString(KEY_DL_CANCEL));
		cancel.setPreferredSize(new Dimension(10,5));

		JPanel centerPanel=new JPanel();
		centerPanel.add(Note);
		centerPanel.add(bar);
		centerPanel.add(cancel);
		centerPanel.setLayout(new BoxLayout(centerPanel,BoxLayout.Y_AXIS));
		centerPanel.setPreferredSize(new Dimension(300,100));

		// Adding components already in the panel moves them, so this second sequence with its
		// spacers sets the final order: label, bar, cancel button.
		centerPanel.add(Note);
		centerPanel.add(Box.createRigidArea(new Dimension(0,10)));
		centerPanel.add(bar);
		centerPanel.add(Box.createRigidArea(new Dimension(0,10)));
		centerPanel.add(cancel);
		centerPanel.add(Box.createRigidArea(new Dimension(0,3)));

		JPanel borderPanel=new JPanel();
		borderPanel.setLayout(new BoxLayout(borderPanel,BoxLayout.X_AXIS));

		borderPanel.add(Box.createRigidArea(new Dimension(10,0)));
		borderPanel.add(centerPanel);
		borderPanel.add(Box.createRigidArea(new Dimension(10,0)));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(borderPanel, BorderLayout.CENTER);


		cancel.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent event) {cancelAction();}
			});

		// Closing the window goes through the same pause-and-confirm path as the cancel button.
		addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					cancelAction();
				}
			});

		pack();
	}

	public String getDownloadedPatch()
	{
		return latestPatch;
	}

	private void updateProgess(int value)
	{
		// Called from the download thread, so the value is copied into a final local and the bar
		// is updated on the event dispatch thread.
		final int v = value;
	    SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					bar.setValue(v);
				}
			});
	}

	private void dlError()
	{
	    JOptionPane.showMessageDialog(this,
					LoginWin.m_i18NResouce.getString(KEY_DL_ERROR),
					LoginWin.m_i18NResouce.getString(KEY_DL_TITLE),
					JOptionPane.ERROR_MESSAGE);
		setVisible(false);
		dispose();
	}

	private void startDL(DownloadManager manager,DownloadItem[] items,String reqID,String dlPath,String cfgFile)
	{
		File root=new File(dlPath);
		root.mkdirs();
		// Progress is counted in bytes across all items: items of 300 and 100 bytes give totalSize
		// 400, so after 100 bytes the bar shows 100*100/400 = 25.
		long totalSize = 0;
		for (int i=0; i<items.length; i++)
		{
		    totalSize += items[i].size;
		}
		String info = LoginWin.m_i18NResouce.getString(KEY_DL_INFO);
		long dlSize = 0;
		boolean error=false;
		boolean canceled=false;
		int index=0;
		for (index=0; index<items.length && !error && !canceled; index++)
		{
			Note.setText(info+items[index].patch+" "+items[index].filePath);
			File t=new File(dlPath+items[index].filePath);
			// Rejects any item whose resolved path escapes dlPath, for example a filePath
			// containing ../, and the whole download then ends as an error.
			if(!isInsideDir(root,t))
			{
				CAP.trError("Download item path is outside the download directory: "+items[index].filePath);
				error=true;
				break;
			}
			// The old file is removed first because a RandomAccessFile opened in rw mode does not
			// truncate, so leftover bytes past the new data would remain.
			t.delete();
			File p = t.getParentFile();
			if(p!=null)p.mkdirs();
			RandomAccessFile writer=null;
			try
			{
				writer=new RandomAccessFile(dlPath+items[index].filePath,"rw");
				long size = 0;
				ByteStreamHolder holder=new ByteStreamHolder();
				while (size<items[index].size)
				{
				    // State is read under the same lock cancelAction uses. In PAUSE the thread
				    // waits for cancelAction's notifyAll. STOP ends this item's loop and, through
				    // the outer loop condition, all further items.
				    synchronized(this)
					{
						if(state==DOWNLOAD_PAUSE)
						{
							try
							{
								wait();
							}
							catch(Exception ex){}
						}
						if(state==DOWNLOAD_STOP)
						{
							canceled=true;
							break;
						}
					}
					DownloadRequest request=new DownloadRequest();
					request.reqID=reqID;
					request.file=items[index];
					// Each request starts after the bytes already written, so successive calls
					// fetch successive chunks until size reaches the item size; a -1 result marks
					// the download failed.
					request.startPoint=size;
					if(manager.download(request,holder)==-1)
					{
						error=true;
						break;
					}
					writer.write(holder.value);
					size += holder.value.length;
					dlSize += holder.value.length;
					updateProgess((int)((100*dlSize) / totalSize));
				}
			}
			catch(Exception ex)
			{
				CAP.trException(ex);
				error=true;
			}
			// The writer is closed whether the item finished, failed or was canceled, and a failed
			// close also counts as an error.
			if(writer != null)
			{
				try
				{
					writer.close();
				}
				catch(Exception ex)
				{
					CAP.trException(ex);
					error=true;
				}
			}
		}
		if(error)
		{
			dlError();
			return;
		}
		// From here error means not confirmed done. It is cleared only when the patch name is
		// stored or the user canceled, so an empty item list also ends in the error dialog.
		error=true;
		if (!canceled)
		{
			if (items.length>0)
			{
		        String p = items[items.length-1].patch;
		        if (updateDLPatch(p,cfgFile))
				{
					latestPatch = p;
		            JOptionPane.showMessageDialog(this,
														 LoginWin.m_i18NResouce.getString(KEY_DL_OK),
														 LoginWin.m_i18NResouce.getString(KEY_DL_TITLE),
														 JOptionPane.INFORMATION_MESSAGE);
					error = false;
				}
			}
		}
		else
		{
			CAP.trDebug("User canceled this download.");
			// index has already moved past the item being written when the cancel was seen, and
			// the count is inclusive: canceling during item 1 leaves index 2, so items 0 to 2 are
			// deleted.
			deleteDownloadedFiles(items,index,dlPath);
			error = false;
		}
		if(error)
		{
			dlError();
			return;
		}
		setVisible(false);
		dispose();
	}

	private void deleteDownloadedFiles(DownloadItem[] items,int count,String dlPath)
	{
	    File root=new File(dlPath);
	    // Deletes entries 0 through count inclusive, capped at the array length, and skips any
	    // path outside dlPath; a failure on one file is traced and the rest are still tried.
	    for (int i=0; i<=count && i<items.length; i++)
		{
	        try
			{
		        File f=new File(dlPath+items[i].filePath);
		        if(isInsideDir(root,f))
		        {
		            f.delete();
		        }
			}
	        catch (Exception ex)
			{
	            CAP.trException(ex);
			}
		}
	}
	private static boolean isInsideDir(File root,File f)
	{
	    try
		{
	        String base=root.getCanonicalPath();
	        // Canonical paths resolve .. and links first, and the trailing separator stops a
	        // sibling with a shared prefix: with root /tmp/dl the base is /tmp/dl/, so /tmp/dl2/a
	        // is rejected.
	        if(!base.endsWith(File.separator))
	        {
	            base=base+File.separator;
	        }
	        return f.getCanonicalPath().startsWith(base);
		}
	    catch (IOException ex)
		{
	        CAP.trException(ex);
	        return false;
		}
	}
	private boolean updateDLPatch(String patch,String cfgFile)
	{
	    boolean ok = false;
	    Properties pro = new Properties();
	    try
		{
	        FileInputStream in = new FileInputStream(cfgFile);
	        try
			{
	            // A missing or unreadable config file is only traced; the store below still runs
	            // and then writes just the patch key.
	            pro.load(in);
			}
	        finally
			{
	            in.close();
			}
		}
	    catch (Exception ex)
		{
	        CAP.trException(ex);
		}
	    try
		{
	        pro.setProperty(PATCH_DL,patch);
	        FileOutputStream out = new FileOutputStream(cfgFile);
	        try
			{
	            pro.store(out,"");
			}
	        finally
			{
	            out.close();
			}
			// Reached only when the store step completed and the stream closed without an
			// exception.
			ok = true;
	    }
	    catch (Exception ex)
		{
	        CAP.trException(ex);
		}
	    return ok;
	}
	public void display(DownloadManager manager,DownloadItem[] items,
						String reqID,String tmpDir,String patchCfg)
	{
	    int value = JOptionPane.showConfirmDialog(null,
														  LoginWin.m_i18NResouce.getString(KEY_DL_CONFIRM),
														  LoginWin.m_i18NResouce.getString(KEY_DL_TITLE),
														  JOptionPane.YES_NO_OPTION);
	    // Only the No answer (1) aborts; Yes (0) and closing the question (-1) both start the
	    // download.
	    if (value == 1)
		{
	        CAP.trDebug("User give up the download.");
	        return;
		}
		state = DOWNLOAD_ON;
	    latestPatch=null;

		Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(screenSize.width/3,screenSize.height/3);

		// The thread is started before setVisible(true) because that call blocks on the modal
		// dialog.
		DLThread t=new DLThread(manager,items,reqID,tmpDir,patchCfg);
		t.start();

		setVisible(true);

	}
	private void cancelAction()
	{
		synchronized(this)
		{
		    // Pausing first makes the download thread wait before its next chunk while the
		    // question is open.
		    state = DOWNLOAD_PAUSE;
		}
		int value = JOptionPane.showConfirmDialog(null,
														  LoginWin.m_i18NResouce.getString(KEY_DL_CANCEL_CONFIRM),
														  LoginWin.m_i18NResouce.getString(KEY_DL_TITLE),
														  JOptionPane.YES_NO_OPTION);
		synchronized(this)
		{
			// No (1) resumes; Yes or closing the question stops and hides the dialog, and
			// notifyAll wakes a waiting thread in either case.
			if (value == 1)
			{
				state = DOWNLOAD_ON;
			}
			else
			{
				state = DOWNLOAD_STOP;
				setVisible(false);
			}
			notifyAll();
		}
	}
	final static int  DOWNLOAD_ON    =  0;
	final static int  DOWNLOAD_PAUSE	 = 1;

	final static int  DOWNLOAD_STOP	 = -1;

	final static String PATCH_DL			= "Patch.Download";

	class DLThread extends Thread
	{
		DownloadManager manager;
		DownloadItem[] items;
		String reqID;
		String tmpDir;
		String cfgFile;

		public DLThread(DownloadManager manager,DownloadItem[] items,String reqID,String tmpDir,String cfgFile)
		{
			super("DLThread");
			// Daemon, so an unfinished download does not keep the JVM running once other threads
			// end.
			setDaemon(true);
			this.manager=manager;
			this.items=items;
			this.reqID=reqID;
			this.tmpDir=tmpDir;
			this.cfgFile=cfgFile;
		}

		public void run()
		{
			CAP.trDebug("DLThread started.");
			startDL(manager,items,reqID,tmpDir,cfgFile);
			CAP.trDebug("DLThread stopped.");
		}
	}

}
