/*
 * Wraps class lookup, method lookup and reflective calls so that each returns null instead of
 * throwing. Each method first asks CrashHandler whether ReflectionUtils is marked as crashing and
 * returns null at once if so. Expected lookup failures are swallowed silently. Any other Throwable
 * is passed to CrashHandler.handleThrowable and also yields null. A caller can chain a class
 * lookup, a method lookup and invokeMethod, null-checking each result.
 */
package app.reflect

import android.content.Context
import crash.CrashHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionUtils {
    @JvmStatic
    fun classForName(className: String): Class<*>? {
        if (CrashHandler.isCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                // Class.forName resolves through ReflectionUtils' own class loader and runs the
                // class's static initializers.
                Class.forName(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (e: Throwable) {
            CrashHandler.handleThrowable(e, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun loadClassWithContext(context: Context, className: String): Class<*>? {
        if (CrashHandler.isCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                // Goes through the context's class loader, which does not initialize the class.
                context.classLoader.loadClass(className)
            } catch (e: ClassNotFoundException) {
                null
            }
        } catch (e: Throwable) {
            CrashHandler.handleThrowable(e, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun findDeclaredMethod(clazz: Class<*>, methodName: String, vararg params: Class<*>?): Method? {
        if (CrashHandler.isCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                // Finds a method of any visibility, but only one declared on clazz itself, not
                // inherited.
                clazz.getDeclaredMethod(methodName, *params)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (e: Throwable) {
            CrashHandler.handleThrowable(e, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun findPublicMethod(clazz: Class<*>, methodName: String, vararg params: Class<*>?): Method? {
        if (CrashHandler.isCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            try {
                // Finds only public methods, including inherited ones.
                clazz.getMethod(methodName, *params)
            } catch (e: NoSuchMethodException) {
                null
            }
        } catch (e: Throwable) {
            CrashHandler.handleThrowable(e, ReflectionUtils::class.java)
            null
        }
    }

    @JvmStatic
    fun invokeMethod(clazz: Class<*>, method: Method, receiver: Any?, vararg args: Any?): Any? {
        if (CrashHandler.isCrashing(ReflectionUtils::class.java)) {
            return null
        }
        return try {
            // If receiver is not a clazz instance, cast throws ClassCastException, which reaches
            // the outer catch and is reported. A null receiver passes null through, which is what
            // static methods need.
            val target = receiver?.let { clazz.cast(it) }
            try {
                method.invoke(target, *args)
            } catch (e: IllegalAccessException) {
                null
            } catch (e: InvocationTargetException) {
                null
            }
        } catch (e: Throwable) {
            CrashHandler.handleThrowable(e, ReflectionUtils::class.java)
            null
        }
    }
}
