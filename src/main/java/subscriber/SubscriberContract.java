/*
 * Declares the subscriber operations: storing an update service, reporting a SubscriberData
 * activity, four Integer-returning calls keyed by course, and a trigger for syncing offline data.
 */
package subscriber;

import app.base2.BaseView;
import co.valmera.app.data.model.jwplayer.SubscriberData;
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService;

public interface SubscriberContract extends BaseView {
    void setUpdateService(SubscriberUpdateService updateService);

    void updateSubscriber(SubscriberData subscriberData);

    Integer queryCount(String courseID, String contentId, int sourceType);

    Integer queryCountForId(String courseID, String contentId, Long time);

    Integer queryCountForIndex(String courseID, int status);

    void syncOfflineData();

    Integer queryCountForRange(String courseID, String contentId, Long countId, Long startTime,
                               Long endTime);

}
