// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix; vendor repository, no registry serves it): a plain
// stand-in. There is no patch server behind it, so every query reports that there is no patch.
// Only the members the app uses.
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the real Application class that a SophixApplication hands over to. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<?> value();
}
