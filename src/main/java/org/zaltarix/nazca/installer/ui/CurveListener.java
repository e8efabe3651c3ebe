/*
 * Callback that CurvePanel calls on each registered listener when its title animation ends.
 */
package org.zaltarix.nazca.installer.ui;

public interface CurveListener {
    public void onDone();
}
