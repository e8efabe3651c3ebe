/*
 * Opens the whole wizard on the event thread with a fixed portal URL and drives it through its
 * buttons as a user would. Every frame is disposed after each test, including any feedback frame.
 * The tests cover the fade-in on the welcome step, the terms step gating Next, the help link, the
 * exit confirmation from both the close event and Cancel, and the single reused feedback frame.
 */
package org.zaltarix.nazca.installer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zaltarix.nazca.installer.TestSupport.*;

import com.nazca.oa.common.JNLPConfig;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zaltarix.nazca.installer.ui.steps.Conditions;
import org.zaltarix.nazca.installer.ui.steps.Welcome;

public class OAInstallerWizardTest {

    private OAInstallerWizard frame;
    private JButton next;
    private JButton back;

    @Before
    public void open() throws Exception {
        JNLPConfig.setValue("oa.portal.url", "http://portal.test:8080");
        onEdt(() -> {
            frame = new OAInstallerWizard();
            frame.setVisible(true);
        });
        // Looked up once, while the frame is open on the welcome step; later steps reuse the same
        // buttons.
        next = find(frame, JButton.class, "下一步");
        back = find(frame, JButton.class, "上一步");
    }

    @After
    public void close() throws Exception {
        onEdt(() -> {
            // Disposes every frame, not only the wizard, so a feedback frame opened by a test
            // cannot leak into the next one.
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
        });
    }

    @Test
    public void splashFadesIntoTheWizardOnWelcome() throws Exception {
        JXPanel wizard = (JXPanel) SwingUtilities.getAncestorOfClass(JXPanel.class, next);
        // The wizard panel starts fully transparent, and the test then waits up to 15 s for it to
        // fade in.
        assertEquals(0f, wizard.getAlpha(), 0.01f);
        Welcome welcome = findAll(frame, Welcome.class).get(0);
        assertTrue(welcome.isShowing());
        assertFalse(back.isEnabled());
        waitFor(15000, () -> wizard.getAlpha() > 0.99f);
    }

    @Test
    public void termsKeepNextOffUntilTicked() throws Exception {
        click(next);
        Conditions conditions = findAll(frame, Conditions.class).get(0);
        assertTrue(conditions.isShowing());
        JEditorPane licence = findAll(conditions, JEditorPane.class).get(0);
        // The test waits for the licence document to fill before using the checkbox.
        waitFor(5000, () -> licence.getDocument().getLength() > 0);
        JCheckBox accept = find(conditions, JCheckBox.class, "我已阅读并同意以上服务条款");
        assertFalse(next.isEnabled());
        click(accept);
        assertTrue(next.isEnabled());

        click(back);
        assertTrue(findAll(frame, Welcome.class).get(0).isShowing());
        click(next);
        // Going Back and then Next again clears the acceptance, so Next is off once more.
        assertFalse(accept.isSelected());
        assertFalse(next.isEnabled());
    }

    @Test
    public void helpOpensThePortalHelpPage() throws Exception {
        click(find(frame, JButton.class, "帮助"));
        // Polls the log named by BROWSED_LOG until the help address shows up.
        waitFor(10000, () -> browsed().contains("http://portal.test:8080/help.dhtml"));
    }

    @Test
    public void closingOrCancelAsksAndStaysOnNo() throws Exception {
        // invokeLater inside onEdt lets the close event run after onEdt returns, because the
        // confirmation dialog is modal and would otherwise block the test thread.
        onEdt(() -> SwingUtilities.invokeLater(
                () -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING))));
        assertEquals("真的要退出本向导吗？", answerDialog("不退出"));
        clickLater(find(frame, JButton.class, "取消"));
        // The same question follows Cancel, and answering "不退出" both times leaves the wizard open
        // on the welcome step.
        assertEquals("真的要退出本向导吗？", answerDialog("不退出"));
        assertTrue(frame.isDisplayable());
        assertTrue(findAll(frame, Welcome.class).get(0).isShowing());
    }

    @Test
    public void feedbackButtonOpensOneFrameWithAnEmptyForm() throws Exception {
        JButton feedback = find(frame, JButton.class, "提交反馈");
        click(feedback);
        InstallerFeedBackFrame fb = findFeedBackFrame();
        JTextArea content = findAll(fb, JTextArea.class).get(0);
        onEdt(() -> content.setText("一些反馈"));
        click(find(fb, JButton.class, "取消填写反馈"));
        assertFalse(fb.isVisible());
        click(feedback);
        // The second click shows the same frame instance again, and its earlier text is gone.
        assertTrue(fb == findFeedBackFrame());
        assertEquals("", content.getText());
    }

    private static InstallerFeedBackFrame findFeedBackFrame() {
        InstallerFeedBackFrame found = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof InstallerFeedBackFrame) {
                // Fails if there is more than one feedback frame, or if the one found is not
                // visible.
                assertTrue(found == null && f.isVisible());
                found = (InstallerFeedBackFrame) f;
            }
        }
        return found;
    }
}
