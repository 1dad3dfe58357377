/*
 * Robolectric shadow whose ZoomButtonsController constructor and setters do nothing, so a MapView
 * can create and configure its zoom controls under test.
 */
package com.zalvozo.mahavedh.android;

import android.view.View;
import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Lets osmdroid's MapView zoom: the framework's controller needs views that Robolectric skips. */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsController {
    /**
     * Replaces the real constructor, so none of the framework's control views are built.
     */
    @Implementation
    protected void __constructor__(View ownerView) {
    }

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomSpeed(long speed) {
    }

    @Implementation
    protected void setOnZoomListener(ZoomButtonsController.OnZoomListener listener) {
    }
}
