/*
 * Stand-in for the maker's library com.nazca, which can't be had: sends a feedback to the portal's FeedBackService
 * on its own thread. Listeners are told on the event dispatch thread, after the caller's own
 * event has been handled.
 */
package com.nazca.oa.common.mail;

import com.nazca.actiontrace.FeedBack;
import com.nazca.io.httprpc.HttpRPC;
import com.nazca.io.httprpc.HttpRPCException;
import com.nazca.oa.common.JNLPConfig;
import com.nazca.oa.common.service.FeedBackService;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

public class FeedBackSendingAgent {

    static final int SEND_FAILED = 10001;
    private final List<FeedBackSendingAgentListener> listeners = new CopyOnWriteArrayList<FeedBackSendingAgentListener>();

    public void addListener(FeedBackSendingAgentListener l) {
        listeners.add(l);
    }

    public void startSendFeedBack(final FeedBack fb) {
        new Thread("FeedBack-Sending-Thread") {
            @Override
            public void run() {
                tell(l -> l.onFeedBackSendStart(fb));
                try {
                    FeedBackService serv = (FeedBackService) HttpRPC.getService(FeedBackService.class,
                            new URL(JNLPConfig.getValue("oa.portal.rpc.url")));
                    serv.sendFeedBack(fb);
                    tell(l -> l.onFeedBackSent(fb));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    int code = ex instanceof HttpRPCException ? ((HttpRPCException) ex).getCode() : SEND_FAILED;
                    String msg = String.valueOf(ex.getCause() != null ? ex.getCause() : ex);
                    tell(l -> l.onFeedBackSendFailed(fb, msg, code));
                }
            }
        }.start();
    }

    /**
     * Tells every listener on the event dispatch thread.
     */
    private void tell(final Consumer<FeedBackSendingAgentListener> event) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                listeners.forEach(event);
            }
        });
    }
}
