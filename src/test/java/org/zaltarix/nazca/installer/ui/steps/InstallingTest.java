/*
 * Exercises the Installing step against a local PortalServer and a second HTTP server that stalls
 * on purpose. It covers a full install, skipping a download, skipping an install that ends later,
 * an empty package list, a failing package and the install-path checks. The class holds shared
 * state: the temp folder, both servers, and a log file that every package script appends its own
 * name to. Held scripts wait for a marker file named after the log plus the script name.
 * startServers runs once before all tests. Each test calls open, usually followed by install, and
 * close disposes the frame afterwards.
 */
package org.zaltarix.nazca.installer.ui.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zaltarix.nazca.installer.TestSupport.*;

import com.nazca.oa.common.JNLPConfig;
import com.nazca.oa.common.ThirdPartySoftware;
import com.nazca.portal.PortalServer;
import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zaltarix.nazca.installer.ui.InstallerContextConst;

public class InstallingTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static PortalServer portal;
    private static HttpServer slowServer;
    /**
     * Keeps the slow response open; stopServers counts it down so the waiting handler thread can
     * return.
     */
    private static final CountDownLatch releaseSlow = new CountDownLatch(1);
    /**
     * Each script appends its own name here, so a test can tell which packages really ran.
     */
    private static File log;
    private static File filesDir;

    private Installing installing;
    private JFrame frame;
    private JButton next;

    @BeforeClass
    public static void startServers() throws Exception {
        log = tmp.newFile("packages.log");
        String client = makeRepo(tmp.newFolder(), "oa.exe", "#!/bin/sh\n");
        String update = makeRepo(tmp.newFolder(), "update.exe", "#!/bin/sh\n", "conf/update.ini", "x=1\n");
        File portalDir = tmp.newFolder();
        portal = startPortal(portalDir);
        // The scripts are written to the files folder under the portal's folder, where
        // portalSoft's /files/ urls expect to find them.
        filesDir = new File(portalDir, "files");
        script("good1.sh", 0);
        script("good2.sh", 0);
        script("bad.sh", 3);
        held("held1.sh");
        held("held2.sh");
        JNLPConfig.setValue("oa.install.url", client);
        JNLPConfig.setValue("up.install.url", update);
        JNLPConfig.setValue("oa.install.help.url", "http://portal.test/nzSearchErrorCode.dhtml?errorCode=");
        slowServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slowServer.createContext("/slow.sh", ex -> {
            // The response declares 2 bytes but sends only the first, then blocks until
            // releaseSlow opens, so downloading slow.sh stalls after "#" and only a skip ends it.
            ex.sendResponseHeaders(200, 2);
            OutputStream out = ex.getResponseBody();
            out.write('#');
            out.flush();
            try {
                releaseSlow.await();
            } catch (InterruptedException e) {
                // An interrupted handler returns without sending the second byte.
                return;
            }
            out.write('\n');
            out.close();
        });
        slowServer.start();
    }

    private static void script(String name, int exit) throws Exception {
        File f = new File(filesDir, name);
        // For example, bad.sh appends "bad.sh" to the log and exits with 3.
        Files.write(f.toPath(), ("#!/bin/sh\necho " + name + " >> " + log + "\nexit " + exit + "\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A package whose install runs until release(name), or 30 s at most.
     */
    private static void held(String name) throws Exception {
        // The script checks every 0.1 s for the marker, such as packages.log.held1.sh, for up to
        // 300 rounds, then logs its name either way.
        Files.write(new File(filesDir, name).toPath(), ("#!/bin/sh\ni=0\nwhile [ ! -f " + log + "." + name
                + " ] && [ $i -lt 300 ]; do sleep 0.1; i=$((i+1)); done\necho " + name + " >> " + log + "\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void release(String name) throws Exception {
        // Creates the marker that the held script polls for.
        new File(log + "." + name).createNewFile();
    }

    @AfterClass
    public static void stopServers() {
        // Released before stopping so the blocked slow handler returns instead of waiting forever.
        releaseSlow.countDown();
        slowServer.stop(0);
        portal.stop();
    }

    @After
    public void close() throws Exception {
        // The frame field always holds the last frame opened; pathChecksFollowThePathAndTheDisk
        // disposes its first frame itself.
        onEdt(frame::dispose);
    }

    /**
     * Every package shares suffix sh and size 20, and its id doubles as its name, so rows and
     * dialogs show the file name.
     */
    private static ThirdPartySoftware soft(String id, String url) {
        ThirdPartySoftware soft = new ThirdPartySoftware();
        soft.setId(id);
        soft.setName(id);
        soft.setSuffix("sh");
        soft.setSize(20L);
        soft.setUrl(url);
        return soft;
    }

    private static ThirdPartySoftware portalSoft(String name) {
        return soft(name, "http://127.0.0.1:" + portal.getPort() + "/files/" + name);
    }

    /**
     * A null softs array puts null into the package-list context entry, while no arguments give an
     * empty list.
     */
    private void open(long clientSize, ThirdPartySoftware... softs) throws Exception {
        installing = new Installing();
        Wizard wizard = new Wizard(Arrays.<GuideStep>asList(installing, new Finish()));
        wizard.getWizardContext().setValue(InstallerContextConst.THIRD_PARTY_SOFT_LIST,
                softs == null ? null : Arrays.asList(softs));
        wizard.getWizardContext().setValue(InstallerContextConst.MAIN_CLIENT_SIZE, clientSize);
        frame = new JFrame();
        onEdt(() -> {
            frame.add(wizard.getWizardUI());
            frame.setSize(1000, 600);
            frame.setVisible(true);
        });
        next = find(frame, JButton.class, "下一步");
        JTextField location = findAll(installing, JTextField.class).get(0);
        // Waiting for the location field to show the user's home folder ensures the step has
        // finished setting up before the test edits it.
        waitFor(5000, () -> System.getProperty("user.home").equals(location.getText()));
    }

    private File install() throws Exception {
        File dir = tmp.newFolder();
        onEdt(() -> findAll(installing, JTextField.class).get(0).setText(dir.getPath()));
        // The leading space is part of the button text and must match exactly.
        click(find(installing, JButton.class, " 开始安装！"));
        waitFor(5000, () -> !rows().isEmpty());
        // The step is expected to install into a Jk2cloud folder under the chosen location.
        return new File(dir, "Jk2cloud");
    }

    private List<ThirdPartySoftwareInstallerPanel> rows() {
        return findAll(installing, ThirdPartySoftwareInstallerPanel.class);
    }

    @Test
    public void installsTheClientThenEachPackage() throws Exception {
        open(1000, portalSoft("good1.sh"), portalSoft("good2.sh"));
        File dir = install();
        // An enabled next button is the signal that the whole install has ended.
        waitFor(30000, () -> next.isEnabled());
        // Both repositories must be copied with their subfolders, and the client binary must be
        // left executable.
        assertTrue(new File(dir, "client/oa.exe").canExecute());
        assertTrue(new File(dir, "update/conf/update.ini").isFile());
        String ran = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(ran.contains("good1.sh") && ran.contains("good2.sh"));
        for (ThirdPartySoftwareInstallerPanel row : rows()) {
            find(row, JLabel.class, "安装完成");
        }
        find(installing, JLabel.class, "已完成");
        find(installing, JLabel.class, "安装完成，请点击“下一步”");
    }

    @Test
    public void skippingADownloadMovesOnAndTheSummarySaysSo() throws Exception {
        open(1000, soft("slow.sh", "http://127.0.0.1:" + slowServer.getAddress().getPort() + "/slow.sh"),
                portalSoft("good2.sh"));
        install();
        JButton skip = find(rows().get(0), JButton.class, "跳过");
        // The skip button exists before it is shown, so the test waits until the stalled download
        // actually offers it.
        waitFor(30000, () -> skip.isShowing());
        click(skip);
        waitFor(30000, () -> next.isEnabled());
        // The first row is marked skipped, the second still installs, and the summary notes a
        // partial result.
        assertTrue(rows().get(0).isSkiped());
        find(rows().get(1), JLabel.class, "安装完成");
        find(installing, JLabel.class, "已完成(部分失败或跳过)");
    }

    @Test
    public void skippingAnInstallMovesOnOnceEvenWhenItEndsLater() throws Exception {
        open(1000, portalSoft("held1.sh"), portalSoft("held2.sh"));
        install();
        waitFor(30000, () -> shows(rows().get(0), "正在安装..."));
        click(find(rows().get(0), JButton.class, "跳过"));
        // Skipping the first package moves the step on to held2.sh while held1.sh is still
        // running.
        waitFor(30000, () -> shows(rows().get(1), "正在安装..."));
        release("held1.sh");
        // held1.sh ends only after being skipped; the test waits for its log line and then a
        // further second.
        waitFor(30000, () -> new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("held1.sh"));
        Thread.sleep(1000);
        // The late end of the skipped package must not count as a second step forward, since
        // held2.sh is still waiting.
        assertFalse(next.isEnabled());
        release("held2.sh");
        waitFor(30000, () -> next.isEnabled());
        find(rows().get(1), JLabel.class, "安装完成");
    }

    @Test
    public void noPackageListInstallsTheClientAlone() throws Exception {
        // The cast passes null as the varargs array itself rather than as a single null element.
        open(1000, (ThirdPartySoftware[]) null);
        File dir = tmp.newFolder();
        // This repeats install() without waiting for rows, since none are expected when the list
        // is null.
        onEdt(() -> findAll(installing, JTextField.class).get(0).setText(dir.getPath()));
        click(find(installing, JButton.class, " 开始安装！"));
        waitFor(30000, () -> next.isEnabled());
        assertTrue(new File(dir, "Jk2cloud/client/oa.exe").canExecute());
    }

    private static boolean shows(ThirdPartySoftwareInstallerPanel row, String text) {
        return findAll(row, JLabel.class).stream().anyMatch(l -> text.equals(l.getText()));
    }

    @Test
    public void aFailingPackageShowsItsErrorAndTheRestGoOn() throws Exception {
        open(1000, portalSoft("bad.sh"), portalSoft("good1.sh"));
        install();
        // bad.sh exits with 3, and the step is expected to report this as error 10021, naming the
        // package.
        assertTrue(answerDialog(null).contains("安装“bad.sh”时出现异常（错误代码：10021）"));
        waitFor(30000, () -> next.isEnabled());
        assertTrue(rows().get(0).isFailed());
        find(rows().get(0), JLabel.class, "安装过程出现异常（错误代码：10021）");
        find(rows().get(1), JLabel.class, "安装完成");
        // The help url set in startServers with the code appended, i.e. ending in errorCode=10021.
        waitFor(10000, () -> browsed().contains("http://portal.test/nzSearchErrorCode.dhtml?errorCode=10021"));
    }

    @Test
    public void pathChecksFollowThePathAndTheDisk() throws Exception {
        open(1000);
        // One disk cell per file system root.
        assertEquals(File.listRoots().length, findAll(installing, DiskCellPanel.class).size());
        JTextField location = findAll(installing, JTextField.class).get(0);
        JButton start = find(installing, JButton.class, " 开始安装！");
        onEdt(() -> location.setText("relative/folder"));
        find(installing, JLabel.class, "您输入的安装路径不正确！");
        assertFalse(start.isEnabled());
        File existing = tmp.newFolder();
        // An existing Jk2cloud folder only triggers an overwrite warning; starting stays allowed.
        new File(existing, "Jk2cloud").mkdir();
        onEdt(() -> location.setText(existing.getPath()));
        find(installing, JLabel.class, "该文件夹已经存在，安装程序将覆盖现有文件夹内文件。");
        assertTrue(start.isEnabled());
        // The first frame is disposed here because close only disposes the last frame opened.
        onEdt(frame::dispose);

        // Long.MAX_VALUE / 8 is about 1.15e18 bytes, more than any disk holds, so the space check
        // must fail.
        open(Long.MAX_VALUE / 8);
        find(installing, JLabel.class, "安装路径所在的磁盘空间不足！");
        assertFalse(find(installing, JButton.class, " 开始安装！").isEnabled());
    }
}
