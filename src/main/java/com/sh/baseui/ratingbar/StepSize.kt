package com.sh.baseui.ratingbar

/**
 * 步长大小构成了`RatingBar`的实用功能。
 *
 * 可以通过 [stepSize][RatingBar.onRatingChange] 参数声明它。
 * 它只是一个 [密封类][sealed class]。
 * 有两个对象：[ONE] 表示整数步长，[HALF] 表示十进制步长。
 *
 * @see RatingBar
 */
sealed interface StepSize {
    /**
     * ONE keeps whole stars; any other step lets a drag land on a half.
     */
    object ONE : StepSize
    object HALF : StepSize
}
