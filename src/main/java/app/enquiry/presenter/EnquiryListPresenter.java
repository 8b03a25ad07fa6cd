/*
 * Keeps the filter choices and paging position of an enquiry list screen and turns them into paged
 * list requests. Setters store the filter lists picked on screen. fetchEnquiries reads them only
 * when it runs, joins the selected entries of each list into comma-separated text, and subscribes
 * on the io scheduler with results handled on the ui scheduler. onEnquiriesLoaded moves offset and
 * hasMore by the size of each returned page, so resetPaging must run before a fresh first page is
 * requested. RetrofitException failures go to handleError with a tag and bundle that onRetry turns
 * back into the same request.
 */
package app.enquiry.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.model.caretaker.GetTutorsModel;
import co.valmera.app.data.model.enquiry.EnquiryDate;
import co.valmera.app.data.model.enquiry.EnquiryFollowup;
import co.valmera.app.data.model.enquiry.EnquiryListModel;
import co.valmera.app.data.model.enquiry.EnquiryStatus;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import app.api.delegate.ApiServiceWrapper;
import app.util.AppConstants;
import app.util.AppLogger;
import app.util.AmountCalculator;
import app.util.DateFormatter;
import scheduler.SchedulerProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import javax.inject.Inject;

public class EnquiryListPresenter<V extends EnquiryListView> extends BasePresenter<V> implements EnquiryPresenter<V> {

    /**
     * Sent as the search filter of the request; searchText below is only stored and returned.
     */
    public String searchKey;
    /**
     * Joined by getDateText into its own request filter, apart from selectedDates, which supply
     * the start and end dates.
     */
    public ArrayList<EnquiryDate> dateRange;
    public ArrayList<EnquiryStatus> statuses;
    public ArrayList<EnquiryFollowup> followups;
    /**
     * Entry 0 is sent as the start date and entry 1 as the end date; a list shorter than that
     * sends an empty string in each missing slot.
     */
    public ArrayList<EnquiryDate> selectedDates;

    /**
     * Count of enquiries already received under the current filters, sent as the request offset;
     * it grows only when a full page arrives.
     */
    public int offset = 0;
    /**
     * Both the request limit and the threshold onEnquiriesLoaded uses to decide whether more pages
     * remain.
     */
    public int pageSize = 30;
    public boolean hasMore = false;
    /**
     * Cleared when a page or an error comes back while the view is attached; in this class it
     * turns true only through setLoading.
     */
    public boolean loading = false;
    public String searchText;
    public ArrayList<NameId> counselors;
    public AppConstants.FilterOption selectedTutor;
    public String source;
    /**
     * Stored and returned only; not part of the enquiry request.
     */
    public ArrayList<NameId> batches;
    public ArrayList<NameId> courses;

    @Inject
    public EnquiryListPresenter(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Puts paging back to the first page; without it, a new filter would be fetched from the old
     * offset and skip that many rows.
     */
    @Override
    public void resetPaging() {
        offset = 0;
        pageSize = 30;
        hasMore = false;
        loading = false;
    }

    @Override
    public String getSearchText() {
        return searchText;
    }

    /**
     * null when no tutor is chosen, which fetchEnquiries turns into an empty string.
     */
    public final String getSelectedTutorId() {
        return selectedTutor != null ? selectedTutor.getValue() : null;
    }


    @Override
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public ArrayList<EnquiryDate> getSelectedDates() {
        return selectedDates;
    }

    @Override
    public void setDateRange(ArrayList<EnquiryDate> dateRange) {
        this.dateRange = dateRange;
    }

    @Override
    public String getStatusText() {
        String text = null;
        // Returns null rather than an empty string when no status is selected; the request then
        // sends the filter empty.
        if (statuses != null && statuses.size() > 0) {
            StringBuilder result = new StringBuilder("");
            // A comma is added only before the second and later selected values, so unselected
            // entries leave no empty slots: values a (selected), b, c (selected) give "a,c".
            for (EnquiryStatus value : statuses) {
                if (value.isSelected()) {
                    if (TextUtils.isEmpty(result)) {
                        result.append(value.getValue());
                    } else {
                        result.append(",").append(value.getValue());
                    }
                }
            }

            if (!TextUtils.isEmpty(result.toString())) {
                text = result.toString();
            }
        }
        return text;
    }

    @Override
    public void setCounselors(ArrayList<NameId> counsellors) {
        this.counselors = counsellors;
    }

    /**
     * Shows progress, then loads tutors on the io scheduler; onTutorsLoaded and onTutorsError hide
     * the progress again, but only when the view is still attached.
     */
    @Override
    public void fetchTutors() {
        getView().showProgress();
        getCompositeDisposable().add(getDataManager().getCaretakerTutorsEnquiry(getDataManager().getAccessToken())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(this::onTutorsLoaded, this::onTutorsError));
    }

    @Override
    public void setStatuses(ArrayList<EnquiryStatus> statuses) {
        this.statuses = statuses;
    }

    @Override
    public ArrayList<NameId> getBatches() {
        return batches;
    }

    @Override
    public void setCourses(ArrayList<NameId> courses) {
        this.courses = courses;
    }

    /**
     * Today's date is formatted and parsed back with the same format as dobStr, so both sides are
     * compared after the same formatting; a date equal to today gives false because Date.before is
     * strict.
     */
    @Override
    public boolean isDateBefore(String dobStr, String format) {
        Date maxDate = AmountCalculator.parseDate(AppLogger.getCurrentDate(format), format);
        Date dob = AmountCalculator.parseDate(dobStr, format);
        return dob.before(maxDate);
    }

    @Override
    public ArrayList<EnquiryFollowup> getFollowups() {
        return followups;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setSelectedDates(ArrayList<EnquiryDate> dateTracking) {
        this.selectedDates = dateTracking;
    }

    /**
     * An mTutorId of -1, the value getUserTutorId gives for users who are not tutors, is sent as
     * null; any other id is sent as given and is also passed to the error callback so a retry
     * repeats the same call. Counselors are joined with type 2, giving ids, and courses with type
     * 1, giving names.
     */
    @Override
    public void fetchEnquiries(int mTutorId) {
        getView().showProgress();
        // Filter text is built at request time, so any changes made after an earlier call apply to
        // this page.
        // The API sends every text filter (an empty one for no filter): sort, search, follow-up,
        // status, tutor, start and end date, source, activity status, assigned lead, subject.
        getCompositeDisposable().add(getDataManager().listEnquiries(getDataManager().getAccessToken(), pageSize, offset,
                Objects.toString(getSelectedTutorId(), ""),
                Objects.toString(searchKey, ""),
                Objects.toString(getFollowupText(), ""),
                Objects.toString(getStatusText(), ""),
                mTutorId == -1 ? null : mTutorId,
                selectedDates != null && selectedDates.size() > 0 ? Objects.toString(selectedDates.get(0).getValue(), "") : "",
                selectedDates != null && selectedDates.size() > 1 ? Objects.toString(selectedDates.get(1).getValue(), "") : "",
                Objects.toString(getSource(), ""),
                Objects.toString(getDateText(), ""),
                Objects.toString(joinSelected(counselors, 2), ""),
                Objects.toString(joinSelected(courses, 1), ""))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> onEnquiriesLoaded(response), error -> onEnquiriesError(mTutorId, error))
        );
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void setFollowups(ArrayList<EnquiryFollowup> followups) {
        this.followups = followups;
    }

    @Override
    public ArrayList<EnquiryStatus> getStatuses() {
        return statuses;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public void saveTutorId(int tutorId) {
        getDataManager().setEnquiryCaretakerTutorId(tutorId);
    }

    @Override
    public String formatDate(String date, String targetFormat) {
        return DateFormatter.Companion.format(date, targetFormat);
    }

    @Override
    public ArrayList<EnquiryDate> getDateRange() {
        return dateRange;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Same joining as getStatusText, over the follow-up list: selected values in list order,
     * comma-separated, or null when the list is null, empty or has nothing selected.
     */
    @Override
    public String getFollowupText() {
        String text = null;
        if (followups != null && followups.size() > 0) {
            StringBuilder result = new StringBuilder("");
            for (EnquiryFollowup value : followups) {
                if (value.isSelected()) {
                    if (TextUtils.isEmpty(result)) {
                        result.append(value.getValue());
                    } else {
                        result.append(",").append(value.getValue());
                    }
                }
            }

            if (!TextUtils.isEmpty(result.toString())) {
                text = result.toString();
            }
        }
        return text;
    }

    @Override
    public void setSelectedTutor(AppConstants.FilterOption tutor) {
        this.selectedTutor = tutor;
    }

    @Override
    public ArrayList<NameId> getCounselors() {
        return counselors;
    }

    /**
     * Current user's id for tutor users, -1 for anyone else.
     */
    @Override
    public int getUserTutorId() {
        return getDataManager().getCurrentUserType() == AppConstants.UserType.TUTOR.getValue() ? getDataManager().getCurrentUserId() : -1;
    }

    /**
     * With pageSize 30, a page of 30 sets hasMore and moves offset from 0 to 30, and a later page
     * of 12 clears hasMore and leaves offset at 30. A last page of exactly 30 still sets hasMore,
     * so one more request runs and its empty page clears it. When the view has detached, nothing
     * here runs, loading included.
     */
    private void onEnquiriesLoaded(EnquiryListModel response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        setLoading(false);
        if (response.getEnquiryModel().getEnquiries().size() < pageSize) {
            hasMore = false;
        } else {
            hasMore = true;
            offset += response.getEnquiryModel().getEnquiries().size();
        }
        getView().hideProgress();
        getView().showEnquiries(response);

    }

    /**
     * Puts mTutorId under the key onRetry reads, so a retry reruns the request with the same
     * tutor. An error leaves offset unchanged, so the same page is asked for again. Errors other
     * than RetrofitException only hide the progress.
     */
    private void onEnquiriesError(int mTutorId, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        setLoading(false);
        getView().hideProgress();
        Bundle bundle = new Bundle();
        bundle.putInt("ENQUIRY_CARETAKER_TUTOR_ID", mTutorId);
        if (error instanceof RetrofitException) {
            handleError((RetrofitException) error, bundle, "Get_Enquiries_API");
        }
    }

    private void onTutorsLoaded(GetTutorsModel response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        getView().showTutors(response);

    }

    /**
     * Passes a null bundle, since onRetry rebuilds the tutor request without reading one.
     */
    private void onTutorsError(Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        if (error instanceof RetrofitException) {
            handleError((RetrofitException) error, null, "API_GET_CARETAKER_TUTORS");
        }
    }

    /**
     * Tags match those given to handleError in the two error callbacks; tag must not be null
     * because equals is called on it, and an unknown tag does nothing.
     */
    @Override
    public void onRetry(Bundle bundle, String tag) {
        if (tag.equals("Get_Enquiries_API")) {
            fetchEnquiries(bundle.getInt("ENQUIRY_CARETAKER_TUTOR_ID"));
        } else if (tag.equals("API_GET_CARETAKER_TUTORS")) {
            fetchTutors();
        }
    }

    @Override
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public AppConstants.FilterOption getSelectedTutor() {
        return selectedTutor;
    }

    @Override
    public ArrayList<NameId> getCourses() {
        return courses;
    }

    // type 1 joins the selected names, any other type joins the selected ids
    @Override
    public String joinSelected(ArrayList<NameId> list, int type) {
        // fetchEnquiries passes type 2 for counselors, so selected ids 4 and 9 become "4,9", and
        // type 1 for courses, which sends their names; null when nothing is selected.
        String text = null;
        if (list != null && list.size() > 0) {
            StringBuilder result = new StringBuilder("");
            for (NameId value : list) {
                if (value.isSelected()) {
                    if (TextUtils.isEmpty(result)) {
                        if (type == 1) {
                            result.append(value.getName());
                        } else {
                            result.append(value.getId());
                        }
                    } else {
                        if (type == 1) {
                            result.append(",").append(value.getName());
                        } else {
                            result.append(",").append(value.getId());
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(result.toString())) {
                text = result.toString();
            }
        }
        return text;
    }

    @Override
    public void setBatchesList(ArrayList<NameId> batchTypes) {
        this.batches = batchTypes;
    }

    /**
     * Joins the selected dateRange values the same way as getStatusText, and gives null when none
     * are selected.
     */
    @Override
    public String getDateText() {
        String text = null;
        if (dateRange != null && dateRange.size() > 0) {
            StringBuilder result = new StringBuilder("");
            for (EnquiryDate value : dateRange) {
                if (value.isSelected()) {
                    if (TextUtils.isEmpty(result)) {
                        result.append(value.getValue());
                    } else {
                        result.append(",").append(value.getValue());
                    }
                }
            }

            if (!TextUtils.isEmpty(result.toString())) {
                text = result.toString();
            }
        }
        return text;
    }

}
