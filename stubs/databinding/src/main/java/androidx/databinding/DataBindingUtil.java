// A stand-in for the AndroidX data-binding runtime (androidx.databinding), which no registry here serves:
// inflates and binds the layouts through the mapper that build/ViewBindingGen.java generates.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class DataBindingUtil {
    private DataBindingUtil() {}

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        ViewDataBinding binding = DataBinderMapperImpl.inflate(inflater, layoutId, parent, attachToParent);
        if (binding == null) throw new IllegalArgumentException("layout " + layoutId + " is not a data-binding layout");
        return (T) binding;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        return (T) DataBinderMapperImpl.bind(root);
    }
}
