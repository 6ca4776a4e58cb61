package com.lorralix.cap.downloadCenter;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ConfigFileReader;
import com.lorralix.cap.idl.guiDownload.ByteStreamHolder;
import com.lorralix.cap.idl.guiDownload.DownloadItem;
import com.lorralix.cap.idl.guiDownload.DownloadItemsHolder;
import com.lorralix.cap.idl.guiDownload.DownloadManagerPOA;
import com.lorralix.cap.idl.guiDownload.DownloadRequest;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.omg.CORBA.StringHolder;

/**
 * Patch download center. Patches are the sub-folders of the folder named by Download.Patch.Dir
 * (relative to CAP_HOME unless absolute); their names order them. A client gives the last patch it has and gets every file of the newer
 * ones. The servant is published in the naming service under the value of Download.Manager, the
 * name USM looks up.
 */
public class DownloadManager extends DownloadManagerPOA {
	public static final String KEY_DOWNLOAD_MANAGER = "Download.Manager";
	public static final String KEY_PATCH_DIR = "Download.Patch.Dir";
	private static final int BLOCK_SIZE = 64 * 1024;

	private File patchDir;
	private Hashtable requests = new Hashtable(); // request id -> DownloadItem[]
	private int requestCount = 0;

	private DownloadManager(File patchDir) {
		this.patchDir = patchDir;
	}

	public static boolean initDownloadManager(ConfigFileReader fileReader) {
		String name = fileReader.getStringValueByName(KEY_DOWNLOAD_MANAGER);
		String dir = fileReader.getStringValueByName(KEY_PATCH_DIR);
		if (name == null || dir == null) {
			CAP.trError("DownloadManager: " + KEY_DOWNLOAD_MANAGER + " or " + KEY_PATCH_DIR + " not set");
			return false;
		}
		File patchDir = new File(dir.trim());
		if (!patchDir.isAbsolute())
			patchDir = new File(CAP.getEnvVariable("CAP_HOME"), dir.trim());
		patchDir.mkdirs();
		return CAP.activateAndPublishObject(new DownloadManager(patchDir), name.trim());
	}

	public int startDownload(String patchName, String reqID, DownloadItemsHolder files, StringHolder savePath) {
		List items = new ArrayList();
		String[] patches = patchDir.list();
		if (patches == null)
			patches = new String[0];
		Arrays.sort(patches);
		for (int i = 0; i < patches.length; i++) {
			File patch = new File(patchDir, patches[i]);
			if (patch.isDirectory() && patches[i].compareTo(patchName) > 0)
				listFiles(patches[i], patch, "", items);
		}
		files.value = (DownloadItem[])items.toArray(new DownloadItem[items.size()]);
		synchronized (requests) {
			savePath.value = reqID + "-" + (++requestCount);
			requests.put(savePath.value, files.value);
		}
		CAP.trDebug("DownloadManager::startDownload " + savePath.value + " items:" + items.size());
		return 0;
	}

	private void listFiles(String patch, File dir, String path, List items) {
		String[] names = dir.list();
		Arrays.sort(names);
		for (int i = 0; i < names.length; i++) {
			File f = new File(dir, names[i]);
			if (f.isDirectory())
				listFiles(patch, f, path + File.separator + names[i], items);
			else
				items.add(new DownloadItem(patch, path + File.separator + names[i], f.length()));
		}
	}

	/**
	 * Serves only the files listed for this request, BLOCK_SIZE bytes at most per call.
	 */
	public int download(DownloadRequest recoverDown, ByteStreamHolder data) {
		data.value = new byte[0];
		DownloadItem[] items = (DownloadItem[])requests.get(recoverDown.reqID);
		if (items == null)
			return -1;
		for (int i = 0; i < items.length; i++) {
			if (items[i].patch.equals(recoverDown.file.patch) && items[i].filePath.equals(recoverDown.file.filePath)) {
				try {
					RandomAccessFile file = new RandomAccessFile(new File(new File(patchDir, items[i].patch), items[i].filePath), "r");
					try {
						long left = Math.max(0, file.length() - recoverDown.startPoint);
						data.value = new byte[(int)Math.min(left, BLOCK_SIZE)];
						file.seek(recoverDown.startPoint);
						file.readFully(data.value);
					} finally {
						file.close();
					}
					return 0;
				} catch (Exception ex) {
					CAP.trException(ex);
					return -1;
				}
			}
		}
		return -1;
	}

	/**
	 * Tells whether the patch is in place for download.
	 */
	public int uploadReady(String patchName, String userToken) {
		return new File(patchDir, patchName).isDirectory() ? 0 : -1;
	}

	public int finishDownload(String reqID) {
		return requests.remove(reqID) == null ? -1 : 0;
	}
}
