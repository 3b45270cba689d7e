/*
 * Describes one selectable priced option; because every parameter has a default, a no-argument
 * constructor exists and selected starts false.
 */
package com.sh.commondata.api.mine.bean

data class SKuChild(
      val id:String? = null,
      val title:String? = null,
       val   currency:Int? = null,
    val   price:Int? = null,
    val    limit:Int? = null,
    val discountRate:Double? = null,
    val  selected:Boolean = false,
){
}
