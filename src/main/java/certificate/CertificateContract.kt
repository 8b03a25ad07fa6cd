package certificate

import app.base2.BaseView

/** What a screen asks of its CertificatePresenter; ActivityModule binds CertificatePresenter to it. */
interface CertificateContract<V : CertificateView> : BaseView<V>
