/*
 * Declares typed fields for dialog_zipcode's OK button and message, and the factories that make a
 * binding for it. Each inflate builds the layout through ViewDataBinding.inflateInternal, and bind
 * wraps a view already inflated. Both pass the layout id so the binding mapper picks the concrete
 * subclass. The short overloads fill in DataBindingUtil's default component.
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
 * Binding for dialog_zipcode, with typed references to its message and OK button.
 */
public abstract class DialogZipcodeBinding extends ViewDataBinding {
    @NonNull
    public final Button btnOk;
    @NonNull
    public final TextView tvMessage;

    /**
     * _localFieldCount is how many observable objects the subclass tracks; the views arrive
     * already found and are kept in final fields.
     */
    protected DialogZipcodeBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnOk, TextView tvMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnOk = btnOk;
        this.tvMessage = tvMessage;
    }

    /**
     * A null root, as a DialogFragment's container may be, inflates without a parent.
     */
    @NonNull
    public static DialogZipcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogZipcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns whatever the mapper builds for R.layout.dialog_zipcode, cast to this type
        // through the generic argument.
        return ViewDataBinding.<DialogZipcodeBinding>inflateInternal(inflater, R.layout.dialog_zipcode, root, attachToRoot, component);
    }

    @NonNull
    public static DialogZipcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogZipcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Null root and false: the view is made without a parent and left detached, for the caller
        // to add.
        return ViewDataBinding.<DialogZipcodeBinding>inflateInternal(inflater, R.layout.dialog_zipcode, null, false, component);
    }

    @NonNull
    public static DialogZipcodeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogZipcodeBinding bind(@NonNull View view, @Nullable Object component) {
        // Works on a view already inflated elsewhere; the layout id tells the mapper which binding
        // to create.
        return (DialogZipcodeBinding)bind(component, view, R.layout.dialog_zipcode);
    }
}
