// Stand-in for the image picker library (com.lzy.imagepicker), which no registry serves: a picked
// image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Only a path, and no path-based equals.
 */
public class ImageItem implements Serializable {
    public String path;
}
