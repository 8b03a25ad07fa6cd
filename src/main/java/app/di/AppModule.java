package app.di;

import android.app.Application;
import android.content.Context;

import co.valmera.app.ValmeraApplication;

import app.api.delegate.ApiServiceWrapper;
import app.helper.PreferenceHelper;

/**
 * The application-wide component that AppComponent2 builds: what it hands to the activity and
 * service components, and the injection of the application.
 */
public interface AppModule {
  ApiServiceWrapper sessionManager();

  PreferenceHelper preferenceHelper();

  Context context();

  Application application();

  void inject(ValmeraApplication valmeraApplication);
}
