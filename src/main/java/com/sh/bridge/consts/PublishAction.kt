/*
 * Gives each publish action the integer type code it carries.
 */
package com.sh.bridge.consts

enum class PublishAction(val type: Int) {
    Article(1),  //文章
    Dynamic(2),  //动态
}
