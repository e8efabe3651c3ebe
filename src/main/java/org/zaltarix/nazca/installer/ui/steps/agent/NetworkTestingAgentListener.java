/*
 * Called on NetworkTestingAgent's test thread: onStartTest, then a pass or a failure with a code.
 */
package org.zaltarix.nazca.installer.ui.steps.agent;

import com.nazca.oa.common.ThirdPartySoftware;

import java.util.List;

public interface NetworkTestingAgentListener {
    void onStartTest();

    void onTestPassed(long softwareSize, List<ThirdPartySoftware> softList);

    void onTestFailed(String msg, int code);
}
