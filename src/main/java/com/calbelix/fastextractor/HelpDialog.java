/*
 * Shows an HTML help page from a URL in a modal, fixed-size dialog centred on the main window and
 * passes link events to HyperlinkHandler. Because the dialog is modal and setVisible is the last
 * call, the constructor returns only after the user closes it, and DISPOSE_ON_CLOSE then releases
 * the dialog.
 */
package com.calbelix.fastextractor;

import com.calbelix.fastextractor.ui.HyperlinkHandler;
import com.calbelix.fastextractor.ui.UiTheme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public final class HelpDialog extends JDialog {
    /** Help Dialog Constructor */
    public HelpDialog(FastExtractor parent, URL helpPage, String title, Dimension size) {
        super(parent);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setSize(size);
        this.setPreferredSize(size);
        this.setResizable(false);
        this.setLocationRelativeTo(parent);
        this.setTitle(title);

        JEditorPane browser = new JEditorPane();
        browser.setEditable(false);
        browser.setContentType("text/html");
        browser.setOpaque(true);
        browser.setMargin(new Insets(10, 15, 10, 15));
        browser.addHyperlinkListener(new HyperlinkHandler(parent));
        browser.setBackground(UiTheme.neutralBackground);
        browser.setDoubleBuffered(true);

        JScrollPane browserScrollPane = new JScrollPane(browser, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        browserScrollPane.setOpaque(false);
        browserScrollPane.setBorder(null);

        try {
            // Any exception while loading the page leaves the pane showing a fixed error message
            // instead.
            browser.setPage(helpPage);
        } catch (Exception ex) {
            browser.setText("Error: Help does not exists. E-Mail: help@support.example");
        }

        this.getContentPane().add(browserScrollPane, BorderLayout.CENTER);
        this.pack();
        this.setVisible(true);
    }
}
