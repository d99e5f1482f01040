// Stand-in for com.vlstr.blurdialog.BlurDialog, written for this project: the real library is not
// served here. A plain FrameLayout: nothing is blurred, it shows its own background and children.
package com.vlstr.blurdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BlurDialog extends FrameLayout {

    public BlurDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The real view blurs rootView behind itself with this radius; the stand-in does not. */
    public void create(View rootView, int radius) {
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
