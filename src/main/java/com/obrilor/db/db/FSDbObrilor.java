/*
 * Creates and migrates the local SQLite file obrilor.db that holds play history, favorites,
 * praise, downloads, cookies, channels, subscriptions, blocks and vmis records. Android's
 * SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when the stored version is
 * below DB_VERSION. onUpgrade runs a chain of if-blocks. Each block handles one version range and
 * then raises the local oldVersion, so the blocks after it run in ascending order. Most column
 * additions go through small helpers. Each helper opens a "select *" cursor only to read the
 * column names, and alters the table when getColumnIndex returns -1.
 */
package com.obrilor.db.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.exception.FSDbException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.logger.FSLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the schema of the SQLite file obrilor.db. onCreate builds the current schema in one step.
 * onUpgrade walks an older file forward one version at a time until it matches DB_VERSION.
 */
public class FSDbObrilor extends SQLiteOpenHelper {

    /**
     * Log tag passed to FSLogcat for failures in onCreate, onUpgrade and the subscription rebuild.
     */
    private final static String TAG = "FSDbObrilor";

    /**
     * File name handed to SQLiteOpenHelper; the helper opens or creates this file in the app's
     * database directory.
     */
    private final static String DB_NAME = "obrilor.db";

    /**
     * Schema version stored in the file; raising it makes the helper call onUpgrade on existing
     * installs, so each bump needs a matching block at the end of onUpgrade and a matching change
     * to the create statements used by onCreate.
     */
    private final static int DB_VERSION = 32;

    /**
     * Kept only so the pre-15 upgrade path can pass it to FSDbUpgrade along with the open
     * database.
     */
    private Context mContext;

    // # table of fs_history
    private final static String SQL_CREATE_TABLE_HISTORY = "create table if not exists fs_history("
                    + "record_id            integer primary key autoincrement,"
                    + "channel           \t  varchar(32) not null default '',"
                    + "media_type           varchar(16) not null,"
                    + "media_id             varchar(32) not null,"
                    + "media_name           varchar(32) not null default '',"
                    + "episode_id           varchar(32) not null default '',"
                    + "episode_num          varchar(32) not null default '',"
                    + "episode_name         varchar(32) not null default '',"

                    + "poster               varchar(512) not null default '',"
                    + "still                varchar(512) not null default '',"
                    + "director             varchar(512) not null default '',"
                    + "actor                varchar(512) not null default '',"
                    + "category             varchar(32) not null default '',"
                    + "area           \t  varchar(32) not null default '',"
                    + "release_date         varchar(32) not null default '',"
                    + "score                varchar(8) not null default '',"
                    + "aword                varchar(512) not null default '',"

                    + "play_pos             integer not null default 0," // 最后观看位置
                    + "media_time           integer not null default 0," // 媒体时长

                    + "add_state            integer not null default 0,"
                    + "play_tm              bigint not null default 0," // 最后观看时间
                    + "isvip                boolean default 0,"
                    + "isfee                integer not null default 0,"
                    + "update_tm            bigint not null default 0,"
                    + "is_watch_unlock      integer not null default 0,"
                    + "is_watch_inspiread    integer not null default 0);";

    /**
     * Table fs_history_nclok has no primary key or unique column, so the schema itself does not
     * prevent two rows for the same media_id and episode_num. A new file gets the still column
     * from this statement; files at version 31 or below get it from updateUnlockAddStill.
     */
    private final static String SQL_CREATE_TABLE_UNLOCK = "create table if not exists fs_history_nclok("
                    + "media_type           varchar(16) not null,"
                    + "media_id             varchar(32) not null,"
                    + "episode_num          varchar(32) not null default '',"
                    + "is_watch_unlock       integer not null default 0,"
                    + "is_watch_inspiread    integer not null default 0,"
                    + "still                varchar(512) not null default '',"
                    + "is_vip                 integer not null default 0);";
    //##fs_push_history
    private final static String SQL_CREATE_TABLE_PUSH = "create table if not exists fs_push_history("//推送消息历史
            + "record_id            integer primary key autoincrement,"
            + "message_id           integer not null,"
            + "push_time            bigint not null default 0);";

    // # table of fs_favorite
    private final static String SQL_CREATE_TABLE_FAVORITE = "create table if not exists fs_favorite("
            + "record_id            integer primary key autoincrement,"
            + "channel           \t  varchar(32) not null default '',"
            + "media_type           varchar(16) not null,"
            + "media_id             varchar(32) not null,"
            + "media_name           varchar(32) not null default '',"
            + "poster               varchar(512) not null default '',"
            + "still                varchar(512) not null default '',"
            + "director             varchar(512) not null default '',"
            + "actor                varchar(512) not null default '',"
            + "category             varchar(32) not null default '',"
            + "area                 varchar(32) not null default '',"
            + "release_date         varchar(32) not null default '',"
            + "score                varchar(8) not null default '',"
            + "aword                varchar(512) not null default '',"
            + "update_info          varchar(32) not null default '',"
            + "isend\t\t\t\t  varchar(8) not null default '1',"
            + "check_flag           varchar(8) not null default '0',"
            + "add_state            integer not null default 0,"
            + "isvip                boolean default 0,"
            + "isfee                integer not null default 0,"
            + "create_tm            bigint not null default 0);";

    // # table of fs_praise
    private final static String SQL_CREATE_TABLE_PRAISE = "create table if not exists fs_praise("
            + "record_id            integer primary key autoincrement,"
            + "channel           \t  varchar(32) not null default '',"
            + "media_type           varchar(16) not null,"
            + "media_id             varchar(32) not null,"
            + "media_name           varchar(32) not null default '',"
            + "poster               varchar(512) not null default '',"
            + "still                varchar(512) not null default '',"
            + "director             varchar(512) not null default '',"
            + "actor                varchar(512) not null default '',"
            + "category             varchar(32) not null default '',"
            + "area                 varchar(32) not null default '',"
            + "release_date         varchar(32) not null default '',"
            + "score                varchar(8) not null default '',"
            + "aword                varchar(512) not null default '',"
            + "update_info          varchar(32) not null default '',"
            + "add_state            integer not null default 0,"
            + "create_tm            bigint not null default 0);";

    // ## table of fs_appdownload 小应用下载表
    private final static String SQL_CREATE_TABLE_APP_DOWNLOAD = "create table if not exists fs_appdownload("
            + "key            \t    varchar(128) UNIQUE,"
            + "name             \tvarchar(64) not null default '',"
            + "icon_url            varchar(128) not null default '',"
            + "download_url        varchar(128) not null default '',"
            + "md5            \t\tvarchar(64) not null default '',"
            + "size             \tbigint not null default 0,"
            + "state           \tinteger not null default 0,"
            + "path           \t\tvarchar(64) not null default '',"
            + "package_name        varchar(64) not null default '',"
            + "detail_url          varchar(128) not null default '');";

    // #table of fs_download
    private final static String SQL_CREATE_TABLE_DOWNLOAD = "create table if not exists fs_download("
                    + "record_id            integer primary key autoincrement,"
                    + "infohash             varchar(64) not null default '',"
                    + "channel           \t  varchar(32) not null default '',"
                    + "media_id             varchar(32) not null,"
                    + "media_name           varchar(32) not null default '',"
                    + "episode_id           varchar(32) not null default '',"
                    + "episode_num          varchar(32) not null,"
                    + "episode_name         varchar(32) not null default '',"

                    + "file_size            bigint not null default 0,"
                    + "poster               varchar(512) not null default'',"
                    + "still                varchar(512) not null default '',"
                    + "director             varchar(512) not null default '',"
                    + "actor                varchar(512) not null default '',"
                    + "category             varchar(32) not null default '',"
                    + "area            \t  varchar(32) not null default '',"
                    + "release_date         varchar(32) not null default '',"
                    + "score                varchar(8) not null default '',"
                    + "aword                varchar(512) not null default '',"

                    + "download_state       integer not null default 0,"
                    + "add_state            integer not null default 0,"
                    + "definition_code      varchar(32) not null default 'sd',"
                    + "definition_name      varchar(32) not null default '',"
                    + "path            \t  varchar(512) not null default '',"
                    + "duration            \t  varchar(20) not null default '',"
                    + "play_pos            \t  varchar(20) not null default '',"
                    + "ish265            \t  integer not null default 0,"
                    + "move_file           \t\tinteger not null default 0,"
                    + "is_vip            \t  integer not null default 0,"
                    + "update_tm            bigint not null default 0,"
                    + "create_tm            bigint not null default 0);";
    // #table of fs_download_video下载表（视频）
    private final static String SQL_CREATE_TABLE_DOWNLOAD_VIDEO_DETAIL = "create table if not exists fs_download_video("
            + "id       integer primary key autoincrement,"
            + "videoid       varchar(512) default '',"
            + "name          varchar(512) default '',"
            + "channel          varchar(512) default '',"
            + "still         varchar(512) default '',"
            + "category         varchar(512) default '',"
            + "aword         varchar(512) default '',"
            + "poster        varchar(512) default '',"
            + "brief        varchar(512) default '',"
            + "vv        bigint not null default 0,"
            + "duration         varchar(512) default '',"
            + "play_pos         varchar(512) default '',"
            + "share         varchar(512) default '',"
            + "release         varchar(512) default '',"
            + "selected           varchar(512) default '',"
            + "infohash            varchar(512) default '',"
            + "finfohash           varchar(512) default '',"
            + "fileName            varchar(512) default '',"
            + "file_size          bigint not null default 0,"
            + "http           varchar(512) default '',"
            + "fsp           varchar(512) default '',"
            + "download_state       integer not null default 0,"
            + "add_state            integer not null default 0,"
            + "definition_code    varchar(32) not null default 'tv',"
            + "definition_name     varchar(32) not null default '',"
            + "path    \t  varchar(512) not null default '',"
            + "move_file          integer not null default 0,"
            + "update_tm        bigint not null default 0,"
            + "create_tm        bigint not null default 0);";

    // # table of fs_cookie
    private final static String SQL_CREATE_TABLE_COOKIE = "create table if not exists fs_cookie("
            + "record_id            integer primary key autoincrement,"//db primary key 
            + "uri             \t varchar(128) not null default '',"//uri 
            + "domain             \t varchar(128) not null default '',"
            + "name           \t \t varchar(64) not null default '',"
            + "value            \t varchar(512) not null,"
            + "path           \t\t varchar(64) not null default '',"//路径
            + "expires           \t bigint not null default 0,"//cookie过期时间点
            + "discard          \t boolean default 0,"//标识该 Cookie 是否应该被丢弃。
            + "secure         \t\t boolean default 0,"//指定了该 Cookie 是否需要使用安全协议发送
            + "version              integer not null default 0,"
            + "comment              varchar(64) not null default'',"//cookie cookie的注释
            + "commenturl           varchar(64) not null default '',"//cookie cookie的注释URL
            + "httponly             boolean default 1,"
            + "portlist             varchar(64) not null default '',"
            + "create_tm            bigint not null default 0);";


    // #table of fs_local_video
    private final static String SQL_CREATE_TABLE_LOCAL_VIDEO = "create table if not exists fs_local_video("
            + "record_id            integer primary key autoincrement,"
            + "name             \t varchar(128) not null,"//文件名用以显示 
            + "path             \t varchar(512) not null,"//路径
            + "thumbnail            varchar(128) not null,"//图标
            + "size           \t \t long not null default 0,"//文件大小
            + "play_tm            \t long not null default 0,"
            + "duration\t\t\t long not null default 0);";

    // #table of fs_live_order
    private final static String SQL_CREATE_TABLE_LIVE_ORDER = "create table if not exists fs_live_order("
            + "record_id            integer primary key autoincrement,"
            + "epg_id             \t varchar(128) not null,"
            + "name             \t varchar(512) not null default '',"
            + "time                 varchar(64) not null,"
            + "timestamp            long not null default 0,"
            + "endtimestamp         long not null default 0,"
            + "live_id            \t varchar(64) not null,"
            + "tv\t\t\t \t\t varchar(64) not null default '',"
            + "update_tm            bigint not null default 0,"
            + "create_tm            bigint not null default 0);";
    // #table of fs_channel 导航分类
    private final static String SQL_CREATE_TABLE_CHANNEL = "create table if not exists fs_channel("
            + "record_id integer primary key autoincrement,"
            + "order_id integer not null default 0,"
            + "sys_order_id integer not null default 0,"
            + "create_tm bigint not null default 0,"
            + "channel_name varchar(512) not null default '',"
            + "channel_template varchar(512) not null default '',"
            + "channel_streamplay varchar(64) default '',"
            + "channel_code varchar(64) not null default '',"
            + "channel_id varchar(64) not null default '',"
            + "channel_url  varchar(512) not null default '',"
            + "channel_icon1 varchar(512) not null default '',"
            + "channel_icon2 varchar(512) not null default '',"
            + "channel_icon3 varchar(512) not null default '',"
            + "channel_icon4 varchar(512) not null default '',"
            + "channel_icon5 varchar(512) not null default '',"
            + "is_common boolean default 0,"
            + "is_drag boolean default 0,"
            + "is_audit boolean default 0,"
            + "color varchar(512) not null default '',"
            + "background varchar(512) not null default '',"
            + "channel_htemplate varchar(512) not null default '',"
            + "channel_navid varchar(64) not null default '');";
    // # table of subscription
    private final static String SQL_CREATE_TABLE_SUBSCRIPTION = "create table if not exists fs_subscription("
            + "record_id            integer primary key autoincrement," + "id            \t\t varchar(512) not null,"
            + "name             \t varchar(512) default ''," + "subscribe_num        varchar(512) default '',"
            + "backgroud            varchar(512) default ''," + "icon                 varchar(512) default '',"
            + "aword         \t\t varchar(512) default ''," + "upinfo         \t\t varchar(512) default ''," + "uptime            \t varchar(512) default '');";
    // # table of fs_block
    private final static String SQL_CREATE_TABLE_BLOCK = "create table if not exists fs_block("
            + "record_id            integer primary key autoincrement," + "block_pg          \t\tvarchar(32) not null default ''," + "block_content          text not null default '',"
            + "create_tm            bigint not null default 0 );";
    // # table of fs_block（新建库时带block_pos字段）
    private final static String SQL_CREATE_TABLE_BLOCK_WITH_POS = "create table if not exists fs_block("
            + "record_id       integer primary key autoincrement,"
            + "block_pg          varchar(20) default '',"
            + "block_pos          varchar(20) default '',"
            + "block_content          text default '',"
            + "create_tm         bigint not null default 0);";
    // # table of vmis_histoy
    private final static String SQL_CREATE_TABLE_VMIS_HISTORY = "create table if not exists fs_vmis_histroy("
            + "id       integer primary key autoincrement,"
            + "template       varchar(10) default '',"
            + "vmis_id          varchar(10) default '',"
            + "video_id          varchar(10) default '',"
            + "title         varchar(50) default '',"
            + "still         varchar(70) default '',"
            + "playnum       varchar(10) default '',"
            + "relate_tile        varchar(10) default '',"
            + "duration        varchar(50) default '',"
            + "topic_id        varchar(50) default '',"
            + "topic_desc        varchar(50) default '',"
            + "topic_name         varchar(50) default '',"
            + "stp         varchar(50) default '',"
            + "icon        varchar(10) default '',"
            + "play_time          bigint not null default 0,"
            + "cp_id         varchar(10) default '',"
            + "update_time          bigint not null default 0" + ");";
    // # table of vmis_favorite
    private final static String SQL_CREATE_TABLE_VMIS_FAVORITE = "create table if not exists fs_vmis_favorite("
            + "id       integer primary key autoincrement,"
            + "template       varchar(10) default '',"
            + "vmis_id          varchar(10) default '',"
            + "video_id          varchar(10) default '',"
            + "title         varchar(50) default '',"
            + "still         varchar(70) default '',"
            + "playnum       varchar(10) default '',"
            + "relate_tile        varchar(10) default '',"
            + "duration        varchar(50) default '',"
            + "topic_id        varchar(50) default '',"
            + "topic_desc        varchar(50) default '',"
            + "topic_name         varchar(50) default '',"
            + "stp         varchar(50) default '',"
            + "icon        varchar(10) default '',"
            + "cp_id        varchar(10) default '',"
            + "play_time         bigint not null default 0"
            + ");";
    // # table of vmis_like
    private final static String SQL_CREATE_TABLE_VMIS_LIKE = "create table if not exists fs_vmis_like("
            + "id       integer primary key autoincrement,"
            + "vmis_id          varchar(10) default '',"
            + "video_id          varchar(10) default '',"
            + "play_time         varchar(20) default ''"
            + ");";
    // # table of vmis_channel
    private final static String SQL_CREATE_VMIS_TABLE_CHANNEL = "create table if not exists fs_vmis_channel("
            + "id       integer primary key autoincrement,"
            + "type          varchar(20) default '',"
            + "channel_id          varchar(10) default '',"
            + "name         varchar(20) default ''"
            + ");";
    // # table of fs_more_channel
    private final static String SQL_CREATE_TABLE_MORE_CHANNEL = "create table if not exists fs_more_channel("
            + "record_id integer primary key autoincrement,"
            + "order_id integer not null default 0,"
            + "sys_order_id integer not null default 0,"
            + "create_tm bigint not null default 0,"
            + "channel_name varchar(512) not null default '',"
            + "channel_template varchar(512) not null default '',"
            + "channel_streamplay varchar(64) default '',"
            + "channel_code varchar(64) not null default '',"
            + "channel_id varchar(64) not null default '',"
            + "channel_url  varchar(512) not null default '',"
            + "channel_icon1 varchar(512) not null default '',"
            + "channel_icon2 varchar(512) not null default '',"
            + "channel_icon3 varchar(512) not null default '',"
            + "channel_icon4 varchar(512) not null default '',"
            + "channel_icon5 varchar(512) not null default '',"
            + "is_common boolean default 0,"
            + "is_drag boolean default 0,"
            + "is_audit boolean default 0,"
            + "color varchar(512) not null default '',"
            + "background varchar(512) not null default '',"
            + "channel_htemplate varchar(512) not null default '',"
            + "channel_navid varchar(64) not null default '');";
    /**
     * 构造函数<br>
     *
     * @param context 上下文
     */
    public FSDbObrilor(Context context) {
        // A null CursorFactory means queries return the platform's default cursors. The helper
        // opens the file lazily, on the first getReadableDatabase or getWritableDatabase call, not
        // here.
        super(context, DB_NAME, null, DB_VERSION);
        // Stored for onUpgrade, which needs a Context to build FSDbUpgrade.
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// All create statements share one try block, so an exception stops the remaining
    	// statements and is only logged. Every statement uses "if not exists", so running it
    	// against a table that already exists changes nothing.
    	try {
    		// onCreate builds the final shape of every table directly, because a new file never
    		// passes through onUpgrade.
    		db.execSQL(SQL_CREATE_TABLE_PUSH);
        	db.execSQL(SQL_CREATE_TABLE_HISTORY); // 播放历史
        	// Creates fs_history_nclok with its still column already present, so
        	// updateUnlockAddStill finds the column and does nothing on such a file.
        	db.execSQL(SQL_CREATE_TABLE_UNLOCK);
        	db.execSQL(SQL_CREATE_TABLE_FAVORITE); // 媒体收藏
        	db.execSQL(SQL_CREATE_TABLE_PRAISE); // 媒体赞
        	db.execSQL(SQL_CREATE_TABLE_APP_DOWNLOAD); // appstore表
        	db.execSQL(SQL_CREATE_TABLE_DOWNLOAD); // 离线下载
        	db.execSQL(SQL_CREATE_TABLE_COOKIE);
        	db.execSQL(SQL_CREATE_TABLE_LOCAL_VIDEO); //本地视频
        	db.execSQL(SQL_CREATE_TABLE_LIVE_ORDER);//直播预约表
        	db.execSQL(SQL_CREATE_TABLE_CHANNEL);//channel表
        	db.execSQL(SQL_CREATE_TABLE_SUBSCRIPTION); // 创建subscription表
        	db.execSQL(SQL_CREATE_TABLE_DOWNLOAD_VIDEO_DETAIL);//创建下载(视频单) 表
        	// Uses the variant with block_pos. onUpgrade creates fs_block from
        	// SQL_CREATE_TABLE_BLOCK, which has no block_pos column, so an upgraded file and a
        	// fresh file differ in this table's columns.
        	db.execSQL(SQL_CREATE_TABLE_BLOCK_WITH_POS); // 创建block表
        	db.execSQL(SQL_CREATE_TABLE_VMIS_HISTORY); // 创建vmis：history
        	db.execSQL(SQL_CREATE_TABLE_VMIS_FAVORITE); // 创建vmis：favorite
        	db.execSQL(SQL_CREATE_TABLE_VMIS_LIKE); // 创建vmis：like
        	db.execSQL(SQL_CREATE_VMIS_TABLE_CHANNEL); // 创建vmis：channel
            // fs_more_channel repeats the fs_channel column list under a separate table name.
            db.execSQL(SQL_CREATE_TABLE_MORE_CHANNEL);//channel表
        }catch (Exception e){
            e.printStackTrace();
            FSLogcat.e(TAG, "Error in onCreate !");
        }
    }

    /**
     * 按旧版本号逐级升级数据库<br>
     * 低于15时补建各表并迁移旧数据，之后按版本依次添加表和字段<br>
     */

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Logs both version numbers before any step runs, so the log shows which blocks below
    	// should have fired.
    	FSLogger.getInstance().logi(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSDbObrilor onUpgrade] oldVersion:" + oldVersion + " newVersion:" + newVersion);
        // Files older than 15 first get the base tables. Any that already exist are left alone
        // because of "if not exists". Then FSDbUpgrade receives the database and context and its
        // upgradeDbData call runs.
        if (oldVersion < 15) {
        	FSLogger.getInstance().logi(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSDbObrilor onUpgrade] oldVersion < 15");
        	// The upgradeDbData call runs only if every create statement above succeeded, because
        	// an exception jumps straight to the catch.
        	try{
                // The tables this branch skips are created by later blocks instead:
                // fs_download_video at 16, the vmis tables and fs_block at 22, fs_more_channel at
                // 27, and fs_history_nclok at 30.
                db.execSQL(SQL_CREATE_TABLE_PUSH);
	            db.execSQL(SQL_CREATE_TABLE_HISTORY); // 播放历史
	        	db.execSQL(SQL_CREATE_TABLE_FAVORITE); // 媒体收藏
	        	db.execSQL(SQL_CREATE_TABLE_PRAISE); // 媒体赞
	        	db.execSQL(SQL_CREATE_TABLE_APP_DOWNLOAD); // appstore表
	        	db.execSQL(SQL_CREATE_TABLE_DOWNLOAD); // 离线下载
	     		db.execSQL(SQL_CREATE_TABLE_COOKIE);
	     		db.execSQL(SQL_CREATE_TABLE_LOCAL_VIDEO); //本地视频
	     		db.execSQL(SQL_CREATE_TABLE_LIVE_ORDER);//直播预约表
	     		db.execSQL(SQL_CREATE_TABLE_CHANNEL);//channel表
	     		db.execSQL(SQL_CREATE_TABLE_SUBSCRIPTION); // 创建subscription表
	     		db.execSQL(SQL_CREATE_TABLE_SUBSCRIPTION); // 创建subscription表
	     		 // 升级数据库老版本表数据
	         	new FSDbUpgrade(db, mContext).upgradeDbData();
        	}catch (Exception e){
	        	FSLogcat.e(TAG, "Error in onUpgrade !");
	        	FSLogger.getInstance().loge(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSDbObrilor onUpgrade] Error in onUpgrade ! oldVersion < 15 catch " + e.getMessage());
        	}
        	// Set to 15 even when the catch ran, so the later steps still run after a failed base
        	// migration.
        	oldVersion = 15;
        }

        // Uses == rather than <=. It is reached by a stored version of 15, or by any file that the
        // pre-15 block just raised to 15.
        if (oldVersion == 15) {
        	// Rebuilds fs_subscription, copying rows into a new table that has the upinfo column,
        	// then adds channel_htemplate and channel_navid to fs_channel.
        	updateSubscription(db);
        	// Runs on the fs_channel created either by the pre-15 block or by an older release.
        	// The helper checks for the column first, so a table built from the current statement
        	// is left unchanged.
        	updateChannelTable(db);
        	oldVersion = 16;
        }

        // Creates fs_download_video, which the pre-15 block does not create. Versions 15 and 16
        // both pass through here, because block 15 sets oldVersion to 16.
        if(oldVersion == 16){
            db.execSQL(SQL_CREATE_TABLE_DOWNLOAD_VIDEO_DETAIL);//创建下载(视频单) 表
            oldVersion = 17;
        }

        // The <= catches 17 and 18: a stored 17 arrives directly, and a stored 16 arrives after
        // the block above sets 17. For example, stored version 17 runs this block, then block 19,
        // then every block from 21 on.
        if(oldVersion <= 18){
        	updateChannelTableSysOrder(db);
        	oldVersion = 19;
        }

        // Adds the duration and play_pos text columns to the download tables. Every file at 19 or
        // below reaches this step, because the block above always leaves oldVersion at 19.
        if(oldVersion == 19){
        	updateDownloadDurationAndPlayPos(db);
        	oldVersion = 20;
        }

        // Covers stored versions 20 and 21 as well as those carried up from 19. For example, a
        // stored 20 skips every earlier block and starts here.
        if(oldVersion <= 21){
        	updateHistroyTable(db);
        	oldVersion = 22;
        }

        // Creates the four vmis tables and the fs_block table without block_pos, then adds
        // update_tm to fs_history.
        if(oldVersion <= 22){
        	db.execSQL(SQL_CREATE_TABLE_VMIS_HISTORY); // 创建vmis：history
        	db.execSQL(SQL_CREATE_TABLE_VMIS_FAVORITE); // 创建vmis：favorite
        	db.execSQL(SQL_CREATE_TABLE_VMIS_LIKE); // 创建vmis：like
        	db.execSQL(SQL_CREATE_VMIS_TABLE_CHANNEL); // 创建vmis：channel
        	// Creates fs_block from the statement without block_pos. On a file that already has
        	// fs_block, "if not exists" leaves the table as it is.
        	db.execSQL(SQL_CREATE_TABLE_BLOCK); // 创建block表
        	/**
        	 * 播放历史表添加update_tm
        	 */
        	updateHistroyTableAddUpdateTime(db);
        	// From here on every block uses <=, so any file that reaches this point runs all the
        	// remaining blocks in order.
        	oldVersion = 23;
        }

        // Adds isfee to fs_history and fs_favorite, and isvip to fs_favorite. Each helper checks
        // for the column first, so a table created with these columns is untouched.
        if(oldVersion <= 23){
        	/**
             * 播放历史表添加isfee
             */
            updateHistroyAddIsfee(db);

            /**
             * 收藏表 添加字段isfee
             */
            updateFavoriteAddIsfee(db);

            /**
             * 收藏表 添加字段isvip
             */
            updateFavoriteAddIsvip(db);
        	// Raising to 24 is what lets the vmis migration below run in the same call.
        	oldVersion = 24;
        }

        // The helper named for vmis favorites alters fs_vmis_like, adding video_id if it is
        // missing.
        if (oldVersion <= 24) {
        	//添加vmis表升级
        	updateVmisFavoriteAddVideoID(db);
        	oldVersion = 25;
        }
        /**
         * 数据库添加cp_id 字段
         * 1、播放历史
         * 2、收藏历史
         */
        if (oldVersion <= 25) {
        	// fs_vmis_histroy is spelled this way in both its create statement and this helper,
        	// and the two must match for the lookup to find the table.
        	updateVmisHistroyAddCPId(db);
        	updateVmisFavoriteAddCPId(db);
        	oldVersion = 26;
        }

        /**
         *  添加字段
         */
        if (oldVersion <= 26) {
        	// Unlike the helpers, this ALTER runs without checking whether channel_icon5 already
        	// exists in fs_channel.
        	db.execSQL("ALTER TABLE fs_channel ADD COLUMN channel_icon5 varchar(512);");
        	oldVersion = 27;
        }
        if (oldVersion <= 27) {
            // Adds color and background to fs_channel with no existence check, then creates
            // fs_more_channel.
            db.execSQL("ALTER TABLE fs_channel ADD COLUMN color varchar(512);");
            db.execSQL("ALTER TABLE fs_channel ADD COLUMN background varchar(512);");
            // fs_more_channel is created here only for files older than 28; onCreate creates it
            // for new files.
            db.execSQL(SQL_CREATE_TABLE_MORE_CHANNEL);//channel表
            oldVersion = 28;
        }
        //新增数据库字段移动文件
        if (oldVersion <= 28){
            // Each call probes first, so running it on a table whose create statement already
            // lists the column is harmless. For example, the first call builds "ALTER TABLE
            // fs_download ADD COLUMN ish265 integer not null default 0".
            addColumnIfMissing(db, "fs_download", "ish265", "integer not null default 0");
            addColumnIfMissing(db, "fs_download", "move_file", "integer not null default 0");
            addColumnIfMissing(db, "fs_download_video", "move_file", "integer not null default 0");
            oldVersion = 29;
        }
        //新增vip
        if (oldVersion <= 29){
            // SQLite accepts "not null" in ADD COLUMN only together with a non-null default.
            // Existing rows read 0 for is_vip.
            db.execSQL("ALTER TABLE fs_download ADD COLUMN is_vip integer not null default 0;");
            oldVersion = 30;
        }
        if(oldVersion <= 30){
            // Creates fs_history_nclok before block 31 alters it. fs_history_nclok only exists on
            // upgraded files from this point on, so the order of these blocks matters.
            db.execSQL(SQL_CREATE_TABLE_UNLOCK);
            // Adds is_watch_unlock and then is_watch_inspiread to fs_history, each only if it is
            // missing.
            updateHistroyAddIsWatchUnlock(db);
            updateHistroyAddIsWatchInspiread(db);
            oldVersion = 31;
        }
        // Last step in the chain. After onUpgrade returns, the helper records DB_VERSION (32) in
        // the file, so the next open does not call onUpgrade again.
        if(oldVersion <= 31){
            updateUnlockAddStill(db);
        }
        // Logged only when no statement outside the try blocks threw.
        FSLogger.getInstance().logi(FSLogger.LT.DOWNLOAD_DISAPPEAR, "[FSDbObrilor onUpgrade] Upgrade Over");
    }

    /**
     * 升级fs_subscription表结构，添加upinfo字段到表中
     *
     * @param db
     */
    private void updateSubscription(SQLiteDatabase db) {
        // The cursor over all rows serves two purposes: its column names show whether upinfo
        // exists, and its rows are copied into memory before the table is dropped.
        Cursor cursor = db.rawQuery("select * from fs_subscription", null);
        // getColumnIndex returns -1 when the table has no column of that name. That result means
        // the table predates upinfo and must be rebuilt.
        int n = cursor.getColumnIndex("upinfo");
        if (n == -1) {
            // Holds every readable row while the table is dropped and recreated. The list lives
            // only in memory, so the copy is lost if the rebuild stops between the drop and the
            // reinsert.
            List<FSBaseEntity.Site> sites = new ArrayList<FSBaseEntity.Site>();
            // Each row is read inside its own try. A row that throws is logged and skipped, and
            // the loop goes on to the next row.
            while (cursor.moveToNext()) {
                try {
                    FSBaseEntity.Site entity = new FSBaseEntity.Site();
                    // A column missing from the old table makes getColumnIndex return -1.
                    // getString then throws, and the catch below drops only that row.
                    entity.setId(cursor.getString(cursor.getColumnIndex("id")));
                    entity.setName(cursor.getString(cursor.getColumnIndex("name")));
                    entity.setSubscribe_num(cursor.getString(cursor.getColumnIndex("subscribe_num")));
                    entity.setBackground1(cursor.getString(cursor.getColumnIndex("backgroud")));
                    entity.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                    entity.setAword(cursor.getString(cursor.getColumnIndex("aword")));
                    entity.setUptime(cursor.getString(cursor.getColumnIndex("uptime")));
                    // Old rows have no upinfo value, so the copy sets it to an empty string, the
                    // same default the new table uses.
                    entity.setUpinfo("");
                    sites.add(entity);
                } catch (Exception e) {
                    FSLogcat.e(TAG, "Error when update fs_subscription table:" + e.getMessage());
                }
            }
            // Closed before the drop because the cursor reads from the table that the next
            // statement removes.
            cursor.close();
            // Removes the old table so that SQL_CREATE_TABLE_SUBSCRIPTION, which uses "if not
            // exists", actually creates the new column layout.
            db.execSQL("drop table if exists 'fs_subscription'");
            db.execSQL(SQL_CREATE_TABLE_SUBSCRIPTION);
            // Wraps every reinsert in one transaction. FSSubscriptionDAO is built on the same db
            // handle, so its inserts join this transaction.
            db.beginTransaction();
            FSSubscriptionDAO subscriptionDao = new FSSubscriptionDAO(db);
            try {
                int i = 0;
                try {
                    for (; i < sites.size(); i++) {
                        subscriptionDao.insert(sites.get(i));
                    }
                    // Reached only if every insert returned without FSDbException. The first
                    // failure leaves the transaction unmarked, so endTransaction does not commit
                    // the batch.
                    db.setTransactionSuccessful();
                } catch (FSDbException e) {
                    FSLogcat.e(TAG, e.getMessage());
                }
            } finally {
                // In finally, so the transaction is ended even if an unexpected exception escapes
                // the inner catch.
                db.endTransaction();
            }

        }
    }

    /**
     * 数据库版本升级 给fs_channel表增加栏目字段，不删除原有数据
     *
     * @param db
     */
    private void updateChannelTable(SQLiteDatabase db) {
        // The cursor is used only for its column names; its rows are never read.
        Cursor cursor = db.rawQuery("select * from fs_channel", null);
        // Only channel_htemplate is checked. Its absence is taken to mean channel_navid is absent
        // too, and both are added together.
        int n = cursor.getColumnIndex("channel_htemplate");
        if (-1 == n) {
            // Both columns are "not null default ''", so existing channel rows read an empty
            // string for each.
            String addHCmd = "ALTER TABLE fs_channel ADD COLUMN channel_htemplate varchar(512) not null default ''";
            String addCmd = "ALTER TABLE fs_channel ADD COLUMN channel_navid varchar(64) not null default ''";
            db.execSQL(addHCmd);
            db.execSQL(addCmd);
        }
        // Closed on both paths, after any ALTER has run.
        cursor.close();
    }

    /**
     * 数据库版本升级 给fs_channel表增加sys_order_id字段，不删除原有数据
     *
     * @param db
     */
    private void updateChannelTableSysOrder(SQLiteDatabase db) {
        // Starts as null so the finally block can tell whether rawQuery ever returned a cursor.
        Cursor cursor = null;
        try {
            // If fs_channel does not exist, rawQuery throws. The catch absorbs the error and no
            // column is added.
            cursor = db.rawQuery("select * from fs_channel", null);
            int n = cursor.getColumnIndex("sys_order_id");
            // A -1 index means the column is absent. Existing rows then take the default 0 for
            // sys_order_id.
            if (-1 == n) {
                String addCmd = "ALTER TABLE fs_channel ADD COLUMN sys_order_id  integer not null default 0";
                db.execSQL(addCmd);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * fs_download表添加duration、play_pos字段，fs_download_video表添加play_pos字段
     *
     * @param db
     */
    private void updateDownloadDurationAndPlayPos(SQLiteDatabase db) {
        // The same cursor variable is reused for two probes: fs_download first, then
        // fs_download_video.
        Cursor cursor = null;
        try {
            // Only play_pos is probed. When it is missing, duration is added as well, in the order
            // duration then play_pos.
            cursor = db.rawQuery("select * from fs_download", null);
            int n = cursor.getColumnIndex("play_pos");
            // Both new columns are text with an empty default, so existing downloads read an empty
            // string for duration and position.
            if (-1 == n) {
                String addDuration = "ALTER TABLE fs_download " + " ADD COLUMN duration "
                        + " varchar(20) not null default ''";
                db.execSQL(addDuration);
                String addPlayPos = "ALTER TABLE fs_download " + " ADD COLUMN play_pos "
                        + " varchar(20) not null default ''";
                db.execSQL(addPlayPos);
            }
            cursor.close();

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Second probe, run whether or not the first succeeded. fs_download_video gets only
        // play_pos; duration is already in its create statement.
        try {
            cursor = db.rawQuery("select * from fs_download_video", null);
            // A -1 index here adds play_pos with the same empty-string default used for
            // fs_download.
            int n = cursor.getColumnIndex("play_pos");
            if (-1 == n) {
                String addPlayPos = "ALTER TABLE fs_download_video " + " ADD COLUMN play_pos "
                        + " varchar(20) not null default ''";
                db.execSQL(addPlayPos);
            }
        } catch (Exception e) {

        } finally {
            cursor.close();
        }

    }

    /**
     * 添加播放历史 isvip字段
     *
     * @param db
     */
    private void updateHistroyTable(SQLiteDatabase db) {
        // Probes fs_history for isvip with the same select-all cursor technique. The rows are not
        // read.
        Cursor cursor = db.rawQuery("select * from fs_history", null);
        int n = cursor.getColumnIndex("isvip");
        if (-1 == n) {
            // The column is declared boolean with a text default of '0'. Under SQLite type
            // affinity, a "boolean" column has numeric affinity, so the stored default is 0.
            String addCmd = "ALTER TABLE fs_history ADD COLUMN isvip  boolean default '0'";
            db.execSQL(addCmd);
        }
        cursor.close();
    }

    /**
     * Adds the column to the table when it is missing.
     */
    private void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
        // Table and column are joined into the SQL text as given, so callers must pass literal
        // names. All shown callers pass constants.
        Cursor cursor = db.rawQuery("select * from " + table, null);
        try {
            // The ALTER runs only when the column is absent, so repeat calls, or calls on tables
            // already created with the column, change nothing.
            if (-1 == cursor.getColumnIndex(column)) {
                // For example, the call for fs_download_video builds "ALTER TABLE
                // fs_download_video ADD COLUMN move_file integer not null default 0".
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type);
            }
        } finally {
            // In finally, so the cursor is closed even when the ALTER throws.
            cursor.close();
        }
    }

    /**
     * 收藏表 新增字段isfee
     *
     * @param db
     */
    private void updateFavoriteAddIsfee(SQLiteDatabase db) {
        // Same probe-then-alter pattern as the history helpers. Existing favorites read isfee as
        // 0.
        Cursor cursor = db.rawQuery("select * from fs_favorite", null);
        int n = cursor.getColumnIndex("isfee");
        if (-1 == n) {
            String addCmd = "ALTER TABLE fs_favorite ADD COLUMN isfee  integer not null default 0";
            db.execSQL(addCmd);
        }
        cursor.close();
    }

    /**
     * 播放历史表 新增字段isfee
     *
     * @param db
     */
    private void updateHistroyAddIsfee(SQLiteDatabase db) {
        // Adds isfee to fs_history only when it is missing. The not-null column comes with a
        // default of 0, which SQLite requires for adding it to a table that has rows.
        Cursor cursor = db.rawQuery("select * from fs_history", null);
        int n = cursor.getColumnIndex("isfee");
        if (-1 == n) {
            String addCmd = "ALTER TABLE fs_history ADD COLUMN isfee  integer not null default 0";
            db.execSQL(addCmd);
        }
        cursor.close();
    }

    /**
     * 收藏表 新增字段isvip
     *
     * @param db
     */
    private void updateFavoriteAddIsvip(SQLiteDatabase db) {
        // Adds isvip to fs_favorite with the same boolean type and '0' default used for
        // fs_history.
        Cursor cursor = db.rawQuery("select * from fs_favorite", null);
        int n = cursor.getColumnIndex("isvip");
        if (-1 == n) {
            String addCmd = "ALTER TABLE fs_favorite ADD COLUMN isvip  boolean default '0'";
            db.execSQL(addCmd);
        }
        cursor.close();
    }
    /**
     * Adds is_watch_unlock to fs_history, which is called from block 30 right after
     * fs_history_nclok is created. Existing rows read 0.
     */
    private void updateHistroyAddIsWatchUnlock(SQLiteDatabase db){
        Cursor cursor = db.rawQuery("select * from fs_history", null);
        int n = cursor.getColumnIndex("is_watch_unlock");
        if (-1 == n) {
            String addCmd = "ALTER TABLE fs_history ADD COLUMN is_watch_unlock  integer not null default 0";
            db.execSQL(addCmd);
        }
        cursor.close();
    }
    /**
     * Called only from the last block. It depends on fs_history_nclok existing, which block 30 or
     * onCreate ensures.
     */
    private void updateUnlockAddStill(SQLiteDatabase db){
        Cursor cursor = db.rawQuery("select * from fs_history_nclok", null);
        int n = cursor.getColumnIndex("still");
        if (-1 == n) {
            // This column has a default but no not-null constraint, unlike the still column in
            // fs_history.
            String addCmd = "ALTER TABLE fs_history_nclok ADD COLUMN still  varchar(512) default ''";
            db.execSQL(addCmd);
        }
        cursor.close();
    }
    /**
     * Adds is_watch_inspiread to fs_history, and runs after is_watch_unlock is added, so the
     * columns end up in the same order as in the create statement.
     */
    private void updateHistroyAddIsWatchInspiread(SQLiteDatabase db){
        Cursor cursor = db.rawQuery("select * from fs_history", null);
        int n = cursor.getColumnIndex("is_watch_inspiread");
        if (-1 == n) {
            String addCmd = "ALTER TABLE fs_history ADD COLUMN  is_watch_inspiread  integer not null default 0";
            db.execSQL(addCmd);
        }
        cursor.close();
    }
    /**
     * 播放历史 新增字段update_tm
     *
     * @param db
     */
    private void updateHistroyTableAddUpdateTime(SQLiteDatabase db) {
        // Called from block 22 after the vmis tables are created. Existing history rows read 0 for
        // update_tm.
        Cursor cursor = db.rawQuery("select * from fs_history", null);
        int n = cursor.getColumnIndex("update_tm");
        if (-1 == n) {
            String addCmd = "ALTER TABLE fs_history ADD COLUMN update_tm bigint not null default 0";
            db.execSQL(addCmd);
        }
        cursor.close();
    }

    /**
     * fs_vmis_like表 新增字段video_id
     *
     * @param db
     */
    private void updateVmisFavoriteAddVideoID(SQLiteDatabase db) {
        // Despite its name, this helper alters fs_vmis_like and not fs_vmis_favorite.
        Cursor cursor = db.rawQuery("select * from fs_vmis_like", null);
        int n = cursor.getColumnIndex("video_id");
        if (-1 == n) {
            String addCmd = "ALTER TABLE fs_vmis_like ADD COLUMN video_id varchar(10) default ''";
            db.execSQL(addCmd);
        }
        cursor.close();
    }
    /**
     * vmis表 新增字段cp_id
     *
     * @param db
     */
    private void updateVmisHistroyAddCPId(SQLiteDatabase db) {
        // Adds cp_id to fs_vmis_histroy only if missing. The current create statement already
        // includes it, so files whose table was created at version 22 are left unchanged.
        Cursor cursor = db.rawQuery("select * from fs_vmis_histroy", null);
        int n = cursor.getColumnIndex("cp_id");
        if (-1 == n) {
            String addCmd = "ALTER TABLE fs_vmis_histroy ADD COLUMN cp_id varchar(10) default ''";
            db.execSQL(addCmd);
        }
        cursor.close();
    }

    /**
     * vmis表 新增字段cp_id
     *
     * @param db
     */
    private void updateVmisFavoriteAddCPId(SQLiteDatabase db) {
        // Same check as the history variant, applied to fs_vmis_favorite. Both helpers run
        // together in block 25.
        Cursor cursor = db.rawQuery("select * from fs_vmis_favorite", null);
        int n = cursor.getColumnIndex("cp_id");
        if (-1 == n) {
            String addCmd = "ALTER TABLE fs_vmis_favorite ADD COLUMN cp_id varchar(10) default ''";
            db.execSQL(addCmd);
        }
        cursor.close();
    }



}
