/*
 * Empty Cast.Listener; its constructor takes a MediaRouteCaster but keeps no reference to it.
 */
package com.jalnelin.cast.router;

import com.google.android.gms.cast.Cast;

class CastListener extends Cast.Listener {

    CastListener(MediaRouteCaster caster) {
    }
}
