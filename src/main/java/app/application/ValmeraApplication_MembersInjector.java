/*
 * Writes dependencies straight into a ValmeraApplication's fields, so those fields must be
 * accessible from this class. The methods run in no fixed order and none checks its argument, so
 * each field holds whatever the last call for it wrote.
 */
package app.application;

import co.valmera.app.ValmeraApplication;

import app.analytics2.FbEventLogHelper;
import app.api.delegate.ApiServiceWrapper;
import app.downloads.DownloadSocketPublisher;
import app.helper.PreferenceHelper;

import chat.ChatManager;

import scheduler.SchedulerProvider;

/**
 * Assigns the injected fields of ValmeraApplication, one method per field.
 */
public final class ValmeraApplication_MembersInjector {
  /**
   * Private constructor: only the static methods are used, and no instance is ever made.
   */
  private ValmeraApplication_MembersInjector() {
  }

  /**
   * Replaces whatever value the field held; calling it again overwrites it.
   */
  public static void injectApiServiceWrapper(ValmeraApplication instance,
      ApiServiceWrapper apiServiceWrapper) {
    instance.apiServiceWrapper = apiServiceWrapper;
  }

  public static void injectChatManager(ValmeraApplication instance, ChatManager chatManager) {
    instance.chatManager = chatManager;
  }

  public static void injectDownloadSocketPublisher(ValmeraApplication instance,
      DownloadSocketPublisher downloadSocketPublisher) {
    instance.downloadSocketPublisher = downloadSocketPublisher;
  }

  public static void injectSchedulerProvider(ValmeraApplication instance,
      SchedulerProvider schedulerProvider) {
    instance.schedulerProvider = schedulerProvider;
  }

  public static void injectFbEventLogHelper(ValmeraApplication instance,
      FbEventLogHelper fbEventLogHelper) {
    instance.fbEventLogHelper = fbEventLogHelper;
  }

  public static void injectPreferenceHelper(ValmeraApplication instance,
      PreferenceHelper preferenceHelper) {
    instance.preferenceHelper = preferenceHelper;
  }
}
