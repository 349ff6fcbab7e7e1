// Stand-in for the camera library's image reader proxy, which no registry serves: it holds the reader.
package camera

import android.media.ImageReader

class ImageReaderHolder(val imageReader: ImageReader)
