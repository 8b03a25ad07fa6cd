package batchupdate;

import app.base2.ScreenView;
import co.valmera.app.data.model.base.BatchBaseModel;

/**
 * Screen that edits a batch; told when the edited batch has been saved.
 */
public interface BatchUpdateMvpView extends ScreenView {
    void onBatchUpdated(BatchBaseModel batch);
}
