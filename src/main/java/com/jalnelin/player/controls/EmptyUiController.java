/*
 * UI controller whose show and hide calls do nothing.
 */
package com.jalnelin.player.controls;

import com.jalnelin.utils.VtnUiController;

class EmptyUiController implements VtnUiController {

    @Override
    public void showVtnUiView() {

    }

    @Override
    public void hideVtnUiView() {

    }
}
