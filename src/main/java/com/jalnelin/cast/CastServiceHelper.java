/*
 * Exposes the callbacks behind a VtnCastService binder, whose getService method is not public.
 */
package com.jalnelin.cast;

import com.jalnelin.cast.service.CastServiceCallbacks;

public class CastServiceHelper {
    
    public static CastServiceCallbacks unwrap(VtnCastService.CastBinder binder) {
        return binder.getService();
    }

}
