/*
 * Subclasses the push SDK's PushService without adding or overriding anything.
 */
package com.sh.bridge.push

import com.igexin.sdk.PushService

class ShPushService : PushService() {
}
