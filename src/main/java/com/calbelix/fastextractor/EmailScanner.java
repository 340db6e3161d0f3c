/*
 * Scans the files under a chosen directory tree for e-mail addresses on a worker thread and
 * reports progress to the FastExtractor window. run first calls collectFiles, which walks the tree
 * breadth-first into a list of absolute paths. It then reads each file line by line, rewrites
 * spelled-out at signs and matches addresses with a regex. Both loops poll the shared static scan
 * state and stop once it leaves 1, after which run hands over to completeScan.
 */
package com.calbelix.fastextractor;

import com.calbelix.fastextractor.logging.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmailScanner implements Runnable {
    private FastExtractor form;

    /** Thread Constructor */
    public EmailScanner(FastExtractor form) {
        this.form = form;
    }

    /** This Thread does all scanning task */
    public final void run() {
        // The root is the directory field's text; a missing path yields an empty list, so the loop
        // is skipped and completeScan runs at once.
        ArrayList fileList = collectFiles(form.directoryField.getText());
        // Holds lower-cased addresses already reported, so each is logged and counted once across
        // all files of this run.
        HashSet uniqueMail = new HashSet();

        // Declared outside the loop so the finally block can reach the reader opened for the
        // current file.
        BufferedReader reader = null;
        Pattern parser = Pattern
                .compile("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})");

        int mailCounter = 0;
        form.setTotalFiles(fileList.size());

        // The state is checked only between files, so after stop the file being read is finished
        // first.
        for (int i = 0; i < fileList.size() && FastExtractor.getScanState() == 1; i++) {
            try {
                String fileName = (String) fileList.get(i);
                form.statusLabel.setText("Scanning: " + fileName);
                reader = new BufferedReader(new FileReader(fileName), 50 * 1024); //50KB Buffer

                for (String line; ((line = reader.readLine()) != null);) {
                    // Lines with neither '@' nor '[at]' cannot match even after the rewrites
                    // below, so they skip the regex.
                    if (!line.contains("@") && !line.contains("[at]")) {
                        continue;
                    }

                    line = line.replace("[at]", "@");
                    line = line.replace("[@]", "@");
                    line = line.replace(" @ ", "@");
                    line = line.replace("@ ", "@");
                    line = line.replace(" @", "@");

                    Matcher matcher = parser.matcher(line);

                    while (matcher.find()) {
                        // Counts every match, repeats included, before the uniqueness check.
                        form.setFoundMails(++mailCounter);
                        String address = matcher.group().toLowerCase();

                        if (!uniqueMail.contains(address)) {
                            // Shows the size the set will have after the add two lines below.
                            form.setUniqueMails(uniqueMail.size() + 1);
                            form.appendLog(address);
                            uniqueMail.add(address);
                        }
                    }
                }

                // A file that throws skips this update, but the next successful file sets the
                // label to its own index plus one.
                form.setScannedFiles(i + 1);
            } catch (Exception ex) {
                // The error is logged with code 002 and the loop goes on to the next file.
                Utils.logError(ex, "002", form);
            } finally {
                Utils.closeReader(reader);
            }
        }

        form.completeScan();
    }

    /** Collect files in the given path */
    private ArrayList collectFiles(String rootDirectory) {
        form.statusLabel.setText("File listing started. Please wait...");

        // Directories still to list; taking from index 0 and appending at the end gives
        // breadth-first order.
        ArrayList tDirList = new ArrayList();
        ArrayList fileList = new ArrayList();

        try {
            File testFile;

            // Only an existing directory starts the walk; a null, missing or non-directory path
            // returns the empty list.
            if (rootDirectory != null && (testFile = new File(rootDirectory)).exists() && testFile.isDirectory()) {
                tDirList.add(testFile);
            } else {
                return fileList;
            }

            // Polling the state here lets a stop during listing return the paths found so far.
            while (tDirList.size() > 0 && FastExtractor.getScanState() == 1) {
                File[] fList = ((File) tDirList.get(0)).listFiles();
                tDirList.remove(0);

                // listFiles gives null for a directory it cannot read; such a directory is
                // skipped.
                if (fList != null) {
                    for (File f : fList) {
                        if (f.isDirectory()) {
                            tDirList.add(f);
                        } else {
                            fileList.add(f.getAbsolutePath());
                        }
                    }
                }

                // Updated after each directory so the total grows while listing runs.
                form.setTotalFiles(fileList.size());
            }
        } catch (Exception ex) {
            Utils.logError(ex, "003", form);
        } finally {
            tDirList.clear();
            Utils.collectGarbage();
        }

        return fileList;
    }
}
