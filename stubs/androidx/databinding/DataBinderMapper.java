// Stand-in for the androidx.databinding runtime (DataBinderMapper), written for this project: the
// real library is not served here. Holds the members the app's generated mappers override;
// only getDataBinder(component, view, layoutId) is called.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    /** Returns the binding for a view inflated from layoutId, or null if this mapper has none. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    // The app's generated mapper overrides these three; nothing here calls them.
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId) {
        // The real class declares this abstract; this stub returns null.
        return null;
    }

    public int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }

    /** Mappers of the libraries this module depends on; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
