package calsalor;

import app.base2.ScreenView;

import co.valmera.app.data.model.calsalor.CalsaLorModel;

/**
 * The tutor dashboard as its presenter sees it: progress and the loaded dashboard.
 */
public interface CalsaLorView extends ScreenView {

    void showDashboard(CalsaLorModel response);
}
