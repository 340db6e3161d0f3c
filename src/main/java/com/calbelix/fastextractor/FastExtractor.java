/*
 * Builds the main window from absolutely positioned components and holds the scan state shared
 * with the worker threads. The constructor builds the menu first, then the top panel with path
 * field, counters and start, stop and save buttons, the scrolling output area and the status bar,
 * and finally shows the frame. startScan clears the output, sets the static state to 1 and starts
 * a ProgressTicker and an EmailScanner thread; both poll getScanState and end once stopScan or
 * completeScan changes it. Those threads write to the window through the public setters, appendLog
 * and statusLabel.
 */
package com.calbelix.fastextractor;

import com.calbelix.fastextractor.logging.Utils;
import com.calbelix.fastextractor.ui.MainActionListener;
import com.calbelix.fastextractor.ui.MenuActionListener;
import com.calbelix.fastextractor.ui.MenuHoverListener;
import com.calbelix.fastextractor.ui.PathFieldListener;
import com.calbelix.fastextractor.ui.UiTheme;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.DefaultCaret;

public class FastExtractor extends JFrame {
    private JPanel topPanel;
    private JPanel bottomPanel;
    private JScrollPane scrollPane;

    /**
     * Public so EmailScanner can write the current file and listing progress straight into the
     * status bar.
     */
    public JLabel statusLabel;
    private JLabel errorIcon;

    /**
     * EmailScanner reads its text as the root directory of a scan.
     */
    public JTextField directoryField;

    public JButton browseButton;
    public JButton startButton;
    public JButton stopButton;
    public JButton saveButton;

    private JLabel totalFilesLabel;
    private JLabel scannedFilesLabel;
    private JLabel foundMailLabel;
    private JLabel uniqueMailLabel;
    private JLabel startTimeLabel;
    private JLabel durationLabel;

    private JTextArea outputArea;

    private JMenuBar menuBar;
    private JMenu fileMenu;
    private JMenu helpMenu;
    public JMenuItem exitItem;
    public JMenuItem helpItem;
    public JMenuItem aboutItem;
    public JMenuItem aboutUsItem;

    /**
     * Field initialisers run before the constructor body, so these listeners already exist when
     * initMenu and the button setup attach them.
     */
    private MainActionListener buttonListener = new MainActionListener(this);
    private MenuActionListener menuListener = new MenuActionListener(this);
    private MenuHoverListener mouseListener = new MenuHoverListener();

    /**
     * Static, so worker threads read it through getScanState without holding the frame; startScan,
     * stopScan and completeScan are its only writers.
     */
    private static int state = 0; //0: Ready, 1: Scanning, 2: Stopped, 3: Finished.
    /**
     * Replaced by startScan; until then durations would be measured from class loading.
     */
    private static long startTime = System.currentTimeMillis();

    /** Start main form */
    public static void main(String[] args) {
        // Errors while building the window are logged with code 001 and a null form, because no
        // window exists to show them.
        try {
            new FastExtractor();
        } catch (Exception ex) {
            Utils.logError(ex, "001", null);
        }
    }

    /** FastExtractor class constructor */
    public FastExtractor() {
        // menuBar is created here and must exist before setJMenuBar below, or the frame would get
        // a null menu bar.
        initMenu(); //First !!!

        // Three icon sizes let the platform choose the closest fit for each place it shows the
        // window icon.
        ArrayList<Image> images = new ArrayList<Image>();

        Image ico16 = new ImageIcon(this.getClass().getResource("/res/images/icon16x16.png")).getImage();
        images.add(ico16);

        Image ico32 = new ImageIcon(this.getClass().getResource("/res/images/icon32x32.png")).getImage();
        images.add(ico32);

        Image ico64 = new ImageIcon(this.getClass().getResource("/res/images/icon64x64.png")).getImage();
        images.add(ico64);

        this.setIconImages(images);

        this.setSize(UiTheme.defaultSize);
        // Setting the preferred size too makes pack keep the default size instead of shrinking to
        // the still empty content.
        this.setPreferredSize(UiTheme.defaultSize);

        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.setTitle("FastExtractor v1.0");
        this.setFont(UiTheme.baseFont);
        this.setResizable(false);
        // Null centres the frame on the screen; the size is already fixed at this point.
        this.setLocationRelativeTo(null);
        this.setJMenuBar(menuBar);

        // With a null layout every component below is placed by setBounds, using content pane
        // sizes that pack computes on the next line.
        this.setLayout(null);
        // Must precede the setBounds calls that read the content pane width and height, which are
        // only known after pack.
        this.pack();

        // UIManager entries are global, so every tooltip in the application, the error icon's
        // included, gets this styling.
        UIManager.put("ToolTip.border", UiTheme.accentPaddedBorder);
        UIManager.put("ToolTip.foreground", UiTheme.textColor);
        UIManager.put("ToolTip.background", UiTheme.noteBackground);
        UIManager.put("ToolTip.font", UiTheme.smallFont);

        outputArea = new JTextArea();
        outputArea.setDoubleBuffered(true);
        outputArea.setFont(UiTheme.baseFont);
        outputArea.setForeground(UiTheme.darkTextColor);
        outputArea.setBackground(UiTheme.neutralBackground);
        outputArea.setOpaque(true);
        outputArea.setMargin(new Insets(3, 5, 3, 5));
        outputArea.setEditable(false);

        // ALWAYS_UPDATE moves the caret even when append is called off the event thread, so the
        // area follows each address EmailScanner adds.
        DefaultCaret caret = (DefaultCaret) outputArea.getCaret();
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        statusLabel = new JLabel("Select a directory and press start button...");
        statusLabel.setFont(UiTheme.baseFont);
        statusLabel.setForeground(UiTheme.darkTextColor);
        // Spans the content width minus 30 pixels, leaving room for the 16-pixel error icon placed
        // 20 pixels from the right edge.
        statusLabel.setBounds(5, 1, this.getContentPane().getWidth() - 30, 18);

        errorIcon = new JLabel(new ImageIcon(this.getClass().getResource("/res/images/error.png")));
        errorIcon.setBounds(this.getContentPane().getWidth() - 20, 2, 16, 16);
        // Stays hidden until showError; startScan hides it again.
        errorIcon.setVisible(false);

        JLabel caption = new JLabel("Directory Path");
        caption.setBounds(8, 10, 70, 20);
        caption.setFont(UiTheme.baseFont);

        directoryField = new JTextField();
        directoryField.setBounds(85, 10, 378, 20);
        directoryField.setFont(UiTheme.baseFont);
        directoryField.setBorder(UiTheme.framedPaddingBorder);
        directoryField.setForeground(Color.GRAY);
        directoryField.getDocument().addDocumentListener(new PathFieldListener(this));

        JLabel totalFileCap = new JLabel("Total File:");
        totalFileCap.setBounds(8, 35, 70, 18);
        totalFileCap.setFont(UiTheme.baseFont);
        totalFileCap.setHorizontalAlignment(SwingConstants.RIGHT);

        // The counters start at 0 and are replaced by the setters below with plain digits.
        totalFilesLabel = new JLabel("0");
        totalFilesLabel.setBounds(80, 35, 70, 18);
        totalFilesLabel.setFont(UiTheme.baseFont);
        totalFilesLabel.setHorizontalAlignment(SwingConstants.LEFT);

        JLabel scannedFileCap = new JLabel("Scanned File:");
        scannedFileCap.setBounds(8, 53, 70, 18);
        scannedFileCap.setFont(UiTheme.baseFont);
        scannedFileCap.setHorizontalAlignment(SwingConstants.RIGHT);

        scannedFilesLabel = new JLabel("0");
        scannedFilesLabel.setBounds(80, 53, 70, 18);
        scannedFilesLabel.setFont(UiTheme.baseFont);
        scannedFilesLabel.setHorizontalAlignment(SwingConstants.LEFT);

        JLabel foundMailCap = new JLabel("Founded Mail:");
        foundMailCap.setBounds(155, 35, 70, 18);
        foundMailCap.setFont(UiTheme.baseFont);
        foundMailCap.setHorizontalAlignment(SwingConstants.RIGHT);

        foundMailLabel = new JLabel("0");
        foundMailLabel.setBounds(227, 35, 70, 18);
        foundMailLabel.setFont(UiTheme.baseFont);
        foundMailLabel.setHorizontalAlignment(SwingConstants.LEFT);

        JLabel uniqueMailCap = new JLabel("Unique Mail:");
        uniqueMailCap.setBounds(155, 53, 70, 18);
        uniqueMailCap.setFont(UiTheme.baseFont);
        uniqueMailCap.setHorizontalAlignment(SwingConstants.RIGHT);

        uniqueMailLabel = new JLabel("0");
        uniqueMailLabel.setBounds(227, 53, 70, 18);
        uniqueMailLabel.setFont(UiTheme.baseFont);
        uniqueMailLabel.setHorizontalAlignment(SwingConstants.LEFT);

        JLabel startTimeCap = new JLabel("Start time:");
        startTimeCap.setBounds(302, 35, 60, 18);
        startTimeCap.setFont(UiTheme.baseFont);
        startTimeCap.setHorizontalAlignment(SwingConstants.RIGHT);

        startTimeLabel = new JLabel();
        startTimeLabel.setBounds(364, 35, 120, 18);
        startTimeLabel.setFont(UiTheme.baseFont);
        startTimeLabel.setHorizontalAlignment(SwingConstants.LEFT);

        JLabel durationCap = new JLabel("Duration:");
        durationCap.setBounds(302, 53, 60, 18);
        durationCap.setFont(UiTheme.baseFont);
        durationCap.setHorizontalAlignment(SwingConstants.RIGHT);

        durationLabel = new JLabel();
        durationLabel.setBounds(364, 53, 120, 18);
        durationLabel.setFont(UiTheme.baseFont);
        durationLabel.setHorizontalAlignment(SwingConstants.LEFT);

        browseButton = new JButton(new ImageIcon(this.getClass().getResource("/res/images/browse.png")));
        browseButton.setBounds(468, 10, 20, 20);
        browseButton.setFont(UiTheme.baseFont);
        browseButton.setFocusable(false);
        browseButton.setBorder(null);
        browseButton.setBackground(UiTheme.toolbarBackground);
        browseButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        browseButton.setToolTipText("Browse...");
        browseButton.addActionListener(buttonListener);

        startButton = new JButton(new ImageIcon(this.getClass().getResource("/res/images/start.png")));
        startButton.setRolloverIcon(new ImageIcon(this.getClass().getResource("/res/images/start_blue.png")));
        startButton.setBounds(8, 75, 20, 20);
        startButton.setFont(UiTheme.baseFont);
        startButton.setFocusable(false);
        startButton.setBorder(null);
        startButton.setBackground(UiTheme.toolbarBackground);
        startButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        startButton.setToolTipText("Start scanning the selected directory");
        // Start, stop and save begin disabled; completeScan enables start, disables stop and
        // enables save only when output exists.
        startButton.setEnabled(false);
        startButton.addActionListener(buttonListener);

        stopButton = new JButton(new ImageIcon(this.getClass().getResource("/res/images/stop.png")));
        stopButton.setRolloverIcon(new ImageIcon(this.getClass().getResource("/res/images/stop_blue.png")));
        stopButton.setBounds(30, 75, 20, 20);
        stopButton.setFont(UiTheme.baseFont);
        stopButton.setFocusable(false);
        stopButton.setBorder(null);
        stopButton.setBackground(UiTheme.toolbarBackground);
        stopButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        stopButton.setToolTipText("Stop scan");
        stopButton.setEnabled(false);
        stopButton.addActionListener(buttonListener);

        saveButton = new JButton(new ImageIcon(this.getClass().getResource("/res/images/save.png")));
        saveButton.setBounds(52, 75, 20, 20);
        saveButton.setFont(UiTheme.baseFont);
        saveButton.setFocusable(false);
        saveButton.setBorder(null);
        saveButton.setBackground(UiTheme.toolbarBackground);
        saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        saveButton.setToolTipText("Save email addresses to file");
        saveButton.setEnabled(false);
        saveButton.addActionListener(buttonListener);

        topPanel = new JPanel(null);
        scrollPane = new JScrollPane(outputArea);
        bottomPanel = new JPanel(null);

        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setWheelScrollingEnabled(true);
        scrollPane.setDoubleBuffered(true);
        // The content height is split into a 100-pixel top panel, the output area and a 20-pixel
        // status bar; for a 400-pixel-high pane the output is 400 - 120 = 280 pixels tall, from y
        // 100 to 380.
        topPanel.setBounds(0, 0, this.getContentPane().getWidth(), 100);
        scrollPane.setBounds(0, 100, this.getContentPane().getWidth(), this.getContentPane().getHeight() - 120);
        bottomPanel.setBounds(0, this.getContentPane().getHeight() - 20, this.getContentPane().getWidth(), 20);

        topPanel.setBorder(UiTheme.sideBorder);
        scrollPane.setBorder(UiTheme.horizontalSeparatorBorder);
        bottomPanel.setBorder(UiTheme.sideBorder);

        topPanel.setBackground(UiTheme.toolbarBackground);
        scrollPane.setBackground(UiTheme.panelBackground);
        bottomPanel.setBackground(UiTheme.toolbarBackground);

        topPanel.add(caption);
        topPanel.add(directoryField);
        topPanel.add(browseButton);
        topPanel.add(totalFileCap);
        topPanel.add(totalFilesLabel);
        topPanel.add(scannedFileCap);
        topPanel.add(scannedFilesLabel);
        topPanel.add(foundMailCap);
        topPanel.add(foundMailLabel);
        topPanel.add(uniqueMailCap);
        topPanel.add(uniqueMailLabel);
        topPanel.add(startTimeCap);
        topPanel.add(startTimeLabel);
        topPanel.add(durationCap);
        topPanel.add(durationLabel);
        topPanel.add(startButton);
        topPanel.add(stopButton);
        topPanel.add(saveButton);

        bottomPanel.add(statusLabel);
        bottomPanel.add(errorIcon);

        this.getContentPane().add(topPanel);
        this.getContentPane().add(scrollPane);
        this.getContentPane().add(bottomPanel);

        // Shown only after every component has been added.
        this.setVisible(true);
    }

    /** Init menu */
    private void initMenu() {
        exitItem = new JMenuItem("Exit");
        helpItem = new JMenuItem("Help");
        aboutItem = new JMenuItem("About FastExtractor");
        aboutUsItem = new JMenuItem("About Us");

        // Alt+F4 triggers Exit and F1 triggers Help; the false argument fires the action on key
        // press, not release.
        exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.ALT_MASK, false));
        helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));

        fileMenu = new JMenu("File");
        helpMenu = new JMenu("Help");

        fileMenu.setMnemonic('F');
        fileMenu.setOpaque(true);
        fileMenu.add(exitItem);
        helpMenu.setMnemonic('H');
        helpMenu.setOpaque(true);
        helpMenu.add(helpItem);
        helpMenu.add(aboutItem);
        helpMenu.addSeparator();
        helpMenu.add(aboutUsItem);

        menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(helpMenu);
        menuBar.setBackground(UiTheme.menuBackground);

        // Gives every menu the same font, colours, borders and hover listener, and every item the
        // shared action listener, so menus added above need no setup of their own.
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            JMenu currentMenu = menuBar.getMenu(i);
            currentMenu.setFont(UiTheme.baseFont);
            currentMenu.setBackground(UiTheme.menuBackground);
            currentMenu.setBorder(UiTheme.menuExitBorder);
            currentMenu.getPopupMenu().setBackground(UiTheme.lightPanelColor);
            currentMenu.getPopupMenu().setBorder(UiTheme.blackLineBorder);
            currentMenu.addMouseListener(mouseListener);

            for (int j = 0; j < currentMenu.getItemCount(); j++) {
                // getItem returns null for the separator in the Help menu, so it is skipped.
                if (currentMenu.getItem(j) != null) {
                    JMenuItem currentItem = currentMenu.getItem(j);
                    currentItem.addActionListener(menuListener);
                    currentItem.setFont(UiTheme.baseFont);
                    currentItem.setBackground(UiTheme.lightPanelColor);
                }
            }
        }
    }

    /** Start scan all directory */
    public final void startScan() {
        // Set before the threads start, because both of their loops exit at once unless the state
        // is already 1.
        state = 1;
        errorIcon.setVisible(false);
        statusLabel.setText("Scan started...");
        startTimeLabel.setText(Utils.timestamp());
        // Reset here so updateDuration measures from this scan rather than an earlier one.
        startTime = System.currentTimeMillis();

        // Clears the addresses of any earlier scan before new ones are appended.
        outputArea.setText("");

        // The ticker and the scanner run on separate threads and share nothing but this frame and
        // the static state.
        new Thread(new ProgressTicker(this)).start();
        new Thread(new EmailScanner(this)).start();
    }

    /** Stop scan directory */
    public static void stopScan() {
        // Only changes the flag; the threads notice it at their next check, and the later
        // completeScan call then does nothing because the state is no longer 1.
        state = 2;
    }

    /** Complete Scan All Directory */
    public final void completeScan() {
        // After a stop the state is 2, so buttons and status stay as they are and the state does
        // not become 3.
        if (state == 1) {
            state = 3;
            startButton.setEnabled(true);
            stopButton.setEnabled(false);

            // Save is offered only when at least one address was appended.
            if (outputArea.getText().length() > 0) {
                saveButton.setEnabled(true);
            }

            directoryField.setEnabled(true);
            browseButton.setEnabled(true);

            statusLabel.setText("Successfully completed");
        }
    }

    /** Get scan state (0: Ready, 1: Scanning, 2: Stopped, 3: Finished.) */
    public static int getScanState() {
        return state;
    }

    /** Append Log */
    public final void appendLog(String logItem) {
        // Each address gets its own line ending in CRLF whatever the platform.
        outputArea.append(logItem);
        outputArea.append("\r\n");
    }

    /** Get output text */
    public final String getOutputText() {
        // Returns every appended address, one per line, in the order found.
        return outputArea.getText();
    }

    /** Set Total Files */
    public final void setTotalFiles(int value) {
        // String.valueOf writes plain digits with no grouping, so 12345 shows as '12345'.
        totalFilesLabel.setText(String.valueOf(value));
    }

    /** Set Scanned Files */
    public final void setScannedFiles(int value) {
        scannedFilesLabel.setText(String.valueOf(value));
    }

    /** Set Founded Mails */
    public final void setFoundMails(int value) {
        foundMailLabel.setText(String.valueOf(value));
    }

    /** Set Unique Mails */
    public final void setUniqueMails(int value) {
        uniqueMailLabel.setText(String.valueOf(value));
    }

    /** Update Duration */
    public final void updateDuration() {
        // Measured from the startTime that startScan set.
        durationLabel.setText(Utils.formatElapsed(startTime));
    }

    /** Show Error */
    public final void showError(String errorMessage) {
        // A null message falls back to a generic tooltip; the icon shows either way until the next
        // startScan hides it.
        if (errorMessage != null) {
            errorIcon.setToolTipText(errorMessage);
        } else {
            errorIcon.setToolTipText("Error occurred!");
        }

        errorIcon.setVisible(true);
    }
}
