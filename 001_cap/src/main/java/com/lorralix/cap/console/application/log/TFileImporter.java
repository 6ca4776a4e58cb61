/*
 * Reads a text file line by line and splits each line on ';' into a Vector of String tokens,
 * adding one such row per line to the collection field, which read returns. A file that can't be
 * opened raises a RuntimeException, while a read error partway through stops reading and keeps the
 * rows gathered so far.
 */
package com.lorralix.cap.console.application.log;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.business.TLogData;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class TFileImporter {
    String actionResult = new String();
    /**
     * Shared by every read call on this instance and never cleared, so reading two files returns
     * one Vector holding both files' rows.
     */
    Vector collection = new Vector();
    String domain = new String();
    String eventTime = new String();
    String eventType = new String();
    String freeText = new String();
    String line = new String();
    TLogData logRecord1;
    String operatorName = new String();
    Vector row = new Vector();
    String severity = new String();
    String terminalName = new String();
    Vector vector = new Vector();

    public TFileImporter() {
    }

    public TFileImporter(String fileName) {
        CAP.trDebug("TFileImporter::TFileImporter...}");
        // The returned Vector is dropped here; the rows stay reachable only through the collection
        // field.
        read(fileName);
        CAP.trDebug("TFileImporter::TFileImporter...{");
    }

    //read file, one row of ';'-separated tokens per line
    public Vector read(String fileName) {
        CAP.trDebug("TFileImporter::read...{");
        //create reader
        LineNumberReader inputReader = null;
        FileReader rd;

        try {
            rd = new FileReader(fileName);
            inputReader = new LineNumberReader(new InputStreamReader(new
                FileInputStream(fileName)));

            int tokenCount = 0;

            try {
                while ((line = inputReader.readLine()) != null) {
                    tokenCount = 0;

                    // StringTokenizer skips empty tokens, so "a;;b" gives the row [a, b], and an
                    // empty line still adds an empty row.
                    StringTokenizer tokenizer = new StringTokenizer(line,
                        ";");
                    row = new Vector();

                    while (tokenizer.hasMoreElements()) {
                        try {
                            row.add(tokenizer.nextToken());
                            tokenCount++;
                        } catch (java.util.NoSuchElementException e) {
                        }
                    }

                    collection.add(row);
                }
            } catch (IOException ioException) {
                // A failure partway through ends the loop; the streams are still closed and the
                // rows read before it are returned.
                ioException.printStackTrace();
            }

            rd.close();
            inputReader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Reached when the file can't be opened, for example when it doesn't exist, or when
            // closing a stream fails.
            throw new RuntimeException("Cannot read file " + fileName, e);
        }

        CAP.trDebug("TFileImporter::read...}");

        return collection;
    }
}
