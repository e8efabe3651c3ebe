/*
 * Checks both servers on a new thread and reports through listeners. It fires onStartTest, waits
 * one second, then asks InstallUtil for the main software's size using the install URL and login.
 * Next it calls the portal's RPC service for the third-party packages that fit this OS name,
 * architecture and client version, and reports both results on success. Each failure branch
 * reports a message and a numeric code, and isTesting reads a flag the fire methods set and clear.
 */
package org.zaltarix.nazca.installer.ui.steps.agent;

import com.nazca.io.httprpc.HttpRPC;
import com.nazca.io.httprpc.HttpRPCException;
import com.nazca.oa.common.JNLPConfig;
import com.nazca.oa.common.ThirdPartySoftware;
import com.nazca.oa.common.service.SoftwareUpdateQueryService;
import com.nazca.oa.common.utils.OAClientVersionHelper;
import com.nazca.service.utils.InstallServerConnectFailedException;
import com.nazca.service.utils.InstallUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;

public class NetworkTestingAgent {

    /**
     * Written inside synchronized fire methods but read by isTesting without a lock; volatile
     * makes the write visible to that reader.
     */
    private volatile boolean testing = false;

    public void startTestNetwork() {
        Thread thd = new Thread(new Runnable() {
            public void run() {
                doTestNetwork();
            }
        });
        thd.start();
    }

    public void addListener(NetworkTestingAgentListener l) {
        listeners.add(l);
    }

    private void doTestNetwork() {
        fireOnStartTesting();
        try {
            // An interrupt here is only printed; the test continues.
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        long size = 0;
        List<ThirdPartySoftware> softList = null;
        try {
            // A connect failure here ends the test with code 10010 before the application server
            // is contacted.
            size = InstallUtil.getSoftwareSize(JNLPConfig.getValue("oa.install.url"), JNLPConfig.getValue("oa.svn.loginname"), JNLPConfig.getValue("oa.svn.password"));
        } catch (InstallServerConnectFailedException ex) {
            ex.printStackTrace();
            fireOnTestingFailed("无法连接到安装服务器", 10010);
            return;
        }
        try {
            SoftwareUpdateQueryService serv = (SoftwareUpdateQueryService) HttpRPC.getService(SoftwareUpdateQueryService.class,
                    new URL(JNLPConfig.getValue("oa.portal.rpc.url")));
            String osName = System.getProperty("os.name");
            String osArch = System.getProperty("os.arch");

            softList = serv.getThirdPartySoftwares(osName, osArch, OAClientVersionHelper.getTotalVersion());

            fireOnTestingSuc(size, softList);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
            fireOnTestingFailed("应用服务器地址错误", 10011);
        } catch (HttpRPCException ex) {
            ex.printStackTrace();
            fireOnTestingFailed("连接应用服务器失败", ex.getCode());
        } catch (Exception ex) {
            ex.printStackTrace();
            if (ex.getCause() instanceof IOException) {
                fireOnTestingFailed("网络测试没有通过", 10001);
            } else {
                fireOnTestingFailed("连接应用服务器失败", 9999);
            }
        }
    }

    private List<NetworkTestingAgentListener> listeners = new Vector<NetworkTestingAgentListener>();

    /**
     * All three fire methods are synchronized on this agent, so listener callbacks run while
     * holding its lock.
     */
    private synchronized void fireOnTestingSuc(long softwareSize, List<ThirdPartySoftware> softList) {
        testing = false;
        for (NetworkTestingAgentListener l : listeners) {
            l.onTestPassed(softwareSize, softList);
        }
    }

    private synchronized void fireOnTestingFailed(String msg, int code) {
        testing = false;
        for (NetworkTestingAgentListener l : listeners) {
            l.onTestFailed(msg, code);
        }
    }

    private synchronized void fireOnStartTesting() {
        testing = true;
        for (NetworkTestingAgentListener l : listeners) {
            l.onStartTest();
        }
    }

    public boolean isTesting() {
        return testing;
    }

    /**
     * Starts a test with no listeners, so results show only as printed stack traces.
     */
    public static void main(String[] args) {
        new NetworkTestingAgent().startTestNetwork();
    }

}
