/*
 * Callbacks that InitAgent fires in order: onStartInit, then onStartStep.
 */
package org.zaltarix.nazca.installer.ui.steps.agent;

public interface InitAgentListener {
    void onStartInit();

    void onStartStep();
}
