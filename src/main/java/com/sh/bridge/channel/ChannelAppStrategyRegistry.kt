/*
 * Holds the single process-wide ChannelAppStrategy; until a module assigns one, an anonymous
 * instance with only default behaviour is used.
 */
package com.sh.bridge.channel

/**
 * 扩展配置内容，请继承[ChannelAppStrategy]后指定[strategy]对象
 */
object ChannelAppStrategyRegistry {

    /**
     * Volatile, so a strategy assigned on one thread is visible to readers on others.
     */
    @Volatile
    var strategy: ChannelAppStrategy = object : ChannelAppStrategy {}
    @JvmName("strategyOf") fun getStrategy(): ChannelAppStrategy = strategy
    @JvmName("strategyTo") fun setStrategy(strategy: ChannelAppStrategy) { this.strategy = strategy }

}
