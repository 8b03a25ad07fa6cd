package app.inject.fee;

import app.base2.ScreenView;

/**
 * Screen of the fee presenter.
 */
public interface FeeView extends ScreenView {
}
