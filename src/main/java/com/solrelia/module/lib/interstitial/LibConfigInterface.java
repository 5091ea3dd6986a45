package com.solrelia.module.lib.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.util.SchedulerService;

import java.lang.ref.WeakReference;

/**
 * 配置接口类
 *
 */
public interface LibConfigInterface {

    /**
     * 获取广告配置中心方法
     *
     * @return 返回广告配置中心对象
     *
     */
    LibConfigCenter getLibConfigCenter();

    /**
     * 获取当前activity的引用方法
     *
     * @return 返回当前activity的引用
     *
     */
    WeakReference<Activity> getActivityReference();

    /**
     * 获取当前handler方法
     *
     * @return 返回当前handler
     *
     */
    Handler getHandler();

    /**
     * 获取调度器方法
     *
     * @return 返回调度器对象
     *
     */
    SchedulerService getScheduler();

    /**
     * 设置关闭按钮是否可见方法
     *
     * @param visibility View的可视条件
     *
     */
    void setCloseButtonVisibility(int visibility);

    /**
     * 下载是否显示对话框方法
     *
     * @return true为显示，false为不显示
     *
     */
    boolean getDownloadIsShowDialog();

    /**
     * 添加广告View方法
     *
     * @param adMogoView   广告View
     * @param layoutParams 布局参数
     *
     */
    void addMogoView(ViewGroup adMogoView, RelativeLayout.LayoutParams layoutParams);

    /**
     * 是否允许获取服务器信息刷新广告方法
     *
     * @return true为允许刷新，false为不允许刷新
     *
     */
    boolean isGetinfoRefresh();

    /**
     * 是否为其他尺寸方法
     *
     * @return true为是，false为否
     *
     */
    boolean getIsOtherSizes();

    /**
     * 设置广告是否准备好方法
     *
     */
    void isReadyLoadAd();

    /**
     * 开屏未获取到服务器信息时的处理方法
     *
     */
    void isSplashNotGetInfo();
}
