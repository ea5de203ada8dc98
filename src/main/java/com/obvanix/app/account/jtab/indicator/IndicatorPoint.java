package com.obvanix.app.account.jtab.indicator;

/**
 * 描述 底部指示器 开始、结束 的两个点
 */
public class IndicatorPoint {
    /**
     * Horizontal start and end of the indicator; each is interpolated on its own.
     */
    public float left;
    public float right;
}
