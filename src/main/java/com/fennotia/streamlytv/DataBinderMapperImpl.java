/*
 * Maps six layouts to their binding classes. A layout resource id is first turned into a local
 * number from 1 to 6 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked
 * against the one string expected for that layout before the matching binding is built.
 * getLayoutId goes the other way, from a tag string back to a resource id, and convertBrIdToString
 * turns variable ids into names. The two nested lookup classes keep their tables in static fields,
 * which are filled the first time each class is used.
 */
package com.fennotia.streamlytv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fennotia.streamlytv.databinding.ActivityLogoutDevicesBindingImpl;
import com.fennotia.streamlytv.databinding.DialogSignoutBindingImpl;
import com.fennotia.streamlytv.databinding.DialogTimeZoneBindingImpl;
import com.fennotia.streamlytv.databinding.DialogZipcodeBindingImpl;
import com.fennotia.streamlytv.databinding.LogginDevicesRowLayoutBindingImpl;
import com.fennotia.streamlytv.databinding.SessionExpiredDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers start at 1 so that 0, which SparseIntArray.get returns for a missing key, can
     * stand for an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYLOGOUTDEVICES = 1;
    private static final int LAYOUT_DIALOGSIGNOUT = 2;
    private static final int LAYOUT_DIALOGTIMEZONE = 3;
    private static final int LAYOUT_DIALOGZIPCODE = 4;
    private static final int LAYOUT_LOGGINDEVICESROWLAYOUT = 5;
    private static final int LAYOUT_SESSIONEXPIREDDIALOG = 6;
    /**
     * Keys are layout resource ids and values are the local numbers above; the capacity of 6
     * matches the six entries put below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_logout_devices, LAYOUT_ACTIVITYLOGOUTDEVICES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_signout, LAYOUT_DIALOGSIGNOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_time_zone, LAYOUT_DIALOGTIMEZONE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_zipcode, LAYOUT_DIALOGZIPCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loggin_devices_row_layout, LAYOUT_LOGGINDEVICESROWLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.session_expired_dialog, LAYOUT_SESSIONEXPIREDDIALOG);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id not registered above yields 0, skips the whole block and ends in a null result.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // For a known layout a missing tag is an error, not a null result, because the tag is
            // what the switch below checks.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: R.layout.dialog_signout maps to 2, so the tag must equal
            // "layout/dialog_signout_0". Any other tag throws with the received value.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYLOGOUTDEVICES:  {
                    if ("layout/activity_logout_devices_0".equals(tag)) {
                        return new ActivityLogoutDevicesBindingImpl(component, view);
                    }
                    // A tag other than the expected one throws IllegalArgumentException instead of
                    // returning null.
                    throw new IllegalArgumentException("The tag for activity_logout_devices is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGSIGNOUT:  {
                    if ("layout/dialog_signout_0".equals(tag)) {
                        return new DialogSignoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_signout is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGTIMEZONE:  {
                    if ("layout/dialog_time_zone_0".equals(tag)) {
                        return new DialogTimeZoneBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_time_zone is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGZIPCODE:  {
                    if ("layout/dialog_zipcode_0".equals(tag)) {
                        return new DialogZipcodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_zipcode is invalid. Received: " + tag);
                }
                case LAYOUT_LOGGINDEVICESROWLAYOUT:  {
                    if ("layout/loggin_devices_row_layout_0".equals(tag)) {
                        return new LogginDevicesRowLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for loggin_devices_row_layout is invalid. Received: " + tag);
                }
                case LAYOUT_SESSIONEXPIREDDIALOG:  {
                    if ("layout/session_expired_dialog_0".equals(tag)) {
                        return new SessionExpiredDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for session_expired_dialog is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids with no local number, since every known case either returns or
        // throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. This method returns null for every layout,
            // because none of the six cases builds a binding here.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 without touching the map.
        if (tag == null) {
            return 0;
        }
        // The first access to InnerLayoutIdLookup runs its static block, so the map is filled on
        // demand. A tag that is not one of the six keys gives null.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Testing for null before unboxing avoids a NullPointerException and turns unknown tags
        // into 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids that were never stored, so only 0 yields a name,
        // "_all".
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 fits the single dependency added, the base adapters mapper from the
        // data binding library.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * This holder class builds its table when convertBrIdToString first reads sKeys.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    /**
     * The keys are the same tag strings getDataBinder compares against, so both methods agree on
     * each of the six layouts.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/activity_logout_devices_0", com.fennotia.streamlytv.R.layout.activity_logout_devices);
            sKeys.put("layout/dialog_signout_0", com.fennotia.streamlytv.R.layout.dialog_signout);
            sKeys.put("layout/dialog_time_zone_0", com.fennotia.streamlytv.R.layout.dialog_time_zone);
            sKeys.put("layout/dialog_zipcode_0", com.fennotia.streamlytv.R.layout.dialog_zipcode);
            sKeys.put("layout/loggin_devices_row_layout_0", com.fennotia.streamlytv.R.layout.loggin_devices_row_layout);
            sKeys.put("layout/session_expired_dialog_0", com.fennotia.streamlytv.R.layout.session_expired_dialog);
        }
    }
}
