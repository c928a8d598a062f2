/*
 * Base for places that show one native template ad. The constructor hands the renderer to the
 * wrapper, and close destroys the wrapper on the main thread; subclasses supply show.
 */
package com.jaltalor.ad.place;

import com.jaltalor.ad.Placement;
import com.jaltalor.ad.render.NativeRenderer;
import com.jaltalor.ad.wrapper.TemplateAdWrapper;
import com.jaltalor.emulator.TaskExecutor;

/** A place that shows a native template ad through its renderer. */
public abstract class AbstractNativePlace extends Place {
    protected final TemplateAdWrapper adWrapper;

    protected AbstractNativePlace(Placement placement, TemplateAdWrapper adWrapper, NativeRenderer nativeRenderer, int delayMillis, boolean simulated) {
        super(placement, delayMillis, simulated);
        this.adWrapper = adWrapper;
        // A null wrapper is allowed: no renderer is set and close does nothing.
        if (adWrapper != null) {
            adWrapper.setRenderer(nativeRenderer);
        }
    }

    @Override
    public void close() {
        if (adWrapper != null) {
            // This override replaces Place.close, so destroy() is not called here.
            TaskExecutor.postToMain(adWrapper::destroy);
        }
    }
}
