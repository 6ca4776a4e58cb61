/*
 * Runs the backup service, but only on the host whose address matches the configured database
 * server. There it reads the backup types and the script for each type from the service
 * configuration, reads FTP and local-path settings from a separate properties file, and publishes
 * a BackupServiceImpl. main stores the instance in the static server field, and BackupServiceImpl
 * reads all its state through that field. saveBackCfg updates the settings in memory and rewrites
 * the properties file, and executeScript runs a type's script with those settings appended as
 * flags. Both methods lock the instance, so a running script never sees half-updated settings.
 */
package com.lorralix.cap.backup;

import com.lorralix.cap.Process.mgr.ProcStateManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;
import com.lorralix.cap.api.ServiceManager;
import com.lorralix.cap.idl.BackupManagement.FtpInfo;
import com.lorralix.cap.idl.BackupManagement.LocalInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class BackupServer extends ServiceManager
{
	public static final String KEY_DB_SERVER = "Backup.DBServer";
	public static final String KEY_BACKUP_CFG = "Backup.cfg";
	public static final String KEY_BACKUP_SERVICE_NAME = "Backup.Service.Name";
	public static final String KEY_FTP_USER = "Backup.Ftp.User";
	public static final String KEY_FTP_PWD = "Backup.Ftp.Pwd";
	public static final String KEY_FTP_HOST = "Backup.Ftp.Host";
	public static final String KEY_FTP_LOCATION = "Backup.Ftp.Location";
	public static final String KEY_BACKUP_TYPES = "Backup.Types";
	public static final String KEY_BACKUP_LOCAL = "Backup.Local.Path";
	public static BackupServer server;
	
	protected String backupCfg;
	protected String[] backupTypes;
	/**
	 * Parallel to backupTypes: the script for backupTypes[i] is at backupScripts[i].
	 */
	protected String[] backupScripts;
	protected String ftpUser;
	protected String ftpPwd;
	protected String ftpHost;
	protected String ftpLocation;
	protected String localPath;

	public BackupServer(String args[])
	{
		super(args);
	}
	public boolean init() 
	{
		if (!super.init())
		{
			CAP.trDebug("Failed to init service manager!");
			return false;
		}
		
		return initBackupServer(fileReader);
	}
	public boolean initBackupServer(ConfigFileReader reader)
	{
		boolean isDBServer = false;
		String dbServer = reader.getStringValueByName(KEY_DB_SERVER);
		if (dbServer != null)
		{
			String[] localIPs = getIpAddresses();
			if (localIPs != null)
			{
				for (int i = 0; i < localIPs.length; i++)
				{
					if (dbServer.equals(localIPs[i]))
						isDBServer = true;
				}
			}
		}

		// only the configured database host runs the backup service
		if (!isDBServer)
			return false;
		
		backupTypes = reader.getStringValuesByName(KEY_BACKUP_TYPES);
		if (backupTypes != null)
		{
			backupScripts = new String[backupTypes.length];
			for (int i = 0; i < backupTypes.length; i++)
			{
				// The key is the types key plus "." plus the type; for example, type "full" is
				// read from "Backup.Types.full".
				backupScripts[i] = reader.getStringValueByName(KEY_BACKUP_TYPES + "." +
															   backupTypes[i]);
			}
		}

		backupCfg = reader.getStringValueByName(KEY_BACKUP_CFG);
		// Any failure to read the file, including a missing Backup.cfg path, is only logged. The
		// FTP and local fields then stay null, and the service is still published.
		try
		{
			Properties pro = new Properties();
			FileInputStream in = new FileInputStream(backupCfg);
			try
			{
				pro.load(in);
			}
			finally
			{
				in.close();
			}
			ftpUser = pro.getProperty(KEY_FTP_USER);
			ftpPwd = pro.getProperty(KEY_FTP_PWD);
			ftpHost = pro.getProperty(KEY_FTP_HOST);
			ftpLocation = pro.getProperty(KEY_FTP_LOCATION);
			localPath = pro.getProperty(KEY_BACKUP_LOCAL);
		}
		catch (Exception ex)
		{
			CAP.trException(ex);
		}
		
		String serviceName = reader.getStringValueByName(KEY_BACKUP_SERVICE_NAME);
		if(!CAP.activateAndPublishObject(new BackupServiceImpl(), serviceName))
		{
			CAP.trDebug("Failed to publish backup service!");
			return false;
		}
		
		return true;
	}
	/**
	 * The fields are assigned before the file is written, so if the write fails, memory holds the
	 * new values while the file keeps the old ones. Properties.setProperty throws on a null value,
	 * so a null FTP field makes this return false.
	 */
	protected boolean saveBackCfg(FtpInfo ftp, LocalInfo localPath)
	{
		synchronized (this)
		{
			ftpHost = ftp.ftpHost;
			ftpUser = ftp.ftpUser;
			ftpPwd = ftp.ftpPwd;
			ftpLocation = ftp.ftpLocation;
			this.localPath = localPath.localPath;
			
			try
			{
				Properties pro = new Properties();
				pro.setProperty(KEY_FTP_USER, ftpUser);
				pro.setProperty(KEY_FTP_PWD, ftpPwd);
				pro.setProperty(KEY_FTP_HOST, ftpHost);
				pro.setProperty(KEY_FTP_LOCATION, ftpLocation);
				pro.setProperty(KEY_BACKUP_LOCAL, this.localPath);
				FileOutputStream out = new FileOutputStream(backupCfg);
				try
				{
					pro.store(out, "");
				}
				finally
				{
					out.close();
				}
				return true;
			}
			catch (Exception ex)
			{
				CAP.trException(ex);
				return false;
			}
		}
	}
	/**
	 * The script is split on whitespace into separate arguments and run directly, not through a
	 * shell. cmd serves only as the base of the logged text.
	 */
	protected synchronized boolean executeScript(String script)
	{
		try
		{
			Vector cmdArgs = new Vector();
			StringTokenizer tokens = new StringTokenizer(script);
			while (tokens.hasMoreTokens())
			{
				cmdArgs.add(tokens.nextToken());
			}
			String cmd = script;
			// For example, script "/opt/bk.sh full" with localPath "/data" gives the arguments
			// [/opt/bk.sh, full, -P, /data].
			if (localPath != null && localPath.length() > 0)
			{
				cmd += " -P "+localPath;
				cmdArgs.add("-P");
				cmdArgs.add(localPath);
			}
			// same command with the ftp password masked, for the log
			String logCmd = cmd;
			// The four FTP flags are added only when all four values are non-empty; otherwise none
			// of them is added.
			if (ftpHost != null && ftpHost.length() > 0 &&
				ftpUser != null && ftpUser.length() > 0 &&
				ftpPwd != null && ftpPwd.length() > 0 &&
				ftpLocation != null && ftpLocation.length() > 0)
			{
				cmdArgs.add("-H");
				cmdArgs.add(ftpHost);
				cmdArgs.add("-U");
				cmdArgs.add(ftpUser);
				cmdArgs.add("-W");
				cmdArgs.add(ftpPwd);
				cmdArgs.add("-L");
				cmdArgs.add(ftpLocation);
				logCmd += " -H "+ftpHost+" -U "+ftpUser+
					  " -W ****** -L "+ftpLocation;
			}
			CAP.trDebug("Backup CMD:"+logCmd);
			// A true result means the process was started. Its exit status is not checked here.
			Process proc = Runtime.getRuntime().exec((String[])cmdArgs.toArray(new String[cmdArgs.size()]));
			ProcStateManager.drainStream(proc.getInputStream());
			ProcStateManager.drainStream(proc.getErrorStream());
			// Closing the process's standard input lets a script that reads input see end of
			// stream.
			proc.getOutputStream().close();
			return true;
		}
		catch (Exception ex)
		{
			CAP.trException(ex);
			return false;
		}
	}
	/**
	 * Collects every address of every interface, loopback included. It returns null if enumerating
	 * the interfaces throws.
	 */
	private String[] getIpAddresses()
	{
		CAP.trDebug("IpAddress::getIpAddresses {");
		String[] ipAdds = null;

		try
		{
			Vector ipVect = new Vector();
			Enumeration enums = NetworkInterface.getNetworkInterfaces();
			while (enums.hasMoreElements())
			{
				NetworkInterface netInterface = (NetworkInterface)enums.nextElement();
				Enumeration enumIp = netInterface.getInetAddresses();

				while (enumIp.hasMoreElements())
				{
					InetAddress inetAdd = (InetAddress)enumIp.nextElement();
					ipVect.add(inetAdd.getHostAddress());
					CAP.trDebug("IP:: " + inetAdd.getHostAddress());
				}
			}

			ipAdds = new String[ipVect.size()];
			ipAdds = (String[])ipVect.toArray(ipAdds);
		}
		catch (SocketException ex)
		{
			CAP.trException(ex);
		}
		catch (Exception e)
		{
			CAP.trException(e);
		}

		CAP.trDebug("IpAddress::getIpAddresses {");
		return ipAdds;
	}
	public static void main(String[] args)
	{
		// The static field is assigned before start, so the published service can reach this
		// instance once it is called.
		server = new BackupServer(args);
		server.start();
	}
}
