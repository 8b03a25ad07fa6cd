package app.hms.session

import androidx.lifecycle.ViewModel

/**
 * The settings panel's layout variable (settings_fragment's viewModel), one per live-class screen; the
 * settings themselves are the room's, kept by ActivityViewModel.
 */
class SettingsViewModel : ViewModel()
