package app.drawing

import android.graphics.Path
import java.io.Serializable

/**
 * Interface for path operations that can be recorded.
 */
interface PathOperation : Serializable {

    /**
     * Apply the recorded operation to `path`
     *
     * @param path the [Path] to operate on.
     */
    fun applyTo(path: Path)
}
