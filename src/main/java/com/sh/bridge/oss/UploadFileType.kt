/*
 * Upload categories whose type string prefixes each object key.
 */
package com.sh.bridge.oss

enum class UploadFileType(val type: String) {
    IMAGE("image"), APP("app"),DOC("doc"),VIDEO("video");
}
