/*
 * Exposes the fourteen id-bearing views of activity_logout_devices as public final fields, and
 * offers static inflate and bind helpers that create a binding for that layout. Every helper ends
 * in ViewDataBinding.inflateInternal or bind with R.layout.activity_logout_devices. The generated
 * subclass fills the fields through the protected constructor. Overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent().
 */
package com.fennotia.streamlytv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotia.streamlytv.R;

public abstract class ActivityLogoutDevicesBinding extends ViewDataBinding {
    @NonNull
    public final Button btnretry;
    @NonNull
    public final ConstraintLayout clmain;
    @NonNull
    public final EditText edSearchRoom;
    @NonNull
    public final ImageView imageNoInternet;
    @NonNull
    public final LinearLayout llNoInternet;
    /**
     * Typed as a LinearLayout rather than a ProgressBar widget, so callers can only use it as a
     * view container.
     */
    @NonNull
    public final LinearLayout progressBar;
    @NonNull
    public final TextView roomLogoutBtn;
    @NonNull
    public final RecyclerView rvLogoutDevices;
    @NonNull
    public final NestedScrollView scroll;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final ImageView topPanelBanner;
    @NonNull
    public final TextView tvNoRecord;
    @NonNull
    public final TextView tvTotalConnectedDevices;

    /**
     * _localFieldCount is the number of observable fields the binding tracks, and the generated
     * subclass passes 0. The views arrive in field-name order and each is stored as given.
     */
    protected ActivityLogoutDevicesBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnretry, ConstraintLayout clmain, EditText edSearchRoom, ImageView imageNoInternet, LinearLayout llNoInternet, LinearLayout progressBar, TextView roomLogoutBtn, RecyclerView rvLogoutDevices, NestedScrollView scroll, TextView textView, TextView textView2, ImageView topPanelBanner, TextView tvNoRecord, TextView tvTotalConnectedDevices) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnretry = btnretry;
        this.clmain = clmain;
        this.edSearchRoom = edSearchRoom;
        this.imageNoInternet = imageNoInternet;
        this.llNoInternet = llNoInternet;
        this.progressBar = progressBar;
        this.roomLogoutBtn = roomLogoutBtn;
        this.rvLogoutDevices = rvLogoutDevices;
        this.scroll = scroll;
        this.textView = textView;
        this.textView2 = textView2;
        this.topPanelBanner = topPanelBanner;
        this.tvNoRecord = tvNoRecord;
        this.tvTotalConnectedDevices = tvTotalConnectedDevices;
    }

    /**
     * Requires a non-null parent. With attachToRoot false, the parent only supplies layout params
     * for the inflated root.
     */
    @NonNull
    public static ActivityLogoutDevicesBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLogoutDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.activity_logout_devices and returns the binding built for it, typed by
        // the explicit type argument.
        return ViewDataBinding.<ActivityLogoutDevicesBinding>inflateInternal(inflater, R.layout.activity_logout_devices, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLogoutDevicesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLogoutDevicesBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and attachToRoot false, the inflated root stands alone and the caller
        // must add it to a hierarchy.
        return ViewDataBinding.<ActivityLogoutDevicesBinding>inflateInternal(inflater, R.layout.activity_logout_devices, null, false, component);
    }

    @NonNull
    public static ActivityLogoutDevicesBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityLogoutDevicesBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding returned for this layout id. The view must be this layout's root,
        // because the mapper checks its tag and throws on a mismatch.
        return (ActivityLogoutDevicesBinding)bind(component, view, R.layout.activity_logout_devices);
    }
}
