/*
 * Contract between a play view and the logic that drives its overlay controls. The view is
 * attached with setPlayView and the session data with setData, and each control is injected
 * through its own setter. initUI picks a layout from the ad, home page and activity flags.
 * processMessage and processMessageEx receive control callbacks, and close tears the components
 * down.
 */
package com.obrilor.playview.business;

import com.obrilor.playview.BasePlayView;
import com.obrilor.playview.control.BaseViewControl;

public interface IPlayBusiness {
    void setPlayView(BasePlayView playView);
    void initUI(boolean isAD, boolean isHomePage, boolean isActivity);//播放器 大小屏状态
    void processMessage(int msg, Object object);
    void processMessageEx(int msg, Object object);
    void close();//关闭播放界面的组件
    void setData(Object data);
    void setTopBarControl(BaseViewControl control);
    void setFootBarControl(BaseViewControl control);
    void setCenterControl(BaseViewControl control);
    void setLeftBarControl(BaseViewControl control);
    void setErrorControl(BaseViewControl control);
    void setLoadingControl(BaseViewControl control);
    void setMobileControl(BaseViewControl control);
    void setRecordationControl(BaseViewControl control);
    void setADFootbarControl(BaseViewControl control);
    void setADTopbarControl(BaseViewControl control);
    void setFunIconControl(BaseViewControl control);
    void setPlayDoneControl(BaseViewControl control);
    void setFlowFreePlayControl(BaseViewControl control);
    void setFlowFreeBufferingControl(BaseViewControl control);
    void setVipPurchaseControl(BaseViewControl control);
}
