package com.calbelix.fastextractor.ui;

import com.calbelix.fastextractor.FastExtractor;

import java.io.File;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Path field document listener of the application
 */
final public class PathFieldListener implements DocumentListener{
	// Open a JFrame reference
	private FastExtractor fastExtractor;
	// Parameter constructor
	public PathFieldListener(FastExtractor jFrame) {
		this.fastExtractor = jFrame;
	}
	/**
	 * Overriding insertUpdate() method
	 */
	final public void insertUpdate(DocumentEvent documentEvent) {
		// Every text edit revalidates, so the start button always reflects the current path.
		this.validatePath();
	}
	/**
	 * Overriding removeUpdate() method 
	 */
	final public void removeUpdate(DocumentEvent documentEvent) {
		this.validatePath();
	}
	/**
	 * Overriding changedUpdate() method 
	 */
	final public void changedUpdate(DocumentEvent documentEvent) {
		this.validatePath();
	}
	/**
	 * For validating the path
	 */
	private void validatePath() {
		// Start is enabled only when the text names an existing directory. Empty text or a path to
		// a file disables it.
		File file = new File(fastExtractor.directoryField.getText());
		if(file.exists() && file.isDirectory()) {
			fastExtractor.startButton.setEnabled(true);
			fastExtractor.statusLabel.setText("Press start button");
		} else {
			fastExtractor.startButton.setEnabled(false);
			fastExtractor.statusLabel.setText("Invalid directory selected");
		}
	}
}
