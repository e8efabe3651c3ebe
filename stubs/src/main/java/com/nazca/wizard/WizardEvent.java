/*
 * Stand-in for the maker's library com.nazca, which can't be had: a wizard event and the step it came from.
 */
package com.nazca.wizard;

public class WizardEvent {

    private final GuideStep from;

    public WizardEvent(GuideStep from) {
        this.from = from;
    }

    public GuideStep getFrom() {
        return from;
    }
}
