/*
 * Default content type that gives every item the same null type.
 */
package com.sh.mdmine.ui.page.h

private object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
