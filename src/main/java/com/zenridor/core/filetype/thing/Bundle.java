/*
 * Fetches the loader's display label by key from this package's message bundle.
 */
package com.zenridor.core.filetype.thing;

import org.openide.util.NbBundle;

class Bundle {

    private Bundle() {

    }

    static String LBL_Udw_LOADER_thing() {
        return NbBundle.getMessage(Bundle.class, "LBL_Udw_LOADER_thing");
    }
}
