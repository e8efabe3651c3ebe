/*
 * Runs two rounds of listener callbacks on a newly started thread. Each startInit call starts its
 * own thread. That thread calls onStartInit on every listener, then onStartStep on every listener.
 */
package org.zaltarix.nazca.installer.ui.steps.agent;

import java.util.List;
import java.util.Vector;

public class InitAgent {
    public InitAgent() {
        listeners = new Vector<InitAgentListener>();
    }

    private List<InitAgentListener> listeners = null;

    public void addListener(InitAgentListener l) {
        listeners.add(l);
    }

    public void startInit(final String usr) {
        Thread thd = new Thread(new Runnable() {
            public void run() {
                doStartInit(usr);
            }
        });
        thd.start();
    }

    private void doStartInit(String usr) {
        for (InitAgentListener l : listeners) {
            l.onStartInit();
        }
        for (InitAgentListener l : listeners) {
            l.onStartStep();
        }
    }

}
