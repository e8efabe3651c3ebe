/*
 * Drives a two-step wizard, Initializing then Finish, inside a visible frame, the way a user
 * would. The Initializing step must keep the next button disabled until its stages end, then show
 * three completion labels and a closing label. Every property change it makes on its components
 * must happen on the event dispatch thread. Finish is expected to default START_OA_AFTER_INSTALL
 * to TRUE, clear it when its checkbox is clicked, and fire onFinished on the final click. The two
 * AtomicBooleans are the only state that listeners on other threads share with the test.
 */
package org.zaltarix.nazca.installer.ui.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.zaltarix.nazca.installer.TestSupport.*;

import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;
import com.nazca.wizard.WizardEvent;
import com.nazca.wizard.WizardListener;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.zaltarix.nazca.installer.ui.InstallerContextConst;

public class InitializingFinishTest {

    @Test
    public void initialisingRunsItsStagesThenFinishEndsTheWizard() throws Exception {
        Initializing init = new Initializing();
        Finish finish = new Finish();
        Wizard wizard = new Wizard(Arrays.<GuideStep>asList(init, finish));
        AtomicBoolean finished = new AtomicBoolean();
        // Set by a property change that fires on any thread other than the event dispatch thread;
        // it is atomic because such a change runs on a worker thread.
        AtomicBoolean changedOffTheEventThread = new AtomicBoolean();
        // Listeners are attached before the frame is shown, so stage updates made after the step
        // starts are caught, but only on components that exist at this point.
        for (JComponent c : findAll(init, JComponent.class)) {
            c.addPropertyChangeListener(e -> {
                if (!SwingUtilities.isEventDispatchThread()) {
                    changedOffTheEventThread.set(true);
                }
            });
        }
        // Only onFinished matters here; the other callbacks are left empty.
        wizard.addWizardListener(new WizardListener() {
            public void onUserCanceling(WizardEvent e) {
            }

            public void onUserCanceled(WizardEvent e) {
            }

            public void onUserNotCancelling(WizardEvent e) {
            }

            public void onStepChanged(WizardEvent e) {
            }

            public void onFinished() {
                finished.set(true);
            }
        });
        JFrame frame = new JFrame();
        onEdt(() -> {
            frame.add(wizard.getWizardUI());
            frame.setSize(1000, 600);
            frame.setVisible(true);
        });
        JButton next = find(frame, JButton.class, "下一步");
        // Checked right after showing: the stages are still running, so the step must not be
        // forwardable yet.
        assertFalse(next.isEnabled());
        waitFor(40000, () -> next.isEnabled());
        // Each of the three stages is expected to end with its own completion label.
        assertEquals(3, findAll(init, JLabel.class).stream().filter(l -> "已完成".equals(l.getText())).count());
        find(init, JLabel.class, "初始化完成");
        assertFalse(changedOffTheEventThread.get());

        click(next);
        // The same button is relabelled once Finish is the current step, so this proves the wizard
        // moved on.
        assertEquals("完成", next.getText());
        assertEquals(Boolean.TRUE, wizard.getWizardContext().getValue(InstallerContextConst.START_OA_AFTER_INSTALL));
        click(find(finish, JCheckBox.class, "点击“完成”后启动后台管理系统"));
        assertEquals(Boolean.FALSE, wizard.getWizardContext().getValue(InstallerContextConst.START_OA_AFTER_INSTALL));
        click(next);
        assertTrue(finished.get());
        onEdt(frame::dispose);
    }
}
