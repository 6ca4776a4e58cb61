package com.lorralix.cap.log.server;

import com.lorralix.cap.api.CAP;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Rotates over files named prefix_0 to prefix_(n-1) in one directory.
 */
public class LogFileWriter {
	// the separator
	private static final String SUFFIXE_ = "_";

	// the directory where the file are
	private String file_path_ = null;

	// the name of the file
	private String file_prefix_ = "log_file";

	// the number of file in the rotation
	private int number_of_files_ = 0;

	// the maximum size of the file
	private long max_file_size_ = 0;

	// the current file number
	private int current_file_number_ = 0;

	// the current file size
	private long length_ = 0;

	// the object that write into the file
	private BufferedWriter writer_ = null;

	// constructor
	public LogFileWriter(String path, String filePrefix, int size, int fileNumber) throws Exception {
		// set the file prefix
		file_prefix_ = filePrefix;

		// set the file path
		file_path_ = path;

		// set the max file size
		if (size < 1) {
			throw new Exception("LogFileWriter:The size of the files is less than 1Ko: " + size);
		} else {
			// For example, 512 gives 524288.
			max_file_size_ = size * 1024;
		}

		// the number of the file
		if (fileNumber < 2) {
			throw new Exception("The number of file is less than 2: " + fileNumber);
		} else {
			number_of_files_ = fileNumber;
		}

		//create the file directory if it doesn't exists
		File testExist = new File(path);
		if (!testExist.exists()) {
			CAP.trDebug("File Path :" + path + " is not exist, We create it!");
			// Any missing parent directories are created as well.
			testExist.mkdirs();
			CAP.trDebug("File Path :" + path + " Created!");
		}

		// true: to find last file created
		newFile(true);
	}

	// close the file
	public void close() throws IOException {
		writer_.close();
	}

	// flush the buffer
	public void flush() throws IOException {
		writer_.flush();
	}

	// write in the file
	public void write(String text) throws IOException {
		// The size is counted in characters, which can differ from the bytes written.
		length_ = length_ + text.length();
		// A line that would pass the limit starts the next file, and the count restarts at that
		// line's length.
		if (length_ > max_file_size_) {
			newFile(false);
			length_ = text.length();
		}

		writer_.write(text);
	}

	// create a new file
	private void newFile(boolean init) throws IOException {
		boolean append = true;

		if (init) {
			int nb = 0;
			long latest = -1;
			File[] dir = (new File(file_path_)).listFiles();

			for (int cpt = 0; cpt < dir.length; cpt ++) {
				if (dir[cpt].getName().startsWith(file_prefix_ + SUFFIXE_)) {
					int nb1 = 0;
					try {
						// The most recently modified file wins. Names whose suffix is not a number are
						// skipped.
						nb1 = Integer.parseInt(dir[cpt].getName().substring(file_prefix_.length() + 1));
						if (nb1 >= 0 && dir[cpt].lastModified() > latest) {
							nb = nb1;
							latest = dir[cpt].lastModified();
						}
					} catch (Exception e) {
					}
				}
			}

			// Writing resumes by appending to the most recently modified file. A number outside the
			// rotation restarts at file 0, which is truncated.
			if (nb >= number_of_files_) {
				nb = 0;
				append = false;
			}

			current_file_number_ = nb;
			// The count starts at 0 even when appending, so a resumed file can exceed the limit by
			// its earlier size.
			length_ = 0;
		} else {
			// For example, with 5 files, _4 is followed by _0, which is overwritten.
			current_file_number_ = (current_file_number_ + 1) % number_of_files_;
			writer_.close();
			append = false;
		}

		writer_ = new BufferedWriter(new FileWriter(file_path_ + "/" + file_prefix_ + SUFFIXE_ + current_file_number_, append));
	}
}
