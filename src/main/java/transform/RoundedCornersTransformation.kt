package transform

/** Rounds a loaded bitmap's corners by the given radius in pixels: Glide's own transformation. */
typealias RoundedCornersTransformation = com.bumptech.glide.load.resource.bitmap.RoundedCorners
