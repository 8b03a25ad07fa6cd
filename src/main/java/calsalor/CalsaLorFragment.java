/*
 * Shows a dashboard of counts, coin totals and remaining SMS and live-class credits, and drives
 * its refresh. onCreateView inflates the binding, then injects and attaches the presenter.
 * setupViews shows or hides sections by the user's role and may start the first load. The
 * presenter answers through showDashboard, showProgress and hideProgress. Tapping the SMS or
 * live-class tiles opens the recharge screen with request code 9098, a RESULT_OK result triggers a
 * reload, and onDestroy detaches the presenter.
 */
package calsalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.valmera.app.data.model.calsalor.CalsaLorModel;
import co.valmera.app.ui.common.userprofile.UserProfileActivity;
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity;
import co.thanos.app.R;

import app.util.AmountCalculator;
import app.util.AppLogger;
import app.util.ViewUtils;

import databinding.TutorDashboardBinding;

import javax.inject.Inject;

import base.PagerHost;
import app.base2.PermissionFragment;

public class CalsaLorFragment extends PermissionFragment implements CalsaLorView {

    /**
     * Assigned in onCreateView; every view method reads it, so none may run before the view is
     * created.
     */
    public TutorDashboardBinding binding;
    @Inject
    public CalsaLorPresenter<CalsaLorView> presenter4;

    private void checkPagerTitle(String name, String gender) {
        // The comparison result is not used.
        name.equals(getString(R.string.view_pager_home_dashboard));
    }

    @Override
    public void showDashboard(CalsaLorModel response) {
        binding.tvBatchesCount.setText(AmountCalculator.formatCount(response.getCalsaLor().getBatches()));
        binding.tvStudentsCount.setText(AmountCalculator.formatCount(response.getCalsaLor().getStudents()));
        binding.tvSignedUpCount.setText(AmountCalculator.formatCount(response.getCalsaLor().getSignedUpStudents()));
        // Signed-up count over total count as a percentage, truncated by the int cast: 2 of 3
        // gives 66. With zero students the double division gives NaN (cast to 0) or Infinity (cast
        // to Integer.MAX_VALUE).
        double percent = ((double) response.getCalsaLor().getSignedUpStudents()) / response.getCalsaLor().getStudents() * 100;
        binding.tvStudentsOnApp.setText(getString(R.string.label_students_on_app, ((int)percent)));
        binding.tvAttendanceCount.setText(AmountCalculator.formatCount(response.getCalsaLor().getAttendances()));
        binding.tvClassesCount.setText(AmountCalculator.formatCount(response.getCalsaLor().getClasses()));
        binding.tvTestsCount.setText(AmountCalculator.formatCount(response.getCalsaLor().getTests()));
        binding.tvSmsCount.setText(AmountCalculator.formatCount(response.getCalsaLor().getSms()));

        // The two coin totals arrive as strings and go through Long.parseLong, so a non-numeric
        // value throws NumberFormatException here.
        binding.tvTotalCoins.setText(AmountCalculator.formatCount(Long.parseLong(response.getCalsaLor().getTotalCoins())));
        binding.tvLastMonthCoins.setText(AmountCalculator.formatCount(Long.parseLong(response.getCalsaLor().getLastMonthCoins())));
        binding.tvProjectedCoins.setText(AmountCalculator.formatCount((long) response.getCalsaLor().getProjectedCoins()));

        // A trend of exactly 1 shows the green up arrow, and every other value shows the red down
        // arrow.
        if (response.getCalsaLor().getProjectedTrend() == 1) {
            ViewUtils.setDrawables(binding.tvProjectedTrend, null, AppLogger.getDrawable(R.drawable.ic_arrow_up_green, getActivity()));
        } else {
            ViewUtils.setDrawables(binding.tvProjectedTrend, null, AppLogger.getDrawable(R.drawable.ic_arrow_down_red, getActivity()));
        }

        // Whenever this runs, the live-class tile's visibility follows this flag alone, whatever
        // setupViews set from the role. Only 0 hides the tile.
        if (response.getCalsaLor().getIsLiveClassEnabled() == 0) {
            binding.layoutLiveClass.setVisibility(View.GONE);
        } else {
            binding.layoutLiveClass.setVisibility(View.VISIBLE);
            binding.tvLiveCreditLeft.setText(getString(R.string.label_xs_left, response.getCalsaLor().getLiveVideoCreditLeft()));
        }
        // Remaining SMS is the total minus those used: 500 total and 120 used shows 380.
        binding.tvSmsLeft.setText(getString(R.string.label_xd_left,
                (response.getCalsaLor().getTotalSMS() - response.getCalsaLor().getSms())));

        // Recharge taps are wired only when the presenter allows recharging; otherwise this method
        // attaches no click listener to the tiles.
        if (presenter4.canRechargeCredits() && presenter4.hasFullDashboard()) {
            binding.layoutSms.setOnClickListener(this::openSmsRechargeNormal);
            binding.layoutLiveClass.setOnClickListener(this::openSmsRechargeLive);
        }
    }

    private void openSmsRechargeNormal(View view) {
        // Both recharge flows share request code 9098 and differ only in the live extra, so
        // onActivityResult reloads after either one.
        startActivityForResult(new Intent(getContext(), SmsRechargeActivity.class).putExtra("live", false), 9098);
    }

    private void openSmsRechargeLive(View view) {
        startActivityForResult(new Intent(getContext(), SmsRechargeActivity.class).putExtra("live", true), 9098);
    }

    @Override
    public void showProgress() {
        binding.swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * The arguments are an empty bundle, so onAttach sets loaded to false and setupViews starts no
     * load.
     */
    public static CalsaLorFragment newInstance() {
        Bundle args = new Bundle();

        CalsaLorFragment fragment = new CalsaLorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With true, onAttach sets loaded, and setupViews then calls onRefresh unless a permission is
     * pending.
     */
    public static CalsaLorFragment newInstanceWithApiWork(boolean toPerformApiWork) {

        Bundle args = new Bundle();
        CalsaLorFragment fragment = new CalsaLorFragment();
        args.putBoolean("TO_PERFORM_API_WORK", toPerformApiWork);
        fragment.setArguments(args);
        return fragment;
    }

    public void openUserProfile() {
        startActivity(new Intent(getActivity(), UserProfileActivity.class));
    }

    public final void updateHeader() {
        ViewUtils.setProfileImage(binding.ivProfile, presenter4.getSubtitle(), presenter4.getGreeting());
        binding.tvName.setText(presenter4.getGreeting());
    }

    /**
     * Pull-to-refresh handler; it reloads and redraws the header only when isProgressShowing()
     * returns false.
     */
    private void onSwipeRefresh() {
        if (!isProgressShowing()) {
            presenter4.loadDashboard();
            updateHeader();
        }
    }

    @Override
    public void onRefresh() {
        presenter4.loadDashboard();
        // setupViews skips its own onRefresh while isPermissionPending() is true.
        setPermissionPending(true);
    }

    public void subscribeToPagerTitle() {
        // If the host activity is not a PagerHost, or is null, the cast or call throws, and the
        // exception is logged instead of crashing.
        try {
            ((PagerHost) getActivity()).setOnPageSelectedListener((title, gender) -> checkPagerTitle(title, gender));
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    public final void setupClickListeners() {
        binding.tvViewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile();
            }
        });

        binding.ivProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserProfile();
            }
        });
    }

    public final void doInjection(View view) {
        // inject fills presenter4, and attachView must follow so that the presenter's callbacks
        // reach this fragment.
        buildComponent().inject(this);
        presenter4.attachView(this);
    }

    @Override
    public void setupViews(View view) {
        updateHeader();

        // Sections are made visible only for the full dashboard; for other users they keep their
        // layout defaults.
        if (presenter4.hasFullDashboard()) {
            binding.layoutAdminSection.setVisibility(View.VISIBLE);
            binding.layoutSecondarySection.setVisibility(View.VISIBLE);
            binding.layoutSms.setVisibility(View.VISIBLE);
            binding.layoutLiveClass.setVisibility(View.VISIBLE);
            binding.tvViewProfile.setVisibility(View.VISIBLE);
        }

        // This runs after the block above, so a limited user's admin section ends hidden even
        // though that block just showed it.
        if (presenter4.isLimitedUser()) {
            binding.layoutAdminSection.setVisibility(View.GONE);
        }

        binding.swipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh());
        // loaded comes from onAttach, so only newInstanceWithApiWork(true) starts a load from
        // here.
        if (loaded && !isPermissionPending()) {
            onRefresh();
        }

        setupClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful recharge reloads the dashboard so the credit counts reflect it; any other
        // result is ignored.
        if (requestCode == 9098 && resultCode == Activity.RESULT_OK) {
            presenter4.loadDashboard();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Without arguments, loaded keeps whatever value it already had.
            loaded = getArguments().getBoolean("TO_PERFORM_API_WORK", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is assigned before injection, so it already exists when the presenter is
        // attached.
        binding = TutorDashboardBinding.inflate(inflater, container, false);
        doInjection(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // presenter4 is still null if the fragment is destroyed before onCreateView injected it.
        if (presenter4 != null) {
            presenter4.detachView();
        }
        super.onDestroy();
    }

    @Override
    public boolean isProgressShowing() {
        return (binding.swipeRefreshLayout != null && !binding.swipeRefreshLayout.isRefreshing());
    }

    @Override
    public void hideProgress() {
        binding.swipeRefreshLayout.setRefreshing(false);
    }
}
