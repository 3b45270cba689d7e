/*
 * Enumerates two hot-fix file kinds: DefaultPackage and ResZJMS.
 */
package com.sh.bridge.manager

enum class HotFixFileType {
    DefaultPackage,
    ResZJMS,
}
