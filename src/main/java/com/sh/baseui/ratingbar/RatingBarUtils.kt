/*
 * Turns a horizontal drag position into a star rating by walking the fixed-width slots that each
 * star occupies.
 */
package com.sh.baseui.ratingbar

object RatingBarUtils {

    fun calculateStars(
        draggedX: Float,
        horizontalPaddingInPx: Float,
        numOfStars: Int,
        stepSize: StepSize,
        starSizeInPx: Float
    ): Float {
        var totalStars = 0f
        // A drag at zero or to the left of it yields a rating of 0.
        if (draggedX <= 0) {
            return totalStars
        }

        // 计算每个星星占用的总宽度（包括间距）
        val spacing = horizontalPaddingInPx * 2
        val singleStarWidth = starSizeInPx + spacing
        val halfStarWidth = starSizeInPx / 2
        totalStars = numOfStars.toFloat()
        // Each slot is the star plus padding on both sides; with star 40 and padding 5 the slots
        // are 50 wide, so x=120 falls in slot 3, and with HALF its offset 20 ≤ 20 gives 2.5; an x
        // past every slot keeps numOfStars.
        for (i in 1..numOfStars) {
            val end = i * singleStarWidth
            if (draggedX < end) {
                totalStars = i.toFloat()
                // 如果需要半个星星，根据拖动位置进一步调整
                if (stepSize !is StepSize.ONE) {
                    // 检查是否在星星的左半部分
                    if (draggedX - (i - 1) * singleStarWidth <= halfStarWidth) {
                        totalStars -= 0.5f
                    }
                }
                break
            }
        }
        return totalStars
    }
}
