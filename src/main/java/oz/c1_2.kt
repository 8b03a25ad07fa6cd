package oz

import kotlinx.coroutines.Dispatchers

/** kotlinx.coroutines' Dispatchers under the name the code gives it: c() is the main dispatcher. */
object c1_2 {
    fun c() = Dispatchers.Main
}
