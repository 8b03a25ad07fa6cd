package app.live.session

import co.valmera.app.data.model.antmedia.OptionData
import java.util.Comparator

class OptionIndexComparator : Comparator<OptionData> {
    override fun compare(o1: OptionData, o2: OptionData): Int {
        // Options with a null index sort before all indexed ones, since compareValues orders null
        // first.
        return compareValues(o1.index?.toInt(), o2.index?.toInt())
    }
}
