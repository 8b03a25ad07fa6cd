package fee;

import app.base2.BaseView;
import app.inject.fee.FeeView;

/**
 * Presenter contract of the fee screen, as ActivityModule binds FeePresenter.
 */
public interface FeeMvpPresenter<V extends FeeView> extends BaseView<V> {
}
