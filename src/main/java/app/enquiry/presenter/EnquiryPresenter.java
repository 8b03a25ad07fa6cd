/*
 * Declares what an enquiry list screen calls on its presenter: filter setters and getters, text
 * builders that join the selected filter entries, paging state, and the two network fetches whose
 * results arrive through EnquiryListView.
 */
package app.enquiry.presenter;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.enquiry.EnquiryDate;
import co.valmera.app.data.model.enquiry.EnquiryFollowup;
import co.valmera.app.data.model.enquiry.EnquiryStatus;

import app.util.AppConstants;

import java.util.ArrayList;

import app.base2.BaseView;

public interface EnquiryPresenter<V extends EnquiryListView> extends BaseView<V> {

    /**
     * Pass -1 for no tutor restriction; getUserTutorId yields -1 for users who are not tutors.
     */
    void fetchEnquiries(int mCareTakerId);

    boolean hasMore();

    void setSearchKey(String searchKey);

    void setSource(String source);

    void fetchTutors();

    void setSearchText(String searchText);

    void setDateRange(ArrayList<EnquiryDate> selectedDate);

    void setStatuses(ArrayList<EnquiryStatus> selectedStatus);

    void setFollowups(ArrayList<EnquiryFollowup> selectedFollowup);

    void setSelectedTutor(AppConstants.FilterOption selectedTutor);

    String getSearchText();

    ArrayList<EnquiryDate> getSelectedDates();

    void saveTutorId(int tutorId);

    ArrayList<EnquiryDate> getDateRange();

    ArrayList<EnquiryFollowup> getFollowups();

    ArrayList<EnquiryStatus> getStatuses();

    String getSource();

    void setSelectedDates(ArrayList<EnquiryDate> dateTracking);

    String getFollowupText();

    String getStatusText();

    String getDateText();

    int getUserTutorId();

    AppConstants.FilterOption getSelectedTutor();

    ArrayList<NameId> getCounselors();

    void setCounselors(ArrayList<NameId> counsellors);

    void setBatchesList(ArrayList<NameId> batchTypes);

    void setCourses(ArrayList<NameId> courseList);

    ArrayList<NameId> getCourses();

    ArrayList<NameId> getBatches();

    /**
     * Call before fetching a first page after filters change, so offset starts again from zero.
     */
    void resetPaging();

    String formatDate(String dob, String format);

    boolean isDateBefore(String enrolmentDate, String targetDate);

    /**
     * A screen can set this true before requesting a page; the implementation clears it when the
     * page or an error arrives.
     */
    void setLoading(boolean loading);

    boolean isLoading();

    String joinSelected(ArrayList<NameId> list, int type);
}
