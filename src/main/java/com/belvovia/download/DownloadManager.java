/*
 * Keeps a queue of Track items to download in downloadList and mirrors it in the TrackDao
 * "download" table. The queue head is fed to the shared Downloader singleton. init must run before
 * any other instance method, since it supplies the context and the DAO they use. The first add
 * loads the persisted queue once, guarded by listLoaded. startNext turns the head track into a URL
 * and a hashed file name, starts the transfer and starts DownloadService. The static downloading
 * and paused flags are read through static methods by code that has no instance. Progress and list
 * changes reach other parts through EventBus posts and the listeners registered on the downloader.
 */
package com.belvovia.download;

import android.content.Context;

import com.belvovia.R;
import com.belvovia.api.Track;
import com.belvovia.config.ApiConfig;
import com.belvovia.config.AppContext;
import com.belvovia.data.DownloadService;
import com.belvovia.data.TrackDao;
import com.belvovia.event.bus.EventBus;
import com.belvovia.log.Logger;
import com.belvovia.model.DownloadRecord;
import com.belvovia.util.CryptoUtils;
import com.belvovia.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载队列管理
 */
public final class DownloadManager
{
    /**
     * Static and shared by every caller. It is set by startNext and resumeDownload and cleared by
     * pause, stop, clear and startDownload, and it decides whether an add triggers startNext.
     */
    static boolean downloading;
    private static DownloadManager instance;
    private Context context;
    private Downloader downloader;
    List downloadList;
    TrackDao trackDao;
    String currentUrl;
    String currentFileName;
    Track currentTrack;
    int totalLength;
    String currentFilePath;
    /**
     * Set only by markStopped and cleared by startNext.
     */
    private static boolean paused;
    /**
     * Becomes true after the first loadDownloadList, so later adds reuse the in-memory queue
     * instead of reloading it from the table.
     */
    private boolean listLoaded;

    public DownloadManager()
    {
        downloader = Downloader.getInstance(); /* 获得下载器单例，执行实际下载 */
        downloadList = new ArrayList(); /* 当前下载列表 */
        listLoaded = false;
    }

    public static DownloadManager getInstance()
    {
        if(instance == null)
            instance = new DownloadManager();
        return instance;
    }

    public static void notifyEvent(int id, int index)
    {
        EventBus.getInstance().post(id, Integer.valueOf(index));
    }

    /**
     * Must be called before any add, pause or check, because trackDao and context are used by
     * those methods without null checks.
     */
    public void init(Context ctx)
    {
        context = ctx;
        trackDao = new TrackDao(ctx); /* trackDao为与sqlite相关的类 */
    }

    /* 
    * 开始下载请求
    * param 下载内容信息
    */
    public void startDownload(Track track)
    {
        // Each call registers another DownloadCallback on the shared downloader. currentTrack is
        // taken from the argument only when none is set, and the track's row is removed from the
        // download table.
        downloading = false;
        downloader.addListener(new DownloadCallback(this));
        downloader.reset();


        /* 赋值 */
        if(currentTrack == null)
        	currentTrack = track;

        trackDao.delete("download", track); /* 从下载表中删除 */
    }

    public static boolean isDownloading()
    {
        return downloading;
    }

    public static boolean isPaused()
    {
        return paused;
    }

    public static void markStopped()
    {
        paused = true;
        downloading = false;
    }
    
    /* 
     * 增加一个下载回调
     */
    public void addListener(DownloadListener downloadListener)
    {
        downloader.addListener(downloadListener);
    }

    /**
     * Tracks already queued or downloaded are skipped and the rest are queued and persisted one by
     * one. For example, with [A, B] where A is queued, only B is added and the "queued" toast
     * shows once. If nothing was added, the "already queued" toast shows instead.
     */
    public void addTracks(List tracks) { /* 增加一个track集合 */
        if(!listLoaded)
            loadDownloadList(); /* 进入数据库提取目前存在的下载信息 */
        boolean added = false;
        for(Iterator iterator = tracks.iterator(); iterator.hasNext();) {
            Track track = (Track)iterator.next();
            if(isDownloaded(track)) /* 已在下载队列中或已下载完成则跳过 */
                continue;
            downloadList.add(track);
            trackDao.insert("download", track);
            added = true;
        }

        if(added)
        {
            // Starts the head only when nothing is running and the downloader is not in state 2.
            // In state 2, resumeDownload continues the existing transfer instead.
            if(!downloading && downloader.getState() != 2)
                startNext(); /* 当前没有在下载时开始下载 */
            ToastUtils.show(context.getResources().getString(R.string.msg_queued));
        }
        else
        {
        	ToastUtils.show(context.getResources().getString(R.string.msg_already_queued));
        }
    }

    /* 加载下载列表 */
    public void loadDownloadList()
    {
    	// Registers a LoadCallback on every call, then replaces the in-memory queue with every row
    	// of the download table, in query order.
    	downloader.addListener(new LoadCallback(this));
    
    	downloadList.clear(); /* 清空下载队列 */
    
    	ArrayList tracks = trackDao.query("download", null, null); /* 获得当前所有将要下载的内容 */
    	if(tracks.size() > 0)
    	{
    		for(int i = 0; i < tracks.size(); i++)
    			downloadList.add(tracks.get(i));
    
    	}

        listLoaded = true;
    }
    
    /* 添加单一下载请求
     * param track为下载包装好的内容
     */
    public void addTrack(Track track) {
        if(!listLoaded)
        {
        	loadDownloadList(); /* 加载下载队列 */
            Logger.debug("ww", "DownloadManage---addADownItem()---url==" + currentUrl);
        }

        if(!isDownloaded(track)) /* 如果不存在，说明该内容尚未加入下载 */
        {
            Logger.debug("ww", "DownloadManage---isDownload---url==" + currentUrl);
            downloadList.add(track);
            trackDao.insert("download", track);
            if(!downloading && downloader.getState() != 2)
                startNext(); /* 当前没有在下载时开始下载 */
            ToastUtils.show(context.getResources().getString(R.string.msg_queued));
        } else { /* 已在队列中或已下载 */
        	ToastUtils.show(context.getResources().getString(R.string.msg_already_queued));
        }
    }

    public int getDownloaderStatus()
    {
        return downloader.getStatus();
    }

    /**
     * True when a queued track has the same id, which is compared with equals, so queued ids must
     * be non-null. Otherwise the first stored record for the id is checked: if its file still
     * exists, the track counts as downloaded. If the file is gone, the "localtrack" row is deleted
     * and false is returned, so the track can be downloaded again.
     */
    public boolean isDownloaded(Track track)
    {
    	Iterator iterator = downloadList.iterator();
    	while(iterator.hasNext())
		{
			Track queued = (Track)iterator.next();
			if(queued.getId().equals(track.getId()))
				return true;
		}
    
		ArrayList records = trackDao.queryByTrackId(track.getId());
    
		if(records.size() > 0)
		{
			String filePath = ((DownloadRecord)records.get(0)).getLocalTrack().getFilePath();
			if(new File(filePath).exists())
				return true;
			trackDao.delete("localtrack", track);
			return false;
		} else
		{
			return false;
		}
    }

    /* 
     * 暂停当前下载
     */
    public void pauseDownload()
    {
    	// Does nothing without a current track. downloading is cleared before the array is built,
    	// so the stored interceptFlag is always the text "false", saved next to the downloader's
    	// currentLength.
    	if(currentTrack != null)
		{
			downloading = false;
			downloader.stop(); /* 中断文件下载 */
    
			int currentLength = downloader.getProgress().getInt("currentLength");
			trackDao.update(currentTrack.getId(), new int[] {
				202, 200
			}, new String[] {
				"currentLength", "interceptFlag"
			}, new Object[] {
				currentLength, "" + downloading
			});
		}
    }

	/* 移除一个下载的track
	 * param track
	 */
	public void removeTrack(Track track)
	{
		// 找到文件对应的位置
		int position = 0;
		// The index is found by id before removal, because removing shifts later items. If no id
		// matches, position stays 0, and event 7 is still posted with it.
		String id = track.getId();
		for (int i = 0; i < downloadList.size(); i++)
		{
			Track nextTrack = (Track)downloadList.get(i);
			String nextId = nextTrack.getId();
		
			if(id.equals(nextId))
			{
				position = i;
				break;
			}
		}
		
		downloadList.remove(track); /* 将下载集合移除下载的内容 */
		trackDao.delete("download", track);
		notifyEvent(7, position);
	}

    /*
     * 恢复下载请求
     */
    public void resumeDownload()
    {
        // In state 2, downloads the same URL into the same file name again and stores
        // interceptFlag "true". In state 0 with nothing running, it starts the queue head. Any
        // other state does nothing.
        if(downloader.getState() == 2)
        {
            downloading = true;
            downloader.download(currentUrl, AppContext.downloadDir, currentFileName);
            //更新数据库
            trackDao.update(currentTrack.getId(), new int[] {
                200
            }, new String[] {
                "interceptFlag"
            }, new Object[] {
                "" + downloading
            });
        } else if(downloader.getState() == 0 && !downloading)
        {
            //未开始下载的恢复
            startNext();
        }
    }

    /*
     * 开始下载下一个内容
     */
    public void startNext() {
        // An empty queue does nothing. The head becomes currentTrack but stays in downloadList, so
        // it still counts as queued for isDownloaded.
        if(downloadList != null && downloadList.size() > 0) {
            currentTrack = (Track)downloadList.get(0); /* 取队列中第一个内容作为当前下载 */
            currentUrl = ApiConfig.mediaHost.concat(currentTrack.getMediaPath());
            // The file name is a hash of the URL bytes, so the same media URL always maps to the
            // same file in downloadDir.
            currentFileName = CryptoUtils.hash(currentUrl.getBytes()); /* 由URL生成文件名 */
            Logger.debug("qq", "DownloadManage---addADownItem---url==" + currentUrl
            		+ "---fileName==" + currentTrack.getFileName());

            
            downloader.download(currentUrl, AppContext.downloadDir, currentFileName); /* 开始下载 */
            downloading = true;
            paused = false;
            // Read right after download is called. The values array passes this length, the text
            // "true" and the full file path to DownloadService together with the track.
            totalLength = downloader.getProgress().getInt("totalLength");
            currentFilePath = AppContext.downloadDir + File.separator + currentFileName;
            /* 打开服务 */
            Object values[] = {
                Integer.valueOf(totalLength), "" + downloading, currentFilePath
            };
            DownloadService.getInstance(context).start(currentTrack, values);
        }
    }

    /**
     * Deletes every queued row, from the last item to the first, then posts event 0x2c before the
     * list is emptied. It also resets the downloader and drops currentTrack.
     */
    public void clearAll()
    {
        downloading = false;
        for(int i = downloadList.size() - 1; i >= 0; i--)
        {
            trackDao.delete("download", (Track)downloadList.get(i));
        }

        notifyEvent(0x2c, 0);
        downloadList.clear();
        downloader.reset();
        currentTrack = null;
    }

    /**
     * Returns the live queue, not a copy, so callers' changes alter the queue itself.
     */
    public List getTrackList()
    {
        return downloadList;
    }

    /**
     * Requires a current track. currentTrack is null before any start and after clearAll, and in
     * that state this throws a NullPointerException.
     */
    public String getCurrentTrackId()
    {
        return currentTrack.getId();
    }

    public int getDownloaderState()
    {
        return downloader.getState();
    }
}
