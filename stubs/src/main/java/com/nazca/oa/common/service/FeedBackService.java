/*
 * Stand-in for the maker's library com.nazca, which can't be had: the portal's feedback service.
 */
package com.nazca.oa.common.service;

import com.nazca.actiontrace.FeedBack;

public interface FeedBackService {

    void sendFeedBack(FeedBack feedBack);
}
