/*
 * Stand-in for the maker's library com.nazca, which can't be had: what a feedback send tells.
 */
package com.nazca.oa.common.mail;

import com.nazca.actiontrace.FeedBack;

public interface FeedBackSendingAgentListener {

    void onFeedBackSendStart(FeedBack ob);

    void onFeedBackSent(FeedBack ob);

    void onFeedBackSendFailed(FeedBack ob, String msg, int code);
}
