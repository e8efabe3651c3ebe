/*
 * Stand-in for the maker's library com.nazca, which can't be had: one step of a wizard.
 */
package com.nazca.wizard;

public interface GuideStep {

    void initGuide(Wizard wizard);

    boolean onNext();

    boolean onBack();

    void onShow();

    String getGuideStepName();

    String getGuideStepTitle();

    boolean forwardable();

    boolean backwardable();

    String getCustomizedNextStep();

    String getCustomizedBackStep();
}
