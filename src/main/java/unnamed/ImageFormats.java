/*
 * Fixed-size list of the image extensions jpg, jpeg and png.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ImageFormats {
    public final static List<String> IMAGE_EXTENSIONS= Arrays.asList("jpg","jpeg","png");
}
