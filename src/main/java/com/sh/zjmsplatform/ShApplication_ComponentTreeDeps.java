/*
 * An empty final class with no fields or methods.
 */
package com.sh.zjmsplatform;

public final class ShApplication_ComponentTreeDeps {
}
