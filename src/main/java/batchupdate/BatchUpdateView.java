/*
 * Contract for batch editing: the BaseView operations plus sending one batch's changes under its
 * code.
 */
package batchupdate;

import co.valmera.app.data.model.base.BatchBaseModel;

import app.base2.BaseView;

public interface BatchUpdateView<V extends BatchUpdateMvpView>
        extends BaseView<V> {

    void updateBatch(String batchCode, BatchBaseModel batch);
}
