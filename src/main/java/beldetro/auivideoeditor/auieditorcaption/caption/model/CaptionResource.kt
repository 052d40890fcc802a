package beldetro.auivideoeditor.auieditorcaption.caption.model

/**
 * A caption style, font or bubble of the caption panel: its name and its cover, a bundled drawable
 * (coverResId) or an image path/URI.
 */
data class CaptionResource(val name: String? = null, val cover: String? = null, val coverResId: Int = 0)
