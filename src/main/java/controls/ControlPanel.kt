package controls

/** The tutor's live-class controls: toggling one opens or closes its panel. */
class ControlPanel(private val onToggle: (ControlType, Boolean) -> Unit) {
    enum class ControlType { POLL }

    fun toggle(type: ControlType, closed: Boolean) = onToggle(type, closed)
}
