/*
 * Single callback that hands over the clicked VipPaperItemBean.
 */
package com.obvanix.app.account.listener;

import com.obvanix.app.account.bean.VipPaperItemBean;

public interface QueItemListener {
    void itemClick(VipPaperItemBean vipPaperItemBean);
}
