/*
 * Declares the typed view fields of session_expired_dialog, its OK button and message, and the
 * static factories for it. inflate builds the layout through ViewDataBinding.inflateInternal, and
 * bind wraps a view already inflated. Both hand the layout id to the binding mapper so it creates
 * the concrete subclass. Overloads without a component pass DataBindingUtil's default.
 */
package com.fennotia.streamlytv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotia.streamlytv.R;

/**
 * Binding for session_expired_dialog, with typed references to its OK button and message.
 */
public abstract class SessionExpiredDialogBinding extends ViewDataBinding {
    @NonNull
    public final Button btnOkSessionExpired;
    @NonNull
    public final TextView tvMessage;

    /**
     * The views arrive already found by the subclass; _localFieldCount tells the base class how
     * many observable objects it tracks.
     */
    protected SessionExpiredDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnOkSessionExpired, TextView tvMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOkSessionExpired = btnOkSessionExpired;
        this.tvMessage = tvMessage;
    }

    /**
     * A null root, as a DialogFragment's container may be, inflates without a parent.
     */
    @NonNull
    public static SessionExpiredDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SessionExpiredDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The mapper's result for R.layout.session_expired_dialog comes back cast to this type by
        // the generic argument.
        return ViewDataBinding.<SessionExpiredDialogBinding>inflateInternal(inflater, R.layout.session_expired_dialog, root, attachToRoot, component);
    }

    @NonNull
    public static SessionExpiredDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Defers to the parentless form with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static SessionExpiredDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null root and false: the view has no parent and stays detached until the caller adds it.
        return ViewDataBinding.<SessionExpiredDialogBinding>inflateInternal(inflater, R.layout.session_expired_dialog, null, false, component);
    }

    @NonNull
    public static SessionExpiredDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SessionExpiredDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // Works on an already inflated view; the layout id picks the binding, and the cast holds
        // because that binding extends this class.
        return (SessionExpiredDialogBinding)bind(component, view, R.layout.session_expired_dialog);
    }
}
