package com.evtavex.jinglelife.base

/**
 * The view side of a screen's contract. Its presenter registers itself here (`view.presenter = this`).
 */
interface BaseView<T> {
    var presenter: T
}
