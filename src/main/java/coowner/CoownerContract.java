/*
 * Declares the presenter actions for adding and removing assignees, caretakers, enquiry caretakers
 * and batch co-owners, typed to a view that extends StudentBatchesViewModel.
 */
package coowner;

import app.base2.BaseView;

public interface CoownerContract<V extends StudentBatchesViewModel> extends BaseView<V> {
    void addAssign(String value, String selectedCountryCode, String email);

    void addCaretaker(String name, String number, String email);

    void addCowner(String batchCode, String name, String number, String email);

    void addEnquiryCaretaker(String name, String selectedCountryCode, String email);

    void deleteCaretaker(int cownerId);

    void deleteEnquiryCaretaker(int cownerId);

    void deleteCowner(int id, int cownerId);
}
