/*
 * Declares public, final fields for the six views of a device row and the static factories that
 * build the binding. The inflate overloads build loggin_devices_row_layout through
 * ViewDataBinding.inflateInternal, and bind wraps a view already inflated. Each passes the layout
 * id so the binding mapper chooses the concrete subclass. The overloads without a component use
 * DataBindingUtil's default one.
 */
package com.fennotia.streamlytv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotia.streamlytv.R;

/**
 * Binding for loggin_devices_row_layout, one device row: its image, the delete panel shown on
 * focus, the focusable row and its three texts.
 */
public abstract class LogginDevicesRowLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final ConstraintLayout llDelete;
    @NonNull
    public final ConstraintLayout llLayout;
    @NonNull
    public final TextView tvDeviceName;
    @NonNull
    public final TextView tvDeviceName1;
    @NonNull
    public final TextView tvDeviceType;

    /**
     * _localFieldCount is how many observable objects the subclass tracks; the six views arrive
     * already found, in the alphabetical order of the fields.
     */
    protected LogginDevicesRowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivImage, ConstraintLayout llDelete, ConstraintLayout llLayout, TextView tvDeviceName, TextView tvDeviceName1, TextView tvDeviceType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.llDelete = llDelete;
        this.llLayout = llLayout;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceName1 = tvDeviceName1;
        this.tvDeviceType = tvDeviceType;
    }

    /**
     * The adapter passes the RecyclerView as root without attaching, so the row gets the
     * RecyclerView's layout params.
     */
    @NonNull
    public static LogginDevicesRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LogginDevicesRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Gives back whatever the mapper builds for this layout id, cast to this type through the
        // generic argument.
        return ViewDataBinding.<LogginDevicesRowLayoutBinding>inflateInternal(inflater, R.layout.loggin_devices_row_layout, root, attachToRoot, component);
    }

    @NonNull
    public static LogginDevicesRowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LogginDevicesRowLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null root and false: no parent supplies layout params, and the row is left detached.
        return ViewDataBinding.<LogginDevicesRowLayoutBinding>inflateInternal(inflater, R.layout.loggin_devices_row_layout, null, false, component);
    }

    @NonNull
    public static LogginDevicesRowLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LogginDevicesRowLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // For a row inflated elsewhere; the layout id tells the mapper which binding to make, and
        // the cast holds because that binding extends this class.
        return (LogginDevicesRowLayoutBinding)bind(component, view, R.layout.loggin_devices_row_layout);
    }
}
