/*
 * Tests the feedback frame against a PortalServer that is started fresh in a temporary folder for
 * each test, with the RPC URL pointed at its port. The frame is opened on the event thread and
 * disposed after each test. One test checks that a sent form is recorded and confirmed, one that
 * blank content is refused with a red note, and one that an unreachable address shows the failure
 * text.
 */
package org.zaltarix.nazca.installer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zaltarix.nazca.installer.TestSupport.*;

import com.nazca.oa.common.JNLPConfig;
import com.nazca.portal.PortalServer;

import java.awt.Color;
import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InstallerFeedBackFrameTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PortalServer portal;
    private File recorded;
    private InstallerFeedBackFrame frame;

    @Before
    public void open() throws Exception {
        File dir = tmp.newFolder();
        // No package lines are needed, and startPortal records feedback in dir/feedback.txt, which
        // this test reads.
        portal = startPortal(dir);
        recorded = new File(dir, "feedback.txt");
        // The third test replaces this after the frame is open and still expects a failure, so the
        // frame reads the URL when it sends.
        JNLPConfig.setValue("oa.portal.rpc.url", "http://127.0.0.1:" + portal.getPort() + "/rpc");
        onEdt(() -> {
            frame = new InstallerFeedBackFrame();
            frame.setVisible(true);
        });
    }

    @After
    public void close() throws Exception {
        portal.stop();
        onEdt(frame::dispose);
    }

    private void send(String contact, String content) throws Exception {
        onEdt(() -> {
            findAll(frame, JTextField.class).get(0).setText(contact);
            findAll(frame, JTextArea.class).get(0).setText(content);
        });
        click(find(frame, JButton.class, "发送反馈"));
    }

    private void waitForResult(String text) throws Exception {
        // Only labels that are showing count, so a hidden label holding the same text does not end
        // the wait.
        waitFor(10000, () -> findAll(frame, JLabel.class).stream().anyMatch(l -> l.isShowing() && text.equals(l.getText())));
    }

    @Test
    public void feedbackReachesThePortal() throws Exception {
        send("user@example.com", "安装很顺利");
        waitForResult("反馈已经成功发送！感谢您的支持！");
        String line = new String(Files.readAllBytes(recorded.toPath()), StandardCharsets.UTF_8);
        // Only the start is checked: contact, a tab, content, a tab; the rest of the line is not
        // asserted.
        assertTrue(line.startsWith("user@example.com\t安装很顺利\t"));
        click(find(frame, JButton.class, "关闭"));
        assertFalse(frame.isVisible());
    }

    @Test
    public void emptyContentSendsNothingAndSaysWhy() throws Exception {
        send("user@example.com", " ");
        assertEquals(Color.RED, find(frame, JLabel.class, "请填写反馈内容").getForeground());
        // A fixed wait gives any late send time to write the file before checking that it is
        // absent.
        Thread.sleep(1000);
        assertFalse(recorded.exists());
    }

    @Test
    public void stoppedPortalShowsTheFailure() throws Exception {
        // Binding port 0 and closing the socket leaves a port with no listener, so the send fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        JNLPConfig.setValue("oa.portal.rpc.url", "http://127.0.0.1:" + closed.getLocalPort() + "/rpc");
        send("user@example.com", "安装很顺利");
        waitForResult("反馈发送失败，请稍候重试！");
    }
}
