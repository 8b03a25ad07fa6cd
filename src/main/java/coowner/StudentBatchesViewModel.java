package coowner;

import app.base2.ScreenView;
import co.valmera.app.data.model.base.NameId;

/**
 * Screen that manages the co-owners and caretakers of batches and enquiries; the presenter reports
 * each change back to it.
 */
public interface StudentBatchesViewModel extends ScreenView {
    void showLoading();

    void hideLoading();

    void refreshList();

    void refreshCowners();

    void onCownerAdded(NameId coowner);

    /** The country code of the numbers entered. */
    String getCountryCode();
}
