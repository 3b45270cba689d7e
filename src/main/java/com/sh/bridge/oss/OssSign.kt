package com.sh.bridge.oss

/**
 * The server's answer to `sign?content=`: the signature of the content in data.contentSign.
 */
class OssSign(val data: Data? = null) {
    class Data(val contentSign: String? = null)
}
