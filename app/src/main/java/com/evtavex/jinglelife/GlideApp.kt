package com.evtavex.jinglelife

/** The image loader under the name some adapters use for it. */
typealias GlideApp = ImageLoader2
