/*
 * Runs NetworkTestingAgent against a local PortalServer and a client repository of two files, then
 * checks either the passed size and package list or the message and code of each failure. The
 * failure tests each break one address: an unreadable repository, a closed port, a url with no
 * scheme and a path the portal does not serve. The last test drives the NetworkTesting step and
 * reads its results from the wizard context. The listener fields are written on the agent's
 * callback and read after the latch opens.
 */
package org.zaltarix.nazca.installer.ui.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.zaltarix.nazca.installer.TestSupport.*;

import com.nazca.oa.common.JNLPConfig;
import com.nazca.oa.common.ThirdPartySoftware;
import com.nazca.portal.PortalServer;
import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;

import java.io.File;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zaltarix.nazca.installer.ui.InstallerContextConst;
import org.zaltarix.nazca.installer.ui.steps.agent.NetworkTestingAgent;
import org.zaltarix.nazca.installer.ui.steps.agent.NetworkTestingAgentListener;

public class NetworkTestingTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static PortalServer portal;
    private static String repo;
    private static String rpc;

    /**
     * These fields are written by the listener before countDown and read after await, which the
     * latch makes visible to the test thread.
     */
    private long size;
    private List<ThirdPartySoftware> softList;
    private String failure;
    private int code;

    @BeforeClass
    public static void startServers() throws Exception {
        // oa.exe holds 5 bytes and lib/core.jar 10, so the expected client size is 15.
        repo = makeRepo(tmp.newFolder(), "oa.exe", "12345", "lib/core.jar", "1234567890");
        // Three packages: one for os names starting with Linux, one for Windows, and one for any
        // OS with an absolute url; a relative url such as files/a.sh is resolved on the portal.
        portal = startPortal(tmp.newFolder(),
                "Linux\toa.3rd.a\tA\tpackage a\tsh\t10\tfiles/a.sh",
                "Windows\toa.3rd.w\tW\tpackage w\texe\t20\tfiles/w.exe",
                "*\toa.3rd.all\tAll\tpackage all\tsh\t30\thttp://files.test/all.sh");
        rpc = "http://127.0.0.1:" + portal.getPort() + "/rpc";
    }

    @AfterClass
    public static void stopServers() {
        portal.stop();
    }

    @Before
    public void pointAtServers() {
        JNLPConfig.setValue("oa.install.url", repo);
        JNLPConfig.setValue("oa.portal.rpc.url", rpc);
    }

    private void runTest() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        NetworkTestingAgent agent = new NetworkTestingAgent();
        agent.addListener(new NetworkTestingAgentListener() {
            public void onStartTest() {
            }

            public void onTestPassed(long softwareSize, List<ThirdPartySoftware> list) {
                size = softwareSize;
                softList = list;
                done.countDown();
            }

            public void onTestFailed(String msg, int errCode) {
                failure = msg;
                code = errCode;
                done.countDown();
            }
        });
        agent.startTestNetwork();
        // Fails if neither callback arrives within 30 s.
        assertTrue(done.await(30, TimeUnit.SECONDS));
    }

    @Test
    public void passesWithTheClientSizeAndThisOSsPackages() throws Exception {
        runTest();
        assertEquals(15, size);
        // Two packages and oa.3rd.a first assume an os.name starting with Linux: the Windows line
        // is dropped and the * line is kept.
        assertEquals(2, softList.size());
        assertEquals("oa.3rd.a", softList.get(0).getId());
        assertEquals("http://127.0.0.1:" + portal.getPort() + "/files/a.sh", softList.get(0).getUrl());
        assertEquals("http://files.test/all.sh", softList.get(1).getUrl());
    }

    @Test
    public void unreadableInstallServerFailsWith10010() throws Exception {
        // A file url pointing to a folder that is never created.
        JNLPConfig.setValue("oa.install.url", "file://" + new File(tmp.getRoot(), "none").getPath());
        runTest();
        assertEquals("无法连接到安装服务器", failure);
        assertEquals(10010, code);
    }

    @Test
    public void stoppedPortalFailsWith10001() throws Exception {
        // Binding and then closing a socket yields a port nothing listens on, so connecting is
        // refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        JNLPConfig.setValue("oa.portal.rpc.url", "http://127.0.0.1:" + closed.getLocalPort() + "/rpc");
        runTest();
        assertEquals("网络测试没有通过", failure);
        assertEquals(10001, code);
    }

    @Test
    public void malformedPortalAddressFailsWith10011() throws Exception {
        // The url has no scheme, so it cannot be parsed; the expected code is 10011.
        JNLPConfig.setValue("oa.portal.rpc.url", "null/rpc");
        runTest();
        assertEquals("应用服务器地址错误", failure);
        assertEquals(10011, code);
    }

    @Test
    public void portalAnsweringAnErrorStatusFailsWithThatStatus() throws Exception {
        // The portal has no context for /nothing, so it answers 404, which is expected to be
        // passed on as the code.
        JNLPConfig.setValue("oa.portal.rpc.url", "http://127.0.0.1:" + portal.getPort() + "/nothing");
        runTest();
        assertEquals("连接应用服务器失败", failure);
        assertEquals(404, code);
    }

    @Test
    public void stepHandsSizeAndPackagesToTheInstallStep() throws Exception {
        NetworkTesting step = new NetworkTesting();
        Wizard wizard = new Wizard(Collections.<GuideStep>singletonList(step));
        onEdt(step::onShow);
        // Right after onShow the test is still running, so the step must not be forwardable.
        assertTrue(!step.forwardable());
        waitFor(30000, () -> step.forwardable());
        // The size is stored as a Long, so the value compared is 15L.
        assertEquals(15L, wizard.getWizardContext().getValue(InstallerContextConst.MAIN_CLIENT_SIZE));
        assertEquals(2, ((List<?>) wizard.getWizardContext().getValue(InstallerContextConst.THIRD_PARTY_SOFT_LIST)).size());
    }
}
