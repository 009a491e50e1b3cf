package com.evtavex.jinglelife

/** The image loader under the name some screens use for it. */
typealias ImageLoader = ImageLoader2
