/*
 * Presenter contract for the dashboard fragment: loading, header name and image, and three role
 * checks.
 */
package calsalor;

import app.base2.BaseView;

public interface CalsaLorPresenter<V extends CalsaLorView> extends BaseView<V> {

    void loadDashboard();

    String getGreeting();

    String getSubtitle();

    boolean canRechargeCredits();

    boolean hasFullDashboard();

    boolean isLimitedUser();
}
