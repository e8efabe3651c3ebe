/*
 * Helpers for the installer's UI tests. makeRepo writes files into a local SVN repository, and
 * startPortal runs a PortalServer from a package list in a folder. The Swing helpers run actions
 * on the event thread, poll conditions from the test thread, find components by type and text
 * anywhere in a tree, and answer option-pane dialogs. browsed reads the log named by the
 * BROWSED_LOG environment variable.
 */
package org.zaltarix.nazca.installer;

import static org.junit.Assert.fail;

import com.nazca.portal.PortalServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

/**
 * Sample servers for the tests (a file:// SVN repo and an in-process portal stand-in) and Swing
 * helpers that find, click and wait as a user would.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * A file:// repo holding the given files: name, content, name, content...
     */
    public static String makeRepo(File dir, String... files) throws Exception {
        FSRepositoryFactory.setup();
        File src = new File(dir, "src");
        // Names and contents alternate. For example, ("a.sh", "x", "b/c.txt", "y") writes src/a.sh
        // and src/b/c.txt, and an odd count fails on files[i + 1].
        for (int i = 0; i < files.length; i += 2) {
            File f = new File(src, files[i]);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
            // Every file is marked executable before the import.
            f.setExecutable(true);
        }
        SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
        SVNClientManager mgr = SVNClientManager.newInstance();
        mgr.getCommitClient().doImport(src, url, "sample", null, false, true, SVNDepth.INFINITY);
        mgr.dispose();
        return url.toString();
    }

    /**
     * A started portal stand-in listing the given package lines, serving files from dir/files.
     */
    public static PortalServer startPortal(File dir, String... packageLines) throws Exception {
        File list = new File(dir, "packages.txt");
        Files.write(list.toPath(), Arrays.asList(packageLines), StandardCharsets.UTF_8);
        new File(dir, "files").mkdirs();
        // Port 0 here; tests read the actual port back through getPort. Feedback lands in
        // dir/feedback.txt.
        PortalServer portal = new PortalServer(0, list, new File(dir, "files"), new File(dir, "feedback.txt"));
        portal.start();
        return portal;
    }

    public static void onEdt(Runnable r) throws Exception {
        // Blocks until r has run on the event thread; calling it from that thread throws an Error.
        SwingUtilities.invokeAndWait(r);
    }

    public static void click(final AbstractButton b) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Returns only after the click's handlers finish, so a button that opens a modal
                // dialog needs clickLater instead.
                b.doClick();
            }
        });
    }

    /**
     * Clicks without waiting, for a button that opens a modal dialog.
     */
    public static void clickLater(final AbstractButton b) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    public static void waitFor(long millis, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms on the calling thread and fails the test once the deadline passes with
        // the condition still false.
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(50);
        }
    }

    /**
     * Depth first, with each parent before its descendants; root itself is never included.
     */
    public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    /**
     * The button or label under root whose text is text.
     */
    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (T c : findAll(root, type)) {
            // The first match in tree order wins. Any type that is not a button is cast to JLabel,
            // so only button or label types work here.
            String t = c instanceof AbstractButton ? ((AbstractButton) c).getText() : ((JLabel) c).getText();
            if (text.equals(t)) {
                return c;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " " + text);
    }

    /**
     * Waits for a dialog, answers it with the named button (null: its only one) and returns its
     * message.
     */
    public static String answerDialog(String answer) throws Exception {
        // A one-element array, so the anonymous Callable can hand the pane back out.
        final JOptionPane[] pane = new JOptionPane[1];
        waitFor(10000, new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        // Takes the first showing dialog and the first option pane inside it.
                        pane[0] = findAll((JDialog) w, JOptionPane.class).get(0);
                        return true;
                    }
                }
                return false;
            }
        });
        // A null answer clicks the first button found in the pane.
        click(answer == null ? findAll(pane[0], AbstractButton.class).get(0) : find(pane[0], AbstractButton.class, answer));
        return String.valueOf(pane[0].getMessage());
    }

    public static String browsed() throws Exception {
        File log = new File(System.getenv("BROWSED_LOG"));
        // If the log file is not there yet, the result is empty text, so waitFor keeps polling.
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }
}
