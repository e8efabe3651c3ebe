/*
 * Stand-in for the maker's library com.nazca, which can't be had: what a wizard tells.
 */
package com.nazca.wizard;

public interface WizardListener {

    void onUserCanceling(WizardEvent e);

    void onUserCanceled(WizardEvent e);

    void onUserNotCancelling(WizardEvent e);

    void onStepChanged(WizardEvent e);

    void onFinished();
}
