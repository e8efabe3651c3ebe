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
                tell(fb, null, 0, true);
                try {
                    FeedBackService serv = (FeedBackService) HttpRPC.getService(FeedBackService.class,
                            new URL(JNLPConfig.getValue("oa.portal.rpc.url")));
                    serv.sendFeedBack(fb);
                    tell(fb, null, 0, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    int code = ex instanceof HttpRPCException ? ((HttpRPCException) ex).getCode() : SEND_FAILED;
                    tell(fb, String.valueOf(ex.getCause() != null ? ex.getCause() : ex), code, false);
                }
            }
        }.start();
    }

    private void tell(final FeedBack fb, final String failure, final int code, final boolean start) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                for (FeedBackSendingAgentListener l : listeners) {
                    if (start) {
                        l.onFeedBackSendStart(fb);
                    } else if (failure == null) {
                        l.onFeedBackSent(fb);
                    } else {
                        l.onFeedBackSendFailed(fb, failure, code);
                    }
                }
            }
        });
    }
}
