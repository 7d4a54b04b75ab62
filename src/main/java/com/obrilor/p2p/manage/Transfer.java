package com.obrilor.p2p.manage;

import android.content.Context;

import com.obrilor.p2p.api.FSNativeRequest;
import com.obrilor.proxy.FsTasksInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract entry point for the transfer engine; getInstance always returns the one TransferImpl
 * made when this class is loaded.
 */
public abstract class Transfer {
	private static Transfer mInstance = new TransferImpl();
	
	public static Transfer getInstance() {
		return mInstance;
	}

    /**
     * 初始化下载器
     * @param param 初始化参数对象
     */
	public abstract void init(String ip, String mac, String deviceType, int pcode, Context context
            , TransferInitParam param);

	/**
	 * Context that was passed to init.
	 */
	public abstract Context getContext();

	/**
     * 重新初始化
     *
     */
    public abstract void reInit();
	
	/**
	 * 获取下载器当前任务列表数据
	 * @return 任务列表
	 */
	@Deprecated
	public abstract ArrayList<Task> get();
	
	/**
	 * 释放下载器资源
	 */
	public abstract void destroy();

	/**
	 * 下载媒体
	 * @param infoHash infoHash
	 * @param mid      mediaid
	 * @param times	 发布时间
	 * @param fileSize 文件大小
	 * @param torrent  bt种子文件
	 * @param medianame 媒体标题名称
	 */
	public abstract void download(String infoHash, String mid,String medianame, long times, long fileSize, String torrent, String mn, boolean virtual);
	
	/**
	 * 下载视频
	 * @param infoHash infoHash
	 * @param fhash    视频文件fhash值
	 * @param mid	     mediaid
	 * @param times	 发布时间
	 * @param fileSize 文件大小
	 * @param filename 视频文件名
	 */
	public abstract void downloadVideo(String infoHash, String fhash, String mid, long times, long fileSize, String filename, String medianame, boolean virtual);
	
	/**
	 * 播放媒体
	 * @param infoHash  infoHash
	 * @param mid	      mediaid
	 * @param taskname  媒体名称
	 * @param times	  视频发布时间
	 * @param fileSize  文件大小
	 * @param hevcTag   编码类型
	 * @param callback  下载链接回调
	 */
	public abstract void playMedia(String infoHash, String mid, String taskname, long times, long fileSize, String hevcTag, boolean is_virtual, int dl_protocol, List<String> dl_urls, TransferCallBack.PlayCallback callback);

	/**
	 * 播放视频
	 * @param infoHash  infoHash
	 * @param fhash     视频fhash
	 * @param mid	      mediaid
	 * @param taskname  视频名称
	 * @param times	  视频发布时间
	 * @param fileSize  文件大小
	 * @param clarityname 视频分辨率
	 * @param callback  下载链接回调
	 */
	public abstract void playVideo(String infoHash, String fhash, String mid, long times, long fileSize, String taskname, String clarityname, boolean is_virtual, int dl_protocol, List<String> dl_urls, TransferCallBack.PlayCallback callback);

	/**
	 * 播放直播
	 * @param infoHash  infoHash
	 * @param mid	      mediaid
	 * @param taskname  视频名称
	 * @param callback  下载链接回调
	 */
	public abstract void playLive(String infoHash, String mid, String taskname, TransferCallBack.PlayCallback callback);
	
	/**
	 * 播放控制
	 * @param infoHash infoHash
	 */
	public abstract void start(String infoHash, boolean start, boolean isDownload);

	/**
	 * Overload without an infoHash; its target is set by the implementing class.
	 */
	public abstract void start(boolean canStart);
	
	/**
	 * 停止播放，清空播放器播放串
	 */
	public abstract void stop(String infoHash, boolean delete, TransferConstants.TaskState state);
	/**
	 * 停止播放，清空播放器播放串
	 */
	public abstract void stop(TransferConstants.TaskState state);

	/**
	 * 删除infoHash文件
	 * @param infoHash infoHash
	 * @param delete  是否删除文件
	 */
	public abstract void remove(String infoHash, boolean delete);

	/**
	 * 删除任务
	 * @param infoHash infoHash
	 * @param deleleFile 是否删除文件
	 */
	public abstract void delete(String infoHash, boolean deleleFile);
	/**
	 * 获取任务</br>
	 * @param infoHash infoHash
	 * @return 任务对象
	 */
	public abstract Task get(String infoHash);

    /**
     * 获取指定的任务列表
     * @param infoHashList
     * @return
     */
    public abstract ArrayList<Task> get(ArrayList<String> infoHashList);

	/**
	 * 获取所有任务信息</br>
	 * @param updateProgress 是否更新进度
	 */
	public abstract void queryAllTaskInfo(boolean updateProgress);
	
	/**
	 * 获取指定任务信息</br>
	 * @param queries 指定任务信息
	 */
	public abstract void queryTasksInfo(List<FSNativeRequest.RequestQuery> queries);

	/**
	 * 设置任务期望播放位置</br>
	 * @param infoHash infoHash
	 * @param playPostionMillis 播放位置
	 */
	public abstract void setPlayPosition(String infoHash, int playPostionMillis);
	
	/**
	 * 设置系统内存映射文件目录</br>
	 * @param mediaPath 内存映射文件目录
	 */
	public abstract void changeMediaPath(String mediaPath);
	
	/**
	 * 获取系统内存映射文件目录</br>
	 * @return 内存映射文件目录
	 */
	public abstract String getMediaPath();
	
	/**
	 * 获取播放中的任务的infoHash值</br>
	 * @return infoHash
	 */
	public abstract String getPlayInfoHash();
	
	/**
	 * 设置网络信息</br>
	 * @param ip ip地址
	 * @param netType 网络类型
	 */
	public abstract void setNetInfo(String ip, TransferConstants.NetWorkType netType);
	
	/**
	 * 设置app应用状态</br>
	 * @param state 状态 
	 */
	public abstract void setAppState(int state);
	
	/**
	 * 设置下载器每秒上传最大速率</br>
	 * @param limitRate 每秒上传最大速率(单位:BYTE)
	 */
	public abstract void setUploadSpeed(int limitRate);
	
	/**
	 * 设置下载器每秒下载最大速率</br>
	 * @param limitRate 每秒下载最大速率(单位:BYTE)
	 */
	public abstract void setDownloadSpeed(int limitRate);
	
	/**
	 * 设置下载器最大下载任务个数</br>
	 * @param size 个数
	 */
	public abstract void setMaxDownloadCount(int size);
	
	/**
	 * 上报错误</br>
	 * @param errMsg 错误信息
	 */
	public abstract void report(String errMsg);

	/**
	 * 设置任务的下载协议和下载地址
	 * @param infoHash infoHash
	 * @param type 下载协议
	 * @param urls 下载地址
	 * @param callback 下载链接回调
	 */
	public abstract void setDlProtocol(String infoHash, int type, List<String> urls, TransferCallBack.PlayCallback callback);

    /**
     * 下载运行组件初始化
     */
    public abstract void cmdServiceAddComplete();

    /**
     * 任务添加完成
     */
    public abstract void notifyAddComplete();

    /**
     * 更新下载任务信息
     */
    public abstract void updateInfo(FsTasksInfo fsTasksInfo);

    public static class TransferInitParam {
        public String ip;
        public String mac;
        public String version;
        public int clientType;
        public String appType;

        public TransferInitParam() {
            ip = "255.255.255.255" ;
            mac = "111111111111";
            version = "0.0.0.0";
            clientType = 0;
            appType="";
        }
    }

}
