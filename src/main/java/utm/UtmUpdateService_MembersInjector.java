/*
 * Puts a presenter into UtmUpdateService's presenter field; this holder has only that static
 * method and cannot be instantiated.
 */
package utm;

import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService;

/**
 * Assigns the presenter field of UtmUpdateService.
 */
public final class UtmUpdateService_MembersInjector {
  private UtmUpdateService_MembersInjector() {
  }

  public static void injectPresenter(UtmUpdateService instance, UtmContract presenter) {
    instance.presenter = presenter;
  }
}
