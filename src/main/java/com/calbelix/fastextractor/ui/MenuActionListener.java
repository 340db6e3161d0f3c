/*
 * Routes menu item clicks, matched by reference, either to exiting the application or to opening a
 * HelpDialog built from an HTML page on the classpath, a title and a fixed size. Any exception,
 * such as one raised while building a dialog, is logged under code "006".
 */
package com.calbelix.fastextractor.ui;

import com.calbelix.fastextractor.FastExtractor;
import com.calbelix.fastextractor.HelpDialog;
import com.calbelix.fastextractor.logging.Utils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action listener.
 */
final public class MenuActionListener implements ActionListener{
	// Open a FastExtractor reference
	private FastExtractor fastExtractor;
	/**
	 * Parameter constructor of the class.
	 */
	public MenuActionListener(FastExtractor fastExtractor) {
		this.fastExtractor = fastExtractor;
	}
	/**
	 * Overriding actionPerformed() method.
	 */
	final public void actionPerformed(ActionEvent actionEvent) {
		try {
			if(actionEvent.getSource() == fastExtractor.exitItem) {
				// Garbage collection is requested, with any failure ignored, before System.exit(0)
				// ends the JVM.
				Utils.collectGarbage();
				System.exit(0);
			} else if(actionEvent.getSource() == fastExtractor.helpItem) {
				// The resource path is absolute, so it is looked up from the classpath root; the
				// dialog size here is 400 by 295.
				new HelpDialog(fastExtractor, 
						this.getClass().getResource("/res/help/help.html"), 
						"FastExtractor v1.0 Help", 
						new Dimension(400,295));
			} else if(actionEvent.getSource() == fastExtractor.aboutItem) {
				new HelpDialog(fastExtractor, 
						this.getClass().getResource("/res/help/about.html"), 
						"FastExtractor v1.0 About", 
						new Dimension(300,130));
			} else if(actionEvent.getSource() == fastExtractor.aboutUsItem) {
				new HelpDialog(fastExtractor, 
						this.getClass().getResource("/res/help/about_us.html"), 
						"FastExtractor v1.0 About us", 
						new Dimension(400,200));
			}
		} catch (Exception exception) {
			// Log
			Utils.logError(exception, "006", fastExtractor);
		}
	}
}
