/*
 * Names three environments, each carrying a lowercase string form in env.
 */
package com.sh.core.debug

enum class EnvEnum(val env: String) {
    DEV("dev"),
    PRE("pre"),
    RELEASE("release")
}
