package com.project.WhiteCoat;

/**
 * Implemented by screens that want the first say on a back press.
 */
public interface BackPressInterceptor {
    /**
     * @return true when the back press was consumed here, so the host must not pop the screen.
     */
    boolean onBackPressedIntercept();
}
