// A stand-in for the AndroidX data-binding runtime (androidx.databinding), which no registry here serves:
// the base of the classes that build/ViewBindingGen.java generates from <layout> layouts.
package androidx.databinding;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ViewDataBinding {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    /** Applies the layout's binding expressions to its views with the variables as they are now. */
    public abstract void executePendingBindings();

    /** The value of {@code value.a.b...} (getter, is-getter or field; LiveData gives its value), null where a step is null. */
    protected static Object resolve(Object value, String... path) {
        for (String name : path) {
            if (value instanceof LiveData<?> live) value = live.getValue();
            if (value == null) return null;
            value = member(value, name);
        }
        return value instanceof LiveData<?> live ? live.getValue() : value;
    }

    private static Object member(Object target, String name) {
        String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (String getter : new String[] {"get" + cap, "is" + cap, name}) {
            try {
                Method m = target.getClass().getMethod(getter);
                return m.invoke(target);
            } catch (NoSuchMethodException ignored) {
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            Field f = target.getClass().getField(name);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no " + name + " on " + target.getClass().getName(), e);
        }
    }
}
