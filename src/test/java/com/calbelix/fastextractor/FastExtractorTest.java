/*
 * Tests the main window by driving its Swing components and waiting for visible results instead of
 * calling scan logic directly. Each test gets a fresh FastExtractor from openWindow, and
 * closeWindows disposes every open window afterwards. User actions (typing, clicking, approving a
 * file chooser) run on the event dispatch thread through the helpers. The test thread then polls
 * with waitFor or waitUntil for up to ten seconds. Components inside windows and dialogs are
 * located by a depth-first search of the container tree.
 */
package com.calbelix.fastextractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.calbelix.fastextractor.logging.Utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Element;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the main window as main() builds it. */
public class FastExtractorTest {
    /**
     * Each test gets its own root folder, which JUnit deletes after the test, so scans and saves
     * never see files from other tests.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private FastExtractor form;

    @Before
    public void openWindow() {
        form = new FastExtractor();
    }

    @After
    public void closeWindows() throws Exception {
        // invokeAndWait makes disposal finish before the next test starts, and disposing dialogs
        // too keeps showingDialog from returning a leftover one.
        SwingUtilities.invokeAndWait(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
        });
    }

    @Test
    public void scanFindsEachUniqueAddressOnceInLowerCase() throws Exception {
        File dir = temp.newFolder("mails");
        // The lines mix plain, "[at]", "[@]" and spaced forms with mixed case; the expected list
        // shows each reduced to a plain lower-case address.
        write(new File(dir, "a.txt"), "Plain John.Doe@Example.com here\nbob [at] host.org\ncat [@] dog.io\nno address\n");
        // A subfolder checks that the scan recurses, and the upper-case repeat of an address from
        // a.txt must not give a second line.
        write(new File(temp.newFolder("mails", "sub"), "b.txt"),
                "ann @ site.net, eve@ mail.com\nmax @web.de\nJOHN.DOE@EXAMPLE.COM again\nsales@my-shop.co-op.com\n");

        scan(dir);

        // Output lines are split on "\r\n" and sorted, so the order in which files are scanned
        // does not matter.
        List<String> found = new ArrayList<String>(Arrays.asList(form.getOutputText().trim().split("\r\n")));
        Collections.sort(found);
        assertEquals(Arrays.asList("ann@site.net", "bob@host.org", "cat@dog.io", "eve@mail.com", "john.doe@example.com",
                "max@web.de", "sales@my-shop.co-op.com"), found);
        assertTrue(form.saveButton.isEnabled());
    }

    @Test
    public void pathFieldEnablesStartOnlyForAnExistingFolder() throws Exception {
        type(temp.getRoot().getAbsolutePath());
        assertTrue(form.startButton.isEnabled());
        assertEquals("Press start button", form.statusLabel.getText());

        type(new File(temp.getRoot(), "missing").getAbsolutePath());
        assertFalse(form.startButton.isEnabled());
        assertEquals("Invalid directory selected", form.statusLabel.getText());
    }

    @Test
    public void browseFillsTheFieldWithTheChosenFolder() throws Exception {
        File dir = temp.newFolder("chosen");
        choose(form.browseButton, dir);
        waitUntil(() -> dir.getAbsolutePath().equals(form.directoryField.getText()));
    }

    @Test
    public void stopEndsARunningScan() throws Exception {
        File dir = temp.newFolder("big");
        StringBuilder filler = new StringBuilder();
        // 5000 lines in each of 100 files give a scan that lasts long enough to press stop while
        // it runs.
        for (int i = 0; i < 5000; i++) {
            filler.append("nothing to find @ here, line ").append(i).append('\n');
        }
        for (int i = 0; i < 100; i++) {
            write(new File(dir, "file" + i + ".txt"), filler.toString());
        }
        // The listener records every text the label takes, so a status that is quickly overwritten
        // between polls is still seen; the list is synchronized because the listener runs on
        // whichever thread sets the text.
        List<String> statuses = Collections.synchronizedList(new ArrayList<String>());
        form.statusLabel.addPropertyChangeListener("text", e -> statuses.add((String) e.getNewValue()));

        type(dir.getAbsolutePath());
        click(form.startButton);
        waitUntil(() -> form.statusLabel.getText().startsWith("Scanning:"));
        click(form.stopButton);
        // Waits until no thread has an EmailScanner frame on its stack, so the assertions see the
        // final state.
        waitUntil(() -> !scannerRunning());

        assertTrue(statuses.contains("Stopped by user"));
        assertFalse(statuses.contains("Successfully completed"));
        assertTrue(form.directoryField.isEnabled() && form.browseButton.isEnabled() && form.startButton.isEnabled());
        assertFalse(form.stopButton.isEnabled());
    }

    @Test
    public void saveWritesTheOutputToTheChosenFile() throws Exception {
        File dir = temp.newFolder("mails");
        write(new File(dir, "a.txt"), "one@example.com two@example.org\n");
        scan(dir);

        File out = new File(temp.getRoot(), "out.txt");
        choose(form.saveButton, out);
        // Polls because the file may appear or be filled after the chooser closes; it passes once
        // the file holds exactly the output text.
        waitUntil(() -> out.exists() && form.getOutputText().equals(read(out)));
        assertEquals("Results saved successfully", form.statusLabel.getText());
    }

    @Test
    public void failedSaveIsLoggedAndShownByTheErrorIcon() throws Exception {
        File dir = temp.newFolder("mails");
        write(new File(dir, "a.txt"), "one@example.com\n");
        scan(dir);
        // The log path is relative to the working directory, and its length before the save marks
        // where new entries begin.
        File log = new File("ErrorLog.log");
        long logged = log.length();

        // Choosing the folder itself as the target file makes the write fail.
        choose(form.saveButton, dir);
        waitUntil(() -> log.length() > logged);
        // Only text appended by this save is checked, so older entries in the shared log cannot
        // satisfy the test.
        assertTrue(read(log).substring((int) logged).contains("[004]"));
        // The error icon is found as the visible label that has a tooltip.
        JLabel icon = find(form, JLabel.class, label -> label.isVisible() && label.getToolTipText() != null);
        assertEquals("See error log: " + log.getAbsolutePath(), icon.getToolTipText());
    }

    @Test
    public void helpMenuItemsOpenTheirOwnPages() throws Exception {
        // Each row holds the menu item, the title suffix, and text that must appear on its page.
        Object[][] items = { { form.helpItem, "Help", "Using FastExtractor" },
                { form.aboutItem, "About", "Finds every e-mail address" },
                { form.aboutUsItem, "About us", "made by Calbelix" } };
        for (Object[] item : items) {
            JDialog dialog = openHelp((AbstractButton) item[0], (String) item[2]);
            assertEquals("FastExtractor v1.0 " + item[1], dialog.getTitle());
            // The dialog is disposed before the next item so showingDialog cannot return it again.
            SwingUtilities.invokeAndWait(dialog::dispose);
        }
    }

    @Test
    public void hoverRestylesTheLinkAndBack() throws Exception {
        JEditorPane page = find(openHelp(form.helpItem, "help@support.example"), JEditorPane.class, pane -> true);
        HTMLDocument doc = (HTMLDocument) page.getDocument();
        Element link = doc.getCharacterElement(0);
        // Steps through offsets until the character element carries an A tag attribute, giving the
        // first link in the page.
        for (int offset = 0; link.getAttributes().getAttribute(HTML.Tag.A) == null; offset++) {
            link = doc.getCharacterElement(offset);
        }
        Object hover = doc.getStyleSheet().getStyle("a:hover").getAttribute(CSS.Attribute.COLOR);
        Object plain = doc.getStyleSheet().getStyle("a").getAttribute(CSS.Attribute.COLOR);
        // The two colours must differ, or the hover checks below could not tell the states apart.
        assertNotEquals(String.valueOf(plain), String.valueOf(hover));

        // Fires the event with the link element as source element, which is what a real mouse move
        // over the link reports.
        fireLink(page, link, HyperlinkEvent.EventType.ENTERED);
        assertEquals(String.valueOf(hover), colorAt(doc, link.getStartOffset()));
        fireLink(page, link, HyperlinkEvent.EventType.EXITED);
        assertEquals(String.valueOf(plain), colorAt(doc, link.getStartOffset()));
    }

    @Test
    public void elapsedTimeIsFormattedWithAndWithoutDays() {
        // 1 h 2 min 3 s is 3,723,000 ms, so a start time that far back formats as "01:02:03".
        long time = ((1 * 60 + 2) * 60 + 3) * 1000L;
        assertEquals("01:02:03", Utils.formatElapsed(System.currentTimeMillis() - time));
        // Another 86,400,000 ms adds one whole day, shown as the "01Day " prefix.
        assertEquals("01Day 01:02:03", Utils.formatElapsed(System.currentTimeMillis() - time - 24 * 3600 * 1000L));
    }

    private void scan(File dir) throws Exception {
        type(dir.getAbsolutePath());
        click(form.startButton);
        waitUntil(() -> "Successfully completed".equals(form.statusLabel.getText()));
    }

    /** Types a path into the directory field, on the event thread as the user does. */
    private void type(String path) throws Exception {
        SwingUtilities.invokeAndWait(() -> form.directoryField.setText(path));
    }

    private static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Presses a button that opens the file chooser, then approves the given file in it. */
    private static void choose(AbstractButton button, File file) throws Exception {
        // invokeLater, not invokeAndWait, so the test thread is not held while the click's dialog
        // is open and can find and approve the chooser.
        SwingUtilities.invokeLater(button::doClick);
        // find returns null while no dialog is showing, so the poll keeps trying.
        JFileChooser chooser = waitFor(() -> find(showingDialog(), JFileChooser.class, c -> true));
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    private static JDialog openHelp(AbstractButton item, String text) throws Exception {
        SwingUtilities.invokeLater(item::doClick);
        HelpDialog dialog = waitFor(() -> (HelpDialog) showingDialog());
        JEditorPane page = find(dialog, JEditorPane.class, pane -> true);
        // Waits until the given text is in the document, so tests act on a page whose content is
        // in place.
        waitUntil(() -> page.getDocument().getText(0, page.getDocument().getLength()).contains(text));
        return dialog;
    }

    private static void fireLink(JEditorPane page, Element link, HyperlinkEvent.EventType type) throws Exception {
        // URL and description are null; the element alone identifies the link.
        SwingUtilities.invokeAndWait(() -> page.fireHyperlinkUpdate(new HyperlinkEvent(page, type, null, null, link)));
    }

    private static String colorAt(HTMLDocument doc, int offset) {
        // String.valueOf turns a missing colour into "null", matching how the test converts the
        // stylesheet values.
        return String.valueOf(doc.getCharacterElement(offset).getAttributes().getAttribute(CSS.Attribute.COLOR));
    }

    private static JDialog showingDialog() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    private static boolean scannerRunning() {
        // A thread counts as scanning if any frame of its current stack belongs to EmailScanner.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(EmailScanner.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches children depth first in component order and returns the first match, or null when
     * none or when root is null.
     */
    private static <T> T find(Container root, Class<T> type, Predicate<T> match) {
        if (root == null) {
            return null;
        }
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && match.test(type.cast(child))) {
                return type.cast(child);
            }
            // Descends into nested containers before moving to the next sibling.
            T found = child instanceof Container ? find((Container) child, type, match) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // False becomes null so waitFor keeps polling; an exception thrown by the condition ends
        // the wait at once.
        waitFor(() -> condition.call() ? Boolean.TRUE : null);
    }

    private static <T> T waitFor(Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // Retries every 5 ms until the ten-second deadline set above.
        for (T result; System.currentTimeMillis() < deadline; Thread.sleep(5)) {
            if ((result = value.call()) != null) {
                return result;
            }
        }
        throw new AssertionError("timed out");
    }

    private static void write(File file, String text) throws Exception {
        // Both write and read use UTF-8, so read returns exactly the text that was written.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
