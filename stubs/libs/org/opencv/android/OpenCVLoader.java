// Stand-in for OpenCV's Android loader, which no registry serves: loads the native library that
// org.openpnp:opencv bundles for the host.
package org.opencv.android;

import nu.pattern.OpenCV;

public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            return false;
        }
    }
}
