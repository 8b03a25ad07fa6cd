/*
 * Callbacks through which the enquiry presenter hands a loaded enquiry page or tutor list to the
 * screen.
 */
package app.enquiry.presenter;

import co.valmera.app.data.model.caretaker.GetTutorsModel;
import co.valmera.app.data.model.enquiry.EnquiryListModel;

import app.base2.ScreenView;

public interface EnquiryListView extends ScreenView {

    void showEnquiries(EnquiryListModel response);

    void showTutors(GetTutorsModel response);

}
