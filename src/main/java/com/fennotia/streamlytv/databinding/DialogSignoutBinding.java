/*
 * Gives typed access to four views of dialog_signout (two buttons, a progress bar and a message
 * text) and offers static helpers to inflate or bind that layout. Every helper ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_signout. Overloads without a
 * component argument use DataBindingUtil.getDefaultComponent().
 */
package com.fennotia.streamlytv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fennotia.streamlytv.R;

public abstract class DialogSignoutBinding extends ViewDataBinding {
    @NonNull
    public final Button btnNo;
    @NonNull
    public final Button btnYes;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView tvMessage;

    /**
     * Stores the views the generated subclass supplies and passes _localFieldCount up for
     * observable-field tracking.
     */
    protected DialogSignoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNo, Button btnYes, ProgressBar progressBar, TextView tvMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.progressBar = progressBar;
        this.tvMessage = tvMessage;
    }

    @NonNull
    public static DialogSignoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogSignoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogSignoutBinding>inflateInternal(inflater, R.layout.dialog_signout, root, attachToRoot, component);
    }

    @NonNull
    public static DialogSignoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogSignoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller decides where the dialog content is attached.
        return ViewDataBinding.<DialogSignoutBinding>inflateInternal(inflater, R.layout.dialog_signout, null, false, component);
    }

    @NonNull
    public static DialogSignoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogSignoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the tagged root of dialog_signout, otherwise the mapper throws
        // IllegalArgumentException.
        return (DialogSignoutBinding)bind(component, view, R.layout.dialog_signout);
    }
}
