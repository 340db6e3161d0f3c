/*
 * Handles clicks from the main window's buttons by comparing each event source with the frame's
 * browse, start, stop and save buttons. Browse and save share one file chooser, so each sets its
 * selection mode before opening it. Start and stop toggle which controls are enabled around the
 * scan calls, and save writes the frame's output text to the chosen file, logging any failure
 * under code "004".
 */
package com.calbelix.fastextractor.ui;

import com.calbelix.fastextractor.FastExtractor;
import com.calbelix.fastextractor.logging.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;

import javax.swing.JFileChooser;

/**
 * Main action listener of the application
 */
final public class MainActionListener implements ActionListener{
	// Open a JFrame reference
	private FastExtractor fastExtractor;
	// Open file chooser object
	private JFileChooser jFileChooser = new JFileChooser();
	// Parameter constructor
	public MainActionListener(FastExtractor jFrame) {
		this.fastExtractor = jFrame;
	}
	/**
	 * Overriding actionPerformed() method
	 */
	final public void actionPerformed(ActionEvent actionEvent) {
		// For getting event source
		Object eventSource = actionEvent.getSource();
		// A source that matches none of the four buttons falls through and does nothing.
		if(eventSource.equals(fastExtractor.browseButton)) {
			// Directories only mode
			this.jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// Show open dialog
			if (this.jFileChooser.showOpenDialog(fastExtractor) == JFileChooser.APPROVE_OPTION) {
				// Set text on the field
				fastExtractor.directoryField.setText(this.jFileChooser.getSelectedFile().getAbsolutePath());
			}
		} else if(eventSource.equals(fastExtractor.startButton)) {
			// Inputs are locked before startScan is called, and stop is enabled only after that
			// call returns.
			fastExtractor.directoryField.setEnabled(false);
			fastExtractor.browseButton.setEnabled(false);
			fastExtractor.startButton.setEnabled(false);
			fastExtractor.saveButton.setEnabled(false);
			fastExtractor.startScan();
			fastExtractor.stopButton.setEnabled(true);
		} else if(eventSource.equals(fastExtractor.stopButton)) {
			FastExtractor.stopScan();
			fastExtractor.directoryField.setEnabled(true);
			fastExtractor.browseButton.setEnabled(true);
			fastExtractor.startButton.setEnabled(true);
			fastExtractor.stopButton.setEnabled(false);
			// Save is re-enabled only when there is output; with empty text it stays disabled.
			if(fastExtractor.getOutputText().length() > 0)
				fastExtractor.saveButton.setEnabled(true);
			fastExtractor.statusLabel.setText("Stopped by user");
		} else if(eventSource.equals(fastExtractor.saveButton)) {
			// The writer stays null unless the dialog is approved, and closeWriter in finally
			// swallows the exception that closing null raises.
			BufferedWriter writer = null;
			try{
				// Save files mode
				this.jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				// If user approves saving
				if(this.jFileChooser.showSaveDialog(fastExtractor) == JFileChooser.APPROVE_OPTION) {
					// Show saving status
					fastExtractor.statusLabel.setText("Please wait...");
					// Open writer object
					writer = new BufferedWriter(new FileWriter(this.jFileChooser.getSelectedFile()), 51200);
					// All output is written in one call through a 51200-character buffer and is
					// flushed when the writer is closed in finally.
					writer.write(fastExtractor.getOutputText());
					// Show confirm message
					fastExtractor.statusLabel.setText("Results saved successfully");
				}
			} catch(Exception exception) {
				// Log
				Utils.logError(exception, "004", fastExtractor);
			} finally {
				Utils.closeWriter(writer);
			}
		} 
	}
}
