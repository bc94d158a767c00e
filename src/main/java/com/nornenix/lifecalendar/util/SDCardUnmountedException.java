/*
 * An IOException subtype with no extra state, visible only inside this package.
 */
package com.nornenix.lifecalendar.util;

import java.io.IOException;

class SDCardUnmountedException extends IOException {
    private static final long serialVersionUID = 1L;
}
