package com.sh.core.base

/**
 * 一次性交互事件
 * 每条事件会被消费一次,不会重复消费
 */
interface ISingleEvent
