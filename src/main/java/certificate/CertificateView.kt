package certificate

import app.base2.ScreenView

/** The screen that CertificatePresenter reports to. */
interface CertificateView : ScreenView
