/*
 * Throwable that carries the captcha details in captchaInfo and sets no message of its own.
 */
package com.sh.network.exception

class CaptchaException(val captchaInfo: CaptchaInfo) : Throwable()
