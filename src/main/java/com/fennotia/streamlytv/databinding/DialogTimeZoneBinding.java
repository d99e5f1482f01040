/*
 * Exposes four views of dialog_time_zone (a back button, a continue button, the poptext text and a
 * progress bar). It also offers static helpers that inflate or bind that layout through
 * ViewDataBinding and return this abstract type. Helpers without a component argument use
 * DataBindingUtil.getDefaultComponent().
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

public abstract class DialogTimeZoneBinding extends ViewDataBinding {
    @NonNull
    public final Button btnBack;
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final TextView poptext;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Called by the generated subclass with the mapped views, each of which is stored as given.
     */
    protected DialogTimeZoneBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnBack, Button btnContinue, TextView poptext, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnContinue = btnContinue;
        this.poptext = poptext;
        this.progressBar = progressBar;
    }

    @NonNull
    public static DialogTimeZoneBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogTimeZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // R.layout.dialog_time_zone selects which binding DataBindingUtil builds for the inflated
        // root.
        return ViewDataBinding.<DialogTimeZoneBinding>inflateInternal(inflater, R.layout.dialog_time_zone, root, attachToRoot, component);
    }

    @NonNull
    public static DialogTimeZoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogTimeZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attach, the inflated root gets no layout params from a parent
        // until the caller adds it somewhere.
        return ViewDataBinding.<DialogTimeZoneBinding>inflateInternal(inflater, R.layout.dialog_time_zone, null, false, component);
    }

    @NonNull
    public static DialogTimeZoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogTimeZoneBinding bind(@NonNull View view, @Nullable Object component) {
        // Fails with IllegalArgumentException from the mapper when the view's tag is not the one
        // expected for the dialog_time_zone root.
        return (DialogTimeZoneBinding)bind(component, view, R.layout.dialog_time_zone);
    }
}
