package app.security

/** Whether a view's window is kept from screenshots and screen recording, or takes its caller's default. */
enum class BatchStudentView { Inherit, SecureOn, SecureOff }
