/*
 * Adds one callback, onCreated, to BaseView for a ScreenView type.
 */
package app.provider.core;

import app.base2.BaseView;
import app.base2.ScreenView;

public interface ScopedListener<V extends ScreenView> extends BaseView<V> {

    void onCreated();

}
