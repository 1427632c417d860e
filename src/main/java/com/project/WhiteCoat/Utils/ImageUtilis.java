/*
 * Holds one lazily created instance using double-checked locking; volatile makes the constructed
 * object visible to other threads.
 */
package com.project.WhiteCoat.Utils;

public class ImageUtilis {
    private static volatile ImageUtilis ImageUtilis;

    public static ImageUtilis getInstance() {
        if (ImageUtilis == null) {
            synchronized (ImageUtilis.class) {
                if (ImageUtilis == null) {
                    ImageUtilis = new ImageUtilis();
                }
            }
        }
        return ImageUtilis;
    }
}
